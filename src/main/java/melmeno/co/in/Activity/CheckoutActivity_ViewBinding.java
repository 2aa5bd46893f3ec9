/*
 * Binds CheckoutActivity's view fields to its layout and routes taps on three of those views to
 * the activity's onViewClicked. The constructor finds each view under a root view and stores it in
 * the activity's field. For the WhatsApp-order image, the coupon button and the wallet check box
 * it also keeps the view here and attaches a debouncing click listener. unbind clears every field
 * and removes those three listeners, so the activity and its views can be released; it may run
 * only once.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputLayout;

import melmeno.co.in.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CheckoutActivity target;

  /**
   * These three views are kept so unbind can detach the click listeners set on them, since those
   * listeners call into the activity.
   */
  private View wshatsappOrderView;

  private View btnApplyCoupanView;

  private View chkWalletView;

  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The decor view is the root for all lookups, so this form is only usable once the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below call target.onViewClicked.
   */
  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped first so the listener can be set on it, then
    // cast into the field.
    View view;
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.chkPickup = Utils.findRequiredViewAsType(source, R.id.chkPickup, "field 'chkPickup'", CheckBox.class);
    target.txtCoupanMessage = Utils.findRequiredViewAsType(source, R.id.txtCoupanMessage, "field 'txtCoupanMessage'", TextView.class);
    target.txtCoupanDiscount = Utils.findRequiredViewAsType(source, R.id.txtCoupanDiscount, "field 'txtCoupanDiscount'", TextView.class);
    // The description names both the field and the method, so the error for a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.wshatsapp_order, "field 'wshatsappOrder' and method 'onViewClicked'");
    // Fails if the view under this id is not an ImageView.
    target.wshatsappOrder = Utils.castView(view, R.id.wshatsapp_order, "field 'wshatsappOrder'", ImageView.class);
    wshatsappOrderView = view;
    // The debouncing listener drops rapid repeat taps before onViewClicked runs; all three
    // clickable views share the one handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtPrepaidMessage = Utils.findRequiredViewAsType(source, R.id.txtPrepaidMessage, "field 'txtPrepaidMessage'", TextView.class);
    target.txtPrepaidDiscount = Utils.findRequiredViewAsType(source, R.id.txtPrepaidDiscount, "field 'txtPrepaidDiscount'", TextView.class);
    target.linearlayoutprepaiddiscount = Utils.findRequiredViewAsType(source, R.id.linearlayoutprepaiddiscount, "field 'linearlayoutprepaiddiscount'", LinearLayout.class);
    target.txtOrderLimit = Utils.findRequiredViewAsType(source, R.id.txt_order_limit, "field 'txtOrderLimit'", TextView.class);
    target.radioPayOnPickup = Utils.findRequiredViewAsType(source, R.id.radio_pay_on_pickup, "field 'radioPayOnPickup'", RadioButton.class);
    target.layOrderLimit = Utils.findRequiredViewAsType(source, R.id.lay_order_limit, "field 'layOrderLimit'", LinearLayout.class);
    target.txtShippingError = Utils.findRequiredViewAsType(source, R.id.txtShippingError, "field 'txtShippingError'", TextView.class);
    target.layDeliveryDateTime = Utils.findRequiredViewAsType(source, R.id.lay_delivery_date_time, "field 'layDeliveryDateTime'", CardView.class);
    target.rvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.rv_delivery_date, "field 'rvDeliveryDate'", RecyclerView.class);
    target.rvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.rv_delivery_time, "field 'rvDeliveryTime'", RecyclerView.class);
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txt_pickup_address, "field 'txtPickupAddress'", TextView.class);
    target.checkoutStorePickups = Utils.findRequiredViewAsType(source, R.id.checkout_storePickups, "field 'checkoutStorePickups'", RecyclerView.class);
    target.layPickup = Utils.findRequiredViewAsType(source, R.id.lay_pickup, "field 'layPickup'", CardView.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    // The coupon button follows the same find, cast, keep and listen sequence as the
    // WhatsApp-order image.
    view = Utils.findRequiredView(source, R.id.btnApplyCoupan, "field 'btnApplyCoupan' and method 'onViewClicked'");
    target.btnApplyCoupan = Utils.castView(view, R.id.btnApplyCoupan, "field 'btnApplyCoupan'", Button.class);
    btnApplyCoupanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wallet check box is bound as clickable too, so a tap on it reaches onViewClicked as well
    // as toggling the box.
    view = Utils.findRequiredView(source, R.id.chkWallet, "field 'chkWallet' and method 'onViewClicked'");
    target.chkWallet = Utils.castView(view, R.id.chkWallet, "field 'chkWallet'", CheckBox.class);
    chkWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtTotalWallet = Utils.findRequiredViewAsType(source, R.id.txtTotalWallet, "field 'txtTotalWallet'", TextView.class);
    target.paymentWebview = Utils.findRequiredViewAsType(source, R.id.payment_webview, "field 'paymentWebview'", WebView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNote'", EditText.class);
    target.linearLayouttotalWallet = Utils.findRequiredViewAsType(source, R.id.linearLayouttotalWallet, "field 'linearLayouttotalWallet'", LinearLayout.class);
    target.lblTotalWallet = Utils.findRequiredViewAsType(source, R.id.lblTotalWallet, "field 'lblTotalWallet'", TextView.class);
    target.layWallet = Utils.findRequiredViewAsType(source, R.id.lay_wallet, "field 'layWallet'", CardView.class);
    target.txtGst = Utils.findRequiredViewAsType(source, R.id.txtGst, "field 'txtGst'", TextView.class);
    target.lnrGST = Utils.findRequiredViewAsType(source, R.id.lnr_GST, "field 'lnrGST'", CardView.class);
    target.freeShipping = Utils.findRequiredViewAsType(source, R.id.free_shipping, "field 'freeShipping'", TextView.class);
    target.layoutradiobtnSelectPayType = Utils.findRequiredViewAsType(source, R.id.layoutradiobtnSelectPayType, "field 'layoutradiobtnSelectPayType'", LinearLayout.class);
    target.lnrCoupan = Utils.findRequiredViewAsType(source, R.id.lnr_Coupan, "field 'lnrCoupan'", CardView.class);
    target.inputNote = Utils.findRequiredViewAsType(source, R.id.input_note, "field 'inputNote'", TextInputLayout.class);
    target.layCoupanCode = Utils.findRequiredViewAsType(source, R.id.lay_coupan_code, "field 'layCoupanCode'", LinearLayout.class);
    // imgCancel is bound as an AppCompatButton, so the layout view under that id must be of that
    // type.
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.imgCancel, "field 'imgCancel'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // A second call throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the activity from referencing its views after unbind; the list
    // mirrors the constructor one to one.
    target.animationView = null;
    target.chkPickup = null;
    target.txtCoupanMessage = null;
    target.txtCoupanDiscount = null;
    target.wshatsappOrder = null;
    target.txtPrepaidMessage = null;
    target.txtPrepaidDiscount = null;
    target.linearlayoutprepaiddiscount = null;
    target.txtOrderLimit = null;
    target.radioPayOnPickup = null;
    target.layOrderLimit = null;
    target.txtShippingError = null;
    target.layDeliveryDateTime = null;
    target.rvDeliveryDate = null;
    target.rvDeliveryTime = null;
    target.txtPickupAddress = null;
    target.checkoutStorePickups = null;
    target.layPickup = null;
    target.spinKit = null;
    target.btnApplyCoupan = null;
    target.chkWallet = null;
    target.txtTotalWallet = null;
    target.paymentWebview = null;
    target.edtNote = null;
    target.linearLayouttotalWallet = null;
    target.lblTotalWallet = null;
    target.layWallet = null;
    target.txtGst = null;
    target.lnrGST = null;
    target.freeShipping = null;
    target.layoutradiobtnSelectPayType = null;
    target.lnrCoupan = null;
    target.inputNote = null;
    target.layCoupanCode = null;
    target.imgCancel = null;

    // Listeners are detached before the held references are dropped; each listener calls target,
    // so leaving them would keep the activity reachable through the views.
    wshatsappOrderView.setOnClickListener(null);
    wshatsappOrderView = null;
    btnApplyCoupanView.setOnClickListener(null);
    btnApplyCoupanView = null;
    chkWalletView.setOnClickListener(null);
    chkWalletView = null;
  }
}
