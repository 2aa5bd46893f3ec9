/*
 * One slide of the main banner carousel: it shows a banner image and, on tap, opens either a
 * product list or a product detail screen. getInstance packs five strings into the arguments.
 * onCreate pulls out the image URL, redirection type and target id. onCreateView loads the image
 * and installs the tap handler that reads those values, which onCreate has already set because the
 * fragment lifecycle runs it first.
 */
package melmeno.co.in.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

public class SlideMainFragment extends Fragment {
    // Declare Variables
    private Context context;
    private ImageView image_slide_for_main_banner;
    /**
     * Redirection kind from the arguments: "1" opens a category product list, "2" opens a product
     * detail, and any other value makes the tap do nothing.
     */
    private String data_type;
    /**
     * Category id for type "1", or product id for type "2".
     */
    private String data_redirection_id;
    private String imgurl;
    private Shared shared;

    /**
     * onCreate reads "image", "type" and "redirection_id"; "name" and "id" are stored but not read.
     */
    public static SlideMainFragment getInstance(String name, String id, String image, String type, String redirectionId) {
        SlideMainFragment fragment = new SlideMainFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("id", id);
        args.putString("image", image);
        args.putString("type", type);
        args.putString("redirection_id", redirectionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Framework recreation uses this constructor; all state then comes back from the arguments
     * bundle.
     */
    public SlideMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_main, container, false);
        context = getActivity();
        shared=new Shared(context);
        image_slide_for_main_banner = view.findViewById(R.id.image_slide_for_main_banner);
        // Only spaces are percent-encoded before loading, so "new banner.jpg" becomes
        // "new%20banner.jpg" and other characters pass through unchanged.
        imgurl = imgurl.replaceAll(" ", "%20");
        //load the banner image with a placeholder thumbnail
        Glide.with(context).load(imgurl).thumbnail(Glide.with(context).load(R.drawable.placeholder_02)).into(image_slide_for_main_banner);
        image_slide_for_main_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data_type.equalsIgnoreCase("1")) {
                    Intent i=new Intent(context, ProductListActivity.class);
                    i.putExtra("cat_id",data_redirection_id);
                    // Besides the intent extra, the id is saved in Shared as both the current
                    // category and the main category filter.
                    shared.setCatID(data_redirection_id);
                    shared.setMainCategoryFilterId(data_redirection_id);
                    context.startActivity(i);
                } else if (data_type.equalsIgnoreCase("2")) {
                    // The product detail screen receives the id only through the "prod_id" extra;
                    // nothing is written to Shared on this path.
                    Intent i=new Intent(context, ProductDetailActivity.class);
                    i.putExtra("prod_id",data_redirection_id);
                    context.startActivity(i);
                }

            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        imgurl = getArguments().getString("image");
        data_type = getArguments().getString("type");
        data_redirection_id = getArguments().getString("redirection_id");
    }
}
