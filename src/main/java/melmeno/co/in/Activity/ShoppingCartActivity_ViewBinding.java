/*
 * Binds the views of the cart screen into ShoppingCartActivity's fields and releases them again.
 * The constructor looks up each id under the given root, casts it to the field's type and assigns
 * it. One image also gets a click listener that forwards to the activity's onViewClicked. unbind
 * nulls every field and detaches that listener, and may run only once per binding.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import melmeno.co.in.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the view to remove its listener
   * after that field is cleared.
   */
  private View wshatsappOrderView;

  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent or
    // the view has another type, so the layout must contain every id listed here.
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btnCheckOut, "field 'btnCheckOut'", Button.class);
    target.imgBackshopCart = Utils.findRequiredViewAsType(source, R.id.imgBackshopCart, "field 'imgBackshopCart'", LinearLayout.class);
    target.listShoopingCart = Utils.findRequiredViewAsType(source, R.id.listShoopingCart, "field 'listShoopingCart'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.lnr_empty_cart = Utils.findRequiredViewAsType(source, R.id.lnr_empty_cart, "field 'lnr_empty_cart'", LinearLayout.class);
    target.linearlayoutbtnCheckout = Utils.findRequiredViewAsType(source, R.id.linearlayoutbtnCheckout, "field 'linearlayoutbtnCheckout'", LinearLayout.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.wshatsapp_order, "field 'wshatsappOrder' and method 'onViewClicked'");
    target.wshatsappOrder = Utils.castView(view, R.id.wshatsapp_order, "field 'wshatsappOrder'", ImageView.class);
    wshatsappOrderView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragmentCartlistTvMrp = Utils.findRequiredViewAsType(source, R.id.fragment_cartlist_tvMrp, "field 'fragmentCartlistTvMrp'", TextView.class);
    target.fragmentCartlistTvSubTotal = Utils.findRequiredViewAsType(source, R.id.fragment_cartlist_tvSubTotal, "field 'fragmentCartlistTvSubTotal'", TextView.class);
    target.fragmentCartlistTvYouSave = Utils.findRequiredViewAsType(source, R.id.fragment_cartlist_tvYouSave, "field 'fragmentCartlistTvYouSave'", TextView.class);
  }

  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckOut = null;
    target.imgBackshopCart = null;
    target.listShoopingCart = null;
    target.progressBar = null;
    target.animationView = null;
    target.imglogobook = null;
    target.lnr_empty_cart = null;
    target.linearlayoutbtnCheckout = null;
    target.spinKit = null;
    target.wshatsappOrder = null;
    target.fragmentCartlistTvMrp = null;
    target.fragmentCartlistTvSubTotal = null;
    target.fragmentCartlistTvYouSave = null;

    // Detaching the listener drops the reference to the activity that its inner class holds.
    wshatsappOrderView.setOnClickListener(null);
    wshatsappOrderView = null;
  }
}
