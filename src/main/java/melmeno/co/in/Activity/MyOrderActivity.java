/*
 * Shows the signed-in user's order history and lets them open or cancel an order. onCreate binds
 * views, tints the loading animation, resets orderList and reads the back-navigation extra. It
 * then calls reference(), which wires the logo and fires two independent POST requests carrying
 * the user id from Shared: one for orders and one for reviews. The order response is turned into
 * MyOrderModelClass objects with nested products, extras and an optional store location, stored in
 * the static orderList, and shown through MyOrderAdapter with this activity as its click listener.
 * A row tap either opens ViewOrderActivity or, after a confirmation dialog, posts a cancel request
 * and marks that row cancelled in place.
 */
package melmeno.co.in.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.MyOrderAdapter;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.MyOrderModelClass;
import melmeno.co.in.Pojo.ProductOrderModelClass;
import melmeno.co.in.Pojo.ProductReviewModelClass;
import melmeno.co.in.Pojo.StoreLocationModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * Registered as MyOrderAdapter's ItemClickListener once orders load, so itemClicked receives both
 * the view-detail and the cancel taps.
 */
public class MyOrderActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerView listview_myorder;
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it, MyorderApi
     * fills it, and list positions index into it.
     */
    public static ArrayList<MyOrderModelClass> orderList;
    private Shared shared;
    private MyOrderAdapter myOrderAdapter;
    private ProgressBar progressBar;
    private ImageView imglogobook;
    private Context context;
    /**
     * Read from the launching intent with a default of false; when true, back goes to the
     * dashboard with CLEAR_TOP instead of simply finishing.
     */
    private boolean isFlagBackMaintain;
    private RelativeLayout no_record_found;
    /**
     * Timeout in milliseconds, here 100 seconds for the first attempt.
     */
    int socketTimeout = 100000;
    /**
     * One policy object is shared by all three requests, with Volley's default retry count and
     * backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * Filled by the generated binding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    /**
     * Created once, not reset in onCreate, so it keeps its entries across instances until the next
     * successful review response clears it.
     */
    public static ArrayList<ProductReviewModelClass> productReviewModelClassArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run before animationView is touched below, or that field is still null.
        ButterKnife.bind(this);
        context = this;
        // KeyPath("**") matches every layer, so SRC_ATOP repaints all shapes in colorPrimary while
        // keeping the animation's own alpha.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        shared = new Shared(context);
        // A fresh list on each creation keeps orders from a previous instance out of the new
        // screen.
        orderList = new ArrayList<>();
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        // Runs last because it starts the network calls, whose callbacks use the views and fields
        // set above.
        reference();
    }

    void reference() {
        listview_myorder = findViewById(R.id.listview_myorder);
        progressBar = findViewById(R.id.progressBar);
        no_record_found = findViewById(R.id.no_record_found);
        imglogobook = findViewById(R.id.imglogobook);
        // Same dashboard path as the first branch of onBackPressed; otherwise it delegates there,
        // where isFlagBackMaintain is then checked.
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before leaving, so the next back press or logo tap behaves
                // normally.
                if (shared.IS_Place_order_success()) {
                    shared.setIS_Place_order_success(false);
                    Intent intent;
                    intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving the
                    // dashboard as the only one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });
        // Both requests share the queue and may answer in either order; neither callback reads the
        // other's data.
        MyorderApi();
        AppListReview();
    }

    /**
     * Refills the shared static list with each review from the server. A bad JSON response leaves
     * it partly filled.
     */
    private void AppListReview()
    {
        // POST with a form body built in getParams.
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_REVIEW, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only success 1 touches the list; any other value leaves the previous reviews
                    // in place.
                    if (json.getInt("success") == 1) {
                        JSONArray array = json.getJSONArray("data");
                        // Cleared inside the success branch, so a failed or error response keeps
                        // the old contents.
                        productReviewModelClassArrayList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            // Gson fills ProductReviewModelClass fields whose names match the JSON
                            // keys of each entry.
                            ProductReviewModelClass review = gson.fromJson(array.get(i).toString(), ProductReviewModelClass.class);
                            productReviewModelClassArrayList.add(review);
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
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", shared.getUserID());
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Loads the user's orders; the animation serves as the loading indicator and is hidden on
     * every response and error path.
     */
    void MyorderApi() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ORDER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Order rows are parsed when success is 0; any other value shows the no-record
                    // view instead.
                    if (json.getInt("success") == 0) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MyOrderModelClass model = new MyOrderModelClass();

                            // getString throws JSONException on a missing key, so one missing
                            // required field ends parsing; orders added before it stay in
                            // orderList but no adapter is attached.
                            model.setId(obj.getString("id"));

                            model.setName(obj.getString("name"));
                            model.setLname(obj.getString("lname"));
                            model.setEmail(obj.getString("email"));
                            model.setMobile(obj.getString("mobile"));

                            model.setAdd(obj.getString("add"));
                            model.setCity(obj.getString("city"));
                            model.setState(obj.getString("state"));
                            model.setPincode(obj.getString("pincode"));

                            model.setGst(obj.getString("bill_gst"));
                            // note is optional and stays unset when absent.
                            if (obj.has("note")) {
                                model.setNote(obj.getString("note"));
                            }
                            model.setDate(obj.getString("date"));

                            model.setTotal_price(obj.getString("total_price"));
                            model.setStatus_id(obj.getString("status_id"));
                            model.setStatus_name(obj.getString("status_name"));

                            model.setStore_pickup(obj.getString("store_pickup"));
                            model.setStore_location_id(obj.getString("store_location_id"));
                            // getString returns JSON null as the text "null", which the second
                            // test catches; a store_location_id of "0" means no store location is
                            // parsed.
                            if (!obj.getString("store_location_id").equalsIgnoreCase("0") && obj.getString("store_location") != null && !obj.getString("store_location").equalsIgnoreCase("null")) {
                                JSONObject jsonObject = obj.getJSONObject("store_location");
                                StoreLocationModelClass storeLocationModelClass = new StoreLocationModelClass();
                                storeLocationModelClass.setId(jsonObject.getString("id"));
                                storeLocationModelClass.setName(jsonObject.getString("name"));
                                storeLocationModelClass.setAddress(jsonObject.getString("address"));
                                storeLocationModelClass.setArea(jsonObject.getString("area"));
                                storeLocationModelClass.setPincode(jsonObject.getString("pincode"));
                                storeLocationModelClass.setCity(jsonObject.getString("city"));
                                storeLocationModelClass.setState(jsonObject.getString("state"));
                                storeLocationModelClass.setEmail(jsonObject.getString("email"));
                                storeLocationModelClass.setMobile(jsonObject.getString("mobile"));
                                storeLocationModelClass.setLandline(jsonObject.getString("landline"));
                                storeLocationModelClass.setTiming(jsonObject.getString("timing"));
                                model.setStoreLocation(storeLocationModelClass);
                            }

                            // An absent pay_method is treated as cash on delivery, "cod".
                            if (!obj.has("pay_method")) {
                                model.setPay_method("cod");
                            } else {
                                model.setPay_method(obj.getString("pay_method"));
                            }

                            // For store pickup the label set above is replaced: absent or "cod"
                            // becomes "Pay On Pickup", while for example "online" becomes "online
                            // Store Pickup".
                            if (obj.has("store_pickup") && obj.getString("store_pickup").equalsIgnoreCase("1")) {
                                if (!obj.has("pay_method")) {
                                    model.setPay_method("Pay On Pickup");
                                } else if (obj.getString("pay_method").equalsIgnoreCase("cod")) {
                                    model.setPay_method("Pay On Pickup");
                                } else {
                                    model.setPay_method(obj.getString("pay_method") + " Store Pickup");
                                }
                            }

                            model.setDelivery_date(obj.getString("delivery_date"));
                            model.setDelivery_time(obj.getString("delivery_time"));

                            // The single ship_chrg value feeds both cod_charge and ship_chrg; when
                            // missing both become "0".
                            if (!obj.has("ship_chrg")) {
                                model.setCod_charge("0");
                                model.setShip_chrg("0");
                            } else {
                                model.setCod_charge(obj.getString("ship_chrg"));
                                model.setShip_chrg(obj.getString("ship_chrg"));
                            }

                            // wallet_price defaults to "0" when the server omits it.
                            if (!obj.has("wallet_price")) {
                                model.setWallet_price("0");
                            } else {
                                model.setWallet_price(obj.getString("wallet_price"));
                            }

                            ArrayList<ProductOrderModelClass> list = new ArrayList<>();
                            // products is required on every order; an empty array gives an empty
                            // product list rather than null.
                            JSONArray array1 = obj.getJSONArray("products");
                            if (array1.length() > 0) {
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject obj1 = array1.getJSONObject(j);
                                    ProductOrderModelClass m = new ProductOrderModelClass();

                                    m.setProd_id(obj1.getString("prod_id"));
                                    m.setName(obj1.getString("name"));
                                    m.setQuantity(obj1.getString("quantity"));
                                    m.setPrice(obj1.getString("price"));
                                    m.setTotal_price(obj1.getString("total_price"));
                                    m.setImage(obj1.getString("image"));
                                    m.setCart_image(obj1.getString("cart_image"));

                                    m.setFile_text(obj1.getString("file_text"));
                                    m.setReview(obj1.getString("review"));
                                    m.setInvoice(obj1.getString("invoice"));
                                    m.setOrderTrackLink(obj1.getString("order_track_link"));
                                    m.setOrderTrackInfo(obj1.getString("order_track_info"));
                                    m.setOrderTrackId(obj1.getString("order_track_id"));

                                    // extra is required on every product; each entry supplies one
                                    // main and one sub value.
                                    JSONArray aryExtraModal = obj1.getJSONArray("extra");
                                    ArrayList<ExtraModelClass> mListExtraModel = new ArrayList<>();
                                    if (aryExtraModal.length() > 0) {
                                        for (int k = 0; k < aryExtraModal.length(); k++) {
                                            JSONObject extraModal = aryExtraModal.getJSONObject(k);
                                            ExtraModelClass _ExtraModelClass = new ExtraModelClass();
                                            _ExtraModelClass.setMain(extraModal.getString("main"));
                                            _ExtraModelClass.setSub(extraModal.getString("sub"));
                                            mListExtraModel.add(_ExtraModelClass);
                                        }
                                    }
                                    m.setMlistExtraModel(mListExtraModel);

                                    // The three return fields are optional and remain unset when
                                    // absent.
                                    if (obj1.has("allow_return")) {
                                        m.setAllow_return(obj1.getString("allow_return"));
                                    }
                                    if (obj1.has("return_type")) {
                                        m.setReturn_type(obj1.getString("return_type"));
                                    }
                                    if (obj1.has("return_amt")) {
                                        m.setReturn_amt(obj1.getString("return_amt"));
                                    }

                                    // return_status always ends up non-null: "" unless the server
                                    // sends a non-empty value.
                                    m.setReturn_status("");
                                    if (obj1.has("return_status") && !obj1.getString("return_status").isEmpty()) {
                                        m.setReturn_status(obj1.getString("return_status"));
                                    }

                                    list.add(m);
                                }
                            }
                            model.setmOrderProductlist(list);
                            orderList.add(model);
                        }

                        // The adapter shares orderList, so a list position here matches an index into
                        // orderList in itemClicked.
                        myOrderAdapter = new MyOrderAdapter(context, orderList);
                        // Vertical and not reversed, so the first order in the response is shown
                        // at the top.
                        LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        listview_myorder.setLayoutManager(layout);
                        listview_myorder.setAdapter(myOrderAdapter);
                        myOrderAdapter.notifyDataSetChanged();
                        // Set after the adapter is attached; itemClicked then receives taps for
                        // this list.
                        myOrderAdapter.setClickListener(MyOrderActivity.this);

                    } else {
                        // Also hides the animation, which the line above has already done, then
                        // shows the empty-state layout.
                        animationView.setVisibility(View.GONE);
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                // On network or server error the list stays empty and the no-record view is not
                // shown.
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // Sent as a form field named user_id, the same key the review request uses.
                map.put("user_id", shared.getUserID());
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * position indexes orderList. Details go to ViewOrderActivity as separate extras, plus the
     * product list as a serializable under "prod". note is set only when the server sent it.
     */
    @Override
    public void itemClicked(View v, int position) {
        // Throws IndexOutOfBoundsException if position is outside orderList.
        MyOrderModelClass model = orderList.get(position);
        if (v.getId() == R.id.lblViewOrderDetail) {
            Intent i = new Intent(this, ViewOrderActivity.class);
            Bundle bundle = new Bundle();
            i.putExtra("total_price", model.getTotal_price());
            i.putExtra("status_id", model.getStatus_id());
            i.putExtra("status_name", model.getStatus_name());
            i.putExtra("orderNo", model.getId());
            i.putExtra("date", (Constant.getdd_MM_yyyy(model.getDate())));
            i.putExtra("name", model.getName());
            i.putExtra("address", model.getAdd());
            i.putExtra("city", model.getCity());
            i.putExtra("state", model.getState());
            i.putExtra("pincode", model.getPincode());
            i.putExtra("gst", model.getGst());
            i.putExtra("note", model.getNote());
            i.putExtra("email", model.getEmail());
            i.putExtra("mobile", model.getMobile());
            i.putExtra("pay_method", model.getPay_method());
            i.putExtra("cod_charge", model.getCod_charge());
            i.putExtra("ship_charge", model.getShip_chrg());
            bundle.putSerializable("prod", model.getmOrderProductlist());
            i.putExtras(bundle);
            context.startActivity(i);
        } else if (v.getId() == R.id.lblCancledOrderShowCanceled) {
            ShowDeleteAlert(model.getId(), position);
        }
    }

    /**
     * Checks three cases in order: a pending place-order-success flag, then isFlagBackMaintain,
     * then normal back behaviour.
     */
    @Override
    public void onBackPressed() {

        if (shared.IS_Place_order_success()) {
            shared.setIS_Place_order_success(false);
            Intent intent;
            intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (isFlagBackMaintain) {
            Intent intent = new Intent(MyOrderActivity.this, DashboardActivity.class);
            // CLEAR_TOP reuses a dashboard already in the task and drops the activities above it,
            // unlike CLEAR_TASK in the first branch, which wipes the whole task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * id and position are final so the dialog's listener can pass them on to ChangeStatusToCancel.
     */
    void ShowDeleteAlert(final String id, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure want to cancel order!");
        // Not cancelable, so the user must pick one of the two buttons to close the dialog.
        alert.setCancelable(false);

        alert.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChangeStatusToCancel(id, position);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Posts the cancel request; on success the row is updated locally rather than by reloading the
     * list.
     */
    private void ChangeStatusToCancel(final String id, final int position) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CANCEL_ORDER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Status becomes "3" / "Cancelled" on the stored model; this relies on
                    // position still pointing at the same order, which holds because nothing here
                    // reorders orderList.
                    if (json.getInt("success") == 1) {
                        JSONObject obj = json.getJSONObject("data");
                        MessageBox.getmessage(MyOrderActivity.this, "My Orders", "" + obj.getString("msg"));
                        MyOrderModelClass model = orderList.get(position);
                        model.setStatus_id("3");
                        model.setStatus_name("Cancelled");
                        orderList.set(position, model);
                        myOrderAdapter.notifyDataSetChanged();
                    } else {
                        // The failure message is read from an "order" object, while the success
                        // message comes from "data".
                        JSONObject obj = json.getJSONObject("order");
                        animationView.setVisibility(View.GONE);
                        MessageBox.getmessage(MyOrderActivity.this, "My Orders", "" + obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // This endpoint takes the user as uid and the order as oid, unlike the user_id key
                // used by the other two requests.
                map.put("uid", shared.getUserID());
                map.put("oid", id);
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }
}
