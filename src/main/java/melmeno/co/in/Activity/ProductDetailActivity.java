/*
 * Shows one product and turns the user's choices into a cart request. onCreate resets the static
 * extra list, reads the intent, wires the views, may start a deal countdown, and fires the detail
 * and review requests. The detail response fills the base values and the attribute, price-map and
 * extras lists, then calls setVariation, which resolves the chosen variation and calls applyQty.
 * It then fetches the discount tiers, which call applyQty again once they load. Cart actions first
 * post to the check endpoint, and only then to the add endpoint, using the same parameters built
 * from the current quantity, unit price and selections.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.ExtraProductAdapter;
import melmeno.co.in.Adapter.MainAttributeAdapter;
import melmeno.co.in.Adapter.ProductDetailImageBannerAdapter;
import melmeno.co.in.Adapter.QtyDiscountSelecterAdapter;
import melmeno.co.in.Pojo.AtrributeModelClass;
import melmeno.co.in.Pojo.ProductExtraModelClass;
import melmeno.co.in.Pojo.ProductListAttributesClass;
import melmeno.co.in.Pojo.QtyDiscountClass;
import melmeno.co.in.Pojo.ShoppingCartModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * One product, fetched by the "prod_id" extra: image pager, attributes (the chosen values pick the
 * variation and its price), extras, quantity-discount tiers, reviews, a deal countdown when
 * "start_date"/"end_date" are given, inquiry, wishlist, add to cart and buy now.
 */
