/*
 * Feeds a RecyclerView with shopping cart rows. Each ShoppingCartModelClass in the caller's list
 * becomes one list_item_shopping_cart row showing the name, a struck-through MRP, the total price,
 * the chosen extras, the quantity, the product and cart images, a message and, when enabled,
 * min/max limits. The adapter holds the caller's list by reference, so removeAt changes that same
 * list. Taps on the row and on its remove, minus, plus and web-logo views all go, with the row's
 * adapter position, to one ItemClickListener set through setClickListener; the listener tells them
 * apart by the view it receives.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.ShoppingCartModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolderCategoryWiseData> {

    /**
     * This is the caller's list, not a copy, and getItemCount and every bind read it; any change
     * made outside removeAt needs a matching notify call on this adapter.
     */
    private ArrayList<ShoppingCartModelClass> data;
    private Activity act;
    private static LayoutInflater inflater = null;
    private Context context;
    private ItemClickListener clickListener;
    private Shared shared;
    private ArrayList<ExtraModelClass> extrlist;


    public ShoppingCartAdapter(Context context, ArrayList<ShoppingCartModelClass> data, Activity act) {
        this.context = context;
        shared = new Shared(this.context);
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shopping_cart, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, final int position) {

        ShoppingCartModelClass cartItem = data.get(position);
        if (!cartItem.getName().toString().contentEquals("")) {
            holder.txtshowaddtocartproname.setText(cartItem.getName());
        }
        // Both prices are shown as a rupee sign followed by the model's raw value, with no number
        // formatting.
        holder.txtlistprice.setText("₹ " + cartItem.getMrp());
        // OR-ing keeps the view's other paint flags, and the strike-through is set again on every
        // bind.
        holder.txtlistprice.setPaintFlags(holder.txtlistprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txtSellingPrice.setText("₹ " + cartItem.getTotal_price());

        ArrayList<ExtraModelClass> listExtra = cartItem.getListExtra();
        // The holder may be recycled, so its text is cleared first; otherwise the appends below
        // would add to the previous item's extras.
        holder.txtExtra.setText("");
        if (holder.txtExtra.getText().toString().trim().isEmpty()) {
            // Joins each extra as main " :- " sub, with a comma before every entry except the
            // first. For example, extras (Size, L) and (Color, Red) give "Size :- L, Color :-
            // Red". An empty list leaves the text empty.
            for (int i = 0; i < listExtra.size(); i++) {
                if (holder.txtExtra.getText().toString().equalsIgnoreCase("")) {
                    holder.txtExtra.append(data.get(position).getListExtra().get(i).getMain() + " :- " + data.get(position).getListExtra().get(i).getSub());
                } else {
                    holder.txtExtra.append(", " + data.get(position).getListExtra().get(i).getMain() + " :- " + data.get(position).getListExtra().get(i).getSub());
                }
            }
        }
        holder.txtSetQty.setText(cartItem.getQty());
        Glide.with(context)
                .load(cartItem.getImage())
                .into(holder.imgshowaddtocart);
        // An empty cart image hides the logo view. Otherwise Glide loads the image and the view is
        // made visible again, which a recycled row hidden earlier needs.
        if (cartItem.getCart_image().equalsIgnoreCase("")) {
            holder.img_web_logo.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(cartItem.getCart_image())
                    .into(holder.img_web_logo);
            holder.img_web_logo.setVisibility(View.VISIBLE);
        }
        holder.textMessage.setText(cartItem.getFile_text());

        // The limits row is shown only when the shared PROD_MIN_MAX_ON setting is not "0" and at
        // least one of min or max parses to a non-zero int. For example, min "2" and max "0" show
        // "Min Qty:2 Max Qty:0". Both values must be integer strings, since Integer.parseInt
        // throws NumberFormatException otherwise.
        if (!shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0") && (Integer.parseInt(cartItem.getMin_qty()) != 0 || Integer.parseInt(cartItem.getMax_qty()) != 0)) {
            holder.lay_min_max.setVisibility(View.VISIBLE);
            holder.txt_min_max.setText("Min Qty:" + cartItem.getMin_qty() + " Max Qty:" + cartItem.getMax_qty());
        } else {
            holder.lay_min_max.setVisibility(View.GONE);
        }
    }

    /**
     * Until a listener is set, onClick ignores every tap.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the item from the shared list, animates the removal, then rebinds the rows from
     * position onward. For example, removing index 1 of 4 items leaves 3 and marks the range
     * starting at 1 as changed.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtshowaddtocartproname, txtlistprice, txtSellingPrice, txtSetQty, txtExtra, textMessage;
        private ImageView imgremovecartitem, cart_minus_img, cart_plus_img, imgshowaddtocart, img_web_logo;
        private LinearLayout lay_min_max;
        private TextView lbl_min_max, txt_min_max;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            txtExtra = itemView.findViewById(R.id.txtExtra);
            imgshowaddtocart = itemView.findViewById(R.id.imgshowaddtocart);
            img_web_logo = itemView.findViewById(R.id.img_web_logo);
            textMessage = itemView.findViewById(R.id.textMessage);
            imgremovecartitem = itemView.findViewById(R.id.imgremovecartitem);
            txtshowaddtocartproname = itemView.findViewById(R.id.txtshowaddtocartproname);
            cart_minus_img = itemView.findViewById(R.id.cart_minus_img);
            txtSetQty = itemView.findViewById(R.id.txtSetQty);
            cart_plus_img = itemView.findViewById(R.id.cart_plus_img);
            txtSellingPrice = itemView.findViewById(R.id.txtSellingPrice);
            txtlistprice = itemView.findViewById(R.id.txtlistprice);
            lay_min_max = itemView.findViewById(R.id.lay_min_max);
            lbl_min_max = itemView.findViewById(R.id.lbl_min_max);
            txt_min_max = itemView.findViewById(R.id.txt_min_max);

            // Every tappable view routes to this holder's onClick, so a single listener handles
            // the remove, minus, plus, logo and whole-row taps.
            imgremovecartitem.setOnClickListener(this);
            cart_minus_img.setOnClickListener(this);
            cart_plus_img.setOnClickListener(this);
            img_web_logo.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the list is being
            // updated; that value is passed to the listener unchanged.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
}
