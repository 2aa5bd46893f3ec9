/*
 * Feeds an ExpandableListView, with page categories as group rows and each category's pages as
 * child rows. The two lists are parallel: the children of group i are expandlistChild.get(i). Both
 * lists must therefore follow the same order, and there must be a child list for every group.
 * Views passed back as convertView are reused, and only their text label is rebound. Ids are plain
 * positions.
 */
package melmeno.co.in.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.PageCatModelClass;
import melmeno.co.in.Pojo.PageListModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

public class PageExpandableAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<PageCatModelClass> expandListgroup; //header titles
    // child pages, one list per group
    private ArrayList<ArrayList<PageListModelClass>> expandlistChild;
    private Shared shared;

    public PageExpandableAdapter(Context context, ArrayList<PageCatModelClass> expandListgroup, ArrayList<ArrayList<PageListModelClass>> expandlistChild) {
        this._context = context;
        this.expandListgroup = expandListgroup;
        this.expandlistChild = expandlistChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // This throws IndexOutOfBoundsException if expandlistChild has fewer lists than there are
        // groups.
        return this.expandlistChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position within the group, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final PageListModelClass child = (PageListModelClass) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_ attributes on the root of list_child_page are not
            // applied.
            convertView = infalInflater.inflate(R.layout.list_child_page, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblchildpage);
        txtListChild.setText(child.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty child list expands to show no rows.
        return this.expandlistChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandListgroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandListgroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PageCatModelClass model = (PageCatModelClass) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // As with children, the view is inflated once and then reused. Only the category name
            // is set on each call.
            convertView = infalInflater.inflate(R.layout.list_group_page, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.txtPageTitle);
        lblListHeader.setText(model.getCatname());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the lists are reordered or edited.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events to its listener.
        return true;
    }
}
