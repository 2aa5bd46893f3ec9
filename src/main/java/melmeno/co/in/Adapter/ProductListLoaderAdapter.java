/*
 * Binds product models to the same list or grid row layouts as the main product adapter, but fills
 * in only the name, image, sale price, struck-through regular price and discount badge. Prices are
 * shown as the raw strings from the model, and the discount is computed with double arithmetic.
 * Row taps go to an optional ItemClickListener along with the adapter position.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ProductListLoaderAdapter extends RecyclerView.Adapter<ProductListLoaderAdapter.ViewHolderCategoryWiseData> {
    private LayoutInflater inflater = null;
    private ItemClickListener clickListener;
    private Context context;
    private Shared shared;

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtproductname_for_grid, txtprice, txtSprice, txtdiscount;
        private ImageView img_product_listing;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            img_product_listing = itemView.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = itemView.findViewById(R.id.txtproductname_for_grid);
            txtSprice = itemView.findViewById(R.id.txtSprice);
            txtprice = itemView.findViewById(R.id.txtprice);
            txtdiscount = itemView.findViewById(R.id.txtdiscount);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private ArrayList<ProductListModelClass> data;

    public ProductListLoaderAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    @Override
    public ProductListLoaderAdapter.ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored view type picks the list ("0") or grid ("1") layout; any other value makes
        // this method return null.
        if (shared.getViewType().equals("0")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_listing, parent, false);
            return new ProductListLoaderAdapter.ViewHolderCategoryWiseData(v);
        } else if (shared.getViewType().equals("1")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_listing_grid, parent, false);
            return new ProductListLoaderAdapter.ViewHolderCategoryWiseData(v);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {

        // Every entry must be non-null, because its getters are called directly.
        final ProductListModelClass plmc = data.get(position);

        //Text
        if (!plmc.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(plmc.getName());
        } else holder.txtproductname_for_grid.setText("");


        // Prices are not reformatted here, so "199.5" is shown as "₹ 199.5".
        if (plmc.getSprice().contentEquals("")) {
            holder.txtSprice.setText("₹ " + plmc.getPrice());
            holder.txtprice.setText("₹ " + plmc.getPrice());
            holder.txtdiscount.setVisibility(View.GONE);
        } else {
            holder.txtSprice.setText("₹ " + plmc.getSprice());
            holder.txtprice.setText("₹ " + plmc.getPrice());
            holder.txtdiscount.setVisibility(View.VISIBLE);
            // Math.round gives the nearest whole percent: price 200 with sale 150 gives 25.0 and
            // "25%", and price 300 with sale 200 gives 33.33 and "33%". Both strings must parse as
            // doubles. A sale price equal to the price shows "0%".
            double discountPercent = (Double.parseDouble(plmc.getPrice()) - Double.parseDouble(plmc.getSprice())) / Double.parseDouble(plmc.getPrice()) * 100;
            holder.txtdiscount.setText(Math.round(discountPercent) + "%");
        }
        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        //Image
        if (plmc.getImage().equalsIgnoreCase("")) {
            // An empty URL goes to Glide with the placeholder as its thumbnail; any other URL goes
            // to Picasso with the same placeholder.
            Glide.with(context)
                    .load(plmc.getImage())
                    .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                    .into(holder.img_product_listing);
        } else {
            Picasso.get().load(plmc.getImage()).placeholder(R.drawable.placeholder_01).into(holder.img_product_listing);
        }

    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
