/*
 * Shows the signed-in or guest user's shopping cart, lets them change quantities, remove items,
 * check stock before checkout, or send the cart as a WhatsApp message. The cart is loaded from the
 * server in pages of four rows; each response appends rows to mShoppingCart and cartProductAlist
 * (kept index-aligned) and requests the next page until the server's count is reached. Quantity
 * changes and deletions post to the server, then patch the row at the same list position and call
 * AppUpdateCart, which only recomputes the MRP, subtotal and savings labels. Every request
 * identifies the cart by the stored token plus the user id, or "0" for guests. Resuming the
 * activity after the first time restarts it, which reloads the whole cart.
 */
package melmeno.co.in.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.ShoppingCartAdapter;
import melmeno.co.in.Fragment.ImageViewerDialogFragment;
import melmeno.co.in.Pojo.AppStockCheckModel;
import melmeno.co.in.Pojo.CartParseModel;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.ShoppingCartModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * Acts as the click listener for every adapter row, so row clicks arrive in itemClicked with the
 * row's position in mShoppingCart.
 */
public class ShoppingCartActivity extends AppCompatActivity implements ItemClickListener {

    @BindView(R.id.btnCheckOut)
    Button btnCheckOut;
    @BindView(R.id.imgBackshopCart)
    LinearLayout imgBackshopCart;
    @BindView(R.id.listShoopingCart)
    RecyclerView listShoopingCart;
    /**
     * One JSON string per cart row, in the same order as mShoppingCart; removeCartItem and
     * UpdateCart index it by adapter position, so both lists must stay the same length and order.
     */
    public static ArrayList<String> cartProductAlist;
    /**
     * Rows shown by the adapter, filled page by page in AppShoppingCart and edited in place by
     * itemClicked and UpdateCart.
     */
    private ArrayList<ShoppingCartModelClass> mShoppingCart, tempMShoppingCart;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    private boolean isFlagBackMaintain;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.lnr_empty_cart)
    LinearLayout lnr_empty_cart;
    @BindView(R.id.linearlayoutbtnCheckout)
    LinearLayout linearlayoutbtnCheckout;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.wshatsapp_order)
    ImageView wshatsappOrder;
    private String cartTotal = "";
    /**
     * Sent as the "token" parameter with every cart request; it ends up holding the value from
     * shared.getToken(), because that assignment replaces the ANDROID_ID read just before it.
     */
    private String device_ID;
    private Context mContext;
    private Shared shared;
    private ArrayList<CartParseModel> mlist;
    private ShoppingCartAdapter adapter;
    /**
     * Timeout in milliseconds (100 seconds) for the cart, update and delete requests, which attach
     * policy; the stock check request does not and keeps Volley's default.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    @BindView(R.id.fragment_cartlist_tvMrp)
    TextView fragmentCartlistTvMrp;
    @BindView(R.id.fragment_cartlist_tvSubTotal)
    TextView fragmentCartlistTvSubTotal;
    @BindView(R.id.fragment_cartlist_tvYouSave)
    TextView fragmentCartlistTvYouSave;
    /**
     * False only until the first onResume; after that, each later onResume restarts the activity.
     */
    Boolean onResume = false;
    /**
     * Nothing shown here changes start, so AppShoppingCart always takes its start == 0 branch.
     */
    private int start = 0;
    /**
     * ofstr is the offset of the next page and ofend the page size; AppShoppingCart's request body
     * reads ofstr at send time, not the method argument.
     */
    private int ofstr = 0, ofend = 4;

    /**
     * Running sum of qty times MRP over the loaded rows; AppShoppingCart keeps adding to it across
     * pages, and only AppUpdateCart resets it to zero before summing again.
     */
    BigDecimal Mrp = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
    /**
     * Always recomputed as Mrp minus the server's cart total, so it follows the latest Mrp and
     * total together.
     */
    BigDecimal YouSave = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        mContext = this;
        shared = new Shared(mContext);
        ButterKnife.bind(this);
        // The "**" key path matches every layer of the Lottie animation, so the whole loader is
        // tinted with colorPrimary through an SRC_ATOP color filter on each frame.
        animationView.addValueCallback(
                new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                });
        mShoppingCart = new ArrayList<>();
        cartProductAlist = new ArrayList<>();
        mlist = new ArrayList<>();
        // getting Android Device unique ID
        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // getting Device tokens
        device_ID = shared.getToken();
        // When true, leaving this screen opens DashboardActivity with CLEAR_TOP instead of popping
        // back to whatever started it.
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);

        // Uses the same dashboard-or-back choice as onBackPressed and the back button below.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlagBackMaintain) {
                    Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });
        // Checkout goes through a server stock check first; CheckoutActivity opens only when no
        // cart row asks for more than the stock the server reports.
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to registration instead; NO_HISTORY keeps that screen off the
                // back stack, and "from_page" tells it the user came from the cart.
                if (shared.isLoggedIn()) {
                    // check stock before redirecting to CheckoutActivity
                    StringRequest volley = new StringRequest(Request.Method.POST,
                            ConfigApi.API_APP_STOCK_CHECK,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // If success is not 1, nothing is shown and checkout does
                                        // not start; a body that is not JSON or lacks "success"
                                        // ends in the JSONException catch with no message to the
                                        // user.
                                        int success = jsonObject.getInt("success");
                                        ArrayList<AppStockCheckModel> appStockCheckModelArrayList = new ArrayList<>();
                                        if (success == 1) {
                                            jsonObject.getJSONArray("data");
                                            // Each AppStockCheckModel carries a product id, name,
                                            // an available flag and the quantity in stock as a
                                            // string; ids are matched to cart rows
                                            // case-insensitively.
                                            appStockCheckModelArrayList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<AppStockCheckModel>>() {
                                            }.getType());
                                            String cart_out_stock = "";
                                            String cart_lft_stock = "";
                                            // For every stock entry the matching cart rows are
                                            // checked; only a row whose cart quantity exceeds the
                                            // stock quantity is reported. Example: cart qty 5 and
                                            // stock qty 2 gives "Pen only 2", while stock qty 0
                                            // puts the name in the out-of-stock list instead.
                                            for (int j = 0; j < appStockCheckModelArrayList.size(); j++) {
                                                // An available flag of 0 lets an entry land in
                                                // either list depending on its stock quantity; any
                                                // other flag can only add a "name only N" entry.
                                                if (appStockCheckModelArrayList.get(j).getAvailable() == 0) {
                                                    for (int i = 0; i < mShoppingCart.size(); i++) {
                                                        if (mShoppingCart.get(i).getProd_id().equalsIgnoreCase(appStockCheckModelArrayList.get(j).getProdId())) {
                                                            // Both quantities go through Integer.parseInt, so a
                                                            // non-numeric qty from either side throws
                                                            // NumberFormatException, which the JSONException
                                                            // catch does not handle.
                                                            if (Integer.parseInt(appStockCheckModelArrayList.get(j).getQty()) < Integer.parseInt(mShoppingCart.get(i).getQty())) {
                                                                if (Integer.parseInt(appStockCheckModelArrayList.get(j).getQty()) == 0) {
                                                                    if (cart_out_stock.isEmpty()) {
                                                                        cart_out_stock = appStockCheckModelArrayList.get(j).getName();
                                                                    } else {
                                                                        cart_out_stock = cart_out_stock + ", " + appStockCheckModelArrayList.get(j).getName();
                                                                    }
                                                                } else {
                                                                    if (cart_lft_stock.isEmpty()) {
                                                                        cart_lft_stock = appStockCheckModelArrayList.get(j).getName() + " only " + appStockCheckModelArrayList.get(j).getQty();
                                                                    } else {
                                                                        cart_lft_stock = cart_lft_stock + ", " + appStockCheckModelArrayList.get(j).getName() + " only " + appStockCheckModelArrayList.get(j).getQty();
                                                                    }
                                                                }
                                                                // Stops at the first short cart row for this
                                                                // product, so a product reported once adds one entry
                                                                // even if several cart rows share its id.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Same matching as above, but with stock still
                                                    // available the only possible outcome is a "name
                                                    // only N" entry.
                                                    for (int i = 0; i < mShoppingCart.size(); i++) {
                                                        if (mShoppingCart.get(i).getProd_id().equalsIgnoreCase(appStockCheckModelArrayList.get(j).getProdId())) {
                                                            if (Integer.parseInt(appStockCheckModelArrayList.get(j).getQty()) < Integer.parseInt(mShoppingCart.get(i).getQty())) {
                                                                if (cart_lft_stock.isEmpty()) {
                                                                    cart_lft_stock = appStockCheckModelArrayList.get(j).getName() + " only " + appStockCheckModelArrayList.get(j).getQty();
                                                                } else {
                                                                    cart_lft_stock = cart_lft_stock + ", " + appStockCheckModelArrayList.get(j).getName() + " only " + appStockCheckModelArrayList.get(j).getQty();
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Out-of-stock and short-stock names are reported
                                            // together in one message when both lists are filled;
                                            // otherwise whichever is non-empty is shown alone.
                                            if (!cart_out_stock.isEmpty() && !cart_lft_stock.isEmpty()) {
                                                MessageBox.getmessage(mContext, "Shopping Cart", "Products " + cart_out_stock + " are out of stock and " + cart_lft_stock + " Only available in stock.");
                                            } else if (!cart_out_stock.isEmpty()) {
                                                MessageBox.getmessage(mContext, "Shopping Cart", "Products " + cart_out_stock + " are out of stock.");
                                            } else if (!cart_lft_stock.isEmpty()) {
                                                MessageBox.getmessage(mContext, "Shopping Cart", "Products " + cart_lft_stock + " left in stock.");
                                            } else {
                                                // Reached only when both lists are empty; the cart
                                                // total passed on is the one stored by the last cart
                                                // or update response, not recomputed here.
                                                Intent intent = new Intent(ShoppingCartActivity.this, CheckoutActivity.class);
                                                intent.putExtra("cartTotal", shared.getTotalprice());
                                                startActivity(intent);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                                }
                            }) {
                        // Volley calls getParams when it builds the body, so the login state and
                        // user id are read at send time rather than at click time.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("token", device_ID);
                            if (shared.isLoggedIn()) {
                                params.put("user_id", shared.getUserID());
                            } else {
                                params.put("user_id", "0");
                            }
                            return params;
                        }
                    };
                    // No retry policy is attached here, so this request uses Volley's default
                    // timeout and retries unlike the other calls in this class.
                    AppController.getInstance().addToRequestQueue(volley); //end of volley
                } else {
                    Intent intent = new Intent(ShoppingCartActivity.this, ActivityRegistration.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("from_page","cart");
                    startActivity(intent);
                }
            }
        });
        // back button returns to the dashboard or the previous screen
        imgBackshopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlagBackMaintain) {
                    Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });
        // The WhatsApp order button stays hidden unless the stored setting is exactly "1"
        // (case-insensitive).
        if (shared.getOrderOnWhatsapp().equalsIgnoreCase("1")) {
            wshatsappOrder.setVisibility(View.VISIBLE);
        }
        // Starts the paged load at offset 0, which clears the lists and creates the adapter on the
        // first response.
        AppShoppingCart(0);
    }


    /**
     * Handles the toolbar's home arrow; other menu items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); // close this activity and return to preview activity (if there is any)
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page of the cart and appends it; ofstri decides only whether the lists are
     * cleared first and whether a new adapter is built, while the offset actually sent comes from
     * the ofstr field.
     */
    void AppShoppingCart(int ofstri) {
        // With start at 0 the final call leaves the loader visible; every response and error path
        // hides it again.
        if (start == 0) {
            animationView.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else if (start > 0) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
        StringRequest volley = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MY_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Total and shipping charge are stored and the subtotal label refreshed
                        // before the success check, so even a failed cart response updates them;
                        // missing or non-numeric values throw and stop all handling of this page.
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            int count = jsonObject.getInt("count");
                            BigDecimal total = new BigDecimal(jsonObject.getString("total")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal ship_charge = new BigDecimal(jsonObject.getString("ship_charge")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            shared.setTotalShippingPrice("" + ship_charge);
                            shared.setTotalPrice("" + total);
                            // The subtotal label reads back the value just stored, so it always
                            // matches the stored total rounded half-up to two decimals.
                            fragmentCartlistTvSubTotal.setText("\u20b9" + " " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            if (success == 1) {
                                linearlayoutbtnCheckout.setVisibility(View.VISIBLE);
                                lnr_empty_cart.setVisibility(View.GONE);
                                // The server's count is the total number of cart rows, not the
                                // size of this page; it drives both the stored badge value and the
                                // paging stop condition.
                                shared.setCartTotalValue(String.valueOf(count));
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each page overwrites this stored array, so after paging finishes
                                // it holds only the rows of the last page received.
                                shared.putString("cartParsePlaceOrder", jsonArray.toString());
                                // A successful response with an empty data array shows the
                                // empty-cart view and stops paging.
                                if (jsonArray.length() > 0) {
                                    linearlayoutbtnCheckout.setVisibility(View.VISIBLE);
                                    lnr_empty_cart.setVisibility(View.GONE);
                                    // Only the first page resets the lists; later pages append,
                                    // which keeps mShoppingCart and cartProductAlist aligned by
                                    // index.
                                    if (ofstri == 0) {
                                        cartProductAlist = new ArrayList<>();
                                        cartProductAlist.clear();
                                        mShoppingCart.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        ShoppingCartModelClass scmc = new ShoppingCartModelClass();
                                        scmc.setId(jsonObject1.getString("id"));
                                        scmc.setName(jsonObject1.getString("name"));
                                        scmc.setProduct_link(jsonObject1.getString("product_link"));
                                        scmc.setProd_id(jsonObject1.getString("prod_id"));
                                        scmc.setQty(jsonObject1.getString("qty"));
                                        scmc.setPrice(jsonObject1.getString("price"));
                                        scmc.setTotal_price(jsonObject1.getString("total_price"));
                                        JSONObject cart_product = jsonObject1.getJSONObject("cart_product");
                                        scmc.setGst_per(cart_product.getString("gst_per"));
                                        scmc.setGst_charge(cart_product.getString("gst_charge"));
                                        scmc.setMin_qty(cart_product.getString("min_qty"));
                                        scmc.setMax_qty(cart_product.getString("max_qty"));
                                        Integer.parseInt(cart_product.getString("min_qty"));
                                        scmc.setAdmin_charge(cart_product.getString("admin_charge"));
                                        // The row's MRP is quantity times unit MRP without
                                        // rounding; for example qty 3 and mrp 99.5 store "298.5".
                                        scmc.setMrp(String.valueOf(new BigDecimal(jsonObject1.getString("qty")).multiply(new BigDecimal(cart_product.getString("mrp")))));
                                        // Mrp grows by each row on every page, and YouSave is
                                        // recomputed after each row. Example: rows of 2 × 150.00
                                        // and 1 × 100.00 give Mrp 400.00; with a cart total of
                                        // 350.00 the label shows 50.00 saved.
                                        Mrp = Mrp.add(new BigDecimal(jsonObject1.getString("qty")).multiply(new BigDecimal(cart_product.getString("mrp")))).setScale(2, BigDecimal.ROUND_HALF_UP);
                                        fragmentCartlistTvMrp.setText("\u20b9" + " " + Mrp.setScale(2, BigDecimal.ROUND_HALF_UP));
                                        YouSave = Mrp.subtract(total);
                                        fragmentCartlistTvYouSave.setText("\u20b9" + " " + YouSave.setScale(2, BigDecimal.ROUND_HALF_UP));
                                        scmc.setCart_image(jsonObject1.getString("cart_image"));
                                        scmc.setCart_image_name(jsonObject1.getString("cart_image_name"));
                                        scmc.setFile_text(jsonObject1.getString("file_text"));
                                        // The cart image fields of the row are copied into
                                        // cart_product before it is stored as text, so each
                                        // cartProductAlist entry carries its image and file text.
                                        cart_product.put("cart_image", jsonObject1.getString("cart_image"));
                                        cart_product.put("cart_image_name", jsonObject1.getString("cart_image_name"));
                                        cart_product.put("file_text", jsonObject1.getString("file_text"));
                                        cartProductAlist.add(cart_product.toString());
                                        // The product's extra array is read entry by entry into
                                        // main/sub pairs for the adapter; a row without an "extra"
                                        // array throws and aborts the rest of this page.
                                        JSONArray jASon = cart_product.getJSONArray("extra");
                                        ArrayList<ExtraModelClass> listExtra = new ArrayList<>();
                                        for (int f = 0; f < jASon.length(); f++) {
                                            JSONObject jSon = jASon.getJSONObject(f);
                                            ExtraModelClass emc = new ExtraModelClass();
                                            emc.setMain(jSon.getString("main"));
                                            emc.setSub(jSon.getString("sub"));
                                            listExtra.add(emc);
                                        }
                                        scmc.setListExtra(listExtra);
                                        // The row's raw "extra" text is kept so UpdateCart can
                                        // send it back as a JSON value rather than a quoted
                                        // string.
                                        scmc.setExtra(jsonObject1.getString("extra"));
                                        cartTotal = jsonObject1.getString("total_price");
                                        scmc.setImage(jsonObject1.getString("image"));
                                        scmc.setCart_image(jsonObject1.getString("cart_image"));
                                        scmc.setFile_text(jsonObject1.getString("file_text"));
                                        mShoppingCart.add(scmc);
                                    }

                                    // Later pages only notify the existing adapter; the first page
                                    // builds the adapter and layout manager, so a later page
                                    // arriving without a first page would have no adapter.
                                    if (ofstri > 0) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new ShoppingCartAdapter(mContext, mShoppingCart, ShoppingCartActivity.this);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                        listShoopingCart.setLayoutManager(linearLayoutManager);
                                        listShoopingCart.setAdapter(adapter);
                                    }
                                    adapter.setClickListener(ShoppingCartActivity.this);
                                    // load the next page until all items are fetched
                                    ofstr = ofstr + ofend;
                                    // Example with count 10 and page size 4: after the first page
                                    // ofstr is 4, then 8, then 12; requests go out at 0, 4 and 8,
                                    // and paging stops once ofstr reaches 12.
                                    if (ofstr < count) {
                                        AppShoppingCart(ofstr);
                                    }
                                } else {
                                    linearlayoutbtnCheckout.setVisibility(View.GONE);
                                    lnr_empty_cart.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-success response still stores the server's count, so the
                                // cart badge follows the server even when no rows are shown.
                                linearlayoutbtnCheckout.setVisibility(View.GONE);
                                shared.setCartTotalValue(String.valueOf(count));
                                lnr_empty_cart.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                // Paging parameters are read from the fields when Volley builds the body; the
                // offset sent is the ofstr value at that moment.
                params.put("ofstr", String.valueOf(ofstr));
                params.put("ofend", String.valueOf(ofend));
                return params;
            }
        };
        // Attaches the 100-second timeout with Volley's default retry count and backoff.
        volley.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(volley);
    }


    /**
     * Refetches the cart only to recompute the MRP, subtotal and savings labels after an update or
     * delete; it does not touch the row lists or the adapter.
     */
    void AppUpdateCart() {

        // Both sums are reset here, unlike in AppShoppingCart, so the labels reflect only the rows
        // of this single response.
        Mrp = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
        YouSave = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
        animationView.setVisibility(View.VISIBLE);
        StringRequest volley = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_MY_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // No offsets are sent, so the totals cover whatever rows the server
                            // returns for a request without paging parameters.
                            jsonObject.getInt("count");
                            BigDecimal total = new BigDecimal(jsonObject.getString("total")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal ship_charge = new BigDecimal(jsonObject.getString("ship_charge")).setScale(2, BigDecimal.ROUND_HALF_UP);
                            shared.setTotalShippingPrice("" + ship_charge);
                            shared.setTotalPrice("" + total);
                            fragmentCartlistTvSubTotal.setText("\u20b9" + " " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            // On a non-success or empty response the MRP and savings labels keep
                            // their previous text, while the subtotal above has already been
                            // updated.
                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        JSONObject cart_product = jsonObject1.getJSONObject("cart_product");
                                        // Same per-row arithmetic as AppShoppingCart: Mrp adds qty
                                        // times MRP and YouSave becomes Mrp minus this response's
                                        // total.
                                        Mrp = Mrp.add(new BigDecimal(jsonObject1.getString("qty")).multiply(new BigDecimal(cart_product.getString("mrp")))).setScale(2, BigDecimal.ROUND_HALF_UP);
                                        fragmentCartlistTvMrp.setText("\u20b9" + " " + Mrp.setScale(2, BigDecimal.ROUND_HALF_UP));
                                        YouSave = Mrp.subtract(total);
                                        fragmentCartlistTvYouSave.setText("\u20b9" + " " + YouSave.setScale(2, BigDecimal.ROUND_HALF_UP));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same identity parameters as the other calls, without ofstr or ofend.
                Map<String, String> params = new HashMap<>();
                params.put("token", device_ID);

                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        volley.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(volley);
    }

    /**
     * The first resume only arms the flag; any later resume, such as returning from checkout or
     * registration, finishes and restarts this activity with the same intent so the cart is
     * reloaded from scratch.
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

    /**
     * Routes clicks from adapter rows by the clicked view's id; position must be a valid index
     * into mShoppingCart.
     */
    @Override
    public void itemClicked(View view, int position) {
        // Both names refer to the same row object, so changes through either are the same change,
        // visible to the adapter.
        final ShoppingCartModelClass tempModelClass = mShoppingCart.get(position);
        final ShoppingCartModelClass scmc = mShoppingCart.get(position);

        // Deletion goes through a confirmation dialog before any request is sent.
        if (view.getId() == R.id.imgremovecartitem) {
            ShowDeleteAlert(tempModelClass.getId(), position, tempModelClass);
        } else if (view.getId() == R.id.cart_minus_img) {
            // Decrement: the step is min_qty when the regular min/max setting is "0" and min_qty
            // is not zero, otherwise 1. Example: qty 6 with min 3 becomes 3.
            int qnt = 0;
            String cart_id = tempModelClass.getId();
            int mQnty = Integer.parseInt(tempModelClass.getQty()) - 1;
            // When the decrement would reach zero, only a message is shown and the quantity is
            // left as is, but UpdateCart below still runs with that unchanged row.
            if (mQnty == 0) {
                MessageBox.getmessage(mContext, "Login", "Select valid quantity!");
            } else {
                if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                    if ((Integer.parseInt(scmc.getMin_qty())) != 0) {
                        qnt = Integer.parseInt(scmc.getQty()) - (Integer.parseInt(scmc.getMin_qty()));
                    } else {
                        qnt = Integer.parseInt(scmc.getQty());
                        qnt = qnt - 1;
                    }
                } else {
                    qnt = Integer.parseInt(scmc.getQty());
                    qnt = qnt - 1;
                }
                // The new quantity is kept only if it is at least 1 and either min_qty is 0 (any
                // max_qty) or it lies within min_qty and max_qty. Example: qty 6, min 3, max 12
                // accepts 3; with max 0 and min 3 the range test fails and qty stays 6.
                if (qnt >= 1) {
                    if (((Integer.parseInt(scmc.getMin_qty())) == 0 && (Integer.parseInt(scmc.getMax_qty())) != 0)
                            || ((Integer.parseInt(scmc.getMin_qty())) == 0 && (Integer.parseInt(scmc.getMax_qty())) == 0)
                            || ((Integer.parseInt(scmc.getMin_qty())) <= qnt && (Integer.parseInt(scmc.getMax_qty())) >= qnt)) {
                        tempModelClass.setQty(String.valueOf(qnt));
                    }
                }
                tempModelClass.getQty();
                // The row's total is recomputed locally as price times the current quantity,
                // rounded half-up to two decimals; for example 12.50 × 3 gives "37.50".
                tempModelClass.setTotal_price(new BigDecimal(tempModelClass.getPrice()).multiply(new BigDecimal(tempModelClass.getQty())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }
            // The server's reply in UpdateCart replaces id, price, quantity, MRP and total for
            // this row.
            UpdateCart(cart_id, position, tempModelClass);
        } else if (view.getId() == R.id.cart_plus_img) {
            String cart_id = tempModelClass.getId();
            int qnt = 0;
            // Increment uses the same step and range rules as the decrement. Example: qty 3 with
            // min 3 becomes 6, accepted only if max_qty is at least 6 or min_qty is 0.
            if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                if ((Integer.parseInt(scmc.getMin_qty())) != 0) {
                    qnt = Integer.parseInt(scmc.getQty()) + (Integer.parseInt(scmc.getMin_qty()));
                } else {
                    qnt = Integer.parseInt(scmc.getQty());
                    qnt = qnt + 1;
                }

            } else {
                qnt = Integer.parseInt(scmc.getQty());
                qnt = qnt + 1;
            }
            // When the range test fails, the quantity is left unchanged but the row total is still
            // recomputed and the update is still posted.
            if (((Integer.parseInt(scmc.getMin_qty())) == 0 && (Integer.parseInt(scmc.getMax_qty())) != 0)
                    || ((Integer.parseInt(scmc.getMin_qty())) == 0 && (Integer.parseInt(scmc.getMax_qty())) == 0)
                    || ((Integer.parseInt(scmc.getMin_qty())) <= qnt && (Integer.parseInt(scmc.getMax_qty())) >= qnt)) {
                tempModelClass.setQty(String.valueOf(qnt));
            }
            tempModelClass.getQty();
            tempModelClass.setTotal_price(new BigDecimal(tempModelClass.getPrice()).multiply(new BigDecimal(tempModelClass.getQty())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            mShoppingCart.set(position, tempModelClass);
            UpdateCart(cart_id, position, tempModelClass);
        } else if (view.getId() == R.id.img_web_logo) {
            // Opens the row's cart image in a dialog, passed under the "banner_image" key;
            // addToBackStack lets Back dismiss it.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            DialogFragment newFragment = new ImageViewerDialogFragment();
            Bundle args = new Bundle();
            args.putString("banner_image", tempModelClass.getCart_image());
            newFragment.setArguments(args);
            newFragment.show(ft, "imageViewer");
        }

    }

    /**
     * Posts the edited row to the server and then patches that row from the server's cart_data,
     * looked up at the same index as the list position, so the server must return rows in the
     * order they are shown.
     */
    private void UpdateCart(final String cart_id, final int position, final ShoppingCartModelClass tempModelClass) {
        StringRequest volley = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_UPDATE_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Card_response", "" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // data is read before the success check, so a response without a
                            // "data" object throws and nothing is updated.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (success == 1) {

                                JSONArray jsonArray = data.getJSONArray("cart_data");
                                if (jsonArray.length() > 0) {
                                    linearlayoutbtnCheckout.setVisibility(View.VISIBLE);
                                    lnr_empty_cart.setVisibility(View.GONE);
                                    // Only the row at this position is read; a shorter cart_data
                                    // array makes getJSONObject throw, and the catch leaves the
                                    // local edits in place without a refresh.
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(position);
                                    tempModelClass.setId(jsonObject1.getString("id"));
                                    tempModelClass.setPrice(jsonObject1.getString("price"));
                                    tempModelClass.setQty(jsonObject1.getString("qty"));
                                    JSONObject cart_product = jsonObject1.getJSONObject("cart_product");
                                    // The row's MRP is recomputed from the server's quantity times
                                    // unit MRP and rounded half-up; for example 4 × 25.00 gives
                                    // "100.00".
                                    BigDecimal tempMrp = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tempMrp = tempMrp.add(new BigDecimal(jsonObject1.getString("qty")).multiply(new BigDecimal(cart_product.getString("mrp")))).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tempModelClass.setMrp(tempMrp.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    tempModelClass.setTotal_price(jsonObject1.getString("total_price"));
                                } else {
                                    linearlayoutbtnCheckout.setVisibility(View.GONE);
                                    lnr_empty_cart.setVisibility(View.VISIBLE);
                                }
                                // Runs even when cart_data is empty, so the locally edited row is
                                // still written back and the adapter refreshed.
                                mShoppingCart.set(position, tempModelClass);
                                Gson gson = new Gson();
                                String product_detail = gson.toJson(tempModelClass);
                                // This entry becomes the Gson form of the row model, replacing the
                                // cart_product text stored by AppShoppingCart for that row.
                                cartProductAlist.set(position, product_detail);
                                adapter.notifyDataSetChanged();
                                // The list already holds the new row, so this refetch only
                                // refreshes the MRP, subtotal and savings labels.
                                AppUpdateCart();
                                shared.setCartTotalValue(jsonObject.getString("count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries a one-element JSON array built from every field of the row
                // model, plus the row's cart id.
                Map<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                params.put("token", device_ID);
                JsonObject jsondata = new Gson().toJsonTree(tempModelClass).getAsJsonObject();
                // extra holds the chosen options as JSON text; it goes into the row as JSON, so
                // "extra":"{\"main\":\"x\"}" is sent as "extra":{"main":"x"}. Other text fields
                // keep their escapes.
                if (tempModelClass.getExtra() != null && !tempModelClass.getExtra().isEmpty()) {
                    jsondata.add("extra", JsonParser.parseString(tempModelClass.getExtra()));
                }
                // jsondata's string form is its JSON text, so the array is sent as text like
                // [{...}] inside a form field.
                params.put("cart_product", "[" + jsondata + "]");
                params.put("cart_id", cart_id);
                Log.d("parupdatecart", "" + params.toString());
                return params;
            }
        };
        volley.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(volley); //end of volley
    }

    /**
     * The dialog cannot be closed by Back or an outside touch; only Delete, which removes the
     * item, or Cancel ends it.
     */
    void ShowDeleteAlert(final String id, final int position, final ShoppingCartModelClass modelClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure want to delete this cart item!");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Delete",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeCartItem(id, position, modelClass);
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    //removeCartItem
    void removeCartItem(final String id, final int position, final ShoppingCartModelClass scmc) {
        // Deletes one cart row on the server and, on success, removes it locally at the same
        // position from both cartProductAlist and the adapter.
        StringRequest volley = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_DELETE_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                int count = jsonObject.getInt("count");
                                // An emptied cart clears the cart-added flag and switches to the
                                // empty-cart view before the totals are stored.
                                if (count == 0) {
                                    shared.setCartAddLogin(false);
                                    lnr_empty_cart.setVisibility(View.VISIBLE);
                                    linearlayoutbtnCheckout.setVisibility(View.GONE);
                                    shared.setCartTotalValue("0");
                                }
                                BigDecimal total = new BigDecimal(jsonObject.getString("total")).setScale(2, BigDecimal.ROUND_HALF_UP);
                                shared.setTotalPrice("" + total);
                                shared.setCartTotalValue(String.valueOf(count));

                                JSONObject data = jsonObject.getJSONObject("data");
                                Toast.makeText(mContext, data.getString("msg"), Toast.LENGTH_LONG).show();
                                // Both removals use the same position so the string list stays
                                // aligned with the adapter's rows.
                                cartProductAlist.remove(position);
                                adapter.removeAt(position);
                                // Recomputes the MRP and savings labels from the server after the
                                // row is gone.
                                AppUpdateCart();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.d("dff", "FeesDetailsError : " + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server identifies the row by its cart id, not by its position in this list.
                params.put("cart_id", id);
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        volley.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(volley);
    }

    /**
     * With the flag set, Back opens the dashboard on a cleared task instead of returning to the
     * caller.
     */
    @Override
    public void onBackPressed() {
        if (isFlagBackMaintain) {
            Intent intent = new Intent(ShoppingCartActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The button only becomes visible when the stored WhatsApp setting is "1".
     */
    @OnClick(R.id.wshatsapp_order)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.wshatsapp_order) {
            String temp = "";
            // Builds one numbered block per row with link, name, quantity, unit price and price
            // times quantity; asterisks are WhatsApp bold markers and each block ends with two
            // <br> tags.
            for (int i = 0; i < mShoppingCart.size(); i++) {
                temp = temp + "*" + (i + 1) + "*" + " " + "*URL:*" + " " + mShoppingCart.get(i).getProduct_link() + " " + mShoppingCart.get(i).getName() + " " + "*Quantity:*" + " " +
                        mShoppingCart.get(i).getQty() + " " + "*Price:*" + " " +
                        "\u20b9" + " " +
                        mShoppingCart.get(i).getPrice() + " " + "*Total Price:*" + " " +
                        "\u20b9" + " " + new BigDecimal(mShoppingCart.get(i).getPrice()).multiply(new BigDecimal(mShoppingCart.get(i).getQty())).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "<br><br>";
            }
            // The target number comes from stored settings; an empty cart still opens WhatsApp
            // with empty text.
            String phone = shared.getPhoneNo();
            Intent i = new Intent(Intent.ACTION_VIEW);
            String mtext = temp + "";
            // Html.fromHtml turns the <br> tags into line breaks, and Uri.encode then escapes the
            // plain text so it survives as the "text" query parameter.
            mtext = "" + Html.fromHtml(mtext);
            // ACTION_VIEW on this link lets the system open WhatsApp, or a browser, with the
            // number and text filled in.
            String url = "http://api.whatsapp.com/send?phone=" + phone + "&" + "text=" + Uri.encode(mtext);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

}
