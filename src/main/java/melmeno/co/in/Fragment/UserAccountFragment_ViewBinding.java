/*
 * Binds UserAccountFragment's spinner and Lottie animation view into its fields and sends taps on
 * the llReferEarn and llShopByPincode rows to the one onViewClicked handler. Those rows are not
 * stored on the fragment. The binding keeps them only so it can detach their listeners in unbind.
 */
package melmeno.co.in.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import melmeno.co.in.R;

public class UserAccountFragment_ViewBinding implements Unbinder {
  private UserAccountFragment target;

  private View llReferEarnView;

  private View llShopByPincodeView;

  public UserAccountFragment_ViewBinding(final UserAccountFragment target, View source) {
    this.target = target;

    View view;
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.llReferEarn, "method 'onViewClicked'");
    llReferEarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed along, so one handler serves both rows and can tell them apart
        // by it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShopByPincode, "method 'onViewClicked'");
    llShopByPincodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserAccountFragment target = this.target;
    // Calling unbind twice throws; the nulled target marks a spent binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.animationView = null;

    llReferEarnView.setOnClickListener(null);
    llReferEarnView = null;
    llShopByPincodeView.setOnClickListener(null);
    llShopByPincodeView = null;
  }
}
