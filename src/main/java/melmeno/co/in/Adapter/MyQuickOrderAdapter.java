/*
 * Lists quick orders in a RecyclerView, one row per MyQuickOrderModelClass. Each row shows the id,
 * creation date, the first and last name stored in Shared, a coloured status label, the comment,
 * the address, the mobile number and an image loaded through Glide or Picasso. Taps on a row, its
 * detail link or its cancel label go to one ItemClickListener with the row position, and removeAt
 * drops an entry from the list the caller passed in.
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

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import melmeno.co.in.Pojo.MyQuickOrderModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class MyQuickOrderAdapter extends RecyclerView.Adapter<MyQuickOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    /**
     * Stored by reference, not copied, so removeAt edits the caller's list.
     */
    private ArrayList<MyQuickOrderModelClass> data;
    /**
     * Stays null until setClickListener is called, and taps made before then are ignored.
     */
    private ItemClickListener clickListener;
    private Shared shared;

    // data is passed into the constructor
    public MyQuickOrderAdapter(Context context, ArrayList<MyQuickOrderModelClass> data) {
        this.context = context;
        this.data = data;
        this.shared = new Shared(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_quick_order, parent, false);

        return new ViewHolderCategoryWiseData(convertView);
    }

    // binds the data to the View and TextView in each row
    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {

        MyQuickOrderModelClass mqomc = data.get(position);
        holder.OrderID.setText("#" + mqomc.getId());
        // The created value is passed through Constant.getdd_MM_yyyy before it is shown after the
        // "Date:- " prefix.
        holder.lblOrderDate.setText("Date:- " + Constant.getdd_MM_yyyy(mqomc.getCreated()));
        // The name comes from Shared, not from the order, so every row shows the same name.
        holder.OrderItemName.setText(shared.getFname() + " " + shared.getLname());

        // status picks the background: "0" orange, "1" blue, "2" yellow, "3" red, "5" green, and
        // any other value orange. Only "2" uses black for the text and icon tint; the rest use
        // white. A null status throws NullPointerException here.
        if (mqomc.getStatus().equalsIgnoreCase("0")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (mqomc.getStatus().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_blue));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (mqomc.getStatus().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_yellow));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.black));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.black);
        } else if (mqomc.getStatus().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_red));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else if (mqomc.getStatus().equalsIgnoreCase("5")) {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_green));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        } else {
            holder.lblOrderStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            holder.lblOrderStatus.setTextColor(context.getResources().getColor(R.color.white));
            setTextViewDrawableColor(holder.lblOrderStatus, R.color.white);
        }

        // The label text is set only here: "1" Pending, "2" Processing, "3" Completed, any other
        // status none.
        if (mqomc.getStatus().equalsIgnoreCase("1")) {
            holder.lblOrderStatus.setText("Pending");
        } else if (mqomc.getStatus().equalsIgnoreCase("2")) {
            holder.lblOrderStatus.setText("Processing");
        } else if (mqomc.getStatus().equalsIgnoreCase("3")) {
            holder.lblOrderStatus.setText("Completed");
        } else {
            holder.lblOrderStatus.setText("");
        }

        // The view named OrderAddress receives the order's comment, while the order's address goes
        // to CustomerAddress.
        holder.OrderAddress.setText(mqomc.getComment());
        holder.CustomerAddress.setText(mqomc.getAddress());
        holder.MobileNo.setText(mqomc.getMobileNo());

        // The image string chooses the loader. An empty string goes to Glide, with placeholder_01
        // requested as the thumbnail. A non-empty string goes to Picasso, with placeholder_01
        // shown while it loads. A null image throws NullPointerException.
        if (mqomc.getImage().equalsIgnoreCase("")) {
            Glide.with(context)
                    .load(mqomc.getImage())
                    .thumbnail(Glide.with(context).load(R.drawable.placeholder_01))
                    .into(holder.imgOrderProductItem);
        } else {
            Picasso.get().load(mqomc.getImage()).placeholder(R.drawable.placeholder_01).into(holder.imgOrderProductItem);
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
        private TextView CustomerAddress;
        private TextView MobileNo;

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
            CustomerAddress = itemView.findViewById(R.id.CustomerAddress);
            MobileNo = itemView.findViewById(R.id.MobileNo);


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
        // The count passed is the new list size. For example, 3 entries and removeAt(0) leave 2,
        // so the range starts at 0 with a count of 2.
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * color is a color resource id. Each non-null compound drawable is mutated, so rows don't
     * share the tint, and tinted with SRC_IN, which keeps the icon's shape and replaces its color.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
