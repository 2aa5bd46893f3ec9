/*
 * Shows saved delivery addresses in a RecyclerView, one row per MyAddressModelClass entry, with
 * the full name, a two-line address and the mobile number. Taps on a row, its edit icon or its
 * delete icon all go to one ItemClickListener together with the row's position. The list given to
 * the constructor is kept by reference, so removeAt changes the caller's list as well as the
 * screen.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.MyAddressModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class MyAddressListadapter extends RecyclerView.Adapter<MyAddressListadapter.ViewHolderCategoryWiseData> {
    private Context context;
    /**
     * Stored as given, not copied, so removals made through removeAt are seen by whoever owns this
     * list.
     */
    private ArrayList<MyAddressModelClass> data;
    /**
     * Stays null until setClickListener is called, and taps made before then are dropped.
     */
    private ItemClickListener clickListener;
    private LayoutInflater inflater = null;
    private Shared shared;

    // data is passed into the constructor
    public MyAddressListadapter(Context context1, ArrayList<MyAddressModelClass> data) {
        this.context = context1;
        this.shared = new Shared(this.context);
        this.data = data;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_address, parent, false);

        return new ViewHolderCategoryWiseData(convertView);
    }

    // binds the data to the View and TextView in each row
    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {

        MyAddressModelClass mamc = data.get(position);
        holder.txtusername.setText(mamc.getFirst_name() + " " + mamc.getLast_name());
        // With address "A", city "B", state "C" and pin "D", this shows "A,B" on one line and
        // "C-D" on the next.
        holder.txtAddress.setText(mamc.getAddress() + "," + mamc.getCity() + "\n" + mamc.getState() + "-" + mamc.getPin_code());
        holder.txtMobileNo.setText("+91 " + mamc.getMobile());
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

        private ImageView img_product_listing;
        private ImageView my_edit_address;
        private ImageView my_delete_address;
        private TextView txtusername;
        private TextView txtAddress;
        private TextView txtMobileNo;


        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            img_product_listing = itemView.findViewById(R.id.img_product_listing);
            my_edit_address = itemView.findViewById(R.id.my_edit_address);
            my_delete_address = itemView.findViewById(R.id.my_delete_address);
            txtusername = itemView.findViewById(R.id.txtusername);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtMobileNo = itemView.findViewById(R.id.txtMobileNo);

            // The edit icon, the delete icon and the row share one handler, and the listener tells
            // them apart by the view it receives.
            my_edit_address.setOnClickListener(this);
            my_delete_address.setOnClickListener(this);
            itemView.setOnClickListener(this);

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
        // The count passed is the new list size. For example, 5 rows and removeAt(1) leave 4, so
        // the range starts at 1 with a count of 4.
        notifyItemRangeChanged(position, data.size());
    }
}
