/*
 * Binds and unbinds the four ForgetPasswordActivity views named in its @BindView fields, finding
 * each by id under a root view and casting it to the field's type.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melmeno.co.in.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so layout
    // and field must agree.
    target.edt_mobile_no_forgat = Utils.findRequiredViewAsType(source, R.id.edt_mobile_no_forgat, "field 'edt_mobile_no_forgat'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.edt_email_forgat = Utils.findRequiredViewAsType(source, R.id.edt_email_forgat, "field 'edt_email_forgat'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Unbinding a second time throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_mobile_no_forgat = null;
    target.btnSubmit = null;
    target.imglogobook = null;
    target.edt_email_forgat = null;
  }
}
