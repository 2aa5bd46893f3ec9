/*
 * Runs the checkout screen. It loads the cart, delivery address, wallet balance, pickup stores,
 * delivery slots and shipping quote, and finalCalculation rebuilds the payable amount and payment
 * options whenever one of them or the chosen payment radio changes. Settings and totals sit mostly
 * in Shared, while working amounts such as final_amt, ShippingCharge and the coupon and discount
 * strings are fields that responses rewrite before recalculating. The pay button runs address,
 * pincode and stock checks, places the order, then hands orderid and final_amt to the chosen
 * gateway; most gateway outcomes are reported to the server before the success screen opens.
 */
package melmeno.co.in.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.DeliveryDatePickerAdapter;
import melmeno.co.in.Adapter.DeliveryTimePickerAdapter;
import melmeno.co.in.Adapter.PlaceOrderListAdapter;
import melmeno.co.in.Adapter.ShoppingCheckoutAdapter;
import melmeno.co.in.Adapter.StorePickupAddressListAdapter;
import melmeno.co.in.Fragment.ImageViewerDialogFragment;
import melmeno.co.in.Pojo.AppStockCheckModel;
import melmeno.co.in.Pojo.AvailableDateModelClass;
import melmeno.co.in.Pojo.AvailableTimeModelClass;
import melmeno.co.in.Pojo.CartOrderParseModel;
import melmeno.co.in.Pojo.DeliveryBlocksModelClass;
import melmeno.co.in.Pojo.ExtraModelClass;
import melmeno.co.in.Pojo.MyAddressModelClass;
import melmeno.co.in.Pojo.ShoppingCartModelClass;
import melmeno.co.in.Pojo.StorePickupAddressesModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.RequestTask;
import melmeno.co.in.Utils.Shared;

/**
 * Acts as its own listener for the payment radio buttons, for cart-row taps from
 * ShoppingCheckoutAdapter and for Razorpay results. All three therefore feed the same fields and
 * end in finalCalculation or a server update.
 */
