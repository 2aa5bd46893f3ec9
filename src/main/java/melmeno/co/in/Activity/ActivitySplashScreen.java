/*
 * Shows the launch screen: a tinted animation plays while a background thread requests the store
 * settings, waits three seconds, then opens the dashboard or the main screen based on stored login
 * state and flags. The settings response is parsed on the main thread and copied key by key into
 * Shared, and the routing step reads Shared afterwards. A slow response therefore leaves routing
 * on values stored by an earlier launch. A connectivity monitor shows a no-internet card while
 * offline and, once the network returns after a loss, restarts this activity so the whole flow
 * runs again. ButterKnife must bind the card before the monitor is registered, because its
 * callbacks touch that field.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.MainActivity;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.Shared;
import melmeno.co.in.Utils.observers.ConnectionStateMonitor;

public class ActivitySplashScreen extends AppCompatActivity{

    private Context context;
    private Context mContext;
    /**
     * Volley timeout in milliseconds (100 s). With one retry and a backoff multiplier of 1.0,
     * DefaultRetryPolicy doubles the timeout, so the retry waits up to 200000 ms.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    /**
     * Preference store written by the settings parser and read by the routing step; it is created
     * in onCreate before either can run.
     */
    private Shared shared;
    private Uri uriData;
    @BindView(R.id.no_internet)
    CardView no_internet;
    /**
     * Stays true until the monitor reports a loss; onNetworkAvailable reads a false value to tell
     * a returning connection apart from an ordinary available report.
     */
    boolean network_flag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        context = this;
        mContext = this;
        shared = new Shared(context);
        // Fills no_internet; the observer registered on the next line can immediately call
        // onNetworkLost or onNetworkAvailable, which both dereference that field.
        ButterKnife.bind(this);
        // Each connectivity report toggles the no-internet card; a report of availability after a
        // loss relaunches the activity.
        new ConnectionStateMonitor(mContext).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNetworkAvailable) {
                if (isNetworkAvailable) {
                    onNetworkAvailable();
                } else {
                    onNetworkLost();
                }
            }
        });
        LottieAnimationView imageView = findViewById(R.id.animationView);
        // The "**" key path matches every layer, so each layer's colour is replaced by
        // colorPrimary drawn SRC_ATOP. The whole animation is tinted one colour while keeping its
        // own shapes and transparency.
        imageView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Without a connection at start, no thread runs and nothing navigates. The screen then
        // moves on only through the relaunch in onNetworkAvailable, which needs a loss to have
        // been reported first.
        if (Constant.checkConn(context)) {
            final Thread thread = new Thread() {
                @Override
                public void run() {

                    try {
                        // The token request completes asynchronously and only logs the token or
                        // the failure; neither the settings request nor the routing waits on it.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            Log.w("tocken warning", "Fetching FCM registration token failed", task.getException());
                                            return;
                                        }

                                        // Get new FCM registration token
                                        String token = task.getResult();

                                        Log.d("DEVICE_TOKEN", token);
                                    }
                                });
                        // Only enqueues the request; the response is handled later on the main
                        // thread, so it may or may not have been stored when the three-second
                        // sleep ends.
                        app_setting();
                        // Keeps the splash visible for at least three seconds. An interrupt cuts
                        // the wait short but still falls through to the routing in finally.
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // A splash closed meanwhile (Back, or the relaunch when the network
                        // returns) opens nothing.
                        if (isFinishing()) {
                            return;
                        }
                        // Routing order: a logged-in user goes to the dashboard. Otherwise a user
                        // who chose to skip goes to MainActivity. Otherwise APP_LOGIN_COMPULSORY
                        // "1" (any letter case) sends the user to MainActivity, and any other
                        // value to the dashboard. For example, not logged in, not skipped and a
                        // flag of "0" opens DashboardActivity.
                        if (shared.isLoggedIn()) {
                            Intent intent = new Intent(ActivitySplashScreen.this, DashboardActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back
                            // from the next screen does not return to the splash.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            if (shared.isSkip()) {
                                Intent intent = new Intent(ActivitySplashScreen.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                if (shared.getAPP_LOGIN_COMPULSORY().equalsIgnoreCase("1")){
                                    Intent intent = new Intent(ActivitySplashScreen.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(ActivitySplashScreen.this, DashboardActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Posts to the app-settings endpoint and, on a success response, stores the returned shop
     * configuration in Shared, where other screens read it.
     */
    private void app_setting() {
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.app_setting, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response carries payment keys, so its body is not logged
                VolleyLog.d("Card", "BannerCard: response received");
                JSONObject jObj = null;
                try {
                    // A body that is not a JSON object throws here and is only printed, so nothing
                    // is stored.
                    jObj = new JSONObject(response);

                    // Any value other than 1 leaves every stored setting untouched.
                    int responce = jObj.getInt("success");
                    if (responce == 1) {
                        // These first nine keys are read unguarded. If one is missing, getString
                        // throws and the keys stored before it stay saved. No later key, the
                        // derived availability flag or the grid reset is then updated.
                        shared.setShippingOnOff(jObj.getString("SHIPPING_ON_OFF"));
                        shared.setShippingFree(jObj.getString("SHIPPING_FREE"));
                        shared.setCouponOnOff(jObj.getString("COUPON_ON_OFF"));
                        shared.setCodCharge(jObj.getString("COD_CHARGE"));
                        shared.setPayonlineBy(jObj.getString("PAYONLINE_BY"));
                        shared.setPayonlineAmt(jObj.getString("PAYONLINE_AMT"));
                        shared.setCodLimitAmt(jObj.getString("COD_LIMIT"));
                        shared.setPhoneNo(jObj.getString("CALL_US"));
                        shared.setCancelOrder(jObj.getString("CANCEL_ORDER"));

                        // From here on each key is optional: an absent key keeps whatever value an
                        // earlier launch stored.
                        if (jObj.has("RETURN_ALLOW")) {
                            shared.setReturnAllow(jObj.getString("RETURN_ALLOW"));
                        }
                        if (jObj.has("RETURN_DAYS"))
                            shared.setReturnDays(jObj.getString("RETURN_DAYS"));

                        if (jObj.has("PAYMENT_METHOD"))
                            shared.setPaymentMethod(jObj.getString("PAYMENT_METHOD"));

                        if (jObj.has("VENDOR_NAME"))
                            shared.setVendorName(jObj.getString("VENDOR_NAME"));

                        if (jObj.has("MULTI_VENDOR"))
                            shared.setMultiVendor(jObj.getString("MULTI_VENDOR"));

                        if (jObj.has("SKIP_LOGIN"))
                            shared.setSkipLogin(jObj.getString("SKIP_LOGIN"));

                        if (jObj.has("SHOP_BY_DEPT"))
                            shared.setShopByDept(jObj.getString("SHOP_BY_DEPT"));

                        if (jObj.has("SHOP_3BANNERS"))
                            shared.setShopBanners(jObj.getString("SHOP_3BANNERS"));

                        if (jObj.has("WHATSAPP"))
                            shared.setWhatsApp(jObj.getString("WHATSAPP"));

                        if (jObj.has("SHOP_BY_CATEGORY"))
                            shared.setShopByCategory(jObj.getString("SHOP_BY_CATEGORY"));

                        if (jObj.has("HOME_LIST_APP"))
                            shared.setHomeListingCategory(jObj.getString("HOME_LIST_APP"));

                        if (jObj.has("CART_TOTAL_LIMIT"))
                            shared.setCartTotalLimit(jObj.getString("CART_TOTAL_LIMIT"));

                        if (jObj.has("PROD_WITH_VARI_APP"))
                            shared.setProdWithVari(jObj.getString("PROD_WITH_VARI_APP"));

                        if (jObj.has("WLT_ON_OFF"))
                            shared.setWalOnOff(jObj.getString("WLT_ON_OFF"));

                        if (jObj.has("WLT_ORDER_LIMIT"))
                            shared.setWalOrderLimit(jObj.getString("WLT_ORDER_LIMIT"));

                        if (jObj.has("APP_LIST_LAYOUT"))
                            shared.setAppListLayout(jObj.getString("APP_LIST_LAYOUT"));

                        if (jObj.has("SHIP_PINCODES"))
                            shared.setPinCodes(jObj.getString("SHIP_PINCODES"));

                        if (jObj.has("PICKUP_ADDRESS"))
                            shared.setPickupAddress(jObj.getString("PICKUP_ADDRESS"));

                        if (jObj.has("ORDER_ON_WHATSAPP"))
                            shared.setOrderOnWhatsapp(jObj.getString("ORDER_ON_WHATSAPP"));

                        if (jObj.has("MANAGE_STOCK"))
                            shared.setManageStock(jObj.getString("MANAGE_STOCK"));

                        if (jObj.has("SHIP_FREE_ORDER"))
                            shared.setShipFreeOrder(jObj.getString("SHIP_FREE_ORDER"));

                        if (jObj.has("APP_VERSION"))
                            shared.setAppVersion(jObj.getString("APP_VERSION"));

                        if (jObj.has("PINCODE_ON_OFF"))
                            shared.setPincodeWise(jObj.getString("PINCODE_ON_OFF"));

                        if (jObj.has("CITYWISE_ON_OFF"))
                            shared.setCityWise(jObj.getString("CITYWISE_ON_OFF"));

                        // Built from the stored values rather than only this response, so a flag
                        // kept from an earlier launch still counts. For example, PINCODE_ON_OFF
                        // "0" with CITYWISE_ON_OFF "1" gives "1"; both "0" gives "0".
                        if (shared.getPincodeWise().equalsIgnoreCase("1") || shared.getCityWise().equalsIgnoreCase("1")) {
                            shared.setViewCheckAvaibility("1");
                        } else {
                            shared.setViewCheckAvaibility("0");
                        }

                        if (jObj.has("DELIVERY_ON_OFF"))
                            shared.setDeliveryOnOff(jObj.getString("DELIVERY_ON_OFF"));

                        if (jObj.has("COD_MAX_LIMIT"))
                            shared.setCodMaxLimit(jObj.getString("COD_MAX_LIMIT"));

                        if (jObj.has("DISCOUNT_SYSTEM"))
                            shared.setDiscountSystem(jObj.getString("DISCOUNT_SYSTEM"));

                        if (jObj.has("DELIVERY_DATE_ON"))
                            shared.setDeliveryDateOn(jObj.getString("DELIVERY_DATE_ON"));

                        if (jObj.has("CAT_3_BANNER_ON_OFF"))
                            shared.setCat3BannerOnOff(jObj.getString("CAT_3_BANNER_ON_OFF"));

                        if (jObj.has("IMAGE_ON_OFF"))
                            shared.setImageOnOff(jObj.getString("IMAGE_ON_OFF"));

                        if (jObj.has("QUICK_ORDER_TITLE"))
                            shared.setQUICK_ORDER_TITLE(jObj.getString("QUICK_ORDER_TITLE"));

                        if (jObj.has("QUICK_ORDER_TEXT"))
                            shared.setQUICK_ORDER_TEXT(jObj.getString("QUICK_ORDER_TEXT"));

                        if (jObj.has("QUICK_ORDER"))
                            shared.setQUICK_ORDER(jObj.getString("QUICK_ORDER"));

                        if (jObj.has("HOME_POPUP_ONOFF"))
                            shared.setHOME_POPUP_ONOFF(jObj.getString("HOME_POPUP_ONOFF"));

                        if (jObj.has("HOME_POPUP_LINK"))
                            shared.setHOME_POPUP_LINK(jObj.getString("HOME_POPUP_LINK"));

                        if (jObj.has("HOME_POPUP_IMAGE"))
                            shared.setHOME_POPUP_IMAGE(jObj.getString("HOME_POPUP_IMAGE"));

                        if (jObj.has("PROD_MIN_MAX_ON"))
                            shared.setPROD_MIN_MAX_ON(jObj.getString("PROD_MIN_MAX_ON"));

                        if (jObj.has("PROD_MIN_MAX_REGULAR"))
                            shared.setPROD_MIN_MAX_REGULAR(jObj.getString("PROD_MIN_MAX_REGULAR"));

                        if (jObj.has("AREA_PINCODE_ON_OFF"))
                            shared.setAREA_PINCODE_ON_OFF(jObj.getString("AREA_PINCODE_ON_OFF"));

                        if (jObj.has("DEL_BOY_GEO_LOCATION"))
                            shared.setDEL_BOY_GEO_LOCATION(jObj.getString("DEL_BOY_GEO_LOCATION"));

                        if (jObj.has("GST_ON_OFF"))
                            shared.setGST_ON_OFF(jObj.getString("GST_ON_OFF"));

                        if (jObj.has("SAME_DAY_ORDER"))
                            shared.setSAME_DAY_ORDER(jObj.getString("SAME_DAY_ORDER"));

                        if (jObj.has("APP_LOGIN_COMPULSORY"))
                            shared.setAPP_LOGIN_COMPULSORY(jObj.getString("APP_LOGIN_COMPULSORY"));

                        if (jObj.has("TRACKING_AUTO_ON_OFF"))
                            shared.setTRACKING_AUTO_ON_OFF(jObj.getString("TRACKING_AUTO_ON_OFF"));

                        if (jObj.has("DIRECT_CHECKOUT"))
                            shared.setDIRECT_CHECKOUT(jObj.getString("DIRECT_CHECKOUT"));

                        if (jObj.has("AUTO_PINCODE_CITY"))
                            shared.setAUTO_PINCODE_CITY(jObj.getString("AUTO_PINCODE_CITY"));

                        if (jObj.has("LOGIN_SYS_IS_EMAIL"))
                            shared.setLOGIN_SYS_IS_EMAIL(jObj.getString("LOGIN_SYS_IS_EMAIL"));

                        if (jObj.has("SHOP_BY_BRAND"))
                            shared.setSHOP_BY_BRAND(jObj.getString("SHOP_BY_BRAND"));

                        if (jObj.has("GOOGLE_PAY_ID"))
                            shared.setGOOGLE_PAY_ID(jObj.getString("GOOGLE_PAY_ID"));

                        if (jObj.has("GOOGLE_PAY_NAME"))
                            shared.setGOOGLE_PAY_NAME(jObj.getString("GOOGLE_PAY_NAME"));

                        if (jObj.has("GOOGLE_PAY_CODE"))
                            shared.setGOOGLE_PAY_CODE(jObj.getString("GOOGLE_PAY_CODE"));

                        if (jObj.has("CC_ID"))
                            shared.setCC_ID(jObj.getString("CC_ID"));

                        if (jObj.has("CC_KEY"))
                            shared.setCC_KEY(jObj.getString("CC_KEY"));

                        if (jObj.has("CC_CODE"))
                            shared.setCC_CODE(jObj.getString("CC_CODE"));

                        if (jObj.has("ACC_DELETE_SHOW"))
                            shared.setACC_DELETE_SHOW(jObj.getString("ACC_DELETE_SHOW"));

                        // Set to "0" on every success response, whatever the response contains.
                        shared.setHomeSingleGrid("0");


                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged once the retry policy gives up; routing then proceeds
                // on whatever Shared already holds.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        });

        // Applies the 100 s timeout with a single retry defined in the fields above.
        sr.setRetryPolicy(policy);
        // Goes onto the app-wide Volley queue held by AppController, which delivers the listeners
        // on the main thread.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Modal dialog whose only button dismisses it and closes the splash screen.
     */
    void checkInternetAlert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivitySplashScreen.this);
        builder1.setTitle("No internet Connection");
        builder1.setMessage("Please turn on internet connection to continue");
        builder1.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Shows the no-internet card and records the loss, so the next available report triggers a
     * relaunch.
     */
    protected void onNetworkLost() {
        no_internet.setVisibility(View.VISIBLE);
        network_flag=false;
    }

    protected void onNetworkAvailable() {
        no_internet.setVisibility(View.GONE);
        // Runs only after a reported loss. Finishing and restarting with the same intent runs
        // onCreate again, so the settings fetch and the routing start over. The zero transitions
        // hide the swap from the user.
        if(!network_flag) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            // Resets the flag on the finishing instance; the relaunched instance starts with its
            // own field set to true.
            network_flag=true;
        }

    }
}
