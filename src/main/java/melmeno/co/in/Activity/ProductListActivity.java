/*
 * Shows a product list for a category, search term, brand or vendor. When the launching intent
 * carries a non-empty data_type, it shows a deal list with a countdown instead. onCreate first
 * fetches the user's cart into mShoppingCart, and only when that request ends does reference()
 * read the intent and send the first list request, so each parsed product can be matched with its
 * cart row. Replies fill mProductList, and in normal mode the rows are copied into
 * mTempProductList for the adapter; scrolling near the end fetches the next ofstr window. Row
 * buttons add, step or remove cart rows through further requests, while Shared holds the token,
 * feature switches and cart totals.
 */
package melmeno.co.in.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.ProductListAdapter;
import melmeno.co.in.Adapter.SearchListingNewAdapter;
import melmeno.co.in.Adapter.ShopbannerAdapter;
import melmeno.co.in.Fragment.AttributeSpinnerFragment;
import melmeno.co.in.Interface.OnLoadMoreListener;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.ProductListAttributesClass;
import melmeno.co.in.Pojo.ProductListModelClass;
import melmeno.co.in.Pojo.ShopBannerClass;
import melmeno.co.in.Pojo.ShoppingCartModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.EndlessScrollListener;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;
import melmeno.co.in.Utils.observers.ConnectionStateMonitor;

/**
 * Implements ItemClickListener, so the row adapter reports add, plus, minus and row taps to
 * itemClicked. It also implements AttributeSpinnerFragment.OnDataPass, so an option picked in the
 * spinner fragment reaches onDataPass. Most state lives in fields shared by the request callbacks:
 * the paging window, sort order, search term and cart list all feed the next request's getParams.
 * Volley reads getParams when it sends a request, not when the request is queued, so a field
 * changed in between is what goes out.
 */
public class ProductListActivity extends AppCompatActivity implements ItemClickListener, AttributeSpinnerFragment.OnDataPass {

    /**
     * Activity context that every adapter, dialog and request here is built with.
     */
    private Context mContext;
    /**
     * Stored app settings: feature switches such as PROD_MIN_MAX_ON and ProdWithVari, the login
     * token and user id, the current category and the cart totals that other screens read.
     */
    private Shared shared;

    @BindView(R.id.listviewproductlist)
    RecyclerView listviewproductlist;

    //    Product Attribute Data
    public static ArrayList<ProductListModelClass> mProductList = new ArrayList<>();

    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    @BindView(R.id.toolbarproductlist)
    Toolbar toolbarproductlist;

    /**
     * Sort button: a tap opens the sort dialog built in onCreate, and a long press opens the same
     * choices as a context menu.
     */
    @BindView(R.id.btnOrderBy)
    LinearLayout btnOrderBy;

    @BindView(R.id.list_product)
    ImageView list_product;

    @BindView(R.id.grid_product)
    ImageView grid_product;

    /**
     * Opens FilterActivity. It is hidden in deal mode, because deal requests send no filters.
     */
    @BindView(R.id.btnFilter)
    LinearLayout btnFilter;

    /**
     * Rebuilt after every list response and every layout toggle. The load-more listener is set on
     * the adapter object itself, so LoadAdapter must run again after each rebuild or scrolling
     * stops fetching pages.
     */
    private ProductListAdapter adapter;
    /**
     * Cart and notification counts that onCreateOptionsMenu copies from Shared. setupBadge then
     * shows each one on its toolbar badge.
     */
    int mCartItemCount = 0;
    int mNotificationItemCount = 0;
    TextView textCartItemCount;
    TextView textNotificationItemCount;

    /**
     * Index of the sort choice last made in the dialog, starting at 0 (New Arrival), so the dialog
     * reopens with that choice checked. A choice made in the long-press context menu does not
     * change it.
     */
    int mainCheckedItem = 0;
    /**
     * Grid manager for the product list: two columns when the stored view type is "0", one column
     * otherwise. The scroll listener reads its item count and last visible position, so it must be
     * the manager attached to listviewproductlist.
     */
    private GridLayoutManager layoutManager;

    /**
     * Category sent as cat_id. An empty value means the intent carried none, and the request then
     * falls back to the category stored in Shared.
     */
    private String cat_id = "";
    /**
     * A non-empty brand_id is sent as a parameter and keeps cat_id out of the request.
     */
    private String brand_id = "";
    /**
     * Taken from the intent's reverarray extra. When it is true, each reply's products are
     * reversed before display; load-more reverses only the new page.
     */
    private boolean reverarray = false;
    /**
     * Policy shared by every request here: the first attempt times out after 100000 ms and one
     * retry is allowed. The backoff multiplier of 1.0 doubles the retry's timeout to 200 s before
     * the error listener runs.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    /**
     * Suggestions for the search box. The suggestion adapter is built on this same list, so
     * drop-down positions equal its indexes, and the suggestion click looks entries up by
     * position.
     */
    private ArrayList<ProductListModelClass> mSearchProductList = new ArrayList<>();
    /**
     * Rows actually handed to the adapter in normal (non-deal) mode. loadData fills it after the
     * first page and load-more appends later rows, so it can lag behind mProductList.
     */
    private ArrayList<ProductListModelClass> mTempProductList = new ArrayList<>();
    /**
     * Banner entries passed in through the SUB_CATE_BANNERS extra and shown in the horizontal
     * dealBanners row.
     */
    private ArrayList<ShopBannerClass> shopBannerClasses = new ArrayList<>();
    /**
     * Sort field sent as ord_name, with order_by sent as ord_by. Both are "" for New Arrival;
     * otherwise the field is name, price or trending, paired with asc or desc.
     */
    private String order_name = "";
    private String inquiry_button = "";
    private String order_by = "";
    /**
     * Search term sent as srch. A non-empty term also keeps cat_id out of the request.
     */
    private String srch = "";
    private int cartcount = 0;
    private int notificationcount = 0;
    /**
     * Paging window sent as ofstr and ofend. ofstr is reset to 0 on each fresh load and grows by
     * ofend (4) after each page reply, so the offsets go 0, then 4, then 8.
     */
    private int ofstr = 0;
    private int ofend = 4;
    private int total_prods = 0;
    /**
     * loadData copies mProductList from staticOffset, which stays 0, up to staticLimit. After the
     * first page, staticLimit holds that page's size, and load-more uses it as the most rows to
     * append per reply.
     */
    private int staticOffset = 0;

    private int staticLimit = 4;

    @BindView(R.id.deal_banners)
    RecyclerView dealBanners;
    @BindView(R.id.lay_deal_banners)
    LinearLayout layDealBanners;
    @BindView(R.id.lbl_del_banners)
    TextView lblDelBanners;

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * Loading animation, shown while the cart and list requests are pending and hidden in their
     * listeners.
     */
    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    @BindView(R.id.no_internet)
    RelativeLayout no_internet;
    /**
     * Shown when a list reply has success 0 or no products. None of these handlers hides it again.
     */
    @BindView(R.id.no_record_found)
    RelativeLayout no_record_found;

    private ShopbannerAdapter shopbannerAdapter;
    protected Handler handler;

    private ProgressBar LoadMorePgr;
    private ProgressBar progressBar;
    private EndlessScrollListener scrollListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Distance in rows from the end of the list at which the scroll listener asks for the next
     * page.
     */
    private int visibleThreshold = 4;
    private int lastVisibleItem = 0, totalItemCount = 0;
    /**
     * Static gate checked by the scroll listener: once it is true, further scrolling does not call
     * onLoadMore again.
     */
    public static boolean loading = false;
    /**
     * Deal start and end dates from the deal reply, as yyyy-MM-dd strings. When a row is opened in
     * deal mode, they go with it to the detail screen.
     */
    String startDate = "", endDate = "";
    /**
     * Deal countdown line. It is visible only in deal mode and only while the current date lies
     * inside the deal dates.
     */
    @BindView(R.id.txtRemainingTime)
    TextView txtRemainingTime;

    /**
     * Countdown text, rebuilt from empty on every timer tick.
     */
    String strRemaining = "";
    /**
     * Epoch milliseconds of midnight at the start of the deal's end date, parsed in the device's
     * time zone.
     */
    long milliseconds = 0;
    long startTime = 0;
    long diff = 0;

    /**
     * At most one countdown runs: a new deal reply cancels the previous timer and onDestroy
     * cancels the last one, so no tick writes to the views after the activity is gone.
     */
    CountDownTimer mCountDownTimer;

    //    SearchAutoComplete
    SearchView.SearchAutoComplete searchAutoComplete = null;
    CharSequence searchValue = "";
    /**
     * The user's cart rows, as returned by the cart API. Product parsing reads this list to mark
     * rows already in the cart, and the plus and minus buttons change its entries in place. It
     * must be filled before the first list reply for that marking to see it, which the call order
     * in onCreate ensures.
     */
    private ArrayList<ShoppingCartModelClass> mShoppingCart;

    /**
     * False until the first onResume; onResume uses it to tell the first resume from later ones.
     */
    Boolean onResume = false;
    /**
     * Which location parameter the requests carry: 1 sends the stored city, 2 the stored pincode,
     * and 0 sends neither.
     */
    int pincode_city = 0;

    /**
     * Vendor sent as vendor_id when it is non-empty; like srch and brand_id, it keeps cat_id out
     * of the request.
     */
    String vendor_id = "";

