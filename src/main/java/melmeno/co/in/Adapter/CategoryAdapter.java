/*
 * Lists main categories as checkable rows and highlights the selected one with a gray background
 * and primary-colored text. The selection is tracked by row_index, not by CheckBox state, and each
 * tap ends in notifyDataSetChanged, so every visible row repaints from that index. Selecting a row
 * calls back into the owning CategoryFragment to filter by the category id, stores the id in
 * Shared, and tags CategoryFragment.lnrSeeAll with it. The first row is selected automatically the
 * first time it is bound.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import melmeno.co.in.Fragment.CategoryFragment;
import melmeno.co.in.Pojo.AppCategoryModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<AppCategoryModelClass> data;
    private Shared shared;
    private SectionListProductAdapter adapter;
    private CategoryFragment category;

    public CategoryAdapter(Context context, ArrayList<AppCategoryModelClass> data, CategoryFragment category) {
        this.category=category;
        this.context = context;
        this.data = data;
        shared = new Shared(this.context);
    }

    @NonNull
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_product, parent, false);
        return new ViewHolderCategoryWiseData(view);
    }

    /**
     * Position of the selected row; -1 until the first bind of row 0 or the first tap sets it.
     */
    private int row_index = -1;
    /**
     * While this is 0, the next bind of position 0 takes the auto-select branch; that branch
     * raises it to 1, so later binds fall through to the row_index check.
     */
    private int cnt = 0;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolderCategoryWiseData holder, final int position) {

        final AppCategoryModelClass acmc = data.get(position);
        holder.txtproductname_for_grid.setText(acmc.getName());
        // The first bind of position 0 after a reset (cnt == 1) selects it: it is highlighted,
        // fires the filter request and stores its id. Later binds follow row_index like the other
        // rows.
        if (position == 0 && cnt == 0) {
            cnt++;
            if (cnt == 1) {
                row_index = 0;
                holder.single_list_item_check_button.setChecked(true);

                category.ApiFilterCategory(acmc.getCat_id());
                shared.setMainCategoryFilterId(acmc.getCat_id());

                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // The See-all view's tag always carries the selected category id, so its own
                // handler can read which category to open.
                CategoryFragment.lnrSeeAll.setTag(acmc.getCat_id());
            } else {
                holder.single_list_item_check_button.setChecked(false);
                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        } else {
            if (position == row_index) {
                holder.single_list_item_check_button.setChecked(true);
                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                CategoryFragment.lnrSeeAll.setTag(acmc.getCat_id());
            } else {
                holder.single_list_item_check_button.setChecked(false);
                holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        }
        // The listener is rebuilt on each bind with the current position, which stays valid
        // because every tap rebinds the whole list.
        holder.single_list_item_check_button.setOnClickListener(onStateChangedListener(holder.single_list_item_check_button,
                position, holder));
    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position,
                                                        final ViewHolderCategoryWiseData holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cat_id = data.get(position).getCat_id();

                // The CheckBox toggles itself before onClick runs, so isChecked() being true means
                // the tap landed on a row that was not selected.
                if (checkBox.isChecked()) {
                    if (position == 0) {
                        // Resetting cnt makes the rebind of row 0 after this tap run the
                        // auto-select branch, which again sends the filter request, stores the id
                        // and sets the See-all tag.
                        cnt = 0;
                    }
                    // These unchecked and white states last only until notifyDataSetChanged below
                    // rebinds the rows. For example, with row 0 selected, tapping row 2 sets
                    // row_index to 2 and filters by row 2's id; on rebind, row 2 shows checked and
                    // gray, and row 0 shows white.
                    checkBox.setChecked(false);
                    row_index = position;

                    category.ApiFilterCategory(cat_id);
                    shared.setMainCategoryFilterId(cat_id);

                    holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.light_black));
                } else {
                    // This tap cleared the box of the selected row. Re-checking it keeps the row
                    // selected, as its filter stays applied.
                    checkBox.setChecked(true);
                    holder.Linearlayoutsetdetail_for_grid.setBackgroundColor(context.getResources().getColor(R.color.catgray));
                    holder.txtproductname_for_grid.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    row_index = position;
                    CategoryFragment.lnrSeeAll.setTag(cat_id);
                }

                // Rebinding every row is what moves the highlight off the old row, whose holder
                // this listener cannot reach.
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout Linearlayoutsetdetail_for_grid;
        private TextView txtproductname_for_grid;
        private CheckBox single_list_item_check_button;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            Linearlayoutsetdetail_for_grid = view.findViewById(R.id.Linearlayoutsetdetail_for_grid);
            single_list_item_check_button = view.findViewById(R.id.single_list_item_check_button);

            // Taps on the row outside the CheckBox go only to the optional ItemClickListener and
            // do not change the selection.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty rather than throwing.
        return (data != null ? data.size() : 0);
    }

}
