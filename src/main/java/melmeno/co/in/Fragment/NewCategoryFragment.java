/*
 * Shows the home categories as a grid and also holds a handler for removing wishlist rows.
 * onCreateView turns the pincode-wise and city-wise flags from Shared into pincode_city.
 * AppCategory then posts to the category endpoint with the matching location filter and, on
 * success, fills the RecyclerView through ShopByCategorySubAdapter. Both requests share one retry
 * policy and go through AppController's queue. The category request toggles the static loading
 * animation in DashboardActivity, so that view must already exist.
 */
package melmeno.co.in.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Adapter.ShopByCategorySubAdapter;
import melmeno.co.in.Adapter.WishListAdapter;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.Pojo.ShopByCategorySubClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class NewCategoryFragment extends Fragment implements ItemClickListener {


    private Context mContext;
    private GridLayoutManager layoutManager;
    private WishListAdapter adapter;
    private Shared shared;
    /**
     * Timeout in milliseconds, so 100000 is 100 seconds per attempt; the policy keeps Volley's
     * default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private ArrayList<ShopByCategorySubClass> shopByCategoryClassArrayList = new ArrayList<>();
    private ShopByCategorySubAdapter shopByCategoryAdapter;
    RecyclerView shop_by_category;
    private ArrayList<ProductListModelClass> mWishList;
    TextView no_record_found;
    /**
     * 0 means no location filter, 1 means filter by city and 2 means filter by pincode; getParams
     * reads it when the request body is built.
     */
    int pincode_city = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_new, container, false);
        mContext = getActivity();
        shared = new Shared(mContext);
        mWishList = new ArrayList<>();
        ButterKnife.bind(view);
        // Only the first layoutManager uses this count; the success path replaces it with a fixed
        // two-column grid before attaching it to the list.
        int noOfColumns = Constant.calculateNoOfColumns(mContext);
        shop_by_category = view.findViewById(R.id.listWish);
        no_record_found = view.findViewById(R.id.no_record_found);
        layoutManager = new GridLayoutManager(mContext, noOfColumns);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // City wins when both flags are set. Example: pincode-wise "1" with city-wise "0" gives 2;
        // both "1" gives 1; neither gives 0, and the request then goes out with an empty map.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            if (shared.getCityWise().equalsIgnoreCase("1")) {
                pincode_city = 1;
            } else {
                pincode_city = 2;
            }
        }
        AppCategory();
        return view;
    }

    /*
     **************************** App Category ****************************
     */
    private void AppCategory() {
        // Shown before queuing. Both listeners hide it first thing, so it is hidden again even
        // when the reply fails to parse.
        DashboardActivity.animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_HOME_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DashboardActivity.animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any other success value leaves the list and adapter as they were.
                            if (jsonObject.getInt("success") == 1) {
                                shopByCategoryClassArrayList.clear();
                                Gson gson = new Gson();
                                // Type for parsing the "data" JSON array into a list
                                String jsonString = jsonObject.getString("data");
                                Type collectionJson = new TypeToken<ArrayList<ShopByCategorySubClass>>() {
                                }.getType();
                                shopByCategoryClassArrayList = gson.fromJson(jsonString, collectionJson);
                                try {
                                    // With an empty array nothing is attached, so the list keeps
                                    // whatever adapter it had before.
                                    if (shopByCategoryClassArrayList.size() > 0) {
                                        shopByCategoryAdapter = new ShopByCategorySubAdapter(mContext, shopByCategoryClassArrayList);
                                        layoutManager = new GridLayoutManager(mContext, 2);
                                        shop_by_category.setLayoutManager(layoutManager);
                                        shop_by_category.setAdapter(shopByCategoryAdapter);

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DashboardActivity.animationView.setVisibility(View.GONE);
                // Failures only hide the loader and log; no message reaches the user, and there
                // are no retries beyond the policy.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Log.d("URL ", map.toString());
                // Empty stored values are skipped, so a pincode-mode request with no saved pincode
                // sends no parameters at all.
                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        map.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        map.put("citi_name", shared.getGlobleCity());
                    }
                }
                return map;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    void AppWishList() {
    }

    @Override
    public void itemClicked(View v, int position) {
        // The clicked position indexes mWishList; only taps on the remove label go on to a
        // request.
        ProductListModelClass plmc = mWishList.get(position);

        if (v.getId() == R.id.small_label_remove_wishlist) {
            RemoveWishList(plmc.getId(), position);
        }
    }

    /**
     * Asks the server (flag "3") to remove product prodId from the wishlist. On success it drops
     * row pos from the adapter and shows the empty-state text once no rows remain.
     */
    void RemoveWishList(final String prodId, final int pos) {
        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading wait...");
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_WISHLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // data is read before success is checked, so a reply without a "data"
                            // object lands in the JSONException branch and shows nothing.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (success == 1) {
                                MessageBox.getmessage(mContext, "Wishlist", "" + data.getString("msg"));
                                // Removes by the position captured at click time, so rows must not
                                // have shifted while the request was in flight.
                                adapter.removeAt(pos);
                                if (adapter.getItemCount() == 0) {
                                    no_record_found.setVisibility(View.VISIBLE);
                                }
                            } else if (success == 0) {
                                // A failure message is shown only to logged-in users; guests get
                                // no feedback.
                                if (shared.isLoggedIn()) {
                                    MessageBox.getmessage(mContext, "Wishlist", "" + data.getString("msg"));
                                }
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
                map.put("flag", "3");
                // Guests send no user_id, only the flag and prod_id.
                if (shared.isLoggedIn()) {
                    map.put("user_id", shared.getUserID());
                }
                map.put("prod_id", prodId);
                return map;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
}
