/*
 * Shows the product filter screen: it loads main filters with their sub-filters for the current
 * category from the server, shows them in two lists, and turns the checked sub-filters into a JSON
 * array when Apply is pressed. The server's filter array is cached in Shared under "mainFilter",
 * and each main filter's saved choices live under "FilterData_" plus its id. AppMainFilter
 * restores those saved choices into the models, and SubFilterProduct and getSubCat fill the
 * right-hand list from the saved choices or from the cached array. Clear, Apply and a category
 * change all act on the same static mainFilterList.
 */
package melmeno.co.in.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.MainFilterAdapter;
import melmeno.co.in.Adapter.SubFilterAdapter;
import melmeno.co.in.Pojo.MainFilterModelClass;
import melmeno.co.in.Pojo.SubFilterModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Shared;

public class FilterActivity extends AppCompatActivity {

    private ImageView imgCloseFilter;
    private TextView lblClearFilter, lblApplyFilter, lblShowEmptyTextFilter;
    private RecyclerView mainFilterListView, filter_value_listview;
    private ArrayList<SubFilterModelClass> subFilterList;
    private MainFilterAdapter mainFilterAdapter;
    private SubFilterAdapter subFilterAdapter;
    private String cat_id = "";
    /**
     * Static list of main filters, each holding its sub-filter models; it is replaced with an
     * empty list on every onCreate and passed to MainFilterAdapter, and Clear and Apply walk it.
     */
    public static ArrayList<MainFilterModelClass> mainFilterList;
    private Context context;
    /**
     * Public static output of Apply, one {main_id, filter_id} object per checked sub-filter; each
     * Apply replaces it with a fresh array rather than adding to the old one.
     */
    public static JSONArray aarFinalFilterData = new JSONArray();
    private Shared shared;
    ArrayList<String> aar = new ArrayList<>();
    /**
     * Timeout in milliseconds (100 seconds) for the first attempt; the policy below keeps Volley's
     * default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = this;
        shared = new Shared(context);
        mainFilterList = new ArrayList<>();
        subFilterList = new ArrayList<>();
        // A missing extra gives null, so it is replaced with an empty string.
        cat_id = getIntent().getStringExtra("cat_id");
        if (cat_id == null)
            cat_id = "";
        reference();
    }

    void reference() {
        imgCloseFilter = findViewById(R.id.imgCloseFilter);
        lblClearFilter = findViewById(R.id.lblClearFilter);
        lblApplyFilter = findViewById(R.id.lblApplyFilter);
        lblShowEmptyTextFilter = findViewById(R.id.lblShowEmptyTextFilter);
        mainFilterListView = findViewById(R.id.mainFilterListView);
        filter_value_listview = findViewById(R.id.filter_value_listview);

        imgCloseFilter.setOnClickListener(view -> onBackPressed());

        // Only acts once a successful load has created mainFilterAdapter, because mainFilterList
        // is empty until then.
        lblClearFilter.setOnClickListener(view -> {
            if (mainFilterAdapter != null) {
                for (int i = 0; i <mainFilterList.size() ; i++) {
                    // Blanking the saved string makes SubFilterProduct see "no saved data" for
                    // this main filter and fall back to the unselected list built by getSubCat.
                    shared.putString( "FilterData_"+mainFilterList.get(i).getMainFilterID(),"");
                    for (int j = 0; j < mainFilterList.get(i).getModelClassArrayList().size(); j++) {
                        mainFilterList.get(i).getModelClassArrayList().get(j).setSelected(false);
                    }
                }
                // Redraws the sub-filter list for the main filter whose id is held in Shared, so
                // the cleared state shows at once.
                SubFilterProduct(shared.getMainFilterID(),false);

            }

        });
        AppMainFilter();
        lblApplyFilter.setOnClickListener(view -> {
            Boolean itemSelected = false;
            ArrayList<String> subFilterId = new ArrayList<>();
            aarFinalFilterData = new JSONArray();
            // Walks every sub-filter of every main filter; for example, with two of three sizes
            // checked under main filter "2", the array gets two objects with main_id "2".
            for (int i = 0; i < mainFilterList.size(); i++) {
                for (int j = 0; j < mainFilterList.get(i).getModelClassArrayList().size(); j++) {
                    if (mainFilterList.get(i).getModelClassArrayList().get(j).isSelected()) {
                        itemSelected = true;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("main_id", mainFilterList.get(i).getMainFilterID());
                            json.put("filter_id", mainFilterList.get(i).getModelClassArrayList().get(j).getFilterID());
                            aarFinalFilterData.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Both branches open ProductListActivity with CLEAR_TOP and NEW_TASK; with nothing
            // checked, the branch below also empties the array and turns the filter flag in Shared
            // off.
            if (itemSelected) {
                Intent intent = new Intent(FilterActivity.this, ProductListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                aarFinalFilterData = new JSONArray();
                shared.setISFilter(false);
                Intent intent = new Intent(FilterActivity.this, ProductListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * We try to show the main filter names and having all sub filters
     * **/
    void AppMainFilter() {
        // The dialog is dismissed in both the success and the error callback, before any parsing.
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading wait...");
        pDialog.show();
        StringRequest reqFilters = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_PROD_FILTERS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                pDialog.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    // getInt throws JSONException if "success" is missing, and the catch below
                    // then shows the empty-text label.
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        lblShowEmptyTextFilter.setVisibility(View.GONE);
                        JSONArray mainFilter = jObj.getJSONArray("data");
                        // Keeps the raw array so getSubCat can rebuild a sub-filter list later
                        // without another request.
                        shared.putString("mainFilter", mainFilter.toString());

                        for (int i = 0; i < mainFilter.length(); i++) {
                            JSONObject mainFilterObject = mainFilter.getJSONObject(i);
                            MainFilterModelClass mainFilterModelClass = new MainFilterModelClass();
                            mainFilterModelClass.setMainFilterID(mainFilterObject.getString("id"));
                            mainFilterModelClass.setMainFilterName(mainFilterObject.getString("name"));

                            Boolean isFilterDataExist = false;
                            // Saved choices count as present only when the stored string is not
                            // empty, which is what Clear and the category reset write.
                            if (!shared.getString("FilterData_" + mainFilterModelClass.getMainFilterID(), "").equalsIgnoreCase(""))
                            {
                                isFilterDataExist =true;
                                Log.d("TAG", "Test Data  shared: "+shared.getString("FilterData_"+ mainFilterModelClass.getMainFilterID(),""));

                            }


                            // Unlike getSubCat, this path does not check sub_filters.success
                            // before reading its data array.
                            JSONObject jsonObject = mainFilterObject.getJSONObject("sub_filters");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ArrayList<SubFilterModelClass> subFilterModelClassArrayList = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject subCatObject = jsonArray.getJSONObject(j);
                                SubFilterModelClass subFilterModelClass = new SubFilterModelClass();

                                subFilterModelClass.setMainFilterID(mainFilterObject.getString("id"));
                                subFilterModelClass.setFilterID(subCatObject.getString("id"));
                                subFilterModelClass.setFilterName(subCatObject.getString("name"));
                                subFilterModelClass.setSelected(false);


                                if (isFilterDataExist) {
                                    // The saved string is parsed again for each sub-filter; the
                                    // "[{}]" default is not used, because this branch needs a
                                    // non-empty stored value.
                                    JSONArray subFilterData = new JSONArray(shared.getString("FilterData_" + mainFilterModelClass.getMainFilterID(), "[{}]"));


                                    for (int k = 0; k < subFilterData.length(); k++) {

                                        JSONObject object = subFilterData.getJSONObject(k);

                                        // A sub-filter is restored as checked only if a saved
                                        // entry has the same filterID, ignoring case, and
                                        // isSelected set to true; the first match ends the search.
                                        if (subFilterModelClass.getFilterID().equalsIgnoreCase(object.getString("filterID"))&&object.getBoolean("isSelected")) {
                                            subFilterModelClass.setSelected(true);
                                            Log.d("TAG", "onResponse Only Selected: "+object.getString("filterID"));
                                            break;
                                        }
                                    }


                                }

                                subFilterModelClassArrayList.add(subFilterModelClass);
                            }

                            mainFilterModelClass.setModelClassArrayList(subFilterModelClassArrayList);
                            // The main filter's own selected flag always starts as false, read
                            // back through a new JSON object.
                            JSONObject countJson = new JSONObject();
                            countJson.put("isSelected", false);
                            mainFilterModelClass.setSelected(countJson.optBoolean("isSelected"));


                            mainFilterList.add(mainFilterModelClass);
                        }
                        // The adapter gets the activity itself, so row clicks can call back into
                        // methods such as SubFilterProduct.
                        mainFilterAdapter = new MainFilterAdapter(context, mainFilterList, FilterActivity.this);
                        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        mainFilterListView.setLayoutManager(mLayoutManager1);
                        mainFilterListView.setAdapter(mainFilterAdapter);
                        mainFilterAdapter.notifyDataSetChanged();


