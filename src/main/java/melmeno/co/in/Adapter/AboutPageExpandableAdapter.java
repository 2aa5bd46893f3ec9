/*
 * Feeds an ExpandableListView with page types as group rows and, under each one, a list of pages,
 * both shown by name only. Group i pairs with expandlistChild.get(i), so the two lists passed in
 * must line up index by index: getChildrenCount and getChild both read the inner list at the
 * group's index. Row views are inflated once and then reused through convertView, with only the
 * label text reset on each call.
 */
package melmeno.co.in.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melmeno.co.in.Pojo.PageListModelClass;
import melmeno.co.in.Pojo.PageListTypeModel;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

public class AboutPageExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<PageListTypeModel> expandListgroup;
    /**
     * The outer index is the group position and each inner list holds that group's pages; if a
     * group has no inner list, the lookup throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<PageListModelClass>> expandlistChild;
    private Shared shared;
    public AboutPageExpandableAdapter(Context context, ArrayList<PageListTypeModel> expandListgroup,
                                      ArrayList<ArrayList<PageListModelClass>> expandlistChild) {
        this.context = context;
        this.expandListgroup = expandListgroup;
        this.expandlistChild = expandlistChild;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup parent) {

        // i is the group position and i1 is the child position within that group.
        final PageListModelClass child = (PageListModelClass) getChild(i, i1);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            convertView = inflater.inflate(R.layout.list_child_page, null);
        }

        TextView lblListChild = convertView.findViewById(R.id.lblchildpage);
        lblListChild.setText(child.getName());
        return convertView;
    }

    @Override
    public Object getChild(int i, int i1) {
        return this.expandlistChild.get(i).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // A child id is only its position inside its group, so every group reuses the ids 0, 1, 2
        // and so on; that fits the false returned by hasStableIds.
        return i1;
    }

    @Override
    public int getChildrenCount(int i) {
        return this.expandlistChild.get(i).size();
    }


    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup parent) {

        final PageListTypeModel model = (PageListTypeModel) getGroup(i);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            convertView = inflater.inflate(R.layout.list_group_page, null);
        }

        TextView txtPageTitle = convertView.findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(model.getName());

        return convertView;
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
    public boolean hasStableIds() {
        // False tells the list not to keep views tied to ids across data changes, which matches
        // ids that are only positions.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // True lets taps on pages reach any OnChildClickListener set on the list.
        return true;
    }
}
