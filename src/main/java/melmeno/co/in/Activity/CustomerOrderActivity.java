/*
 * Lists the logged-in user's customer orders and lets the user change an order's status or open
 * it. onCreate binds the views, sets up the adapter over orderList, registers a fragment-lifecycle
 * hook that wires the status sheet's rows, and loads the list with CustomerOrderApi. A tap on the
 * status badge records its position in selectedPosition and shows the sheet; a sheet row then
 * calls UpdateStatusApi for the order at that position. orderList is read by the adapter, the
 * sheet rows and itemClicked, and changes only inside the load response, just before
 * notifyDataSetChanged.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.CustomerOrderAdapter;
import melmeno.co.in.Fragment.StatusChangeFragment;
import melmeno.co.in.Pojo.CustomerOrderNewModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * The vendor's customer orders. A tap on the status badge opens the StatusChangeFragment sheet, whose
 * rows (status ids "0" to "4") send the new status; the row or "View Details" opens the order in
 * ViewOrderActivity by order_id.
 */
public class CustomerOrderActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerView listview_myorder;
    /**
     * Handed to the adapter at creation and refilled in place, never reassigned.
     */
    private ArrayList<CustomerOrderNewModelClass> orderList = new ArrayList<>();
    private CustomerOrderAdapter adapter;
    private Shared shared;
    private Context context;
    private ImageView imglogobook;
    private RelativeLayout no_record_found;
    /**
     * Set when the status badge is tapped and read when a sheet row is tapped, so it selects the
     * order the new status applies to.
     */
    private int selectedPosition;

    /**
     * Milliseconds, so each attempt may wait 100 seconds, with Volley's default retry count and
     * backoff.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    /** Sheet row ids, in the order of the status ids they send. */
    private static final int[] STATUS_ROWS = {R.id.lblStatusPending, R.id.lblStatusProcessing,
            R.id.lblStatusShipped, R.id.lblStatusDelivered, R.id.lblStatusCancelled};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        // Binding spinKit and animationView must come before the animation callback below uses
        // animationView.
        ButterKnife.bind(this);
        context = this;
        // Repaints every animation layer ("**") in colorPrimary.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        shared = new Shared(context);
        listview_myorder = findViewById(R.id.listview_myorder);
        no_record_found = findViewById(R.id.no_record_found);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The click listener is this activity, so badge and row taps arrive in itemClicked.
        adapter = new CustomerOrderAdapter(context, orderList);
        listview_myorder.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listview_myorder.setAdapter(adapter);
        adapter.setClickListener(this);

        // The sheet only inflates change_status_menu; its rows are wired here once its view exists.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (!(f instanceof StatusChangeFragment)) {
                    return;
                }
                final StatusChangeFragment sheet = (StatusChangeFragment) f;
                // Row i sends status id i: for example the fourth row, lblStatusDelivered, sends
                // "3", so the order of STATUS_ROWS must match the server's status ids.
                for (int i = 0; i < STATUS_ROWS.length; i++) {
                    // Built per pass so each listener keeps its own id rather than the loop
                    // counter.
                    final String statusId = String.valueOf(i);
                    v.findViewById(STATUS_ROWS[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The sheet closes first; the order is looked up by selectedPosition
                            // at the moment the row is tapped.
                            sheet.dismiss();
                            UpdateStatusApi(orderList.get(selectedPosition).getOrderId(), statusId);
                        }
                    });
                }
            }
        }, false);

        CustomerOrderApi();
    }

    void CustomerOrderApi() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CUSTOMER_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Cleared only after the body parsed, so a malformed body keeps the old list;
                    // a reply with success other than 1 empties it and shows the no-record view.
                    orderList.clear();
                    if (json.getInt("success") == 1) {
                        // Gson maps the "data" array into a list of CustomerOrderNewModelClass
                        // objects.
                        ArrayList<CustomerOrderNewModelClass> list = new Gson().fromJson(json.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<CustomerOrderNewModelClass>>() {
                                }.getType());
                        orderList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view follows the list after every successful parse, including the
                    // refresh after a status change.
                    no_record_found.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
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
                // The orders are requested for the user id kept in Shared.
                map.put("user_id", shared.getUserID());
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    /** On success the list is fetched again, so the badge shows the server's new status. */
    void UpdateStatusApi(final String orderId, final String statusId) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_VENDOR_ORDER_UPDATE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // On success the message comes from data.msg; on failure from the top-level
                    // msg.
                    if (json.getInt("success") == 1) {
                        MessageBox.getmessage(context, "Customer Orders", json.getJSONObject("data").getString("msg"));
                        CustomerOrderApi();
                    } else {
                        MessageBox.getmessage(context, "Customer Orders", json.getString("msg"));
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
                map.put("user_id", shared.getUserID());
                map.put("order_id", orderId);
                map.put("status_id", statusId);
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void itemClicked(View v, int position) {
        // Only the status badge opens the sheet; every other clicked view, including the row
        // itself, opens the order details.
        if (v.getId() == R.id.lblOrderStatus) {
            // Stored before the sheet is shown because the sheet's row listeners read it later.
            selectedPosition = position;
            new StatusChangeFragment().show(getSupportFragmentManager(), "StatusChange");
        } else {
            Intent i = new Intent(context, ViewOrderActivity.class);
            i.putExtra("order_id", orderList.get(position).getOrderId());
            startActivity(i);
        }
    }
}
