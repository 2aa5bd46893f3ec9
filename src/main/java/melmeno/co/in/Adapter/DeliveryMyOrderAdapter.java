/*
 * Shows a delivery person's order list, one card per MyOrderModelClass, and colour-codes each card
 * from two independent status codes. status_id picks the badge colour and, together with the
 * cancel-order setting held in Shared, decides whether the cancel label appears.
 * delivery_status_id highlights one step of the received, pickup, out-for-delivery and complete
 * bar, or swaps the bar for a cancelled layout. Taps on the row, the detail label or the cancel
 * label go to an optional ItemClickListener, while the live-tracking button starts
 * LiveTrackingActivity directly.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.LiveTrackingActivity;
import melmeno.co.in.Pojo.MyOrderModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class DeliveryMyOrderAdapter extends RecyclerView.Adapter<DeliveryMyOrderAdapter.ViewHolderCategoryWiseData> {

    private ArrayList<MyOrderModelClass> data;
    private Context context;
    private ItemClickListener clickListener;
    private Shared shared;

    /**
     * Shared is built once here from the same context and read on every bind for the cancel-order,
     * geo-location and pickup-address settings.
     */
    public DeliveryMyOrderAdapter(Context context, ArrayList<MyOrderModelClass> data) {
        this.context = context;
        this.data = data;
        this.shared =  new Shared(this.context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delivery_my_order, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {

        MyOrderModelClass model = data.get(position);

        holder.OrderID.setText("Order ID : #" + model.getId());
        holder.txtTotalPrice.setText("₹ " + model.getTotal_price());
        holder.lblOrderDate.setText("Date:- " + Constant.getdd_MM_yyyy(model.getDate()));

        holder.OrderItemName.setText(model.getName() + " " + model.getLname());
        // The cancel label shows only when the setting is "1" and the order status is "0" or "1";
        // for example, status "2" hides it even with the setting on.
        if (this.shared.getCancelOrder().equalsIgnoreCase("1") &&
                (model.getStatus_id().equalsIgnoreCase("0") || model.getStatus_id().equalsIgnoreCase("1"))) {
            holder.lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
        } else {
            holder.lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }

        // Badge colours by status_id: "0" orange, "1" blue, "2" yellow with black text, "3" red,
        // "5" green, and anything else orange. The compound drawables are tinted to match the text
        // so icons stay readable on each background.
        if (model.getStatus_id().equalsIgnoreCase("0")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (model.getStatus_id().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (model.getStatus_id().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.black);
        } else if (model.getStatus_id().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (model.getStatus_id().equalsIgnoreCase("5")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        }
        holder.lblOrderStatus.setText(model.getStatus_name());

        // An empty delivery-person name or mobile prints a dash instead of a blank value.
        if (!model.getDel_name().equalsIgnoreCase("")) {
            holder.DeliveryBoyName.setText("Name : " + model.getDel_name());
        } else {
            holder.DeliveryBoyName.setText("Name : -");
        }

        if (!model.getDel_mobile().equalsIgnoreCase("")) {
            holder.DeliveryBoyMobile.setText("Mobile : " + model.getDel_mobile());
        } else {
            holder.DeliveryBoyMobile.setText("Mobile : -");
        }

        // Resets the step bar to its default state before the delivery status decides what to
        // change, so a recycled card never shows the previous order's step or tracking button.
        holder.lay_status.setVisibility(View.VISIBLE);
        holder.lay_status_cancel.setVisibility(View.GONE);
        holder.layLiveTrack.setVisibility(View.GONE);

        // All four steps start in their light shade; at most one is then switched to its full
        // colour below.
        holder.btn_received.setBackgroundColor(context.getResources().getColor(R.color.lightorange));
        holder.btn_pickup.setBackgroundColor(context.getResources().getColor(R.color.lightlightBlue));
        holder.btn_out_of_delivery.setBackgroundColor(context.getResources().getColor(R.color.lightblue1));
        holder.btn_complete.setBackgroundColor(context.getResources().getColor(R.color.lightgreen));


        // delivery_status_id "5" and "1" both mark the received step, "6" marks pickup, "2" out
        // for delivery and "3" complete, while "4" replaces the whole bar with the cancelled
        // layout. Any other value leaves every step light.
        if (model.getDelivery_status_id().equalsIgnoreCase("5") || model.getDelivery_status_id().equalsIgnoreCase("1")) {
            holder.btn_received.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else if (model.getDelivery_status_id().equalsIgnoreCase("6")) {
            holder.btn_pickup.setBackgroundColor(context.getResources().getColor(R.color.lightBlue));
        } else if (model.getDelivery_status_id().equalsIgnoreCase("2")) {
            holder.btn_out_of_delivery.setBackgroundColor(context.getResources().getColor(R.color.blue));
            // Live tracking is offered only for orders out for delivery, and only when the
            // geo-location setting is not "0".
            if (!shared.getDEL_BOY_GEO_LOCATION().equalsIgnoreCase("0")) {
                holder.layLiveTrack.setVisibility(View.VISIBLE);
                holder.layLiveTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Carries the delivery id and the order's latitude and longitude as extras
                        // under fixed string keys, which the receiving activity must look up by
                        // the same names.
                        Intent intent = new Intent(context, LiveTrackingActivity.class);
                        intent.putExtra("delivery_boy_id", model.getDelivery_id());
                        intent.putExtra("order_location_latitude", model.getLatitude());
                        intent.putExtra("order_location_longitude", model.getLongitude());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (model.getDelivery_status_id().equalsIgnoreCase("3")) {
            holder.btn_complete.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else if (model.getDelivery_status_id().equalsIgnoreCase("4")) {
            holder.lay_status.setVisibility(View.GONE);
            holder.lay_status_cancel.setVisibility(View.VISIBLE);
        }


        holder.lblViewOrderMethod.setText(model.getPay_method());
        holder.OrderAddress.setText(model.getAdd() + "," + model.getCity() + "," + model.getPincode());
        holder.Orderpincode.setText(model.getPincode());

        // Pickup orders show a pickup address. "Pay On Pickup" is matched ignoring case, while
        // "Store Pickup" is matched case-sensitively anywhere in the method text. The order's own
        // store location is preferred, joined as address, area, pincode, city and state; without
        // one, the saved pickup address from Shared is used.
        if (model.getPay_method().equalsIgnoreCase("Pay On Pickup") || model.getPay_method().contains("Store Pickup")) {
            if (model.getStoreLocation() != null) {
                holder.txt_pickup_address.setText("Pickup Address : " + model.getStoreLocation().getAddress() +
                        ", " + model.getStoreLocation().getArea() + ", " + model.getStoreLocation().getPincode() + ", "
                        + model.getStoreLocation().getCity() + ", " + model.getStoreLocation().getState());
            } else {
                holder.txt_pickup_address.setText("Pickup Address : " + shared.getPickupAddress());
            }

            holder.txt_pickup_address.setVisibility(View.VISIBLE);
        } else {
            holder.txt_pickup_address.setVisibility(View.GONE);
        }

        // Delivery info appears only when a delivery date is set, as in "Delivery Info : <date> AT
        // <time>"; the time is printed as given even if empty.
        if (!model.getDelivery_date().equalsIgnoreCase("")) {
            holder.txt_delivery_info.setText("Delivery Info : " + model.getDelivery_date() + " AT " + model.getDelivery_time());
            holder.txt_delivery_info.setVisibility(View.VISIBLE);
        } else {
            holder.txt_delivery_info.setVisibility(View.GONE);
        }
    }

    /**
     * The listener may be set after construction; until then, taps are ignored by the null check
     * in the holder.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the item from the list passed to the constructor, which the caller shares, animates
     * its removal and marks rows from position onward as changed so their bound positions are
     * refreshed.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * One holder serves as click listener for three views, so the receiver tells them apart by the
     * View argument together with the adapter position.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgOrderProductItem;
        private TextView OrderItemName, OrderAddress, Orderpincode, lblOrderDate;
        private TextView lblOrderStatus;
        private TextView lblViewOrderMethod;
        private TextView OrderID;
        private TextView txtTotalPrice;
        private TextView lblViewOrderDetail;

        private TextView btn_received, btn_pickup, btn_out_of_delivery, btn_complete;
        private TextView DeliveryBoyName, DeliveryBoyMobile;
        private LinearLayout lay_status;
        private RelativeLayout lay_status_cancel;
        private TextView txt_pickup_address, txt_delivery_info, lblCancledOrderShowCanceled;
        private LinearLayout layLiveTrack;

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

            btn_received = itemView.findViewById(R.id.btn_received);
            btn_pickup = itemView.findViewById(R.id.btn_pickup);
            btn_out_of_delivery = itemView.findViewById(R.id.btn_out_of_delivery);
            btn_complete = itemView.findViewById(R.id.btn_complete);

            DeliveryBoyName = itemView.findViewById(R.id.DeliveryBoyName);
            DeliveryBoyMobile = itemView.findViewById(R.id.DeliveryBoyMobile);

            lay_status = itemView.findViewById(R.id.lay_status);
            lay_status_cancel = itemView.findViewById(R.id.lay_status_cancel);

            txt_pickup_address = itemView.findViewById(R.id.txt_pickup_address);
            txt_delivery_info = itemView.findViewById(R.id.txt_delivery_info);
            layLiveTrack = itemView.findViewById(R.id.layLiveTrack);

            lblViewOrderDetail = itemView.findViewById(R.id.lblViewOrderDetail);

            lblViewOrderDetail.setOnClickListener(this);
            itemView.setOnClickListener(this);
            lblCancledOrderShowCanceled.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }

    /**
     * Tints each non-null compound drawable (left, top, right, bottom) with SRC_IN, which keeps
     * the drawable's shape and replaces its pixels with the colour. color is a colour resource id
     * resolved through the adapter's context.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(context, color),
                                PorterDuff.Mode.SRC_IN
                        )
                );
            }
        }
    }
}
