/*
 * Shows a section's products as tiles with name, price and image, and reports taps to an
 * ItemClickListenerNew. Prices are formatted to two decimals, with the list price struck through
 * beside a sale price. Each tap carries the tile's adapter position together with the current
 * flag, which starts as the section position and can be replaced through the two-argument
 * setClickListener.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;

import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListenerNew;

/**
 * Product tiles of one home section. A tap reports the tile position and the flag: the section
 * position, or the value given to setClickListener(listener, flag) (-1 for deal sections).
 */
public class SectionListProductAdapter extends RecyclerView.Adapter<SectionListProductAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<ProductListModelClass> data;
    private ItemClickListenerNew clickListener;
    /**
     * Passed with every tap so one listener can tell which section or deal strip a tile belongs
     * to.
     */
    private int flag;

    public SectionListProductAdapter(Context context, ArrayList<ProductListModelClass> data, int sectionPosition) {
        this.context = context;
        this.data = data;
        this.flag = sectionPosition;
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section_product, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        ProductListModelClass model = data.get(position);
        holder.txtproductname_for_grid.setText(model.getName());
        // An empty sale price means no sale: the list price is shown alone.
        if (model.getSprice() == null || model.getSprice().contentEquals("")) {
            // The price must parse as a decimal string; HALF_UP at scale 2 turns "199.5" into "₹
            // 199.50" and "12.345" into "₹ 12.35".
            holder.txtSprice.setText("₹ " + new BigDecimal(model.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtprice.setVisibility(View.GONE);
        } else {
            holder.txtSprice.setText("₹ " + new BigDecimal(model.getSprice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.txtprice.setText("₹ " + new BigDecimal(model.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            // Adds the strike-through bit to the existing paint flags rather than replacing them,
            // so other flags on the view are kept.
            holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtprice.setVisibility(View.VISIBLE);
        }
        // The placeholder drawable loads as a thumbnail and shows until the product image arrives.
        Glide.with(context)
                .load(model.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                .into(holder.img_product_listing);
    }

    /**
     * Keeps the current flag, which is the section position unless it was changed before.
     */
    public void setClickListener(ItemClickListenerNew clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickListener(ItemClickListenerNew clickListener, int flag) {
        this.clickListener = clickListener;
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles rather than failing.
        return data != null ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_product_listing;
        TextView txtproductname_for_grid, txtSprice, txtprice;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            txtprice = view.findViewById(R.id.txtprice);
            // The whole tile is the tap target, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can be -1 while a tile is being removed or rebound; that
                // value is passed on as it is.
                clickListener.itemClicked(v, getAdapterPosition(), flag);
            }
        }
    }
}
