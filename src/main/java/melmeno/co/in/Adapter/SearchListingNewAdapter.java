/*
 * Supplies the search dropdown rows and a filter that never drops a row. Rows come from
 * ArrayAdapter's own inflation; getView then writes the product name and hides everything in the
 * row that is not on the path to the name view.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.ProductListModelClass;

/**
 * Dropdown of the search toolbar. The activity has already matched the rows, so the filter keeps
 * them all. The row layout may be a whole screen: only the branch holding the name is shown.
 */
public class SearchListingNewAdapter extends ArrayAdapter<ProductListModelClass> {

    private ArrayList<ProductListModelClass> data;
    private int textViewResourceId;

    public SearchListingNewAdapter(Context context, int resource, int textViewResourceId, ArrayList<ProductListModelClass> data) {
        super(context, resource, textViewResourceId, data);
        this.data = data;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView txtName = view.findViewById(textViewResourceId);
        // Overwrites the toString text that ArrayAdapter put in the same view.
        txtName.setText(data.get(position).getName());
        // Walks from the name view up to the row root, hiding every sibling at each level. For a
        // row LinearLayout holding an ImageView and a FrameLayout with name and price texts, the
        // price is hidden at the first level and the image at the second. If the name view is the
        // root itself, nothing is hidden.
        for (View child = txtName; child != view; child = (View) child.getParent()) {
            ViewGroup group = (ViewGroup) child.getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != child) {
                    group.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The same list is returned unchanged, whatever the constraint, so the count
                // always equals the adapter's full size.
                results.values = data;
                results.count = data.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
