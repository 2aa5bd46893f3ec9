/*
 * Wires the registration screen's views into fields of an ActivityRegistration instance. The
 * constructor looks up every required view by id under a root view, casts it to the field's type
 * and stores it on the target. Only the reference checkbox also gets a click listener, which
 * forwards to target.onViewClicked. unbind reverses this: it nulls each field, detaches that
 * listener and makes the binding unusable, so it must run at most once, after construction.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputLayout;

import melmeno.co.in.R;

public class ActivityRegistration_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ActivityRegistration target;

  /**
   * Kept separately because unbind clears target.chkSelectRef before it removes the listener, and
   * it still needs the view to do that.
   */
  private View chkSelectRefView;

  /**
   * Binds against the activity's whole window, so the decor view must already hold the inflated
   * layout. Call this after setContentView, or the required lookups fail.
   */
  @UiThread
  public ActivityRegistration_ViewBinding(ActivityRegistration target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws IllegalStateException naming the quoted field if the id is absent
   * under source or the view is of another class. The layout must therefore contain all of these
   * ids. Binding stops at the first failure, and fields assigned before it stay set.
   */
  @UiThread
  public ActivityRegistration_ViewBinding(final ActivityRegistration target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    // One lookup serves both the field and the listener, so the description names both. castView
    // only checks the type of the view already found.
    View view;
    view = Utils.findRequiredView(source, R.id.chkSelectRef, "field 'chkSelectRef' and method 'onViewClicked'");
    target.chkSelectRef = Utils.castView(view, R.id.chkSelectRef, "field 'chkSelectRef'", CheckBox.class);
    chkSelectRefView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so onViewClicked can tell which view fired.
        target.onViewClicked(v);
      }
    });
    // From here on the bindings are plain field assignments with no listeners. Any click or input
    // handling for these views must be set up by the activity itself.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", TextInputLayout.class);
    target.layEdtCode = Utils.findRequiredViewAsType(source, R.id.lay_edt_code, "field 'layEdtCode'", LinearLayout.class);
    target.layRef = Utils.findRequiredViewAsType(source, R.id.lay_ref, "field 'layRef'", LinearLayout.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.edt_verify_otp = Utils.findRequiredViewAsType(source, R.id.edt_verify_otp, "field 'edt_verify_otp'", EditText.class);
    target.edt_emailforuser = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser, "field 'edt_emailforuser'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.edt_confirm_password = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edt_confirm_password'", EditText.class);
    target.edt_mobileno_for_user = Utils.findRequiredViewAsType(source, R.id.edt_mobileno_for_user, "field 'edt_mobileno_for_user'", EditText.class);
    target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", TextInputLayout.class);
    target.input_email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'input_email'", TextInputLayout.class);
    target.input_store_name = Utils.findRequiredViewAsType(source, R.id.input_store_name, "field 'input_store_name'", TextInputLayout.class);
    target.input_store_url = Utils.findRequiredViewAsType(source, R.id.input_store_url, "field 'input_store_url'", TextInputLayout.class);
    target.input_address = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'input_address'", TextInputLayout.class);
    target.input_pincode = Utils.findRequiredViewAsType(source, R.id.input_pincode, "field 'input_pincode'", TextInputLayout.class);
    target.input_city = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'input_city'", TextInputLayout.class);
    target.input_state = Utils.findRequiredViewAsType(source, R.id.input_state, "field 'input_state'", TextInputLayout.class);
    target.input_gst_pan = Utils.findRequiredViewAsType(source, R.id.input_gst_pan, "field 'input_gst_pan'", TextInputLayout.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_store_name = Utils.findRequiredViewAsType(source, R.id.edt_store_name, "field 'edt_store_name'", EditText.class);
    target.edt_store_url = Utils.findRequiredViewAsType(source, R.id.edt_store_url, "field 'edt_store_url'", EditText.class);
    target.store_url = Utils.findRequiredViewAsType(source, R.id.store_url, "field 'store_url'", TextView.class);
    // txtAddress is typed as EditText, so the view with that id must be an EditText or the type
    // check throws.
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", EditText.class);
    target.edt_Pincode = Utils.findRequiredViewAsType(source, R.id.edt_Pincode, "field 'edt_Pincode'", EditText.class);
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edt_city'", EditText.class);
    target.edt_State = Utils.findRequiredViewAsType(source, R.id.edt_State, "field 'edt_State'", EditText.class);
    target.edt_gst_pan = Utils.findRequiredViewAsType(source, R.id.edt_gst_pan, "field 'edt_gst_pan'", EditText.class);
    target.lay_edt_name = Utils.findRequiredViewAsType(source, R.id.lay_edt_name, "field 'lay_edt_name'", LinearLayout.class);
    target.lay_store_name = Utils.findRequiredViewAsType(source, R.id.lay_store_name, "field 'lay_store_name'", LinearLayout.class);
    target.lay_address = Utils.findRequiredViewAsType(source, R.id.lay_address, "field 'lay_address'", LinearLayout.class);
    target.lay_address_pin = Utils.findRequiredViewAsType(source, R.id.lay_address_pin, "field 'lay_address_pin'", LinearLayout.class);
    target.lay_gst = Utils.findRequiredViewAsType(source, R.id.lay_gst, "field 'lay_gst'", LinearLayout.class);
    target.mainLnrValue = Utils.findRequiredViewAsType(source, R.id.mainLnrValue, "field 'mainLnrValue'", LinearLayout.class);
    target.mainLnrValueOtp = Utils.findRequiredViewAsType(source, R.id.mainLnrValueOtp, "field 'mainLnrValueOtp'", LinearLayout.class);
    target.btnSubmit_Otp = Utils.findRequiredViewAsType(source, R.id.btnSubmit_Otp, "field 'btnSubmit_Otp'", Button.class);
    target.btnSubmit_New_User = Utils.findRequiredViewAsType(source, R.id.btnSubmit_New_User, "field 'btnSubmit_New_User'", Button.class);
    // Field names and ids differ here: btnLogin uses the lowercase id btnlogin and btnVerifyOtp
    // uses btnVerify_Otp. Renaming either side must keep the quoted description in step.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnlogin, "field 'btnLogin'", Button.class);
    target.btnVerifyOtp = Utils.findRequiredViewAsType(source, R.id.btnVerify_Otp, "field 'btnVerifyOtp'", Button.class);
    target.mobile_flow = Utils.findRequiredViewAsType(source, R.id.mobile_flow, "field 'mobile_flow'", LinearLayout.class);
    target.email_flow = Utils.findRequiredViewAsType(source, R.id.email_flow, "field 'email_flow'", LinearLayout.class);
    target.edt_email_email_flow = Utils.findRequiredViewAsType(source, R.id.edt_email_email_flow, "field 'edt_email_email_flow'", EditText.class);
    target.btnSubmit_Email = Utils.findRequiredViewAsType(source, R.id.btnSubmit_Email, "field 'btnSubmit_Email'", Button.class);
    target.input_mobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'input_mobile'", TextInputLayout.class);
    target.edt_mobile_mobile_flow = Utils.findRequiredViewAsType(source, R.id.edt_mobile_mobile_flow, "field 'edt_mobile_mobile_flow'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * CallSuper marks that subclasses overriding unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before nulling it, so the rest of the method can still clear
    // the activity's fields.
    ActivityRegistration target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity drop its view references once the bindings are
    // cleared.
    target.spinKit = null;
    target.animationView = null;
    target.chkSelectRef = null;
    target.edtCode = null;
    target.inputCode = null;
    target.layEdtCode = null;
    target.layRef = null;
    target.imglogobook = null;
    target.edt_verify_otp = null;
    target.edt_emailforuser = null;
    target.edt_password = null;
    target.edt_confirm_password = null;
    target.edt_mobileno_for_user = null;
    target.input_name = null;
    target.input_email = null;
    target.input_store_name = null;
    target.input_store_url = null;
    target.input_address = null;
    target.input_pincode = null;
    target.input_city = null;
    target.input_state = null;
    target.input_gst_pan = null;
    target.edt_name = null;
    target.edt_store_name = null;
    target.edt_store_url = null;
    target.store_url = null;
    target.txtAddress = null;
    target.edt_Pincode = null;
    target.edt_city = null;
    target.edt_State = null;
    target.edt_gst_pan = null;
    target.lay_edt_name = null;
    target.lay_store_name = null;
    target.lay_address = null;
    target.lay_address_pin = null;
    target.lay_gst = null;
    target.mainLnrValue = null;
    target.mainLnrValueOtp = null;
    target.btnSubmit_Otp = null;
    target.btnSubmit_New_User = null;
    target.btnLogin = null;
    target.btnVerifyOtp = null;
    target.mobile_flow = null;
    target.email_flow = null;
    target.edt_email_email_flow = null;
    target.btnSubmit_Email = null;
    target.input_mobile = null;
    target.edt_mobile_mobile_flow = null;
    target.progressBar = null;

    // Removing the listener breaks the checkbox's link to the anonymous listener, which captured
    // target. The view then no longer keeps the activity reachable.
    chkSelectRefView.setOnClickListener(null);
    chkSelectRefView = null;
  }
}
