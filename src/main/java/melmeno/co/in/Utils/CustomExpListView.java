/*
 * An expandable list that ignores the size its parent offers and measures itself against fixed
 * caps of 960 wide and 600 tall.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.widget.ExpandableListView;

public class CustomExpListView extends ExpandableListView {

    public CustomExpListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST lets content measure smaller than the caps; the caps are raw pixels, not dp, so
        // their on-screen size varies with screen density.
        int finalWidth=MeasureSpec.makeMeasureSpec(960, MeasureSpec.AT_MOST);
        int finalHeight=MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST);

        super.onMeasure(finalWidth, finalHeight);
    }
}
