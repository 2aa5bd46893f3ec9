/*
 * Looks up the views of MyProfileActivity's layout by id and stores them in its fields, then nulls
 * those same seventeen fields when unbound. All lookups happen at once in the constructor. They
 * cover the GST input, the email and mobile flow panels, the OTP submit, resend-timer and verify
 * controls, and the two loading indicators. unbind releases the views and may run only once for
 * each binding.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputLayout;

import melmeno.co.in.R;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value marks the binding as already
   * released.
   */
  private MyProfileActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs or every lookup fails.
   */
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the id under source and casts it to the field's type. A missing view or one
   * of another type raises an error that names the field. A layout change that drops or retypes
   * any of these ids therefore fails here, when the screen opens, rather than later on first use.
   */
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.edtGst = Utils.findRequiredViewAsType(source, R.id.edt_gst, "field 'edtGst'", EditText.class);
    target.inputGst = Utils.findRequiredViewAsType(source, R.id.input_gst, "field 'inputGst'", TextInputLayout.class);
    target.email_flow = Utils.findRequiredViewAsType(source, R.id.email_flow, "field 'email_flow'", LinearLayout.class);
    target.mobile_flow = Utils.findRequiredViewAsType(source, R.id.mobile_flow, "field 'mobile_flow'", LinearLayout.class);
    target.input_email_email_flow = Utils.findRequiredViewAsType(source, R.id.input_email_email_flow, "field 'input_email_email_flow'", TextInputLayout.class);
    target.edt_emailforuser_email_flow = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser_email_flow, "field 'edt_emailforuser_email_flow'", EditText.class);
    target.input_mobile_email_flow = Utils.findRequiredViewAsType(source, R.id.input_mobile_email_flow, "field 'input_mobile_email_flow'", TextInputLayout.class);
    target.edt_mobileno_for_user_email_flow = Utils.findRequiredViewAsType(source, R.id.edt_mobileno_for_user_email_flow, "field 'edt_mobileno_for_user_email_flow'", EditText.class);
    target.btnSubmit_Otp = Utils.findRequiredViewAsType(source, R.id.btnSubmit_Otp, "field 'btnSubmit_Otp'", Button.class);
    target.lay_resend_otp = Utils.findRequiredViewAsType(source, R.id.lay_resend_otp, "field 'lay_resend_otp'", LinearLayout.class);
    target.txt_timer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'txt_timer'", TextView.class);
    target.txt_resend = Utils.findRequiredViewAsType(source, R.id.txt_resend, "field 'txt_resend'", TextView.class);
    target.mainLnrValueOtp = Utils.findRequiredViewAsType(source, R.id.mainLnrValueOtp, "field 'mainLnrValueOtp'", LinearLayout.class);
    target.edt_verify_otp = Utils.findRequiredViewAsType(source, R.id.edt_verify_otp, "field 'edt_verify_otp'", EditText.class);
    target.btnVerify_Otp = Utils.findRequiredViewAsType(source, R.id.btnVerify_Otp, "field 'btnVerify_Otp'", Button.class);
  }

  /**
   * Clears the stored target before nulling fields, so a second call finds null and throws instead
   * of running twice. Afterwards every bound field on the activity is null and must not be
   * touched.
   */
  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.animationView = null;
    target.edtGst = null;
    target.inputGst = null;
    target.email_flow = null;
    target.mobile_flow = null;
    target.input_email_email_flow = null;
    target.edt_emailforuser_email_flow = null;
    target.input_mobile_email_flow = null;
    target.edt_mobileno_for_user_email_flow = null;
    target.btnSubmit_Otp = null;
    target.lay_resend_otp = null;
    target.txt_timer = null;
    target.txt_resend = null;
    target.mainLnrValueOtp = null;
    target.edt_verify_otp = null;
    target.btnVerify_Otp = null;
  }
}