public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Ids of the ticked extras (ExtraProductAdapter), sent with the cart calls.
     */
    public static ArrayList<String> extra_product_list = new ArrayList<>();
    /**
     * Unit price of the chosen variation before any quantity discount; the tier rows price from it.
     */
    public static String qtyBaseDiscountPrice = "0";

    private Context mContext;
    private Shared shared;
    private ImageView imglogobook, cart_minus_img, cart_plus_img;
    private ViewPager viewpager_product_image;
    private TextView txtproductname_for_grid, txtRemainingTime, txtSprice, txtprice, txtdiscount, txtWishlist,
            cart_product_quantity_txt, txtDescription, txtReviews;
    private RecyclerView listview_attribute, listview_extra_product, listview_qty_discount;
    private Button btnInquiry, btnAddToCart, btnBuyNow;
    private LottieAnimationView animationView;

    /**
     * Read from the "prod_id" extra and sent with every request.
     */
    private String prod_id = "";
    /**
     * isFlagBackMaintain comes from the intent and changes what back does; isWishlist mirrors the
     * server's in_wishlist and is flipped after each successful wishlist call.
     */
    private boolean isFlagBackMaintain = false, isWishlist = false;
    private ArrayList<AtrributeModelClass> attributeList = new ArrayList<>();
    /**
     * Chosen value index per attribute; "attribute_price".data is keyed by the chosen values'
     * "<main_id>_<filter_id>" joined with "," (one attribute: the product list's key).
     */
    private int[] selectedValues = new int[0];
    /**
     * Empty unless variations are on and the response has attribute_price, so an unknown key falls
     * back to the product's own values.
     */
    private JSONObject attributePrice = new JSONObject();
    private ArrayList<QtyDiscountClass> qtyDiscountList = new ArrayList<>();
    private QtyDiscountSelecterAdapter qtyDiscountAdapter;
    /**
     * The product's own values, and those of the chosen variation (the product's when it has none).
     */
    private String prodPrice = "0", prodSprice = "", prodQty = "0", prodMinQty = "0", prodMaxQty = "0";
    /**
     * The current variation's values as strings, as the server sends them. unitPrice is the
     * discounted unit price with two decimals, sent as the cart row's price.
     */
    private String price = "0", sprice = "", stock = "0", minQty = "0", maxQty = "0", unitPrice = "0";
    private int quantity = 1;
    private CountDownTimer mCountDownTimer;

    int socketTimeout = 100000;
    /**
     * Unlike the other screens, this uses one retry with a backoff multiplier of 1.0 on the 100 s
     * timeout.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        mContext = ProductDetailActivity.this;
        shared = new Shared(mContext);
        // Reset because the list is static and would otherwise keep extras ticked on a previously
        // opened product.
        extra_product_list = new ArrayList<>();
        prod_id = getIntent().getStringExtra("prod_id");
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        reference();
        // Independent of the network; it needs only the two date extras, which may be absent.
        DealCountDown(getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"));
        AppProductDetail();
        AppListReview();
    }

    void reference() {
        imglogobook = findViewById(R.id.imglogobook);
        viewpager_product_image = findViewById(R.id.viewpager_product_image);
        txtproductname_for_grid = findViewById(R.id.txtproductname_for_grid);
        txtRemainingTime = findViewById(R.id.txtRemainingTime);
        txtSprice = findViewById(R.id.txtSprice);
        txtprice = findViewById(R.id.txtprice);
        txtdiscount = findViewById(R.id.txtdiscount);
        txtWishlist = findViewById(R.id.txtWishlist);
        listview_attribute = findViewById(R.id.listview_attribute);
        listview_extra_product = findViewById(R.id.listview_extra_product);
        listview_qty_discount = findViewById(R.id.listview_qty_discount);
        cart_minus_img = findViewById(R.id.cart_minus_img);
        cart_product_quantity_txt = findViewById(R.id.cart_product_quantity_txt);
        cart_plus_img = findViewById(R.id.cart_plus_img);
        txtDescription = findViewById(R.id.txtDescription);
        txtReviews = findViewById(R.id.txtReviews);
        btnInquiry = findViewById(R.id.btnInquiry);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        animationView = findViewById(R.id.animationView);

        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                });

        for (RecyclerView recyclerView : new RecyclerView[]{listview_attribute, listview_extra_product, listview_qty_discount}) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            recyclerView.setNestedScrollingEnabled(false);
        }
        // The struck-through view shows the list price next to the sale price.
        txtprice.setPaintFlags(txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        imglogobook.setOnClickListener(v -> onBackPressed());
        // A max_qty of 0 means no upper limit; the quantity never goes below min_qty or 1.
        cart_plus_img.setOnClickListener(v -> {
            // For example, with maxQty "5" a tap at quantity 5 does nothing, while with maxQty "0"
            // it always adds one.
            if (Integer.parseInt(maxQty) == 0 || quantity < Integer.parseInt(maxQty)) {
                applyQty(quantity + 1);
            }
        });
        cart_minus_img.setOnClickListener(v -> {
            // For example, with minQty "0" the floor is 1, and with minQty "3" minus stops at 3.
            if (quantity > Math.max(1, Integer.parseInt(minQty))) {
                applyQty(quantity - 1);
            }
        });
        txtWishlist.setOnClickListener(v -> AppWishList());
        btnInquiry.setOnClickListener(v -> showInquiry());
        btnAddToCart.setOnClickListener(v -> addToCart(false));
        btnBuyNow.setOnClickListener(v -> addToCart(true));
    }

    void AppProductDetail() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                txtproductname_for_grid.setText(data.getString("name"));
                                txtDescription.setText(Html.fromHtml(data.getString("description")));
                                prodPrice = data.getString("price");
                                prodSprice = data.getString("sprice");
                                prodQty = data.getString("qty");
                                prodMinQty = data.getString("min_qty");
                                prodMaxQty = data.getString("max_qty");
                                isWishlist = data.getString("in_wishlist").equalsIgnoreCase("1");
                                txtWishlist.setText(isWishlist ? "Remove from Wishlist" : "Add to Wishlist");

                                ArrayList<String> images = gson.fromJson(data.getJSONArray("images").toString(),
                                        new TypeToken<ArrayList<String>>() {
                                        }.getType());
                                viewpager_product_image.setAdapter(new ProductDetailImageBannerAdapter(getSupportFragmentManager(), images));

                                // Variations as in the product list: each group of
                                // "attribute" gets its values.data as the list AtrributeModelClass reads.
                                if (shared.getProdWithVari().equalsIgnoreCase("1")) {
                                    // Each group's values.data is itself a JSON array encoded as a
                                    // string, so it is parsed and stored as "mlist" before Gson
                                    // maps the groups.
                                    JSONArray groups = data.getJSONObject("attribute").getJSONArray("data");
                                    for (int i = 0; i < groups.length(); i++) {
                                        JSONObject group = groups.getJSONObject(i);
                                        group.put("mlist", new JSONArray(group.getJSONObject("values").getString("data")));
                                    }
                                    attributeList = gson.fromJson(groups.toString(), new TypeToken<ArrayList<AtrributeModelClass>>() {
                                    }.getType());
                                    JSONObject prices = data.optJSONObject("attribute_price");
                                    attributePrice = prices == null ? new JSONObject() : prices.getJSONObject("data");
                                }
                                // Every attribute starts at index 0, its first value. With
                                // variations off attributeList is empty, so the array has length 0
                                // and the key becomes "".
                                selectedValues = new int[attributeList.size()];
                                listview_attribute.setAdapter(new MainAttributeAdapter(mContext, attributeList, ProductDetailActivity.this));

                                ArrayList<ProductExtraModelClass> extras = gson.fromJson(data.getJSONArray("extras").toString(),
                                        new TypeToken<ArrayList<ProductExtraModelClass>>() {
                                        }.getType());
                                listview_extra_product.setAdapter(new ExtraProductAdapter(mContext, extras, ProductDetailActivity.this));

                                // Runs before the tiers are requested, so the first applyQty sees
                                // no tiers and shows the base price until AppProductDiscount
                                // reapplies it.
                                setVariation();
                                AppProductDiscount();
                            } else {
                                MessageBox.getmessage(mContext, "Product Details", "Product not found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            animationView.setVisibility(View.GONE);
            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("prod_id", prod_id);
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Called by SubAttributeValueAdapter when a value of attribute attrPosition is tapped.
     */
    public void setAttributeValue(int attrPosition, int valuePosition) {
        // Each tap resolves the variation again, which also resets the quantity to the variation's
        // minimum.
        selectedValues[attrPosition] = valuePosition;
        setVariation();
    }

    /**
     * Takes price, sale price, stock and min/max of the chosen values from "attribute_price", or the
     * product's own when there is no entry, shows them and resets the quantity.
     */
    void setVariation() {
        // For example, choosing main 3 / filter 12 and main 4 / filter 20 gives the key
        // "3_12,4_20".
        String key = "";
        for (int i = 0; i < attributeList.size(); i++) {
            ProductListAttributesClass value = attributeList.get(i).getMlist().get(selectedValues[i]);
            key += (i == 0 ? "" : ",") + value.getMainId() + "_" + value.getFilterId();
        }
        // The product's values are the defaults, so an unmatched key or a JSON error leaves a
        // consistent set.
        price = prodPrice;
        sprice = prodSprice;
        stock = prodQty;
        minQty = prodMinQty;
        maxQty = prodMaxQty;
        try {
            if (attributePrice.has(key)) {
                JSONObject variation = attributePrice.getJSONObject(key);
                price = variation.getString("price");
                sprice = variation.getString("sale_price");
                stock = variation.getString("qty");
                minQty = variation.getString("min_qty");
                maxQty = variation.getString("max_qty");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With limits switched off, both become "0": no upper cap, and a floor of 1 in the
        // plus/minus handlers.
        if (shared.getPROD_MIN_MAX_ON().equalsIgnoreCase("0")) {
            minQty = "0";
            maxQty = "0";
        }

        // The sale price is the base when present, otherwise the list price.
        qtyBaseDiscountPrice = sprice.isEmpty() ? price : sprice;
        txtdiscount.setVisibility(View.GONE);
        if (sprice.isEmpty()) {
            txtprice.setVisibility(View.GONE);
        } else {
            txtprice.setVisibility(View.VISIBLE);
            txtprice.setText("₹ " + new BigDecimal(price).setScale(2, RoundingMode.HALF_UP));
            BigDecimal mrp = new BigDecimal(price);
            if (mrp.signum() > 0) {
                // Rounded to whole percent. For example, price 500 and sale price 400 give
                // (500-400)*100/500 = 20, shown as "20% off". A sale price at or above the list
                // price gives 0 or less and the label stays hidden.
                BigDecimal off = mrp.subtract(new BigDecimal(sprice)).multiply(new BigDecimal("100")).divide(mrp, 0, RoundingMode.HALF_UP);
                if (off.signum() > 0) {
                    txtdiscount.setVisibility(View.VISIBLE);
                    txtdiscount.setText(off + "% off");
                }
            }
        }
        // For example, min_qty "4" sets the quantity to 4, and "0" sets it to 1.
        applyQty(Math.max(1, Integer.parseInt(minQty)));
    }

    /**
     * Sets the quantity, ticks the first tier whose range holds it (max_qty 0 = open) and shows the
     * unit price after that tier's discount: type "2" takes a flat amount off, others a percentage.
     */
    void applyQty(int qty) {
        quantity = qty;
        cart_product_quantity_txt.setText(String.valueOf(qty));
        BigDecimal base = new BigDecimal(qtyBaseDiscountPrice);
        // Stays at the base price when no tier matches the quantity.
        BigDecimal unit = base;
        boolean found = false;
        for (QtyDiscountClass tier : qtyDiscountList) {
            // Once one tier matches, found makes every later tier unselected, even if its range
            // also holds qty.
            boolean inTier = !found && qty >= Integer.parseInt(tier.getMinQty())
                    && (Integer.parseInt(tier.getMaxQty()) == 0 || qty <= Integer.parseInt(tier.getMaxQty()));
            tier.setSelected(inTier);
            if (inTier) {
                found = true;
                if (tier.getTypes().equalsIgnoreCase("2")) {
                    // Flat discount: base 400 with amts "50" gives 350.
                    unit = base.subtract(new BigDecimal(tier.getAmts()));
                } else {
                    // Percentage: base 400 with amts "10" gives 400 - 40 = 360.
                    unit = base.subtract(base.multiply(new BigDecimal(tier.getAmts())).divide(new BigDecimal("100")));
                }
            }
        }
        if (qtyDiscountAdapter != null) {
            qtyDiscountAdapter.notifyDataSetChanged();
        }
        // For example, 360 becomes "360.00"; this string is both displayed and sent as the cart
        // row's price.
        unitPrice = unit.setScale(2, RoundingMode.HALF_UP).toString();
        txtSprice.setText("₹ " + unitPrice);
    }

    /**
     * A tapped tier (QtyDiscountSelecterAdapter) sets the quantity to its minimum.
     */
    public void setQtySelecter(int position) {
        // For example, tapping a tier with min_qty "10" sets the quantity to 10.
        applyQty(Integer.parseInt(qtyDiscountList.get(position).getMinQty()));
    }

    void AppProductDiscount() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_DISCOUNT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // Replaces the tier list, so applyQty iterates the loaded tiers
                                // from now on.
                                qtyDiscountList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<ArrayList<QtyDiscountClass>>() {
                                        }.getType());
                                qtyDiscountAdapter = new QtyDiscountSelecterAdapter(qtyDiscountList, mContext);
                                listview_qty_discount.setAdapter(qtyDiscountAdapter);
                                // Re-prices the current quantity now that tiers exist, and ticks
                                // the matching tier.
                                applyQty(quantity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("prod_id", prod_id);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    void AppListReview() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_REVIEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                StringBuilder reviews = new StringBuilder();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject review = data.getJSONObject(i);
                                    // Each review reads "name  rating/5", then the text on the
                                    // next line, with a blank line between reviews.
                                    reviews.append(i == 0 ? "" : "\n\n").append(review.getString("name"))
                                            .append("  ").append(review.getString("rating")).append("/5\n")
                                            .append(review.getString("review"));
                                }
                                // With no reviews the view keeps its layout text.
                                if (data.length() > 0) {
                                    txtReviews.setText(reviews);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("prod_id", prod_id);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Shows the time left while start_date <= now < end_date (both yyyy-MM-dd, midnight).
     */
    void DealCountDown(String startDate, String endDate) {
        // A missing or empty date means no countdown and the label stays hidden.
        if (startDate == null || endDate == null || startDate.isEmpty() || endDate.isEmpty()) {
            return;
        }
        try {
            // Both dates are parsed as midnight in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            long start = formatter.parse(startDate).getTime();
            long end = formatter.parse(endDate).getTime();
            long now = System.currentTimeMillis();
            if (now < start || now >= end) {
                return;
            }
            txtRemainingTime.setVisibility(View.VISIBLE);
            // Counts down the milliseconds left until end and ticks every second.
            mCountDownTimer = new CountDownTimer(end - now, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 90061000 ms is 90061 s, which shows "Ends in 1 Day 01:01:01";
                    // "Days" appears only above one day, so 0 shows "0 Day".
                    long seconds = millisUntilFinished / 1000;
                    long days = seconds / 86400;
                    txtRemainingTime.setText("Ends in " + days + (days > 1 ? " Days " : " Day ")
                            + String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    txtRemainingTime.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    void addToCart(boolean buyNow) {
        // Compares the string, so only a stock of exactly "0" blocks add to cart and buy now.
        if (stock.equalsIgnoreCase("0")) {
            MessageBox.getmessage(mContext, "Product Details", "Sorry, Product out of stock, so choose different options");
        } else {
            CheckAddCartApi(buyNow);
        }
    }

    /**
     * The cart payload as ProductListActivity builds it: one row with the chosen values as
     * extra {main: value}, sent as a nested object.
     */
    String cartProduct() {
        // One row holds the current quantity and the discounted unitPrice, not the list price.
        ShoppingCartModelClass mTempModelClass = new ShoppingCartModelClass();
        mTempModelClass.setProd_id(prod_id);
        mTempModelClass.setQty(String.valueOf(quantity));
        mTempModelClass.setPrice(unitPrice);
        try {
            if (attributeList.size() > 0) {
                JSONObject jsonObjectSub = new JSONObject();
                for (int i = 0; i < attributeList.size(); i++) {
                    // Maps each attribute name to the name of its chosen value, for example
                    // {"Size":"L"}.
                    jsonObjectSub.put(attributeList.get(i).getName(), attributeList.get(i).getMlist().get(selectedValues[i]).getName());
                }
                mTempModelClass.setExtra(jsonObjectSub.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonCartArray = "[" + new Gson().toJson(mTempModelClass) + "]";
        // The stored copy keeps Gson's escaped form; only the returned string is rewritten.
        shared.setCartProduct(jsonCartArray);
        // Gson writes extra as a quoted string with escaped quotes. Removing backslashes and then
        // the quotes around "{...}" turns "extra":"{\"Size\":\"L\"}" into "extra":{"Size":"L"}.
        jsonCartArray = jsonCartArray.replace("\\", "");
        jsonCartArray = jsonCartArray.replaceAll("(\"\\{\")", "\\{\"");
        jsonCartArray = jsonCartArray.replaceAll("(\"\\}\")", "\"\\}");
        return jsonCartArray;
    }

    /**
     * Shared by the check and add requests, so both post the same payload built from the state at
     * the time of sending.
     */
    Map<String, String> cartParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", shared.getToken());
        params.put("prod_id", prod_id);
        params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
        params.put("cart_product", cartProduct());
        // Only sent when extras are ticked, as a comma-joined id list such as "4,9".
        if (!extra_product_list.isEmpty()) {
            params.put("extra_product", TextUtils.join(",", extra_product_list));
        }
        return params;
    }

    /**
     * success 0 lets the product be added (AddTocartApi); anything else refuses it.
     */
    void CheckAddCartApi(final boolean buyNow) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CART_CHECK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // Here 0 is the go-ahead, the opposite of the success == 1 tests used
                            // by the other endpoints.
                            if (new JSONObject(response).getInt("success") == 0) {
                                AddTocartApi(buyNow);
                            } else {
                                MessageBox.getmessage(mContext, "Product Details", "Sorry, this product can not be added to the cart");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return cartParams();
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Buy now goes on to checkout (isbyNow) once the row is in the cart.
     */
    void AddTocartApi(final boolean buyNow) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ADD_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response without "data" or "count" throws into the catch before
                            // any navigation or message.
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            shared.setCartAddLogin(true);
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            // Buy now goes straight to checkout without a message; add to cart
                            // shows the server's data.msg.
                            if (buyNow) {
                                Intent intent = new Intent(mContext, CheckoutActivity.class);
                                intent.putExtra("isbyNow", true);
                                startActivity(intent);
                            } else {
                                MessageBox.getmessage(mContext, "Product Details", jsonObjectData.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return cartParams();
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * flag "1" adds the product to the wishlist, "3" removes it.
     */
    void AppWishList() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_WISHLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // Flipped only on success; the server's message is shown either
                                // way.
                                isWishlist = !isWishlist;
                                txtWishlist.setText(isWishlist ? "Remove from Wishlist" : "Add to Wishlist");
                            }
                            MessageBox.getmessage(mContext, "Wishlist", jsonObject.getJSONObject("data").getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The flag follows the current state, so the same button adds or removes.
                params.put("flag", isWishlist ? "3" : "1");
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                }
                params.put("prod_id", prod_id);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    void showInquiry() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_product_inquiry, null);
        final EditText edtName = view.findViewById(R.id.edt_inquiry_name);
        final EditText edtMobile = view.findViewById(R.id.edt_inquiry_mobile);
        final EditText edtMessage = view.findViewById(R.id.edt_inquiry_message);
        // Trimming keeps the name tidy when the stored last name is empty.
        edtName.setText((shared.getFname() + " " + shared.getLname()).trim());
        edtMobile.setText(shared.getMobile());
        new AlertDialog.Builder(mContext).setTitle("Product Inquiry").setView(view)
                .setPositiveButton("Send", (dialog, which) -> {
                    // The dialog still closes on Send, so an empty message shows the prompt and
                    // the text has to be typed again.
                    if (edtMessage.getText().toString().trim().isEmpty()) {
                        MessageBox.getmessage(mContext, "Product Inquiry", "Please enter your message");
                    } else {
                        ProductInquiryApi(edtName.getText().toString().trim(), edtMobile.getText().toString().trim(),
                                edtMessage.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    void ProductInquiryApi(final String name, final String mobile, final String message) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConfigApi.API_PRODUCT_INQUIRY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            MessageBox.getmessage(mContext, "Product Inquiry", new JSONObject(response).getJSONObject("data").getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("prod_id", prod_id);
                // Guests are sent as user "0".
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("message", message);
                return params;
            }
        };
        strRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification: back leads to the dashboard instead of leaving the app.
        if (isFlagBackMaintain) {
            Intent intent = new Intent(ProductDetailActivity.this, DashboardActivity.class);
            // CLEAR_TOP with NEW_TASK reuses a dashboard already in the task instead of stacking
            // another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that the timer stops updating the label after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
