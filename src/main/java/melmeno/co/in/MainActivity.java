/*
 * Runs the login screen. It shows either an email field or a mobile-number field, chosen by a
 * stored flag in Shared. The login button validates that field and posts the username, password
 * and stored token through Volley. On success it copies the profile from the reply's "data" object
 * into Shared, then opens the order view, the cart or the dashboard. The optional order_id and
 * from_page extras, read in onCreate and kept in fields, decide where the success path and the
 * skip link lead. Views are bound with ButterKnife, so bind must run after setContentView and
 * before any view field is used.
 */
package melmeno.co.in;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.ActivityRegistration;
import melmeno.co.in.Activity.CheckoutActivity;
import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Activity.ForgetPasswordActivity;
import melmeno.co.in.Activity.ShoppingCartActivity;
import melmeno.co.in.Activity.ViewOrderActivity;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class MainActivity extends AppCompatActivity {

    private Context mContext;
    private Shared shared;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    @BindView(R.id.skip_login)
    LinearLayout skipLogin;
    @BindView(R.id.lay_multi_vendor)
    LinearLayout layMultiVendor;
    @BindView(R.id.txtSignUp)
    TextView txtSignUp;
    @BindView(R.id.edt_username)
    EditText edt_username;
    @BindView(R.id.edt_password_for_login)
    EditText edt_password_for_login;
    @BindView(R.id.progressBarLogin)
    ProgressBar progressBarLogin;
    @BindView(R.id.lblForgotPassword)
    TextView lblForgotPassword;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.btnlogin)
    Button btnlogin;
    @BindView(R.id.txt_ven_account)
    TextView txt_ven_account;
    @BindView(R.id.txtVenSignUp)
    TextView txtVenSignUp;
    @BindView(R.id.lay_email)
    LinearLayout lay_email;
    @BindView(R.id.lay_mobile)
    LinearLayout lay_mobile;
    @BindView(R.id.edt_emailforuser)
    EditText edt_emailforuser;
    private String device_ID;

    /**
     * Volley timeout in milliseconds (100 s), used with one retry and a backoff multiplier of 1.0.
     * Volley adds timeout × multiplier before the retry, so the first attempt waits 100 s and the
     * retry waits 200 s.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            1,
            1.0f);
    /**
     * An empty string means no order was passed, and loginApi checks for "" to choose the
     * order-view route.
     */
    String order_id="";
    /**
     * Only the value "cart" (any case) changes behaviour, in onViewClicked.
     */
    String from_page="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to come before
        // setContentView or the window throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);

        mContext = this;
        shared = new Shared(mContext);
        // Fills every @BindView field and the @OnClick handler. All view access below depends on
        // this having run after setContentView.
        ButterKnife.bind(this);
        // Tints the loading animation. The "**" key path matches every layer, and the callback
        // returns a SRC_ATOP filter in the primary colour on each frame.
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                }
        );

        device_ID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // "1" selects email login, and any other value shows the mobile field. The click handler
        // re-reads the same flag, so the field shown and the field validated stay in step.
        if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")){

            lay_mobile.setVisibility(View.GONE);
            lay_email.setVisibility(View.VISIBLE);
        }
        else {

            lay_email.setVisibility(View.GONE);
            lay_mobile.setVisibility(View.VISIBLE);
        }

        // Both extras are optional, and the fields keep their "" defaults when they are absent.
        if(getIntent().getStringExtra("order_id")!=null){
            order_id=getIntent().getStringExtra("order_id");
        }

        if(getIntent().getStringExtra("from_page")!=null){
            from_page=getIntent().getStringExtra("from_page");
        }
        device_ID=shared.getToken();
        if(shared.getMultiVendor().equalsIgnoreCase("2")){

        }
        // The skip link is shown only when skipping is enabled ("1") and login is not compulsory
        // ("0"). Otherwise it keeps whatever visibility the layout gives it.
        if (shared.getSkipLogin().equalsIgnoreCase("1") && shared.getAPP_LOGIN_COMPULSORY().equalsIgnoreCase("0")){
            skipLogin.setVisibility(View.VISIBLE);
        }

        final String appName = getResources().getString(R.string.app_name);
        // For example, an app_name of "Shop" gives the label "Sell On Shop".
        txt_ven_account.setText("Sell On "+appName);

        txtVenSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent m = new Intent(MainActivity.this, ActivityRegistration.class);
                // This seller sign-up link, next to the "Sell On" label, passes user_type 2, while
                // the plain sign-up link below passes 1.
                m.putExtra("user_type",2);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m);
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent m = new Intent(MainActivity.this, ActivityRegistration.class);
                m.putExtra("user_type",1);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m);
            }
        });

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logo works as a back button.
                onBackPressed();
            }
        });

       btnlogin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only the validator for the stored login mode runs. A flag value other than "0" or
               // "1" skips validation and goes straight to the request.
               if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")){

                   if (!validateMobileNO()) {
                       return;
                   }
               }

               if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")){

                   if (!validateEmail()) {
                       return;
                   }

               }
                // Mobile mode sends edt_username. In email mode the value is replaced below, so in
                // either mode the username sent is the field that was just validated.
                String usernameformanuallogin = edt_username.getText().toString().trim();

               // Trimmed, so leading or trailing spaces in the password are never sent.
               String passwordformanuallogin = edt_password_for_login.getText().toString().trim();

               if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")){

                   usernameformanuallogin = edt_emailforuser.getText().toString().trim();
               }

               loginApi(usernameformanuallogin,passwordformanuallogin);
            }
        });

        lblForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m = new Intent(MainActivity.this, ForgetPasswordActivity.class);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m);
            }
        });

    }

    /**
     * Shows a dialog and returns false when the trimmed email is blank or fails
     * Constant.isValidEmail. The blank check runs first.
     */
    private boolean validateEmail() {
        final String email = edt_emailforuser.getText().toString().trim();
        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            MessageBox.getmessage(mContext,"Login","Please enter valid email!");
            return false;
        }
        return true;
    }

    /**
     * Passes any non-empty trimmed text whose untrimmed length is at least 10. For example, "98765
     * 43210" (11 chars) passes and "123456789" (9) fails. Digits are not checked here.
     */
    boolean validateMobileNO() {
        final String mobile = edt_username.getText().toString().trim();
        if (mobile.isEmpty()){
           MessageBox.getmessage(mContext,"Login","Please enter Mobile No!");
            return false;
        } else if (edt_username.getText().toString().length() <= 9) {
            MessageBox.getmessage(mContext,"Login","Please enter valid Mobile No!");
            return false;
        }
        return true;
    }

    /**
     * Shows the Lottie animation and queues a POST whose form fields come from getParams. Volley
     * delivers both callbacks on the main thread, and each branch hides the animation again.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin){
        animationView.setVisibility(View.VISIBLE);
        StringRequest req = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);


                        try {
                            JSONObject ja = new JSONObject(response);

                            // A success of 1 means the credentials were accepted, and any other
                            // integer is treated as a rejection.
                            int success = ja.getInt("success");

                            // The cart count is stored before success is checked, so it is written
                            // even when login is rejected. A missing "count" key throws and ends
                            // in the "Something went wrong" dialog.
                            shared.setCartTotalValue(ja.getString("count"));
                            if(success == 1) {
                                animationView.setVisibility(View.GONE);
                                // Each key read with getString or getBoolean is required. A
                                // missing one throws JSONException after the earlier values were
                                // already written, which leaves Shared partly updated.
                                JSONObject jsonObject= ja.getJSONObject("data");
                                shared.setUserID(jsonObject.getString("id"));
                                shared.setRole(jsonObject.getString("role"));
                                shared.setFname(jsonObject.getString("fname"));
                                shared.setLname(jsonObject.getString("lname"));
                                shared.setMobile(jsonObject.getString("mobile"));
                                shared.setKeyEmail(jsonObject.getString("email"));
                                // The same four values are stored a second time, under the
                                // login-specific keys.
                                shared.setLoginFname(jsonObject.getString("fname"));
                                shared.setLoginLname(jsonObject.getString("lname"));
                                shared.setLoginMobile(jsonObject.getString("mobile"));
                                shared.setLoginKeyEmail(jsonObject.getString("email"));
                                shared.setKeyUsername(jsonObject.getString("user_name"));
                                // Stores the username exactly as sent, which is the mobile number
                                // or the email depending on the mode.
                                shared.setQrPostMobile(usernameformanuallogin);
                                shared.setlogin(true);
                                shared.setSkip(false);
                                shared.setIscart(jsonObject.getBoolean("cart"));
                                shared.setProfileAddress(jsonObject.getString("address"));
                                shared.setProfilePincode(jsonObject.getString("pin_code"));
                                shared.setProfileState(jsonObject.getString("state"));
                                shared.setProfileCity(jsonObject.getString("city"));
                                // code and wallet_balance are optional and are stored only when
                                // the reply contains them.
                                if (jsonObject.has("code")){

                                    if (jsonObject.getString("code")!=null){

                                        shared.setCode(jsonObject.getString("code"));
                                    }

                                }
                                if (jsonObject.has("wallet_balance")){

                                    shared.setBalance(jsonObject.getString("wallet_balance"));
                                }
                                // Routing priority: a pending order_id comes first, then a cart
                                // reported by the server, then the dashboard. The order and cart
                                // routes use CLEAR_TOP and set isFlagBackMaintain, while the
                                // dashboard route clears the whole task.
                                if (!order_id.equalsIgnoreCase("")){
                                    Intent m = new Intent(MainActivity.this, ViewOrderActivity.class);
                                    m.putExtra("isFlagBackMaintain", true);
                                    m.putExtra("order_id", order_id);
                                    m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(m);
                                }
                                else {
                                        if(shared.iscart()){
                                        Intent i = new Intent(MainActivity.this, ShoppingCartActivity.class);
                                        i.putExtra("isFlagBackMaintain", true);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }else{
                                        Intent i = new Intent(MainActivity.this, DashboardActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                }
                                // The confirmation dialog is raised on this activity's context
                                // after startActivity has been called.
                                MessageBox.getmessage(mContext,"Login","Login Successfully..");
                            }
                             else {
                                animationView.setVisibility(View.GONE);
                                MessageBox.getmessage(mContext,"Login","Please enter valid credential..!");
                            }
                        } catch (JSONException e)
                        {
                            // Malformed JSON or a missing required key ends up here.
                            e.printStackTrace();
                            animationView.setVisibility(View.GONE);
                            MessageBox.getmessage(mContext,"Login","Something went wrong..!");
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts after the retry, and HTTP error statuses all arrive
                // here with the same message.
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                MessageBox.getmessage(mContext,"Login","Something went wrong..!");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", shared.getToken());
                params.put("device", "1");
                return params;
            }
        };
        req.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    @Override
    public void onBackPressed() {
        // Default back behaviour, also reached through the logo click.
        super.onBackPressed();
    }

    /**
     * ButterKnife binds this to the skip link. Coming from the cart (from_page "cart") leads to
     * checkout without logging in, and any other case leads to the dashboard. Nothing is written
     * to Shared here.
     */
    @OnClick(R.id.skip_login)
    public void onViewClicked() {
        if(from_page.equalsIgnoreCase("cart")){
            Intent intent = new Intent(MainActivity.this, CheckoutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
