/*
 * Lists delivery time slots at checkout as selectable chips, mirroring the date picker. Colours
 * come from each AvailableTimeModelClass's isSelected flag, and a tap reports the row position to
 * CheckoutActivity. Since the row layout is shared, the ids row_item_date and txt_row_item_date
 * hold the time slot here. Selection state lives only in the models, so the highlight changes only
 * when the caller updates them and rebinds.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import melmeno.co.in.Activity.CheckoutActivity;
import melmeno.co.in.Pojo.AvailableTimeModelClass;
import melmeno.co.in.R;

/**
 * Each row shows one AvailableTimeModelClass. The rows reuse the date row layout.
 */
public class DeliveryTimePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AvailableTimeModelClass> availableTimeModelClasses;
    private Context mContext;

    /**
     * mContext must be a CheckoutActivity; it supplies colour resources during binding and is cast
     * to that activity when a row is tapped.
     */
    public DeliveryTimePickerAdapter(List<AvailableTimeModelClass> availableTimeModelClasses, Context mContext) {
        this.availableTimeModelClasses = availableTimeModelClasses;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_delivery_date, parent, false);
        return new ViewHolderData(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderData) holder).bindData(availableTimeModelClasses.get(position), position);
    }

    @Override
    public int getItemCount() {
        return availableTimeModelClasses.size();
    }

    /**
     * Replaces the backing list reference without copying and redraws all rows; later edits to the
     * passed list show up on the next bind.
     */
    public void addData(List<AvailableTimeModelClass> availableTimeModelClasses) {
        this.availableTimeModelClasses = availableTimeModelClasses;
        notifyDataSetChanged();
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {

        private LinearLayout rowItemDate;
        private TextView txtRowItemDate;

        public ViewHolderData(@NonNull View view) {
            super(view);

            rowItemDate = view.findViewById(R.id.row_item_date);
            txtRowItemDate = view.findViewById(R.id.txt_row_item_date);
        }

        /**
         * Text is the slot from getTime; selected slots get white text on the selected drawable,
         * others black text on the unselected one. The click handler is rebuilt on each bind so
         * the recycled view reports its current position to setDelverySelectedTime.
         */
        public void bindData(AvailableTimeModelClass atmc, final int position) {
            txtRowItemDate.setText("" + atmc.getTime());
            txtRowItemDate.setTextColor((atmc.isSelected() ? mContext.getResources().getColor(R.color.white) :
                    mContext.getResources().getColor(R.color.black)));
            rowItemDate.setBackgroundResource(atmc.isSelected() ? R.drawable.drawable_date_selected
                    : R.drawable.drawable_date_un_selected);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CheckoutActivity) mContext).setDelverySelectedTime(position);
                }
            });
        }
    }
}
