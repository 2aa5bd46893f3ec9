/*
 * Shows the full details of one customer order: its products in a horizontal list, the shipping
 * address, the charges and the status, plus a button to cancel it. onCreate binds the views and
 * then picks one of two loaders. reference() takes every value from the launching Intent.
 * referenceSingle() fetches the order from the server by id and parses the JSON itself. Both
 * loaders write the order into shared static fields and fill the same TextViews. ShowDeleteAlert
 * and ChangeStatusToCancel handle cancelling. onActivityResult and getFileName put a picked or
 * captured image into the static review view.
 */
package melmeno.co.in.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.ViewOrderAdapter;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.MyOrderModelClass;
import melmeno.co.in.Pojo.ProductOrderModelClass;
import melmeno.co.in.Pojo.ProductReviewModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class ViewOrderActivity extends AppCompatActivity {

    private Context context;
    /**
     * Product lines of the shown order. They come from the Intent extra "prod" or from the
     * "products" array of the server reply, and the adapter is built from this list.
     */
    private ArrayList<ProductOrderModelClass> mlist;


    private ViewOrderAdapter adapter;
    private RecyclerView listview_vieworder;

    private TextView txtTotalPrice, txtName, txtAddress, txtCity, txtState,
            txtPincode,txtEmail,txtMobileNo;

    private TextView txtOrderDate;

    private TextView txtStatus;

    /**
     * Order id taken from the Intent extra "order_id". It is set only when the activity is opened
     * by id, and getParams sends it to the detail endpoint.
     */
    String orderTempId = "";

    /**
     * Details of the order on screen, kept static so other classes can read them through the
     * class. Each load overwrites them. orderId starts as "0" until a load assigns it the same
     * value as orderNo. mCurrentPhotoPath is only read here, when a camera result with request
     * code 99 arrives.
     */
    public static String mCurrentPhotoPath, total_price, status_id, status_name, date, orderNo, orderId = "0", name,
            address, city, state, email, mobile,
            pincode, cod_charge, ship_charge, gst, note;

    /**
     * Review entries from MyOrderActivity whose order id matches the shown order. Both loaders
     * append to it, and it is static, so it lives beyond this instance.
     */
    public static ArrayList<ProductReviewModelClass>  tempProductReviewModelClassesArrayList  = new ArrayList<>();

    private Toolbar toolbar;

    private ImageView imglogobook;
    private TextView txtOrdDetalColor,lblCancledOrderShowCanceled,txtShippingAddresColor,txtCodCharge;
    /**
     * When true, the logo opens the dashboard on a cleared back stack instead of going back one
     * screen.
     */
    private boolean isFlagBackMaintain;

    private Shared shared;

    private TextView txtorderNo;
    private LinearLayout layCod;


    /**
     * These GST and note views are injected by ButterKnife.bind in onCreate, unlike the other
     * views, which are looked up with findViewById.
     */
    @BindView(R.id.lblgst)
    TextView lblgst;

    @BindView(R.id.linearlblgst)
    LinearLayout linearlblgst;

    @BindView(R.id.txtGst)
    TextView txtGst;

    @BindView(R.id.linearlblnote)
    LinearLayout linearlblnote;

    @BindView(R.id.lblnote)
    TextView lblnote;

    @BindView(R.id.txtNote)
    TextView txtNote;

    int socketTimeout = 100000; // = 100 sec
    /**
     * One timeout and retry policy shared by the detail request and the cancel request. Each
     * request gets it before it is queued.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind and the findViewById calls, or there are
        // no views to bind.
        setContentView(R.layout.activity_view_customer_order);
        ButterKnife.bind(this);
        context = ViewOrderActivity.this;

        shared = new Shared(context);

        mlist = new ArrayList<ProductOrderModelClass>();
        imglogobook = findViewById(R.id.imglogobook);
        listview_vieworder = findViewById(R.id.listview_vieworder);
        txtOrdDetalColor = findViewById(R.id.txtOrdDetalColor);
        txtShippingAddresColor = findViewById(R.id.txtShippingAddresColor);
        layCod = findViewById(R.id.layCod);
        txtCodCharge = findViewById(R.id.txtCodCharge);

        // Defaults to false when the extra is missing, so the logo then acts as a back button.
        isFlagBackMaintain=getIntent().getBooleanExtra("isFlagBackMaintain",false);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFlagBackMaintain){
                    Intent i = new Intent(ViewOrderActivity.this, DashboardActivity.class);
                    // CLEAR_TOP finishes the activities above an existing dashboard, so pressing
                    // back from there does not return to this order.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else{
                    onBackPressed();
                }

            }
        });
        // initView must run before either loader, because both set text on the views it looks up.
        initView();
        // No "order_id" extra means the caller has passed the whole order in the Intent. Otherwise
        // only the id is known, and the details are fetched from the server.
        if (getIntent().getStringExtra("order_id") == null) {
            reference();
        } else {
            orderTempId = getIntent().getStringExtra("order_id");
            referenceSingle(orderTempId);
        }

    }

    private void initView() {
        txtorderNo = findViewById(R.id.txtorderNo);
        txtOrderDate = findViewById(R.id.txtOrderDate);
        txtStatus = findViewById(R.id.txtStatus);
        txtTotalPrice = findViewById(R.id.txtTotalPrice);
        txtName = findViewById(R.id.txtName);


        txtAddress = findViewById(R.id.txtAddress);
        txtCity = findViewById(R.id.txtCity);


        txtState = findViewById(R.id.txtState);

        txtPincode = findViewById(R.id.txtPincode);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobileNo = findViewById(R.id.txtMobileNo);

        lblCancledOrderShowCanceled = findViewById(R.id.lblCancledOrderShowCanceled);

    }

    /**
     * Fills the screen entirely from Intent extras; no network call is made. It needs the "prod",
     * "pay_method" and "cod_charge" extras, plus an "orderNo" that parses as an integer when
     * MyOrderActivity has review entries.
     */
    void reference() {

        // The product list arrives as a Serializable extra under "prod" and is cast back to the
        // list type.
        mlist = (ArrayList<ProductOrderModelClass>) getIntent().getExtras().getSerializable("prod");

        Log.d("list", "" + mlist.toString());

        status_id = getIntent().getStringExtra("status_id");

        // status_id is given to the adapter with the products, so each row can depend on the order
        // status.
        adapter = new ViewOrderAdapter(context, mlist, status_id);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listview_vieworder.setLayoutManager(linearLayoutManager);

        listview_vieworder.setAdapter(adapter);

        total_price = getIntent().getStringExtra("total_price");
        status_name = getIntent().getStringExtra("status_name");

        // orderId and orderNo both take the same "orderNo" extra. orderNo is later shown with a
        // "#" prefix and used for the review match and the cancel request.
        orderId = orderNo = getIntent().getStringExtra("orderNo");
        date = getIntent().getStringExtra("date");

        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        pincode = getIntent().getStringExtra("pincode");
        gst = getIntent().getStringExtra("gst");
        note = getIntent().getStringExtra("note");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");

        // cod_charge starts at "0", so a COD order with an empty "cod_charge" extra shows "₹ 0".
        cod_charge = "0";

        ship_charge = "0";

        // The "0" default above is replaced by the extra right away, so ship_charge is null when
        // the extra is absent. The non-COD branch checks for that.
        ship_charge = getIntent().getStringExtra("ship_charge");

        // A COD order always shows the charge row with its COD charge. Any other method reuses the
        // same row for the shipping charge, or hides the row when there is none. For example,
        // pay_method "online" with ship_charge "50" shows "₹ 50". With ship_charge "" the row is
        // hidden.
        if (getIntent().getStringExtra("pay_method").equalsIgnoreCase("cod")) {
            layCod.setVisibility(View.VISIBLE);
            if (!getIntent().getStringExtra("cod_charge").equalsIgnoreCase("")) {

                cod_charge = getIntent().getStringExtra("cod_charge");

            }
            txtCodCharge.setText("₹ " + cod_charge);

        } else {

            if (getIntent().getStringExtra("ship_charge")  != null &&
                    !getIntent().getStringExtra("ship_charge").equalsIgnoreCase("")) {
                layCod.setVisibility(View.VISIBLE);
                txtCodCharge.setText("₹ " + ship_charge);

            } else {
                layCod.setVisibility(View.GONE);

            }

        }

        txtorderNo.setText("#" + orderNo);

        // Copies every review entry whose order id equals this order number. The ids are compared
        // as integers, so "007" and "7" match. A value that is not numeric throws
        // NumberFormatException.
        for (int i = 0; i<MyOrderActivity.productReviewModelClassArrayList.size();i++){
            if(Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(i).getOId()) == Integer.parseInt(orderNo)){
                tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(i));
            }

        }

        // The listener is always set, but the cancel label is only visible under the rule below.
        lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDeleteAlert(orderNo);
            }
        });

        txtOrderDate.setText(date);
        txtStatus.setText(status_name);


        // Cancelling is offered only when the stored cancel setting is "1" and the status is
        // Pending or Processing, in any letter case. Status "processing" with setting "1" shows
        // the label; status "Shipped" hides it.
        if(shared.getCancelOrder().equalsIgnoreCase("1") && (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing"))){
            lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
        }else{
            lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }

        txtTotalPrice.setText("₹ " + total_price);
        txtName.setText(name);
        txtAddress.setText(address);
        txtCity.setText(city);
        txtState.setText(state);
        txtPincode.setText(pincode);
        txtGst.setText(gst);
        txtNote.setText(note);
        txtEmail.setText(email);
        txtMobileNo.setText(mobile);
    }


    /**
     * Loads one order by id. It posts user_id and order_id to the detail endpoint and builds the
     * models from the JSON reply before filling the same views as reference(). Everything runs in
     * Volley's response callback, so the views stay empty until the reply arrives.
     */
    private void referenceSingle(String orderTempId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ORDER_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            // The "data" array is parsed only when "success" is 0. Any other value
                            // leaves the screen as it was, with no message.
                            if (mainObj.getInt("success") == 0) {
                                // A single model object is reused for every element of "data".
                                // Each element overwrites its fields and redraws the whole screen,
                                // so with several elements the last one stays on screen.
                                MyOrderModelClass momc = new MyOrderModelClass();
                                JSONArray jsonArray = mainObj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject josnobj = jsonArray.getJSONObject(i);

                                    momc.setId(josnobj.getString("id"));
                                    momc.setName(josnobj.getString("name"));
                                    momc.setLname(josnobj.getString("lname"));
                                    momc.setEmail(josnobj.getString("email"));
                                    momc.setMobile(josnobj.getString("mobile"));
                                    momc.setAdd(josnobj.getString("add"));
                                    momc.setCity(josnobj.getString("city"));
                                    momc.setState(josnobj.getString("state"));
                                    momc.setPincode(josnobj.getString("pincode"));
                                    momc.setGst(josnobj.getString("bill_gst"));
                                    momc.setNote(josnobj.getString("note"));
                                    momc.setDate(josnobj.getString("date"));
                                    momc.setTotal_price(josnobj.getString("total_price"));
                                    momc.setStatus_id(josnobj.getString("status_id"));
                                    momc.setStatus_name(josnobj.getString("status_name"));

                                    // A missing "pay_method" is treated as "cod".
                                    if (!josnobj.has("pay_method")) {
                                        momc.setPay_method("cod");
                                    } else {
                                        momc.setPay_method(josnobj.getString("pay_method"));
                                    }

                                    // When store_pickup is "1", the method is relabelled. A
                                    // missing method or "cod" becomes "Pay On Pickup", and any
                                    // other method gets " Store Pickup" appended; for example
                                    // "online" becomes "online Store Pickup". Since neither label
                                    // equals "cod", pickup orders do not show the COD charge row
                                    // below.
                                    if (josnobj.has("store_pickup")) {
                                        if (josnobj.getString("store_pickup").equalsIgnoreCase("1")) {
                                            if (!josnobj.has("pay_method")) {
                                                momc.setPay_method("Pay On Pickup");
                                            } else {
                                                if (josnobj.getString("pay_method").equalsIgnoreCase("cod")) {
                                                    momc.setPay_method("Pay On Pickup");
                                                } else {
                                                    momc.setPay_method(josnobj.getString("pay_method") + " Store Pickup");
                                                }
                                            }
                                        }
                                    }

                                    // The server's "ship_chrg" is stored as the COD charge. When
                                    // it is missing, "0" is stored.
                                    if (!josnobj.has("ship_chrg")) {
                                        momc.setCod_charge("0");
                                    } else {
                                        momc.setCod_charge(josnobj.getString("ship_chrg"));
                                    }

                                    if (!josnobj.has("wallet_price")) {
                                        momc.setWallet_price("0");
                                    } else {
                                        momc.setWallet_price(josnobj.getString("wallet_price"));
                                    }


                                    ArrayList<ProductOrderModelClass> morderpro = new ArrayList<ProductOrderModelClass>();
                                    // getJSONArray throws when "products" is absent, which lands
                                    // in the catch below. An empty array gives an empty product
                                    // list.
                                    JSONArray jsonArray1 = josnobj.getJSONArray("products");
                                    if (jsonArray1.length() > 0) {

                                        for (int m = 0; m < jsonArray1.length(); m++) {
                                            JSONObject productObj = jsonArray1.getJSONObject(m);
                                            ProductOrderModelClass pomc = new ProductOrderModelClass();
                                            pomc.setProd_id(productObj.getString("prod_id"));
                                            pomc.setName(productObj.getString("name"));
                                            pomc.setQuantity(productObj.getString("quantity"));
                                            pomc.setPrice(productObj.getString("price"));
                                            pomc.setTotal_price(productObj.getString("total_price"));
                                            pomc.setImage(productObj.getString("image"));
                                            pomc.setCart_image(productObj.getString("cart_image"));
                                            pomc.setFile_text(productObj.getString("file_text"));
                                            pomc.setReview(productObj.getString("review"));
                                            pomc.setInvoice(productObj.getString("invoice"));
                                            pomc.setOrderTrackLink(productObj.getString("order_track_link"));
                                            pomc.setOrderTrackInfo(productObj.getString("order_track_info"));
                                            pomc.setOrderTrackId(productObj.getString("order_track_id"));

                                            // return_status defaults to "" and is replaced only by
                                            // a value that is present and not empty.
                                            pomc.setReturn_status("");
                                            if (productObj.has("return_status")) {
                                                if (!productObj.getString("return_status").isEmpty()) {

                                                    pomc.setReturn_status(productObj.getString("return_status"));
                                                }
                                            }

                                            // Each product's "extra" array holds main/sub pairs,
                                            // which are attached to that product as a list.
                                            JSONArray jsonArray2 = productObj.getJSONArray("extra");
                                            ArrayList<ExtraModelClass> morderpro1 = new ArrayList<ExtraModelClass>();
                                            if (jsonArray2.length() > 0) {

                                                for (int mk = 0; mk < jsonArray2.length(); mk++) {
                                                    JSONObject productObj1 = jsonArray2.getJSONObject(mk);
                                                    ExtraModelClass emc = new ExtraModelClass();
                                                    emc.setMain(productObj1.getString("main"));
                                                    emc.setSub(productObj1.getString("sub"));
                                                    morderpro1.add(emc);
                                                }
                                            }
                                            pomc.setMlistExtraModel(morderpro1);
                                            morderpro.add(pomc);
                                        }

                                    }

                                    momc.setmOrderProductlist(morderpro);

                                    // From here on the code mirrors reference(), but its values
                                    // come from the parsed model instead of Intent extras.
                                    mlist = momc.getmOrderProductlist();
                                    Log.d("list", "" + mlist.toString());

                                    status_id = momc.getStatus_id();
                                    adapter = new ViewOrderAdapter(context, mlist, status_id);
                                    LinearLayoutManager linearLayoutManager =
                                            new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                    listview_vieworder.setLayoutManager(linearLayoutManager);

                                    listview_vieworder.setAdapter(adapter);

                                    total_price = momc.getTotal_price();
                                    status_name = momc.getStatus_name();

                                    orderId = orderNo = momc.getId();
                                    // Unlike the Intent path, which shows "date" as passed, the
                                    // server date goes through Constant.current_time before it is
                                    // displayed.
                                    date = Constant.current_time(momc.getDate());


                                    name = momc.getName();
                                    address = momc.getAdd();
                                    city = momc.getCity();
                                    state = momc.getState();
                                    pincode = momc.getPincode();
                                    gst = momc.getGst();
                                    note = momc.getNote();
                                    email = momc.getEmail();
                                    mobile = momc.getMobile();

                                    cod_charge = "0";

                                    // Only the COD case touches the charge row here. For other
                                    // methods, its visibility stays as the layout or an earlier
                                    // draw left it.
                                    if (momc.getPay_method().equalsIgnoreCase("cod")) {
                                        layCod.setVisibility(View.VISIBLE);
                                        if (!momc.getCod_charge().equalsIgnoreCase("")) {

                                            cod_charge = momc.getCod_charge();

                                        }
                                        txtCodCharge.setText("₹ " + cod_charge);
                                    }

                                    txtorderNo.setText("#" + orderNo);

                                    for (int r = 0; r < MyOrderActivity.productReviewModelClassArrayList.size(); r++) {
                                        // Same integer-based review match as in reference(). The
                                        // order id from the server must parse as an integer when
                                        // there are review entries.
                                        if (Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(r).getOId()) == Integer.parseInt(orderNo)) {
                                            tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(r));
                                        }

                                    }

                                    lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowDeleteAlert(orderNo);
                                        }
                                    });

                                    txtOrderDate.setText(date);
                                    txtStatus.setText(status_name);


                                    // Same cancel-visibility rule as in reference(), applied to
                                    // the status name from the server.
                                    if (shared.getCancelOrder().equalsIgnoreCase("1") && (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing"))) {
                                        lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
                                    } else {
                                        lblCancledOrderShowCanceled.setVisibility(View.GONE);
                                    }

                                    txtTotalPrice.setText("₹ " + total_price);
                                    txtName.setText(name);
                                    txtAddress.setText(address);
                                    txtCity.setText(city);
                                    txtState.setText(state);
                                    txtPincode.setText(pincode);
                                    txtGst.setText(gst);
                                    txtNote.setText(note);
                                    txtEmail.setText(email);
                                    txtMobileNo.setText(mobile);
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that lacks any field read above with getString or
                            // getJSONArray ends here. The user sees a generic message, and the
                            // views keep whatever was filled before the failure.
                            MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "Something went wrong..!");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors are only logged, so the screen stays unfilled without a
                // message.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", shared.getUserID());
                params.put("order_id", orderTempId);
                return params;
            }
        };

        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);



    }

    /**
     * Asks for confirmation before cancelling. The dialog is not cancelable, so the user must pick
     * a button. Only "Cancel Order" sends the request; "No" just closes the dialog.
     */
    void ShowDeleteAlert(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewOrderActivity.this);
        builder.setMessage("Are you sure want to cancel order!");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChangeStatusToCancel(id);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts uid and oid to the cancel endpoint. On success 1 it shows data.msg, sets the status
     * text to "Cancelled" and hides the cancel label without reloading the order. Any other
     * success value shows order.msg.
     */
    private void ChangeStatusToCancel(String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CANCEL_ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            if (mainObj.getInt("success") == 1) {
                                JSONObject josnobj = mainObj.getJSONObject("data");

                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + josnobj.getString("msg"));
                                // Only the visible text changes. The static status_name and
                                // status_id keep their old values.
                                txtStatus.setText("Cancelled");
                                lblCancledOrderShowCanceled.setVisibility(View.GONE);
                            } else {
                                JSONObject josnobj = mainObj.getJSONObject("order");
                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + josnobj.getString("msg"));
                            }


                        } catch (JSONException e) {
                            // A reply missing the expected objects is only printed, so the user
                            // gets no feedback.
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
                Map<String, String> params = new HashMap<String, String>();

                params.put("uid", shared.getUserID());
                params.put("oid", id);
                return params;
            }
        };

        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Holds the URI of the most recently picked or captured review image. onActivityResult
     * replaces it on each successful result.
     */
    public static Uri imageUriWeb = Uri.parse("");
    /**
     * The review view whose image and file-name views are filled in onActivityResult. It must be
     * set before a result with code 99 or 100 arrives.
     */
    public static View viewreview;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (intent != null) {
                imageUriWeb = intent.getData();
                ImageView img_web_logo = viewreview.findViewById(R.id.img_web_logo);
                TextView img_name = viewreview.findViewById(R.id.txt_web_logo);
                img_name.setText(getFileName(imageUriWeb).toString());
                try {
                    // getBitmap decodes on the main thread. If reading the image fails, the name
                    // stays set and the old image remains.
                    img_web_logo.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriWeb));
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // The camera path does not read the result Intent. It relies on the photo path stored
            // in the static field before the capture started.
            imageUriWeb = Uri.parse(mCurrentPhotoPath);


            ImageView img_web_logo = viewreview.findViewById(R.id.img_web_logo);
            TextView img_name = viewreview.findViewById(R.id.txt_web_logo);
            img_name.setText(getFileName(imageUriWeb).toString());
            try {
                img_web_logo.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriWeb));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a display name for a URI. For content URIs it asks the resolver for DISPLAY_NAME;
     * otherwise, or when no row comes back, it uses the last path segment. For example, a file
     * path "/sdcard/Pictures/a.jpg" gives "a.jpg", and a path without '/' is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                // moveToFirst is false for an empty cursor, which leaves the result null and falls
                // through to the path segment.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Fall back to the last path segment when no display name was found
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }


}
