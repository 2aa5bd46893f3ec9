/*
 * Displays a category screen that first shows a two-column grid of subcategories, taken from the
 * launching intent or fetched from the home-category endpoint, with an optional horizontal banner
 * strip above it. Pressing the list or grid icon swaps in a product adapter and hooks its
 * load-more callback. That callback posts paged requests to the product-list endpoint, appends the
 * parsed products to mProductList, then copies the next slice into mTempProductList for display.
 * The toolbar search box sends a request on every keystroke and fills an autocomplete dropdown
 * from the name matches. Location, category, sort fields and FilterActivity's static filter data
 * are read only when each request builds its parameters, and a connectivity observer shows an
 * offline panel and restarts the activity when the connection returns.
 */
package melmeno.co.in.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.ProductListAdapter;
import melmeno.co.in.Adapter.SearchListingNewAdapter;
import melmeno.co.in.Adapter.ShopByCategorySubAdapter;
import melmeno.co.in.Adapter.ShopbannerAdapter;
import melmeno.co.in.Interface.OnLoadMoreListener;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.Pojo.ShopBannerClass;
import melmeno.co.in.Pojo.ShopByCategorySubClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.EndlessScrollListener;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.Shared;
import melmeno.co.in.Utils.observers.ConnectionStateMonitor;

/**
 * Implements ItemClickListener so the product adapters created by the list and grid buttons can
 * report row taps back through itemClicked.
 */
public class CategoryListActivity extends AppCompatActivity implements ItemClickListener{
    //Variable Declaration
    public static boolean loading;
    private Context mContext;
    TextView textCartItemCount,textNotificationItemCount;
    /**
     * Badge counts copied from Shared whenever the options menu is built; setupBadge displays them
     * capped at 99.
     */
    int mCartItemCount = 0,mNotificationItemCount = 0;
    /**
     * cat_id and srch come from intent extras and are set to "" when absent; order_name and
     * order_by are sent as ord_name and ord_by with every product-list request.
     */
    private String cat_id="",order_name="",inquiry_button="",order_by="",srch="";
    /**
     * When true, each page returned by load-more is reversed inside mProductList before any of it
     * is copied for display.
     */
    private boolean reverarray = false;
    /**
     * ofstr is the offset sent with the next load-more request and grows by ofend after each
     * response, so successive requests send 0, 4, 8 and so on.
     */
    private int cartcount=0,notificationcount=0,ofstr=0,ofend=4;
    /**
     * staticLimit caps how many products one load-more response copies from mProductList into
     * mTempProductList.
     */
    private int total_prods=0,staticOffset, staticLimit = 4;
    private int start;
    String startDate = "";
    String endDate = "";
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int visibleThreshold = 4;
    private int lastVisibleItem = 0;
    private int totalItemCount = 0;
    String strRemaining ="";
    long milliseconds = 0;
    long startTime = 0,diff = 0;
    SearchView.SearchAutoComplete searchAutoComplete = null;
    CharSequence searchValue = "";
    Boolean onResume = false;
    // 1 = filter by city, 2 = filter by pincode, 0 = no location filter
    int pincode_city = 0;
    /**
     * Subcategories shown in the grid; filled from the SUB_CATE_ARRAYLIST extra, or replaced by
     * the parsed server list in AppCategory when that extra list is empty.
     */
    private ArrayList<ShopByCategorySubClass> shopByCategorySubClasses = new ArrayList<>();
    private ArrayList<ShopBannerClass> shopBannerClasses = new ArrayList<>();

    private ProductListAdapter adapter;
    private ShopByCategorySubAdapter shopByCategorySubAdapter;
    private ShopbannerAdapter shopbannerAdapter;

    private GridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    int socketTimeout = 100000;
    /**
     * Shared by all three requests: a 100,000 ms timeout and one retry, and with a backoff
     * multiplier of 1.0 Volley doubles the retry's timeout to 200,000 ms.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            1,
            1.0f);
    /**
     * Backs the search autocomplete; dropdown positions index this list, so it must stay the list
     * the current dropdown adapter was built from.
     */
    private ArrayList<ProductListModelClass> mSearchProductList = new ArrayList<>();
    /**
     * mProductList accumulates every product fetched by load-more, while mTempProductList holds
     * the leading part of it that the product adapter shows when no data_type extra is set.
     */
    private ArrayList<ProductListModelClass> mProductList = new ArrayList<>();
    private ArrayList<ProductListModelClass> mTempProductList = new ArrayList<>();
    private Shared shared;
    protected Handler handler;
    @BindView(R.id.spin_kit) SpinKitView spinKit;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    @BindView(R.id.listviewproductlist)
    RecyclerView listviewproductlist;

