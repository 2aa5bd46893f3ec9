/*
 * Shows the subcategories of a category in a RecyclerView grid and opens the next level when one
 * is tapped. Each row binds a ShopByCategorySubClass item's name and image. A tap first notifies
 * any ItemClickListener, then the item's sub type routes it. "1" opens the product list with the
 * id and the banners and saves the id to Shared. "0" opens the category list with the id, the
 * item's own sub list and its banners.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melmeno.co.in.Activity.CategoryListActivity;
import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Pojo.ShopByCategorySubClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ShopByCategorySubAdapter extends RecyclerView.Adapter<ShopByCategorySubAdapter.ViewHolderCategoryWiseData>{
    private ArrayList<ShopByCategorySubClass> data;
    private Context context;
    private LayoutInflater inflater;
    private Shared shared;
    private final ArrayList<String> aarInq;
    private ItemClickListener clickListener;
    /**
     * Stores the caller's list by reference; a null list is allowed and shows as empty.
     */
    public ShopByCategorySubAdapter(Context context, ArrayList<ShopByCategorySubClass> data){
        this.context=context;
        aarInq = new ArrayList<String>();
        shared = new Shared(this.context);
        this.data = data;
        inflater =(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        // Unlike the top-level adapters, this one ignores the display setting in Shared and always
        // uses the grid row layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_list, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        ShopByCategorySubClass h = data.get(position);
        // An empty name clears the text view. Non-empty names get a leading space.
        if (!h.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(" " + h.getName());
        } else holder.txtproductname_for_grid.setText("");

        // Glide shows the placeholder as a thumbnail while the subcategory image loads.
        Glide.with(context)
                .load(h.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                .into(holder.img_product_listing);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_product_listing;
        TextView txtproductname_for_grid,txtSprice,txtprice;
        AppCompatButton btn_shop_now;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            img_product_listing=view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid=view.findViewById(R.id.txtproductname_for_grid);
            txtSprice=view.findViewById(R.id.txtSprice);
            txtprice=view.findViewById(R.id.txtprice);
            btn_shop_now=view.findViewById(R.id.btn_shop_now);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A listener set through setClickListener hears the tap too.
                    ViewHolderCategoryWiseData.this.onClick(view);
                    // Position is taken when the tap happens, so the item matches what the
                    // recycled holder currently shows.
                    final ShopByCategorySubClass h = data.get(getAdapterPosition());
                    // Values other than "1" or "0" leave the tap with no navigation.
                    if(h.getSubType().equalsIgnoreCase("1")){
                        Intent intentt=new Intent(context, ProductListActivity.class);
                        intentt.putExtra("cat_id",h.getId());
                        // Unlike the top-level category adapter, the product list here also
                        // receives the banners, bundled as a Serializable extra next to "cat_id".
                        Bundle b=new Bundle();
                        b.putSerializable("SUB_CATE_BANNERS",h.getBanners());
                        intentt.putExtras(b);
                        // Shared is updated before the activity starts, so the stored filter and
                        // category id already match this subcategory when the new screen opens.
                        shared.setMainCategoryFilterId(h.getId());
                        shared.setCatID(h.getId());
                        context.startActivity(intentt);
                    }else if(h.getSubType().equalsIgnoreCase("0")){
                        Intent intentt=new Intent(context, CategoryListActivity.class);
                        intentt.putExtra("cat_id",h.getId());
                        Bundle b=new Bundle();
                        // The item's own sub list and banners are passed on, so the category list
                        // opens one level deeper than this one.
                        b.putSerializable("SUB_CATE_ARRAYLIST",h.getSub());
                        b.putSerializable("SUB_CATE_BANNERS",h.getBanners());
                        intentt.putExtras(b);
                        context.startActivity(intentt);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Reports the tap and adapter position to the listener from setClickListener; without
            // one it does nothing.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }
    }
}
