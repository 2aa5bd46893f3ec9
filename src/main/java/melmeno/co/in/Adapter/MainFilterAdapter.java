/*
 * Shows the main filter categories on the filter screen as a single-select list: the selected row
 * has a white background with primary-color text, the others the reverse. row_index holds the
 * selected position and every bind draws from it; cnt counts binds of row 0 so that only the first
 * one auto-selects it and asks FilterActivity to load its sub-filters. A checkbox click updates
 * row_index, may ask the activity for sub-filters, and redraws every row with
 * notifyDataSetChanged. Whenever the selected row binds, its filter id is written to Shared.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Activity.FilterActivity;
import melmeno.co.in.Pojo.MainFilterModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class MainFilterAdapter extends RecyclerView.Adapter<MainFilterAdapter.ViewHolderCategoryWiseData> {
    private ArrayList<MainFilterModelClass> data;
    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    private SectionListProductAdapter adapter;
    private FilterActivity activityFilter;
    /**
     * row_index is -1 when nothing is selected; cnt counts binds of row 0 since it was last reset
     * by a click on row 0.
     */
    private int row_index = -1, cnt = 0;

    public MainFilterAdapter(Context con, ArrayList<MainFilterModelClass> data, FilterActivity activityFilter) {
        this.context = con;
        this.activityFilter = activityFilter;
        this.data = data;
        shared = new Shared(context);
    }

    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_main_list_item, viewGroup, false);
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderCategoryWiseData holder, final int position) {

        final MainFilterModelClass mainFilter = data.get(position);
        holder.lblFtitle.setText(mainFilter.getMainFilterName());

        // Only the first bind of row 0 stores its id, asks the activity to load its sub-filters
        // and selects it. Later binds of row 0 skip that.
        if (position == 0) {
            cnt = cnt + 1;
            if (cnt == 1) {
                row_index = 0;
                shared.setMainFilterID(mainFilter.getMainFilterID());
                activityFilter.SubFilterProduct(mainFilter.getMainFilterID(), mainFilter.isSelected());

                holder.single_list_item_check_button.setChecked(true);
                holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }else{
                // When row 0 is still selected, the row_index check below immediately overwrites
                // these unselected colors.
                holder.single_list_item_check_button.setChecked(false);
                holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        // The selected row rewrites the main filter id in Shared at each bind, so Shared holds the
        // id of the row most recently drawn as selected.
        if (position == row_index) {
            shared.setMainFilterID(mainFilter.getMainFilterID());
            holder.single_list_item_check_button.setChecked(true);
            holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.single_list_item_check_button.setChecked(false);
            holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
        }

        final CheckBox checkBox = holder.single_list_item_check_button;
        // The listener captures the bind-time position; that stays current because every click
        // ends with notifyDataSetChanged, which rebinds all rows.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(checkBox, position, holder));

    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position, final ViewHolderCategoryWiseData holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MainFilterModelClass mfmc = data.get(position);
                String ID = mfmc.getMainFilterID();

                // The checkbox toggles itself before this listener runs, so isChecked reports the
                // new state: a previously unselected row is checked here, a selected one
                // unchecked.
                if (checkBox.isChecked()) {
                    if (position ==0) {
                        // With cnt back at 0, the rebind that follows treats the next bind of row
                        // 0 as its first, so clicking row 0 also runs the auto-select branch and
                        // calls SubFilterProduct for it a second time.
                        cnt = 0;
                    }
                    // These visuals last only until notifyDataSetChanged below redraws each row
                    // from row_index.
                    checkBox.setChecked(false);
                    row_index = position;
                    activityFilter.SubFilterProduct(ID, mfmc.isSelected());
                    holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // Clicking the selected row again clears row_index, so after the redraw no row
                    // is selected, including row 0, whose cnt is already above one.
                    mfmc.setSelected(false);
                    checkBox.setChecked(true);
                    holder.rlFilterLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.lblFtitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    row_index = -1;
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Used only by taps on the row outside the checkbox; checkbox clicks never call it.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        int s = 0;
        if (data != null)
            s = data.size();
        return s;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rlFilterLayout;
        private TextView lblFtitle;
        private ImageView imgTicked;
        private CheckBox single_list_item_check_button;

        public ViewHolderCategoryWiseData(View itemView) {
            super(itemView);
            lblFtitle = itemView.findViewById(R.id.lblFtitle);
            imgTicked = itemView.findViewById(R.id.imgTicked);
            rlFilterLayout = itemView.findViewById(R.id.rlFilterLayout);
            single_list_item_check_button = itemView.findViewById(R.id.single_list_item_check_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row taps go only to the listener and leave row_index and the colors unchanged.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }
}
