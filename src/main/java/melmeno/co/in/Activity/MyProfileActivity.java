/*
 * Shows an editable profile or address form, saves it for a logged-in user, and otherwise first
 * registers the user through an OTP check. onCreate binds the views and calls reference(), which
 * picks the mobile or email layout from a Shared flag, attaches a MyTextWatcher to each field so
 * that every edit re-runs that field's validator, and prefills the form from Shared or from intent
 * extras. Submit validates the fields in a fixed order, copies them into member strings, then
 * calls getUserUpdateAddress, or checkRegistration when logged out, which chains SendOtp,
 * VerifyOtpDialog, getRegistration, loginApi and finally getUserUpdateAddress. Every server call
 * is a Volley POST whose getParams reads the member fields and Shared values when the request goes
 * out.
 */
package melmeno.co.in.Activity;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Pojo.PincodeAreaModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Constant;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * The activity is itself the click listener for the Submit, Send OTP and Verify OTP buttons, and
 * onClick tells them apart by view id.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Shared shared;
    private ImageView imglogobook;
    private TextView txtaccount;
    private TextView txtchangeAddressType;
    private Context context;
    private EditText edt_firstname;
    private TextInputLayout input_fname;
    private EditText edt_lastname;
    private TextInputLayout input_lname;
    private EditText edt_emailforuser;
    private TextInputLayout input_email;
    private EditText edt_mobileno_for_user;
    private TextInputLayout input_mobile;
    private EditText edt_password;
    private TextInputLayout input_password;
    private EditText edt_confirm_password;
    private TextInputLayout input_conf_password;
    private ProgressBar progressBar;
    /**
     * Set only in address-edit mode, from the "id" extra. When it is non-null,
     * getUserUpdateAddress posts to the address endpoint and adds this id. When it is null, it
     * posts to the profile endpoint.
     */
    private String ID;
    /**
     * Holds the "updateAddtress" extra. Only the value "AddressEdit" switches the form into
     * address-edit mode.
     */
    private String AddressEdit = null;
    private EditText txtAddress;
    private EditText edt_city;
    private TextInputLayout input_city;
    private EditText edt_State;
    private TextInputLayout input_state;
    private EditText edt_Pincode;
    private TextInputLayout input_pincode;
    private Button btnSubmit_New_User;
    private EditText edt_company_name;
    private TextInputLayout input_company_name;
    private EditText edt_drug_licence;
    private RelativeLayout activity_register_user;
    /**
     * Form values copied from the fields on Submit, or from extras in address-edit mode. The
     * Volley getParams overrides read them when the request is sent, so they must be filled before
     * getUserUpdateAddress or checkRegistration is called. An absent extra leaves null here.
     */
    private String fname = "";
    private String lname = "";
    private String address = "";
    private String email = "";
    private String mobile = "";
    private String city = "";
    private String pincode = "";
    private String state = "";
    private String gst = "";
    private String company_name = "";public static String add_latitude = "";
    public static String add_longitude = "";

    private AppCompatSpinner area;
    /**
     * Timeout for the requests in this screen: 100000 ms, which is 100 seconds per attempt,
     * combined with Volley's default retry count and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private String from = "";
    /**
     * Request code compared in onActivityResult. The map screen itself is opened through
     * mapLauncher, which does not use request codes.
     */
    int LAUNCH_SECOND_ACTIVITY = 1;
    private LinearLayout open_map;
    private LinearLayout lay_area,lay_gst_on_off;
    /**
     * Area name sent as "area". In address-edit mode it starts as the "area" extra. It preselects
     * the spinner once areas load, and on submit it is replaced by the spinner's choice when a
     * real area is picked.
     */
    private String str_area = "";
    /**
     * Backing list for the area spinner. After each load, index 0 is the "Choose Area" placeholder
     * added by getPincodeArea, so real areas start at index 1.
     */
    ArrayList<PincodeAreaModelClass> pincodeAreaModelClasses = new ArrayList<>();
    /**
     * The OTP dialog built by VerifyOtpDialog, kept as a field so that its cancel button can
     * dismiss it.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private String device_ID,user_name;
    private EditText edt_username;
    private TextInputLayout input_username;
    /**
     * These annotated views are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
@BindView(R.id.edt_gst)
    EditText edtGst;
@BindView(R.id.input_gst)
    TextInputLayout inputGst;
@BindView(R.id.spin_kit)
    SpinKitView spinKit;
@BindView(R.id.mobile_flow)
    LinearLayout mobile_flow;
@BindView(R.id.input_email_email_flow)
    TextInputLayout input_email_email_flow;
@BindView(R.id.input_mobile_email_flow)
    TextInputLayout input_mobile_email_flow;
@BindView(R.id.edt_emailforuser_email_flow)
    EditText edt_emailforuser_email_flow;
@BindView(R.id.edt_mobileno_for_user_email_flow)
    EditText edt_mobileno_for_user_email_flow;
    @BindView(R.id.email_flow)
    LinearLayout email_flow;
    @BindView(R.id.lay_resend_otp)
    LinearLayout lay_resend_otp;
    @BindView(R.id.btnSubmit_Otp)
    Button btnSubmit_Otp;
    @BindView(R.id.btnVerify_Otp)
    Button btnVerify_Otp;
    @BindView(R.id.txt_resend)
    TextView txt_resend;
    @BindView(R.id.txt_timer)
    TextView txt_timer;
    @BindView(R.id.edt_verify_otp)
    EditText edt_verify_otp;
    @BindView(R.id.mainLnrValueOtp)
    LinearLayout mainLnrValueOtp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run after setContentView so the annotated fields can find their
        // views. reference() uses several of them directly, such as edt_emailforuser_email_flow
        // and btnSubmit_Otp.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);


        animationView = findViewById(R.id.animationView);
        // The "**" key path matches every layer of the animation, so the whole loading animation
        // is tinted with colorAccent. SRC_ATOP keeps each layer's shape and replaces only its
        // colour.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            }
        });
        // Only a non-null extra is stored, so from stays "" when the caller passes none.
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }

        reference();

    }

    void reference() {
// A flag of "1" shows the email layout, where email is required and mobile is optional. Any other
// value shows the mobile layout, where mobile is required and a changed number needs an OTP.
if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1")){
    mobile_flow.setVisibility(View.GONE);
    email_flow.setVisibility(View.VISIBLE);

}else {
    email_flow.setVisibility(View.GONE);
    mobile_flow.setVisibility(View.VISIBLE);
}
        toolbar = findViewById(R.id.toolbar);
        open_map = findViewById(R.id.open_map);
        if (shared.getDEL_BOY_GEO_LOCATION().equalsIgnoreCase("1")) {
            open_map.setVisibility(View.GONE);
        } else {
            open_map.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.progressBar);
        imglogobook = findViewById(R.id.imglogobook);

        txtchangeAddressType = findViewById(R.id.txtchangeAddressType);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        input_fname = findViewById(R.id.input_fname);
        input_lname = findViewById(R.id.input_lname);
        input_email = findViewById(R.id.input_email);
        input_mobile = findViewById(R.id.input_mobile);
        input_password = findViewById(R.id.input_password);
        input_conf_password = findViewById(R.id.input_conf_password);
        input_city = findViewById(R.id.input_city);
        input_state = findViewById(R.id.input_state);
        input_pincode = findViewById(R.id.input_pincode);
        area = findViewById(R.id.area);
        input_username = findViewById(R.id.input_username);
        edt_firstname = findViewById(R.id.edt_firstname);
        // Each watcher is keyed by its TextInputLayout, not by the EditText. MyTextWatcher
        // switches on that layout's id to choose a validator, so a new field needs both a watcher
        // here and a matching case there.
        edt_firstname.addTextChangedListener(new MyTextWatcher(input_fname));
        edt_username = findViewById(R.id.edt_username);
        edt_username.addTextChangedListener(new MyTextWatcher(input_username));
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_lastname.addTextChangedListener(new MyTextWatcher(input_lname));
        edt_emailforuser = findViewById(R.id.edt_emailforuser);
        edt_emailforuser.addTextChangedListener(new MyTextWatcher(input_email));
        edt_emailforuser_email_flow.addTextChangedListener(new MyTextWatcher(input_email_email_flow));
        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_mobileno_for_user.addTextChangedListener(new MyTextWatcher(input_mobile));
        edt_mobileno_for_user_email_flow.addTextChangedListener(new MyTextWatcher(input_mobile_email_flow));
        edt_verify_otp =findViewById(R.id.edt_verify_otp);
        txtAddress = findViewById(R.id.txtAddress);
        edt_city = findViewById(R.id.edt_city);
        edt_city.addTextChangedListener(new MyTextWatcher(input_city));
        edt_State = findViewById(R.id.edt_State);
        edt_State.addTextChangedListener(new MyTextWatcher(input_state));
        edt_Pincode = findViewById(R.id.edt_Pincode);
        edt_Pincode.addTextChangedListener(new MyTextWatcher(input_pincode));
        txtaccount = findViewById(R.id.txtaccount);
        edt_password = findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(new MyTextWatcher(input_password));
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        edt_confirm_password.addTextChangedListener(new MyTextWatcher(input_conf_password));
        btnSubmit_New_User = findViewById(R.id.btnSubmit_New_User);
        lay_area = findViewById(R.id.lay_area);
        lay_gst_on_off = findViewById(R.id.lay_gst_on_off);
        edt_company_name = findViewById(R.id.edt_company_name);

        // The area row appears only when the area flag is "1". getUserUpdateAddress reads the
        // spinner only while this row is visible.
        if (shared.getAREA_PINCODE_ON_OFF().equalsIgnoreCase("1")) {
            lay_area.setVisibility(View.VISIBLE);
        }

        // When the GST flag is "1" the GST row is hidden, but edtGst is still read and sent as
        // "gst" on submit.
        if (shared.getGST_ON_OFF().equalsIgnoreCase("1")) {
            lay_gst_on_off.setVisibility(View.GONE);
        }

        btnSubmit_New_User.setOnClickListener(this);
        btnSubmit_Otp.setOnClickListener(this);
        btnVerify_Otp.setOnClickListener(this);
        // Resend first requires a valid mobile number, then goes through ApiCheckMobileNo. In the
        // mobile flow, a successful reply sends a new OTP and restarts the 30 second countdown.
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateMobileNO()) {
                    return;
                }
                ApiCheckMobileNo(edt_mobileno_for_user.getText().toString().trim());
            }
        });
        // The watchers are already attached, so each setText here runs its validator. An empty
        // stored first name shows its error at once. A stored mobile equal to Shared's keeps Send
        // OTP hidden. A stored pincode of six or more characters posts a city and state lookup.
        edt_firstname.setText(shared.getFname());
        edt_lastname.setText(shared.getLname());
        if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")){
            edt_emailforuser.setText(shared.getKeyEmail());
            edt_mobileno_for_user.setText(shared.getMobile());
        }else {
            edt_emailforuser_email_flow.setText(shared.getKeyEmail());
            edt_mobileno_for_user_email_flow.setText(shared.getMobile());
        }

        txtAddress.setText(shared.getProfileAddress());
        edt_Pincode.setText(shared.getProfilePincode());
        edt_State.setText(shared.getProfileState());
        edt_city.setText(shared.getProfileCity());
        device_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();

        // In address-edit mode the extras overwrite the prefilled values. Because the watchers
        // fire, in the mobile flow a passed mobile that differs from the stored one shows Send OTP
        // and disables Submit, exactly as typing it would.
        AddressEdit = getIntent().getStringExtra("updateAddtress");
        if (AddressEdit != null) {
            if (AddressEdit.matches("AddressEdit")) {
                ID = getIntent().getStringExtra("id");
                fname = getIntent().getStringExtra("fname");
                lname = getIntent().getStringExtra("lname");
                address = getIntent().getStringExtra("address");
                city = getIntent().getStringExtra("city");
                state = getIntent().getStringExtra("state");
                pincode = getIntent().getStringExtra("pincode");
                mobile = getIntent().getStringExtra("mobile");
                str_area = getIntent().getStringExtra("area");
                company_name = getIntent().getStringExtra("company_name");
                gst = getIntent().getStringExtra("gst");
                edt_firstname.setText(fname);
                edt_lastname.setText(lname);
                edt_emailforuser.setText(shared.getKeyEmail());
                edt_mobileno_for_user.setText(mobile);
                txtAddress.setText(address);
                edt_city.setText(city);
                edt_State.setText(state);
                edt_Pincode.setText(pincode);
                edtGst.setText(gst);
                edt_company_name.setText(company_name);
                btnSubmit_New_User.setText("Update");
                txtchangeAddressType.setText("Update Address");
            } else {
                btnSubmit_New_User.setText("Submit");
                txtchangeAddressType.setText("My Profile");
            }
        } else {
            btnSubmit_New_User.setText("Submit");
            txtchangeAddressType.setText("My Profile");
        }

        // Loads the areas for the pincode now in the field. Prefill may already have queued the
        // same request through validatePincode, but each reply rebuilds the spinner list from
        // scratch.
        if (shared.getAREA_PINCODE_ON_OFF().equalsIgnoreCase("1")) {
            getPincodeArea();
        }
        // registerForActivityResult must be called while the activity is being created. That holds
        // because reference() runs from onCreate. The launcher is captured by the open_map
        // listener below.
        ActivityResultLauncher<Intent> mapLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are no request codes
                            Intent data = result.getData();
                        }
                    }
                });


        // Opens MapActivity through mapLauncher, and its result goes to the callback registered
        // above.
        open_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MyProfileActivity.this, MapActivity.class);

                mapLauncher.launch(myIntent);
            }
        });
    }

    public void openSomeActivityForResult() {
    }


    /**
     * Handles results from screens started with request code LAUNCH_SECOND_ACTIVITY, and reads the
     * "result" extra only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
            }
        }
    }


    /**
     * The required-field validators share one pattern. If the trimmed text is empty, they set the
     * layout's error and move focus to the field. Otherwise they remove the error row with
     * setErrorEnabled(false). They run on every edit through MyTextWatcher, and again on Submit.
     */
    boolean validateFName() {
        if (edt_firstname.getText().toString().trim().isEmpty()) {
            input_fname.setError("Please enter first name!");

            requestFocus(edt_firstname);
            return false;
        } else {
            input_fname.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateLName() {
        if (edt_lastname.getText().toString().trim().isEmpty()) {
            input_lname.setError("Please enter last name!");

            requestFocus(edt_lastname);
            return false;
        } else {
            input_lname.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Same rule for the username field. It is reached only through its watcher, never from Submit.
     */
    boolean validateUsetname() {
        if (edt_username.getText().toString().trim().isEmpty()) {
            input_username.setError("Please enter last name!");

            requestFocus(edt_username);
            return false;
        } else {
            input_username.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Checks the email field of whichever layout is active. In the mobile flow (flag "0"), an
     * empty email passes and only a non-empty malformed one fails. For any other flag value, the
     * email-flow field must be non-empty and pass Constant.isValidEmail.
     */
    private boolean validateEmail() {

String strEmail=edt_emailforuser.getText().toString().trim();
if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
    // In the mobile flow the email is optional
    if (strEmail.isEmpty()) {
        input_email.setErrorEnabled(false);
    } else if (!Constant.isValidEmail(strEmail)) {
        input_email.setError("Please enter valid email!");
        requestFocus(edt_emailforuser);
        return false;
    } else {
        input_email.setErrorEnabled(false);
    }
}else {
    String strEmailNotNull=edt_emailforuser_email_flow.getText().toString().trim();
    if(strEmailNotNull.isEmpty() || !Constant.isValidEmail(strEmailNotNull)){
        input_email_email_flow.setError("Please enter valid email!");
        requestFocus(edt_emailforuser_email_flow);
        return false;
    }else {
        input_email_email_flow.setErrorEnabled(false);
    }
}

        return true;
    }

    /**
     * Emptiness is checked on the trimmed text, but the length rule counts the raw text. For
     * example, "987654321" (nine characters) fails with the valid-number error, while "9876543210"
     * (ten) passes. No upper limit or digit check is applied here.
     */
    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            input_mobile.setError("Please enter Mobile No!");

            requestFocus(edt_mobileno_for_user);
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            input_mobile.setError("Please enter valid Mobile No!");

            requestFocus(edt_mobileno_for_user);
            return false;
        } else {
            input_mobile.setErrorEnabled(false);
        }

        return true;
    }boolean validateMobileNOEmailFlow() {
        if (edt_mobileno_for_user_email_flow.getText().toString().trim().isEmpty()) {
            return true;
        } else if (edt_mobileno_for_user_email_flow.getText().toString().length() <= 9) {
            input_mobile_email_flow.setError("Please enter valid Mobile No!");

            requestFocus(edt_mobileno_for_user_email_flow);
            return false;
        } else {
            input_mobile_email_flow.setErrorEnabled(false);
        }

        return true;
    }

    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            input_password.setError("Please enter Password!");

            requestFocus(edt_password);
            return false;
        } else {
            input_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Compares the raw, untrimmed text of both password fields exactly, and moves focus to the
     * layout rather than the EditText. For registration, getRegistration receives the trimmed
     * confirm-password text.
     */
    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            input_conf_password.setError("Please enter confirm Password!");

            requestFocus(input_conf_password);
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            input_conf_password.setError("Please enter valid Password!");

            requestFocus(input_conf_password);
            return false;
        } else {
            input_conf_password.setErrorEnabled(false);
        }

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

    /**
     * Besides validating, a pincode of six or more characters immediately posts a lookup to
     * API_APP_PIN_CODE and, with the area flag on, reloads the area list. This runs on every edit
     * and on Submit, so each qualifying keystroke queues requests. For example, "56001" fails with
     * the six-digit error, while "560001" returns true at once as the lookup runs in the
     * background.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");

            requestFocus(edt_Pincode);
            return false;
        } else if (edt_Pincode.getText().toString().length() < 6) {
            input_pincode.setError("Please enter valid 6 digit pincode!");

            requestFocus(edt_Pincode);
            return false;
        } else {
            // Looks up city and state for the entered pincode
            String url = ConfigApi.API_APP_PIN_CODE;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            VolleyLog.d("Card", "BannerCard: " + response);
                            try {
                                JSONObject parent = new JSONObject(response);
                                int success = parent.getInt("success");
                                // On success, the first element of the "data" array supplies city
                                // and state. Any other success value clears both fields, and their
                                // attached watchers then show the required-field errors.
                                if (success == 1) {
                                    JSONArray jsonArray = new JSONArray(parent.getString("data"));
                                    JSONObject group = new JSONObject(jsonArray.get(0).toString());
                                    edt_city.setText(group.getString("city").trim());
                                    edt_State.setText(group.getString("state").trim());

                                } else {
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
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The pincode is read when Volley sends the request, so it reflects the
                    // field's text at dispatch time.
                    params.put("pin_code", edt_Pincode.getText().toString().trim());

                    return params;
                }

            };
            postRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(postRequest);
            // The method returns true before the lookup replies, so Submit goes on with whatever
            // city and state the fields hold at that moment.
            input_pincode.setErrorEnabled(false);

            if (shared.getAREA_PINCODE_ON_OFF().equalsIgnoreCase("1")) {
                getPincodeArea();
            }


        }

        return true;
    }

    /**
     * Only when the view actually takes focus is the keyboard forced visible for this window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Submit validates first name, last name, email, then the mobile rule for the active flow.
        // It stops at the first failure, so only that field gets focus and its error.
        if (v.getId() == R.id.btnSubmit_New_User) {
            if (!validateFName()) {
                return;
            }
            if (!validateLName()) {
                return;
            }
            if (!validateEmail()) {
                return;
            }

            if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0") && !validateMobileNO()) {
                return;
            }
            if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("1") && !validateMobileNOEmailFlow()) {
                return;
            }

            // The address is compared untrimmed, so text of only spaces passes. For a non-empty
            // address, pincode, city and state are validated next, and the pincode check queues
            // its lookup again.
            if (txtAddress.getText().toString().contentEquals("")) {
                MessageBox.getmessage(context, "My Account", "Please enter Address!");
            }
            else {
                if (!validatePincode()) {
                    return;
                }

                if (!validatecity()) {
                    return;
                }

                if (!validateState()) {
                    return;
                }
                // The member fields are filled only after every check passes. The request builders
                // read them later, so they hold this submitted snapshot.
                fname = edt_firstname.getText().toString().trim();
                lname = edt_lastname.getText().toString().trim();


                // Email and mobile come from the layout that is visible for the current flow.
                if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                    email = edt_emailforuser.getText().toString().trim();
                    mobile = edt_mobileno_for_user.getText().toString().trim();
                }else {
                    email = edt_emailforuser_email_flow.getText().toString().trim();
                    mobile = edt_mobileno_for_user_email_flow.getText().toString().trim();
                }

                company_name = edt_company_name.getText().toString().trim();
                gst = edtGst.getText().toString().trim();

                address = txtAddress.getText().toString();
                city = edt_city.getText().toString().trim();
                state = edt_State.getText().toString().trim();
                pincode = edt_Pincode.getText().toString().trim();
                // A logged-in user's form is saved directly. Otherwise checkRegistration first
                // looks the account up and may register it.
                if (shared.isLoggedIn()) {
                    getUserUpdateAddress();
                } else {
                    checkRegistration();
                }

            }
        }
else if (v.getId() == R.id.btnSubmit_Otp) {
            // Send OTP always takes the mobile-flow field. ApiCheckMobileNo posts it as "mobile"
            // only while the flag is "0".
            ApiCheckMobileNo(edt_mobileno_for_user.getText().toString().trim());
        }else if (v.getId() == R.id.btnVerify_Otp) {
            // On a correct OTP, the callback hides the OTP controls and re-enables Submit, which
            // the mobile watcher disabled when the number changed from the stored one.
            VerifyOtp(edt_mobileno_for_user.getText().toString().trim(), edt_verify_otp.getText().toString(), new Runnable() {
                @Override
                public void run() {
                    btnSubmit_Otp.setVisibility(View.GONE);
                    btnSubmit_New_User.setEnabled(true);
                    lay_resend_otp.setVisibility(View.GONE);
                    mainLnrValueOtp.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Checks the value with the server: the mobile number, or, when the flag is not "0", an email
     * posted as "email". Success 1 in the mobile flow sends an OTP and shows the OTP entry row,
     * while in the email flow it just enables Submit. Success 0 shows the server's "msg" and
     * disables Submit, so a rejected value blocks saving until the field changes.
     */
    void ApiCheckMobileNo(final String strMobile) {
        animationView.setVisibility(View.VISIBLE);
        String url = ConfigApi.API_MOBILE_CHECK;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            animationView.setVisibility(View.GONE);
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            // "data" is read before success is checked, so a reply without a data
                            // object goes to the catch. The animation has already been hidden by
                            // then.
                            JSONObject group = parent.getJSONObject("data");
                            if (success == 1) {
                                if (shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                                    MessageBox.getmessage(context, "My Profile", "OTP Send..!");
                                    SendOtp(strMobile);
                                    btnSubmit_Otp.setVisibility(View.GONE);
                                    mainLnrValueOtp.setVisibility(View.VISIBLE);
                                }else {
                                    btnSubmit_New_User.setEnabled(true);
                                }
                            } else if (success == 0) {
                                MessageBox.getmessage(context, "My Profile", "" + group.getString("msg"));
                                btnSubmit_New_User.setEnabled(false);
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                    params.put("mobile", strMobile);
                }else {
                    params.put("email", strMobile);
                }

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);

    }


    /**
     * Builds the area list for the current pincode. The list is cleared, the "Choose Area"
     * placeholder with pincode "0" goes first, and on success the Gson-parsed "data" array is
     * appended. A lookup with any other success value leaves only the placeholder in the spinner.
     */
    private void getPincodeArea() {
        String url = ConfigApi.API_APP_AREA_PINCODE;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // Clearing first means repeated loads, from prefill and from each
                            // pincode edit, never stack duplicate entries.
                            pincodeAreaModelClasses.clear();
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            // Placeholder entry shown first in the spinner
                            PincodeAreaModelClass pamc = new PincodeAreaModelClass();
                            pamc.setPincode("0");
                            pamc.setArea("Choose Area");
                            pincodeAreaModelClasses.add(pamc);
                            if (success == 1) {

                                Gson gson = new Gson();
                                String areaList = parent.getString("data");
                                Type type = new TypeToken<ArrayList<PincodeAreaModelClass>>() {
                                }.getType();
                                pincodeAreaModelClasses.addAll(gson.fromJson(areaList, type));


                            }

                            ArrayAdapter<PincodeAreaModelClass> areaAdapter = new ArrayAdapter<PincodeAreaModelClass>(MyProfileActivity.this, R.layout.support_simple_spinner_dropdown_item, pincodeAreaModelClasses);
                            areaAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                            area.setAdapter(areaAdapter);
                            // Preselects the stored area by case-insensitive name, starting at
                            // index 1 to skip the placeholder. For example, with [Choose Area,
                            // North, South] and str_area "south", index 2 is selected. With no
                            // match, the new adapter's first entry, the placeholder, stays
                            // selected.
                            if (!str_area.equalsIgnoreCase("")) {
                                for (int i = 1; i < pincodeAreaModelClasses.size(); i++) {

                                    if (pincodeAreaModelClasses.get(i).getArea().equalsIgnoreCase(str_area)) {
                                        area.setSelection(i);
                                        break;
                                    }

                                }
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pincode", "" + edt_Pincode.getText().toString().trim());

                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * One watcher per input layout. The layout passed in decides which validator runs after each
     * text change, so validation and the OTP gating follow every keystroke.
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

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.input_fname:
                    validateFName();
                    break;
                case R.id.input_username:
                    validateUsetname();
                    break;
                case R.id.input_lname:
                    validateLName();
                    break;
                case R.id.input_email:
                    validateEmail();
                    break;
                case R.id.input_email_email_flow:
                    // In the email flow, an email that differs from the stored one and passes
                    // validateEmail is checked with the server through ApiCheckMobileNo, whose
                    // reply enables or disables Submit. Unchanged or invalid input takes the else
                    // branch and enables Submit.
                    if(!shared.getKeyEmail().equalsIgnoreCase(edt_emailforuser_email_flow.getText().toString().trim())
                            && validateEmail()){
                        ApiCheckMobileNo(edt_emailforuser_email_flow.getText().toString().trim());
                    }else {
                        btnSubmit_New_User.setEnabled(true);
                    }

                    break;
                // In the mobile flow, any difference from the stored mobile shows Send OTP and
                // disables Submit. The comparison is case-insensitive on the raw text. Typing the
                // stored number back hides the button and enables Submit again.
                case R.id.input_mobile:
                    validateMobileNO();
                    if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                        // A changed mobile number has to be verified by OTP first
                        if (!shared.getMobile().equalsIgnoreCase(edt_mobileno_for_user.getText().toString())) {
                            btnSubmit_Otp.setVisibility(View.VISIBLE);
                            btnSubmit_New_User.setEnabled(false);
                        }else {
                            btnSubmit_Otp.setVisibility(View.GONE);
                            btnSubmit_New_User.setEnabled(true);
                        }
                    }
                    break;

                case R.id.input_mobile_email_flow:
                    validateMobileNOEmailFlow();
                    break;
                case R.id.input_password:
                    validatepassword();
                    break;
                case R.id.input_conf_password:
                    validateConfpassword();
                    break;

                case R.id.input_city:
                    validatecity();
                    break;
                case R.id.input_state:
                    validateState();
                    break;
                case R.id.input_pincode:
                    validatePincode();
                    break;

            }
        }
    }

    /**
     * For a logged-out user, looks the account up by mobile plus the stored token; in the email
     * flow the stored email is sent under the same "mobile" key. Success 1 stores the returned
     * user in Shared, marks it logged in and goes on to getUserUpdateAddress. Any other value
     * sends an OTP to the typed mobile and opens VerifyOtpDialog, whose success registers the
     * account.
     */
    private void checkRegistration() {
        animationView.setVisibility(View.VISIBLE);

        String url = ConfigApi.API_MOBILE_DATA;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {

                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            // "count" is read before success is checked, so a reply without it
                            // skips both branches.
                            shared.setCartTotalValue(parent.getString("count"));
                            if (success == 1) {
                                animationView.setVisibility(View.GONE);
                                JSONObject group = parent.getJSONObject("data");
                                shared.setUserID(group.getString("id"));
                                shared.setRole(group.getString("role"));
                                shared.setFname(group.getString("fname"));

                                shared.setLname(group.getString("lname"));
                                shared.setMobile(group.getString("mobile"));
                                shared.setKeyEmail(group.getString("email"));
                                shared.setGst(group.getString("gst"));
                                shared.setKeyUsername(group.getString("user_name"));
                                shared.setQrPostMobile(group.getString("mobile"));
                                shared.setlogin(true);
                                shared.setSkip(false);
                                shared.setIscart(group.getBoolean("cart"));

                                getUserUpdateAddress();


                            } else {
                                animationView.setVisibility(View.GONE);

                                SendOtp(mobile);
                                VerifyOtpDialog(mobile, email, edt_confirm_password.getText().toString().trim());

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if(shared.getLOGIN_SYS_IS_EMAIL().equalsIgnoreCase("0")) {
                    params.put("mobile", mobile);
                }else {
                    params.put("mobile", shared.getKeyEmail());
                }
                params.put("token", shared.getToken());
                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Shows the resend row and disables Resend for 30 seconds while the OTP request is queued. The
     * timer starts before the request, so it runs whatever the send result. With 14,999 ms left,
     * the label reads "Resend OTP After: 14" because integer division truncates.
     */
    void SendOtp(final String mobile) {

        lay_resend_otp.setVisibility(View.VISIBLE);
        txt_resend.setEnabled(false);
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                txt_timer.setText("Resend OTP After: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                txt_timer.setText("");
                // Resend becomes clickable again only when the countdown finishes.
                txt_resend.setEnabled(true);
            }

        }.start();


        String url = ConfigApi.API_APP_SEND_OTP;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            if (success == 1) {
                                JSONObject group = parent.getJSONObject("data");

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The OTP is requested for the number passed in, not for the field's current text.
                params.put("mobile", mobile);

                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }



    /** The server checks the typed OTP for the mobile number; verified runs only when it matches. */
    void VerifyOtp(final String mobile, final String otp, final Runnable verified) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_VERIFY_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // A reply that is not JSON or lacks "success" lands in the catch, so
                            // neither the callback nor the invalid-OTP message runs.
                            if (new JSONObject(response).getInt("success") == 1) {
                                verified.run();
                            } else {
                                MessageBox.getmessage(context, "My Profile", "OTP is invalid!");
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                params.put("otp", otp);
                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Inflates the OTP prompt. Its Submit button needs a non-empty code, verifies it for the given
     * mobile, and on a match registers with the captured email, mobile and password. The cancel
     * listener reads the dialog field, which is assigned below before the dialog is shown, so it
     * is set by the time the button can be clicked.
     */
    private void VerifyOtpDialog(String mobile, String email, String password) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.layout_verify_otp, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(promptView);
        TextInputLayout input_message = promptView.findViewById(R.id.input_message);
        EditText edt_verify_otp = promptView.findViewById(R.id.edt_verify_otp);
        Button btnSubmitRate = promptView.findViewById(R.id.btnSubmitRate);
        ImageView cancel = promptView.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(promptView);
        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only sets the layout's error; no request is sent.
                if (edt_verify_otp.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");

                    requestFocus(edt_verify_otp);
                } else {
                    // Only a server-confirmed code runs getRegistration. A wrong code shows
                    // VerifyOtp's invalid-OTP message and leaves the dialog open for another try.
                    VerifyOtp(mobile, edt_verify_otp.getText().toString().trim(), new Runnable() {
                        @Override
                        public void run() {
                            input_message.setErrorEnabled(false);
                            getRegistration(email, mobile, password);
                        }
                    });

                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, and the isShowing check skips a dialog
                // that is already closed.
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
     * Posts the new account with the token, device "1", email, mobile and password. On success it
     * shows a message and logs in with the mobile as username and the same password, so the
     * account is created and then signed in within one chain.
     */
    void getRegistration(final String email, final String mobile, final String password) {

        animationView.setVisibility(View.VISIBLE);


        String url = ConfigApi.API_APP_REGISTER;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responce_123", "" + response);
                        try {
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            if (success == 1) {
                                animationView.setVisibility(View.GONE);


                                JSONObject group = parent.getJSONObject("data");


                                MessageBox.getmessage(MyProfileActivity.this, "Registration", "Registration Successfully..!");
                                loginApi(mobile, password);


                            } else {
                                animationView.setVisibility(View.GONE);

                                MessageBox.getmessage(MyProfileActivity.this, "Registration", "Please enter valid credential..!");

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", shared.getToken());
                params.put("device", "1");
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Logs in and copies the returned user into Shared. Optional fields (a non-empty address,
     * "code", "wallet_balance") are written only when present. The pincode saved is the member
     * field from the submitted form. Success continues to getUserUpdateAddress, so the form data
     * is then saved under the new account.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {
        String url = ConfigApi.API_APP_LOGIN;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            // As in checkRegistration, "count" is read before success is checked,
                            // so a reply without it skips both outcomes.
                            shared.setCartTotalValue(parent.getString("count"));
                            if (success == 1) {
                                JSONObject group = parent.getJSONObject("data");
                                shared.setUserID(group.getString("id"));
                                shared.setRole(group.getString("role"));
                                shared.setFname(group.getString("fname"));

                                shared.setLname(group.getString("lname"));
                                shared.setMobile(group.getString("mobile"));
                                shared.setKeyEmail(group.getString("email"));
                                shared.setKeyUsername(group.getString("user_name"));
                                if(group.has("address") && !group.getString("address").isEmpty()) {
                                    shared.setProfileAddr(group.getString("address"));
                                }
                                shared.setQrPostMobile(usernameformanuallogin);
                                shared.setlogin(true);
                                shared.setSkip(false);
                                shared.setIscart(group.getBoolean("cart"));
                                shared.setPincode(pincode);
                                if(group.has("code") && group.getString("code")!=null){
                                    shared.setCode(group.getString("code"));
                                }
                                if (group.has("wallet_balance")) {
                                    shared.setBalance(group.getString("wallet_balance"));}
                                getUserUpdateAddress();
                            } else {
                                MessageBox.getmessage(MyProfileActivity.this, "Login", "Please enter valid credential..!");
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
                }
        ) {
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
        postRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Saves the form. The spinner's area replaces str_area only when the area row is visible and a
     * real entry (position above 0) is picked; otherwise str_area keeps its earlier value. With an
     * address ID, it posts to the address endpoint, adds "id", and on success only shows a
     * message. Without one, it posts to the profile endpoint and on success writes the values to
     * Shared.
     */
    void getUserUpdateAddress() {
        animationView.setVisibility(View.VISIBLE);
        if (lay_area.getVisibility() == View.VISIBLE && area.getSelectedItemPosition() > 0) {
            str_area = ((PincodeAreaModelClass) area.getSelectedItem()).getArea();
        }

        String url = ID != null ? ConfigApi.API_APP_UPDATE_ADDRESS : ConfigApi.API_APP_UPDATE_PROFILE;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject parent = new JSONObject(response);
                            int success = parent.getInt("success");
                            if (success == 1) {
                                animationView.setVisibility(View.GONE);
                                // Address edits stop here, so Shared's profile values are left
                                // unchanged.
                                if (ID != null) {
                                    MessageBox.getmessage(MyProfileActivity.this, "Update Address", "Address Updated Successfully..");
                                    return;
                                }
                                MessageBox.getmessage(MyProfileActivity.this, "MyProfile", "Profile Updated Successfully..");
                                // The returned id replaces the stored user id. Both the profile
                                // and login copies of name, mobile and email in Shared take the
                                // submitted values. The profile fields and address parts are what
                                // reference() prefills from the next time this screen opens.
                                JSONObject group = parent.getJSONObject("data");
                                shared.setUserID(group.getString("id"));
                                shared.setFname(fname);
                                shared.setLname(lname);
                                shared.setMobile(mobile);
                                shared.setKeyEmail(email);
                                shared.setLoginFname(fname);
                                shared.setLoginLname(lname);
                                shared.setLoginMobile(mobile);
                                shared.setLoginKeyEmail(email);
                                shared.setProfileAddress(address);
                                shared.setProfilePincode(pincode);
                                shared.setProfileCity(city);
                                shared.setProfileState(state);

                            } else {
                                // Any success value other than 1 only hides the animation; no
                                // message is shown.
                                animationView.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            animationView.setVisibility(View.GONE);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // user_id and role come from Shared, so for a user who started logged out,
                // checkRegistration or loginApi must have stored them before this request is
                // built.
                params.put("user_id", shared.getUserID());
                params.put("role", shared.getRole());

                params.put("fname", fname);
                params.put("lname", lname);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("city", city);
                params.put("state", state);
                params.put("pin_code", pincode);
                params.put("area", str_area);
                params.put("gst", gst);
                params.put("company_name", company_name);
                if (ID != null) {
                    params.put("id", ID);
                }

                return params;
            }

        };
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
