// Stand-in for the binder factory of the tree view library (me.texy.treeview): one binder per level.
package me.texy.treeview.base;

import android.view.View;

public interface BaseNodeViewFactory {
    BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
