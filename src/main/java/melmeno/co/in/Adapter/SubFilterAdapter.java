/*
 * Binds each SubFilterModelClass as a checkbox that starts in the model's isSelected state. A
 * click writes the new state three times. It goes into the row's own model, then into every entry
 * of FilterActivity.mainFilterList with the same group id and filter id (both compared ignoring
 * case), and then into Shared as the whole group list serialised by Gson. The adapter's list and
 * the activity's list are separate objects, so both must be updated for Apply and a later visit to
 * agree.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import melmeno.co.in.Activity.FilterActivity;
import melmeno.co.in.Pojo.MainFilterModelClass;
import melmeno.co.in.Pojo.SubFilterModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

/**
 * Checkbox list of the values of one filter group. A toggle is copied into
 * FilterActivity.mainFilterList (read by Apply) and the group's picks are kept in Shared under
 * "FilterData_<mainId>" as [{filterID, filterName, isSelected}] (read on the next visit).
 */
public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.ViewHolderCategoryWiseData> {
    private ArrayList<SubFilterModelClass> data;
    private Context context;
    private Shared shared;
    /**
     * Group id used both to find the group in FilterActivity.mainFilterList and to build the
     * Shared key.
     */
    private String mainFilterID;

    public SubFilterAdapter(Context con, ArrayList<SubFilterModelClass> data, FilterActivity activityFilter, String mainFilterID) {
        this.context = con;
        this.data = data;
        this.mainFilterID = mainFilterID;
        // One Shared instance is created here and reused by every click.
        shared = new Shared(context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sub_filter, viewGroup, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, int position) {
        final SubFilterModelClass model = data.get(position);
        holder.chk_sub_filter.setText(model.getFilterName());
        // setChecked does not fire the click listener, so rebinding a recycled row never writes to
        // the lists or to Shared.
        holder.chk_sub_filter.setChecked(model.isSelected());
        holder.chk_sub_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled, so isChecked is the new state.
                model.setSelected(holder.chk_sub_filter.isChecked());
                // Every group and every value with matching ids is updated, so duplicates all take
                // the same state. If nothing matches, only the local list changes.
                for (MainFilterModelClass mainFilter : FilterActivity.mainFilterList) {
                    if (mainFilter.getMainFilterID().equalsIgnoreCase(mainFilterID)) {
                        for (SubFilterModelClass subFilter : mainFilter.getModelClassArrayList()) {
                            if (subFilter.getFilterID().equalsIgnoreCase(model.getFilterID())) {
                                subFilter.setSelected(model.isSelected());
                            }
                        }
                    }
                }
                // Saves the full list with each value's flag, not only the checked ones. Each
                // click overwrites the earlier JSON: group id "3" always writes the key
                // "FilterData_3".
                shared.putString("FilterData_" + mainFilterID, new Gson().toJson(data));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder {
        private CheckBox chk_sub_filter;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            chk_sub_filter = itemView.findViewById(R.id.chk_sub_filter);
        }
    }
}
