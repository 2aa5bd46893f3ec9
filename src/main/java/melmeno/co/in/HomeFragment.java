/*
 * Builds the home screen from several independent POST requests, one per section. onCreateView
 * finds the views, picks layout managers from Shared settings, works out the location filter mode
 * and fires the requests. Shop banners and brands are requested only when their flags are "1", and
 * the popup is shown on first creation. HomeApi attaches the pincode or city to every request and
 * passes a successful reply to showHomeData, which tells the sections apart by URL and fills the
 * matching view. The deal and section lists are kept in fields so that itemClicked can map a
 * tapped tile back to its product.
 */
package melmeno.co.in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Adapter.BannerAdapter;
import melmeno.co.in.Adapter.HomeDealOfTheDayAdapter;
import melmeno.co.in.Adapter.HomeProductAdapter;
import melmeno.co.in.Adapter.ShopByBrandAdapter;
import melmeno.co.in.Adapter.ShopByCategoryAdapter;
import melmeno.co.in.Adapter.ShopbannerAdapter;
import melmeno.co.in.Fragment.ImageViewerButtonDialogFragment;
import melmeno.co.in.Pojo.MainBannerClass;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.Pojo.SectionDealModelClass;
import melmeno.co.in.Pojo.SectionModelClass;
import melmeno.co.in.Pojo.ShopBannerClass;
import melmeno.co.in.Pojo.ShopByCategoryClass;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListenerNew;
import melmeno.co.in.Utils.Shared;

/**
 * Home screen of the dashboard: banner slider, shop banners (SHOP_3BANNERS), shop by category,
 * the deal of the day, the product sections and shop by brand (SHOP_BY_BRAND), plus the home
 * popup (HOME_POPUP_*). Each part stays hidden until its request returns data.
 */
public class HomeFragment extends Fragment implements ItemClickListenerNew {

