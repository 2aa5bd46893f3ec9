// Stand-in for TreeView of the tree view library (me.texy.treeview): a vertical list of the
// root's children and of every expanded node's children; tapping a row with children toggles it.
package me.texy.treeview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final LinearLayout list;
    private final Map<TreeNode, BaseNodeViewBinder> binders = new HashMap<>();
    private final SparseIntArray layoutIds = new SparseIntArray();

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
    }

    public View getView() {
        refresh();
        return list;
    }

    private void refresh() {
        list.removeAllViews();
        addRows(root);
    }

    private void addRows(TreeNode parent) {
        for (TreeNode node : parent.getChildren()) {
            BaseNodeViewBinder binder = binderFor(node);
            binder.bindView(node);
            list.addView(binder.itemView);
            if (node.isExpanded()) {
                addRows(node);
            }
        }
    }

    private BaseNodeViewBinder binderFor(final TreeNode node) {
        BaseNodeViewBinder binder = binders.get(node);
        if (binder != null) {
            return binder;
        }
        int level = node.getLevel();
        // The layout comes from the binder itself, so the first binder of a level is asked on an
        // empty view just for its layout id.
        if (layoutIds.get(level) == 0) {
            layoutIds.put(level, factory.getNodeViewBinder(new FrameLayout(context), level).getLayoutId());
        }
        View view = LayoutInflater.from(context).inflate(layoutIds.get(level), list, false);
        // Deeper levels are indented by 16dp a level.
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density) * (level - 1);
        view.setPaddingRelative(view.getPaddingStart() + indent, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        final BaseNodeViewBinder created = factory.getNodeViewBinder(view, level);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.hasChild()) {
                    return;
                }
                node.setExpanded(!node.isExpanded());
                created.onNodeToggled(node, node.isExpanded());
                refresh();
            }
        });
        binders.put(node, created);
        return created;
    }
}
