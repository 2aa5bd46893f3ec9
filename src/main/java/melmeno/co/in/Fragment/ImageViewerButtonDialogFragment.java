/*
 * Shows one image in a dialog and, when a link is given, a button that opens it. onCreate reads
 * the "banner_image" and "link" arguments into fields before onCreateView uses them to load the
 * image and set up the button. The view button opens the link with an ACTION_VIEW intent and then
 * closes the dialog, and the cancel icon only closes it.
 */
package melmeno.co.in.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;

import melmeno.co.in.R;

/**
 * Dialog that shows one zoomable image ("banner_image" argument) with a "View" button that opens
 * the "link" argument; the button is hidden when there is no link. Used for the home popup.
 */
public class ImageViewerButtonDialogFragment extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.banner_image)
    TouchImageView bannerImage;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.btn_view)
    TextView btnView;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    /**
     * Both fields default to empty strings, so a missing bundle or key still leaves them usable.
     * An empty link makes the button disappear.
     */
    private String str_banner_iamge = "";
    private String str_link = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            str_banner_iamge = args.getString("banner_image", "");
            str_link = args.getString("link", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_viewer_button_dialog, container, false);
        // Binding must come before any bound view is touched. The Unbinder it returns is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The placeholder drawable loads as a thumbnail request and is shown while the full image
        // is still loading.
        Glide.with(getContext()).load(str_banner_iamge).thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_01)).into(bannerImage);
        if (str_link.isEmpty()) {
            // A non-empty link keeps the button's visibility from the layout. Only an empty one
            // removes it, with GONE so it takes no space.
            btnView.setVisibility(View.GONE);
        }
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str_link)));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the ButterKnife bindings so the fragment stops holding views that belong
        // to the destroyed layout.
        unbinder.unbind();
    }

    @OnClick(R.id.imgCancel)
    public void onViewClicked() {
        dismiss();
    }
}