    private Context mContext;
    private Shared shared;
    private ViewPager viewPagerBanner;
    private RecyclerView rvShopBanners, rvShopByCategory, rvDealOfTheDay, rvHomeProduct, rvShopByBrand;
    private LinearLayout layShopByCategory, layShopByBrand;
    /**
     * This is replaced by every home-product reply. itemClicked uses a tile's flag as an index
     * into it.
     */
    private ArrayList<SectionModelClass> sectionList = new ArrayList<>();
    /**
     * Holds at most one deal and is cleared on every deal reply. itemClicked reads its element 0
     * for flag -1.
     */
    private ArrayList<SectionDealModelClass> dealList = new ArrayList<>();
    int socketTimeout = 100000;
    /**
     * A 100 s timeout with one retry. A backoff of 1.0 gives the retry 200 s.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    // 1 filters by city and 2 by pincode, as in NewCategoryFragment
    int pincode_city = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        shared = new Shared(mContext);
        viewPagerBanner = view.findViewById(R.id.viewPagerBanner);
        rvShopBanners = view.findViewById(R.id.rvShopBanners);
        rvShopByCategory = view.findViewById(R.id.rvShopByCategory);
        rvDealOfTheDay = view.findViewById(R.id.rvDealOfTheDay);
        rvHomeProduct = view.findViewById(R.id.rvHomeProduct);
        rvShopByBrand = view.findViewById(R.id.rvShopByBrand);
        layShopByCategory = view.findViewById(R.id.layShopByCategory);
        layShopByBrand = view.findViewById(R.id.layShopByBrand);
        // Shop banners scroll sideways, while the deal and the product sections stack vertically.
        rvShopBanners.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvDealOfTheDay.setLayoutManager(new LinearLayoutManager(mContext));
        rvHomeProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // The category and brand tiles use the grid item when SHOP_BY_CATEGORY is "grid" (see
        // their adapters), so the grid manager goes with it.
        boolean grid = shared.getShopByCategory().equalsIgnoreCase("grid");
        // The grid has 3 columns, so nine categories fill three rows.
        rvShopByCategory.setLayoutManager(grid ? new GridLayoutManager(mContext, 3) : new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvShopByBrand.setLayoutManager(grid ? new GridLayoutManager(mContext, 3) : new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            // City-wise takes precedence when both flags are "1". With neither flag set,
            // pincode_city stays 0 and getParams sends nothing.
            pincode_city = shared.getCityWise().equalsIgnoreCase("1") ? 1 : 2;
        }

        // All requests go out together and their replies can arrive in any order. This is harmless
        // because each reply only touches its own views.
        HomeApi(ConfigApi.API_SLIDING_BANNER);
        if (shared.getShopBanners().equalsIgnoreCase("1")) {
            HomeApi(ConfigApi.API_APP_BANNERS);
        }
        HomeApi(ConfigApi.API_APP_HOME_CATEGORY);
        HomeApi(ConfigApi.API_APP_DEAL_PRODUCT_LIST);
        HomeApi(ConfigApi.API_APP_HOME_PRODUCT);
        if (shared.getSHOP_BY_BRAND().equalsIgnoreCase("1")) {
            HomeApi(ConfigApi.API_APP_BRAND_PRODUCTS);
        }

        // The popup shows once when the home screen is first created, not after a recreation.
        if (savedInstanceState == null && shared.getHOME_POPUP_ONOFF().equalsIgnoreCase("1") && !shared.getHOME_POPUP_IMAGE().isEmpty()) {
            ImageViewerButtonDialogFragment popup = new ImageViewerButtonDialogFragment();
            Bundle b = new Bundle();
            b.putString("banner_image", shared.getHOME_POPUP_IMAGE());
            b.putString("link", shared.getHOME_POPUP_LINK());
            popup.setArguments(b);
            // The popup is shown through the child fragment manager, which attaches it to this
            // fragment under the tag "HomePopup".
            popup.show(getChildFragmentManager(), "HomePopup");
        }
        return view;
    }

    /**
     * Posts one home request (with the location filter, like the category requests) and hands a
     * success reply to showHomeData.
     */
    private void HomeApi(final String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        // The reply can arrive after the dashboard has gone.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose success is not 1 is dropped, so its section keeps
                            // whatever the layout shows by default. Malformed JSON is only
                            // printed.
                            if (jsonObject.getInt("success") == 1) {
                                // getString returns the JSON text of the data value, whether it is
                                // an array or an object, and Gson parses that text again in
                                // showHomeData.
                                showHomeData(url, jsonObject.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // A stored value is sent only if its mode is active. For example, with
                // pincode_city 2 and stored pincode "560001", the body is pincode=560001. With
                // mode 1 and an empty stored city, the body is empty.
                if (pincode_city == 2 && !shared.getGloblePincode().isEmpty()) {
                    map.put("pincode", shared.getGloblePincode());
                } else if (pincode_city == 1 && !shared.getGlobleCity().isEmpty()) {
                    map.put("citi_name", shared.getGlobleCity());
                }
                return map;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Dispatches by exact URL equality against the ConfigApi constants, so each reply updates only
     * the section it was requested for.
     */
    private void showHomeData(String url, String data) {
        Gson gson = new Gson();
        if (url.equals(ConfigApi.API_SLIDING_BANNER)) {
            ArrayList<MainBannerClass> banners = gson.fromJson(data, new TypeToken<ArrayList<MainBannerClass>>() {
            }.getType());
            viewPagerBanner.setAdapter(new BannerAdapter(getChildFragmentManager(), banners));
            // The slider is shown only when at least one banner came back.
            viewPagerBanner.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
        } else if (url.equals(ConfigApi.API_APP_BANNERS)) {
            ArrayList<ShopBannerClass> banners = gson.fromJson(data, new TypeToken<ArrayList<ShopBannerClass>>() {
            }.getType());
            // Unlike the other sections, this never changes the shop banners' visibility.
            rvShopBanners.setAdapter(new ShopbannerAdapter(mContext, banners));
        } else if (url.equals(ConfigApi.API_APP_HOME_CATEGORY)) {
            ArrayList<ShopByCategoryClass> categories = gson.fromJson(data, new TypeToken<ArrayList<ShopByCategoryClass>>() {
            }.getType());
            rvShopByCategory.setAdapter(new ShopByCategoryAdapter(mContext, categories));
            layShopByCategory.setVisibility(categories.size() > 0 ? View.VISIBLE : View.GONE);
        } else if (url.equals(ConfigApi.API_APP_DEAL_PRODUCT_LIST)) {
            // One deal: shown only with products and an end date for the countdown.
            SectionDealModelClass deal = gson.fromJson(data, SectionDealModelClass.class);
            dealList.clear();
            // A deal with no products, or with a missing or empty end date, leaves dealList empty,
            // so the adapter shows nothing.
            if (deal.getClasses() != null && deal.getClasses().size() > 0 && deal.getEndDate() != null && !deal.getEndDate().isEmpty()) {
                dealList.add(deal);
            }
            HomeDealOfTheDayAdapter dealAdapter = new HomeDealOfTheDayAdapter(mContext, dealList);
            // Tiles in the deal report flag -1 through this listener, which itemClicked uses to
            // pick dealList.
            dealAdapter.setClickListener(this);
            rvDealOfTheDay.setAdapter(dealAdapter);
        } else if (url.equals(ConfigApi.API_APP_HOME_PRODUCT)) {
            // The field is replaced rather than filled in, so itemClicked always indexes the list
            // the current adapter shows.
            sectionList = gson.fromJson(data, new TypeToken<ArrayList<SectionModelClass>>() {
            }.getType());
            rvHomeProduct.setAdapter(new HomeProductAdapter(mContext, sectionList, this));
        } else if (url.equals(ConfigApi.API_APP_BRAND_PRODUCTS)) {
            ArrayList<ShopByCategoryClass> brands = gson.fromJson(data, new TypeToken<ArrayList<ShopByCategoryClass>>() {
            }.getType());
            rvShopByBrand.setAdapter(new ShopByBrandAdapter(mContext, brands));
            layShopByBrand.setVisibility(brands.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A product tile (SectionListProductAdapter) opens the product; flag is the section position,
     * or -1 for the deal. Taps on a whole section row are ignored.
     */
    @Override
    public void itemClicked(View view, int position, int flag) {
        if (view.getId() != R.id.lnr_section_product) {
            return;
        }
        // With flag -1 the product comes from the single deal. Otherwise flag picks the section:
        // for example, flag 2 with position 0 gives the first product of the third section.
        ProductListModelClass model = flag == -1 ? dealList.get(0).getClasses().get(position) : sectionList.get(flag).getClasses().get(position);
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("prod_id", model.getId());
        startActivity(intent);
    }
}
