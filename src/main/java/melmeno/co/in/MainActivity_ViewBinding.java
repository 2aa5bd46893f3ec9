/*
 * Performs the view lookups behind MainActivity's @BindView and @OnClick annotations. The
 * constructor finds each required view in the source view, casts it and stores it in the
 * activity's field. It also wires the skip-login view to onViewClicked through a debouncing
 * listener. unbind reverses all of this, nulling every field and detaching the listener, and may
 * run only once. The one-argument constructor uses the window's decor view as the source, so it
 * must run after setContentView.
 */
package melmeno.co.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and null then marks this binding as released.
   */
  private MainActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View skipLoginView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    // Looked up once as a plain View, so the same object serves both the field cast and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.skip_login, "field 'skipLogin' and method 'onViewClicked'");
    target.skipLogin = Utils.castView(view, R.id.skip_login, "field 'skipLogin'", LinearLayout.class);
    skipLoginView = view;
    // The debouncing listener ignores rapid repeat taps, so the skip link does not start several
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.layMultiVendor = Utils.findRequiredViewAsType(source, R.id.lay_multi_vendor, "field 'layMultiVendor'", LinearLayout.class);
    target.txtSignUp = Utils.findRequiredViewAsType(source, R.id.txtSignUp, "field 'txtSignUp'", TextView.class);
    target.edt_username = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edt_username'", EditText.class);
    target.edt_password_for_login = Utils.findRequiredViewAsType(source, R.id.edt_password_for_login, "field 'edt_password_for_login'", EditText.class);
    target.progressBarLogin = Utils.findRequiredViewAsType(source, R.id.progressBarLogin, "field 'progressBarLogin'", ProgressBar.class);
    target.lblForgotPassword = Utils.findRequiredViewAsType(source, R.id.lblForgotPassword, "field 'lblForgotPassword'", TextView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.btnlogin = Utils.findRequiredViewAsType(source, R.id.btnlogin, "field 'btnlogin'", Button.class);
    target.txt_ven_account = Utils.findRequiredViewAsType(source, R.id.txt_ven_account, "field 'txt_ven_account'", TextView.class);
    target.txtVenSignUp = Utils.findRequiredViewAsType(source, R.id.txtVenSignUp, "field 'txtVenSignUp'", TextView.class);
    target.lay_email = Utils.findRequiredViewAsType(source, R.id.lay_email, "field 'lay_email'", LinearLayout.class);
    target.lay_mobile = Utils.findRequiredViewAsType(source, R.id.lay_mobile, "field 'lay_mobile'", LinearLayout.class);
    target.edt_emailforuser = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser, "field 'edt_emailforuser'", EditText.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails fast instead of running again on a released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.animationView = null;
    target.skipLogin = null;
    target.layMultiVendor = null;
    target.txtSignUp = null;
    target.edt_username = null;
    target.edt_password_for_login = null;
    target.progressBarLogin = null;
    target.lblForgotPassword = null;
    target.imglogobook = null;
    target.btnlogin = null;
    target.txt_ven_account = null;
    target.txtVenSignUp = null;
    target.lay_email = null;
    target.lay_mobile = null;
    target.edt_emailforuser = null;

    // Removing the listener drops the listener's reference to the activity.
    skipLoginView.setOnClickListener(null);
    skipLoginView = null;
  }
}
