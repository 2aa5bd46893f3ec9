/*
 * Lists saved addresses with a checkbox, an edit icon and a delete icon, and lets one address be
 * the selected one. Checking a row copies its fields into public static fields and into Shared,
 * sets isSelectaddress, records row_index, and rebinds every row so that only that row shows
 * checked. Row, edit and delete taps all go to one ItemClickListener with the tapped view, so the
 * caller can tell them apart. The static fields are shared by all instances and can be read by
 * other classes.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.SelectAddressActivity;
import melmeno.co.in.Pojo.MyAddressModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class PlaceOrderListAdapter extends RecyclerView.Adapter<PlaceOrderListAdapter.ViewHolderCategoryWiseData> {

    /**
     * Static, so the value outlives this adapter. It is true only after a checkbox was checked and
     * before it is unchecked or its row removed.
     */
    public static boolean isSelectaddress = false;
    /**
     * These hold the address of the last clicked checkbox. They are overwritten on every click,
     * whether it checks or unchecks.
     */
    public static String Add_Id = "", fname, lname,
            address, ccity, state, pincode,
            mobile, area, gst;

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtusername, txtAddress, txtMobileNo, txtGst;
        private CheckBox single_list_item_check_button;
        private ImageView img_product_listing, my_edit_address, my_delete_address;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            my_edit_address = view.findViewById(R.id.my_edit_address);
            my_delete_address = view.findViewById(R.id.my_delete_address);
            single_list_item_check_button = view.findViewById(R.id.single_list_item_check_button);

            txtusername = view.findViewById(R.id.txtusername);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtMobileNo = view.findViewById(R.id.txtMobileNo);

            txtGst = view.findViewById(R.id.txtGST);

            my_edit_address.setOnClickListener(this);
            my_delete_address.setOnClickListener(this);
            // The edit icon, the delete icon and the row share onClick below. The view passed on
            // shows which one was tapped.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<MyAddressModelClass> data;
    private ItemClickListener clickListener;
    private Button btnProcessPay;
    private Activity activity;
    // position of the checked address, -1 when none is checked
    private int row_index = -1;
    private Shared shared;

    public PlaceOrderListAdapter(Context context, ArrayList<MyAddressModelClass> arrayList, Activity activity) {
        this.context = context;
        shared = new Shared(this.context);
        data = arrayList;
        this.activity = activity;
        btnProcessPay = this.activity.findViewById(R.id.btnProcessPay);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_place_orderaddress, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategoryWiseData holder, final int position) {
        MyAddressModelClass mamc = data.get(position);
        holder.txtusername.setText(mamc.getFirst_name() + " " + mamc.getLast_name());
        holder.txtAddress.setText(mamc.getAddress() + "," + mamc.getCity() + "\n" + mamc.getState() + "-" + mamc.getPin_code());
        // The "+91 " prefix is fixed and added to whatever number is stored.
        holder.txtMobileNo.setText("+91 " + mamc.getMobile());
        holder.txtGst.setText(mamc.getGst());

        // The checked state is set on every bind because a reused row's checkbox keeps its old
        // state.
        if (position == row_index) {
            holder.single_list_item_check_button.setChecked(true);
        } else {
            holder.single_list_item_check_button.setChecked(false);
        }

        // The listener is rebuilt on each bind so it captures this row's current position.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(holder.single_list_item_check_button, position));

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                MyAddressModelClass mamc = data.get(position);
                // These copies run before the checked test, so even an uncheck replaces the static
                // fields.
                Add_Id = mamc.getId();
                fname = mamc.getFirst_name();
                lname = mamc.getLast_name();
                address = mamc.getAddress();
                ccity = mamc.getCity();
                state = mamc.getState();
                pincode = mamc.getPin_code();
                mobile = mamc.getMobile();
                area = mamc.getArea();
                gst = mamc.getGst();

                Boolean isEligible = true;
                // pincode_city becomes 1 when city-wise is "1", or 2 when only pincode-wise is
                // "1". When neither flag is "1", it keeps its old value.
                if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
                    if (shared.getCityWise().equalsIgnoreCase("1")) SelectAddressActivity.pincode_city = 1;
                    else SelectAddressActivity.pincode_city = 2;
                    isEligible = (SelectAddressActivity.pincode_city == 1) ? true : false;
                }

                isEligible = false;
                // A CheckBox toggles itself before its click listener runs, so isChecked is the
                // new state.
                if (checkBox.isChecked()) {
                    // For example, checking row 2 while row 0 is checked sets row_index to 2. The
                    // rebind at the end then unchecks row 0.
                    row_index = position;
                    shared.setUserAddressId(Add_Id);
                    shared.setAddr_name(fname + " " + lname);
                    // Stored as "address,city, state-pincode". For example, address A, city B,
                    // state C and pincode 123456 give "A,B, C-123456". The row text in
                    // onBindViewHolder uses a newline instead.
                    shared.setAddr(address + "," + ccity + ", " + state + "-" + pincode);
                    shared.setAddrPincode(pincode);
                    shared.setAddr_mobile_no(mobile);
                    shared.setAddr_area(area);
                    shared.setGst(gst);
                    isSelectaddress = true;
                } else {
                    // Unchecking clears the selection flag and row_index, but the values already
                    // written to Shared stay as they were.
                    isSelectaddress = false;
                    row_index = -1;
                }
                // A full rebind is used because the row that was checked before may be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Removing a row shifts later positions. The range notification rebinds them so their captured
     * click positions are refreshed; the checked row keeps its check, and removing it clears the
     * selection.
     */
    public void removeAt(int position) {
        data.remove(position);
        if (position == row_index) {
            row_index = -1;
            isSelectaddress = false;
        } else if (position < row_index) {
            // For example, with row 3 checked, removing row 1 moves the checked address to
            // position 2.
            row_index--;
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }
}
