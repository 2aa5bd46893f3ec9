/*
 * Lists the signed-in user's orders fetched from the server and lets the user open an order's
 * details or cancel it. onCreate binds spinKit, gives the static orderList a new empty list and
 * reads the back-navigation extra. reference() then wires the logo and sends two independent POST
 * requests, one for orders and one for reviews. Order JSON is parsed by hand into
 * MyOrderModelClass objects with nested products and extras, then shown through
 * DeliveryMyOrderAdapter, whose row clicks come back to itemClicked. Cancelling goes through a
 * confirmation dialog and a third request that, on success, marks the cached order as cancelled in
 * place.
 */
package melmeno.co.in.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import melmeno.co.in.Adapter.DeliveryMyOrderAdapter;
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
 * Implements ItemClickListener so the adapter can report row clicks back to itemClicked together
 * with the clicked view and its position.
 */
public class DeliveryMyOrderActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Null until the first order response is parsed. Cancel clicks can only come from adapter
     * rows, so ChangeStatusToCancel runs only after this field has been set.
     */
    private DeliveryMyOrderAdapter myOrderAdapter;
    private Shared shared;
    private ImageView imglogobook;
    private Context context;

    private RecyclerView listview_myorder;
    private ProgressBar progressBar;
    private RelativeLayout no_record_found;
    /**
     * Read from the launching intent and false when the extra is absent. When true, and the
     * order-placed flag is not set, back opens the dashboard instead of finishing this screen.
     */
    private boolean isFlagBackMaintain;
    /**
     * Static and replaced in every onCreate. itemClicked and ChangeStatusToCancel index it by
     * adapter position, so its order must match the rows shown.
     */
    public static ArrayList<MyOrderModelClass> orderList;
    /**
     * Shared statically across instances; AppListReview refills it on each successful response.
     */
    public static ArrayList<ProductReviewModelClass> productReviewModelClassArrayList = new ArrayList<>();
    /**
     * Filled by ButterKnife.bind in onCreate. MyorderApi uses it at once, so binding must happen
     * before reference() runs.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_my_order);

        // Must come before reference(), because MyorderApi sets spinKit visible straight away and
        // would hit a null field otherwise.
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);
        // MyorderApi only appends and never clears, so the new list keeps a previous instance's
        // orders from showing twice.
        orderList = new ArrayList<>();

        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);

        reference();
    }

    /**
     * Finds the views, wires the logo and starts both requests. Their responses can arrive in
     * either order, and neither depends on the other.
     */
    void reference() {

        listview_myorder = findViewById(R.id.listview_myorder);
        progressBar = findViewById(R.id.progressBar);
        no_record_found = findViewById(R.id.no_record_found);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the first branch of onBackPressed. If the flag is not set,
                // onBackPressed still decides between the dashboard and a plain finish.
                if (shared.IS_Place_order_success()) {
                    shared.setIS_Place_order_success(false);

                    Intent intent = new Intent(DeliveryMyOrderActivity.this, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the current task's activities, so pressing
                    // back on the dashboard cannot return to the order screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });

        MyorderApi();

        AppListReview();

    }

    /**
     * Posts user_id and, only when success is 1, refills the static review list with Gson-mapped
     * entries. Any other outcome leaves its previous contents. Nothing on this screen is redrawn.
     */
    private void AppListReview() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_REVIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("success") == 1) {
                        JSONArray array = object.getJSONArray("data");
                        // Clearing happens only after "data" has been read, so a success response
                        // without that key throws first and the old reviews stay.
                        productReviewModelClassArrayList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            // Each array element is turned back into JSON text and mapped on its
                            // own by Gson.
                            ProductReviewModelClass review = gson.fromJson(array.get(i).toString(), ProductReviewModelClass.class);
                            productReviewModelClassArrayList.add(review);
                        }

                    }
                } catch (JSONException e) {
                    // Parse failures are only logged. The list may then be cleared and only partly
                    // refilled.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the review list is left untouched.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };

        // policy is an instance field set at construction time, before onCreate, so it already
        // exists here.
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Timeout in milliseconds, which is 100 s for the first attempt.
     */
    int socketTimeout = 100000;
    /**
     * One retry with Volley's default backoff multiplier of 1. The retry's timeout grows by
     * timeout × multiplier, so 100000 + 100000 × 1 = 200000 ms.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * Posts user_id, parses every returned order into orderList and attaches a new adapter. Each
     * response and error path hides the spinner.
     */
    void MyorderApi() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A success value of 0 is the branch that carries orders. Any other value
                    // shows the no-record view. A 0 response with an empty array attaches an empty
                    // adapter and leaves the no-record view hidden.
                    if (object.getInt("success") == 0) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Keys read with getString or getJSONArray are required. A missing key
                            // throws JSONException, which stops parsing, leaves the orders already
                            // added in orderList, and never attaches the adapter.
                            JSONObject obj = array.getJSONObject(i);

                            MyOrderModelClass mModelClass = new MyOrderModelClass();
                            mModelClass.setId(obj.getString("id"));
                            mModelClass.setName(obj.getString("name"));
                            mModelClass.setLname(obj.getString("lname"));
                            mModelClass.setEmail(obj.getString("email"));
                            mModelClass.setMobile(obj.getString("mobile"));
                            mModelClass.setAdd(obj.getString("add"));
                            mModelClass.setCity(obj.getString("city"));
                            mModelClass.setState(obj.getString("state"));
                            mModelClass.setPincode(obj.getString("pincode"));

                            // The server key bill_gst fills the gst field.
                            mModelClass.setGst(obj.getString("bill_gst"));
                            // note is optional. When it is absent, the model's note is never set.
                            if (obj.has("note")) {
                                mModelClass.setNote(obj.getString("note"));
                            }
                            mModelClass.setDate(obj.getString("date"));
                            mModelClass.setTotal_price(obj.getString("total_price"));
                            mModelClass.setStatus_id(obj.getString("status_id"));
                            mModelClass.setStatus_name(obj.getString("status_name"));
                            mModelClass.setStore_pickup(obj.getString("store_pickup"));
                            mModelClass.setStore_location_id(obj.getString("store_location_id"));

                            // The nested store is parsed only when store_location_id is not "0"
                            // and store_location is not the text "null". For example, id "4" with
                            // a JSON null store_location skips parsing, so no
                            // StoreLocationModelClass is set. The store_location key must exist
                            // whenever the id is not "0", or getString throws.
                            if (!obj.getString("store_location_id").equalsIgnoreCase("0") && obj.getString("store_location") != null && !obj.getString("store_location").equalsIgnoreCase("null")) {

                                JSONObject obj_ = obj.getJSONObject("store_location");

                                StoreLocationModelClass sObj = new StoreLocationModelClass();
                                sObj.setId(obj_.getString("id"));
                                sObj.setName(obj_.getString("name"));
                                sObj.setAddress(obj_.getString("address"));
                                sObj.setArea(obj_.getString("area"));
                                sObj.setPincode(obj_.getString("pincode"));
                                sObj.setCity(obj_.getString("city"));
                                sObj.setState(obj_.getString("state"));
                                sObj.setEmail(obj_.getString("email"));
                                sObj.setMobile(obj_.getString("mobile"));
                                sObj.setLandline(obj_.getString("landline"));
                                sObj.setTiming(obj_.getString("timing"));

                                mModelClass.setStoreLocation(sObj);
                            }

                            // A missing pay_method defaults to "cod" before the pickup rule below
                            // can change the label.
                            if (!obj.has("pay_method")) {
                                mModelClass.setPay_method("cod");
                            } else {
                                mModelClass.setPay_method(obj.getString("pay_method"));
                            }

                            // For store pickup ("1"), a missing or "cod" method becomes "Pay On
                            // Pickup". Any other method gets a suffix, so "online" becomes "online
                            // Store Pickup".
                            if (obj.has("store_pickup") && obj.getString("store_pickup").equalsIgnoreCase("1")) {
                                if (!obj.has("pay_method")) {
                                    mModelClass.setPay_method("Pay On Pickup");
                                } else if (obj.getString("pay_method").equalsIgnoreCase("cod")) {
                                    mModelClass.setPay_method("Pay On Pickup");
                                } else {
                                    mModelClass.setPay_method(obj.getString("pay_method") + " Store Pickup");
                                }
                            }

                            // All delivery and location keys below are required, and any missing
                            // one aborts parsing.
                            mModelClass.setDelivery_id(obj.getString("delivery_id"));
                            mModelClass.setDelivery_status_id(obj.getString("delivery_status_id"));
                            mModelClass.setDelivery_paid(obj.getString("delivery_paid"));
                            mModelClass.setDelivery_status_date_time(obj.getString("delivery_status_date_time"));
                            mModelClass.setDel_name(obj.getString("del_name"));
                            mModelClass.setDel_mobile(obj.getString("del_mobile"));

                            mModelClass.setDelivery_date(obj.getString("delivery_date"));
                            mModelClass.setDelivery_time(obj.getString("delivery_time"));

                            mModelClass.setLatitude(obj.getString("latitude"));
                            mModelClass.setLongitude(obj.getString("longitude"));

                            // ship_chrg fills the cod-charge field and defaults to "0" when
                            // absent.
                            if (!obj.has("ship_chrg")) {
                                mModelClass.setCod_charge("0");
                            } else {
                                mModelClass.setCod_charge(obj.getString("ship_chrg"));
                            }

                            // A missing wallet_price defaults to "0".
                            if (!obj.has("wallet_price")) {
                                mModelClass.setWallet_price("0");
                            } else {
                                mModelClass.setWallet_price(obj.getString("wallet_price"));
                            }

                            ProductOrderModelClass mObject;
                            ArrayList<ProductOrderModelClass> mlistPModel = new ArrayList<>();
                            // products is required but may be empty, which gives the order an
                            // empty product list.
                            JSONArray arr = obj.getJSONArray("products");
                            if (arr.length() > 0) {
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject objPorduct = arr.getJSONObject(j);

                                    mObject = new ProductOrderModelClass();
                                    mObject.setProd_id(objPorduct.getString("prod_id"));
                                    mObject.setName(objPorduct.getString("name"));
                                    mObject.setQuantity(objPorduct.getString("quantity"));
                                    mObject.setPrice(objPorduct.getString("price"));
                                    mObject.setTotal_price(objPorduct.getString("total_price"));
                                    mObject.setImage(objPorduct.getString("image"));
                                    mObject.setCart_image(objPorduct.getString("cart_image"));
                                    mObject.setFile_text(objPorduct.getString("file_text"));
                                    mObject.setReview(objPorduct.getString("review"));
                                    mObject.setInvoice(objPorduct.getString("invoice"));

                                    mObject.setOrderTrackLink(objPorduct.getString("order_track_link"));
                                    mObject.setOrderTrackInfo(objPorduct.getString("order_track_info"));
                                    mObject.setOrderTrackId(objPorduct.getString("order_track_id"));

                                    // Each product must carry an extra array. An empty array gives
                                    // an empty extras list.
                                    JSONArray arrProductExtra = objPorduct.getJSONArray("extra");

                                    ExtraModelClass modelClass;
                                    ArrayList<ExtraModelClass> mlistExtraModel = new ArrayList<>();
                                    if (arrProductExtra.length() > 0) {
                                        for (int k = 0; k < arrProductExtra.length(); k++) {
                                            JSONObject objProductExtra = arrProductExtra.getJSONObject(k);

                                            modelClass = new ExtraModelClass();
                                            modelClass.setMain(objProductExtra.getString("main"));
                                            modelClass.setSub(objProductExtra.getString("sub"));
                                            mlistExtraModel.add(modelClass);
                                        }
                                    }

                                    mObject.setMlistExtraModel(mlistExtraModel);

                                    // The return fields are optional and stay unset when absent.
                                    if (objPorduct.has("allow_return")) {
                                        mObject.setAllow_return(objPorduct.getString("allow_return"));
                                    }

                                    if (objPorduct.has("return_type")) {
                                        mObject.setReturn_type(objPorduct.getString("return_type"));
                                    }

                                    if (objPorduct.has("return_amt")) {
                                        mObject.setReturn_amt(objPorduct.getString("return_amt"));
                                    }

                                    // return_status is always set: "" when the key is missing or
                                    // empty, otherwise the server value.
                                    mObject.setReturn_status("");
                                    if (objPorduct.has("return_status") && !objPorduct.getString("return_status").isEmpty()) {
                                        mObject.setReturn_status(objPorduct.getString("return_status"));
                                    }

                                    mlistPModel.add(mObject);
                                }

                            }

                            mModelClass.setmOrderProductlist(mlistPModel);

                            // Orders are appended in response order, so adapter position i is
                            // orderList index i.
                            orderList.add(mModelClass);
                        }

                        // A new adapter is built over the shared orderList after all orders are
                        // parsed. The click listener is attached afterwards, so rows route to
                        // itemClicked.
                        myOrderAdapter = new DeliveryMyOrderAdapter(context, orderList);
                        // The layout manager and adapter are set again on each parsed response.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        listview_myorder.setLayoutManager(layoutManager);
                        listview_myorder.setAdapter(myOrderAdapter);
                        myOrderAdapter.notifyDataSetChanged();
                        myOrderAdapter.setClickListener(DeliveryMyOrderActivity.this);

                    } else {
                        spinKit.setVisibility(View.GONE);
                        // The no-record view is shown only here and is never hidden again by this
                        // screen.
                        no_record_found.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // The spinner was already hidden at the top of onResponse, so a parse failure
                    // leaves the screen without a spinner and with whatever rows were never
                    // attached.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                // On a network error the list stays empty and the no-record view stays hidden.
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };

        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void itemClicked(View view, int pos) {

        MyOrderModelClass mModelClass = orderList.get(pos);

        if (view.getId() == R.id.lblViewOrderDetail) {

            Intent intent = new Intent(this, ViewOrderActivity.class);
            Bundle b = new Bundle();

            intent.putExtra("total_price", mModelClass.getTotal_price());
            intent.putExtra("status_id", mModelClass.getStatus_id());
            intent.putExtra("status_name", mModelClass.getStatus_name());
            intent.putExtra("orderNo", mModelClass.getId());
            // The stored date is reformatted by Constant.getdd_MM_yyyy before it is passed on.
            intent.putExtra("date", Constant.getdd_MM_yyyy(mModelClass.getDate()));

            intent.putExtra("name", mModelClass.getName());
            intent.putExtra("address", mModelClass.getAdd());
            intent.putExtra("city", mModelClass.getCity());
            intent.putExtra("state", mModelClass.getState());
            intent.putExtra("pincode", mModelClass.getPincode());
            intent.putExtra("email", mModelClass.getEmail());
            intent.putExtra("mobile", mModelClass.getMobile());

            intent.putExtra("pay_method", mModelClass.getPay_method());
            intent.putExtra("cod_charge", mModelClass.getCod_charge());
            intent.putExtra("ship_charge", mModelClass.getShip_chrg());

            // putSerializable needs the list's elements to be Serializable for the intent extras
            // to be marshalled.
            b.putSerializable("prod", mModelClass.getmOrderProductlist());

            intent.putExtras(b);
            context.startActivity(intent);

        } else if (view.getId() == R.id.lblCancledOrderShowCanceled) {

            // Nothing is sent yet. The cancel request runs only if the user confirms in the
            // dialog.
            ShowDeleteAlert(mModelClass.getId(), pos);
        }

    }

    @Override
    public void onBackPressed() {

        if (shared.IS_Place_order_success()) {
            // The flag is reset before navigating, so later back presses fall through to the other
            // branches.
            shared.setIS_Place_order_success(false);

            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            if (isFlagBackMaintain) {
                Intent intent = new Intent(DeliveryMyOrderActivity.this, DashboardActivity.class);
                // CLEAR_TOP with NEW_TASK brings back an existing dashboard and removes the
                // activities above it, rather than clearing the whole task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so only its two buttons close it.
     */
    void ShowDeleteAlert(String id, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to cancel order!");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // id and position come from the itemClicked call that opened this dialog.
                ChangeStatusToCancel(id, position);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts uid and oid to cancel one order. On success it updates the cached order instead of
     * fetching the list again.
     */
    private void ChangeStatusToCancel(String id, int position) {

        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CANCEL_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success reads the message from data.msg and failure reads it from order.msg.
                    // If either key is missing, a JSONException is logged and no message is shown.
                    if (object.getInt("success") == 1) {
                        JSONObject obj = object.getJSONObject("data");
                        MessageBox.getmessage(DeliveryMyOrderActivity.this, "My Orders", "" + obj.getString("msg"));

                        // position was captured when the dialog opened, so orderList must keep the
                        // same order until this response arrives.
                        MyOrderModelClass mModelClass = orderList.get(position);
                        // Status id "3" is the local mark for a cancelled order, with its display
                        // name set to match.
                        mModelClass.setStatus_id("3");
                        mModelClass.setStatus_name("Cancelled");

                        // The object is the same instance that was already stored.
                        // notifyDataSetChanged redraws every row so the new status appears.
                        orderList.set(position, mModelClass);
                        myOrderAdapter.notifyDataSetChanged();
                    } else {

                        JSONObject obj = object.getJSONObject("order");
                        spinKit.setVisibility(View.GONE);
                        MessageBox.getmessage(DeliveryMyOrderActivity.this, "My Orders", "" + obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                // Network errors only hide the spinner, and the order keeps its old status.
                spinKit.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This request uses the keys uid and oid, unlike the user_id key used by the other
                // two requests.
                params.put("uid", shared.getUserID());
                params.put("oid", id);
                return params;
            }
        };

        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
}
