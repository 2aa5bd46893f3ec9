/*
 * Runs the app's main screen. onCreate binds the views, asks for notification permission on
 * Android 13 and later, derives the city-or-pincode mode from Shared, adds the three tab fragments
 * once and shows home, wires the drawer rows, then requests the category tree and the page list.
 * onResume refreshes which drawer rows the user sees, and Logout changes the Shared state those
 * rows depend on. A connectivity observer shows the offline view and restarts the activity when
 * the network comes back after a loss.
 */
package melmeno.co.in.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.AboutPagesAdapter;
import melmeno.co.in.Fragment.CategoryFragment;
import melmeno.co.in.Fragment.NewCategoryFragment;
import melmeno.co.in.Fragment.UserAccountFragment;
import melmeno.co.in.HomeFragment;
import melmeno.co.in.MainActivity;
import melmeno.co.in.Pojo.PageListTypeModel;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.FirstLevelNodeViewBinder;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;
import melmeno.co.in.Utils.observers.ConnectionStateMonitor;

/**
 * Main screen: tabs for home, categories and account, and a drawer with the category tree and the
 * user rows (shown by login state and role) and the information pages. Reloads itself when connectivity
 * returns.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Static, so it refers to the drawer set by the most recent onCreate.
     */
    public static DrawerLayout drawer;
    public static LottieAnimationView animationView;
    private Context mContext;
    private Shared shared;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.category_list)
    LinearLayout categoryList;
    @BindView(R.id.llUserUnemployedJob)
    LinearLayout llUserUnemployedJob;
    @BindView(R.id.llUserWholeSaleCustomer)
    LinearLayout llUserWholeSaleCustomer;
    @BindView(R.id.llUserGuestRateus)
    LinearLayout llUserGuestRateus;
    @BindView(R.id.llUserGuestShare)
    LinearLayout llUserGuestShare;
    @BindView(R.id.llReferEarn)
    LinearLayout llReferEarn;
    @BindView(R.id.shoppingby)
    TextView shoppingby;
    @BindView(R.id.listview_category_expand)
    ExpandableListView listview_category_expand;
    @BindView(R.id.txtLogin)
    TextView txtLogin;
    @BindView(R.id.lnr_sign)
    LinearLayout lnr_sign;
    @BindView(R.id.txtShop)
    TextView txtShop;
    @BindView(R.id.quick_order_menu)
    TextView quickOrderMenu;
    @BindView(R.id.lnr_logout)
    LinearLayout lnr_logout;
    @BindView(R.id.block_scroll)
    NestedScrollView block_scroll;
    @BindView(R.id.myScrollingContent)
    NestedScrollView myScrollingContent;
    @BindView(R.id.llUserLoginCustomerOrders)
    LinearLayout llUserLoginCustomerOrders;
    @BindView(R.id.llUserLoginMyOrders)
    LinearLayout llUserLoginMyOrders;
    @BindView(R.id.llUserLoginMyQuickOrders)
    LinearLayout llUserLoginMyQuickOrders;
    @BindView(R.id.llUserMyAccount)
    LinearLayout llUserMyAccount;
    @BindView(R.id.llShopByPincode)
    LinearLayout llShopByPincode;
    @BindView(R.id.no_internet)
    RelativeLayout no_internet;
    private TextView txtTabHome, txtTabCategory, txtTabAccount;
    /**
     * Starts true, so the first "connected" report only hides the offline view; onNetworkLost
     * turns it false, and only then does a later "connected" report restart the screen.
     */
    boolean network_flag = true;
    int socketTimeout = 100000;
    /**
     * 100-second timeout and one retry; Volley grows the timeout by itself times the multiplier,
     * so with 1.0 the retry waits 200000 ms.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    // 1 filters by city and 2 by pincode, as in NewCategoryFragment
    int pincode_city = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        shared = new Shared(mContext);
        // ButterKnife.bind fills the @BindView fields and attaches the @OnClick handler, so no
        // bound field may be used before this line.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Posting notifications is a runtime permission only from Android 13 (TIRAMISU);
            // earlier versions skip the request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        // Both statics must be set before NewCategoryFragment and the tree bind.
        drawer = findViewById(R.id.drawer_layout);
        animationView = findViewById(R.id.animationView);
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        // Every layer ("**") is repainted in colorPrimary.
                        return new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );
        // Each connectivity report goes to onNetworkAvailable or onNetworkLost.
        new ConnectionStateMonitor(mContext).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (isConnected) {
                    onNetworkAvailable();
                } else {
                    onNetworkLost();
                }
            }
        });
        // Mode 0 means no filter; when either flag is "1" the city flag wins: city "1" gives 1
        // whatever the pincode flag is, and pincode "1" with city not "1" gives 2. AppCategory's
        // getParams reads this mode.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            pincode_city = shared.getCityWise().equalsIgnoreCase("1") ? 1 : 2;
        }
        // The shop-by-pincode row is shown only in mode 1 or 2.
        llShopByPincode.setVisibility(pincode_city == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.txtMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // START opens the drawer from the layout-direction start edge, the left in
                // left-to-right layouts.
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // The three tab fragments stay added; a tab shows its fragment and hides the others.
        txtTabHome = findViewById(R.id.txtTabHome);
        txtTabCategory = findViewById(R.id.txtTabCategory);
        txtTabAccount = findViewById(R.id.txtTabAccount);
        // On recreation the FragmentManager restores the three fragments with their tags, so they
        // are added only on a fresh start; commitNow makes them findable before showTab runs.
        if (savedInstanceState == null) {
            // The category tab is CategoryFragment when shop-by-department is "1", otherwise
            // NewCategoryFragment, under the same "category" tag either way.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, new HomeFragment(), "home")
                    .add(R.id.frame_container, shared.getShopByDept().equals("1") ? new CategoryFragment() : new NewCategoryFragment(), "category")
                    .add(R.id.frame_container, new UserAccountFragment(), "account")
                    .commitNow();
        }
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the home and category tabs maps to "account".
                showTab(v == txtTabHome ? "home" : v == txtTabCategory ? "category" : "account");
            }
        };
        txtTabHome.setOnClickListener(tabClick);
        txtTabCategory.setOnClickListener(tabClick);
        txtTabAccount.setOnClickListener(tabClick);
        // Home is the shown tab after every onCreate, restored or not.
        showTab("home");

        lnr_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in opens MainActivity; the rows change in onResume when the user comes
                // back.
                startActivity(new Intent(mContext, MainActivity.class));
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lnr_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logout();
            }
        });
        llUserMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(MyProfileActivity.class);
            }
        });
        llUserLoginMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With delivery on/off set to "1" the delivery order list opens instead of the
                // plain one.
                openScreen(shared.getDeliveryOnOff().equalsIgnoreCase("1") ? DeliveryMyOrderActivity.class : MyOrderActivity.class);
            }
        });
        llUserLoginMyQuickOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(MyQuickOrderActivity.class);
            }
        });
        llUserLoginCustomerOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(CustomerOrderActivity.class);
            }
        });
        // The tree and page-list requests run independently; the layout manager only has to be set
        // before the page list's adapter arrives.
        AppCategory();
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        AppPageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the drawer reflects a login done in MainActivity
        // without a restart.
        setUserRows();
    }

    private void showTab(String tag) {
        // Each tab is looked up by tag, so all three tags must be present in the manager when this
        // runs.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : new String[]{"home", "category", "account"}) {
            Fragment f = fm.findFragmentByTag(t);
            if (t.equals(tag)) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        // commit is asynchronous: the tab colours change at once, while the fragments switch when
        // the transaction runs.
        ft.commit();
        txtTabHome.setTextColor(getResources().getColor(tag.equals("home") ? R.color.colorPrimary : R.color.light_black));
        txtTabCategory.setTextColor(getResources().getColor(tag.equals("category") ? R.color.colorPrimary : R.color.light_black));
        txtTabAccount.setTextColor(getResources().getColor(tag.equals("account") ? R.color.colorPrimary : R.color.light_black));
    }

    /**
     * Guests see the login row; logged-in users see their rows, customer orders only as a vendor
     * (role "2") and quick orders only when QUICK_ORDER is on.
     */
    void setUserRows() {
        boolean login = shared.isLoggedIn();
        lnr_sign.setVisibility(login ? View.GONE : View.VISIBLE);
        lnr_logout.setVisibility(login ? View.VISIBLE : View.GONE);
        llUserMyAccount.setVisibility(login ? View.VISIBLE : View.GONE);
        llUserLoginMyOrders.setVisibility(login ? View.VISIBLE : View.GONE);
        llUserLoginMyQuickOrders.setVisibility(login && shared.getQUICK_ORDER().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        llUserLoginCustomerOrders.setVisibility(login && shared.getRole().equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
        llUserUnemployedJob.setVisibility(login ? View.VISIBLE : View.GONE);
        llUserWholeSaleCustomer.setVisibility(login ? View.VISIBLE : View.GONE);
        // The title comes from Shared; a stored title "Express" gives "My Express Orders".
        quickOrderMenu.setText("My " + shared.getQUICK_ORDER_TITLE() + " Orders");
    }

    private void openScreen(Class<?> screen) {
        // Used by the account and order rows: open the screen, then close the drawer so it is shut
        // on return.
        startActivity(new Intent(mContext, screen));
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Ends the login kept in Shared; the app then acts as a guest (or asks for a login again when
     * login is compulsory).
     */
    void Logout() {
        // isLoggedIn and getUserID read these values, so the drawer rows and later requests act as
        // for a guest.
        shared.setlogin(false);
        shared.setUserID("");
        shared.setCartTotalValue("0");
        drawer.closeDrawer(GravityCompat.START);
        // The new-task and clear-task flags drop every screen of the logged-in session from the
        // back stack; the early return skips the guest refresh below.
        if (shared.getAPP_LOGIN_COMPULSORY().equalsIgnoreCase("1")) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // Without compulsory login the user stays here, so the rows switch to the guest set at
        // once.
        setUserRows();
        MessageBox.getmessage(mContext, "Logout", "Logout Successfully..");
    }

    @OnClick({R.id.llUserUnemployedJob, R.id.llUserWholeSaleCustomer, R.id.llUserGuestRateus, R.id.llUserGuestShare, R.id.llReferEarn, R.id.llShopByPincode})
    void onViewClicked(View v) {
        // Built from the installed package name, so it points at this app's store page whatever
        // the application id.
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Rows are told apart by view id; refer-earn and shop-by-pincode go to the fragment tagged
        // "account", cast to UserAccountFragment, which is the class added under that tag.
        if (v.getId() == R.id.llUserGuestRateus) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
        } else if (v.getId() == R.id.llUserGuestShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + storeLink);
            startActivity(Intent.createChooser(share, "Share"));
        } else if (v.getId() == R.id.llUserUnemployedJob) {
            SendRequest(ConfigApi.API_APP_UNEMPLOYED_JOB, "Unemployed Job");
        } else if (v.getId() == R.id.llUserWholeSaleCustomer) {
            SendRequest(ConfigApi.API_ADD_WHOLE_SALE, "Wholesale Customer");
        } else if (v.getId() == R.id.llReferEarn || v.getId() == R.id.llShopByPincode) {
            // The account fragment handles the same two rows.
            ((UserAccountFragment) getSupportFragmentManager().findFragmentByTag("account")).onViewClicked(v);
        }
        // Every handled row closes the drawer, including the rows that open another screen.
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Posts the user's unemployed-job or wholesale-customer request and shows the server's answer.
     */
    private void SendRequest(String url, final String title) {
        // title is used only as the message box heading; neither this nor the other two drawer
        // requests toggles the loading animation.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // Only data.msg is shown; a reply without it ends in the caught
                            // JSONException and nothing is shown.
                            MessageBox.getmessage(mContext, title, new JSONObject(response).getJSONObject("data").getString("msg"));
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
                map.put("user_id", shared.getUserID());
                return map;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The information pages in the drawer list (rv); a row opens AllPageActivity.
     */
    private void AppPageList() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // "data" is read as a string and parsed by Gson into the page
                                // models; a success other than 1 leaves rv without an adapter.
                                ArrayList<PageListTypeModel> pages = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<PageListTypeModel>>() {
                                }.getType());
                                rv.setAdapter(new AboutPagesAdapter(mContext, pages));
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
        });
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /*
     **************************** Drawer category tree ****************************
     */
    private void AppCategory() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_HOME_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // The root holds no value and only groups the top-level
                                // categories.
                                TreeNode root = new TreeNode(null);
                                addNodes(root, jsonObject.getJSONArray("data"));
                                TreeView treeView = new TreeView(root, mContext, new BaseNodeViewFactory() {
                                    @Override
                                    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
                                        // Every level uses the same binder, whatever its depth.
                                        return new FirstLevelNodeViewBinder(view);
                                    }
                                });
                                // Cleared first so a repeated load replaces the tree rather than
                                // adding a second one.
                                categoryList.removeAllViews();
                                categoryList.addView(treeView.getView());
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
                // Mode 2 sends "pincode" and mode 1 sends "citi_name", each only when a value is
                // stored; otherwise the body is empty and the server gets no filter.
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
     * Each category (its JSON text is the node value) becomes a node, its "sub" categories its
     * children.
     */
    private void addNodes(TreeNode parent, JSONArray categories) throws JSONException {
        // Recurses depth first: [{A, sub:[{B, sub:[]}]}] gives root, then A, then B. Each category
        // needs a "sub" array, even an empty one; a missing one throws and no tree is shown.
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            // The node carries the category's full JSON text, not just its name.
            TreeNode node = new TreeNode(category.toString());
            parent.addChild(node);
            addNodes(node, category.getJSONArray("sub"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second back leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    protected void onNetworkLost() {
        // Clearing the flag arms the restart that onNetworkAvailable performs when the network
        // returns.
        no_internet.setVisibility(View.VISIBLE);
        network_flag = false;
    }

    /**
     * Restarts the screen only after a loss has been seen, as the other screens do.
     */
    protected void onNetworkAvailable() {
        // The offline view is hidden on every connected report, whether or not a restart follows.
        no_internet.setVisibility(View.GONE);
        if (!network_flag) {
            // The restart reruns onCreate with the same intent, reloading the tabs, tree and
            // pages; both overridePendingTransition calls remove the close and open animations.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            // This instance is finishing, and the new one starts with the flag true anyway.
            network_flag = true;
        }
    }
}
