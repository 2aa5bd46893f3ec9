/*
 * Feeds an ExpandableListView with categories as group headers and, under each one, its
 * subcategories as child rows. Group i's children are read from expandlistChild.get(i), so the two
 * lists must line up index by index. Each header shows a minus icon when expanded and a plus icon
 * when collapsed, and views are reused through convertView, with only the text and icon reset.
 */
package melmeno.co.in.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.AppCategoryChildModelClass;
import melmeno.co.in.Pojo.AppCategoryModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<AppCategoryModelClass> expandListgroup;
    /**
     * The outer index matches the group index; if a group has no inner list, getChild and
     * getChildrenCount throw IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<AppCategoryChildModelClass>> expandlistChild;
    private Shared shared;
    public CategoryExpandableAdapter(Context context, ArrayList<AppCategoryModelClass> expandListgroup,
                                     ArrayList<ArrayList<AppCategoryChildModelClass>> expandlistChild) {
        this.context = context;
        this.expandListgroup = expandListgroup;
        this.expandlistChild = expandlistChild;
    }


    @Override
    public Object getChild(int i, int i1) {
        return this.expandlistChild.get(i).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // The id is only the position inside the group, so it repeats across groups; hasStableIds
        // returning false keeps this consistent.
        return i1;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        final AppCategoryChildModelClass child = (AppCategoryChildModelClass) getChild(i, i1);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            convertView = inflater.inflate(R.layout.list_item_child_list, null);
        }

        TextView lblListChild = convertView.findViewById(R.id.lblListItem);
        lblListChild.setText(child.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        // This count decides how many child rows open under group i; an empty inner list gives a
        // header that expands to nothing.
        return this.expandlistChild.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return this.expandListgroup.get(i);
    }

    @Override
    public int getGroupCount() {
        return this.expandListgroup.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup parent) {

        final AppCategoryModelClass model = (AppCategoryModelClass) getGroup(i);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            convertView = inflater.inflate(R.layout.list_group_category, null);
        }

        ImageView imgSelect = convertView.findViewById(R.id.imgSelect);
        // The icon is set on every call, because a reused header view may still carry the icon
        // from another group's expanded state.
        if (isExpanded) {
            imgSelect.setImageResource(R.drawable.ic_minus_symbol);
        } else {
            imgSelect.setImageResource(R.drawable.ic_plus);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(model.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not reported as stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // True allows taps on subcategory rows to reach the list's child click listener.
        return true;
    }
}
