/*
 * Handles the forgot-password screen: based on the login mode saved in Shared, it shows either the
 * mobile number field or the email field, checks the value, and posts it to the forgot-password
 * API. In mobile mode a successful reply leads to the OTP verification screen; in email mode the
 * user is told to check their mail and the screen closes after five seconds. The user id returned
 * by the server is saved in Shared for the next step. Views are bound by ButterKnife in onCreate
 * before any listener is set.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Shared shared;
    /**
     * Bound fields are package-private so the generated ForgetPasswordActivity_ViewBinding can
     * assign them directly.
     */
    @BindView(R.id.edt_mobile_no_forgat)
    EditText edt_mobile_no_forgat;

    @BindView(R.id.edt_email_forgat)
    EditText edt_email_forgat;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    /**
     * Timeout in milliseconds for each attempt, used together with Volley's default retry count
     * and backoff.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_password);
        mContext=this;
        shared= new Shared(mContext);
        // Must run after setContentView and before the listeners below, because it fills the
        // @BindView fields from the inflated layout.
        ButterKnife.bind(this);
        btnSubmit.setOnClickListener(this);
        imglogobook.setOnClickListener(this);
        // Login mode "0" means mobile; any other value shows the email field.
        if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
            edt_email_forgat.setVisibility(View.GONE);
            edt_mobile_no_forgat.setVisibility(View.VISIBLE);
        } else {
            edt_mobile_no_forgat.setVisibility(View.GONE);
            edt_email_forgat.setVisibility(View.VISIBLE);
        }
        checkPermission();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Mode "0" checks the mobile number and "1" checks the email; any other mode skips
            // checks and sends the mobile field's text.
            if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                if (!validateMobileNO()) {
                    return;
                }
            }else if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")) {
                if (!validateEmail()) {
                    return;
                }
            }
            String mobile = edt_mobile_no_forgat.getText().toString();
            // The email, when used, is still sent under the "mobile" parameter name by
            // ForgotPassword.
            ForgotPassword(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")? edt_email_forgat.getText().toString() : mobile);
        }
        else if(v.getId()==R.id.imglogobook)
        {
            onBackPressed();
        }
    }



    boolean validateMobileNO ()
    {
        // Empty or blank input is rejected first; the length check then uses the untrimmed text,
        // so it needs at least 10 characters, for example "98765" (5) fails and "9876543210" (10)
        // passes.
        if(edt_mobile_no_forgat.getText().toString().trim().isEmpty())
        {
            MessageBox.getmessage(mContext,"ForgotPassword","Please enter Mobile No!");
            return  false;
        }else if(edt_mobile_no_forgat.getText().toString().length()<=9)
        {
            MessageBox.getmessage(mContext,"ForgotPassword","Please enter valid Mobile No!");
            return  false;
        }else
        {
            return true;
        }
    }


    private boolean validateEmail() {

        String email = edt_email_forgat.getText().toString().trim();
        // Fails on an empty trimmed email or one that Constant.isValidEmail rejects.
        if (email.isEmpty() || !Constant.isValidEmail(email)) {
            MessageBox.getmessage(mContext,"ForgotPassword","Please enter valid email!");
            return false;
        }

        return true;
    }


    /**
     * sends the mobile no or email to the server to reset the password;
     * mobile logins continue to otp verification
     * **/
    void ForgotPassword( String mobile)
    {

        StringRequest reqForgot = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_FORGOT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    // "data" and "msg" are read before checking success, so a reply without them
                    // ends in the generic error message even when success is 0.
                    JSONObject data = jObj.getJSONObject("data");
                    String msg = data.getString("msg");


                    if (success == 1) {

                        // The returned user id is saved for the verification step that follows.
                        shared.setUserID(data.getString("user_id"));

                        if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                            MessageBox.getmessage(mContext, "ForgotPassword", "Otp send successfully...");

                            Intent intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordVerficationActivity.class);
                            intent.putExtra("mobile", mobile);
                            // An empty "otp" extra is passed on to the verification screen.
                            intent.putExtra("otp", "");
                            startActivity(intent);
                        } else {
                            MessageBox.getmessage(mContext, "ForgotPassword", "Please check your mail for new password...");
                            // Waits 5000 ms so the message can be read, then closes the screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 5000);
                        }
                    } else {
                        // On failure the server's own message is shown.
                        MessageBox.getmessage(mContext, "ForgotPassword", "" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageBox.getmessage(mContext,"ForgotPassword","Something went wrong..!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                MessageBox.getmessage(mContext,"ForgotPassword","Something went wrong..!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                return params;
            }
        };
        reqForgot.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(reqForgot);
    }
    /**
     * this function has the server send the otp, and gets its sender_id
     * */
    void SendOtp( String mobile)
    {

        StringRequest reqOtp = new StringRequest(Request.Method.POST,
                ConfigApi.API_APP_SEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");

                    if (success == 1) {

                            JSONObject data = jObj.getJSONObject("data");
                            // Saves the "sender" value from the reply before opening the
                            // verification screen.
                            shared.setSenderID(data.getString("sender"));

                            Intent intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordVerficationActivity.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("otp", "");
                            startActivity(intent);
                    } else {
                        MessageBox.getmessage(mContext,"ForgotPassword","Something went wrong..!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error here is only logged, with no message to the user.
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
        // Uses the same long-timeout policy as the forgot-password request.
        reqOtp.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(reqOtp);
    }

    void checkPermission() {

    }

}
