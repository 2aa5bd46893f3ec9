/*
 * Dialog that shows one zoomable banner image whose URL arrives in the fragment arguments.
 * onCreate copies the "banner_image" argument into str_banner_iamge. onCreateView inflates the
 * layout, binds the views through ButterKnife and has Glide load that URL into bannerImage. The
 * cancel icon dismisses the dialog, and onDestroyView releases the bindings, so the view fields
 * are null between views.
 */
package melmeno.co.in.Fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;

import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

public class ImageViewerDialogFragment extends DialogFragment {

    Unbinder unbinder;
    private Shared shared;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.banner_image)
    TouchImageView bannerImage;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;


    private String device_ID;
    /**
     * Starts empty so that a dialog shown without arguments still hands Glide a non-null string.
     */
    private String str_banner_iamge = "";
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist they must hold "banner_image"; whatever object is stored there
            // becomes the URL through toString().
            str_banner_iamge = args.get("banner_image").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_viewer_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        shared = new Shared(getContext());
        device_ID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The placeholder drawable is loaded as a thumbnail request, so it shows until the full
        // image arrives.
        Glide.with(getContext()).load(str_banner_iamge).thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_01)).into(bannerImage);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; unbinding twice throws.
        unbinder.unbind();
    }

    @OnClick(R.id.imgCancel)
    public void onViewClicked() {
        dismiss();
    }
}
