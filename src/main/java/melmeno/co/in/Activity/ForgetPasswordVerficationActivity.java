/*
 * Resets a forgotten password in two requests tied to one mobile number taken from the launching
 * intent. On creation it asks the server for an OTP unless the intent already carries a non-empty
 * "otp" extra, and the resend link repeats that request. Submit checks the three fields locally,
 * then posts the typed OTP, the new password, the mobile number and the user id kept in Shared. A
 * success reply opens MainActivity and closes this screen; other replies show the server's
 * message. Both requests share one retry policy and go through the app-wide Volley queue.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.MainActivity;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * Second step of the mobile-number password reset: sends the OTP (unless ForgetPasswordActivity
 * passed one), then sends the typed OTP with the new password for the user id that app_forgot_pw
 * stored in Shared; the server checks the OTP. Then returns to login.
 */
public class ForgetPasswordVerficationActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Shared shared;
    private EditText edt_verify_otp, edt_password, edt_confirm_password;
    private LottieAnimationView animationView;
    private String mobile, otpapi;
    /**
     * Timeout per attempt in milliseconds (100 s); DefaultRetryPolicy keeps Volley's default retry
     * count and backoff multiplier, and both requests here use this one policy.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_verfication);
        mContext = this;
        shared = new Shared(mContext);
        // Both extras may be absent: then mobile is null and the label below reads "+91 null", and
        // a null otpapi triggers the automatic send.
        mobile = getIntent().getStringExtra("mobile");
        otpapi = getIntent().getStringExtra("otp");

        animationView = findViewById(R.id.animationView);
        // KeyPath "**" matches every layer of the animation, so the whole loader is tinted with
        // colorPrimary; getValue builds a new filter each time Lottie asks for a frame's value.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        TextView txtMobile = findViewById(R.id.txtMobile);
        txtMobile.setText("OTP is sent to +91 " + mobile);
        edt_verify_otp = findViewById(R.id.edt_verify_otp);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        ImageView imglogobook = findViewById(R.id.imglogobook);
        TextView txt_resend = findViewById(R.id.txt_resend);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        imglogobook.setOnClickListener(this);
        txt_resend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Only whether an OTP was passed matters here; its value is never compared with what the
        // user types, since the typed OTP is posted in ChangePassword.
        if (otpapi == null || otpapi.isEmpty()) {
            SendOtp();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and the first failure shows its message and stops, so each tap shows
        // at most one dialog.
        if (v.getId() == R.id.btnSubmit) {
            // The OTP is only checked to be non-blank; its length and digits are left to the
            // server.
            if (edt_verify_otp.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(mContext, "ForgotPassword", "OTP is invalid!");
            } else if (edt_password.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(mContext, "ForgotPassword", "Please enter Password!");
            } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
                MessageBox.getmessage(mContext, "ForgotPassword", "Please enter valid confirm Password!");
            } else {
                // The untrimmed password is what gets sent.
                ChangePassword(edt_password.getText().toString());
            }
        } else if (v.getId() == R.id.txt_resend) {
            // Each tap queues a new OTP request; nothing here limits repeats.
            SendOtp();
        } else if (v.getId() == R.id.imglogobook) {
            onBackPressed();
        }
    }

    /** Has the server send a fresh OTP to the mobile number (the reply carries its sender id). */
    void SendOtp() {
        StringRequest reqOtp = new StringRequest(Request.Method.POST, ConfigApi.API_APP_SEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing or non-integer "success" throws JSONException, which is only
                    // printed, so the user sees neither toast nor message.
                    if (jObj.getInt("success") == 1) {
                        JSONObject data = jObj.getJSONObject("data");
                        // Every successful send overwrites the sender id held in Shared.
                        shared.setSenderID(data.getString("sender"));
                        Toast.makeText(mContext, "OTP Send..!", Toast.LENGTH_SHORT).show();
                    } else {
                        MessageBox.getmessage(mContext, "ForgotPassword", "Something went wrong..!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the user gets no feedback and can tap resend.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                return params;
            }
        };
        reqOtp.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(reqOtp);
    }

    /**
     * The password is captured when this is called, but the OTP field and the user id are read in
     * getParams when Volley builds the request body.
     */
    void ChangePassword(final String password) {
        // Progress indicator; it is hidden first thing in both the response and error paths, so a
        // malformed reply cannot leave it showing.
        animationView.setVisibility(View.VISIBLE);
        StringRequest reqChange = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CHANGE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                animationView.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getInt("success") == 1) {
                        Toast.makeText(mContext, "Password changed successfully..", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ForgetPasswordVerficationActivity.this, MainActivity.class);
                        // CLEAR_TOP removes activities above an existing MainActivity in the task,
                        // and finish() drops this screen, so back does not return to the reset
                        // flow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // The failure text comes from data.msg; if that path is missing, the
                        // JSONException is printed and no message appears.
                        MessageBox.getmessage(mContext, "ForgotPassword", jObj.getJSONObject("data").getString("msg"));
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
                Map<String, String> params = new HashMap<String, String>();
                // The account is named by the user id stored in Shared before this screen opened,
                // alongside the mobile number from the intent.
                params.put("user_id", shared.getUserID());
                params.put("mobile", mobile);
                params.put("otp", edt_verify_otp.getText().toString().trim());
                params.put("password", password);
                return params;
            }
        };
        reqChange.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(reqChange);
    }
}
