/*
 * Same tap callback as ItemClickListener, plus an extra integer flag passed with each tap.
 */
package melmeno.co.in.Utils;

import android.view.View;

public interface ItemClickListenerNew {
    void itemClicked(View view, int position, int flag);
}
