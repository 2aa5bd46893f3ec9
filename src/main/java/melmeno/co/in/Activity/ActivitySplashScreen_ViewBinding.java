/*
 * Binds and clears the splash screen's no-internet card for ButterKnife. The constructors find the
 * card in the window's decor view or a given view and assign it to the activity's field. unbind
 * sets that field to null and refuses to run a second time.
 */
package melmeno.co.in.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melmeno.co.in.R;

public class ActivitySplashScreen_ViewBinding implements Unbinder {
  private ActivitySplashScreen target;

  @UiThread
  public ActivitySplashScreen_ViewBinding(ActivitySplashScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplashScreen_ViewBinding(ActivitySplashScreen target, View source) {
    this.target = target;

    target.no_internet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'no_internet'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySplashScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_internet = null;
  }
}