    @BindView(R.id.toolbarproductlist)
    Toolbar toolbarproductlist;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.txtRemainingTime)
    TextView txtRemainingTime;
    @BindView(R.id.list_product)
    ImageView list_product;
    @BindView(R.id.grid_product)
    ImageView grid_product;
    @BindView(R.id.btnFilter)
    LinearLayout btnFilter;
    @BindView(R.id.btnOrderBy)
    LinearLayout btnOrderBy;
    @BindView(R.id.no_record_found)
    RelativeLayout no_record_found;
    @BindView(R.id.no_internet)
    RelativeLayout no_internet;
    @BindView(R.id.deal_banners)
    RecyclerView dealBanners;
    @BindView(R.id.lbl_del_banners)
    TextView lblDelBanners;
    @BindView(R.id.lay_deal_banners)
    LinearLayout layDealBanners;
    private ProgressBar progressBar;
    private ProgressBar LoadMorePgr;
    CountDownTimer mCountDownTimer;


    /**
     * Starts true so the first "connected" callback does not restart the screen; only
     * onNetworkLost sets it false.
     */
    boolean network_flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_list);
        mContext = this;

        shared = new Shared(mContext);
        // Binding must come first, since the observer, banner and toolbar setup below all touch
        // @BindView fields.
        ButterKnife.bind(CategoryListActivity.this);
        ConnectionStateMonitor connectionStateMonitor = new ConnectionStateMonitor(mContext);
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (isConnected) {
                    onNetworkAvailable();
                } else {
                    onNetworkLost();
                }
            }
        });
        // The "**" key path matches every layer, so the whole Lottie animation is painted in
        // colorPrimary; SRC_ATOP keeps each layer's own shape and transparency.
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );
        // The subcategory list is expected as a serializable ArrayList under SUB_CATE_ARRAYLIST;
        // AppProductList later decides from its size whether a server fetch is needed.
        Bundle extras = getIntent().getExtras();
        shopByCategorySubClasses = (ArrayList<ShopByCategorySubClass>) extras.getSerializable("SUB_CATE_ARRAYLIST");
        // The banner strip is shown only when the cat3 banner flag is "1" and the banner extra
        // holds at least one entry; in every other case the whole banner section is hidden.
        if (shared.getCat3BannerOnOff().equalsIgnoreCase("1")){
            shopBannerClasses = (ArrayList<ShopBannerClass>) extras.getSerializable("SUB_CATE_BANNERS");
            if (shopBannerClasses != null && shopBannerClasses.size() > 0){
                shopbannerAdapter = new ShopbannerAdapter(mContext,shopBannerClasses);
                dealBanners.setHasFixedSize(true);
                dealBanners.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                dealBanners.setAdapter(shopbannerAdapter);
            }else {
                layDealBanners.setVisibility(View.GONE);
            }
        }else {
            layDealBanners.setVisibility(View.GONE);
        }

        loading = false;

        setSupportActionBar(toolbarproductlist);
        btnOrderBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering right before opening ties the context menu to btnOrderBy, so a plain
                // tap opens the sort menu just as a long press would.
                registerForContextMenu(btnOrderBy);
                openContextMenu(btnOrderBy);
            }
        });
        // City wins when both switches are on: pincode-wise "1" with city-wise "1" gives 1,
        // pincode-wise alone gives 2, and neither leaves 0 so requests carry no location.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")){
            if (shared.getCityWise().equalsIgnoreCase("1")) {
                pincode_city = 1;
            }else {
                pincode_city =2;
            }
        }
        registerForContextMenu(btnOrderBy);
        handler = new Handler();
        // Must run after binding and after pincode_city is set, because it can start AppCategory,
        // whose request parameters depend on the location mode.
        reference();
    }

    void reference() {
        // A non-empty data_type marks a special listing: the remaining-time label is shown, the
        // filter button is hidden, subcategories are not loaded and load-more sends nothing.
        if(getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty())
        {
            txtRemainingTime.setVisibility(View.VISIBLE);
        }
        else {
            txtRemainingTime.setVisibility(View.GONE);
        }
        cat_id = getIntent().getStringExtra("cat_id");
        reverarray = getIntent().getBooleanExtra("reverarray",false);
        srch = getIntent().getStringExtra("srch");
        if(srch==null){
            srch = "";
        }
        if(cat_id == null){
            cat_id = "";
        }
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        LoadMorePgr = findViewById(R.id.LoadMorePgr);
        progressBar = findViewById(R.id.progressBar);
        // Built here but not attached; the recycler only receives a layout manager from
        // AppProductList, AppCategory or the list and grid buttons.
        int noOfColumns = Constant.calculateNoOfColumns(getApplicationContext());
        layoutManager = new GridLayoutManager(mContext, noOfColumns);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            btnFilter.setVisibility(View.GONE);
        }else {
            AppProductList(0);
        }


        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CategoryListActivity.this, FilterActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The stored view type starts from the app's list-layout setting, "1" when that setting is
        // "1" and "0" otherwise; the list and grid buttons overwrite it later.
        if (shared.getAppListLayout().equalsIgnoreCase("1")){
            shared.setViewType("1");
        }else {
            shared.setViewType("0");
        }


        list_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while list_product's tag is "list"; it switches to one column,
                // highlights the list icon, dims the grid icon and retags grid_product as "grid"
                // so the grid button responds next.
                if (list_product.getTag().toString().contentEquals("list")) {
                    shared.setViewType("1");
                    list_product.setColorFilter(ContextCompat.getColor(CategoryListActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(CategoryListActivity.this, R.color.light_white), PorterDuff.Mode.MULTIPLY);

                    grid_product.setTag("grid");
                    layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    listviewproductlist.setLayoutManager(layoutManager);
                    // The new product adapter replaces the subcategory adapter; data_type listings
                    // bind mProductList directly, all others bind the growing mTempProductList.
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(getApplicationContext(), mProductList);
                    }else {
                        adapter = new ProductListAdapter(getApplicationContext(), mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(CategoryListActivity.this);
                    // LoadAdapter has to follow the adapter creation because it registers the
                    // load-more listener on this new adapter instance, not on any earlier one.
                    LoadAdapter();
                }
            }
        });


        grid_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while grid_product's tag is "grid", which the list button sets; after
                // switching to two columns the tag becomes "list", so further grid taps are
                // ignored until list is pressed again.
                if (grid_product.getTag().toString().contentEquals("grid")) {
                    shared.setViewType("0");
                    list_product.setColorFilter(ContextCompat.getColor(CategoryListActivity.this, R.color.light_white), PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(CategoryListActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

                    grid_product.setTag("list");
                    layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    listviewproductlist.setLayoutManager(layoutManager);
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(getApplicationContext(), mProductList);
                    }else {
                        adapter = new ProductListAdapter(getApplicationContext(), mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(CategoryListActivity.this);
                    LoadAdapter();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu makes onCreateOptionsMenu reread the cart and notification totals
        // from Shared, so badges reflect changes made on other screens.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_cart:
                // DIRECT_CHECKOUT "0" opens the cart; any other value sends the user straight to
                // checkout.
                if (shared.getDIRECT_CHECKOUT().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent_al = new Intent(this, CheckoutActivity.class);
                    intent_al.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_al);
                }
                return true;
            case R.id.misearchproduct:
                Intent iintent = new Intent(this, SearchActivity.class);
                iintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iintent);
                // The search item breaks out to super instead of returning true like the cart item
                // does.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main_menu, menu);


            final MenuItem menuItem = menu.findItem(R.id.action_cart);
            textCartItemCount = menuItem.getActionView().findViewById(R.id.cart_badge);
            // Menu items with a custom action view do not deliver taps through the menu callback
            // themselves, so the view forwards its clicks into onOptionsItemSelected.
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }
            });
            // An empty stored total keeps the previous count; a non-numeric value throws
            // NumberFormatException, caught at the bottom, which skips the rest of the setup
            // including the search view.
            if (!shared.getCartTotalValue().contentEquals("")) {
                cartcount = Integer.parseInt(shared.getCartTotalValue());
                mCartItemCount = cartcount;
            }


            final MenuItem alertMenuItem = menu.findItem(R.id.action_notifications);
            textNotificationItemCount = alertMenuItem.getActionView().findViewById(R.id.notification_badge);
            // The notification item has no case in onOptionsItemSelected, so its clicks reach only
            // the superclass handling.
            alertMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(alertMenuItem);
                }
            });
            mNotificationItemCount = shared.getNotifocationTotalValue();
            notificationcount = mNotificationItemCount;

            setupBadge();
            SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint("Search for Products..");
            // set the components to be searchable with search manager
            searchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));

            // search_src_text is the SearchView's own text field, reached directly to set its
            // colour and attach the dropdown, keystroke and editor listeners.
            searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            int textColor = Color.BLACK;
            searchAutoComplete.setTextColor(textColor);
            searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i1 = new Intent(CategoryListActivity.this, ProductDetailActivity.class);
                    i1.putExtra("prod_id", mSearchProductList.get(position).getId());
                    startActivity(i1);
                }
            });
            searchAutoComplete.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Every keystroke sends a new request; an emptied field still sends one, and its
                // response clears the dropdown.
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    searchValue = s;
                    AppSearchProductList(0, searchValue.toString());
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The submitted text is stored in srch, which later load-more requests send;
                    // AppProductList itself only reloads the subcategory grid.
                    srch = query;
                    AppProductList(0);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Returning false leaves the SearchView's default handling of text changes in
                    // place.
                    return false;
                }

            });

            searchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's search action opens ProductListActivity with the typed text
                    // rather than filtering this screen, and returns true to consume the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        Intent intent = new Intent(mContext, ProductListActivity.class);
                        intent.putExtra("srch", v.getText().toString());
                        mContext.startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true even when setup threw part way, so the menu is still shown.
        return true;
    }

    /**
     * Hides a badge when its count is zero and otherwise shows the count capped at 99, so a cart
     * of 150 items reads "99"; visibility is changed only when it differs.
     */
    private void setupBadge() {
        // The cart badge is null until onCreateOptionsMenu has run.
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mNotificationItemCount == 0) {
            if (textNotificationItemCount.getVisibility() != View.GONE) {
                textNotificationItemCount.setVisibility(View.GONE);
            }
        } else {
            textNotificationItemCount.setText(String.valueOf(Math.min(mNotificationItemCount, 99)));
            if (textNotificationItemCount.getVisibility() != View.VISIBLE) {
                textNotificationItemCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With subcategories supplied by the intent it shows them in a two-column grid; with an empty
     * list it fetches them from the server through AppCategory.
     */
    void AppProductList(int offset) {
        try {

            if (shopByCategorySubClasses.size() > 0) {
                shopByCategorySubAdapter = new ShopByCategorySubAdapter(mContext,shopByCategorySubClasses);
                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                listviewproductlist.setLayoutManager(layoutManager);
                listviewproductlist.setAdapter(shopByCategorySubAdapter);
            }else {
                AppCategory();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the home-category endpoint and, on success 1, replaces the subcategory list with
     * the Gson-parsed "data" array and shows it in a two-column grid; other success values, JSON
     * errors and network errors leave the screen as it was.
     */
    private void AppCategory() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_HOME_CATEGORY, new Response.Listener<String>() {
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        shopByCategorySubClasses.clear();
                        Gson gson = new Gson();
                        String SubCategoryData = jObj.getString("data");
                        Type listType = new TypeToken<ArrayList<ShopByCategorySubClass>>() {
                        }.getType();
                        // "data" must be a JSON array of objects whose fields match
                        // ShopByCategorySubClass.
                        shopByCategorySubClasses = gson.fromJson(SubCategoryData, listType);
                        try{
                            // An empty parsed array leaves the previous adapter, if any, on
                            // screen.
                            if (shopByCategorySubClasses.size()>0){
                                shopByCategorySubAdapter = new ShopByCategorySubAdapter(mContext,shopByCategorySubClasses);
                                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                listviewproductlist.setLayoutManager(layoutManager);
                                listviewproductlist.setAdapter(shopByCategorySubAdapter);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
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
            // Volley calls getParams when it builds the request body, so the location and category
            // values are read at send time; blank stored values are left out rather than sent
            // empty.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (pincode_city==2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                }else if (pincode_city==1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }
                if (!cat_id.equalsIgnoreCase("")){
                    params.put("cat_id",cat_id);
                }


                Log.d("URL ", params.toString());
                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void itemClicked(View view, int position) {
        // Positions from the product adapter are used against mProductList; since the shown list
        // copies it in order from index 0, the same position names the same product.
        ProductListModelClass p = mProductList.get(position);
        Intent i = new Intent(CategoryListActivity.this, ProductDetailActivity.class);
        // Start and end dates are attached only for data_type listings.
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            i.putExtra("start_date", startDate);
            i.putExtra("end_date", endDate);
        }
        i.putExtra("prod_id", p.getId());
        startActivity(i);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Sort By");
        // All five entries share group 0, the view's id and order 0, so they appear in insertion
        // order and can be told apart only by their titles.
        menu.add(0, v.getId(), 0, "New Arrival");//groupId, itemId, order, title

        menu.add(0, v.getId(), 0, "Name: A-Z");
        menu.add(0, v.getId(), 0, "Name: Z-A");
        menu.add(0, v.getId(), 0, "Price -- Low To High");
        menu.add(0, v.getId(), 0, "Price -- High To Low");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    private void loadData() {
        staticLimit = mProductList.size();
        for (int i = staticOffset; i < staticLimit; i++) {
            mTempProductList.add(mProductList.get(i));
        }
    }


    /**
     * Registers the load-more callback on the current product adapter; each callback sends one
     * product-list request, except on data_type listings where it does nothing.
     */
    private void LoadAdapter() {
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("DevTag", "onLoadMore: dsfadsfdsf");
                if(!(getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty())) {
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            ConfigApi.API_APP_PRODUCT_LIST, new Response.Listener<String>() {
                        public void onResponse(String response) {

                            animationView.setVisibility(View.GONE);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                int success = jObj.getInt("success");
                                if (success == 1) {
                                    animationView.setVisibility(View.GONE);

                                    JSONArray jArray = jObj.getJSONArray("data");
                                    // Records where this response's products begin in
                                    // mProductList, so the reversal below touches only this page.
                                    int pageStart = mProductList.size();
                                    // The response is a list of categories, each with a nested
                                    // "products" object; only categories whose nested success is 1
                                    // contribute, and each product takes a non-empty
                                    // featured_image over image.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jobj = jArray.getJSONObject(i);
                                        String cat_name = jobj.getString("name");

                                        JSONObject json_product = jobj.getJSONObject("products");
                                        int success_product = json_product.getInt("success");
                                        if (success_product == 1) {
                                            JSONArray productArray = json_product.getJSONArray("data");
                                            if (productArray.length() > 0) {
                                                for (int j = 0; j < productArray.length(); j++) {
                                                    JSONObject obj = productArray.getJSONObject(j);
                                                    ProductListModelClass model = new ProductListModelClass();
                                                    model.setName(obj.getString("name"));
                                                    model.setId(obj.getString("id"));
                                                    model.setPrice(obj.getString("price"));
                                                    model.setSprice(obj.getString("sprice"));
                                                    if (obj.has("featured_image") && !obj.getString("featured_image").isEmpty()) {
                                                        model.setImage(obj.getString("featured_image"));
                                                    }
                                                    else {
                                                        model.setImage(obj.getString("image"));
                                                    }
                                                    mProductList.add(model);
                                                }
                                            } else {
                                                animationView.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    int rsp = mProductList.size();
                                    if (reverarray) {
                                        // Only the page just received is reversed, so the rows
                                        // already shown keep their places and positions in the
                                        // shown list still index this list.
                                        Collections.reverse(mProductList.subList(pageStart, mProductList.size()));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The offset advances by the page size after any response, including
                            // one that failed to parse or had success other than 1; only the error
                            // listener leaves it unchanged.
                            ofstr = ofstr + ofend;
                            // Copies the next slice for display: with 4 shown, staticLimit 4 and
                            // 10 fetched, end is 8 and indices 4 to 7 are copied; with only 6
                            // fetched, end is capped at 6.
                            int index = mTempProductList.size();
                            int end = index + staticLimit;
                            if (end > mProductList.size()) {
                                end = mProductList.size();
                            }
                            for (; index < end; index++) {
                                mTempProductList.add(mProductList.get(index));

                                // Each copied row is announced separately, so the adapter animates
                                // insertions instead of rebinding the whole list.
                                adapter.notifyItemInserted(mTempProductList.size() - 1);
                            }

                            // Tells the adapter this load has finished so it can issue its next
                            // load-more callback.
                            adapter.setLoaded();
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                            animationView.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // The category id is sent only when there is no search text; a search
                            // request sends srch without a category.
                            if (srch.contentEquals("")) {
                                params.put("cat_id", shared.getCatID());
                            }
                            params.put("ofstr", String.valueOf(ofstr));
                            params.put("ofend", String.valueOf(ofend));
                            params.put("srch", srch);
                            params.put("ord_name", order_name);
                            params.put("ord_by", order_by);

                            if(FilterActivity.aarFinalFilterData.toString().contentEquals("[]")){
                                FilterActivity.aarFinalFilterData.toString().replace("[]","");
                            }
                            // Filters are sent as the string form of FilterActivity's static
                            // filter data, read at send time so choices made in FilterActivity
                            // apply to the next page.
                            params.put("filters",FilterActivity.aarFinalFilterData.toString());
                            // The location key follows pincode_city, and a blank stored pincode or
                            // city is left out.
                            if (pincode_city==2) {
                                if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                                    params.put("pincode", shared.getGloblePincode());
                                }
                            }else if (pincode_city==1) {
                                if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                                    params.put("citi_name", shared.getGlobleCity());
                                }
                            }

                            return params;
                        }

                    };
                    // Adding request to request queue
                    strReq.setRetryPolicy(policy);
                    AppController.getInstance().addToRequestQueue(strReq);
                }
            }

        });
    }

    /**
     * Requests the first five results (ofstr 0, ofend 5) for the typed text, then keeps only
     * products whose name contains that text ignoring case, so "tea" matches "Green Tea".
     */
    void AppSearchProductList(int offset, String searchValue) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_PRODUCT_LIST, new Response.Listener<String>() {
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response.toString());

                try {
                    // Cleared before parsing so results from an earlier keystroke never mix with
                    // this response.
                    mSearchProductList.clear();
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    if (success == 1) {
                        JSONArray jArray = jObj.getJSONArray("data");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jobj = jArray.getJSONObject(i);
                            String cat_name = jobj.getString("name");

                            JSONObject json_product = jobj.getJSONObject("products");
                            int success_product = json_product.getInt("success");
                            if (success_product == 1) {
                                JSONArray productArray = json_product.getJSONArray("data");
                                if (productArray.length() > 0) {
                                    for (int j = 0; j < productArray.length(); j++) {
                                        JSONObject obj = productArray.getJSONObject(j);
                                        if (obj.getString("name").toLowerCase().contains(searchValue.toLowerCase())) {
                                            ProductListModelClass model = new ProductListModelClass();
                                            model.setName(obj.getString("name"));
                                            model.setId(obj.getString("id"));
                                            model.setPrice(obj.getString("price"));
                                            model.setSprice(obj.getString("sprice"));
                                            if (obj.has("featured_image") && !obj.getString("featured_image").isEmpty()) {
                                                model.setImage(obj.getString("featured_image"));
                                            }
                                            else {
                                                model.setImage(obj.getString("image"));
                                            }
                                            mSearchProductList.add(model);
                                        }
                                    }
                                }
                            }
                        }
                        // A blank or whitespace-only query empties the results, which makes the
                        // code below dismiss the dropdown.
                        if (searchValue.toString().trim().isEmpty()) {
                            mSearchProductList.clear();
                        }
                        // A fresh adapter is built for each response so the dropdown positions
                        // always match the current mSearchProductList.
                        SearchListingNewAdapter adapter = new SearchListingNewAdapter(mContext, R.layout.activity_product_detail, R.id.txtproductname_for_grid, mSearchProductList);
                        searchAutoComplete.setAdapter(adapter);

                        if (mSearchProductList.size() > 0) {
                            searchAutoComplete.showDropDown();
                        }else {
                            searchAutoComplete.dismissDropDown();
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
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The suggestion request always asks for the first page of five, independent of
                // the load-more offset fields.
                params.put("ofstr", "0");
                params.put("ofend", "5");
                params.put("srch", searchValue);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);

                if(FilterActivity.aarFinalFilterData.toString().contentEquals("[]")){
                    FilterActivity.aarFinalFilterData.toString().replace("[]","");
                }
                params.put("filters",FilterActivity.aarFinalFilterData.toString());
                if (pincode_city==2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                }else if (pincode_city==1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Shows the offline panel and records the loss so the next connected callback restarts the
     * screen.
     */
    protected void onNetworkLost() {
        no_internet.setVisibility(View.VISIBLE);
        network_flag = false;
    }

    protected void onNetworkAvailable() {
        no_internet.setVisibility(View.GONE);
        // Restarts only after a recorded loss: finishing and relaunching the same intent, with
        // transition animations suppressed, rebuilds the screen from its original extras.
        if (!network_flag) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

            network_flag = true;
        }
    }
}
