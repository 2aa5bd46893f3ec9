/*
 * Binds the views of ImageViewerDialogFragment's layout into its fields and wires the cancel icon
 * to onViewClicked, which dismisses the dialog. Unlike the button variant it binds no btnView, so
 * only four fields are set here and later cleared.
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

public class ImageViewerDialogFragment_ViewBinding implements Unbinder {
  private ImageViewerDialogFragment target;

  /**
   * Held separately because unbind nulls target.imgCancel but still needs the view to remove its
   * listener.
   */
  private View imgCancelView;

  public ImageViewerDialogFragment_ViewBinding(final ImageViewerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    // ButterKnife's debouncing listener filters out a burst of quick repeat taps, so one double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageViewerDialogFragment target = this.target;
    // The target reference is the only marker of bound state, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.bannerImage = null;
    target.imgCancel = null;
    target.mainLayout = null;

    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
