/*
 * Lists store pickup locations for the checkout screen, one row_address_list row each, with a
 * checked or unchecked icon that follows each location's selected flag. Tapping a row hands its
 * position to the hosting CheckoutActivity through setSelectedAddress, so the context given to the
 * constructor must be that activity. addData swaps in a new list and redraws every row.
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

import java.util.List;

import melmeno.co.in.Activity.CheckoutActivity;
import melmeno.co.in.Pojo.StorePickupAddressesModelClass;
import melmeno.co.in.R;

public class StorePickupAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StorePickupAddressesModelClass> storePickupAddressesModelClasses;
    private Context mContext;

    public StorePickupAddressListAdapter(List<StorePickupAddressesModelClass> list, Context context) {
        storePickupAddressesModelClasses = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address_list, parent, false);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the default view type, so every row uses the same layout and holder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(storePickupAddressesModelClasses.get(position), position);
    }

    @Override
    public int getItemCount() {
        return storePickupAddressesModelClasses.size();
    }

    /**
     * Replaces the list reference instead of merging, and notifyDataSetChanged rebinds all rows,
     * which also refreshes the positions captured by the click listeners.
     */
    public void addData(List<StorePickupAddressesModelClass> list) {
        this.storePickupAddressesModelClasses = list;
        notifyDataSetChanged();
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView tvAddress, tvName;
        private ImageView ivCheck;

        public ViewHolderData(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.row_addresslistnew_tvAddress);
            tvName = itemView.findViewById(R.id.row_addresslistnew_tvName);
            ivCheck = itemView.findViewById(R.id.row_addresslistnew_tvCheck);
        }

        public void bindData(StorePickupAddressesModelClass spamc, int position) {
            // Concatenating with "" turns the name into a String, so a null name shows as "null".
            tvName.setText("" + spamc.getStoreLocation().getName());
            // Joins address, area, pincode, city and state with ", ". For example: "12 Main Rd,
            // Central, 400001, Mumbai, Maharashtra".
            tvAddress.setText(spamc.getStoreLocation().getAddress() + ", " + spamc.getStoreLocation().getArea() + ", " + spamc.getStoreLocation().getPincode() + ", "
                    + spamc.getStoreLocation().getCity() + ", " + spamc.getStoreLocation().getState());
            // The icon is drawn from the selected flag on each bind, so a new selection shows only
            // after the rows are rebound.
            ivCheck.setBackgroundResource(spamc.getStoreLocation().isSelected() ? R.drawable.ic_checker : R.drawable.ic_unchecker);
            // The position is captured at bind time, and the cast means a context other than
            // CheckoutActivity throws ClassCastException on tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckoutActivity) mContext).setSelectedAddress(position);
                }
            });
        }
    }
}
