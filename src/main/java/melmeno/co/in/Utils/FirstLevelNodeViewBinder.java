/*
 * Binds each top-level category row of a tree view. The node's value is parsed as JSON to show its
 * name, and a tap listener is attached only when the category has no children or its first child
 * has type 1. A tap stores the category id in Shared and opens the product list with that id and
 * the inquiry_button value, then closes the dashboard's static drawer if it is open. The arrow
 * shows only for nodes with children, and its rotation and image follow the expansion state.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.R;

public class FirstLevelNodeViewBinder extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    Shared shared;
    Context context;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        textView = itemView.findViewById(R.id.lblListHeader);
        imageView = itemView.findViewById(R.id.imgSelect);
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // A reused row may still hold the tap of the category it showed before.
        textView.setOnClickListener(null);
        // setOnClickListener makes a view clickable again, so only rows that get a listener below
        // respond to taps.
        textView.setClickable(false);
        try {
            final JSONObject jsonObject = new JSONObject(treeNode.getValue().toString());
            textView.setText(jsonObject.getString("name"));

            // With an empty sub array the second test is skipped. Otherwise only the first child's
            // type decides, so a category whose first sub has type 2 gets no listener here.
            if (jsonObject.getJSONArray("sub").length() == 0 || jsonObject.getJSONArray("sub").getJSONObject(0).getString("type").equalsIgnoreCase("1")) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            shared = new Shared(context);
                            Intent intent = new Intent(context, ProductListActivity.class);
                            intent.putExtra("inquiry_button", jsonObject.getString("inquiry_button"));
                            intent.putExtra("cat_id", jsonObject.getString("id"));
                            shared.setCatID(jsonObject.getString("id"));
                            shared.setMainCategoryFilterId(jsonObject.getString("id"));
                            // NEW_TASK lets startActivity run even when the row's context is not
                            // an activity. CLEAR_TOP removes any activities stacked above an
                            // existing product list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            // drawer is a static field of DashboardActivity, so the dashboard must
                            // have set it before any row is tapped.
                            if (DashboardActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                                DashboardActivity.drawer.closeDrawer(GravityCompat.START);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rotation is reset on every bind because rows are reused; an expanded node's arrow is
        // turned 90 degrees.
        imageView.setRotation(treeNode.isExpanded() ? 90 : 0);
        imageView.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            // The image swap happens only on toggle, while bindView sets the rotation, so a
            // rebound row keeps whichever image it was last given.
            imageView.setImageResource(R.drawable.ic_arrow_up);
        } else {
            imageView.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_group_category;
    }
}
