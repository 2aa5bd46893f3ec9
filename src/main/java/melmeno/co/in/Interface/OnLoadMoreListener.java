/*
 * Declares a single callback, onLoadMore, that takes no arguments and returns nothing.
 */
package melmeno.co.in.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
