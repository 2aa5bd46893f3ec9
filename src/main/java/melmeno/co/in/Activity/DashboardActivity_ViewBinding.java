/*
 * Connects a DashboardActivity's layout widgets to its fields and wires six of them to the
 * activity's single onViewClicked handler. The constructor looks up each view by id as a required
 * view and stores the clickable ones locally too. unbind later nulls every activity field and
 * detaches those click listeners. The lifecycle is one bind and at most one unbind per instance. A
 * missing view fails loudly at bind time, and a repeated unbind throws.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melmeno.co.in.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * This field and the five below keep the clickable views so unbind can remove their listeners
   * after the activity's own fields are cleared.
   */
  private View viewUnemployedJob;

  private View viewWholeSaleCustomer;

  private View viewGuestRateus;

  private View viewGuestShare;

  private View viewReferEarn;

  private View viewShopByPincode;

  /**
   * Defaults the lookup root to the window's decor view, so the activity's content view must be
   * set before binding.
   */
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final because each anonymous click listener captures it and forwards clicks to
   * it.
   */
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", LinearLayout.class);
    // Clickable views are found untyped first, then cast separately. The same View object then
    // serves as field value, stored listener handle and click source, and the description string
    // names both field and method for error messages.
    view = Utils.findRequiredView(source, R.id.llUserUnemployedJob, "field 'llUserUnemployedJob' and method 'onViewClicked'");
    target.llUserUnemployedJob = Utils.castView(view, R.id.llUserUnemployedJob, "field 'llUserUnemployedJob'", LinearLayout.class);
    viewUnemployedJob = view;
    // Every clickable row shares the same onViewClicked method, so the activity must tell them
    // apart by the passed view. The debouncing listener drops rapid repeat clicks instead of
    // invoking the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserWholeSaleCustomer, "field 'llUserWholeSaleCustomer' and method 'onViewClicked'");
    target.llUserWholeSaleCustomer = Utils.castView(view, R.id.llUserWholeSaleCustomer, "field 'llUserWholeSaleCustomer'", LinearLayout.class);
    viewWholeSaleCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserGuestRateus, "field 'llUserGuestRateus' and method 'onViewClicked'");
    target.llUserGuestRateus = Utils.castView(view, R.id.llUserGuestRateus, "field 'llUserGuestRateus'", LinearLayout.class);
    viewGuestRateus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserGuestShare, "field 'llUserGuestShare' and method 'onViewClicked'");
    target.llUserGuestShare = Utils.castView(view, R.id.llUserGuestShare, "field 'llUserGuestShare'", LinearLayout.class);
    viewGuestShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llReferEarn, "field 'llReferEarn' and method 'onViewClicked'");
    target.llReferEarn = Utils.castView(view, R.id.llReferEarn, "field 'llReferEarn'", LinearLayout.class);
    viewReferEarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views from here on get no listener and need no stored handle.
    target.shoppingby = Utils.findRequiredViewAsType(source, R.id.shoppingby, "field 'shoppingby'", TextView.class);
    target.listview_category_expand = Utils.findRequiredViewAsType(source, R.id.listview_category_expand, "field 'listview_category_expand'", ExpandableListView.class);
    target.txtLogin = Utils.findRequiredViewAsType(source, R.id.txtLogin, "field 'txtLogin'", TextView.class);
    target.lnr_sign = Utils.findRequiredViewAsType(source, R.id.lnr_sign, "field 'lnr_sign'", LinearLayout.class);
    target.txtShop = Utils.findRequiredViewAsType(source, R.id.txtShop, "field 'txtShop'", TextView.class);
    target.quickOrderMenu = Utils.findRequiredViewAsType(source, R.id.quick_order_menu, "field 'quickOrderMenu'", TextView.class);
    target.lnr_logout = Utils.findRequiredViewAsType(source, R.id.lnr_logout, "field 'lnr_logout'", LinearLayout.class);
    target.block_scroll = Utils.findRequiredViewAsType(source, R.id.block_scroll, "field 'block_scroll'", NestedScrollView.class);
    target.myScrollingContent = Utils.findRequiredViewAsType(source, R.id.myScrollingContent, "field 'myScrollingContent'", NestedScrollView.class);
    target.llUserLoginCustomerOrders = Utils.findRequiredViewAsType(source, R.id.llUserLoginCustomerOrders, "field 'llUserLoginCustomerOrders'", LinearLayout.class);
    target.llUserLoginMyOrders = Utils.findRequiredViewAsType(source, R.id.llUserLoginMyOrders, "field 'llUserLoginMyOrders'", LinearLayout.class);
    target.llUserLoginMyQuickOrders = Utils.findRequiredViewAsType(source, R.id.llUserLoginMyQuickOrders, "field 'llUserLoginMyQuickOrders'", LinearLayout.class);
    target.llUserMyAccount = Utils.findRequiredViewAsType(source, R.id.llUserMyAccount, "field 'llUserMyAccount'", LinearLayout.class);
    // This is the sixth and last view routed to onViewClicked, bound after the plain views but
    // handled the same way as the five above.
    view = Utils.findRequiredView(source, R.id.llShopByPincode, "field 'llShopByPincode' and method 'onViewClicked'");
    target.llShopByPincode = Utils.castView(view, R.id.llShopByPincode, "field 'llShopByPincode'", LinearLayout.class);
    viewShopByPincode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.no_internet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'no_internet'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // The target field doubles as the bound-state flag, so checking and clearing it first makes a
    // repeated unbind fail before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even if the activity object outlives
    // its layout.
    target.rv = null;
    target.categoryList = null;
    target.llUserUnemployedJob = null;
    target.llUserWholeSaleCustomer = null;
    target.llUserGuestRateus = null;
    target.llUserGuestShare = null;
    target.llReferEarn = null;
    target.shoppingby = null;
    target.listview_category_expand = null;
    target.txtLogin = null;
    target.lnr_sign = null;
    target.txtShop = null;
    target.quickOrderMenu = null;
    target.lnr_logout = null;
    target.block_scroll = null;
    target.myScrollingContent = null;
    target.llUserLoginCustomerOrders = null;
    target.llUserLoginMyOrders = null;
    target.llUserLoginMyQuickOrders = null;
    target.llUserMyAccount = null;
    target.llShopByPincode = null;
    target.no_internet = null;

    // Removing each listener drops the views' hold on the captured activity. This step relies on
    // the constructor having set all six handles, since any null handle would throw here.
    viewUnemployedJob.setOnClickListener(null);
    viewUnemployedJob = null;
    viewWholeSaleCustomer.setOnClickListener(null);
    viewWholeSaleCustomer = null;
    viewGuestRateus.setOnClickListener(null);
    viewGuestRateus = null;
    viewGuestShare.setOnClickListener(null);
    viewGuestShare = null;
    viewReferEarn.setOnClickListener(null);
    viewReferEarn = null;
    viewShopByPincode.setOnClickListener(null);
    viewShopByPincode = null;
  }
}