    /**
     * Sets up the views, connectivity watching, banners and sort controls, then starts the cart
     * fetch. The product list is not requested here: AppShoppingCart calls reference() once its
     * reply or error arrives, and reference() sends the first list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        mContext = ProductListActivity.this;
        shared = new Shared(mContext);
        ButterKnife.bind(this);

        // A false value shows the no-internet panel. A true value hides it and, if a loss was seen
        // before, restarts the screen (see onNetworkAvailable).
        ConnectionStateMonitor connectionStateMonitor = new ConnectionStateMonitor(mContext);
        connectionStateMonitor.observe(ProductListActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (isConnected) {
                    onNetworkAvailable();
                } else {
                    onNetworkLost();
                }
            }

        });

        // The "**" key path matches every layer of the Lottie animation, so the whole loading
        // animation is tinted colorPrimary. SRC_ATOP keeps each layer's shape and alpha and
        // replaces only its colour.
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

        // Banners appear only when the Cat3 banner switch is "1" and the intent carries a
        // non-empty SUB_CATE_BANNERS list; an empty or missing list hides the strip. With the
        // switch on but no extras at all, the strip is left as the layout defines it.
        if (shared.getCat3BannerOnOff().equalsIgnoreCase("1")) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                shopBannerClasses = (ArrayList) extras.getSerializable("SUB_CATE_BANNERS");
                if (shopBannerClasses != null && shopBannerClasses.size() > 0) {
                    shopbannerAdapter = new ShopbannerAdapter(mContext, shopBannerClasses);
                    dealBanners.setHasFixedSize(true);
                    // The banners scroll sideways in a single row, independent of the product
                    // grid's manager.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    dealBanners.setLayoutManager(layoutManager);
                    dealBanners.setAdapter(shopbannerAdapter);
                } else {
                    layDealBanners.setVisibility(View.GONE);
                }
            }
        } else {
            layDealBanners.setVisibility(View.GONE);
        }

        // FilterActivity keeps the chosen filters in its static aarFinalFilterData, and every list
        // request sends them. When Shared's temporary and main category filter ids differ, the
        // stored filters are replaced with an empty array before any request reads them.
        if (!shared.getTempCategoryFilterId().equalsIgnoreCase(shared.getMainCategoryFilterId())) {
            FilterActivity.aarFinalFilterData = new JSONArray();
        }
        // loading is static and outlives earlier instances of this screen, so it is reset here to
        // keep a flag left true elsewhere from blocking paging.
        loading = false;
        setSupportActionBar(toolbarproductlist);

        // Every sort choice empties mProductList, scrolls to the top and resets start and ofstr to
        // 0 before reloading. The new order therefore starts again from the first page instead of
        // being appended to rows in the old order.
        btnOrderBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog positions map to sort fields: 0 clears both, 1 and 2 are name asc and
                // desc, 3 and 4 are price asc and desc, and 5 is trending asc. Choosing position
                // 3, for example, sends ord_name=price and ord_by=asc.
                final String[] sortOptions = {"New Arrival", "Name: A-Z", "Name: Z-A", "Price -- Low To High", "Price -- High To Low", "Trending"};

                AlertDialog.Builder builder = new AlertDialog.Builder(ProductListActivity.this);
                builder.setTitle("Sort By");
                builder.setSingleChoiceItems(sortOptions, mainCheckedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            order_name = "";
                            order_by = "";

                            // mProductList is emptied at once, before any reply. The response
                            // handler clears both lists again just before parsing.
                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            // Deal mode is re-checked from the intent each time. The deal
                            // request's getParams sends only location, so a deal reload fetches
                            // the same list again without the chosen order.
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        } else if (item == 1) {
                            order_name = "name";
                            order_by = "asc";

                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        } else if (item == 2) {
                            order_name = "name";
                            order_by = "desc";

                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        } else if (item == 3) {
                            order_name = "price";
                            order_by = "asc";

                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        } else if (item == 4) {
                            order_name = "price";
                            order_by = "desc";

                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        } else if (item == 5) {
                            order_name = "trending";
                            order_by = "asc";

                            mProductList.clear();
                            listviewproductlist.scrollToPosition(0);
                            start = 0;
                            ofstr = 0;
                            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                                AppDealProductList(0);
                            } else {
                                AppProductList(0);
                            }
                        }

                        // Recorded after the reload starts, so the next time the dialog opens it
                        // checks this choice.
                        mainCheckedItem = item;
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Example: with the city switch "1", the value is 1 whether or not the pincode switch is
        // on. With only the pincode switch "1", it is 2. With both off it stays 0, and no location
        // parameter is sent.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            if (shared.getCityWise().equalsIgnoreCase("1")) {
                pincode_city = 1;
            } else {
                pincode_city = 2;
            }
        }

        // A long press on the sort button opens onCreateContextMenu's six choices, which
        // onContextItemSelected handles; a tap opens the dialog above.
        registerForContextMenu(btnOrderBy);
        handler = new Handler();

        // The cart list must exist before AppShoppingCart's reply fills it. That reply, or its
        // error, then calls reference() to load products.
        mShoppingCart = new ArrayList<ShoppingCartModelClass>();
        AppShoppingCart();
    }

    /**
     * Runs once the cart fetch settles. It reads the launching intent, picks deal or normal mode,
     * sends the first list request and wires the filter, layout toggle and scroll listeners.
     * Volley delivers the reply later on the main thread, after this method has set the final
     * layoutManager, so the reply attaches the adapter with the right column count.
     */
    void reference() {

        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
            txtRemainingTime.setVisibility(View.VISIBLE);
        } else {
            txtRemainingTime.setVisibility(View.GONE);
        }
        // cat_id may be null at this point; it is replaced with "" below, after brand_id and srch
        // are read.
        cat_id = getIntent().getStringExtra("cat_id");

        if (getIntent().getStringExtra("brand_id") != null) {
            brand_id = getIntent().getStringExtra("brand_id");
        }

        // reverarray defaults to false when the intent has no such extra.
        reverarray = getIntent().getBooleanExtra("reverarray", false);
        srch = (getIntent().getStringExtra("srch"));
        if (srch == null) {
            srch = "";
        }
        if (cat_id == null) {
            cat_id = "";
        }

        // vendor_id and srch both become "" when absent, so later contentEquals checks never see
        // null.
        vendor_id = (getIntent().getStringExtra("vendor_id"));
        if (vendor_id == null) {
            vendor_id = "";
        }

