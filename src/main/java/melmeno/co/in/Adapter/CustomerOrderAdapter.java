/*
 * Shows a customer's orders as cards with the order number prefixed by "#", the total prefixed by
 * "₹ ", the formatted date, the customer name, the payment method, the address and a status badge
 * colored by status id. The pickup address stored in Shared appears only for pickup payment
 * methods, and delivery info appears only when a delivery date is set. Taps on the card, its
 * detail label or its status badge all go to one ItemClickListener with the adapter position, and
 * the caller tells them apart by the view passed in. removeAt drops one order and updates the rows
 * after it.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.CustomerOrderNewModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class CustomerOrderAdapter extends RecyclerView.Adapter<CustomerOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<CustomerOrderNewModelClass> data;
    private Shared shared;

    public CustomerOrderAdapter(Context context, ArrayList<CustomerOrderNewModelClass> data) {
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_customer_order, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderCategoryWiseData holder, final int position) {

        final CustomerOrderNewModelClass conmc = data.get(position);
        holder.OrderID.setText("#" + conmc.getOrderId());
        holder.txtTotalPrice.setText("₹ " + conmc.getOrderTotal());

        // Visibility is set in both branches because holders are recycled, so a badge hidden for a
        // multi-vendor order (flag 1) must be shown again when the holder later binds a
        // single-vendor order. The badge is still styled below even when hidden.
        if (conmc.getIsMultiVendor() == 1) {
            holder.lblOrderStatus.setVisibility(View.GONE);
        } else {
            holder.lblOrderStatus.setVisibility(View.VISIBLE);
        }
        holder.lblOrderDate.setText("Date:- " + Constant.getdd_MM_yyyy(conmc.getDate()));
        holder.OrderItemName.setText(conmc.getFname() + " " + conmc.getLname());

        holder.lblOrderStatus.setText(conmc.getVemOrderStatusName());
        // Status ids "0" through "4" each pick a badge background. Only "2" uses black text and
        // black icon tint, and any other id falls back to the same orange style as "0". A null
        // status id throws NullPointerException here, since equalsIgnoreCase is called on it.
        if (conmc.getVemOrderStatusId().equalsIgnoreCase("0")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (conmc.getVemOrderStatusId().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (conmc.getVemOrderStatusId().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.black);
        } else if (conmc.getVemOrderStatusId().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (conmc.getVemOrderStatusId().equalsIgnoreCase("4")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        }

        holder.lblViewOrderMethod.setText(conmc.getPayMethod());
        // The address, city and pincode are joined with commas and no spaces, and the pincode is
        // also shown on its own line.
        holder.OrderAddress.setText(conmc.getAdd() + "," + conmc.getCity() + "," + conmc.getPincode());
        holder.Orderpincode.setText(conmc.getPincode());

        // The first test ignores case and needs an exact match. The second is case-sensitive and
        // matches "Store Pickup" anywhere in the method name. Otherwise the row is hidden so a
        // recycled view does not show a stale address.
        if (conmc.getPayMethod().equalsIgnoreCase("Pay On Pickup") || (conmc.getPayMethod().contains("Store Pickup"))) {

            holder.txt_pickup_address.setText("Pickup Address : " + shared.getPickupAddress());
            holder.txt_pickup_address.setVisibility(View.VISIBLE);
        } else {
            holder.txt_pickup_address.setVisibility(View.GONE);
        }

        // Only the empty string hides the row; anything else shows as "Delivery Info : <date> AT
        // <time>". A null delivery date throws NullPointerException.
        if (!conmc.getDeliveryDate().equalsIgnoreCase("")) {

            holder.txt_delivery_info.setText("Delivery Info : " + conmc.getDeliveryDate() + " AT " + conmc.getDeliveryTime());
            holder.txt_delivery_info.setVisibility(View.VISIBLE);
        } else {
            holder.txt_delivery_info.setVisibility(View.GONE);
        }
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView OrderID;
        private TextView lblOrderDate;
        private TextView lblOrderStatus;
        private ImageView imgOrderProductItem;
        private TextView OrderItemName;
        private TextView txtTotalPrice;
        private TextView lblViewOrderMethod;
        private TextView OrderAddress;
        private TextView Orderpincode;
        private TextView lblViewOrderDetail,txt_pickup_address, txt_delivery_info;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            txtTotalPrice = view.findViewById(R.id.txtTotalPrice);
            OrderID = view.findViewById(R.id.OrderID);
            imgOrderProductItem = view.findViewById(R.id.imgOrderProductItem);
            lblOrderDate = view.findViewById(R.id.lblOrderDate);
            OrderItemName = view.findViewById(R.id.OrderItemName);
            lblOrderStatus = view.findViewById(R.id.lblOrderStatus);
            lblViewOrderMethod = view.findViewById(R.id.lblViewOrderMethod);
            OrderAddress = view.findViewById(R.id.OrderAddress);
            Orderpincode = view.findViewById(R.id.Orderpincode);
            lblViewOrderDetail = view.findViewById(R.id.lblViewOrderDetail);
            txt_pickup_address = view.findViewById(R.id.txt_pickup_address);
            txt_delivery_info = view.findViewById(R.id.txt_delivery_info);

            // All three views share one handler, and the View passed to itemClicked is what tells
            // the caller which of them was tapped.
            lblViewOrderDetail.setOnClickListener(this);
            itemView.setOnClickListener(this);
            lblOrderStatus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is
                // being removed or re-laid out, so the listener may get -1.
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a position outside the list.
     * notifyItemRemoved animates the removal, and notifyItemRangeChanged asks RecyclerView to
     * rebind the rows from that position onward.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Tints each non-null compound drawable (start, top, end and bottom) with SRC_IN, which keeps
     * each drawable's shape and alpha but replaces its color with the given color resource,
     * resolved through ContextCompat.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

}
