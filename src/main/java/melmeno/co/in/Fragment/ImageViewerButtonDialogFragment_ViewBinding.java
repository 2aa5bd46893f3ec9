/*
 * Binds the views of ImageViewerButtonDialogFragment's inflated layout into its package-visible
 * fields and sends taps on the cancel icon to onViewClicked. The constructor does all lookups at
 * once and fails fast if a required id is missing from the layout. unbind reverses that work, so
 * each binding pairs with exactly one unbind per view lifetime.
 */
package melmeno.co.in.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ortiz.touchview.TouchImageView;

import melmeno.co.in.R;

public class ImageViewerButtonDialogFragment_ViewBinding implements Unbinder {
  private ImageViewerButtonDialogFragment target;

  /**
   * Kept so unbind can still detach the click listener after target.imgCancel has been nulled.
   */
  private View imgCancelView;

  public ImageViewerButtonDialogFragment_ViewBinding(final ImageViewerButtonDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", TouchImageView.class);
    // The cancel view is looked up once and then serves both as the field value and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.btnView = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'btnView'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageViewerButtonDialogFragment target = this.target;
    // A second unbind on the same binding throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.bannerImage = null;
    target.imgCancel = null;
    target.btnView = null;
    target.mainLayout = null;

    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
