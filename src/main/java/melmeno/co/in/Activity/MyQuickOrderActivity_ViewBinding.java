/*
 * Binds the spinner, the Lottie animation and the title TextView of MyQuickOrderActivity's layout
 * into its fields by id. unbind nulls them again and throws if called a second time.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import melmeno.co.in.R;

public class MyQuickOrderActivity_ViewBinding implements Unbinder {
  private MyQuickOrderActivity target;

  public MyQuickOrderActivity_ViewBinding(MyQuickOrderActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another type raises an error that names the field.
   */
  public MyQuickOrderActivity_ViewBinding(MyQuickOrderActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.txtActivityTitle = Utils.findRequiredViewAsType(source, R.id.txt_activity_title, "field 'txtActivityTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyQuickOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.animationView = null;
    target.txtActivityTitle = null;
  }
}
