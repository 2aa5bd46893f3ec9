/*
 * Lists past orders in a RecyclerView, one row per MyOrderModelClass. onBindViewHolder fills each
 * row from its order: id, total, date, customer name, a status label coloured by status_id,
 * payment method, address, and optional pickup and delivery lines. Shared supplies the
 * cancel-order switch and a fallback pickup address. Taps on a row, its detail link or its cancel
 * label go to one ItemClickListener with the row position, and removeAt drops an order from the
 * list the caller passed in.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.MyOrderModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    /**
     * Stored by reference, not copied, so removeAt edits the caller's list.
     */
    private ArrayList<MyOrderModelClass> data;
    /**
     * Stays null until setClickListener is called, and taps made before then are ignored.
     */
    private ItemClickListener clickListener;
    private Shared shared;

    // data is passed into the constructor
    public MyOrderAdapter(Context context, ArrayList<MyOrderModelClass> data) {
        this.context = context;
        this.data = data;
        this.shared = new Shared(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_order, parent, false);

        return new ViewHolderCategoryWiseData(convertView);
    }

    // binds the data to the View and TextView in each row
    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {

        MyOrderModelClass momc = data.get(position);
        holder.OrderID.setText("#" + momc.getId());
        holder.txtTotalPrice.setText("₹ " + momc.getTotal_price());
        // The raw date string is passed through Constant.getdd_MM_yyyy before it is shown after
        // the "Date:- " prefix.
        holder.lblOrderDate.setText("Date:- " + Constant.getdd_MM_yyyy(momc.getDate()));

        holder.OrderItemName.setText(momc.getName() + " " + momc.getLname());

        // The cancel label shows only when Shared's cancel flag is "1" and the order's status_id
        // is "0" or "1". Each path sets the visibility explicitly, because a recycled holder would
        // otherwise keep the visibility of the row it last showed.
        if (shared.getCancelOrder().equalsIgnoreCase("1")) {
            if (momc.getStatus_id().equalsIgnoreCase("0") || momc.getStatus_id().equalsIgnoreCase("1")) {
                holder.lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
            } else {
                holder.lblCancledOrderShowCanceled.setVisibility(View.GONE);
            }
        } else {
            holder.lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }

        // status_id picks the background: "0" orange, "1" blue, "2" yellow, "3" red, "5" green,
        // and any other value, including "4", orange. Only "2" uses black for the text and icon
        // tint; every other case uses white. A null status_id throws NullPointerException here,
        // and also at the cancel check above when the cancel flag is "1".
        if (momc.getStatus_id().equalsIgnoreCase("0")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (momc.getStatus_id().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (momc.getStatus_id().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.black);
        } else if (momc.getStatus_id().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (momc.getStatus_id().equalsIgnoreCase("5")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        }
        // The label text comes from status_name, which is separate from the status_id used for the
        // colours.
        holder.lblOrderStatus.setText(momc.getStatus_name());
        holder.lblViewOrderMethod.setText(momc.getPay_method());
        // For example, add "A", city "B" and pincode "C" show as "A,B,C". The pincode also goes
        // into its own view on the next line.
        holder.OrderAddress.setText(momc.getAdd() + "," + momc.getCity() + "," + momc.getPincode());
        holder.Orderpincode.setText(momc.getPincode());

        // The first test is a case-insensitive equality check and the second a case-sensitive
        // substring check. So "Store Pickup - Counter" matches, but "store pickup" matches
        // neither.
        if (momc.getPay_method().equalsIgnoreCase("Pay On Pickup") || momc.getPay_method().contains("Store Pickup")) {

            // When the order carries no store location, the pickup address saved in Shared is
            // shown instead.
            if (momc.getStoreLocation() != null) {
                holder.txt_pickup_address.setText("Pickup Address : " + momc.getStoreLocation().getAddress() + ", " + momc.getStoreLocation().getArea() + ", " + momc.getStoreLocation().getPincode() + ", " + momc.getStoreLocation().getCity() + ", " + momc.getStoreLocation().getState());
            } else {
                holder.txt_pickup_address.setText("Pickup Address : " + shared.getPickupAddress());
            }

            holder.txt_pickup_address.setVisibility(View.VISIBLE);
        } else {
            holder.txt_pickup_address.setVisibility(View.GONE);
        }

        // The delivery line appears only when a delivery date is present. Date "D" and time "T"
        // give "Delivery Info : D AT T". A null date throws NullPointerException.
        if (!momc.getDelivery_date().equalsIgnoreCase("")) {
            holder.txt_delivery_info.setText("Delivery Info : " + momc.getDelivery_date() + " AT " + momc.getDelivery_time());
            holder.txt_delivery_info.setVisibility(View.VISIBLE);
        } else {
            holder.txt_delivery_info.setVisibility(View.GONE);
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView lblCancledOrderShowCanceled;
        private TextView txtTotalPrice;
        private TextView OrderID;
        private ImageView imgOrderProductItem;
        private TextView lblOrderDate;
        private TextView OrderItemName;
        private TextView lblOrderStatus;
        private TextView lblViewOrderMethod;
        private TextView OrderAddress;
        private TextView Orderpincode;
        private TextView lblViewOrderDetail;
        private TextView txt_pickup_address;
        private TextView txt_delivery_info;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);

            lblCancledOrderShowCanceled = itemView.findViewById(R.id.lblCancledOrderShowCanceled);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);
            OrderID = itemView.findViewById(R.id.OrderID);
            imgOrderProductItem = itemView.findViewById(R.id.imgOrderProductItem);
            lblOrderDate = itemView.findViewById(R.id.lblOrderDate);
            OrderItemName = itemView.findViewById(R.id.OrderItemName);
            lblOrderStatus = itemView.findViewById(R.id.lblOrderStatus);
            lblViewOrderMethod = itemView.findViewById(R.id.lblViewOrderMethod);
            OrderAddress = itemView.findViewById(R.id.OrderAddress);
            Orderpincode = itemView.findViewById(R.id.Orderpincode);
            lblViewOrderDetail = itemView.findViewById(R.id.lblViewOrderDetail);
            txt_pickup_address = itemView.findViewById(R.id.txt_pickup_address);
            txt_delivery_info = itemView.findViewById(R.id.txt_delivery_info);

            // The detail link, the row and the cancel label share one handler, and the listener
            // tells them apart by the view it receives.
            lblViewOrderDetail.setOnClickListener(this);
            itemView.setOnClickListener(this);
            lblCancledOrderShowCanceled.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or is not yet laid out, so the listener can receive -1.
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }

    public void removeAt(int position) {
        // position must be from 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
        data.remove(position);
        notifyItemRemoved(position);
        // The count passed is the new list size. For example, 5 orders and removeAt(2) leave 4, so
        // the range starts at 2 with a count of 4.
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * color is a color resource id, not an ARGB value. Every non-null compound drawable (left,
     * top, right, bottom) is mutated, so rows don't share the tint, and tinted. SRC_IN keeps each
     * icon's shape and replaces its color.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
