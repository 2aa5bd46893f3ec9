/*
 * Shows brand entries in a RecyclerView and sends a tap on a brand to the next screen. Each row
 * binds a ShopByCategoryClass item's name and image, and the row layout is picked from the
 * shop-by-category display setting held in Shared. On a tap the holder first forwards the event to
 * any registered ItemClickListener. It then routes by the brand's sub list: an empty list only
 * shows a toast. Otherwise the type of the first entry picks either the product list, with the
 * brand id saved to Shared, or the category list, which is handed the sub list and banners.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melmeno.co.in.Activity.CategoryListActivity;
import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Pojo.ShopByCategoryClass;
import melmeno.co.in.Pojo.ShopByCategorySubClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ShopByBrandAdapter extends RecyclerView.Adapter<ShopByBrandAdapter.ViewHolderCategoryWiseData>{
    private ArrayList<ShopByCategoryClass> data;
    private Context context;
    private LayoutInflater inflater;
    private Shared shared;
    private final ArrayList<String> aarInq;
    private ItemClickListener clickListener;
    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up once the adapter is notified.
     */
    public ShopByBrandAdapter(Context context, ArrayList<ShopByCategoryClass> data){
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
        // The setting is read each time a holder is created, so a change only affects holders made
        // afterwards. "grid" in any letter case picks the grid row, and any other value picks the
        // home row.
        if(shared.getShopByCategory().equalsIgnoreCase("grid")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_category_list, parent, false);
        }else{
            view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_shop_by_category, parent, false);
        }

        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        ShopByCategoryClass h = data.get(position);
        // An empty name clears the text view. Non-empty names get a leading space.
        if (!h.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(" " + h.getName());
        } else holder.txtproductname_for_grid.setText("");

        // Glide shows the placeholder drawable as a thumbnail until the item's own image has
        // loaded into the row's image view.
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
        // A null list is shown as zero rows instead of failing.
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
                    // The position is read at tap time rather than captured at bind time, because
                    // a recycled holder may now show another item.
                    final ShopByCategoryClass h = data.get(getAdapterPosition());
                    // With no sub entries there is no target to route to, so only a toast appears.
                    if(h.getSub().size()==0){
                        Toast.makeText(context,"No Products available...!",Toast.LENGTH_LONG).show();
                    }else{
                        // Only the first sub entry's type decides the target. For subs typed "1"
                        // then "0", the brand opens the product list. A type other than "1" or "0"
                        // leaves the tap with no navigation.
                        if(h.getSub().get(0).getType().equalsIgnoreCase("1")){
                            Intent intentt=new Intent(context, ProductListActivity.class);
                            // The brand id travels under "brand_id" and is also stored in Shared,
                            // both as the main category filter and as the category id.
                            intentt.putExtra("brand_id",h.getId());
                            shared.setMainCategoryFilterId(h.getId());
                            shared.setCatID(h.getId());
                            context.startActivity(intentt);
                        }else if(h.getSub().get(0).getType().equalsIgnoreCase("0")){
                            Intent intentt=new Intent(context, CategoryListActivity.class);
                            Bundle b=new Bundle();
                            // The whole sub list and the banners are passed as Serializable
                            // extras, and no id is sent to the category list.
                            b.putSerializable("SUB_CATE_ARRAYLIST",h.getSub());
                            b.putSerializable("SUB_CATE_BANNERS",h.getBanners());
                            intentt.putExtras(b);
                            context.startActivity(intentt);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the current adapter position; with no listener set it does
            // nothing.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }
    }
}
