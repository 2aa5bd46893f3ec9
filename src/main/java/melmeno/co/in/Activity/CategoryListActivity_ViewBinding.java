/*
 * Connects CategoryListActivity's view fields to the views of its layout and disconnects them
 * again. The constructor looks each id up under a root view and stores the typed view in the
 * matching field; unbind nulls the same fields so the activity stops holding its views. Binding
 * must happen after the layout is set, and unbind may run only once.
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

public class CategoryListActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; unbind sets it to null, which is how a second call
   * is detected.
   */
  private CategoryListActivity target;

  public CategoryListActivity_ViewBinding(CategoryListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryListActivity_ViewBinding(CategoryListActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to have the given class; the
    // quoted text names the field in the error raised when it does not, so renaming a layout id or
    // changing a view's type breaks binding here.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.listviewproductlist = Utils.findRequiredViewAsType(source, R.id.listviewproductlist, "field 'listviewproductlist'", RecyclerView.class);
    target.toolbarproductlist = Utils.findRequiredViewAsType(source, R.id.toolbarproductlist, "field 'toolbarproductlist'", Toolbar.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txtRemainingTime, "field 'txtRemainingTime'", TextView.class);
    target.list_product = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'list_product'", ImageView.class);
    target.grid_product = Utils.findRequiredViewAsType(source, R.id.grid_product, "field 'grid_product'", ImageView.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", LinearLayout.class);
    target.btnOrderBy = Utils.findRequiredViewAsType(source, R.id.btnOrderBy, "field 'btnOrderBy'", LinearLayout.class);
    target.no_record_found = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'no_record_found'", RelativeLayout.class);
    target.no_internet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'no_internet'", RelativeLayout.class);
    target.dealBanners = Utils.findRequiredViewAsType(source, R.id.deal_banners, "field 'dealBanners'", RecyclerView.class);
    target.lblDelBanners = Utils.findRequiredViewAsType(source, R.id.lbl_del_banners, "field 'lblDelBanners'", TextView.class);
    target.layDealBanners = Utils.findRequiredViewAsType(source, R.id.lay_deal_banners, "field 'layDealBanners'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryListActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor field for field; a field added there must be cleared here
    // too.
    target.spinKit = null;
    target.animationView = null;
    target.listviewproductlist = null;
    target.toolbarproductlist = null;
    target.imglogobook = null;
    target.txtRemainingTime = null;
    target.list_product = null;
    target.grid_product = null;
    target.btnFilter = null;
    target.btnOrderBy = null;
    target.no_record_found = null;
    target.no_internet = null;
    target.dealBanners = null;
    target.lblDelBanners = null;
    target.layDealBanners = null;
  }
}