public class CheckoutActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, ItemClickListener, PaymentResultWithDataListener {
    /**
     * Server order id from the most recent ApiOrderPlace response. It is static, so every payment
     * callback, onActivityResult and Order_Update call reads whichever order was placed last, even
     * one placed by another instance of this screen.
     */
    public static String orderid;
    /**
     * Payment kind: "C" for cash on delivery or pay on pickup, "P" for any online gateway. It is
     * static, so it keeps its value between visits until reference, finalCalculation or a radio
     * change sets it again. ApiOrderPlace reads it to choose pay_method and the path taken after
     * the order is created.
     */
    public static String CODType = "P";
    /**
     * Pincodes allowed for store pickup, split from Shared's comma list in onCreate. The pickup
     * card, the store_pickup parameter and the zero COD charge all depend on the address pincode
     * being in this list.
     */
    public static List<String> Pincodes;
    /**
     * Paytm service chosen in AppProductDetail: production when the settings mod is "Live",
     * staging otherwise. payGService needs it to be set first.
     */
    PaytmPGService Service;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.chkPickup)
    CheckBox chkPickup;
    @BindView(R.id.txtCoupanMessage)
    TextView txtCoupanMessage;
    @BindView(R.id.txtCoupanDiscount)
    TextView txtCoupanDiscount;
    @BindView(R.id.wshatsapp_order)
    ImageView wshatsappOrder;
    @BindView(R.id.txtPrepaidMessage)
    TextView txtPrepaidMessage;
    @BindView(R.id.txtPrepaidDiscount)
    TextView txtPrepaidDiscount;
    @BindView(R.id.linearlayoutprepaiddiscount)
    LinearLayout linearlayoutprepaiddiscount;
    @BindView(R.id.txt_order_limit)
    TextView txtOrderLimit;
    @BindView(R.id.radio_pay_on_pickup)
    RadioButton radioPayOnPickup;
    @BindView(R.id.lay_order_limit)
    LinearLayout layOrderLimit;
    @BindView(R.id.txtShippingError)
    TextView txtShippingError;
    @BindView(R.id.lay_delivery_date_time)
    CardView layDeliveryDateTime;
    @BindView(R.id.rv_delivery_date)
    RecyclerView rvDeliveryDate;
    @BindView(R.id.rv_delivery_time)
    RecyclerView rvDeliveryTime;
    @BindView(R.id.txt_pickup_address)
    TextView txtPickupAddress;
    @BindView(R.id.checkout_storePickups)
    RecyclerView checkoutStorePickups;
    @BindView(R.id.lay_pickup)
    CardView layPickup;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * Timeout in milliseconds, used by every request in this screen through policy.
     */
    int socketTimeout = 100000;
    private StorePickupAddressListAdapter storePickupAddressListAdapter;
    private ArrayList<StorePickupAddressesModelClass> storePickupAddressesModelClasses;
    private ArrayList<DeliveryBlocksModelClass> deliveryBlocksModelClasses;
    /**
     * Retry policy shared by all requests: one retry after a 100000 ms timeout. Volley grows the
     * timeout by timeout × 1.0 on a retry, so the second attempt waits 200000 ms. A retry builds
     * the body again, so getParams can run more than once per request.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            1,
            1.0f);
    /**
     * Token sent with the stock check. onCreate assigns the stored Shared token to it last, so
     * that token is the value that is sent.
     */
    private String device_ID;
    Context context;
    private ProgressBar progressBar;
    String paytmChecksum = null;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    /**
     * Sum of all cart quantities. AppShoppingCart adds each line, itemClicked and removeCartItem
     * adjust it, and countPrepaiddiscount multiplies it for the per-item prepaid discount.
     */
    private int quentity = 0;
    /**
     * Payable amount as a plain decimal string. Only the end of finalCalculation writes it, and
     * every gateway receives it. It stays "0" until finalCalculation first runs.
     */
    private String final_amt = "0";
    /**
     * Total to restore when a coupon is removed or rejected. AppShippingCharge stores the server
     * total here, and AppUpdateCart stores the cart total alone.
     */
    private String before_coupan_total = "0";
    /**
     * True once finalCalculation finds the cart total at or above the cart total limit. The pay
     * button will not proceed while it is false.
     */
    private Boolean order_limit = false;
    /**
     * Set by the checkPincode response: true when delivery or store pickup is possible for the
     * address pincode. It stays false until that response arrives, so a tap before then is
     * answered with the no-delivery message.
     */
    private Boolean shippingChecked = false;
    /**
     * Applied coupon code. Empty means no coupon, and finalCalculation, ApiOrderPlace and
     * AppUpdateCart all test for empty.
     */
    private String txt_coupan_code = "";
    /**
     * Coupon discount returned by the server, kept as a string. finalCalculation subtracts it only
     * while a code is set.
     */
    private String txt_discount_amt = "0";
    /**
     * Prepaid discount computed by countPrepaiddiscount. It is subtracted only while an online
     * payment radio is checked, and ApiOrderPlace sends it as pay_dicount.
     */
    private String txt_prepaid_disc_amt = "0";
    /**
     * Shipping charge that finalCalculation adds before the wallet step, sent as ship_charge.
     * AppShippingCharge and AppUpdateCart overwrite it from server replies.
     */
    String ShippingCharge = "0";
    /**
     * "0" means no courier. ApiOrderPlace sends shipping_comany only for other values, and only a
     * ship_method 2 reply with status 200 sets it.
     */
    String recommended_courier_company_id = "0";
    /**
     * Wallet amount applied to this order. finalCalculation caps it at the running total, and
     * ApiOrderPlace sends it while the wallet row is visible.
     */
    BigDecimal wallet_discount = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_DOWN);
    /**
     * When false, checkPincode has forced store pickup because delivery is unavailable, and the
     * pickup click handler re-ticks the box instead of letting it clear. Each checkPincode
     * response first resets it to true.
     */
    boolean chk_change = true;
    /**
     * COD block flag from checkCodBlock. Any value other than 0 hides cash on delivery the next
     * time finalCalculation runs.
     */
    private int code_on_off = 0;
    @BindView(R.id.btnApplyCoupan)
    Button btnApplyCoupan;
    private TextView txtMobileNo;
    private TextView txtAddress;
    private TextView txtusername_pay;
    @BindView(R.id.chkWallet)
    CheckBox chkWallet;
    private Button btnPlaceOrder;
    private Button btnProcessPay;
    @BindView(R.id.txtTotalWallet)
    TextView txtTotalWallet;
    /**
     * Store id sent with store_pickup. It stays "0" until the store list loads and
     * setSelectedAddress picks one.
     */
    String selected_store_id = "0";
    @BindView(R.id.payment_webview)
    WebView paymentWebview;
    @BindView(R.id.edt_note)
    EditText edtNote;
    @BindView(R.id.linearLayouttotalWallet)
    LinearLayout linearLayouttotalWallet;
    @BindView(R.id.lblTotalWallet)
    TextView lblTotalWallet;
    @BindView(R.id.lay_wallet)
    CardView layWallet;
    @BindView(R.id.txtGst)
    TextView txtGst;
    @BindView(R.id.lnr_GST)
    CardView lnrGST;
    @BindView(R.id.free_shipping)
    TextView freeShipping;
    @BindView(R.id.layoutradiobtnSelectPayType)
    LinearLayout layoutradiobtnSelectPayType;
    @BindView(R.id.lnr_Coupan)
    CardView lnrCoupan;
    @BindView(R.id.input_note)
    TextInputLayout inputNote;
    @BindView(R.id.lay_coupan_code)
    LinearLayout layCoupanCode;
    @BindView(R.id.imgCancel)
    AppCompatButton imgCancel;
    private ArrayList<AvailableDateModelClass> availableDateModelClasses;
    private DeliveryDatePickerAdapter deliveryDatePickerAdapter;
    private ArrayList<AvailableTimeModelClass> availableTimeModelClasses;
    private DeliveryTimePickerAdapter deliveryTimePickerAdapter;
    private Button bhimButton;
    private Button paytmButton;
    private Button upiButton;
    private Button phonepeButton;
    private Button gpayButton;
    private ItemClickListener clickListener;
    private ArrayList<MyAddressModelClass> alist;
    private PlaceOrderListAdapter addressListadapter;

    /**
     * Reports whether a package is installed by asking the package manager for its application
     * info; a NameNotFoundException means it is absent.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    String paytm_url;
    String paytm_mod;
    String paytm_type;
    String paytm_website;
    private LinearLayout lnrAddNewAddress;
    private boolean isAddresstrue;
    private RecyclerView listviewShoppingCart;
    private ArrayList<ShoppingCartModelClass> mShoppingCart;
    private RecyclerView listviewMultipleAddress;
    private ShoppingCheckoutAdapter adapter;

    Integer ActivityRequestCode = 2;
    /**
     * 0 when neither per-pincode nor per-city mode is on, 1 for city mode, 2 for pincode mode;
     * city mode wins when both flags are "1". ApiOrderPlace uses it to send either product_city or
     * pincode.
     */
    int pincode_city = 0;
    /**
     * Package name used both to aim the UPI intent at Google Pay and to check that the app is
     * installed.
     */
    String GOOGLE_PAY = "com.google.android.apps.nbu.paisa.user";

    private Shared shared;
    private String ptype;
    private LinearLayout linearlayouttotalCOD, linearlayouttotalShipping;
    private TextView txttotalcheckout, txtcarttotalcheckout, txttotalCODcheckout, lbltotalCODcheckout, txttotalShippingcheckout, lbltotalShippingcheckout;
    private RadioButton radio_cash_on_delivery, radio_online_paymeny, radio_online_razorpay, radio_online_gpay, radio_online_ccave;
    private String delivery_date = "", delivery_time = "";
    private Button btnSelectAddresss;
    private LinearLayout lnraddressput;
    private TextView txtFinalTotalDelivery;
    private Toolbar toolbar;
    private ImageView imglogobook;

    /**
     * Binds views, reads settings from Shared, then starts the first round of requests. The order
     * matters. Pincodes must be filled before reference, which may call checkPincode. reference
     * must run before AppShoppingCart and AppShippingCharge, because they touch views it looks up,
     * such as btnProcessPay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // ButterKnife fills the @BindView fields here, so none of them may be used before this
        // line.
        ButterKnife.bind(this);
        context = this;
        alist = new ArrayList<>();

        mShoppingCart = new ArrayList<>();
        shared = new Shared(context);
        final List<String> myResList = Arrays.asList("net.one97.paytm", GOOGLE_PAY, "com.phonepe.app", "in.org.npci.upiapp");
        final List<Button> myAppList;
        upiButton = findViewById(R.id.upi);
        paytmButton = findViewById(R.id.paytm);
        gpayButton = findViewById(R.id.gpay);
        phonepeButton = findViewById(R.id.phonepe);

        bhimButton = findViewById(R.id.bhim);
        myAppList = Arrays.asList(paytmButton, gpayButton, phonepeButton, bhimButton);
        // Derives pincode_city from the two Shared flags. A city flag of "1" gives 1; otherwise a
        // pincode flag of "1" gives 2.
        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
            if (shared.getCityWise().equalsIgnoreCase("1")) {
                pincode_city = 1;
            } else {
                pincode_city = 2;
            }
        }
        // Tints every layer of the loading animation (the "**" key path) with the primary colour.
        // The animation's visibility also serves as a busy flag for the pay button.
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
        // device_ID first takes the platform ANDROID_ID, then the next line assigns the stored
        // Shared token, which is the value used afterwards.
        device_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        device_ID = shared.getToken();
        // The comma list becomes the pickup pincode list. Entries are compared exactly as split,
        // with no trimming, so "560001, 560002" yields " 560002" with a leading space.
        Pincodes = Arrays.asList(shared.getPinCodes().split(","));

        reference();
        AppShoppingCart();
        AppShippingCharge();

        // Preloads Razorpay checkout ahead of AppRazorpayDetail opening it.
        Checkout.preload(getApplicationContext());
        // Pickup is offered only for listed pincodes. Otherwise the card hides and the box is
        // cleared, so AppShippingCharge and ApiOrderPlace send store_pickup 0.
        if (Pincodes.contains(shared.getAddrPincode())) {
            layPickup.setVisibility(View.VISIBLE);
        } else {
            layPickup.setVisibility(View.GONE);
            chkPickup.setChecked(false);
        }
        // This is a click listener, not a checked-change listener, so the setChecked calls in
        // checkPincode do not reach it. Every click re-requests the shipping quote, because the
        // store_pickup parameter follows this box.
        chkPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When chk_change is false, pickup was forced and the else branch puts the tick
                // back, so the user cannot switch to home delivery.
                if (chk_change) {
                    if (chkPickup.isChecked()) {
                        radioPayOnPickup.setVisibility(View.VISIBLE);
                        // With pickup on, pay on pickup replaces cash on delivery. Both radios set
                        // CODType "C" in onCheckedChanged.
                        radio_cash_on_delivery.setVisibility(View.GONE);
                        lbltotalCODcheckout.setText("Pay On Pickup");
                    } else {
                        radioPayOnPickup.setVisibility(View.GONE);
                        radio_cash_on_delivery.setText("Cash On Delivery");
                        lbltotalCODcheckout.setText("Cash On Delivery");
                        txtPickupAddress.setVisibility(View.GONE);
                    }
                } else {
                    chkPickup.setChecked(true);
                    radioPayOnPickup.setVisibility(View.VISIBLE);
                    radio_cash_on_delivery.setVisibility(View.GONE);

                    lbltotalCODcheckout.setText("Pay On Pickup");
                }
                AppShippingCharge();
            }
        });
        // The WhatsApp order icon appears only when the store setting is "1".
        if (shared.getOrderOnWhatsapp().equalsIgnoreCase("1")) {
            wshatsappOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the Google Pay result started with request code 123 in ApiOrderPlace. The request
     * code is not checked. A resultCode of RESULT_OK or 123 counts as a return with data; any
     * other code is treated as the user backing out and becomes the string "nothing".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("main ", "response " + resultCode);
        int REQUEST_CODE = 123;
        if (RESULT_OK == resultCode || resultCode == REQUEST_CODE) {
            if (data != null) {
                // The UPI app returns its outcome as a query-style string in the "response" extra,
                // which can itself be null.
                String trxt = data.getStringExtra("response");
                Log.e("UPI", "onActivityResult: " + trxt);
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(trxt);
                upiPaymentDataOperation(dataList);
            } else {
                Log.e("UPI", "onActivityResult: " + "Return data is null");
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                upiPaymentDataOperation(dataList);
            }
        } else {
            //when user simply back without payment
            Log.e("UPI", "onActivityResult: " + "Return data is null");
            ArrayList<String> dataList = new ArrayList<>();
            dataList.add("nothing");
            upiPaymentDataOperation(dataList);
        }
    }

    /**
     * Parses a UPI response string of key=value pairs joined by '&' and reports the outcome
     * through Order_Update with the static orderid. For example,
     * "txnId=T1&Status=SUCCESS&ApprovalRefNo=R9" gives status "success" and approvalRefNo "R9", so
     * the order is marked TXN_SUCCESS. The placeholder "nothing" contains no '=', so it counts as
     * a cancel and is sent as TXN_FAILURE.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            // A null extra becomes "discard", which also has no '=' and so takes the cancel path.
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                // Keys compare without case. A later ApprovalRefNo or txnRef pair overwrites an
                // earlier one. A value that itself contains '=' keeps only its part up to the next
                // '='.
                String equalStr[] = response[i].split("=");
                if (equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                } else {
                    // Any fragment without '=' marks the response as cancelled, but a "success"
                    // status still wins because it is tested first.
                    paymentCancel = "Payment cancelled by user.";
                }
            }

            // Only the lower-cased value "success" counts as paid. Every other outcome shows the
            // pay button again and reports TXN_FAILURE.
            if (status.equals("success")) {
                Toast.makeText(CheckoutActivity.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
                Order_Update(orderid, approvalRefNo,"TXN_SUCCESS");
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(CheckoutActivity.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
                btnProcessPay.setVisibility(View.VISIBLE);
                Order_Update(orderid, approvalRefNo,"TXN_FAILURE");
            } else {
                Toast.makeText(CheckoutActivity.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
                btnProcessPay.setVisibility(View.VISIBLE);
                Order_Update(orderid, approvalRefNo,"TXN_FAILURE");
            }
        } else {
            // With no active connection the response is not parsed at all, and TXN_FAILURE is sent
            // with an empty transaction id.
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(CheckoutActivity.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, "","TXN_FAILURE");
        }
    }

    /**
     * True only when an active network exists and reports itself connected,
     * connected-or-connecting and available. A missing ConnectivityManager or no active network
     * gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the remaining views, wires their listeners, fills the totals from values already in
     * Shared, and fires the wallet, address or pincode, store, delivery-slot and COD requests.
     * Payment radios get their starting checked state before their listeners are attached, so that
     * setup never runs onCheckedChanged.
     */
    void reference() {
        // isAddresstrue comes from the launching intent and defaults to false.
        isAddresstrue = getIntent().getBooleanExtra("isAddresstrue", false);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar = findViewById(R.id.toolbar);
        txttotalcheckout = findViewById(R.id.txttotalcheckout);
        txtcarttotalcheckout = findViewById(R.id.txtcarttotalcheckout);
        txttotalCODcheckout = findViewById(R.id.txttotalCODcheckout);
        lbltotalCODcheckout = findViewById(R.id.lbltotalCODcheckout);
        linearlayouttotalCOD = findViewById(R.id.linearlayouttotalCOD);

        txttotalShippingcheckout = findViewById(R.id.txttotalShippingcheckout);
        lbltotalShippingcheckout = findViewById(R.id.lbltotalShippingcheckout);
        linearlayouttotalShipping = findViewById(R.id.linearlayouttotalShipping);

        // Started early so the balance reaches Shared before the wallet box is used. The response
        // only relabels the box; it does not recalculate totals.
        getWalletData();
        // The wallet card shows only when the store setting is "1". finalCalculation later
        // re-evaluates it against the wallet order limit.
        if (shared.getWalOnOff().equalsIgnoreCase("1")) {
            layWallet.setVisibility(View.VISIBLE);
        } else {
            layWallet.setVisibility(View.GONE);
        }
        // Removing a coupon clears the code and discount, restores before_coupan_total, and reruns
        // finalCalculation, which then rewrites the same total text with the full computed amount.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_coupan_code = "";
                txt_discount_amt = "0";
                txtFinalTotalDelivery.setText("₹ " + new BigDecimal(before_coupan_total).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                finalCalculation();
                layCoupanCode.setVisibility(View.GONE);
            }
        });
        // The coupon button hides when the setting is "Off", compared without case.
        if (shared.getCouponOnOff().equalsIgnoreCase("Off")) {
            btnApplyCoupan.setVisibility(View.GONE);
        }
        lbltotalCODcheckout.setText("Cash on Delivery Charge");
        // Amounts from Shared are strings. new BigDecimal throws NumberFormatException on an empty
        // or non-numeric value, so these settings must hold numbers before this screen opens.
        txttotalCODcheckout.setText("₹ " + new BigDecimal(shared.getCodCharge()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        txttotalcheckout.setText("₹ " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        radio_cash_on_delivery = findViewById(R.id.radio_cash_on_delivery);
        radio_cash_on_delivery.setText("Cash On Delivery\n(Charge : ₹ " + new BigDecimal(shared.getCodCharge()).setScale(2, BigDecimal.ROUND_HALF_DOWN) + ")");

        radio_online_paymeny = findViewById(R.id.radio_online_paymeny);
        radio_online_razorpay = findViewById(R.id.radio_online_razorpay);
        radio_online_gpay = findViewById(R.id.radio_online_gpay);
        radio_online_ccave = findViewById(R.id.radio_online_ccave);

        // Sets the prepaid discount labels early. quentity is still 0 here, so per-item mode shows
        // 0 until the cart arrives and AppShoppingCart calls this again.
        countPrepaiddiscount();
        // Online methods match exact, case-sensitive tokens of the comma list. With
        // "cod,razor,paytm", Razorpay is shown and checked first; then Paytm is shown, Razorpay is
        // unchecked and Paytm is checked, so Paytm becomes the default. Google Pay and CCAvenue
        // are shown but never preselected. COD visibility is decided in finalCalculation.
        if (shared.getPaymentMethod() != null && !shared.getPaymentMethod().equalsIgnoreCase("")) {
            String payment_method[] = shared.getPaymentMethod().split(",");
            if (Arrays.asList(payment_method).contains("razor")) {
                radio_online_razorpay.setVisibility(View.VISIBLE);
                radio_online_razorpay.setChecked(true);
                CODType = "P";
            }
            if (Arrays.asList(payment_method).contains("paytm")) {
                radio_online_paymeny.setVisibility(View.VISIBLE);
                radio_online_razorpay.setChecked(false);
                radio_online_paymeny.setChecked(true);
                CODType = "P";
            }
            if (Arrays.asList(payment_method).contains("gpay")) {
                radio_online_gpay.setVisibility(View.VISIBLE);
                CODType = "P";
            }
            if (Arrays.asList(payment_method).contains("ccavenue")) {
                radio_online_ccave.setVisibility(View.VISIBLE);
                CODType = "P";
            }

        } else {
            // An empty or null payment-method setting hides every online option.
            radio_online_paymeny.setVisibility(View.GONE);
            radio_online_razorpay.setVisibility(View.GONE);
            radio_online_gpay.setVisibility(View.GONE);
            radio_online_ccave.setVisibility(View.GONE);
        }

        BigDecimal cod_amount =
                new BigDecimal(shared.getCodCharge()).add(new BigDecimal(shared.getTotalprice()));

        txttotalCODcheckout.setText("₹ " + new BigDecimal(shared.getCodCharge()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        // Starting totals come from Shared. With shipping "40" and cart "500", the cart total line
        // reads "₹ 540.00". The AppShippingCharge reply replaces these values later.
        txttotalShippingcheckout.setText("₹ " + new BigDecimal(shared.getTotalShippingPrice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        // ShippingCharge starts from Shared so finalCalculation can add it before the shipping
        // reply arrives.
        ShippingCharge = shared.getTotalShippingPrice();
        BigDecimal total =
                new BigDecimal(shared.getTotalShippingPrice()).add(new BigDecimal(shared.getTotalprice()));
        txtcarttotalcheckout.setText("₹ " + total.setScale(2, BigDecimal.ROUND_HALF_DOWN));

        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);

        // Listeners are attached only after the starting setChecked calls above, so
        // onCheckedChanged sees only later changes.
        radioPayOnPickup.setOnCheckedChangeListener(this);
        radio_cash_on_delivery.setOnCheckedChangeListener(this);
        radio_online_paymeny.setOnCheckedChangeListener(this);
        radio_online_razorpay.setOnCheckedChangeListener(this);
        radio_online_gpay.setOnCheckedChangeListener(this);
        radio_online_ccave.setOnCheckedChangeListener(this);


        // Address selection opens another screen with CLEAR_TOP and NEW_TASK. This screen reads
        // the chosen address from Shared in reference.
        btnSelectAddresss = findViewById(R.id.btnSelectAddresss);
        btnSelectAddresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckoutActivity.this, SelectAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        txtusername_pay = findViewById(R.id.txtusername_pay);
        txtAddress = findViewById(R.id.txtAddress);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        lnraddressput = findViewById(R.id.lnraddressput);
        txtFinalTotalDelivery = findViewById(R.id.txtFinalTotalDelivery);
        progressBar = findViewById(R.id.progressBar);
        btnProcessPay = findViewById(R.id.btnProcessPay);

        lnrAddNewAddress = findViewById(R.id.lnr_add_new_address);
        listviewShoppingCart = findViewById(R.id.listview_shopping_cart);

        // The first text is replaced at once by the cart-plus-shipping total, which also becomes
        // before_coupan_total, for example "540".
        txtFinalTotalDelivery.setText("₹ " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        txtFinalTotalDelivery.setText("₹ " + total.setScale(2, BigDecimal.ROUND_HALF_DOWN));
        before_coupan_total = String.valueOf(total);
        lnrAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckoutActivity.this, MyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // With no free-shipping threshold (empty or "0") the banner hides. Otherwise its text
        // names the threshold, and finalCalculation decides whether it shows.
        if (shared.getShipFreeOrder().equalsIgnoreCase("") || shared.getShipFreeOrder().equalsIgnoreCase("0")) {
            freeShipping.setVisibility(View.GONE);
        } else {
            freeShipping.setText("Free shipping on more than ₹ " + shared.getShipFreeOrder());
        }

        // Pay button flow. A playing animation means a request is running, so the tap is ignored.
        // The checks run in order: order limit, an address id, an area when the area setting is
        // on, pincode service, then a server stock check; only when all pass does ApiPlaceOrder
        // start. The button is hidden first to block a second tap, and each failing branch shows
        // it again.
        btnProcessPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animationView.isAnimating()) {
                    if (order_limit) {
                        btnProcessPay.setVisibility(View.GONE);
                        if (!shared.getUserAddressId().contentEquals("")) {
                            // Passes when the area setting is "0" or the stored address has a
                            // non-empty area. Otherwise the user is asked to choose an address
                            // with an area.
                            if (!(shared.getAREA_PINCODE_ON_OFF().equalsIgnoreCase("0") || !shared.getAddr_area().equalsIgnoreCase(""))) {
                                MessageBox.getmessage(CheckoutActivity.this, "Checkout", "Please select address with an area...");
                                btnProcessPay.setVisibility(View.VISIBLE);
                            } else {
                                // shippingChecked comes from the checkPincode response, so a tap
                                // before that response arrives is treated as no delivery.
                                if (shippingChecked) {
                                    StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_STOCK_CHECK,
                                            new com.android.volley.Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject jsonObj = new JSONObject(response);
                                                        // The stock reply lists, per product, an available
                                                        // flag, a quantity and a name. Entries are matched
                                                        // to cart lines by product id, without case.
                                                        int success = jsonObj.getInt("success");
                                                        ArrayList<AppStockCheckModel> appStockCheckModels = new ArrayList<>();
                                                        if (success == 1) {
                                                            JSONArray data = jsonObj.getJSONArray("data");
                                                            appStockCheckModels = new Gson().fromJson(jsonObj.getString("data"), new TypeToken<ArrayList<AppStockCheckModel>>() {
                                                            }.getType());
                                                            String outOfStock = "";
                                                            String LeftInStock = "";
                                                            // Builds two comma-joined lists. With available 0, a
                                                            // stock quantity of 0 that is below the cart
                                                            // quantity goes to outOfStock, and a positive one
                                                            // goes to LeftInStock. With any other available
                                                            // value, every shortfall goes to LeftInStock, even a
                                                            // quantity of 0. Example: cart has Pen ×3 and stock
                                                            // says 1, so LeftInStock is "Pen only 1". Each break
                                                            // stops at the first matching cart line for that
                                                            // product.
                                                            for (int i = 0; i < appStockCheckModels.size(); i++) {
                                                                if (appStockCheckModels.get(i).getAvailable() == 0) {
                                                                    for (int j = 0; j < mShoppingCart.size(); j++) {
                                                                        if (mShoppingCart.get(j).getProd_id().equalsIgnoreCase(appStockCheckModels.get(i).getProdId())) {
                                                                            if (Integer.parseInt(appStockCheckModels.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(j).getQty())) {
                                                                                if (Integer.parseInt(appStockCheckModels.get(i).getQty()) == 0) {
                                                                                    if (outOfStock.isEmpty()) {
                                                                                        outOfStock = appStockCheckModels.get(i).getName();
                                                                                        break;
                                                                                    } else {
                                                                                        outOfStock = outOfStock + ", " + appStockCheckModels.get(i).getName();
                                                                                        break;
                                                                                    }
                                                                                } else {
                                                                                    if (LeftInStock.isEmpty()) {
                                                                                        LeftInStock = appStockCheckModels.get(i).getName() + " only " + appStockCheckModels.get(i).getQty();
                                                                                        break;
                                                                                    } else {
                                                                                        LeftInStock = LeftInStock + ", " + appStockCheckModels.get(i).getName() + " only " + appStockCheckModels.get(i).getQty();
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    for (int j = 0; j < mShoppingCart.size(); j++) {
                                                                        if (mShoppingCart.get(j).getProd_id().equalsIgnoreCase(appStockCheckModels.get(i).getProdId())) {
                                                                            if (Integer.parseInt(appStockCheckModels.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(j).getQty())) {
                                                                                if (LeftInStock.isEmpty()) {
                                                                                    LeftInStock = appStockCheckModels.get(i).getName() + " only " + appStockCheckModels.get(i).getQty();
                                                                                    break;
                                                                                } else {
                                                                                    LeftInStock = LeftInStock + ", " + appStockCheckModels.get(i).getName() + " only " + appStockCheckModels.get(i).getQty();
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Any shortfall stops checkout with a message and
                                                            // restores the button. When both lists are empty,
                                                            // the order goes ahead.
                                                            if (!outOfStock.isEmpty() && !LeftInStock.isEmpty()) {
                                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + outOfStock + " are out of stock and " + LeftInStock + " Only available in stock.");
                                                                btnProcessPay.setVisibility(View.VISIBLE);
                                                            } else if (!outOfStock.isEmpty()) {
                                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + outOfStock + " are out of stock.");
                                                                btnProcessPay.setVisibility(View.VISIBLE);
                                                            } else if (!LeftInStock.isEmpty()) {
                                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + LeftInStock + " left in stock.");
                                                                btnProcessPay.setVisibility(View.VISIBLE);
                                                            } else {
                                                                // Both payment kinds call ApiPlaceOrder; CODType is
                                                                // read again later when the order parameters are
                                                                // built.
                                                                if (CODType.contentEquals("C")) {
                                                                    ApiPlaceOrder();
                                                                } else if (CODType.contentEquals("P")) {
                                                                    ApiPlaceOrder();
                                                                }
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        btnProcessPay.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            btnProcessPay.setVisibility(View.VISIBLE);
                                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> params = new HashMap<>();
                                            // device_ID holds the Shared token here. Guests send
                                            // user_id "0".
                                            params.put("token", device_ID);
                                            if (shared.isLoggedIn()) {
                                                params.put("user_id", shared.getUserID());
                                            } else {
                                                params.put("user_id", "0");
                                            }
                                            return params;
                                        }
                                    };
                                    request.setRetryPolicy(policy);
                                    AppController.getInstance().addToRequestQueue(request);
                                } else {
                                    MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
                                    btnProcessPay.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            MessageBox.getmessage(CheckoutActivity.this, "Checkout", "Please select address...");
                            btnProcessPay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Below the cart total limit the order is refused before any request, with
                        // the limit shown to two decimals.
                        MessageBox.getmessage(CheckoutActivity.this, "Login", "Sorry Order total must be more than ₹ " + new BigDecimal(shared.getCartTotalLimit()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                        btnProcessPay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // If no name or pincode is stored, the first account address is fetched and made the
        // delivery address. Otherwise the stored address is shown and its pincode is checked at
        // once.
        if (shared.getAddr_name().contentEquals("") || shared.getAddrPincode().contentEquals("")) {
            getUserAddress();
        } else {
            lnraddressput.setVisibility(View.VISIBLE);
            txtusername_pay.setText(shared.getAddr_name());
            txtAddress.setText(shared.getAddr());
            checkPincode();
            txtMobileNo.setText(shared.getAddr_mobile_no());
            txtGst.setText(shared.getGst());
        }
        checkoutStorePickups.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Stores are looked up by the address pincode held in Shared at this moment.
        getStoreLocationAddresses();

        rvDeliveryDate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Delivery slots are fetched only when the date setting is "1". Otherwise delivery_date
        // and delivery_time stay empty and are never sent.
        if (shared.getDeliveryDateOn().equalsIgnoreCase("1")) {
            layDeliveryDateTime.setVisibility(View.VISIBLE);
            getDeliveryBlocks();
        } else {
            layDeliveryDateTime.setVisibility(View.GONE);
        }

        rvDeliveryTime.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Runs last. Its answer affects COD only at the next finalCalculation.
        checkCodBlock();
    }

    /**
     * Asks whether COD is blocked for this user and stores data.code_on_off. The field is reset to
     * 0 first, so a failed or malformed reply leaves COD allowed. The reply does not call
     * finalCalculation, so the value takes effect at the next recalculation.
     */
    private void checkCodBlock() {
        code_on_off = 0;
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CHECK_COD,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONObject data = jsonObj.getJSONObject("data");
                            code_on_off = data.getInt("code_on_off");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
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
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads pickup stores for the address pincode, builds the horizontal store adapter and selects
     * the first store. Every reply first replaces the list field with an empty list, so a reply
     * without success 1 leaves that field empty while the old adapter stays.
     */
    private void getStoreLocationAddresses() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_STORE_LOCATIONS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "" + response);
                        storePickupAddressesModelClasses = new ArrayList<>();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                Gson gson = new Gson();
                                Type storeListType = new TypeToken<ArrayList<StorePickupAddressesModelClass>>() {
                                }.getType();
                                storePickupAddressesModelClasses = gson.fromJson(jsonObj.getString("data"), storeListType);

                                storePickupAddressListAdapter = new StorePickupAddressListAdapter(storePickupAddressesModelClasses, CheckoutActivity.this);
                                checkoutStorePickups.setAdapter(storePickupAddressListAdapter);
                                // Preselecting index 0 means store_location_id is a real store id
                                // whenever stores exist. With an empty list, no store is selected.
                                setSelectedAddress(0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pin_code", shared.getAddrPincode());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads available delivery dates, each with its own time slots, into two horizontal pickers
     * and preselects the first date and its first time. The request sends no parameters.
     */
    private void getDeliveryBlocks() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELIVERY_BLOCKS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "" + response);
                        deliveryBlocksModelClasses = new ArrayList<>();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                String data = jsonObj.getString("data");
                                // data arrives as a JSON object; its available_dates array maps to
                                // AvailableDateModelClass through Gson.
                                String availableDates = new JSONObject(data).getString("available_dates");
                                Gson gson = new Gson();
                                Type dateListType = new TypeToken<ArrayList<AvailableDateModelClass>>() {
                                }.getType();
                                availableDateModelClasses = gson.fromJson(availableDates, dateListType);
                                deliveryDatePickerAdapter = new DeliveryDatePickerAdapter(availableDateModelClasses, CheckoutActivity.this);
                                rvDeliveryDate.setAdapter(deliveryDatePickerAdapter);
                                // An empty date list stops here, so the time adapter is never
                                // created and delivery_date stays empty. setDelverySelectedDate
                                // must not run without that adapter.
                                if (availableDateModelClasses.isEmpty()) return;

                                // A new list holding the first date's time objects. The objects
                                // themselves are shared with the date model, so their selected
                                // flags change in both.
                                availableTimeModelClasses = new ArrayList<>(availableDateModelClasses.get(0).getAvailableTimes());
                                deliveryTimePickerAdapter = new DeliveryTimePickerAdapter(availableTimeModelClasses, CheckoutActivity.this);
                                rvDeliveryTime.setAdapter(deliveryTimePickerAdapter);

                                // Needs both adapters above. It selects date 0, which in turn
                                // selects that date's time 0.
                                setDelverySelectedDate(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Marks one store as selected, records its id in selected_store_id, and pushes the list back
     * to the adapter. An index outside the list clears every flag and keeps the old id.
     */
    public void setSelectedAddress(int index) {
        for (int i = 0; i < storePickupAddressesModelClasses.size(); i++) {
            if (i == index) {
                storePickupAddressesModelClasses.get(i).getStoreLocation().setSelected(true);
                selected_store_id = storePickupAddressesModelClasses.get(i).getStoreLocation().getId();
            } else {
                storePickupAddressesModelClasses.get(i).getStoreLocation().setSelected(false);
            }

        }
        storePickupAddressListAdapter.addData(storePickupAddressesModelClasses);
    }

    /**
     * Selects one date, records its value, switches the time picker to that date's slots and
     * selects the first slot. get(index) throws for an index outside the list. If the date has no
     * slots, no time is selected and delivery_time keeps its earlier value.
     */
    public void setDelverySelectedDate(int index) {
        for (int i = 0; i < availableDateModelClasses.size(); i++) {
            if (i == index) {
                availableDateModelClasses.get(i).setSelected(true);
                delivery_date = availableDateModelClasses.get(i).getDate();
            } else {
                availableDateModelClasses.get(i).setSelected(false);
            }

        }
        deliveryDatePickerAdapter.addData(availableDateModelClasses);
        availableTimeModelClasses = new ArrayList<>(availableDateModelClasses.get(index).getAvailableTimes());
        deliveryTimePickerAdapter.addData(availableTimeModelClasses);
        setDelverySelectedTime(0);
    }

    /**
     * Marks one time slot as selected and stores its time string in delivery_time, which
     * ApiOrderPlace sends.
     */
    public void setDelverySelectedTime(int index) {
        for (int i = 0; i < availableTimeModelClasses.size(); i++) {
            if (i == index) {
                availableTimeModelClasses.get(i).setSelected(true);
                delivery_time = availableTimeModelClasses.get(i).getTime();
            } else {
                availableTimeModelClasses.get(i).setSelected(false);
            }

        }
        deliveryTimePickerAdapter.addData(availableTimeModelClasses);
    }

    /**
     * Reads wallet_balance into Shared regardless of the success flag and relabels the wallet box.
     * finalCalculation later reads the balance back from Shared.
     */
    private void getWalletData() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_WALLET,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            // A missing wallet_balance throws JSONException and keeps the
                            // previously stored balance.
                            shared.setBalance(jsonObj.getString("wallet_balance"));

                            chkWallet.setText("Wallet Remaining ₹ "
                                    + new BigDecimal(shared.getBalance()).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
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

        request.setRetryPolicy(policy);


        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Checks whether the address pincode is served. Pickup visibility is set from the local list
     * at once, and the server answer then sets shippingChecked. If delivery is unavailable but
     * pickup is allowed, pickup is forced on, pay on pickup replaces COD, the shipping quote is
     * re-requested and chk_change locks the box. Otherwise the user is told delivery is
     * unavailable and checkout stays blocked.
     */
    private void checkPincode() {
        if (Pincodes.contains(shared.getAddrPincode())) {
            layPickup.setVisibility(View.VISIBLE);
        } else {
            layPickup.setVisibility(View.GONE);
            chkPickup.setChecked(false);
        }
        animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PIN_CODE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);

                        Log.e("Cardxccxc", "" + response);
                        // Unlocks the pickup box before deciding, so a later check for a served
                        // pincode releases a lock set by an earlier one.
                        chk_change = true;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            if (success1 == 1) {

                                JSONArray data = new JSONArray(jsonObj.getString("data"));
                                // Only the first entry of data is read; a status of "0" means the
                                // pincode is not served.
                                JSONObject obj = new JSONObject(data.get(0).toString());
                                if (obj.getString("status").equals("0")) {
                                    // Delivery not available here; fall back to store pickup when possible
                                    if (Pincodes.contains(shared.getAddrPincode())) {
                                        shippingChecked = true;
                                        // setChecked does not fire the box's click listener, so
                                        // AppShippingCharge is called explicitly to send
                                        // store_pickup 1.
                                        chkPickup.setChecked(true);
                                        radioPayOnPickup.setVisibility(View.VISIBLE);
                                        radio_cash_on_delivery.setVisibility(View.GONE);
                                        lbltotalCODcheckout.setText("Pay On Pickup");
                                        AppShippingCharge();
                                        chk_change = false;
                                    } else {
                                        MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
                                        shippingChecked = false;
                                    }
                                } else {
                                    shippingChecked = true;

                                }
                            } else {
                                // A success value other than 1 is handled like status "0": forced
                                // pickup if the pincode is listed, otherwise blocked.
                                Log.d("TAG", "Pincode in address" + shared.getAddrPincode());
                                if (Pincodes.contains(shared.getAddrPincode())) {
                                    shippingChecked = true;
                                    chkPickup.setChecked(true);
                                    radioPayOnPickup.setVisibility(View.VISIBLE);
                                    radio_cash_on_delivery.setVisibility(View.GONE);
                                    lbltotalCODcheckout.setText("Pay On Pickup");
                                    AppShippingCharge();
                                    chk_change = false;
                                } else {
                                    shippingChecked = false;
                                    MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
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
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pin_code", shared.getAddrPincode());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the Paytm merchant settings, picks production or staging from mod, and starts the
     * checksum step for the given order with the current final_amt. paytm_website and paytm_type
     * are set here and read by getMidFromServer and payGService, so this must run first.
     */
    void AppProductDetail(final String orderid) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading wait...");
        animationView.setVisibility(View.VISIBLE);
        StringRequest banner_list = new StringRequest(Request.Method.POST, ConfigApi.app_paytm_setting,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        Log.e("Cardxccxc", "" + response);
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            if (success1 == 1) {
                                String paytm_mid = jsonObj.getString("mid");
                                paytm_website = jsonObj.getString("website");
                                paytm_type = jsonObj.getString("type");
                                paytm_mod = jsonObj.getString("mod");
                                // matches requires the whole string to be exactly "Live". Any
                                // other value, including "live", selects staging.
                                if (paytm_mod.matches("Live")) {
                                    // The callback URL is this prefix followed by the order id.
                                    paytm_url = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
                                    Service = PaytmPGService.getProductionService();
                                } else {
                                    paytm_url = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
                                    Service = PaytmPGService.getStagingService("");
                                }
                                getMidFromServer(paytm_mid, orderid, shared.getUserID(), final_amt, paytm_url);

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
                Map<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                Log.e("responece", "" + params);
                return params;
            }
        };
        banner_list.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(banner_list);
    }

    /**
     * Builds a form string of the order fields for the checksum endpoint and posts it through
     * RequestTask. The CHECKSUMHASH from the JSON reply goes to payGService together with the same
     * fields. A null or blank reply, or one without that key, ends the flow without a message.
     */
    void getMidFromServer(String paytm_mid, final String orderId, final String user_id, final String totalPrice, final String paytm_url) {
        // With MID M, order 17, user 5 and amount 470.00 this gives
        // MID=M&ORDER_ID=17&CUST_ID=5&CHANNEL_ID=WAP&TXN_AMOUNT=470.00 and so on, with
        // CALLBACK_URL ending in 17.
        final String params = "MID=" + paytm_mid + "&ORDER_ID=" + orderId + "&CUST_ID=" + user_id
                + "&CHANNEL_ID=WAP&TXN_AMOUNT=" + totalPrice + "&WEBSITE=" + paytm_website
                + "&CALLBACK_URL=" + paytm_url + orderId
                + "&INDUSTRY_TYPE_ID=" + paytm_type;
        final String mid = paytm_mid;

        RequestTask postRequest = new RequestTask(ConfigApi.API_GET_CHECKSUM) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (result != null && !result.trim().isEmpty()) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String checksum = obj.getString("CHECKSUMHASH");
                        payGService(checksum, mid, orderId, user_id, totalPrice);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        postRequest.execute(params);
    }

    /**
     * Puts the checksum and the order fields into the Paytm order map and starts the Paytm payment
     * screen. The result arrives in callBack.
     */
    private void payGService(String checkSum, String mid, String orderId, String custid, String totalPrice) {
        HashMap<String, String> ParamsMap = new HashMap<>();
        ParamsMap.put("MID", mid);
        ParamsMap.put("ORDER_ID", orderId);
        ParamsMap.put("CUST_ID", custid);
        ParamsMap.put("CHANNEL_ID", "WAP");
        // TXN_AMOUNT is reformatted to two decimals: "470.5" parses to 470.5 and becomes "470.50".
        double price = Double.parseDouble(totalPrice);
        ParamsMap.put("TXN_AMOUNT", String.format("%.2f", new BigDecimal(price)));
        ParamsMap.put("WEBSITE", paytm_website);
        ParamsMap.put("CALLBACK_URL", paytm_url + orderId);
        ParamsMap.put("CHECKSUMHASH", checkSum);
        ParamsMap.put("INDUSTRY_TYPE_ID", paytm_type);

        Log.e("final_paytm", "" + ParamsMap);

        PaytmOrder order = new PaytmOrder(ParamsMap);
        // Service must already be set by AppProductDetail.
        Service.initialize(order, null);
        Service.startPaymentTransaction(this, true, true, callBack);
    }

    /**
     * Paytm result handler. Every path uses the static orderid, not the order id passed to
     * payGService. The two known statuses and most error callbacks report through Order_Update;
     * onErrorProceed only shows the pay button again.
     */
    private PaytmPaymentTransactionCallback callBack = new PaytmPaymentTransactionCallback() {
        @Override
        public void onTransactionResponse(Bundle inResponse) {
            Log.e("responce", "" + inResponse);

            String status = inResponse.getString("STATUS");
            String RESPMSG = inResponse.getString("RESPMSG");
            String TXNID = inResponse.getString("TXNID");
            String CHECKSUMHASH = inResponse.getString("CHECKSUMHASH");
            String TXNAMOUNT = inResponse.getString("TXNAMOUNT");
            String MID = inResponse.getString("MID");
            String RESPCODE = inResponse.getString("RESPCODE");
            String BANKTXNID = inResponse.getString("BANKTXNID");
            String CURRENCY = inResponse.getString("CURRENCY");

            // Any STATUS other than these two takes neither branch, so nothing is reported and the
            // button stays as it was.
            if (status.equalsIgnoreCase("TXN_FAILURE")) {
                Log.e("param_responce", "" + orderid + " ** " + TXNID + "  ** " + status);
                btnProcessPay.setVisibility(View.VISIBLE);
                Order_Update(orderid, TXNID, status);
            } else if (status.equalsIgnoreCase("TXN_SUCCESS")) {
                Order_Update(orderid, TXNID, status);
                Log.e("param_responce", "" + orderid + " ** " + TXNID + "  ** " + status);
            }
        }

        @Override
        public void networkNotAvailable() {
            Order_Update(orderid, "", "TXN_FAILURE");
            btnProcessPay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorProceed(String s) {
            btnProcessPay.setVisibility(View.VISIBLE);
        }

        @Override
        public void clientAuthenticationFailed(String s) {
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void someUIErrorOccurred(String s) {
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onErrorLoadingWebPage(int i, String s, String s1) {
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onBackPressedCancelTransaction() {
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onTransactionCancel(String s, Bundle bundle) {
            // A cancel forwards whatever STATUS and TXNID the bundle holds.
            String status = bundle.getString("STATUS");
            String TXNID = bundle.getString("TXNID");
            btnProcessPay.setVisibility(View.VISIBLE);
            Order_Update(orderid, TXNID, status);
        }
    };

    /**
     * Loads the user's profile and addresses. Profile fields go into Shared, and the first address
     * becomes the delivery address: its id, name, text, pincode, phone and area are stored and
     * shown, and its pincode is checked. AppShippingCharge is requested once before the loop and
     * once per address, so three addresses give four requests, and the last reply to arrive sets
     * the totals.
     */
    void getUserAddress() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MYACCOUNT,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                animationView.setVisibility(View.GONE);
                                AppShippingCharge();
                                JSONObject data = jsonObj.getJSONObject("data");
                                shared.setUserID(data.getString("id"));
                                shared.setFname(data.getString("fname"));
                                shared.setLname(data.getString("lname"));
                                shared.setMobile(data.getString("mobile"));
                                shared.setKeyEmail(data.getString("email"));

                                JSONArray array = data.getJSONArray("address");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    MyAddressModelClass myAddressModelClass = new MyAddressModelClass();
                                    myAddressModelClass.setId(obj.getString("id"));
                                    myAddressModelClass.setFirst_name(obj.getString("first_name"));
                                    myAddressModelClass.setLast_name(obj.getString("last_name"));
                                    myAddressModelClass.setAddress(obj.getString("address"));
                                    myAddressModelClass.setCity(obj.getString("city"));
                                    myAddressModelClass.setState(obj.getString("state"));
                                    myAddressModelClass.setPin_code(obj.getString("pin_code"));
                                    myAddressModelClass.setMobile(obj.getString("mobile"));
                                    // optString gives "" when area is missing, which the pay
                                    // button treats as no area when the area setting is on.
                                    myAddressModelClass.setArea(obj.optString("area"));
                                    // The first address becomes the delivery address
                                    if (i == 0) {
                                        lnraddressput.setVisibility(View.VISIBLE);
                                        shared.setUserAddressId(myAddressModelClass.getId());
                                        shared.setAddr_name(myAddressModelClass.getFirst_name() + " " + myAddressModelClass.getLast_name());
                                        shared.setAddr(myAddressModelClass.getAddress() + "," + myAddressModelClass.getCity() + ", " + myAddressModelClass.getState() + "-" + myAddressModelClass.getPin_code());
                                        shared.setAddrPincode(myAddressModelClass.getPin_code());
                                        shared.setAddr_mobile_no(myAddressModelClass.getMobile());
                                        shared.setAddr_area(myAddressModelClass.getArea());
                                        txtusername_pay.setText(shared.getAddr_name());
                                        txtAddress.setText(shared.getAddr());
                                        checkPincode();
                                        txtMobileNo.setText(shared.getAddr_mobile_no());


                                    }
                                    AppShippingCharge();
                                }

                            } else {

                                // A success value other than 1 asks the user to pick an address
                                // and leaves Shared unchanged.
                                MessageBox.getmessage(context, "Checkout", "Please Select Address...");
                                animationView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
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
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reports a payment outcome for an order. With success 1, a TXN_FAILURE status (compared
     * without case) restores the pay button so the user can pay again, and any other status opens
     * the success screen. A success value other than 1 shows Try Again. The parameters come from
     * the final arguments when the request is sent.
     */
    void Order_Update(final String str_ORDERID, final String str_TXNID, final String str_STATUS) {
        StringRequest banner_list = new StringRequest(Request.Method.POST, ConfigApi.app_final_update,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Cardnvbxjfvbjk", "" + response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            if (success1 == 1) {
                                if (str_STATUS.equalsIgnoreCase("TXN_FAILURE")) {
                                    animationView.setVisibility(View.GONE);
                                    btnProcessPay.setVisibility(View.VISIBLE);
                                } else {
                                    animationView.setVisibility(View.GONE);
                                    MessageBox.getmessage(context, "Checkout", "Place order Successfully");
                                    Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                    // CLEAR_TASK with NEW_TASK drops this screen and the rest of
                                    // the task, so Back cannot return to checkout.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            } else {
                                MessageBox.getmessage(context, "Checkout", "Try Again");
                                animationView.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("errororor", "" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("ORDERID", str_ORDERID);
                params.put("TXNID", str_TXNID);
                params.put("STATUS", str_STATUS);
                return params;
            }
        };
        banner_list.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(banner_list);


    }

    /**
     * Loads the cart. count and total are read before success is checked, so a reply missing
     * either throws and nothing updates. When data has lines, mShoppingCart is rebuilt, quentity
     * adds every quantity, and the prepaid discount, totals and list adapter are refreshed. An
     * empty data array changes nothing.
     */
    void AppShoppingCart() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            int count = jsonObj.getInt("count");
                            BigDecimal total = new BigDecimal(jsonObj.getString("total")).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                            if (success1 == 1) {
                                JSONArray data = jsonObj.getJSONArray("data");
                                if (data.length() > 0) {
                                    mShoppingCart.clear();
                                    // For direct checkout or a buy-now launch, this screen
                                    // rebuilds the static cart product list that ApiOrderPlace
                                    // sends, and writes shipping and total into Shared. Shipping
                                    // rounds HALF_UP here while total rounds HALF_DOWN, so 12.345
                                    // becomes 12.35 here but would become 12.34 with HALF_DOWN.
                                    if (shared.getDIRECT_CHECKOUT().equalsIgnoreCase("1") || getIntent().getBooleanExtra("isbyNow", false)) {
                                        ShoppingCartActivity.cartProductAlist = new ArrayList<>();
                                        shared.setTotalShippingPrice("" + new BigDecimal(jsonObj.getString("ship_charge")).setScale(2, BigDecimal.ROUND_HALF_UP));
                                        shared.setTotalPrice("" + total);
                                        txttotalcheckout.setText("₹ " + total);
                                    }
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject obj = data.getJSONObject(i);
                                        ShoppingCartModelClass shoppingCartModelClass = new ShoppingCartModelClass();
                                        shoppingCartModelClass.setId(obj.getString("id"));
                                        shoppingCartModelClass.setName(obj.getString("name"));
                                        shoppingCartModelClass.setProduct_link(obj.getString("product_link"));
                                        shoppingCartModelClass.setProd_id(obj.getString("prod_id"));
                                        shoppingCartModelClass.setQty(obj.getString("qty"));
                                        // qty must be an integer string; parseInt throws
                                        // NumberFormatException otherwise, which the JSONException
                                        // catch does not handle.
                                        quentity = quentity + Integer.parseInt(obj.getString("qty"));
                                        shoppingCartModelClass.setPrice(obj.getString("price"));
                                        shoppingCartModelClass.setTotal_price(obj.getString("total_price"));


                                        final JSONObject cart_product = obj.getJSONObject("cart_product");


                                        shoppingCartModelClass.setGst_per(cart_product.getString("gst_per"));
                                        shoppingCartModelClass.setGst_charge(cart_product.getString("gst_charge"));
                                        shoppingCartModelClass.setAdmin_charge(cart_product.getString("admin_charge"));

                                        if (shared.getDIRECT_CHECKOUT().equalsIgnoreCase("1") || getIntent().getBooleanExtra("isbyNow", false)) {
                                            // Image, image name and text are copied from the line
                                            // into cart_product, so the stored entry carries every
                                            // field ApiOrderPlace reads back.
                                            cart_product.put("cart_image", obj.getString("cart_image"));
                                            cart_product.put("cart_image_name", obj.getString("cart_image_name"));
                                            cart_product.put("file_text", obj.getString("file_text"));
                                            ShoppingCartActivity.cartProductAlist.add(cart_product.toString());
                                        }

                                        shoppingCartModelClass.setMin_qty(cart_product.getString("min_qty"));
                                        shoppingCartModelClass.setMax_qty(cart_product.getString("max_qty"));


                                        int min_qty = Integer.parseInt(cart_product.getString("min_qty"));
                                        final JSONArray val_array;

                                        val_array = cart_product.getJSONArray("extra");

                                        ArrayList<ExtraModelClass> listExtra = new ArrayList<>();

                                        // Each extra is a main/sub pair, for example a main of
                                        // "Size" with a sub of "L".
                                        for (int j = 0; j < val_array.length(); j++) {
                                            JSONObject obj1 = val_array.getJSONObject(j);

                                            ExtraModelClass extraModelClass = new ExtraModelClass();
                                            extraModelClass.setMain(obj1.getString("main"));
                                            extraModelClass.setSub(obj1.getString("sub"));

                                            listExtra.add(extraModelClass);
                                        }

                                        shoppingCartModelClass.setListExtra(listExtra);
                                        shoppingCartModelClass.setExtra(obj.getString("extra"));

                                        String price = obj.getString("total_price");
                                        shoppingCartModelClass.setImage(obj.getString("image"));
                                        shoppingCartModelClass.setCart_image(obj.getString("cart_image"));
                                        shoppingCartModelClass.setCart_image_name(obj.getString("cart_image_name"));
                                        shoppingCartModelClass.setFile_text(obj.getString("file_text"));

                                        mShoppingCart.add(shoppingCartModelClass);
                                    }
                                    // Recomputed after the loop, because quentity now includes
                                    // every line.
                                    countPrepaiddiscount();
                                    finalCalculation();
                                    adapter = new ShoppingCheckoutAdapter(context, mShoppingCart, CheckoutActivity.this);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                    listviewShoppingCart.setLayoutManager(layoutManager);
                                    listviewShoppingCart.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    adapter.setClickListener(CheckoutActivity.this);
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
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the shipping quote for the current address and pickup choice, and makes the pay
     * button depend on it. The button stays hidden and "Change Address." stays shown until a
     * success reply clears them; for ship_method "2" the courier quote must also report status
     * "200". The server total then becomes the shown total and before_coupan_total, and
     * finalCalculation recomputes the payable amount. A parse or network error shows the button
     * again.
     */
    void AppShippingCharge() {
        btnProcessPay.setVisibility(View.GONE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SHIPPING_CHECKOUT,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            int count = jsonObj.getInt("count");
                            BigDecimal total = new BigDecimal(jsonObj.getString("total")).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                            txtShippingError.setText("Change Address.");
                            btnProcessPay.setVisibility(View.GONE);
                            txtShippingError.setVisibility(View.VISIBLE);

                            if (success1 == 1) {
                                txttotalCODcheckout.setText("₹ " + new BigDecimal(shared.getCodCharge()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                txttotalShippingcheckout.setText("₹ " + new BigDecimal(jsonObj.getString("ship_charge")).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                if (jsonObj.getString("ship_method").equalsIgnoreCase("2")) {
                                    JSONObject status = jsonObj.getJSONObject("ship_info");
                                    if (status.getString("status").equalsIgnoreCase("200")) {
                                        // Saves the recommended courier so ApiOrderPlace can send
                                        // it as shipping_comany.
                                        recommended_courier_company_id = jsonObj.getJSONObject("ship_info").getJSONObject("data").getString("recommended_courier_company_id");
                                        txtShippingError.setVisibility(View.GONE);
                                        btnProcessPay.setVisibility(View.VISIBLE);
                                        txttotalShippingcheckout.setVisibility(View.VISIBLE);
                                    } else {
                                        txttotalShippingcheckout.setVisibility(View.GONE);
                                        btnProcessPay.setVisibility(View.GONE);
                                        txtShippingError.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    txtShippingError.setVisibility(View.GONE);
                                    btnProcessPay.setVisibility(View.VISIBLE);
                                    txttotalShippingcheckout.setVisibility(View.VISIBLE);
                                }


                                // ShippingCharge takes the raw server string, unrounded, and
                                // finalCalculation adds it as is.
                                ShippingCharge = jsonObj.getString("ship_charge");

                                txtcarttotalcheckout.setText("₹ " + total.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                txtFinalTotalDelivery.setText("₹ " + total.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                before_coupan_total = String.valueOf(total);
                                finalCalculation();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnProcessPay.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnProcessPay.setVisibility(View.VISIBLE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                params.put("add_id", shared.getUserAddressId());

                // Pickup is sent only when the box is ticked and the pincode is in the pickup
                // list, the same rule ApiOrderPlace and finalCalculation use.
                if (chkPickup.isChecked() && Pincodes.contains(shared.getAddrPincode())) {
                    params.put("store_pickup", "1");
                    params.put("store_location_id", selected_store_id);
                } else {
                    params.put("store_pickup", "0");
                }
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Makes the payment radios behave as one group. Only a check (b true) acts: it unchecks every
     * other option, sets CODType ("C" for pickup or COD, "P" for online), shows the prepaid row
     * only for online choices, and reruns finalCalculation. Each setChecked(false) re-enters this
     * method with b false and is ignored. finalCalculation may tick COD itself; setChecked on an
     * already ticked button fires no event, which keeps that re-entry to one level.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (compoundButton.getId() == R.id.radio_pay_on_pickup) {
                CODType = "C";
                radio_cash_on_delivery.setChecked(false);
                radio_online_paymeny.setChecked(false);
                radio_online_razorpay.setChecked(false);
                radio_online_gpay.setChecked(false);
                radio_online_ccave.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.GONE);
                finalCalculation();
            } else if (compoundButton.getId() == R.id.radio_cash_on_delivery) {
                CODType = "C";
                radioPayOnPickup.setChecked(false);
                radio_online_paymeny.setChecked(false);
                radio_online_razorpay.setChecked(false);
                radio_online_gpay.setChecked(false);
                radio_online_ccave.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.GONE);

                finalCalculation();
            } else if (compoundButton.getId() == R.id.radio_online_paymeny) {
                CODType = "P";
                radioPayOnPickup.setChecked(false);
                radio_cash_on_delivery.setChecked(false);
                radio_online_razorpay.setChecked(false);
                radio_online_gpay.setChecked(false);
                radio_online_ccave.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            } else if (compoundButton.getId() == R.id.radio_online_razorpay) {
                radioPayOnPickup.setChecked(false);
                radio_cash_on_delivery.setChecked(false);
                CODType = "P";
                radio_online_paymeny.setChecked(false);
                radio_online_gpay.setChecked(false);
                radio_online_ccave.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            } else if (compoundButton.getId() == R.id.radio_online_gpay) {
                radioPayOnPickup.setChecked(false);
                radio_cash_on_delivery.setChecked(false);
                CODType = "P";
                radio_online_paymeny.setChecked(false);
                radio_online_razorpay.setChecked(false);
                radio_online_ccave.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            } else if (compoundButton.getId() == R.id.radio_online_ccave) {
                radioPayOnPickup.setChecked(false);
                radio_cash_on_delivery.setChecked(false);
                CODType = "P";
                radio_online_paymeny.setChecked(false);
                radio_online_razorpay.setChecked(false);
                radio_online_gpay.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            }
        }
    }

    /**
     * Applies the one-order-per-day setting before placing the order. With SAME_DAY_ORDER "0" the
     * order is placed at once. Otherwise the order endpoint is asked about today's orders, and
     * only a reply with success 0 and count 0 proceeds; a count above 0 shows the limit message
     * and restores the button.
     */
    void ApiPlaceOrder() {
        if (shared.getSAME_DAY_ORDER().equalsIgnoreCase("0")) {
            ApiOrderPlace();
        } else {
            StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ORDER,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            animationView.setVisibility(View.GONE);
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                int success = jsonObj.getInt("success");
                                if (success == 0) {
                                    int count = jsonObj.getInt("count");
                                    if (count == 0) {
                                        ApiOrderPlace();
                                    } else {
                                        MessageBox.getmessage(context, "Checkout", "You can't place more then 1 order on single day...!");
                                        btnProcessPay.setVisibility(View.VISIBLE);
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
                    animationView.setVisibility(View.GONE);
                    btnProcessPay.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", shared.getUserID());
                    // Today's date comes from the device clock and default time zone, formatted as
                    // yyyy-MM-dd.
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(c);
                    params.put("date", formattedDate);

                    return params;
                }

            };
            request.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Places the order with every choice made on this screen. With success 1 the cart counter is
     * zeroed, and orderid is used: COD or pickup goes straight to the success screen, while an
     * online order opens the chosen gateway with final_amt. Otherwise the server message is shown
     * and the pay button restored. The order object is read before success is checked, so a reply
     * without it throws and nothing happens.
     */
    void ApiOrderPlace() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest banner_list = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ORDER,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Cardrespobveee", response);
                        animationView.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            final JSONObject order = jsonObj.getJSONObject("order");
                            // Stored in the static field before branching, so gateway callbacks
                            // and onActivityResult can find the order.
                            orderid = order.getString("orderid");
                            final String msg = order.getString("msg");

                            if (success == 1) {
                                shared.setCartTotalValue("0");
                                if (CODType.contentEquals("C")) {

                                    PlaceOrderListAdapter.Add_Id = "";
                                    shared.setIS_Place_order_success(true);
                                    MessageBox.getmessage(context, "Checkout", "Place order Successfully");


                                    Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (CODType.contentEquals("P")) {
                                    if (radio_online_paymeny.isChecked()) {
                                        PlaceOrderListAdapter.Add_Id = "";
                                        shared.setIS_Place_order_success(true);
                                        AppProductDetail(orderid);

                                    } else if (radio_online_razorpay.isChecked()) {
                                        PlaceOrderListAdapter.Add_Id = "";
                                        shared.setIS_Place_order_success(true);
                                        // The Razorpay branch also reads the server's own Razorpay
                                        // order id and key from the same order object.
                                        final String order_id = jsonObj.getJSONObject("order").getString("razor_order_id");
                                        final String key = jsonObj.getJSONObject("order").getString("razor_key");

                                        AppRazorpayDetail(order_id, key, orderid);
                                    } else if (radio_online_gpay.isChecked()) {
                                        shared.setIS_Place_order_success(true);
                                        // Google Pay must be installed. The intent is aimed at
                                        // that package only, and its answer comes back through
                                        // onActivityResult.
                                        if (appInstalledOrNot(GOOGLE_PAY)) {
                                            PlaceOrderListAdapter.Add_Id = "";
                                            shared.setIS_Place_order_success(true);
                                            // UPI payment link handed to Google Pay
                                            Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                                                    .appendQueryParameter("pa", shared.getGOOGLE_PAY_ID())
                                                    .appendQueryParameter("pn", shared.getGOOGLE_PAY_NAME())
                                                    .appendQueryParameter("mc", shared.getGOOGLE_PAY_CODE())
                                                    .appendQueryParameter("tr", orderid)
                                                    .appendQueryParameter("tn", "")
                                                    .appendQueryParameter("am", final_amt)
                                                    .appendQueryParameter("cu", "INR")
                                                    .appendQueryParameter("url", ConfigApi.SITE_URL)
                                                    .build();

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(uri);
                                            intent.setPackage(GOOGLE_PAY);
                                            int REQUEST_CODE = 123;
                                            startActivityForResult(intent, REQUEST_CODE);
                                        } else {
                                            MessageBox.getmessage(context, "Google Pay", "Google Pay application not installed in device. Please try again later after install Google Pay...!");
                                        }
                                    } else if (radio_online_ccave.isChecked()) {
                                        PlaceOrderListAdapter.Add_Id = "";
                                        shared.setIS_Place_order_success(true);
                                        // CCAvenue runs in WebViewActivity with the merchant codes
                                        // from Shared, orderid, final_amt and the handler and RSA
                                        // key endpoints. It is started without a result, so
                                        // nothing comes back to this screen.
                                        Intent webViewIntent = new Intent(context, WebViewActivity.class);
                                        webViewIntent.putExtra("access_code", shared.getCC_CODE());
                                        webViewIntent.putExtra("merchant_id", shared.getCC_ID());
                                        webViewIntent.putExtra("order_id", orderid);
                                        webViewIntent.putExtra("currency", "INR");
                                        webViewIntent.putExtra("amount", final_amt);
                                        String redirect_url = ConfigApi.API_CCAV_RESPONSE_HANDLER;
                                        String cancel_url = ConfigApi.API_CCAV_RESPONSE_HANDLER;
                                        String rsa_url = ConfigApi.API_CCAV_GET_RSA;

                                        webViewIntent.putExtra("redirect_url", redirect_url);
                                        webViewIntent.putExtra("cancel_url", cancel_url);
                                        webViewIntent.putExtra("rsa_key_url", rsa_url);

                                        startActivity(webViewIntent);
                                    }

                                }

                            } else {
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                animationView.setVisibility(View.GONE);
                                btnProcessPay.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                btnProcessPay.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", shared.getUserID());
                params.put("add_id", shared.getUserAddressId());
                params.put("token", shared.getToken());
                // These parameters are gathered when the request is sent, so they reflect the
                // screen at send time.
                params.put("note", edtNote.getText().toString());

                if (CODType.contentEquals("C")) {
                    params.put("pay_method", "cod");
                    // The COD charge is sent as "0" only for a valid pickup. Pay on pickup also
                    // uses pay_method "cod".
                    if (!chkPickup.isChecked() || !Pincodes.contains(shared.getAddrPincode())) {
                        params.put("cod_charge", shared.getCodCharge());
                    } else {
                        params.put("cod_charge", "0");
                    }
                } else if (CODType.contentEquals("P")) {
                    if (radio_online_paymeny.isChecked()) {
                        params.put("pay_method", "paytm");
                    }
                    if (radio_online_razorpay.isChecked()) {
                        params.put("pay_method", "razor");
                    }
                    if (radio_online_gpay.isChecked()) {
                        params.put("pay_method", "gpay");
                    }
                    if (radio_online_ccave.isChecked()) {
                        params.put("pay_method", "ccavenue");
                    }
                    // pay_dicount goes with every online method, matching what finalCalculation
                    // subtracted.
                    params.put("pay_dicount", txt_prepaid_disc_amt);
                }
                Gson gson = new Gson();

                // Each stored cart entry is replaced in place by the JSON of a
                // CartOrderParseModel, so the static list holds the converted form afterwards.
                // Extras change from a list of main/sub pairs into one object:
                // [{"main":"Size","sub":"L"}] becomes {"Size":"L"}. An extras string of "[]" is
                // skipped.
                if (ShoppingCartActivity.cartProductAlist != null) {
                    try {
                        for (int i = 0; i < ShoppingCartActivity.cartProductAlist.size(); i++) {
                            CartOrderParseModel model = new CartOrderParseModel();
                            JSONObject jObjError = new JSONObject(ShoppingCartActivity.cartProductAlist.get(i));
                            model.setProd_id(jObjError.getInt("prod_id"));
                            model.setPrice(jObjError.getString("price"));
                            model.setQty(jObjError.getInt("qty"));
                            model.setGst_per(jObjError.getString("gst_per"));
                            model.setGst_charge(jObjError.getString("gst_charge"));
                            model.setAdmin_charge(jObjError.getString("admin_charge"));
                            model.setCart_image(jObjError.getString("cart_image"));
                            model.setCart_image_name(jObjError.getString("cart_image_name"));
                            model.setFile_text(jObjError.getString("file_text"));

                            if (jObjError.has("extra")) {
                                if (!jObjError.getString("extra").equalsIgnoreCase("[]")) {
                                    JSONArray value = new JSONArray(jObjError.getString("extra"));
                                    JsonObject ModelExtra = new JsonObject();
                                    try {
                                        for (int j = 0; j < value.length(); j++) {
                                            JSONObject jObjExtra = new JSONObject(value.get(j).toString());
                                            ModelExtra.addProperty(jObjExtra.getString("main"), jObjExtra.getString("sub"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    model.setExtra(ModelExtra);
                                }

                            }

                            String JsonTest = gson.toJson(model);
                            ShoppingCartActivity.cartProductAlist.set(i, JsonTest);
                        }
                        // The Gson round trip yields an ArrayList of the same JSON strings. Its
                        // toString joins them as "[a, b]", and that text is sent as cart_product.
                        ArrayList<String> cartProduct = gson.fromJson(gson.toJson(ShoppingCartActivity.cartProductAlist), getTypeToken());
                        params.put("cart_product", cartProduct.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (!txt_coupan_code.equalsIgnoreCase("")) {
                    params.put("code", txt_coupan_code);
                    params.put("discoun_amt", txt_discount_amt);
                }
                // The wallet amount is sent only while its row is shown, which is when
                // finalCalculation deducted it.
                if (chkWallet.isChecked() && linearLayouttotalWallet.getVisibility() == View.VISIBLE) {
                    params.put("wallet", wallet_discount.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                }
                if (!recommended_courier_company_id.equalsIgnoreCase("0")) {
                    params.put("shipping_comany", recommended_courier_company_id.toString());
                }

                if (chkPickup.isChecked() && Pincodes.contains(shared.getAddrPincode())) {
                    params.put("store_pickup", "1");
                    params.put("store_location_id", selected_store_id);
                } else {
                    params.put("store_pickup", "0");
                }

                if (shared.getDeliveryDateOn().equalsIgnoreCase("1")) {
                    params.put("delivery_date", delivery_date);
                    params.put("delivery_time", delivery_time);
                }

                // ShippingCharge must be numeric here, because new BigDecimal throws on anything
                // else.
                params.put("ship_charge", new BigDecimal(ShippingCharge).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());

                // Pincode mode sends the global pincode and city mode sends the global city, each
                // only when it is not empty.
                if (pincode_city == 2) {
                    if (!shared.getGloblePincode().equalsIgnoreCase("")) {
                        params.put("pincode", shared.getGloblePincode());
                    }
                } else if (pincode_city == 1) {
                    if (!shared.getGlobleCity().equalsIgnoreCase("")) {
                        params.put("product_city", shared.getGlobleCity());
                    }
                }


                Log.e("parasasa", "" + params);
                return params;
            }
        };
        banner_list.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(banner_list);
    }

    /**
     * Records a payment result on the order update endpoint with pay_method "paytm". With success
     * 1 it clears the saved address id, zeroes the cart counter and opens the success screen;
     * otherwise it shows the server message.
     */
    void ApiPaymentOrder(final String ordid, final String txnid, final String status) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest banner_list = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ORDER_UPDATE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        animationView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            String msg = jsonObj.getString("msg");

                            if (success == 1) {
                                PlaceOrderListAdapter.Add_Id = "";
                                shared.setIS_Place_order_success(true);
                                shared.setCartTotalValue("0");
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                animationView.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("orderid", ordid);
                params.put("pay_txid", txnid);
                params.put("pay_status", status);
                params.put("pay_method", "paytm");
                return params;
            }
        };
        banner_list.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(banner_list);
    }

    /**
     * Gives Gson the generic type ArrayList<String>. The anonymous TypeToken subclass keeps the
     * type argument that erasure would otherwise lose.
     */
    private Type getTypeToken() {
        Type type = null;
        type = new TypeToken<ArrayList<String>>() {
            private static final long serialVersionUID = 1L;
        }.getType();
        return type;
    }


    /**
     * Sends one changed cart line. With success 1 it copies the server's id, price, quantity and
     * total for that position into the model, stores it in mShoppingCart and the static cart
     * product list, refreshes the adapter and reloads totals through AppUpdateCart. cart_data is
     * read at the tapped row's index, so the server must return lines in display order.
     */
    private void UpdateCart(final String id, final int position, final ShoppingCartModelClass tempModelClass) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_UPDATE_CART,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            JSONObject data = jsonObj.getJSONObject("data");

                            if (success == 1) {
                                JSONArray cart_data = data.getJSONArray("cart_data");
                                if (cart_data.length() > 0) {
                                    JSONObject obj = cart_data.getJSONObject(position);
                                    tempModelClass.setId(obj.getString("id"));
                                    tempModelClass.setPrice(obj.getString("price"));
                                    tempModelClass.setQty(obj.getString("qty"));
                                    tempModelClass.setTotal_price(obj.getString("total_price"));
                                }
                                mShoppingCart.set(position, tempModelClass);
                                Gson gson = new Gson();
                                String JsonTest = gson.toJson(tempModelClass);
                                // The static list entry becomes the model's own JSON, not the
                                // cart_product form that AppShoppingCart stored.
                                ShoppingCartActivity.cartProductAlist.set(position, JsonTest);
                                adapter.notifyDataSetChanged();
                                AppUpdateCart();
                                shared.setCartTotalValue(jsonObj.getString("count"));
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
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                params.put("token", shared.getToken());
                Gson gson = new Gson();
                // The model JSON holds nested JSON as strings. This strips every backslash and
                // unquotes the objects: "extra":"{\"a\":\"b\"}" first becomes "extra":"{"a":"b"}"
                // and then "extra":{"a":"b"}. It relies on nested objects starting with a quoted
                // key and ending with a quoted value, and any backslash elsewhere in the text is
                // removed too.
                params.put("cart_product", ("[" + gson.toJson(tempModelClass).toString() + "]").replace("\\", "").replaceAll("(\"\\{\")", "\\{\"").replaceAll("(\"\\}\")", "\"\\}"));
                params.put("cart_id", id);
                Log.d("par", "" + params.toString());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles taps inside a cart row. tempModelClass and scmc are the same object from
     * mShoppingCart, so a change to one is a change to both. Remove asks for confirmation, minus
     * and plus step the quantity and call UpdateCart, and the image opens a viewer.
     */
    @Override
    public void itemClicked(View view, int position) {
        final ShoppingCartModelClass tempModelClass = mShoppingCart.get(position);
        final ShoppingCartModelClass scmc = mShoppingCart.get(position);

        if (view.getId() == R.id.imgremovecartitem) {
            ShowDeleteAlertCart(tempModelClass.getId(), position, tempModelClass);
        } else if (view.getId() == R.id.cart_minus_img) {

            String id = tempModelClass.getId();
            // A quantity of 1 cannot go lower. The message is shown, but UpdateCart below still
            // sends the unchanged line.
            if ((Integer.parseInt(tempModelClass.getQty()) - 1) == 0) {
                MessageBox.getmessage(this, "Login", "Select valid quantity!");
            } else {
                int qty = 0;
                // Step size is min_qty when the regular min/max setting is "0" and min_qty is not
                // zero; otherwise it is 1. For example, qty 6 with min 2 becomes 4.
                if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                    if (Integer.parseInt(scmc.getMin_qty()) != 0) {
                        qty = Integer.parseInt(scmc.getQty()) - Integer.parseInt(scmc.getMin_qty());
                    } else {
                        qty = Integer.parseInt(scmc.getQty()) - 1;
                    }
                } else {
                    qty = Integer.parseInt(scmc.getQty()) - 1;
                }
                // The new quantity is kept only if it is at least 1 and either min_qty is 0 or it
                // lies within min_qty..max_qty. With min 2 and max 10, qty 2 steps to 0 and is
                // refused, while qty 6 steps to 4 and is kept. quentity moves by the same
                // difference.
                if ((qty >= 1) && ((Integer.parseInt(scmc.getMin_qty()) == 0 && Integer.parseInt(scmc.getMax_qty()) != 0) ||
                        (Integer.parseInt(scmc.getMin_qty()) == 0 && Integer.parseInt(scmc.getMax_qty()) == 0) ||
                        (Integer.parseInt(scmc.getMin_qty()) <= qty && Integer.parseInt(scmc.getMax_qty()) >= qty))) {
                    quentity = quentity - (Integer.parseInt(scmc.getQty()) - qty);
                    scmc.setQty(String.valueOf(qty));

                }
                countPrepaiddiscount();
                // Line total is price × quantity at two decimals, for example 49.99 × 4 = 199.96.
                // It is recomputed even when the step was refused.
                scmc.setTotal_price(new BigDecimal(scmc.getPrice()).multiply(new BigDecimal(scmc.getQty())).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());


            }
            UpdateCart(id, position, scmc);
        } else if (view.getId() == R.id.cart_plus_img) {
            String id = tempModelClass.getId();
            int qty = 0;
            if (shared.getPROD_MIN_MAX_REGULAR().equalsIgnoreCase("0")) {
                if (Integer.parseInt(scmc.getMin_qty()) != 0) {
                    qty = Integer.parseInt(scmc.getQty()) + Integer.parseInt(scmc.getMin_qty());
                } else {
                    qty = Integer.parseInt(scmc.getQty()) + 1;
                }
            } else {
                qty = Integer.parseInt(scmc.getQty()) + 1;
            }
            // Same rule on the way up: with min 2 and max 10, qty 10 would become 12 and is
            // refused, so it stays 10. With min_qty 0 any quantity is accepted.
            if ((Integer.parseInt(scmc.getMin_qty()) == 0 && Integer.parseInt(scmc.getMax_qty()) != 0) ||
                    (Integer.parseInt(scmc.getMin_qty()) == 0 && Integer.parseInt(scmc.getMax_qty()) == 0) ||
                    (Integer.parseInt(scmc.getMin_qty()) <= qty && Integer.parseInt(scmc.getMax_qty()) >= qty)) {
                quentity = quentity + (qty - Integer.parseInt(scmc.getQty()));
                scmc.setQty(String.valueOf(qty));

            }
            countPrepaiddiscount();
            scmc.setTotal_price(new BigDecimal(scmc.getPrice()).multiply(new BigDecimal(scmc.getQty())).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
            mShoppingCart.set(position, scmc);

            UpdateCart(id, position, scmc);
        } else if (view.getId() == R.id.img_web_logo) {
            // The viewer goes on the back stack, so Back closes it before leaving checkout.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            DialogFragment newFragment = new ImageViewerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("banner_image", tempModelClass.getCart_image());
            newFragment.setArguments(bundle);
            newFragment.show(ft, "imageViewer");
        }
    }

    /**
     * Reloads cart totals after a quantity change or a removal. It writes total and shipping into
     * Shared, refreshes the labels and ShippingCharge, and sets before_coupan_total to the cart
     * total alone. A saved coupon is sent again to apply_coupan so the server recomputes the
     * discount for the new total; without one, finalCalculation runs directly.
     */
    void AppUpdateCart() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            int count = jsonObj.getInt("count");

                            // A missing total or ship_charge throws and leaves every label as it
                            // was.
                            BigDecimal total = new BigDecimal(jsonObj.getString("total")).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                            BigDecimal total_ship_charge = new BigDecimal(jsonObj.getString("ship_charge")).setScale(2, BigDecimal.ROUND_HALF_DOWN);

                            shared.setTotalShippingPrice("" + total_ship_charge);
                            shared.setTotalPrice("" + total);
                            ShippingCharge = shared.getTotalShippingPrice();
                            txttotalcheckout.setText("₹ " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            BigDecimal total_checkout =
                                    new BigDecimal(shared.getTotalShippingPrice()).add(new BigDecimal(shared.getTotalprice()));
                            txtcarttotalcheckout.setText("₹ " + total_checkout.setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            txttotalShippingcheckout.setText("₹ " + new BigDecimal(shared.getTotalShippingPrice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            txtFinalTotalDelivery.setText("₹ " + new BigDecimal(shared.getTotalprice()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            before_coupan_total = String.valueOf(shared.getTotalprice());
                            if (!txt_coupan_code.equalsIgnoreCase("")) {
                                apply_coupan(txt_coupan_code);
                            } else {
                                finalCalculation();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", shared.getToken());
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                params.put("add_id", shared.getUserAddressId());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Confirms deleting a saved address. Delete calls deleteAddress, while Cancel calls finish and
     * closes this whole screen.
     */
    void ShowDeleteAlert(final String id, final int pos) {
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(context);

        builder.setMessage("Are you sure want to delete this item!");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(id, pos);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Confirms removing a cart line. The dialog is not cancelable, and Cancel only closes it.
     */
    void ShowDeleteAlertCart(final String id, final int pos, final ShoppingCartModelClass modelClass) {
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(this);

        builder.setMessage("Are you sure want to delete this cart item!");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeCartItem(id, pos, modelClass);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Deletes a cart line on the server. With success 1 it lowers quentity by the line's quantity,
     * refreshes the prepaid discount, starts AppUpdateCart, resets quentity and the cart-login
     * flag when count reaches 0, stores the new total and count, and removes row pos from the
     * adapter and the static list. pos must still point at that row, since both removals use it.
     */
    void removeCartItem(final String id, final int pos, final ShoppingCartModelClass modelClass) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELETE_CART,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");

                            if (success == 1) {
                                quentity = quentity - Integer.parseInt(modelClass.getQty());
                                countPrepaiddiscount();
                                // AppUpdateCart runs asynchronously, and its later reply rewrites
                                // the Shared total stored just below.
                                AppUpdateCart();
                                int count = jsonObj.getInt("count");
                                if (count == 0) {
                                    shared.setCartAddLogin(false);
                                    quentity = 0;
                                }

                                BigDecimal total = new BigDecimal(jsonObj.getString("total")).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                                shared.setTotalPrice("" + total);
                                shared.setCartTotalValue(String.valueOf(count));

                                JSONObject data = jsonObj.getJSONObject("data");
                                Toast.makeText(CheckoutActivity.this, data.getString("msg"), Toast.LENGTH_LONG).show();
                                adapter.removeAt(pos);
                                ShoppingCartActivity.cartProductAlist.remove(pos);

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
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Deletes a saved address by id. With success 1 it removes row pos from addressListadapter and
     * hides the pay button.
     */
    void deleteAddress(final String id, final int pos) {
        StringRequest deleteRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELETE_ADDRESS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            if (success1 == 1) {
                                animationView.setVisibility(View.GONE);
                                JSONObject data = jsonObj.getJSONObject("data");
                                String msg = data.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                addressListadapter.removeAt(pos);
                                btnProcessPay.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };
        deleteRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }


    ///...............Razorpay code....///
    public void AppRazorpayDetail(final String razor_order_id, final String razor_key, String order_id) {
        // Fetches Razorpay settings, then opens Razorpay checkout for the server-created
        // razor_order_id. setKeyID uses the key from the order reply, while the options key comes
        // from the mid field of the settings reply. If checkout fails to open, the pay button is
        // restored.
        animationView.setVisibility(View.VISIBLE);
        StringRequest pref_categories = new StringRequest(Request.Method.POST, ConfigApi.app_razorpay_setting,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        Log.e("Cardxccxc", "" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success1 = jsonObj.getInt("success");
                            if (success1 == 1) {

                                final Checkout co = new Checkout();
                                co.setKeyID(razor_key);
                                co.setImage(R.drawable.logo);

                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", getResources().getString(R.string.app_name));
                                    options.put("key", jsonObj.getString("mid"));
                                    options.put("order_id", razor_order_id);
                                    options.put("currency", "INR");
                                    // amount in paise
                                    options.put("amount", new BigDecimal(final_amt).multiply(new BigDecimal("100")));
                                    co.open(CheckoutActivity.this, options);

                                } catch (Exception e) {
                                    Log.e("Razopay error", "Error in starting Razorpay Checkout", e);
                                    btnProcessPay.setVisibility(View.VISIBLE);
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
                animationView.setVisibility(View.GONE);
                btnProcessPay.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        pref_categories.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(pref_categories);

    }

    /**
     * Razorpay reports a completed payment, and this posts the Razorpay order and payment ids to
     * the payment endpoint. Success 1 opens the success screen; any other value, a parse error or
     * a network error sends the user back to the cart in a new task. Stored Razorpay user data is
     * cleared after any reply, but not after a network error.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String razorpayPaymentID = paymentData.getPaymentId();
        String razorpaySignature = paymentData.getSignature();
        String razorpayOrderId = paymentData.getOrderId();

        animationView.setVisibility(View.VISIBLE);
        StringRequest pref_categories = new StringRequest(Request.Method.POST, ConfigApi.app_razorpay_pay,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                MessageBox.getmessage(context, "Checkout", "Place order Successfully");
                                Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);


                            } else {
                                animationView.setVisibility(View.GONE);
                                Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            animationView.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        Checkout.clearUserData(context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
                MessageBox.getmessage(context, "Checkout", "Failed to place order");
                Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("razorpay_order_id", razorpayOrderId);
                params.put("razorpay_payment_id", razorpayPaymentID);
                return params;
            }
        };
        pref_categories.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(pref_categories);
    }

    /**
     * A failed or dismissed Razorpay payment only restores the pay button; no update is sent for
     * the order.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        btnProcessPay.setVisibility(View.VISIBLE);
    }

    private void showMsg(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for the keyboard to show when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks a coupon with the server for this user. A reply whose error field is 1 counts as
     * applied: the code and discount are stored, the discount row is shown, the server's
     * order_total is shown until finalCalculation rewrites it, and the coupon dialog closes. Any
     * other value shows the server message and clears the coupon, as imgCancel does.
     */
    private void apply_coupan(final String txt_coun_code) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_COUPAN_CODE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("error");
                            if (success == 1) {

                                txtFinalTotalDelivery.setText("₹ " + new BigDecimal(jsonObj.getString("order_total")).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                txt_coupan_code = jsonObj.getString("code");
                                txt_discount_amt = jsonObj.getString("discoun_amt");
                                txtCoupanMessage.setText("Coupon " + txt_coupan_code + " Applied!");
                                txtCoupanDiscount.setText("- ₹ " + new BigDecimal(jsonObj.getString("discoun_amt")).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());

                                layCoupanCode.setVisibility(View.VISIBLE);
                                finalCalculation();
                                // dialog is set by ApplayCoupan. A code is stored only after that
                                // dialog was used, so a re-apply from AppUpdateCart also finds it.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                MessageBox.getmessage(context, "Coupon Code", jsonObj.getString("msg"));
                                txt_coupan_code = "";
                                txt_discount_amt = "0";
                                txtFinalTotalDelivery.setText("₹ " + new BigDecimal(before_coupan_total).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                                finalCalculation();
                                layCoupanCode.setVisibility(View.GONE);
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
                params.put("code", txt_coun_code);

                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds and shows the coupon dialog and keeps it in the dialog field so apply_coupan can
     * close it. A blank code shows an error and focuses the field instead of calling the server;
     * the code is trimmed before it is sent.
     */
    private void ApplayCoupan() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.layout_apply_coupan, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(alertLayout);
        final TextInputLayout input_coupancode = alertLayout.findViewById(R.id.input_coupancode);
        final EditText edt_coupancode = alertLayout.findViewById(R.id.edt_coupancode);
        final Button btnRate = alertLayout.findViewById(R.id.btnSubmitRate);
        final ImageView cancel = alertLayout.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(alertLayout);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_coupancode.getText().toString().trim().isEmpty()) {
                    input_coupancode.setError("Please enter valid coupon!");
                    requestFocus(edt_coupancode);
                } else {
                    input_coupancode.setErrorEnabled(false);
                    apply_coupan(edt_coupancode.getText().toString().trim());
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });

        dialog = builder.create();
        // The keyboard starts hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * ButterKnife routes the WhatsApp, coupon and wallet taps here.
     */
    @OnClick({R.id.wshatsapp_order, R.id.btnApplyCoupan, R.id.chkWallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wshatsapp_order:
                String msg = "";
                // Builds one block per cart line, such as "*1* *URL:* <link> <name> *Quantity:* 2
                // *Price:* ₹ 100 *Total Price:* ₹ 200.00" followed by two <br> tags. Html.fromHtml
                // turns the tags into line breaks before the text is URL-encoded into the WhatsApp
                // send address for the store phone number.
                for (int i = 0; i < mShoppingCart.size(); i++) {
                    msg += "*" + (i + 1) + "*";
                    msg += " " + "*URL:*" + " " + mShoppingCart.get(i).getProduct_link() + " ";
                    msg += mShoppingCart.get(i).getName() + " ";
                    msg += "*Quantity:*" + " " + mShoppingCart.get(i).getQty() + " ";
                    msg += "*Price:* ₹ " + mShoppingCart.get(i).getPrice() + " ";
                    msg += "*Total Price:* ₹ " + new BigDecimal(mShoppingCart.get(i).getPrice()).multiply(new BigDecimal(mShoppingCart.get(i).getQty())).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "<br><br>";
                }

                String smsNumber = shared.getPhoneNo();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                msg = "" + Html.fromHtml("" + msg);
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + smsNumber + "&text=" + Uri.encode(msg)));
                startActivity(intent);
                break;
            case R.id.chkWallet:
                // Recalculates first so the wallet deduction follows the new tick. Unticking
                // resets the label to the full stored balance.
                finalCalculation();
                if (chkWallet.isChecked()) {
                    linearLayouttotalWallet.setVisibility(View.VISIBLE);
                } else {
                    chkWallet.setText("Wallet Remaining ₹ "
                            + new BigDecimal(shared.getBalance()).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                    linearLayouttotalWallet.setVisibility(View.GONE);
                }

                break;
            case R.id.btnApplyCoupan:
                ApplayCoupan();
                break;
        }
    }


    /**
     * Computes the prepaid discount. Mode "1" multiplies quentity by the per-item amount (5 items
     * × "10" gives "50"); mode "2" uses the amount as a flat value; any other mode keeps the
     * previous value, which starts at "0". The per-item amount must be an integer string for
     * parseInt. The result labels the discount row, in green with a minus sign when it is not
     * zero, and all four online radios.
     */
    public void countPrepaiddiscount() {
        if (shared.getPayonlineBy().equalsIgnoreCase("1")) {
            txt_prepaid_disc_amt = String.valueOf(quentity * Integer.parseInt(shared.getPayonlineAmt()));
        } else if (shared.getPayonlineBy().equalsIgnoreCase("2")) {
            txt_prepaid_disc_amt = shared.getPayonlineAmt();
        }
        if (new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).compareTo(new BigDecimal("0.00")) == 0) {
            txtPrepaidDiscount.setText("₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
        } else {
            txtPrepaidDiscount.setText("- ₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
            txtPrepaidDiscount.setTextColor(context.getResources().getColor(R.color.green));
        }
        radio_online_paymeny.setText("Pay Online\n(Discount : ₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + ")");
        radio_online_razorpay.setText("Pay Online\n(Discount : ₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + ")");
        radio_online_gpay.setText("Google Pay\n(Discount : ₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + ")");
        radio_online_ccave.setText("CC Avenue\n(Discount : ₹ " + new BigDecimal(txt_prepaid_disc_amt).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + ")");
    }

    /**
     * Recomputes the payable amount and the payment options. Starting from the cart total, it adds
     * the COD charge when COD or pay on pickup is chosen (zero for pickup), subtracts the prepaid
     * discount for an online choice and any coupon, adds ShippingCharge, then subtracts the wallet
     * up to the whole total. Cart 500, COD charge 30, coupon 50 and shipping 40 with COD gives
     * 520.00; paying online with a 20 discount instead gives 470.00.
     */
    public void finalCalculation() {
        BigDecimal totalprice = new BigDecimal(shared.getTotalprice());
        BigDecimal codlimtamt = new BigDecimal(shared.getCodLimitAmt());
        BigDecimal maxamt = new BigDecimal(shared.getCodMaxLimit());
        BigDecimal shipping = new BigDecimal(shared.getCodCharge());

        // The free-shipping banner shows while the cart total is below the threshold. An empty
        // threshold counts as 0, so the banner never shows.
        if (totalprice.compareTo(new BigDecimal(shared.getShipFreeOrder().isEmpty() ? "0" : shared.getShipFreeOrder()).setScale(2, BigDecimal.ROUND_HALF_DOWN)) == -1) {
            freeShipping.setVisibility(View.VISIBLE);
        } else {
            freeShipping.setVisibility(View.GONE);
        }


        // A valid pickup hides the banner and makes the COD charge zero.
        if (chkPickup.isChecked() && Pincodes.contains(shared.getAddrPincode())) {
            freeShipping.setVisibility(View.GONE);
            shipping = new BigDecimal("0");
            txttotalCODcheckout.setText("₹ " + new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_DOWN));
        } else {
            txttotalCODcheckout.setText("₹ " + new BigDecimal(shared.getCodCharge()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        }

        // A cart total below the limit blocks checkout: order_limit becomes false and all payment
        // options hide.
        if (totalprice.compareTo(new BigDecimal(shared.getCartTotalLimit())) == -1) {
            layOrderLimit.setVisibility(View.VISIBLE);
            order_limit = false;
            txtOrderLimit.setText("Sorry Order total must be more than ₹ " + new BigDecimal(shared.getCartTotalLimit()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
            layoutradiobtnSelectPayType.setVisibility(View.GONE);
        } else {
            order_limit = true;
            layOrderLimit.setVisibility(View.GONE);
            layoutradiobtnSelectPayType.setVisibility(View.VISIBLE);
        }


        // COD hides when the cart total is below the COD minimum or above the COD maximum.
        // BigDecimal.compareTo returns exactly -1, 0 or 1, so these equality tests cover every
        // case.
        int result_limit = totalprice.compareTo(codlimtamt);
        int radio_check = totalprice.compareTo(maxamt);
        if (result_limit == -1 || radio_check == 1) {
            radio_cash_on_delivery.setVisibility(View.GONE);
            linearlayouttotalCOD.setVisibility(View.GONE);

        } else {
            // With pickup on, the COD radio keeps the visibility that the pickup handlers gave it.
            if (!chkPickup.isChecked()) {
                if (code_on_off == 0) {
                    // COD shows only when it is listed in the payment methods and code_on_off is
                    // 0.
                    if (shared.getPaymentMethod() != null && !shared.getPaymentMethod().equalsIgnoreCase("")) {
                        String payment_method[] = shared.getPaymentMethod().split(",");
                        if (Arrays.asList(payment_method).contains("cod")) {
                            radio_cash_on_delivery.setVisibility(View.VISIBLE);
                            // COD is preselected only when it is the sole payment method
                            if (!Arrays.asList(payment_method).contains("razor") && !Arrays.asList(payment_method).contains("paytm") && !Arrays.asList(payment_method).contains("gpay") && !Arrays.asList(payment_method).contains("ccavenue")) {
                                radio_cash_on_delivery.setChecked(true);
                                CODType = "C";
                            }
                        }
                    } else {
                        radio_cash_on_delivery.setVisibility(View.GONE);
                    }
                } else {
                    radio_cash_on_delivery.setVisibility(View.GONE);
                }
            }
            // The charge is added only while COD or pay on pickup is ticked. Nothing is added
            // before the user picks one.
            if (radio_cash_on_delivery.isChecked() || radioPayOnPickup.isChecked()) {
                linearlayouttotalCOD.setVisibility(View.VISIBLE);
                totalprice = totalprice.add(new BigDecimal(String.valueOf(shipping)));
            } else {
                linearlayouttotalCOD.setVisibility(View.GONE);
            }
        }
        // onCheckedChanged keeps at most one online radio ticked, so the discount is taken at most
        // once.
        if (radio_online_paymeny.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }
        if (radio_online_razorpay.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }
        if (radio_online_gpay.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }
        if (radio_online_ccave.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }

        if (!txt_coupan_code.equalsIgnoreCase("")) {
            totalprice = totalprice.subtract(new BigDecimal(txt_discount_amt));
        }
        // Shipping is added before the wallet step, so both the wallet limit test and the
        // deduction see the amount including shipping.
        totalprice = totalprice.add(new BigDecimal(ShippingCharge));


        // The wallet card shows when the wallet setting is "1" and either no wallet order limit is
        // set or the running total is at least that limit.
        if (shared.getWalOnOff().equalsIgnoreCase("1")) {
            if (shared.getWalOrderLimit().equalsIgnoreCase("")) {
                layWallet.setVisibility(View.VISIBLE);
            } else {
                if (totalprice.compareTo(new BigDecimal(shared.getWalOrderLimit()).setScale(2, BigDecimal.ROUND_HALF_DOWN)) == -1) {
                    layWallet.setVisibility(View.GONE);
                } else {
                    layWallet.setVisibility(View.VISIBLE);
                }
            }
        } else {
            layWallet.setVisibility(View.GONE);
        }

        if (chkWallet.isChecked() && layWallet.getVisibility() == View.VISIBLE) {
            linearLayouttotalWallet.setVisibility(View.VISIBLE);
            // wallet_discount restarts from the full stored balance each time. When the total is
            // at least the balance, the whole balance is used; otherwise the wallet pays the whole
            // total. A balance of 600 against a total of 470 gives a wallet line of 470.00, a
            // total of 0.00 and 130.00 remaining.
            wallet_discount = new BigDecimal(shared.getBalance()).setScale(2, BigDecimal.ROUND_HALF_DOWN);
            if (totalprice.compareTo(wallet_discount) != -1) {
                totalprice = totalprice.subtract(wallet_discount);

                // A zero balance is shown without the minus sign.
                if (wallet_discount.compareTo(new BigDecimal("0.00")) == 0) {
                    txtTotalWallet.setText("₹ " + wallet_discount.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                } else {
                    txtTotalWallet.setText("- ₹ " + wallet_discount.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                    txtTotalWallet.setTextColor(context.getResources().getColor(R.color.green));
                    chkWallet.setText("Wallet Remaining ₹ "
                            + new BigDecimal(shared.getBalance()).subtract(wallet_discount).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                }

            } else {
                // Wallet covers the whole order
                wallet_discount = totalprice;
                totalprice = totalprice.subtract(totalprice);
                txtTotalWallet.setText("- ₹ " + wallet_discount.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                chkWallet.setText("Wallet Remaining ₹ "
                        + new BigDecimal(shared.getBalance()).subtract(wallet_discount).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
            }

        } else {
            linearLayouttotalWallet.setVisibility(View.GONE);
        }
        // Rounded to two places with HALF_DOWN, so 470.005 becomes 470.00. final_amt takes this
        // rounded string.
        totalprice = totalprice.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        txtcarttotalcheckout.setText("₹ " + new BigDecimal(totalprice.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        txtFinalTotalDelivery.setText("₹ " + new BigDecimal(totalprice.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        final_amt = totalprice.toString();
    }

    /**
     * Checks installation by requesting the package's info with its activities; a
     * NameNotFoundException means the app is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
