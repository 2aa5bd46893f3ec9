/*
 * Renders the optional extras of a product as checkboxes, one per ProductExtraModelClass, keeping
 * the chosen ids in the static list ProductDetailActivity.extra_product_list rather than in the
 * models. Each bind reads that list to set the box, and each tap adds or removes the row's id. The
 * list is therefore the single record of selection, shared by the detail screen and every recycled
 * row. An ItemClickListener, if set, also receives taps on the row itself.
 */
package melmeno.co.in.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Pojo.ProductExtraModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;

public class ExtraProductAdapter extends RecyclerView.Adapter<ExtraProductAdapter.ViewHolderCategoryWiseData> {

    private ArrayList<ProductExtraModelClass> data;
    private Context context;
    private ItemClickListener clickListener;
    private LayoutInflater inflater;
    private Activity act;

    public ExtraProductAdapter(Context context, ArrayList<ProductExtraModelClass> data, Activity act) {
        this.context = context;
        this.data = data;
        this.act = act;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_extra_product, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, int position) {

        ProductExtraModelClass model = data.get(position);

        holder.chk_extra_item.setText(model.getName());
        // setChecked here does not fire the click listener below, so restoring a recycled box's
        // state never edits the shared list.
        holder.chk_extra_item.setChecked(ProductDetailActivity.extra_product_list.contains(model.getId()));
        holder.chk_extra_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state. Checked adds the id as a string when absent; unchecked removes its first
                // match by index.
                if (holder.chk_extra_item.isChecked()) {
                    if (!ProductDetailActivity.extra_product_list.contains(model.getId())) {
                        ProductDetailActivity.extra_product_list.add(model.getId().toString());
                    }
                } else {
                    if (ProductDetailActivity.extra_product_list.contains(model.getId())) {
                        ProductDetailActivity.extra_product_list.remove(ProductDetailActivity.extra_product_list.indexOf(model.getId()));
                    }
                }
            }
        });

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the item from the caller's list and redraws from position onward; the id stays in
     * extra_product_list if it was selected.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatCheckBox chk_extra_item;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            chk_extra_item = itemView.findViewById(R.id.chk_extra_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
}
