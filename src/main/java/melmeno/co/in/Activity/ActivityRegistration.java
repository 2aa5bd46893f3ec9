/*
 * Runs a sign-up screen for regular users and vendors, posting form data to the server with Volley
 * and finishing with an automatic login. Which path it takes depends on
 * Shared.getLOGIN_SYS_IS_EMAIL(). With "0", the typed mobile number is checked (ApiCheckMobileNo),
 * an OTP is sent (SendOtp) and then confirmed (VerifyOtp). Otherwise the typed email is checked
 * and the form unlocks at once. The submit button validates the fields, calls getRegistration, and
 * on success loginApi, which fills Shared with the profile and opens the cart or the dashboard.
 * The fields mobile, email, otpapi and storeUrlTaken carry state between these asynchronous
 * callbacks, so the calls must happen in that order.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.MainActivity;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class ActivityRegistration extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate, where the ANDROID_ID read is immediately replaced by the token from
     * Shared.
     */
    private String device_ID;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.lay_ref)
    LinearLayout layRef;
    private Context mContext;
    @BindView(R.id.lay_edt_name)
    LinearLayout lay_edt_name;
    @BindView(R.id.input_code)
    TextInputLayout inputCode;
    @BindView(R.id.chkSelectRef)
    CheckBox chkSelectRef;
    @BindView(R.id.lay_edt_code)
    LinearLayout layEdtCode;
    @BindView(R.id.edt_confirm_password)
    EditText edt_confirm_password;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_verify_otp)
    EditText edt_verify_otp;
    @BindView(R.id.btnVerify_Otp)
    Button btnVerifyOtp;
    @BindView(R.id.btnSubmit_Otp)
    Button btnSubmit_Otp;
    @BindView(R.id.btnSubmit_Email)
    Button btnSubmit_Email;
    @BindView(R.id.edt_mobileno_for_user)
    EditText edt_mobileno_for_user;
    @BindView(R.id.edt_mobile_mobile_flow)
    EditText edt_mobile_mobile_flow;
    @BindView(R.id.edt_email_email_flow)
    EditText edt_email_email_flow;
    @BindView(R.id.edt_emailforuser)
    EditText edt_emailforuser;
    /**
     * Container for the mobile-first sign-up path; init shows it only when the login system value
     * is "0".
     */
    @BindView(R.id.mobile_flow)
    LinearLayout mobile_flow;
    /**
     * Container for the email-first sign-up path; init shows it whenever the login system value is
     * not "0".
     */
    @BindView(R.id.email_flow)
    LinearLayout email_flow;
    @BindView(R.id.input_mobile)
    TextInputLayout input_mobile;
    @BindView(R.id.input_email)
    TextInputLayout input_email;
    @BindView(R.id.input_gst_pan)
    TextInputLayout input_gst_pan;
    @BindView(R.id.input_state)
    TextInputLayout input_state;
    @BindView(R.id.input_city)
    TextInputLayout input_city;
    @BindView(R.id.input_pincode)
    TextInputLayout input_pincode;
    @BindView(R.id.input_address)
    TextInputLayout input_address;
    @BindView(R.id.input_store_url)
    TextInputLayout input_store_url;
    @BindView(R.id.store_url)
    TextView store_url;
    @BindView(R.id.input_store_name)
    TextInputLayout input_store_name;
    @BindView(R.id.lay_store_name)
    LinearLayout lay_store_name;
    @BindView(R.id.lay_address)
    LinearLayout lay_address;
    @BindView(R.id.lay_address_pin)
    LinearLayout lay_address_pin;
    @BindView(R.id.btnSubmit_New_User)
    Button btnSubmit_New_User;
    @BindView(R.id.input_name)
    TextInputLayout input_name;
    @BindView(R.id.lay_gst)
    LinearLayout lay_gst;
    @BindView(R.id.edt_gst_pan)
    EditText edt_gst_pan;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_store_name)
    EditText edt_store_name;
    @BindView(R.id.edt_store_url)
    EditText edt_store_url;
    @BindView(R.id.txtAddress)
    EditText txtAddress;
    @BindView(R.id.edt_Pincode)
    EditText edt_Pincode;
    @BindView(R.id.edt_city)
    EditText edt_city;
    @BindView(R.id.edt_State)
    EditText edt_State;
    @BindView(R.id.mainLnrValue)
    LinearLayout mainLnrValue;
    /**
     * OTP entry section, made visible only after SendOtp gets success 1 and hidden again once the
     * OTP is verified or the email is accepted.
     */
    @BindView(R.id.mainLnrValueOtp)
    LinearLayout mainLnrValueOtp;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnlogin)
    Button btnLogin;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * Lottie busy indicator, shown while the check and registration requests run; onCreate tints
     * every layer of it.
     */
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    /**
     * Email sent to registration, collected in onClick just before getRegistration runs.
     */
    private String email = "";
    private String password;
    private Shared shared;
    private String otp = "";
    /**
     * Holds the OTP only after the server has accepted it in VerifyOtp; the regular-user submit
     * path compares the OTP box against it.
     */
    private String otpapi;
    /**
     * Result of the last store URL check response: true when the server did not return success 1.
     * validateStoreURL returns its negation.
     */
    private boolean storeUrlTaken;
    /**
     * Identifier typed in the first step. In the email flow it holds the email, because
     * btnSubmit_Email stores that text here before ApiCheckMobileNo. SendOtp's success branch and
     * VerifyOtp's params read it.
     */
    private String mobile;
    /**
     * Looked up in init with findViewById rather than bound, so it is null until init runs at the
     * end of onCreate.
     */
    LinearLayout lay_resend_otp;
    TextView txt_timer, txt_resend;
    /**
     * Timeout of 100000 ms, that is 100 seconds, used for every request that takes policy.
     */
    int socketTimeout = 100000;
    /**
     * Shared by every request except ApiCheckMobileNo, which builds an identical local copy. It
     * uses Volley's default retry count and backoff multiplier.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * 2 selects the vendor form and vendor endpoint; every other value is treated as a regular
     * user.
     */
    private int user_type = 1;
    /**
     * Referral code passed in the launching intent; when present it pre-fills edtCode and ticks
     * the referral box.
     */
    String code = "";
    /**
     * Set to the caller's from_page extra; the value "cart" is forwarded when the user goes to the
     * login screen.
     */
    String from_page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must happen after setContentView, and Shared must exist before the extras
        // and the wallet flag are read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = ActivityRegistration.this;
        ButterKnife.bind(this);
        shared = new Shared(mContext);
        if (getIntent().getStringExtra("from_page") != null) {
            from_page = getIntent().getStringExtra("from_page");
        }

        // The key path "**" matches every layer, so the whole animation is drawn in colorPrimary
        // using SRC_ATOP.
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    }
                });

        // May be null when the extra is absent; the null check further down guards the pre-fill.
        code = getIntent().getStringExtra("code");

        // The referral section is only offered when the stored wallet switch is "1".
        if (shared.getWalOnOff().equalsIgnoreCase("1")) {
            layRef.setVisibility(View.VISIBLE);
        } else {
            layRef.setVisibility(View.GONE);
        }
        btnSubmit_New_User.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        btnSubmit_Otp.setOnClickListener(this);
        btnSubmit_Email.setOnClickListener(this);
        btnLogin.setOnClickListener(this);


        // logo navigates back //
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The second assignment replaces the ANDROID_ID, so device_ID ends up holding the stored
        // token.
        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();

        // Defaults to 1, the regular user, when the caller passes no user_type.
        user_type = getIntent().getIntExtra("user_type", 1);

        // Vendor mode reveals the extra store fields and shows the ConfigApi.STORE_URL prefix as a
        // live preview of the shop link.
        if (user_type == 2) {
            lay_address.setVisibility(View.VISIBLE);
            lay_address_pin.setVisibility(View.VISIBLE);
            lay_edt_name.setVisibility(View.VISIBLE);
            lay_store_name.setVisibility(View.VISIBLE);
            lay_gst.setVisibility(View.VISIBLE);
            store_url.setVisibility(View.VISIBLE);
            store_url.setText(ConfigApi.STORE_URL);
        }

        // Each edit of these two fields re-runs their validator, so each keystroke in them sends a
        // network request.
        edt_store_url.addTextChangedListener(new MyTextWatcher(edt_store_url));
        edt_Pincode.addTextChangedListener(new MyTextWatcher(edt_Pincode));

        // Ticking the box here only changes its checked state; the referral input's visibility is
        // changed only by the click handler in onViewClicked.
        if (code != null) {
            edtCode.setText(code);
            chkSelectRef.setChecked(true);
        }

        // Keeps the checkbox in step with the code field: any text ticks it and an empty field
        // unticks it, which decides whether getRegistration sends ref_code.
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    chkSelectRef.setChecked(true);
                } else {
                    chkSelectRef.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // init must run last, because it chooses the mobile or email layout and looks up the
        // resend views used later by SendOtp.
        init();
    }

    /**
     * Bound through ButterKnife; it shows the referral code input when the user ticks the box and
     * hides it when the box is unticked.
     */
    @OnClick(R.id.chkSelectRef)
    public void onViewClicked(View view) {

        if (view.getId() == R.id.chkSelectRef) {

            if (chkSelectRef.isChecked()) {
                layEdtCode.setVisibility(View.VISIBLE);
            } else {
                layEdtCode.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The argument is a mobile number or an email, depending on the login system value; getParams
     * picks the form key for it. success 1 either starts the OTP step or, in email mode, unlocks
     * every registration field. success 0 shows the server's data.msg text.
     */
    void ApiCheckMobileNo(final String mobile) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_MOBILE_CHECK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // Hidden before parsing, so the indicator goes away even when the JSON
                            // is malformed.
                            animationView.setVisibility(View.GONE);

                            JSONObject obj = new JSONObject(response);
                            int flag = obj.getInt("success");

                            // Read before the flag is tested, so a reply without a data object
                            // throws here and neither branch runs.
                            JSONObject data_object = obj.getJSONObject("data");

                            if (flag == 1) {

                                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {

                                    MessageBox.getmessage(mContext, "Registration", "OTP Send..!");
                                    // Uses the field rather than the argument; onClick and the
                                    // resend handler set the field to the same value before
                                    // calling.
                                    SendOtp(ActivityRegistration.this.mobile);

                                } else {

                                    MessageBox.getmessage(mContext, "Registration", "Email is valid.");
                                    mainLnrValueOtp.setVisibility(View.GONE);

                                    lay_resend_otp.setVisibility(View.GONE);
                                    edt_email_email_flow.setEnabled(false);
                                    btnSubmit_Email.setVisibility(View.GONE);
                                    edt_emailforuser.setEnabled(true);
                                    edt_mobile_mobile_flow.setEnabled(true);
                                    edt_store_name.setEnabled(true);
                                    edt_store_url.setEnabled(true);
                                    txtAddress.setEnabled(true);
                                    edt_Pincode.setEnabled(true);
                                    edt_city.setEnabled(true);
                                    edt_State.setEnabled(true);
                                    edt_gst_pan.setEnabled(true);
                                    edt_password.setEnabled(true);
                                    edt_confirm_password.setEnabled(true);
                                    chkSelectRef.setEnabled(true);
                                    edtCode.setEnabled(true);
                                    btnSubmit_New_User.setEnabled(true);


                                }


                            } else if (flag == 0) {

                                MessageBox.getmessage(mContext, "Registration", "" + data_object.getString("msg"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                    params.put("mobile", mobile);
                } else {
                    params.put("email", mobile);
                }

                return params;
            }
        };

        // Local copies with the same values as the fields, so this request gets the same
        // 100-second timeout.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Starts a 30-second resend lockout and posts the mobile number to the OTP endpoint. A success
     * reply reveals the OTP entry section and stores the sender value in Shared.
     */
    void SendOtp(final String mobile) {

        lay_resend_otp.setVisibility(View.VISIBLE);

        // The resend link stays disabled until onFinish re-enables it, so the user cannot resend
        // while the countdown runs.
        txt_resend.setEnabled(false);
        // resend timer//

        new CountDownTimer(30000, 1000) { // 30000 = 30 seconds//

            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: 12500 ms left shows 12, and the count goes
                // down by one on each 1000 ms tick.
                txt_timer.setText("Resend OTP After: " + millisUntilFinished / 1000);

            }

            public void onFinish() {
                txt_timer.setText("");
                txt_resend.setEnabled(true);

            }
        }.start();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SEND_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject obj = new JSONObject(response);
                            int flag = obj.getInt("success");

                            if (flag == 1) {

                                // Only a success reply opens the OTP entry section. Errors and
                                // other flags leave it hidden and only log.
                                mainLnrValueOtp.setVisibility(View.VISIBLE);

                                JSONObject data_object = obj.getJSONObject("data");

                                shared.setSenderID(data_object.getString("sender"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** The server checks the typed OTP for the mobile number; only then is the form unlocked. */
    void VerifyOtp(final String otp) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_VERIFY_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            if (new JSONObject(response).getInt("success") != 1) {
                                MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                                return;
                            }
                            otpapi = otp;

                            mainLnrValueOtp.setVisibility(View.GONE);

                            lay_resend_otp.setVisibility(View.GONE);
                            MessageBox.getmessage(mContext, "Registration", "OTP verified successfully!");

                            edt_emailforuser.setEnabled(true);
                            edt_store_name.setEnabled(true);
                            edt_store_url.setEnabled(true);
                            txtAddress.setEnabled(true);
                            edt_Pincode.setEnabled(true);
                            edt_city.setEnabled(true);
                            edt_State.setEnabled(true);
                            edt_gst_pan.setEnabled(true);
                            edt_password.setEnabled(true);
                            edt_confirm_password.setEnabled(true);
                            chkSelectRef.setEnabled(true);
                            edtCode.setEnabled(true);
                            btnSubmit_New_User.setEnabled(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Uses the mobile field set in the first step, not the text currently in the
                // mobile box.
                params.put("mobile", mobile);
                params.put("otp", otp);
                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnSubmit_Otp) {
            if (!validateMobileNO())
                return;

            // Stored in the field before the check so the later OTP send and verify use the same
            // number.
            mobile = edt_mobileno_for_user.getText().toString().trim();

            ApiCheckMobileNo(mobile);


        } else if (view.getId() == R.id.btnSubmit_Email) {

            if (!validateEmail()) {
                return;
            }

            // The email is kept in the mobile field, which ApiCheckMobileNo then sends under the
            // email key because the login system is not "0".
            mobile = edt_email_email_flow.getText().toString().trim();

            ApiCheckMobileNo(mobile);

        } else if (view.getId() == R.id.btnlogin) {


            // The two flags bring an existing MainActivity to the top in place of starting another
            // copy; the cart origin is forwarded so that screen can return there.
            Intent intent = new Intent(ActivityRegistration.this, MainActivity.class);

            if (from_page.equalsIgnoreCase("cart")) {
                intent.putExtra("from_page", "cart");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (view.getId() == R.id.btnVerify_Otp) {


            VerifyOtp(edt_verify_otp.getText().toString());

        } else if (view.getId() == R.id.btnSubmit_New_User) {

            // The vendor checks run in screen order, and each one focuses its own field on
            // failure. validateStoreURL and validatePincode start server requests but return
            // before those requests answer.
            if (user_type == 2) { // for vendor

                if (!validateName()) {
                    return;
                }

                if (!validEmail()) {
                    return;
                }

                if (!validateStoreName()) {
                    return;
                }

                if (!validateStoreURL()) {
                    return;
                }

                if (!validateAddress()) {
                    return;
                }

                if (!validatePincode()) {
                    return;
                }

                if (!validatecity()) {
                    return;
                }

                if (!validateState()) {
                    return;
                }

                if (!validateGstPancard()) {
                    return;
                }

                if (!validatepassword()) {
                    return;
                }

                if (!validateConfpassword()) {
                    return;
                }

                // In email mode both values come from the email-flow layout, overriding the email
                // read on the line before.
                email = edt_emailforuser.getText().toString().trim();
                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")) {
                    email = edt_email_email_flow.getText().toString().trim();
                    mobile = edt_mobile_mobile_flow.getText().toString().trim();
                }
                // The password is taken from the confirm box, which validateConfpassword has
                // already matched to the password box.
                password = edt_confirm_password.getText().toString().trim();

                getRegistration(email, mobile, password);

            } else  // except vendor
            {

                // In mobile mode the OTP box must still hold the exact code the server accepted in
                // VerifyOtp before registration proceeds.
                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                    if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                        MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                    } else {
                        if (!validatepassword()) {
                            return;
                        }

                        if (!validateConfpassword()) {
                            return;
                        }

                        if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")) {
                            email = edt_email_email_flow.getText().toString().trim();
                            mobile = edt_mobile_mobile_flow.getText().toString().trim();
                        } else {
                            mobile = edt_mobileno_for_user.getText().toString().trim();
                            email = edt_emailforuser.getText().toString().trim();
                        }

                        password = edt_confirm_password.getText().toString().trim();

                        getRegistration(email, mobile, password);
                    }
                } else {
                    if (!validatepassword()) {
                        return;
                    }

                    if (!validateConfpassword()) {
                        return;
                    }

                    if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")) {
                        email = edt_email_email_flow.getText().toString().trim();
                        mobile = edt_mobile_mobile_flow.getText().toString().trim();
                    } else {
                        mobile = edt_mobileno_for_user.getText().toString().trim();
                        email = edt_emailforuser.getText().toString().trim();
                    }

                    password = edt_confirm_password.getText().toString().trim();

                    getRegistration(email, mobile, password);
                }

            }


        } else if (view.getId() == R.id.txtsetLogin) {


            Intent intent = new Intent(ActivityRegistration.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Fails on an empty or whitespace-only name, shows the error on its input layout and moves
     * focus there.
     */
    boolean validateName() {
        {
            if (edt_name.getText().toString().trim().isEmpty()) {
                input_name.setError("Please enter name!");
                requestFocus(edt_name);
                return false;
            } else {
                input_name.setErrorEnabled(false);
            }

            return true;
        }
    }

    /**
     * The email is optional: an empty box passes, and only non-empty text must match Android's
     * EMAIL_ADDRESS pattern.
     */
    boolean validEmail() {
        if (!edt_emailforuser.getText().toString().trim().isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(edt_emailforuser.getText().toString().trim()).matches()) {
                input_email.setError("Please enter valid email!");
                requestFocus(edt_emailforuser);
                return false;
            }
        }

        input_email.setErrorEnabled(false);

        return true;
    }

    boolean validateStoreName() {
        if (edt_store_name.getText().toString().trim().isEmpty()) {
            input_store_name.setError("Please enter store name!");
            requestFocus(edt_store_name);
            return false;
        } else {
            input_store_name.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Empty text fails at once. Otherwise the preview shows the prefix plus the text with each run
     * of spaces turned into one hyphen, so "my  shop" becomes "my-shop", and the same value is
     * sent for an availability check.
     */
    boolean validateStoreURL() {
        if (edt_store_url.getText().toString().trim().isEmpty()) {
            input_store_url.setError("Please enter store url!");
            requestFocus(edt_store_url);
            return false;
        } else {
            store_url.setText(ConfigApi.STORE_URL + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));
            input_store_url.setErrorEnabled(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CHECK_STORE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {

                                JSONObject obj = new JSONObject(response);
                                int flag = obj.getInt("success");

                                // Remembered for the next call; the submit path sees this result
                                // only on a validation that runs after the reply arrives.
                                storeUrlTaken = flag != 1;
                                if (flag != 1) {
                                    MessageBox.getmessage(ActivityRegistration.this,"Store_url","Cahnge Store Url!");
                                    requestFocus(edt_store_url);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("store_url", ConfigApi.STORE_URL + edt_store_url.getText().toString().trim().replaceAll(" +", "-"));
                    return params;
                }
            };
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest);

        }
        input_pincode.setErrorEnabled(false);
        // The request is asynchronous, so this returns the outcome of an earlier reply; before any
        // reply storeUrlTaken is false and the check passes.
        return !storeUrlTaken;
    }

    boolean validateAddress() {
        if (txtAddress.getText().toString().trim().isEmpty()) {
            input_address.setError("Please enter address!");
            requestFocus(txtAddress);
            return false;
        } else {
            input_address.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true as soon as the box is non-empty. The lookup fills city and state later from the
     * first entry of the reply's data array and clears both on a non-success reply.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PIN_CODE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {

                                JSONObject obj = new JSONObject(response);
                                int flag = obj.getInt("success");

                                if (flag == 1) {

                                    // The data value is read as a string and parsed again into an
                                    // array; only element 0 is used.
                                    JSONArray js_data = new JSONArray(obj.getString("data"));
                                    JSONObject data = new JSONObject(js_data.get(0).toString());

                                    edt_city.setText(data.getString("city").trim());
                                    edt_State.setText(data.getString("state").trim());

                                } else {
                                    // Clearing city and state makes validatecity fail on submit
                                    // until the user types them in.
                                    edt_city.setText("");
                                    edt_State.setText("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest);

        }
        input_pincode.setErrorEnabled(false);
        return true;
    }

    boolean validatecity() {
        if (edt_city.getText().toString().trim().isEmpty()) {
            input_city.setError("Please enter city!");
            requestFocus(edt_city);
            return false;
        } else {
            input_city.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateState() {
        if (edt_State.getText().toString().trim().isEmpty()) {
            input_state.setError("Please enter state!");
            requestFocus(edt_State);
            return false;
        } else {
            input_state.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateGstPancard() {
        if (edt_gst_pan.getText().toString().trim().isEmpty()) {
            input_gst_pan.setError("Please enter GST / Pancard!");
            requestFocus(edt_gst_pan);
            return false;
        } else {
            input_gst_pan.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Chooses the layout set for the login system: mobile mode shows the mobile flow with an email
     * box, email mode shows the email flow with a mobile box. It then looks up the resend views
     * and wires the resend link.
     */
    void init() {

        if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {

            email_flow.setVisibility(View.GONE);

            mobile_flow.setVisibility(View.VISIBLE);

            input_mobile.setVisibility(View.GONE);
            input_email.setVisibility(View.VISIBLE);

        } else {

            mobile_flow.setVisibility(View.GONE);
            email_flow.setVisibility(View.VISIBLE);

            input_email.setVisibility(View.GONE);
            input_mobile.setVisibility(View.VISIBLE);
        }

        lay_resend_otp = findViewById(R.id.lay_resend_otp);
        txt_timer = findViewById(R.id.txt_timer);
        txt_resend = findViewById(R.id.txt_resend);

        // Resending repeats the whole first step, including the number check, so in mobile mode
        // ApiCheckMobileNo sends a fresh OTP and restarts the 30-second timer.
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validateMobileNO()) {
                    return;
                }
                mobile = edt_mobileno_for_user.getText().toString().trim();
                ApiCheckMobileNo(mobile);
            }
        });
    }

    /**
     * Only emptiness and length are checked. The length test uses the untrimmed text, so "98765"
     * fails and any 10 or more characters pass.
     */
    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Mobile No!");
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid Mobile No!");
            return false;
        }

        return true;
    }

    /**
     * Reads the email-flow box and rejects empty text or text that Constant.isValidEmail refuses.
     */
    private boolean validateEmail() {
        String email = edt_email_email_flow.getText().toString().trim();

        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            MessageBox.getmessage(mContext, "ForgotPassword", "Please enter valid email!");
            return false;
        }

        return true;
    }

    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Password!");
            return false;
        }

        return true;
    }

    /**
     * The comparison uses the untrimmed texts, so "abc " and "abc" do not match even though both
     * boxes pass the emptiness checks.
     */
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter confirm Password!");
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid confirm Password!");
            return false;
        }

        return true;
    }

    /**
     * Posts to the vendor or the user endpoint depending on user_type. On success it logs in with
     * the mobile number in mobile mode and with the email otherwise, using the same password, so
     * the account opens without a second entry.
     */
    void getRegistration(final String email, final String mobile, final String password) {

        animationView.setVisibility(View.VISIBLE);
        String url = "";
        if (user_type == 2) {

            url = ConfigApi.API_APP_VENDOR_REGISTER;

        } else {
            url = ConfigApi.API_APP_REGISTER;

        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce_123", "" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int flag = obj.getInt("success");

                            if (flag == 1) {
                                animationView.setVisibility(View.GONE);
                                JSONObject data_object = obj.getJSONObject("data");

                                MessageBox.getmessage(mContext, "Registration", "Registration Successfully..!");

                                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                                    loginApi(mobile, password);
                                } else {
                                    loginApi(email, password);
                                }

                            } else {
                                animationView.setVisibility(View.GONE);
                                MessageBox.getmessage(mContext, "Registration", "Please enter valid credential..!");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Every registration carries the stored token and device "1"; the vendor fields
                // are added only for user_type 2.
                params.put("token", shared.getToken());
                params.put("device", "1");
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);

                if (user_type == 2) {
                    params.put("fname", edt_name.getText().toString().trim());
                    params.put("store_name", edt_store_name.getText().toString().trim());
                    params.put("store_url", edt_store_url.getText().toString().trim());
                    params.put("address", txtAddress.getText().toString().trim());
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    params.put("city", edt_city.getText().toString().trim());
                    params.put("state", edt_State.getText().toString().trim());
                    params.put("gst_no", edt_gst_pan.getText().toString().trim());
                }
                // An unticked referral box sends an empty ref_code even when the code field still
                // holds text.
                if (chkSelectRef.isChecked()) {
                    params.put("ref_code", edtCode.getText().toString().trim());
                } else {
                    params.put("ref_code", "");
                }

                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Logs in with the given username, which is a mobile number or an email, and the password. On
     * success it copies the profile into Shared, marks the session logged in and not skipped, and
     * opens the cart or the dashboard depending on the cart flag.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int flag = obj.getInt("success");

                            // Read before the success flag, so a reply without count throws here
                            // and nothing else runs, including the failure message.
                            shared.setCartTotalValue(obj.getString("count"));

                            if (flag == 1) {


                                JSONObject data_object = obj.getJSONObject("data");

                                shared.setUserID(data_object.getString("id"));
                                shared.setRole(data_object.getString("role"));
                                shared.setFname(data_object.getString("fname"));
                                shared.setLname(data_object.getString("lname"));
                                shared.setMobile(data_object.getString("mobile"));
                                shared.setKeyEmail(data_object.getString("email"));
                                shared.setKeyUsername(data_object.getString("user_name"));
                                // The stored address changes only when the reply has a non-empty
                                // address, so an earlier value is otherwise kept.
                                if (data_object.has("address")) {
                                    if (!data_object.getString("address").isEmpty()) {
                                        shared.setProfileAddr(data_object.getString("address"));
                                    }
                                }


                                // Keeps whichever identifier was used to log in, mobile or email.
                                shared.setQrPostMobile(usernameformanuallogin);

                                shared.setlogin(true);
                                shared.setSkip(false);


                                shared.setIscart(data_object.getBoolean("cart"));

                                if (data_object.has("code")) {
                                    if (data_object.getString("code") != null) {
                                        shared.setCode(data_object.getString("code"));
                                    }
                                }

                                if (data_object.has("wallet_balance")) {
                                    shared.setBalance(data_object.getString("wallet_balance"));
                                }


                                // The cart destination keeps the back stack above an existing cart
                                // with CLEAR_TOP. The dashboard uses CLEAR_TASK, which removes
                                // every earlier screen including this one.
                                if (shared.iscart()) {
                                    Intent intent = new Intent(ActivityRegistration.this, ShoppingCartActivity.class);
                                    intent.putExtra("isFlagBackMaintain", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent(ActivityRegistration.this, DashboardActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                }

                                MessageBox.getmessage(mContext, "Login", "Login Successfully..");

                            } else {
                                MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", shared.getToken());
                params.put("device", "1");

                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * One watcher class serves both the pincode and store URL fields; the stored view's id selects
     * which validator runs after each edit.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edt_Pincode:
                    validatePincode();
                    break;
                case R.id.edt_store_url:
                    validateStoreURL();
                    break;
            }
        }
    }
}
