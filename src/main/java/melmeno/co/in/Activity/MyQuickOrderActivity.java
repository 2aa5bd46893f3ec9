/*
 * Shows the signed-in user's quick orders and lets them send a new one as free text. onCreate
 * binds views, tints the loading animation and starts orderList empty. reference() then wires the
 * screen and fires two POST requests: one loads the quick orders into orderList and a
 * RecyclerView, the other refills the static review list. Sending a new list posts it, then clears
 * orderList and fetches again, because the fetch appends rather than replaces. Back goes to the
 * dashboard when a placed-order flag is set in Shared, or when the launching intent asked for it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.MyQuickOrderAdapter;
import melmeno.co.in.Pojo.MyQuickOrderModelClass;
import melmeno.co.in.Pojo.ProductReviewModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class MyQuickOrderActivity extends AppCompatActivity implements ItemClickListener {
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private RecyclerView listview_myorder;
    private MyQuickOrderAdapter myOrderAdapter;
    private RelativeLayout no_record_found;
    /**
     * Made a new empty list in every onCreate; MyorderApi fills it and itemClicked reads it by
     * adapter position.
     */
    public static ArrayList<MyQuickOrderModelClass> orderList;
    /**
     * Static and created once. AppListReview refills it on each successful response.
     */
    public static ArrayList<ProductReviewModelClass> productReviewModelClassArrayList = new ArrayList<>();
    /**
     * Read once from the launching intent; when true and no order was just placed, back opens the
     * dashboard instead of returning to the previous screen.
     */
    private boolean isFlagBackMaintain;
    private ProgressBar progressBar;

    @BindView(R.id.txt_activity_title)
    TextView txtActivityTitle;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    private Context context;
    /**
     * With Volley's defaults (one retry, backoff multiplier 1), a request waits 100 s on the first
     * attempt and 200 s on the retry. A policy counts its own retries, so each request gets a new
     * one.
     */
    int socketTimeout = 100000; //100 seconds
    private Shared shared;
    private ImageView imglogobook;
    private LinearLayout lay_quick_order;
    private EditText edt_quick_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quick_order);
        // Binding must come before reference(), which sets text on txtActivityTitle and whose
        // requests show animationView; unbound fields would still be null there.
        ButterKnife.bind(this);
        context = MyQuickOrderActivity.this;

        // Tints every layer of the animation ("**" matches all key paths) with colorPrimary.
        // SRC_ATOP keeps each layer's own alpha, so shapes keep their outline and only change
        // colour. context is read each time a frame is drawn, after it was assigned above.
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );

        // shared must exist before reference(), which reads the quick order settings and the user
        // id from it.
        shared = new Shared(context);
        orderList = new ArrayList<>();
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        reference();
    }

    /**
     * Looks up the views not bound by annotation, wires the logo and quick order buttons, and
     * starts both list requests; it runs once, from onCreate.
     */
    void reference() {
        listview_myorder = findViewById(R.id.listview_myorder);
        progressBar = findViewById(R.id.progressBar);
        no_record_found = findViewById(R.id.no_record_found);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same first branch as onBackPressed. The flag is reset before leaving, so the
                // dashboard redirect happens once per placed order. Otherwise onBackPressed still
                // applies isFlagBackMaintain.
                if (shared.IS_Place_order_success()) {
                    shared.setIS_Place_order_success(false);
                    Intent intent = new Intent(MyQuickOrderActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                  onBackPressed();
                }
            }
        });

        // For example, a title setting of "Quick" gives "My Quick Order".
        txtActivityTitle.setText("My "+shared.getQUICK_ORDER_TITLE()+" Order");

        // A new quick order is a written list, offered while QUICK_ORDER is "1".
        lay_quick_order = findViewById(R.id.lay_quick_order);
        edt_quick_order = findViewById(R.id.edt_quick_order);
        // Only "1" (in any case) shows the input; "0", an empty string or any other value hides
        // it.
        lay_quick_order.setVisibility(shared.getQUICK_ORDER().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        edt_quick_order.setHint(shared.getQUICK_ORDER_TEXT());
        findViewById(R.id.btnQuickOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddQuickOrderApi();
            }
        });


        MyorderApi();
        AppListReview();
    }

    /**
     * Posts user_id and, when success is 1, replaces the contents of the static review list with
     * one object per element of data. Network errors are only logged, so the list keeps whatever
     * it held before.
     */
    private void AppListReview() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_REVIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VolleyLog.d("Card", "BannerCard: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("success") == 1) {

                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Clearing happens only after data was read as an array, so a reply
                        // without it leaves the previous list intact.
                        productReviewModelClassArrayList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each element is turned back into JSON text and mapped on its own by
                            // Gson onto ProductReviewModelClass.
                            ProductReviewModelClass rPojo = new Gson().fromJson(dataArray.get(i).toString(), ProductReviewModelClass.class);
                            productReviewModelClassArrayList.add(rPojo);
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows the loading animation and posts user_id. On success it appends the decoded orders to
     * orderList, then builds a new adapter and layout manager each time. It never clears orderList
     * itself, so any caller that fetches again must clear it first, as AddQuickOrderApi does, or
     * orders appear twice.
     */
    void MyorderApi() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_QUICK_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("success") == 1) {
                                Gson gs = new Gson();
                                // data is read as a string and decoded as a whole list by Gson.
                                // The TypeToken supplies the element type, which a plain class
                                // literal could not carry.
                                String data1 = jsonObject.getString("data");
                                Type listType = new TypeToken<ArrayList<MyQuickOrderModelClass>>() {
                                }.getType();
                                orderList.addAll((ArrayList<MyQuickOrderModelClass>) gs.fromJson(data1, listType));
                                // The adapter gets the same orderList instance, so adapter positions
                                // index orderList directly.
                                myOrderAdapter = new MyQuickOrderAdapter(MyQuickOrderActivity.this.context, orderList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(MyQuickOrderActivity.this.context, LinearLayoutManager.VERTICAL, false);
                                listview_myorder.setLayoutManager(layoutManager);
                                listview_myorder.setAdapter(myOrderAdapter);
                                myOrderAdapter.notifyDataSetChanged();
                                myOrderAdapter.setClickListener(MyQuickOrderActivity.this);
                            } else {
                                animationView.setVisibility(View.GONE);
                                no_record_found.setVisibility(View.VISIBLE);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The animation was already hidden at the top of onResponse, so only the empty
                    // state needs showing here.
                    no_record_found.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the animation; neither the list nor the empty state
                // is shown.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Sends the list; on success the list of quick orders is fetched again. */
    void AddQuickOrderApi() {
        // The trimmed text is kept in a final local, so getParams, which Volley calls later on its
        // own thread, sends what was typed at click time. Whitespace-only input counts as empty:
        // it shows a message and sends nothing.
        final String comment = edt_quick_order.getText().toString().trim();
        if (comment.isEmpty()) {
            MessageBox.getmessage(context, txtActivityTitle.getText().toString(), "Please write your list");
            return;
        }
        animationView.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ADD_QUICK_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // data.msg is shown before success is checked, so it appears for both
                    // outcomes. A reply without data.msg throws here and skips the refresh.
                    MessageBox.getmessage(context, txtActivityTitle.getText().toString(), jsonObject.getJSONObject("data").getString("msg"));
                    if (jsonObject.getInt("success") == 1) {
                        edt_quick_order.setText("");
                        // Hides the empty state and clears orderList before fetching again, since
                        // MyorderApi appends and would otherwise repeat the orders already shown.
                        no_record_found.setVisibility(View.GONE);
                        orderList.clear();
                        MyorderApi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged and the animation hidden; the typed text stays in the field, so it
                // can be sent again.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                params.put("comment", comment);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void itemClicked(View view, int position) {
        MyQuickOrderModelClass orderModelClass = orderList.get(position);

    }

    /**
     * Three outcomes, checked in order. After a placed order, the flag is reset and the dashboard
     * starts in a fresh task; CLEAR_TASK drops this screen and everything under it. Otherwise, if
     * the intent asked for it, the dashboard is started with CLEAR_TOP, which closes the
     * activities above a dashboard already in the task. Otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {

        if (shared.IS_Place_order_success()) {
            shared.setIS_Place_order_success(false);
            Intent intent = new Intent(MyQuickOrderActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {

            if (isFlagBackMaintain) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }


    }

    /**
     * The dialog is not cancelable, so touching outside it or pressing back leaves it open. Only
     * "Cancel Order" passes id and position on to ChangeStatusToCancel; "No" just closes it.
     */
    void ShowDeleteAlert(String id, int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);


        //Setting message manually and performing action on button click
        builder.setMessage("Are you sure want to cancel order!");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChangeStatusToCancel(id, position);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //  Action for 'NO' Button
                dialog.dismiss();
            }
        });

        //Showing dialog box
        builder.show();

    }

    private void ChangeStatusToCancel(String id, int position) {
    }


}
