/*
 * ButterKnife binding for DeliveryMyOrderActivity: it finds spin_kit in the window's decor view,
 * or in a given source view, and stores it in spinKit, failing if it is absent. unbind clears the
 * field and throws when called a second time.
 */
package melmeno.co.in.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import melmeno.co.in.R;

public class DeliveryMyOrderActivity_ViewBinding implements Unbinder {
  private DeliveryMyOrderActivity target;

  public DeliveryMyOrderActivity_ViewBinding(DeliveryMyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryMyOrderActivity_ViewBinding(DeliveryMyOrderActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    DeliveryMyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}
