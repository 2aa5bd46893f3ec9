/*
 * Callback that reports a tap on a view together with its position in a list.
 */
package melmeno.co.in.Utils;

import android.view.View;

public interface ItemClickListener {
    void itemClicked(View view, int position);
}