        // The logo acts as the back button.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductListActivity.this.onBackPressed();
            }
        });

        LoadMorePgr = findViewById(R.id.LoadMorePgr);
        progressBar = findViewById(R.id.progressBar);

        // This column count is replaced below by the stored view type, so the list always ends up
        // with one or two columns.
        int columns = Constant.calculateNoOfColumns(getApplicationContext());
        layoutManager = new GridLayoutManager(mContext, columns);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // A deal list comes in one request and sends no filters, so the filter button is hidden
        // here.
        if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {

            AppDealProductList(0);
            btnFilter.setVisibility(View.GONE);
        } else {
            AppProductList(0);
        }

        // Filters are chosen in FilterActivity. Because onResume restarts this activity on return,
        // the new aarFinalFilterData goes out with a fresh first-page request.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductListActivity.this, FilterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // The app-wide list layout switch sets the starting view every time the screen loads: "1"
        // stores view type "1" (one column), anything else stores "0" (two columns). A user's
        // toggle is therefore reset whenever the screen reloads.
        if (shared.getAppListLayout().equalsIgnoreCase("1")) {
            shared.setViewType("1");
        } else {
            shared.setViewType("0");
        }

        // grid_product's tag records the current state: "list" while the two-column grid shows,
        // "grid" while the one-column list shows. The grid toggle acts only when its tag is
        // "grid", so tapping the layout already shown does nothing.
        if (shared.getViewType().equals("0")) {
            list_product.setColorFilter(ContextCompat.getColor(this, R.color.light_white), PorterDuff.Mode.MULTIPLY);
            grid_product.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            grid_product.setTag("list");
            layoutManager = new GridLayoutManager(ProductListActivity.this, 2);
        } else {
            list_product.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            grid_product.setColorFilter(ContextCompat.getColor(this, R.color.light_white), PorterDuff.Mode.MULTIPLY);
            grid_product.setTag("grid");
            layoutManager = new GridLayoutManager(ProductListActivity.this, 1);
        }

        // Switching layout swaps in a new manager and a new adapter over the same rows:
        // mProductList in deal mode, mTempProductList otherwise. It then re-attaches the click and
        // load-more listeners that the old adapter held.
        list_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_product.getTag().toString().contentEquals("list")) {
                    shared.setViewType("1");
                    list_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.light_white), PorterDuff.Mode.MULTIPLY);
                    grid_product.setTag("grid");
                    layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    listviewproductlist.setLayoutManager(layoutManager);
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(mContext, mProductList);
                    } else {
                        adapter = new ProductListAdapter(mContext, mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(ProductListActivity.this);
                    LoadAdapter();
                }
            }
        });

        // Same as the list toggle, but it switches to two columns and sets the tag to "list".
        grid_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grid_product.getTag().toString().contentEquals("grid")) {
                    shared.setViewType("0");
                    list_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.light_white), PorterDuff.Mode.MULTIPLY);
                    grid_product.setColorFilter(ContextCompat.getColor(ProductListActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    grid_product.setTag("list");
                    layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    listviewproductlist.setLayoutManager(layoutManager);
                    if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                        adapter = new ProductListAdapter(mContext, mProductList);
                    } else {
                        adapter = new ProductListAdapter(mContext, mTempProductList);
                    }
                    listviewproductlist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setClickListener(ProductListActivity.this);
                    LoadAdapter();
                }
            }
        });

        // Example: with 8 items and the last visible at position 4, 8 <= 4 + 4 calls onLoadMore.
        // loading then turns true, so the same scroll burst does not request the page twice. The
        // adapter must already have been set by a list reply before the first scroll.
        listviewproductlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (adapter.onLoadMoreListener != null) {
                        adapter.onLoadMoreListener.onLoadMore();
                    }
                    loading = true;
                }
            }

        });
    }

    /**
     * Fetches the cart for the logged-in user, or user_id "0" when logged out. It stores the
     * totals, count and raw rows in Shared and rebuilds mShoppingCart. It calls reference() on
     * both success and error, so the product list loads whether or not the cart arrived.
     */
    void AppShoppingCart() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            int count = jsonObject.getInt("count");

                            // Totals are rounded half-up to two decimal places before saving, e.g.
                            // "12.345" becomes 12.35 and "7" becomes 7.00.
                            BigDecimal mTotal = (new BigDecimal(jsonObject.getString("total")).setScale(2, RoundingMode.HALF_UP));
                            BigDecimal mTotalShipping = (new BigDecimal(jsonObject.getString("ship_charge")).setScale(2, RoundingMode.HALF_UP));

                            // Totals are saved before success is checked, so they are stored even
                            // when success is not 1.
                            shared.setTotalShippingPrice("" + mTotalShipping);
                            shared.setTotalPrice("" + mTotal);

                            if (success == 1) {
                                shared.setCartTotalValue(String.valueOf(count));

                                // The raw data array is saved as text under cartParsePlaceOrder,
                                // exactly as the server returned it.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                shared.putString("cartParsePlaceOrder", "" + jsonArray.toString());

                                // With an empty data array, mShoppingCart keeps what it held
                                // before; it is cleared only when new rows arrive.
                                if (jsonArray.length() > 0) {
                                    mShoppingCart.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject JO = jsonArray.getJSONObject(i);

                                        ShoppingCartModelClass mTempModelClass = new ShoppingCartModelClass();
                                        mTempModelClass.setId(JO.getString("id"));
                                        mTempModelClass.setName(JO.getString("name"));
                                        mTempModelClass.setProd_id(JO.getString("prod_id"));
                                        mTempModelClass.setQty(JO.getString("qty"));
                                        mTempModelClass.setPrice(JO.getString("price"));
                                        mTempModelClass.setTotal_price(JO.getString("total_price"));

                                        // cart_product carries the option list (extra, each entry
                                        // with main and sub) and the product's min_qty and
                                        // max_qty, which the plus and minus buttons use as
                                        // quantity bounds.
                                        JSONObject jsonObjectProduct = JO.getJSONObject("cart_product");

                                        JSONArray jsonArrayExtra = jsonObjectProduct.getJSONArray("extra");
                                        ArrayList<ExtraModelClass> mTempExtra = new ArrayList<>();

                                        for (int j = 0; j < jsonArrayExtra.length(); j++) {
                                            JSONObject JO2 = jsonArrayExtra.getJSONObject(j);
                                            ExtraModelClass emc = new ExtraModelClass();
                                            emc.setMain(JO2.getString("main"));
                                            emc.setSub(JO2.getString("sub"));

                                            mTempExtra.add(emc);
                                        }
                                        mTempModelClass.setListExtra(mTempExtra);

                                        // The row's own extra is also kept as raw text. Product
                                        // parsing later reads it as a JSON array and compares its
                                        // first sub with the product's option names.
                                        mTempModelClass.setExtra(JO.getString("extra"));
                                        mTempModelClass.setImage(JO.getString("image"));
                                        mTempModelClass.setMin_qty(jsonObjectProduct.getString("min_qty"));
                                        mTempModelClass.setMax_qty(jsonObjectProduct.getString("max_qty"));
                                        mShoppingCart.add(mTempModelClass);
                                    }
                                }

                            } else {
                                shared.setCartTotalValue(String.valueOf(count));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // reference() sits outside the try, so a reply that fails to parse still
                        // starts the product list.
                        reference();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        reference();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every cart request here sends the stored token, with user_id "0" standing for a
                // logged-out user.
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };

        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);

    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu re-read the cart and notification counts.
     * The first resume only sets the flag. Any later resume, such as returning from the cart,
     * filter or detail screen, finishes this instance and starts a new one with the same intent,
     * so the cart, filters and list are all fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        if (onResume) {
            finish();
            startActivity(getIntent());
        } else {
            onResume = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * The badge action views forward their taps here as well. The cart and notification cases
     * return true, while the search case breaks out to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_cart: {
                // A DIRECT_CHECKOUT value of "0" opens the cart screen; any other value goes
                // straight to checkout.
                if (shared.getDIRECT_CHECKOUT().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(ProductListActivity.this, ShoppingCartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ProductListActivity.this, CheckoutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                return true;
            }

            case R.id.action_notifications: {
                Intent intent = new Intent(ProductListActivity.this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }

            case R.id.misearchproduct: {
                Intent intent = new Intent(ProductListActivity.this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Runs again on every invalidateOptionsMenu, so each call re-reads the counts from Shared and
     * re-wires the search box. An exception inside is printed, and true is still returned, so the
     * menu shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);
            final MenuItem menuItem = menu.findItem(R.id.action_cart);
            // An item with a custom action view does not pass its taps to onOptionsItemSelected by
            // itself, so the view's click is forwarded by hand.
            textCartItemCount = menuItem.getActionView().findViewById(R.id.cart_badge);

            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }
            });

            // An empty stored count leaves mCartItemCount at its previous value, which is 0 on the
            // first run.
            if (!shared.getCartTotalValue().contentEquals("")) {
                mCartItemCount = cartcount = Integer.parseInt(shared.getCartTotalValue());
            }

            final MenuItem alertMenuItem = menu.findItem(R.id.action_notifications);
            textNotificationItemCount = alertMenuItem.getActionView().findViewById(R.id.notification_badge);
            alertMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(alertMenuItem);
                }
            });

            // Both counts are set before setupBadge runs, so each badge shows or hides by its own
            // value.
            mNotificationItemCount = notificationcount = shared.getNotifocationTotalValue();
            setupBadge();
            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem item = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) item.getActionView();

            searchView.setQueryHint("Search for Products..");
            // Ties the search view to this activity's searchable configuration through the system
            // SearchManager.
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

            // The inner text field of the SearchView, reached by its support-library id. It
            // receives the suggestion adapter and the typing, click and keyboard listeners below.
            searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(Color.BLACK);

            // The chosen suggestion is looked up by position in mSearchProductList. Type "1"
            // (taken from is_cat in AppSearchList) opens another listing for that category and
            // stores its id as both the current and the main filter category. Any other type opens
            // the product detail page.
            searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                    ProductListModelClass mTempModelClass = mSearchProductList.get(pos);

                    if (mTempModelClass.getType().equalsIgnoreCase("1")) {

                        Intent intent = new Intent(ProductListActivity.this, ProductListActivity.class);
                        intent.putExtra("cat_id", mTempModelClass.getId());
                        shared.setCatID(mTempModelClass.getId());
                        shared.setMainCategoryFilterId(mTempModelClass.getId());
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                        intent.putExtra("prod_id", mTempModelClass.getId());
                        startActivity(intent);
                    }
                }
            });


            // Every change to the text sends a suggestion request. Each reply rebuilds the
            // drop-down from its own results.
            searchAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    searchValue = s;
                    AppSearchList(0, searchValue.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting reloads this listing, from its first page, with the term as srch.
                    srch = s;
                    ofstr = 0;
                    AppProductList(0);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });


            // The keyboard's search action opens a new listing with the typed text as srch and
            // reports the event as handled; any other action returns false.
            searchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Intent intent = new Intent(mContext, ProductListActivity.class);
                        intent.putExtra("srch", v.getText().toString());
                        mContext.startActivity(intent);
                        handled = true;
                        return handled;
                    }
                    return handled;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Called by AttributeSpinnerFragment when an option is picked for a row. The row's selected
     * option index is stored, and the add, plus and minus buttons then take price, stock and
     * quantity from that option.
     */
    @Override
    public void onDataPass(String position, String is_pre_select, String attr_main_id, int localSeclected,
                           String product_position, String attr_main_name) {
        Log.d("LOG", "hello " + position);
        // product_position is parsed as the row position in mProductList; a non-numeric value throws
        // NumberFormatException.
        mProductList.get(Integer.parseInt(product_position)).setLocalSeclected(localSeclected);
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks the cart-check API about this product line before adding it. Only a success of 0 leads
     * on to AddTocartApi with the same arguments. Success 1 ends the flow with nothing added, and
     * an error is only logged. The cart_product body is built the same way as in AddTocartApi.
     */
    void CheckAddCartApi(final String prod_id, final String prod_price, final String prod_sprice,
                         final String main_name, final String att_name, final String prod_qty) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CART_CHECK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // The reply's available_products is fetched but not used, so a success
                            // of 1 adds nothing.
                            if (success == 1) {
                                jsonObject.getJSONArray("available_products");
                            } else if (success == 0) {
                                AddTocartApi(prod_id, prod_price, prod_sprice, main_name, att_name, prod_qty);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", shared.getToken());
                params.put("prod_id", prod_id);

                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                ShoppingCartModelClass mTempModelClass = new ShoppingCartModelClass();
                mTempModelClass.setProd_id(prod_id);
                mTempModelClass.setQty(prod_qty);
                mTempModelClass.setPrice(prod_sprice);


                // The price sent is the sale price, except that a prod_sprice of exactly "1" is
                // replaced by the regular price.
                if (prod_sprice.equalsIgnoreCase("1")) {
                    mTempModelClass.setPrice(prod_price);
                }

                // When an option is chosen, extra becomes a one-entry JSON object text such as
                // {"Size":"M"}, keyed by the option group's name. Without one (main_name ""),
                // extra stays unset.
                try {
                    if (!main_name.isEmpty()) {
                        JSONObject jsonObjectSub = new JSONObject();
                        jsonObjectSub.put(main_name, att_name);
                        mTempModelClass.setExtra(jsonObjectSub.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                String jsonCartObject = gson.toJson(mTempModelClass);
                // Gson writes one object, and wrapping it in brackets sends it as a one-element
                // array.
                String jsonCartArray = "[" + jsonCartObject.toString() + "]";

                // Shared keeps this copy before the rewrite below, so the stored text still holds
                // extra as an escaped string.
                shared.setCartProduct(jsonCartArray);

                // Gson writes extra as an escaped string, e.g. "extra":"{\"Size\":\"M\"}".
                // Removing every backslash gives "extra":"{"Size":"M"}". The two replacements then
                // turn "{" into {" and "}" into "}, leaving "extra":{"Size":"M"}, a nested object.
                // The backslash removal applies to the whole array, not only to extra.
                jsonCartArray = jsonCartArray.replace("\\", "");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\{\")", "\\{\"");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\}\")", "\"\\}");

                params.put("cart_product", jsonCartArray);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);

    }

    /**
     * Adds the line to the cart, then marks the cart as added-to, stores the new count, refreshes
     * the badge and reloads mShoppingCart through AppUpdateCart. That reload makes the new cart
     * row's id known for the plus and minus buttons. The reply must hold success, data.msg and
     * count; if any is missing, none of these updates happen.
     */
    void AddTocartApi(final String prod_id, final String prod_price, final String prod_sprice,
                      final String main_name, final String att_name, final String prod_qty) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ADD_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getInt("success");
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            jsonObjectData.getString("msg");
                            shared.setCartAddLogin(true);
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            invalidateOptionsMenu();
                            // The product row already shows as in the cart, but its cart row and
                            // id exist locally only after this reload.
                            AppUpdateCart();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                params.put("token", shared.getToken());

                ShoppingCartModelClass mTempModelClass = new ShoppingCartModelClass();
                mTempModelClass.setProd_id(prod_id);
                mTempModelClass.setQty(prod_qty);
                mTempModelClass.setPrice(prod_sprice);


                if (prod_sprice.equalsIgnoreCase("1")) {
                    mTempModelClass.setPrice(prod_price);
                }

                try {
                    if (!main_name.isEmpty()) {
                        JSONObject jsonObjectSub = new JSONObject();
                        jsonObjectSub.put(main_name, att_name);
                        mTempModelClass.setExtra(jsonObjectSub.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                String jsonCartObject = gson.toJson(mTempModelClass);
                String jsonCartArray = "[" + jsonCartObject.toString() + "]";

                shared.setCartProduct(jsonCartArray);

                jsonCartArray = jsonCartArray.replace("\\", "");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\{\")", "\\{\"");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\}\")", "\"\\}");

                params.put("cart_product", jsonCartArray);

                // The token is left out of the log output
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("token");
                Log.d("par", "" + logParams.toString());
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * A count of 0 hides its badge. Any other count is shown capped at 99, so 150 shows "99".
     * Visibility is changed only when it differs from what the view already has.
     */
    private void setupBadge() {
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
     * Reset to 0 by each new sort. The list loaders read it to decide whether they start with the
     * loading animation visible.
     */
    private int start = 0;


    /**
     * Loads the whole deal list in one request, with no paging parameters. On success it sets the
     * deal dates and countdown, rebuilds mProductList from data.products, marks rows already in
     * the cart and binds an adapter over mProductList. Every call shown passes endinx 0, which
     * attaches the new adapter and manager.
     */
    void AppDealProductList(int endinx) {


        if (start == 0) {
            animationView.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else if (start > 0) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DEAL_PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                animationView.setVisibility(View.GONE);
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                // The countdown runs only when both dates are non-empty yyyy-MM-dd
                                // strings; otherwise the timer line is hidden.
                                startDate = jsonObjectData.getString("start_date");
                                endDate = jsonObjectData.getString("end_date");
                                // A reload (a new sort) replaces the countdown, so the one started
                                // before stops here.
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                }

                                if (!endDate.isEmpty() && !endDate.equalsIgnoreCase("")
                                        && !startDate.isEmpty() && !startDate.equalsIgnoreCase("")) {

                                    // Both dates parse to midnight at the start of their day in
                                    // the device's time zone. Once that midnight of end_date has
                                    // passed, currentDate is after it and the timer is hidden;
                                    // before start_date it is hidden too. A date not in this form
                                    // throws ParseException to the outer catch, and the list is
                                    // then left as it was.
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateEndDate = formatter.parse(endDate);
                                    Date dateStartDate = formatter.parse(startDate);

                                    Date currentDate = new Date();
                                    if (currentDate.after(dateEndDate) || currentDate.before(dateStartDate)) {
                                        txtRemainingTime.setVisibility(View.GONE);
                                    } else {
                                        // The end date is rebuilt from its year, month and day
                                        // parts into the dd.MM.yyyy, HH:mm:ss pattern at 00:00:00.
                                        // Non-lenient parsing rejects out-of-range fields such as
                                        // month 13; that error is caught, and milliseconds keeps
                                        // its previous value.
                                        SimpleDateFormat formatDateTime = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
                                        formatDateTime.setLenient(false);

                                        String[] date = jsonObjectData.getString("end_date").split("-");

                                        String strDateTime = date[2] + "." + date[1] + "." + date[0] + ", 00:00:00";
                                        Date expiry = null;
                                        try {
                                            expiry = formatDateTime.parse(strDateTime);
                                            milliseconds = expiry.getTime();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                        Date dc = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
                                        DateFormat dateFormat = new SimpleDateFormat("HH:mm a");
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                                        String formattedTime = dateFormat.format(dc);

                                        startTime = System.currentTimeMillis();
                                        diff = milliseconds - startTime;

                                        mCountDownTimer = new CountDownTimer(milliseconds, 1000) {
                                            // Each tick rebuilds the text from empty and writes it
                                            // to txtRemainingTime.
                                            public void onTick(long millisUntilFinished) {
                                                strRemaining = "";
                                                startTime = startTime - 1;
                                                Long remainingSeconds =
                                                        (millisUntilFinished - startTime) / 1000;


                                                // remainingSeconds is split into days, hours,
                                                // minutes and seconds with no zero padding: 90061 s
                                                // gives "1Day 1:1:1" and 180000 s gives "2Days
                                                // 2:0:0". "Day" is used for 0 or 1 day, "Days" only
                                                // above 1.
                                                String days = String.format("%d", remainingSeconds / 86400);
                                                if (Integer.parseInt(days) > 1) {
                                                    strRemaining += days + "Days ";
                                                } else {
                                                    strRemaining += days + "Day ";
                                                }
                                                String hours = String.format("%d", (remainingSeconds % 86400) / 3600);
                                                String minutes = String.format("%d", ((remainingSeconds % 86400) % 3600) / 60);
                                                String strSecond = String.format("%d", ((remainingSeconds % 86400) % 3600) % 60);
                                                strRemaining += hours + ":" + minutes + ":" + strSecond;

                                                txtRemainingTime.setText(strRemaining);
                                            }

                                            public void onFinish() {
                                            }
                                        }.start();
                                    }

                                } else {
                                    txtRemainingTime.setVisibility(View.GONE);
                                }


                                // Each deal reply replaces the list instead of appending to it,
                                // since the whole deal list comes at once.
                                mProductList.clear();
                                mTempProductList.clear();
                                JSONArray jsonArray = jsonObjectData.getJSONArray("products");

                                if (jsonArray.length() > 0) {


                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject JO = jsonArray.getJSONObject(i);
                                        ProductListModelClass mTempModelClass = new ProductListModelClass();

                                        mTempModelClass.setType(JO.getString("prod_type"));
                                        mTempModelClass.setName(JO.getString("name"));
                                        mTempModelClass.setId(JO.getString("id"));
                                        mTempModelClass.setPrice(JO.getString("price"));
                                        mTempModelClass.setSprice(JO.getString("sprice"));

                                        // featured_image is used when present and non-empty;
                                        // otherwise the plain image is used.
                                        if (JO.has("featured_image") && !JO.getString("featured_image").isEmpty()) {
                                            mTempModelClass.setImage(JO.getString("featured_image"));
                                        } else {
                                            mTempModelClass.setImage(JO.getString("image"));
                                        }

                                        mTempModelClass.setQty(JO.getString("qty"));

                                        // With PROD_MIN_MAX_ON "0", limits are ignored: min and
                                        // max become "0" and the starting quantity is "1".
                                        // Otherwise the limits come from the product, and the
                                        // starting quantity is the minimum, or "1" when the
                                        // minimum is "0"; min_qty "3" starts at "3".
                                        if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                            mTempModelClass.setMinQty("0");
                                            mTempModelClass.setMaxQty("0");
                                            mTempModelClass.setQtyOldValue("1");
                                        } else {
                                            mTempModelClass.setMinQty(JO.getString("min_qty"));
                                            mTempModelClass.setMaxQty(JO.getString("max_qty"));

                                            if (JO.getString("min_qty").equalsIgnoreCase("0")) {
                                                mTempModelClass.setQtyOldValue("1");
                                            } else {
                                                mTempModelClass.setQtyOldValue(mTempModelClass.getMinQty());
                                            }
                                        }
                                        mTempModelClass.setAttrOnOff("0");
                                        mTempModelClass.setQtyOnOff("0");


                                        int ii = Integer.parseInt(JO.getString("min_qty"));

                                        List<String> listExtra = new ArrayList();

                                        // Options are read only when the variations switch is "1",
                                        // the attribute block has success 1 and its data holds
                                        // exactly one option group. That group's values.data text
                                        // is parsed by Gson into one entry per option.
                                        if (shared.getProdWithVari().equalsIgnoreCase("1")) {
                                            //Attributes
                                            JSONObject jsonObjectSubExtra = null;
                                            try {
                                                jsonObjectSubExtra = JO.getJSONObject("attribute");

                                                int attr_success = jsonObjectSubExtra.getInt("success");
                                                if (attr_success == 1) {
                                                    JSONArray jsonArrayATTR = jsonObjectSubExtra.getJSONArray("data");
                                                    if (jsonArrayATTR.length() == 1) {
                                                        mTempModelClass.setAttributes(jsonArrayATTR.getJSONObject(0).getJSONObject("values").getString("data"));
                                                        ArrayList<ProductListAttributesClass> mAttrArray = new Gson().fromJson(mTempModelClass.getAttributes().toString(), new TypeToken<ArrayList<ProductListAttributesClass>>() {
                                                        }.getType());
                                                        for (int j = 0; j < mAttrArray.size(); j++) {
                                                            listExtra.add(mAttrArray.get(j).getName().toString());
                                                            // Each option's price, sale price, stock and limits
                                                            // are looked up in attribute_price.data under
                                                            // "<mainId>_<filterId>", e.g. "12_40". A missing key
                                                            // throws and is caught below, so the product
                                                            // stays at AttrOnOff "0" with no option names.
                                                            mAttrArray.get(j).setPrice(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("price"));
                                                            mAttrArray.get(j).setSprice(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("sale_price"));
                                                            mAttrArray.get(j).setQty(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("qty"));
                                                            if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                                mAttrArray.get(j).setMinQty("0");
                                                                mAttrArray.get(j).setMaxQty("0");
                                                                mAttrArray.get(j).setQtyOldValue("1");
                                                            } else {
                                                                mAttrArray.get(j).setMinQty(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("min_qty"));
                                                                mAttrArray.get(j).setMaxQty(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("max_qty"));
                                                                mAttrArray.get(j).setQtyOldValue(mAttrArray.get(j).getMinQty());
                                                            }

                                                            int iii = Integer.parseInt(JO.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(j).getMainId() + "_" + mAttrArray.get(j).getFilterId()).getString("min_qty"));
                                                        }
                                                        mTempModelClass.setProductListAttributesClasses(mAttrArray);
                                                        // AttrOnOff "1" sends itemClicked down its option
                                                        // branch, which takes price, stock and quantity from
                                                        // the selected option instead of the product.
                                                        mTempModelClass.setAttrOnOff("1");

                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // Without its options the product has no names to
                                                // match a cart row's choice against.
                                                listExtra.clear();
                                            }
                                        }

                                        // Check product in cart list
                                        for (int j = 0; j < mShoppingCart.size(); j++) {
                                            // Only the first cart row for this product counts. The
                                            // product is marked as in the cart with option 0
                                            // selected. If the cart row's first extra sub equals
                                            // an option name, ignoring case, that option is
                                            // selected and gets the cart quantity: options S, M, L
                                            // with sub "m" select index 1. The product's own
                                            // quantity then becomes the cart quantity.
                                            if (mShoppingCart.get(j).getProd_id().equalsIgnoreCase(mTempModelClass.getId())) {
                                                mTempModelClass.setQtyOnOff("1");
                                                mTempModelClass.setLocalSeclected(0);

                                                for (int k = 0; k < listExtra.size(); k++) {
                                                    // The cart row's extra must parse as a JSON array
                                                    // whose first object has a sub key; otherwise the
                                                    // exception leaves the response handler.
                                                    String temp = new JSONArray(mShoppingCart.get(j).getExtra()).getJSONObject(0).getString("sub");
                                                    if (listExtra.get(k).equalsIgnoreCase(temp)) {
                                                        mTempModelClass.setLocalSeclected(k);
                                                        mTempModelClass.getProductListAttributesClasses().get(k).setQtyOldValue(mShoppingCart.get(j).getQty());
                                                        break;
                                                    }
                                                }

                                                mTempModelClass.setQtyOldValue(mShoppingCart.get(j).getQty());
                                                break;

                                            }
                                        }

                                        //Attributes Images
                                        mTempModelClass.setAttributesPrice(JO.getString("attribute_price"));
                                        mTempModelClass.setAttributesImages(JO.getString("attribute_image"));

                                        mTempModelClass.setVendorId(JO.getString("vendor_id"));
                                        mTempModelClass.setVendorName(JO.getString("vendor_name"));

                                        mProductList.add(mTempModelClass);
                                    }
                                } else {
                                    // An empty products array shows the no-record panel; the
                                    // adapter is still rebuilt below over the empty list.
                                    no_record_found.setVisibility(View.VISIBLE);
                                    animationView.setVisibility(View.GONE);
                                }

                            } else {
                                // Any success other than 1 returns before the adapter is rebuilt;
                                // only success 0 shows the no-record panel.
                                if (success == 0) {
                                    no_record_found.setVisibility(View.VISIBLE);
                                    animationView.setVisibility(View.GONE);
                                }
                                return;
                            }

                            if (mProductList.size() == 0) {
                                no_record_found.setVisibility(View.VISIBLE);
                            }

                            // The whole list is reversed here, since every deal row arrives in
                            // this one reply.
                            if (reverarray) {
                                Collections.reverse(mProductList);
                            }

                            // Deal mode binds mProductList itself, and LoadAdapter's listener does
                            // nothing in deal mode, so the deal list never pages.
                            adapter = new ProductListAdapter(mContext, mProductList);

                            if (endinx > 0) {
                                adapter.notifyDataSetChanged();

                            } else {
                                listviewproductlist.setLayoutManager(layoutManager);
                                listviewproductlist.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                adapter.setClickListener(ProductListActivity.this);
                            }

                            LoadAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                    }
                }) {
            // Only location is sent: the stored pincode when pincode_city is 2, the stored city
            // when it is 1. Neither is sent when the stored value is empty or pincode_city is 0.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }

                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Loads the first page of the normal listing. data is an array of groups, each with a products
     * block holding success, total_prods and data. Products from every group with success 1 are
     * appended in order. If any arrive, ofstr moves past this page and loadData copies the rows
     * into mTempProductList, over which a new adapter is built and attached.
     */
    void AppProductList(int endinx) {

        if (start == 0) {
            animationView.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else if (start > 0) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                animationView.setVisibility(View.GONE);
                                // Both lists are emptied only once a reply with success 1 arrives,
                                // then refilled from it.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                mProductList.clear();
                                mTempProductList.clear();

                                if (jsonArray.length() > 0) {


                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject JO = jsonArray.getJSONObject(i);
                                        JO.getString("name");

                                        // A group whose products.success is not 1 adds no rows and
                                        // leaves the no-record panel as it is.
                                        JSONObject jsonObjectProducts = JO.getJSONObject("products");
                                        int success_one = jsonObjectProducts.getInt("success");
                                        if (success_one == 1) {
                                            // Each group overwrites total_prods, so the last
                                            // group's value remains.
                                            total_prods = jsonObjectProducts.getInt("total_prods");
                                            JSONArray jsonArrayProducts = jsonObjectProducts.getJSONArray("data");

                                            if (jsonArrayProducts.length() > 0) {
                                                for (int j = 0; j < jsonArrayProducts.length(); j++) {
                                                    JSONObject JO2 = jsonArrayProducts.getJSONObject(j);
                                                    ProductListModelClass mTempModelClass = new ProductListModelClass();

                                                    mTempModelClass.setType(JO2.getString("prod_type"));
                                                    mTempModelClass.setName(JO2.getString("name"));
                                                    mTempModelClass.setId(JO2.getString("id"));
                                                    mTempModelClass.setPrice(JO2.getString("price"));
                                                    mTempModelClass.setSprice(JO2.getString("sprice"));
                                                    if (JO2.has("featured_image") && !JO2.getString("featured_image").isEmpty()) {
                                                        mTempModelClass.setImage(JO2.getString("featured_image"));
                                                    } else {
                                                        mTempModelClass.setImage(JO2.getString("image"));
                                                    }
                                                    mTempModelClass.setQty(JO2.getString("qty"));

                                                    if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                        mTempModelClass.setMinQty("0");
                                                        mTempModelClass.setMaxQty("0");
                                                        mTempModelClass.setQtyOldValue("1");
                                                    } else {
                                                        mTempModelClass.setMinQty(JO2.getString("min_qty"));
                                                        mTempModelClass.setMaxQty(JO2.getString("max_qty"));

                                                        if (JO2.getString("min_qty").equalsIgnoreCase("0")) {
                                                            mTempModelClass.setQtyOldValue("1");
                                                        } else {
                                                            mTempModelClass.setQtyOldValue(mTempModelClass.getMinQty());
                                                        }
                                                    }


                                                    mTempModelClass.setAttrOnOff("0");
                                                    mTempModelClass.setQtyOnOff("0");


                                                    int ii = Integer.parseInt(JO2.getString("min_qty"));

                                                    List<String> listExtra = new ArrayList();

                                                    // Options are parsed the same way as in the deal
                                                    // list: only with the variations switch on and
                                                    // exactly one option group.
                                                    if (shared.getProdWithVari().equalsIgnoreCase("1")) {
                                                        //Attributes
                                                        try {
                                                            JSONObject jsonObjectSubExtra = JO2.getJSONObject("attribute");

                                                            int attr_success = jsonObjectSubExtra.getInt("success");
                                                            if (attr_success == 1) {
                                                                JSONArray jsonArrayATTR = jsonObjectSubExtra.getJSONArray("data");
                                                                if (jsonArrayATTR.length() == 1) {
                                                                    mTempModelClass.setAttributes(jsonArrayATTR.getJSONObject(0).getJSONObject("values").getString("data"));
                                                                    ArrayList<ProductListAttributesClass> mAttrArray = new Gson().fromJson(mTempModelClass.getAttributes().toString(), new TypeToken<ArrayList<ProductListAttributesClass>>() {
                                                                    }.getType());
                                                                    for (int k = 0; k < mAttrArray.size(); k++) {
                                                                        listExtra.add(mAttrArray.get(k).getName().toString());
                                                                        mAttrArray.get(k).setPrice(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("price"));
                                                                        mAttrArray.get(k).setSprice(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("sale_price"));
                                                                        mAttrArray.get(k).setQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("qty"));

                                                                        if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                                            mAttrArray.get(k).setMinQty("0");
                                                                            mAttrArray.get(k).setMaxQty("0");
                                                                            mAttrArray.get(k).setQtyOldValue("1");
                                                                        } else {
                                                                            mAttrArray.get(k).setMinQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("min_qty"));
                                                                            mAttrArray.get(k).setMaxQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("max_qty"));
                                                                            mAttrArray.get(k).setQtyOldValue(mAttrArray.get(k).getMinQty());
                                                                        }


                                                                        int iii = Integer.parseInt(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("min_qty"));
                                                                    }
                                                                    mTempModelClass.setProductListAttributesClasses(mAttrArray);
                                                                    mTempModelClass.setAttrOnOff("1");

                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            listExtra.clear();
                                                            Log.d("product list", "onResponse: jordan " + mShoppingCart.size());
                                                            Log.d("product list", "onResponse: jordan " + mShoppingCart.toString());
                                                        }

                                                    }


                                                    Log.d("product list", "onResponse: jordan " + mShoppingCart.size());
                                                    Log.d("product list", "onResponse: jordan " + mShoppingCart.toString());

                                                    // Check product in cart list
                                                    for (int k = 0; k < mShoppingCart.size(); k++) {
                                                        if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(mTempModelClass.getId())) {
                                                            mTempModelClass.setQtyOnOff("1");
                                                            mTempModelClass.setLocalSeclected(0);

                                                            for (int l = 0; l < listExtra.size(); l++) {
                                                                String temp = new JSONArray(mShoppingCart.get(k).getExtra()).getJSONObject(0).getString("sub");
                                                                if (listExtra.get(l).equalsIgnoreCase(temp)) {
                                                                    mTempModelClass.setLocalSeclected(l);
                                                                    mTempModelClass.getProductListAttributesClasses().get(l).setQtyOldValue(mShoppingCart.get(k).getQty());
                                                                    break;
                                                                }
                                                            }

                                                            mTempModelClass.setQtyOldValue(mShoppingCart.get(k).getQty());
                                                            break;

                                                        }
                                                    }

                                                    //Attributes Images
                                                    mTempModelClass.setAttributesPrice(JO2.getString("attribute_price"));
                                                    mTempModelClass.setAttributesImages(JO2.getString("attribute_image"));

                                                    mTempModelClass.setVendorId(JO2.getString("vendor_id"));
                                                    mTempModelClass.setVendorName(JO2.getString("vendor_name"));

                                                    mProductList.add(mTempModelClass);
                                                }
                                            } else {
                                                no_record_found.setVisibility(View.VISIBLE);
                                                animationView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                            } else {
                                if (success == 0) {
                                    no_record_found.setVisibility(View.VISIBLE);
                                    animationView.setVisibility(View.GONE);
                                }
                                return;
                            }

                            if (mProductList.size() == 0) {
                                no_record_found.setVisibility(View.VISIBLE);
                            }

                            if (reverarray) {
                                Collections.reverse(mProductList);
                            }

                            // Example: a first page of 4 rows moves ofstr from 0 to 4, so the next
                            // load-more asks from offset 4. With no rows, ofstr stays 0 and
                            // mTempProductList stays empty.
                            if(mProductList.size()>0){
                                ofstr = ofstr + ofend;
                                loadData();
                            }
                            // The adapter shows mTempProductList, not mProductList, so rows reach
                            // the screen only once they are copied into it.
                            adapter = new ProductListAdapter(mContext, mTempProductList);

                            if (endinx > 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                listviewproductlist.setLayoutManager(layoutManager);
                                listviewproductlist.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                adapter.setClickListener(ProductListActivity.this);
                            }

                            LoadAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // A search term, vendor or brand replaces the category, so cat_id is sent only
                // when none of them is set. It is this screen's own category; a list opened
                // without one (filter apply, home "see all") takes the one stored in Shared.
                if (srch.contentEquals("") && vendor_id.contentEquals("") && brand_id.equalsIgnoreCase("")) {
                    params.put("cat_id", cat_id.isEmpty() ? shared.getCatID() : cat_id);
                }
                // ofstr, ofend, srch and the sort fields are read when Volley sends the request,
                // so they carry whatever the fields hold at that moment.
                params.put("ofstr", String.valueOf(ofstr));
                params.put("ofend", String.valueOf(ofend));
                params.put("srch", srch);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);

                if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                    FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                }
                // filters is FilterActivity's stored JSON array as text; with nothing chosen it
                // goes out as [].
                params.put("filters", FilterActivity.aarFinalFilterData.toString());
                // brand_id and vendor_id are each added only when non-empty.
                if (!brand_id.equalsIgnoreCase("")) {
                    params.put("brand_id", brand_id);
                }

                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }

                if (!vendor_id.contentEquals("")) {
                    params.put("vendor_id", vendor_id);
                }

                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Handles the adapter's row events by the id of the tapped view. btnAdd adds the product, or
     * its selected option, to the cart; cart_plus_img and cart_minus_img step the quantity of its
     * cart row; any other view opens the product detail page. position indexes mProductList.
     */
    @Override
    public void itemClicked(View view, int position) {
        ProductListModelClass tempData = mProductList.get(position);

        if (view.getId() == R.id.btnAdd) {

            if (tempData.getAttrOnOff().equalsIgnoreCase("1")) {
                // With options on, every value comes from the option at getLocalSeclected, which
                // onDataPass or cart matching set, with 0 as the default.
                String prod_price = tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getPrice();
                String prod_sprice = tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getSprice();
                String main_name = tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getMainName();
                String att_name = tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getName();
                String prod_qty = tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getQtyOldValue();

                // An option whose starting quantity is its minimum of "0" is added with quantity
                // 1.
                if (prod_qty.equalsIgnoreCase("0")) {
                    prod_qty = "1";
                }

                //CHECK QTY AVAILABLITY
                if (!tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).getQty().equalsIgnoreCase("0")) {
                    CheckAddCartApi(tempData.getId(), prod_price, prod_sprice, main_name, att_name, prod_qty);
                    tempData.setQtyOnOff("1");
                } else {
                    tempData.setQtyOnOff("0");
                    MessageBox.getmessage(mContext, "Product List", "Sorry, Product out of stock, so choose different options");
                }

            } else {
                // Without options, QtyOnOff becomes "1" before the stock check and goes back to
                // "0" if the product is out of stock.
                tempData.setQtyOnOff("1");
                String prod_price = tempData.getPrice();
                String prod_sprice = tempData.getSprice();
                String prod_qty = tempData.getQtyOldValue();

                //CHECK QTY AVAILABLITY
                if (!tempData.getQty().equalsIgnoreCase("0")) {
                    CheckAddCartApi(tempData.getId(), prod_price, prod_sprice, "", "", prod_qty);
                } else {
                    tempData.setQtyOnOff("0");
                    MessageBox.getmessage(mContext, "Product Details", "Sorry, Product out of stock, so choose different options");
                }
            }

            // The changed row is written back and the whole list redrawn so its buttons reflect
            // QtyOnOff.
            mProductList.set(position, tempData);
            adapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.cart_plus_img) {
            // Plus: the product's cart row is found by prod_id, its quantity is stepped within its
            // limits, and the line total is recomputed. The change is sent with UpdateCart.
            int cart_position_onCheck = 0;
            // cartItem is the same object held in mShoppingCart once a match is found, so the
            // setters below change the cart list in place before the server replies.
            ShoppingCartModelClass cartItem = new ShoppingCartModelClass();
            for (int i = 0; i < mShoppingCart.size(); i++) {
                if (mShoppingCart.get(i).getProd_id().equalsIgnoreCase(mProductList.get(position).getId())) {
                    cartItem = mShoppingCart.get(i);
                    cart_position_onCheck = i;
                    break;
                }
            }
            String id_cart = cartItem.getId();
            // No cart row yet (the add is still on its way, or the cart check refused it): there
            // is no quantity to step.
            if (id_cart == null) {
                return;
            }
            int qty = 0;

            // Step size: with PROD_MIN_MAX_REGULAR "0" and a non-zero minimum, the quantity moves
            // by the minimum, otherwise by 1. Quantity 4 with min_qty 2 gives 6.
            if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                if (Integer.parseInt(cartItem.getMin_qty()) != 0) {
                    qty = Integer.parseInt(cartItem.getQty()) + Integer.parseInt(cartItem.getMin_qty());
                } else {
                    qty = Integer.parseInt(cartItem.getQty()) + 1;
                }
            } else {
                qty = Integer.parseInt(cartItem.getQty()) + 1;
            }

            // The new quantity is kept when the minimum is 0, whatever the maximum, or when min <=
            // qty <= max. Example: min 2, max 5 and a step from 4 to 6 fails the range, so the
            // cart quantity stays 4, and that same 4 is still sent to UpdateCart.
            if ((Integer.parseInt(cartItem.getMin_qty()) == 0 && (Integer.parseInt(cartItem.getMax_qty()) != 0)) ||
                    (Integer.parseInt(cartItem.getMin_qty()) == 0 && (Integer.parseInt(cartItem.getMax_qty()) == 0)) ||
                    (Integer.parseInt(cartItem.getMin_qty()) <= qty && Integer.parseInt(cartItem.getMax_qty()) >= qty)) {
                if (tempData.getAttrOnOff().equalsIgnoreCase("1")) {
                    tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).setQtyOldValue(String.valueOf(qty));
                }
                cartItem.setQty(String.valueOf(qty));
            }

            cartItem.getQty();

            // Line total is price times quantity, rounded half-up to two places: 12.50 × 4 =
            // 50.00.
            BigDecimal price = new BigDecimal(cartItem.getPrice());
            BigDecimal quan = new BigDecimal(cartItem.getQty());
            BigDecimal sum = price.multiply(quan).setScale(2, RoundingMode.HALF_UP);

            cartItem.setTotal_price(sum.toString());
            mShoppingCart.set(cart_position_onCheck, cartItem);
            // UpdateCart is sent with the cart row already changed, and the product row takes the
            // new quantity at once without waiting for the reply.
            UpdateCart(id_cart, cart_position_onCheck, cartItem);
            tempData.setQtyOldValue(cartItem.getQty());
            mProductList.set(position, tempData);
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.cart_minus_img) {
            int cart_position_onCheck = 0;
            ShoppingCartModelClass cartItem = new ShoppingCartModelClass();
            for (int i = 0; i < mShoppingCart.size(); i++) {
                if (mShoppingCart.get(i).getProd_id().equalsIgnoreCase(mProductList.get(position).getId())) {
                    cartItem = mShoppingCart.get(i);
                    cart_position_onCheck = i;
                    break;
                }
            }
            String id_cart = cartItem.getId();
            if (id_cart == null) {
                return;
            }
            // A quantity of 1 stepping down to 0 deletes the cart row instead of updating it and
            // switches the product row back to QtyOnOff "0". The row leaves mShoppingCart only
            // when the delete succeeds.
            if ((Integer.parseInt(cartItem.getQty()) - 1) == 0) {
                removeCartItem(id_cart, cart_position_onCheck, cartItem);
                tempData.setQtyOnOff("0");
                mProductList.set(position, tempData);
                adapter.notifyDataSetChanged();
            } else {
                // The step size rule is the same as for plus, applied downward: quantity 5 with
                // min 2 and PROD_MIN_MAX_REGULAR "0" gives 3. A result below 1, or outside
                // min..max when min is not 0, keeps the old quantity. Quantity 3 with min 2 steps
                // to 1, which is below the minimum, so 3 stays.
                int qty = 0;

                if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                    if (Integer.parseInt(cartItem.getMin_qty()) != 0) {
                        qty = Integer.parseInt(cartItem.getQty()) - Integer.parseInt(cartItem.getMin_qty());
                    } else {
                        qty = Integer.parseInt(cartItem.getQty()) - 1;
                    }
                } else {
                    qty = Integer.parseInt(cartItem.getQty()) - 1;
                }

                if (qty >= 1) {
                    if ((Integer.parseInt(cartItem.getMin_qty()) == 0 && (Integer.parseInt(cartItem.getMax_qty()) != 0)) ||
                            (Integer.parseInt(cartItem.getMin_qty()) == 0 && (Integer.parseInt(cartItem.getMax_qty()) == 0)) ||
                            (Integer.parseInt(cartItem.getMin_qty()) <= qty && Integer.parseInt(cartItem.getMax_qty()) >= qty)) {
                        if (tempData.getAttrOnOff().equalsIgnoreCase("1")) {
                            tempData.getProductListAttributesClasses().get(tempData.getLocalSeclected()).setQtyOldValue(String.valueOf(qty));
                        }
                        cartItem.setQty(String.valueOf(qty));
                    }
                }

                cartItem.getQty();
                BigDecimal price = new BigDecimal(cartItem.getPrice());
                BigDecimal quan = new BigDecimal(cartItem.getQty());
                BigDecimal sum = price.multiply(quan).setScale(2, RoundingMode.HALF_UP);
                cartItem.setTotal_price(sum.toString());
                UpdateCart(id_cart, cart_position_onCheck, cartItem);
                tempData.setQtyOldValue(cartItem.getQty());
                mProductList.set(position, tempData);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other tapped view opens the detail page; in deal mode the deal dates are passed
            // along with the product id.
            Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);

            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {

                intent.putExtra("start_date", startDate);
                intent.putExtra("end_date", endDate);
            }

            intent.putExtra("prod_id", tempData.getId());
            startActivity(intent);
        }

    }

    /**
     * Deletes one cart row by its cart id. On success 1 it saves the new total and count, clears
     * the cart-added flag when the count reaches 0, removes the row at the position found at tap
     * time and refreshes the badge. Other replies and errors change nothing locally.
     */
    void removeCartItem(final String id, final int position, final ShoppingCartModelClass tempData) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELETE_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {

                                int cart_count = jsonObject.getInt("count");
                                if (cart_count == 0) {
                                    shared.setCartAddLogin(false);
                                    shared.setCartTotalValue("0");
                                }

                                BigDecimal mTotal = (new BigDecimal(jsonObject.getString("total")).setScale(2, RoundingMode.HALF_UP));
                                shared.setTotalPrice("" + mTotal);
                                shared.setCartTotalValue(String.valueOf(cart_count));

                                // position was taken when the minus button was tapped; it still
                                // points to the same row only if mShoppingCart has not been
                                // rebuilt or shortened since.
                                mShoppingCart.remove(position);
                                invalidateOptionsMenu();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cart_id", id);
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Sends one changed cart row with its cart id, serialized and rewritten the same way as in
     * CheckAddCartApi. The local row was already updated by itemClicked, so only a success of 0
     * touches local state here.
     */
    private void UpdateCart(final String cart_id, final int position, final ShoppingCartModelClass tempModelClass) {

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_UPDATE_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // The reply must contain a data object; without it, the exception
                            // skips the success check.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // On success 0, the row passed in is written back at its position and
                            // the count from the reply is stored.
                            if (success == 0) {
                                mShoppingCart.set(position, tempModelClass);
                                shared.setCartTotalValue(jsonObject.getString("count"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                params.put("token", shared.getToken());

                Gson gson = new Gson();
                String jsonCartObject = gson.toJson(tempModelClass);
                String jsonCartArray = "[" + jsonCartObject.toString() + "]";

                jsonCartArray = jsonCartArray.replace("\\", "");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\{\")", "\\{\"");
                jsonCartArray = jsonCartArray.replaceAll("(\"\\}\")", "\"\\}");

                params.put("cart_product", jsonCartArray);
                params.put("cart_id", cart_id);

                // The token is left out of the log output
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("token");
                Log.d("par", "" + logParams.toString());
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Same request and parsing as AppShoppingCart, but it does not call reference(). It refreshes
     * mShoppingCart and the stored totals without reloading the product list. AddTocartApi calls
     * it so the new cart row and its id are known before the next plus or minus tap.
     */
    void AppUpdateCart() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            int count = jsonObject.getInt("count");

                            BigDecimal mTotal = (new BigDecimal(jsonObject.getString("total")).setScale(2, RoundingMode.HALF_UP));
                            BigDecimal mTotalShipping = (new BigDecimal(jsonObject.getString("ship_charge")).setScale(2, RoundingMode.HALF_UP));

                            shared.setTotalShippingPrice("" + mTotalShipping);
                            shared.setTotalPrice("" + mTotal);

                            if (success == 1) {
                                shared.setCartTotalValue(String.valueOf(count));
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                shared.putString("cartParsePlaceOrder", "" + jsonArray.toString());

                                if (jsonArray.length() > 0) {
                                    mShoppingCart.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject JO = jsonArray.getJSONObject(i);

                                        ShoppingCartModelClass mTempModelClass = new ShoppingCartModelClass();
                                        mTempModelClass.setId(JO.getString("id"));
                                        mTempModelClass.setName(JO.getString("name"));
                                        mTempModelClass.setProd_id(JO.getString("prod_id"));
                                        mTempModelClass.setQty(JO.getString("qty"));
                                        mTempModelClass.setPrice(JO.getString("price"));
                                        mTempModelClass.setTotal_price(JO.getString("total_price"));

                                        JSONObject jsonObjectProduct = JO.getJSONObject("cart_product");

                                        JSONArray jsonArrayExtra = jsonObjectProduct.getJSONArray("extra");
                                        ArrayList<ExtraModelClass> mTempExtra = new ArrayList<>();

                                        for (int j = 0; j < jsonArrayExtra.length(); j++) {
                                            JSONObject JO2 = jsonArrayExtra.getJSONObject(j);
                                            ExtraModelClass emc = new ExtraModelClass();
                                            emc.setMain(JO2.getString("main"));
                                            emc.setSub(JO2.getString("sub"));

                                            mTempExtra.add(emc);
                                        }
                                        mTempModelClass.setListExtra(mTempExtra);

                                        mTempModelClass.setExtra(JO.getString("extra"));
                                        mTempModelClass.setImage(JO.getString("image"));
                                        mTempModelClass.setMin_qty(jsonObjectProduct.getString("min_qty"));
                                        mTempModelClass.setMax_qty(jsonObjectProduct.getString("max_qty"));
                                        mShoppingCart.add(mTempModelClass);
                                    }
                                }

                            } else {
                                shared.setCartTotalValue(String.valueOf(count));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * All six entries share the sort button's id as their item id, so onContextItemSelected tells
     * them apart by title alone.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Sort By");
        menu.add(0, v.getId(), 0, "New Arrival");
        menu.add(0, v.getId(), 0, "Name: A-Z");
        menu.add(0, v.getId(), 0, "Name: Z-A");
        menu.add(0, v.getId(), 0, "Price -- Low To High");
        menu.add(0, v.getId(), 0, "Price -- High To Low");
        menu.add(0, v.getId(), 0, "Trending");
    }

    /**
     * Has the same effect as the sort dialog: each title sets the sort fields, empties
     * mProductList, scrolls to the top and restarts paging. The titles must match those added in
     * onCreateContextMenu exactly; an unmatched title changes nothing but still returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getTitle() == "New Arrival") {
            order_name = "";
            order_by = "";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Name: A-Z") {
            order_name = "name";
            order_by = "asc";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Name: Z-A") {
            order_name = "name";
            order_by = "desc";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Price -- Low To High") {
            order_name = "price";
            order_by = "asc";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Price -- High To Low") {
            order_name = "price";
            order_by = "desc";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        } else if (item.getTitle() == "Trending") {
            order_name = "trending";
            order_by = "asc";

            mProductList.clear();
            listviewproductlist.scrollToPosition(0);
            start = 0;
            ofstr = 0;
            if (getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty()) {
                AppDealProductList(0);
            } else {
                AppProductList(0);
            }
        }

        return true;
    }

    /**
     * Copies mProductList from staticOffset to its end into mTempProductList and sets staticLimit
     * to the size of mProductList. A first page of 4 rows gives staticLimit 4 and four rows in
     * mTempProductList. It appends without clearing, which is why AppProductList clears
     * mTempProductList first.
     */
    private void loadData() {
        staticLimit = mProductList.size();

        for (int i = staticOffset; i < staticLimit; i++) {
            mTempProductList.add(mProductList.get(i));
        }
    }

    /**
     * Gives the current adapter its load-more listener. In normal mode the listener requests the
     * next window with the same parameters as AppProductList, appends the parsed rows to
     * mProductList and copies up to staticLimit of them into mTempProductList, sending one insert
     * notice per row.
     */
    private void LoadAdapter() {

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Log.d("JORDAN", "onLoadMore: dsfadsfdsf");
                // The deal request carries no paging window, so in deal mode the listener sends
                // nothing.
                if (!(getIntent().getStringExtra("data_type") != null && !getIntent().getStringExtra("data_type").isEmpty())) {
                    StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    animationView.setVisibility(View.GONE);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int success = jsonObject.getInt("success");

                                        if (success == 1) {
                                            animationView.setVisibility(View.GONE);
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            // Rows before pageStart were already parsed; only rows
                                            // from here on are new to this reply.
                                            int pageStart = mProductList.size();

                                            if (jsonArray.length() > 0) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject JO = jsonArray.getJSONObject(i);
                                                    JO.getString("name");

                                                    JSONObject jsonObjectProducts = JO.getJSONObject("products");
                                                    int success_one = jsonObjectProducts.getInt("success");
                                                    if (success_one == 1) {
                                                        JSONArray jsonArrayProducts = jsonObjectProducts.getJSONArray("data");

                                                        if (jsonArrayProducts.length() > 0) {
                                                            for (int j = 0; j < jsonArrayProducts.length(); j++) {
                                                                JSONObject JO2 = jsonArrayProducts.getJSONObject(j);
                                                                ProductListModelClass mTempModelClass = new ProductListModelClass();

                                                                mTempModelClass.setType(JO2.getString("prod_type"));
                                                                mTempModelClass.setName(JO2.getString("name"));
                                                                mTempModelClass.setId(JO2.getString("id"));
                                                                mTempModelClass.setPrice(JO2.getString("price"));
                                                                mTempModelClass.setSprice(JO2.getString("sprice"));
                                                                if (JO2.has("featured_image") && !JO2.getString("featured_image").isEmpty()) {
                                                                    mTempModelClass.setImage(JO2.getString("featured_image"));
                                                                } else {
                                                                    mTempModelClass.setImage(JO2.getString("image"));
                                                                }
                                                                mTempModelClass.setQty(JO2.getString("qty"));

                                                                if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                                    mTempModelClass.setMinQty("0");
                                                                    mTempModelClass.setMaxQty("0");
                                                                    mTempModelClass.setQtyOldValue("1");
                                                                } else {
                                                                    mTempModelClass.setMinQty(JO2.getString("min_qty"));
                                                                    mTempModelClass.setMaxQty(JO2.getString("max_qty"));

                                                                    if (JO2.getString("min_qty").equalsIgnoreCase("0")) {
                                                                        mTempModelClass.setQtyOldValue("1");
                                                                    } else {
                                                                        mTempModelClass.setQtyOldValue(mTempModelClass.getMinQty());
                                                                    }
                                                                }

                                                                mTempModelClass.setAttrOnOff("0");
                                                                mTempModelClass.setQtyOnOff("0");


                                                                int ii = Integer.parseInt(JO2.getString("min_qty"));

                                                                List<String> listExtra = new ArrayList();

                                                                if (shared.getProdWithVari().equalsIgnoreCase("1")) {
                                                                    //Attributes
                                                                    try {
                                                                        JSONObject jsonObjectSubExtra = JO2.getJSONObject("attribute");

                                                                        int attr_success = jsonObjectSubExtra.getInt("success");
                                                                        if (attr_success == 1) {
                                                                            JSONArray jsonArrayATTR = jsonObjectSubExtra.getJSONArray("data");
                                                                            // Options are parsed as in the first page; the extra
                                                                            // PROD_MIN_MAX_ON check at the end of the loop sets
                                                                            // the same values as the one before it.
                                                                            if (jsonArrayATTR.length() == 1) {
                                                                                mTempModelClass.setAttributes(jsonArrayATTR.getJSONObject(0).getJSONObject("values").getString("data"));
                                                                                ArrayList<ProductListAttributesClass> mAttrArray = new Gson().fromJson(mTempModelClass.getAttributes().toString(), new TypeToken<ArrayList<ProductListAttributesClass>>() {
                                                                                }.getType());
                                                                                for (int k = 0; k < mAttrArray.size(); k++) {
                                                                                    listExtra.add(mAttrArray.get(k).getName().toString());
                                                                                    mAttrArray.get(k).setPrice(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("price"));
                                                                                    mAttrArray.get(k).setSprice(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("sale_price"));
                                                                                    mAttrArray.get(k).setQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("qty"));

                                                                                    if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                                                        mAttrArray.get(k).setMinQty("0");
                                                                                        mAttrArray.get(k).setMaxQty("0");
                                                                                        mAttrArray.get(k).setQtyOldValue("1");
                                                                                    } else {
                                                                                        mAttrArray.get(k).setMinQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("min_qty"));
                                                                                        mAttrArray.get(k).setMaxQty(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("max_qty"));
                                                                                        mAttrArray.get(k).setQtyOldValue(mAttrArray.get(k).getMinQty());
                                                                                    }

                                                                                    int iii = Integer.parseInt(JO2.getJSONObject("attribute_price").getJSONObject("data").getJSONObject(mAttrArray.get(k).getMainId() + "_" + mAttrArray.get(k).getFilterId()).getString("min_qty"));

                                                                                    if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
                                                                                        mAttrArray.get(k).setMinQty("0");
                                                                                        mAttrArray.get(k).setMaxQty("0");
                                                                                        mAttrArray.get(k).setQtyOldValue("1");
                                                                                    }
                                                                                }
                                                                                mTempModelClass.setProductListAttributesClasses(mAttrArray);
                                                                                mTempModelClass.setAttrOnOff("1");

                                                                            }
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        listExtra.clear();
                                                                    }

                                                                }

                                                                // Check product in cart list
                                                                for (int k = 0; k < mShoppingCart.size(); k++) {
                                                                    if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(mTempModelClass.getId())) {
                                                                        mTempModelClass.setQtyOnOff("1");
                                                                        mTempModelClass.setLocalSeclected(0);

                                                                        for (int l = 0; l < listExtra.size(); l++) {
                                                                            String temp = new JSONArray(mShoppingCart.get(k).getExtra()).getJSONObject(0).getString("sub");
                                                                            if (listExtra.get(l).equalsIgnoreCase(temp)) {
                                                                                mTempModelClass.setLocalSeclected(l);
                                                                                mTempModelClass.getProductListAttributesClasses().get(l).setQtyOldValue(mShoppingCart.get(k).getQty());
                                                                                break;
                                                                            }
                                                                        }

                                                                        mTempModelClass.setQtyOldValue(mShoppingCart.get(k).getQty());
                                                                        break;

                                                                    }
                                                                }

                                                                //Attributes Images
                                                                mTempModelClass.setAttributesPrice(JO2.getString("attribute_price"));
                                                                mTempModelClass.setAttributesImages(JO2.getString("attribute_image"));

                                                                mTempModelClass.setVendorId(JO2.getString("vendor_id"));
                                                                mTempModelClass.setVendorName(JO2.getString("vendor_name"));

                                                                mProductList.add(mTempModelClass);
                                                            }
                                                        } else {
                                                            animationView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }

                                            // Only the page just received is reversed, so the rows
                                            // already shown keep their places.
                                            if (reverarray) {
                                                Collections.reverse(mProductList.subList(pageStart, mProductList.size()));
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // ofstr advances by ofend after every reply, whatever it
                                    // contained, so 4 becomes 8.
                                    ofstr = ofstr + ofend;

                                    // Example: mTempProductList holds 4 rows, staticLimit is 4 and
                                    // mProductList now holds 7. end = 8 is capped to 7, so rows 4
                                    // to 6 are copied. Rows beyond staticLimit in one reply stay
                                    // in mProductList until a later reply copies them.
                                    int offset = mTempProductList.size();
                                    int end = staticLimit + offset;

                                    if (end > mProductList.size()) {
                                        end = mProductList.size();
                                    }

                                    for (int i = offset; i < end; i++) {
                                        mTempProductList.add(mProductList.get(i));
                                        adapter.notifyItemInserted(mTempProductList.size() - 1);
                                    }

                                    adapter.setLoaded();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                                    animationView.setVisibility(View.GONE);
                                }
                            })

                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            // Sends the same parameters as AppProductList's request, with ofstr
                            // now past the rows already loaded.
                            if (srch.contentEquals("") && vendor_id.contentEquals("") && brand_id.equalsIgnoreCase("")) {
                                params.put("cat_id", cat_id.isEmpty() ? shared.getCatID() : cat_id);
                            }

                            params.put("ofstr", String.valueOf(ofstr));
                            params.put("ofend", String.valueOf(ofend));
                            params.put("srch", srch);
                            params.put("ord_name", order_name);
                            params.put("ord_by", order_by);

                            if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                                FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                            }
                            params.put("filters", FilterActivity.aarFinalFilterData.toString());

                            if (!brand_id.equalsIgnoreCase("")) {
                                params.put("brand_id", brand_id);
                            }

                            if (pincode_city == 2) {
                                if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                                    params.put("pincode", shared.getGloblePincode());
                                }
                            } else if (pincode_city == 1) {
                                if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                                    params.put("citi_name", shared.getGlobleCity());
                                }
                            }

                            if (!vendor_id.contentEquals("")) {
                                params.put("vendor_id", vendor_id);
                            }

                            return params;
                        }
                    };
                    strRequest.setRetryPolicy(policy);
                    AppController.getInstance().addToRequestQueue(strRequest);
                }
            }
        });
    }

    void AppSearchProductList(int i, String newText) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            mSearchProductList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject JO = jsonArray.getJSONObject(i);
                                    JO.getString("name");

                                    JSONObject jsonObjectProducts = JO.getJSONObject("products");
                                    int success_one = jsonObjectProducts.getInt("success");
                                    if (success_one == 1) {
                                        JSONArray jsonArrayProducts = jsonObjectProducts.getJSONArray("data");

                                        if (jsonArrayProducts.length() > 0) {
                                            for (int j = 0; j < jsonArrayProducts.length(); j++) {
                                                JSONObject JO2 = jsonArrayProducts.getJSONObject(j);

                                                if (JO2.getString("name").toLowerCase().contains(newText.toLowerCase())) {
                                                    ProductListModelClass mTempModelClass = new ProductListModelClass();

                                                    mTempModelClass.setType(JO2.getString("prod_type"));
                                                    mTempModelClass.setName(JO2.getString("name"));
                                                    mTempModelClass.setId(JO2.getString("id"));
                                                    mTempModelClass.setPrice(JO2.getString("price"));
                                                    mTempModelClass.setSprice(JO2.getString("sprice"));
                                                    if (JO2.has("featured_image") && !JO2.getString("featured_image").isEmpty()) {
                                                        mTempModelClass.setImage(JO2.getString("featured_image"));
                                                    } else {
                                                        mTempModelClass.setImage(JO2.getString("image"));
                                                    }
                                                    mTempModelClass.setQty(JO2.getString("qty"));
                                                    mSearchProductList.add(mTempModelClass);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (newText.toString().trim().isEmpty()) {
                                    mSearchProductList.clear();
                                }

                                SearchListingNewAdapter adapter1 = new SearchListingNewAdapter(mContext, R.layout.activity_product_detail, R.id.txtproductname_for_grid, mSearchProductList);
                                searchAutoComplete.setAdapter(adapter1);

                                if (mSearchProductList.size() > 0) {
                                    searchAutoComplete.showDropDown();
                                } else {
                                    searchAutoComplete.dismissDropDown();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("ofstr", "0");
                params.put("ofend", "5");
                params.put("srch", newText);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);

                if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                    FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                }

                params.put("filters", FilterActivity.aarFinalFilterData.toString());

                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }

                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Fetches suggestions for the text typed in the search box, asking the search API for the
     * window ofstr 0, ofend 5. It keeps only names that contain the text, ignoring case, and
     * rebuilds the drop-down. Each entry carries is_cat as its type, which the suggestion click
     * uses to choose between a category listing and a product page.
     */
    void AppSearchList(int i, String newText) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SEARCH_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            mSearchProductList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject JO2 = jsonArray.getJSONObject(j);

                                        // Example: typing "sho" keeps "Running Shoes" and drops
                                        // "Jacket".
                                        if (JO2.getString("name").toLowerCase().contains(newText.toLowerCase())) {
                                            ProductListModelClass mTempModelClass = new ProductListModelClass();

                                            // Here the type comes from is_cat rather than
                                            // prod_type, so "1" marks a category entry for the
                                            // suggestion click.
                                            mTempModelClass.setType(JO2.getString("is_cat"));
                                            mTempModelClass.setName(JO2.getString("name"));
                                            mTempModelClass.setId(JO2.getString("id"));
                                            mTempModelClass.setPrice(JO2.getString("price"));
                                            mTempModelClass.setSprice(JO2.getString("sprice"));
                                            if (JO2.has("featured_image") && !JO2.getString("featured_image").isEmpty()) {
                                                mTempModelClass.setImage(JO2.getString("featured_image"));
                                            } else {
                                                mTempModelClass.setImage(JO2.getString("image"));
                                            }
                                            mTempModelClass.setQty(JO2.getString("qty"));
                                            mTempModelClass.setVendorId(JO2.getString("vendor_id"));
                                            mTempModelClass.setVendorName(JO2.getString("vendor_name"));

                                            mSearchProductList.add(mTempModelClass);
                                        }
                                    }
                                }

                                // Text that is blank after trimming clears the results, so an
                                // emptied box or only spaces shows no suggestions.
                                if (newText.toString().trim().isEmpty()) {
                                    mSearchProductList.clear();
                                }

                                SearchListingNewAdapter adapter1 = new SearchListingNewAdapter(mContext, R.layout.activity_product_detail, R.id.txtproductname_for_grid, mSearchProductList);
                                searchAutoComplete.setAdapter(adapter1);
                            }

                            // The drop-down opens when anything matched and closes otherwise; this
                            // check runs even when success is not 1, using the list cleared at the
                            // top.
                            if (mSearchProductList.size() > 0) {
                                searchAutoComplete.showDropDown();
                            } else {
                                searchAutoComplete.dismissDropDown();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("ofstr", "0");
                params.put("ofend", "5");
                params.put("srch", newText);
                params.put("ord_name", order_name);
                params.put("ord_by", order_by);

                if (FilterActivity.aarFinalFilterData.toString().contentEquals("[]")) {
                    FilterActivity.aarFinalFilterData.toString().replace("[]", "");
                }

                params.put("filters", FilterActivity.aarFinalFilterData.toString());


                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("citi_name", shared.getGlobleCity());
                    }
                }

                if (!vendor_id.contentEquals("")) {
                    params.put("vendor_id", vendor_id);
                }
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Shows the no-internet panel and records the loss, so the next available signal restarts the
     * screen.
     */
    protected void onNetworkLost() {
        no_internet.setVisibility(View.VISIBLE);
        network_flag = false;
    }

    /**
     * Starts true, so the first available signal after the screen opens only hides the panel.
     */
    boolean network_flag = true;

    /**
     * After a recorded loss, the activity restarts itself with the same intent and no transition
     * animation, so every request is sent again on the restored connection.
     */
    protected void onNetworkAvailable() {
        no_internet.setVisibility(View.GONE);
        if (!network_flag) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            network_flag = true;
        }
    }
}
