/*
 * Shows one attribute's values as tappable chips and highlights the one whose index equals
 * selected. A tap stores the new index, redraws every chip so only that one is highlighted, and
 * then sends the attribute's position and the value's index to
 * ProductDetailActivity.setAttributeValue. No network or storage is involved, and the adapter
 * holds nothing but the data list and the two indexes.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Pojo.ProductListAttributesClass;
import melmeno.co.in.R;

/**
 * The values of one product attribute as chips; the first is chosen at start. A tap marks the
 * value and tells ProductDetailActivity, which picks the variation and its price.
 */
public class SubAttributeValueAdapter extends RecyclerView.Adapter<SubAttributeValueAdapter.ViewHolderCategoryWiseData> {

    private Context context;
    private ArrayList<ProductListAttributesClass> data;
    /**
     * Index of this attribute among the product's attributes. It is sent back unchanged with every
     * tap, so the activity knows which attribute the chosen value belongs to.
     */
    private int attrPosition;
    /**
     * Index into data of the highlighted chip. Only a tap changes it; binding new rows never
     * resets it.
     */
    private int selected = 0;
    private ProductDetailActivity act;

    public SubAttributeValueAdapter(Context context, ArrayList<ProductListAttributesClass> data, String mainAttrName,
                                    String mainType, int attrPosition, ProductDetailActivity act) {
        this.context = context;
        this.data = data;
        this.attrPosition = attrPosition;
        this.act = act;
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sub_attribute_value, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCategoryWiseData holder, final int position) {
        holder.txt_attribute_value.setText(data.get(position).getName());
        // Background and text colour are both set in each branch because holders are reused.
        // Otherwise a recycled chip would keep the previous row's highlight.
        holder.row_attribute_value.setBackgroundResource(position == selected ? R.drawable.drawable_date_selected : R.drawable.drawable_date_un_selected);
        holder.txt_attribute_value.setTextColor(context.getResources().getColor(position == selected ? R.color.white : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when this row was bound.
                selected = position;
                // Rebinds every row, not just the two that changed, so the previously selected
                // chip is redrawn as unselected.
                notifyDataSetChanged();
                // Called after the redraw is queued. For attribute 1 and a tap on its third value,
                // the activity receives (1, 2).
                act.setAttributeValue(attrPosition, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder {
        private LinearLayout row_attribute_value;
        private TextView txt_attribute_value;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            row_attribute_value = itemView.findViewById(R.id.row_attribute_value);
            txt_attribute_value = itemView.findViewById(R.id.txt_attribute_value);
        }
    }
}
