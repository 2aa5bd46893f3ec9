/*
 * Assigns the GST and note labels, their values and their containers from the order screen's
 * layout into ViewOrderActivity's fields, and clears them again in unbind; no listeners are
 * attached.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melmeno.co.in.R;

public class ViewOrderActivity_ViewBinding implements Unbinder {
  private ViewOrderActivity target;

  public ViewOrderActivity_ViewBinding(ViewOrderActivity target) {
    // Looks the views up under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ViewOrderActivity_ViewBinding(ViewOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the quoted field if the id is missing or the view
    // has another type.
    target.lblgst = Utils.findRequiredViewAsType(source, R.id.lblgst, "field 'lblgst'", TextView.class);
    target.linearlblgst = Utils.findRequiredViewAsType(source, R.id.linearlblgst, "field 'linearlblgst'", LinearLayout.class);
    target.txtGst = Utils.findRequiredViewAsType(source, R.id.txtGst, "field 'txtGst'", TextView.class);
    target.linearlblnote = Utils.findRequiredViewAsType(source, R.id.linearlblnote, "field 'linearlblnote'", LinearLayout.class);
    target.lblnote = Utils.findRequiredViewAsType(source, R.id.lblnote, "field 'lblnote'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewOrderActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblgst = null;
    target.linearlblgst = null;
    target.txtGst = null;
    target.linearlblnote = null;
    target.lblnote = null;
    target.txtNote = null;
  }
}