                        // Clear saved filters when the category changed since the last visit
                        if(!shared.getTempCategoryFilterId().equalsIgnoreCase(shared.getMainCategoryFilterId())){

                            if (mainFilterAdapter != null) {
                                for (int i = 0; i <mainFilterList.size() ; i++) {
                                    shared.putString( "FilterData_"+mainFilterList.get(i).getMainFilterID(),"");
                                    for (int j = 0; j < mainFilterList.get(i).getModelClassArrayList().size(); j++) {
                                        mainFilterList.get(i).getModelClassArrayList().get(j).setSelected(false);
                                    }
                                }
                                // Redraws the sub-filter list after the reset, in the same way as
                                // the Clear button.
                                SubFilterProduct(shared.getMainFilterID(),false);

                            }
                            shared.setTempCategoryFilterId(shared.getMainCategoryFilterId());

                        }
                    } else {
                        // A success value other than 1 is treated as "no filters" and only shows
                        // the empty-text label.
                        lblShowEmptyTextFilter.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    lblShowEmptyTextFilter.setVisibility(View.VISIBLE);
                }
            }
        }, error -> {
            // A network or server error leaves the lists empty and shows the empty-text label.
            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            pDialog.dismiss();
            lblShowEmptyTextFilter.setVisibility(View.VISIBLE);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The category sent as "catid" is read from Shared.
                params.put("catid", shared.getMainCategoryFilterId());
                Log.d("URL ", params.toString());
                return params;
            }
        };
        // Uses the long-timeout policy set up in the fields.
        reqFilters.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(reqFilters);
    }

    @Override
    public void onBackPressed() {
        // Turns the filter flag off before the activity closes, whether leaving through Back or
        // the close icon.
        shared.setISFilter(false);
        super.onBackPressed();
    }


    /**
     * Fills the right-hand list for one main filter: from its saved "FilterData_" array when one
     * exists, otherwise from the cached server data through getSubCat.
     */
    public void SubFilterProduct(String MainFilterID,boolean isSpecificUpdate) {

        if (!shared.getString("FilterData_" + MainFilterID, "").equalsIgnoreCase("")) {

            ArrayList<SubFilterModelClass> subFilterList;
            subFilterList= new ArrayList<>();
            SubFilterModelClass subFilterModelClass;

            try {
                // Each saved entry must have filterID, filterName and isSelected keys; a missing
                // key throws and the list is left as it was.
                JSONArray subFilterData = new JSONArray(shared.getString("FilterData_" + MainFilterID, "[{}]"));

                for (int i = 0; i < subFilterData.length(); i++) {
                    JSONObject object = subFilterData.getJSONObject(i);
                    subFilterModelClass= new SubFilterModelClass();

                    subFilterModelClass.setFilterID(object.getString("filterID"));
                    subFilterModelClass.setFilterName(object.getString("filterName"));
                    subFilterModelClass.setSelected(object.getBoolean("isSelected"));
                    subFilterModelClass.setMainFilterID(MainFilterID);
                    subFilterList.add(subFilterModelClass);
                }
                    // A new adapter is built on a local list, not the subFilterList field, and
                    // replaces the one shown.
                    subFilterAdapter = new SubFilterAdapter(context, subFilterList, FilterActivity.this, MainFilterID);
                    LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    filter_value_listview.setLayoutManager(mLayoutManager2);
                    filter_value_listview.setAdapter(subFilterAdapter);
                    subFilterAdapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // No saved choices for this main filter, so the list is built fresh from the cached
            // server response with nothing checked.
            getSubCat(MainFilterID);
        }

    }


    /**
     * Builds the sub-filter list for one main filter from the cached "mainFilter" array, with
     * every item unchecked.
     */
    void getSubCat(String MainFilterID) {
        try {
            // With no cached array the default "[{}]" gives one empty object, whose
            // getString("id") throws; the catch then leaves the list unchanged.
            JSONArray mainFilter = new JSONArray(shared.getString("mainFilter", "[{}]"));
            // Clears the shared field list in place before refilling it.
            subFilterList.clear();

            for (int i = 0; i < mainFilter.length(); i++) {

                JSONObject mainFilterItem = mainFilter.getJSONObject(i);
                // Matches the id exactly (case-sensitive), unlike the equalsIgnoreCase checks used
                // on saved filter ids.
                if (mainFilterItem.getString("id").contentEquals(MainFilterID)) {
                    JSONObject jsonObject = mainFilterItem.getJSONObject("sub_filters");

                    // The list is rebuilt only when the sub-filter block reports success 1;
                    // otherwise the old adapter stays on screen.
                    if (jsonObject.getInt("success") == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject subCatObject = jsonArray.getJSONObject(j);

                            SubFilterModelClass subFilterModelClass = new SubFilterModelClass();
                            subFilterModelClass.setFilterName(subCatObject.getString("name"));
                            subFilterModelClass.setFilterID(subCatObject.getString("id"));
                            // Every item starts unchecked, read back through a new JSON object.
                            JSONObject countJson = new JSONObject();
                            countJson.put("isSelected", false);
                            subFilterModelClass.setSelected(countJson.optBoolean("isSelected"));

                            subFilterList.add(subFilterModelClass);
                        }

                        // These models carry no main filter id of their own, so the id is handed
                        // to the adapter instead.
                        subFilterAdapter = new SubFilterAdapter(context, subFilterList, FilterActivity.this, MainFilterID);
                        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        filter_value_listview.setLayoutManager(mLayoutManager2);
                        filter_value_listview.setAdapter(subFilterAdapter);
                        subFilterAdapter.notifyDataSetChanged();


                    }
                }



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
