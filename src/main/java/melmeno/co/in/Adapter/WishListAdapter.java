/*
 * Binds each ProductListModelClass as a wishlist row with name, price and image. Only the remove
 * label has a click handler. It goes through the holder's onClick to the listener registered with
 * setClickListener, which receives the label view and the row's adapter position. removeAt deletes
 * a row from the list given to the constructor and animates it away.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;

/**
 * Wishlist rows with a remove label; the remove tap is reported to the listener with the row
 * position.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<ProductListModelClass> data;
    /**
     * Stays null until setClickListener is called. Taps before that are ignored.
     */
    private ItemClickListener clickListener;

    public WishListAdapter(Context context, ArrayList<ProductListModelClass> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wishlist, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, int position) {
        ProductListModelClass model = data.get(position);
        holder.txtproductname_for_grid.setText(model.getName());
        // Shows the sale price unless it is null or empty, and then falls back to the regular
        // price. Sale price "" with price "499" shows "₹ 499", and sale price "399" shows "₹ 399".
        holder.txtSprice.setText("₹ " + (model.getSprice() == null || model.getSprice().contentEquals("") ? model.getPrice() : model.getSprice()));
        Glide.with(context)
                .load(model.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                .into(holder.img_product_listing);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeAt(int position) {
        // The list is the same object passed to the constructor, so the caller's list shrinks too.
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward, because each of them has moved up by one.
        notifyItemRangeChanged(position, data.size());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data != null ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_product_listing;
        TextView txtproductname_for_grid, txtSprice, small_label_remove_wishlist;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            small_label_remove_wishlist = view.findViewById(R.id.small_label_remove_wishlist);
            // The listener is attached once per holder, not on every bind, and only to the remove
            // label.
            small_label_remove_wishlist.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and that value is passed on unchanged.
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }
}
