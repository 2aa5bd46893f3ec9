// Stand-in for TreeNode of the tree view library (me.texy.treeview): a value with children.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    List<TreeNode> getChildren() {
        return children;
    }

    // The root is level 0; its children, the first shown rows, are level 1.
    int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
