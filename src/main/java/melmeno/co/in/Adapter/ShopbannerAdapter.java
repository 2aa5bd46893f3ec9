/*
 * Shows promotional banners in a RecyclerView and sends a tap on a banner, or on its button, to
 * the screen the banner points to. Each row binds a ShopBannerClass item's name, two text lines
 * and image, plus an optional button whose visibility depends on the button text and the banner
 * type. The row tap and the button tap share the same routing on the banner type. "1" opens the
 * product list for the redirection id and saves that id to Shared, and "2" opens the product
 * detail screen. Neither handler notifies the ItemClickListener set through setClickListener.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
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

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Pojo.ShopBannerClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ShopbannerAdapter extends RecyclerView.Adapter<ShopbannerAdapter.ViewHolderCategoryWiseData>{
    private ArrayList<ShopBannerClass> data;
    private Context context;
    private static LayoutInflater inflater;
    private Shared shared;
    private final ArrayList<String> aarInq;
    private ItemClickListener clickListener;
    /**
     * Keeps the caller's banner list by reference; a null list simply yields no rows.
     */
    public ShopbannerAdapter(Context context, ArrayList<ShopBannerClass> data){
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
        view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_home_shop_banner, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        ShopBannerClass h = data.get(position);
        // With an empty name the text view is not written, so it keeps whatever it showed before.
        if (!h.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(" " + h.getName());
        }
        // text1 goes to txtprice and text2 to txtSprice, each with a leading space, so an empty
        // value shows as a single space.
        holder.txtprice.setText(" "+h.getText1());
        holder.txtSprice.setText(" "+h.getText2());
        // The button shows only when its text is non-empty and the type is not "0". Type "2" with
        // text "Buy Now" shows the button, while type "0" or empty text hides it. The text is set
        // in every branch, so a hidden button still holds the current text.
        if(!h.getBtnText().isEmpty()){
            if(h.getType().equalsIgnoreCase("0")){
                holder.btn_shop_now.setVisibility(View.GONE);
                holder.btn_shop_now.setText(h.getBtnText());
            } else {
                //category and product btn banner
                holder.btn_shop_now.setVisibility(View.VISIBLE);
                holder.btn_shop_now.setText(h.getBtnText());
            }
        }else{
            holder.btn_shop_now.setVisibility(View.GONE);
            holder.btn_shop_now.setText(h.getBtnText());
        }


        // The placeholder drawable is shown as a thumbnail until the banner image has loaded.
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
        // Returns zero rows for a null list.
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
                    // Position is read at tap time. Types other than "1" and "2", including "0",
                    // give no navigation.
                    final ShopBannerClass h = data.get(getAdapterPosition());
                    if(h.getType().equalsIgnoreCase("1")){
                        Intent intentt=new Intent(context, ProductListActivity.class);
                        // For type "1" the redirection id is treated as a category id: it is sent
                        // as "cat_id" and stored in Shared as the main category filter and the
                        // category id.
                        intentt.putExtra("cat_id",h.getRedirectionId());
                        shared.setMainCategoryFilterId(h.getRedirectionId());
                        shared.setCatID(h.getRedirectionId());
                        context.startActivity(intentt);
                    }else if(h.getType().equalsIgnoreCase("2")){
                        Intent intentt=new Intent(context, ProductDetailActivity.class);
                        // For type "2" the redirection id is sent as "prod_id" to the product
                        // detail screen, and Shared is left unchanged.
                        intentt.putExtra("prod_id",h.getRedirectionId());
                        context.startActivity(intentt);
                    }
                }
            });
            // The button repeats the row's routing, so a visible button and the rest of the row
            // lead to the same screen.
            btn_shop_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ShopBannerClass h = data.get(getAdapterPosition());
                    if(h.getType().equalsIgnoreCase("1")){
                        Intent intentt=new Intent(context, ProductListActivity.class);
                        intentt.putExtra("cat_id",h.getRedirectionId());
                        shared.setMainCategoryFilterId(h.getRedirectionId());
                        shared.setCatID(h.getRedirectionId());
                        context.startActivity(intentt);
                    }else if(h.getType().equalsIgnoreCase("2")){
                        Intent intentt=new Intent(context, ProductDetailActivity.class);
                        intentt.putExtra("prod_id",h.getRedirectionId());
                        context.startActivity(intentt);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Nothing in this holder registers it as a view's listener, so it runs only if called
            // directly.
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }
    }
}
