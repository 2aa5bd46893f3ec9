/*
 * One page of the product-detail image pager, showing a single zoomable product image. getInstance
 * stores the URL under "imageproductdetail", and onCreate reads it back. onCreateView then has
 * Glide load it into the PhotoView with a placeholder thumbnail, so the fragment must be built
 * through getInstance or given that argument.
 */
package melmeno.co.in.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import melmeno.co.in.R;

public class ProductBannerFragment extends Fragment {
    private Context context;
    private PhotoView image_slide_for_product_detail_display;
    private String image;

    /**
     * The framework recreates fragments through a public no-argument constructor, and the URL then
     * comes back from the saved arguments.
     */
    public ProductBannerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_banner, container, false);
        context = getActivity();
        image_slide_for_product_detail_display = view.findViewById(R.id.image_slide_for_product_detail_display);
        //load the image with a placeholder thumbnail
        Glide.with(context).load(image).thumbnail(Glide.with(context).load(R.drawable.placeholder_01)).into(image_slide_for_product_detail_display);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        image = getArguments().getString("imageproductdetail");
    }

    public static ProductBannerFragment getInstance(String url) {
        ProductBannerFragment fragment = new ProductBannerFragment();
        Bundle args = new Bundle();
        args.putString("imageproductdetail", url);
        fragment.setArguments(args);
        return fragment;
    }
}
