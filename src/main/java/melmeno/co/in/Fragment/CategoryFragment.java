/*
 * Builds a list on the left and a two-column grid on the right, then requests app_home_categories
 * with an empty catId to fill the left list. The left list's adapter receives this fragment, and
 * ApiFilterCategory repeats the same request with a category id to fill the grid instead. Each
 * request adds a pincode or city, depending on pincode_city, which is set once in onCreateView
 * from Shared. lnrSeeAll is static, so other classes can reach it without a reference to the
 * fragment. When tapped, its tag becomes the category id passed to ProductListActivity.
 */
package melmeno.co.in.Fragment;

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

import melmeno.co.in.Activity.ProductListActivity;
import melmeno.co.in.Adapter.CategoryAdapter;
import melmeno.co.in.Adapter.ShopByCategorySubAdapter;
import melmeno.co.in.Pojo.AppCategoryModelClass;
import melmeno.co.in.Pojo.ShopByCategorySubClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Shared;

/**
 * Two-pane category browser: the top-level categories on the left (CategoryAdapter selects one
 * and calls ApiFilterCategory), that category's sub-categories on the right, and "see all" for
 * the products of the selected category, whose id CategoryAdapter keeps in lnrSeeAll's tag.
 */
public class CategoryFragment extends Fragment {

    /**
     * Static, so it always points to the view from the most recent onCreateView, and each new
     * fragment view replaces it.
     */
    public static LinearLayout lnrSeeAll;
    private Context mContext;
    private Shared shared;
    private RecyclerView rvCategory, rvSubCategory;
    int socketTimeout = 100000;
    /**
     * 100 s timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the same
     * timeout.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    // 1 filters by city and 2 by pincode, as in NewCategoryFragment
    int pincode_city = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        mContext = getActivity();
        shared = new Shared(mContext);
        rvCategory = view.findViewById(R.id.rvCategory);
        rvSubCategory = view.findViewById(R.id.rvSubCategory);
        lnrSeeAll = view.findViewById(R.id.lnrSeeAll);
        rvCategory.setLayoutManager(new LinearLayoutManager(mContext));
        rvSubCategory.setLayoutManager(new GridLayoutManager(mContext, 2));
        // City wins when both flags are "1". With pincode-wise "1" and city-wise "0" the value is
        // 2. With neither flag it stays 0 and no location is sent.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            pincode_city = shared.getCityWise().equalsIgnoreCase("1") ? 1 : 2;
        }
        lnrSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a category has set the tag.
                if (lnrSeeAll.getTag() == null) {
                    return;
                }
                String cat_id = lnrSeeAll.getTag().toString();
                // The same id is saved twice in Shared and also passed as the "cat_id" extra.
                shared.setCatID(cat_id);
                shared.setMainCategoryFilterId(cat_id);
                Intent intent = new Intent(mContext, ProductListActivity.class);
                intent.putExtra("cat_id", cat_id);
                startActivity(intent);
            }
        });
        // The first request has an empty id, so it loads the top level into the left list.
        AppCategory("");
        return view;
    }

    /**
     * Loads catId's children into the right grid. An empty id would instead reload the left list.
     */
    public void ApiFilterCategory(String catId) {
        AppCategory(catId);
    }

    /**
     * app_home_categories: the top level (empty catId) fills the left list, a category's children
     * fill the right grid.
     */
    private void AppCategory(final String catId) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_HOME_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any success value other than 1 becomes "[]". The list then gets an
                            // empty adapter, which clears what it showed before.
                            String data = jsonObject.getInt("success") == 1 ? jsonObject.getString("data") : "[]";
                            if (catId.isEmpty()) {
                                ArrayList<AppCategoryModelClass> list = new Gson().fromJson(data, new TypeToken<ArrayList<AppCategoryModelClass>>() {
                                }.getType());
                                // Every response installs a new adapter rather than updating the
                                // current one.
                                rvCategory.setAdapter(new CategoryAdapter(mContext, list, CategoryFragment.this));
                            } else {
                                ArrayList<ShopByCategorySubClass> list = new Gson().fromJson(data, new TypeToken<ArrayList<ShopByCategorySubClass>>() {
                                }.getType());
                                rvSubCategory.setAdapter(new ShopByCategorySubAdapter(mContext, list));
                            }
                        } catch (JSONException e) {
                            // A malformed reply leaves both lists as they were.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged. The user sees no message and the lists keep
                // their old content.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // cat_id is omitted for the top level, and the server tells the two kinds of
                // request apart by that.
                if (!catId.isEmpty()) {
                    map.put("cat_id", catId);
                }
                // Location is sent only when the chosen kind has a stored value. Pincode mode with
                // a blank pincode sends nothing and does not fall back to the city.
                if (pincode_city == 2 && !shared.getGloblePincode().isEmpty()) {
                    map.put("pincode", shared.getGloblePincode());
                } else if (pincode_city == 1 && !shared.getGlobleCity().isEmpty()) {
                    map.put("citi_name", shared.getGlobleCity());
                }
                return map;
            }
        };
        // The retry policy must be set before the request is queued.
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
}
