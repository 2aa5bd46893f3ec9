/*
 * Shows the cart items as rows of the list_item_checkout_cart layout for checkout. It binds the
 * same ShoppingCartModelClass data as the cart list, with the selling price but no list price. The
 * adapter keeps the caller's list by reference: removeAt removes from it and notifies the
 * RecyclerView. Taps on the row and on its remove, minus, plus and web-logo views reach one
 * ItemClickListener together with the row position, and the listener uses the tapped view to
 * decide what to do.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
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

public class ShoppingCheckoutAdapter extends RecyclerView.Adapter<ShoppingCheckoutAdapter.ViewHolderCategoryWiseData> {

    /**
     * The same list object the caller passed in; item count and binding both read from it.
     */
    private ArrayList<ShoppingCartModelClass> data;
    private Activity act;
    private LayoutInflater inflater = null;
    private Context context;
    private ItemClickListener clickListener;
    private Shared shared;

    private ArrayList<ExtraModelClass> extrlist;

    public ShoppingCheckoutAdapter(Context context, ArrayList<ShoppingCartModelClass> data, Activity act) {
        this.context = context;
        shared = new Shared(this.context);
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and not attached, since RecyclerView adds
        // it to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkout_cart, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, final int position) {

        ShoppingCartModelClass cartItem = data.get(position);
        if (!cartItem.getName().toString().contentEquals("")) {
            holder.txtshowaddtocartproname.setText(cartItem.getName());
        }
        // The displayed price is the model's total_price string behind a rupee sign, as given.
        holder.txtSellingPrice.setText("₹ " + cartItem.getTotal_price());

        // Recycled holders still hold the last item's extras, so the text is reset before the loop
        // below appends to it.
        holder.txtExtra.setText("");

        ArrayList<ExtraModelClass> listExtra = cartItem.getListExtra();
        if (holder.txtExtra.getText().toString().trim().isEmpty()) {
            // Each extra becomes "main :- sub", separated by ", ". For example, one extra (Crust,
            // Thin) gives "Crust :- Thin", and a second (Cheese, Extra) adds ", Cheese :- Extra".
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
        // With an empty cart image the logo view is hidden. With an image, Glide loads it and
        // visibility is reset to VISIBLE so a reused row hidden before shows again.
        if (cartItem.getCart_image().equalsIgnoreCase("")) {
            holder.img_web_logo.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(cartItem.getCart_image())
                    .into(holder.img_web_logo);
            holder.img_web_logo.setVisibility(View.VISIBLE);
        }
        holder.textMessage.setText(cartItem.getFile_text());

        // Needs the PROD_MIN_MAX_ON setting to differ from "0" and a non-zero min or max. For
        // example, min "0" and max "5" show "Min Qty:0 Max Qty:5", while "0" and "0" hide the row.
        // Non-numeric values make Integer.parseInt throw NumberFormatException.
        if (!shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0") && (Integer.parseInt(cartItem.getMin_qty()) != 0 || Integer.parseInt(cartItem.getMax_qty()) != 0)) {
            holder.lay_min_max.setVisibility(View.VISIBLE);
            holder.txt_min_max.setText("Min Qty:" + cartItem.getMin_qty() + " Max Qty:" + cartItem.getMax_qty());
        } else {
            holder.lay_min_max.setVisibility(View.GONE);
        }
    }

    /**
     * No taps are reported until this is called.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * After removing the item, the adapter announces the removal and the change of the later rows,
     * so they rebind with their new positions.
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

            // All five click targets share this holder as their handler, which passes the view on
            // so the listener can tell them apart.
            imgremovecartitem.setOnClickListener(this);
            cart_minus_img.setOnClickListener(this);
            cart_plus_img.setOnClickListener(this);
            img_web_logo.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION
            // during a pending update.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
}
