/*
 * Binds the views of a product list screen to fields of ProductListActivity and later releases
 * them. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches any root view it is given. Each of the fifteen fields is looked up by id and type,
 * and unbind sets all of them back to null, once only.
 */
package melmeno.co.in.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import melmeno.co.in.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private ProductListActivity target;

  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // The decor view is the window's root, so the content layout must already be set when this
    // runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the given class; the quoted field name appears in that message.
    target.listviewproductlist = Utils.findRequiredViewAsType(source, R.id.listviewproductlist, "field 'listviewproductlist'", RecyclerView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.toolbarproductlist = Utils.findRequiredViewAsType(source, R.id.toolbarproductlist, "field 'toolbarproductlist'", Toolbar.class);
    target.btnOrderBy = Utils.findRequiredViewAsType(source, R.id.btnOrderBy, "field 'btnOrderBy'", LinearLayout.class);
    target.list_product = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'list_product'", ImageView.class);
    target.grid_product = Utils.findRequiredViewAsType(source, R.id.grid_product, "field 'grid_product'", ImageView.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", LinearLayout.class);
    target.dealBanners = Utils.findRequiredViewAsType(source, R.id.deal_banners, "field 'dealBanners'", RecyclerView.class);
    target.layDealBanners = Utils.findRequiredViewAsType(source, R.id.lay_deal_banners, "field 'layDealBanners'", LinearLayout.class);
    target.lblDelBanners = Utils.findRequiredViewAsType(source, R.id.lbl_del_banners, "field 'lblDelBanners'", TextView.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.no_internet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'no_internet'", RelativeLayout.class);
    target.no_record_found = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'no_record_found'", RelativeLayout.class);
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txtRemainingTime, "field 'txtRemainingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so any code touching them past unbind
    // must check for null first.
    target.listviewproductlist = null;
    target.imglogobook = null;
    target.toolbarproductlist = null;
    target.btnOrderBy = null;
    target.list_product = null;
    target.grid_product = null;
    target.btnFilter = null;
    target.dealBanners = null;
    target.layDealBanners = null;
    target.lblDelBanners = null;
    target.spinKit = null;
    target.animationView = null;
    target.no_internet = null;
    target.no_record_found = null;
    target.txtRemainingTime = null;
  }
}
