/*
 * Handles the account panel's two rows through one ButterKnife click handler. The refer row shares
 * a text carrying the stored referral code through a chooser. The pincode row either fetches the
 * city list (when city-wise is on) or asks for a pincode and checks it. LocationApi posts either
 * request and shows the Lottie animation until a reply or error arrives. A city that is picked, or
 * a pincode that passes the check, is written to Shared, and reload restarts the host activity so
 * later requests read the new value.
 */
package melmeno.co.in.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * Account panel of the dashboard: refer &amp; earn (shares the user's referral code) and shop by
 * pincode (sets the delivery city, or else pincode, that the list requests send).
 */
public class UserAccountFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private Context mContext;
    private Shared shared;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    /**
     * The timeout is in milliseconds, so 100000 is 100 s. DefaultRetryPolicy(timeout, 1, 1.0f)
     * allows one retry, and the backoff multiplier of 1.0 raises that retry's timeout to 200 s.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_account, container, false);
        // The host activity is kept as the context for Shared, dialogs and message boxes used
        // later in the click handlers.
        mContext = getActivity();
        shared = new Shared(mContext);
        unbinder = ButterKnife.bind(this, view);
        // The pincode row is shown when either the pincode-wise or the city-wise flag is "1", and
        // is gone otherwise.
        view.findViewById(R.id.llShopByPincode).setVisibility(shared.getPincodeWise().equalsIgnoreCase("1")
                || shared.getCityWise().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.llReferEarn, R.id.llShopByPincode})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.llReferEarn) {
            // A user who is logged out, or has an empty code, gets a message instead of the share
            // sheet.
            if (!shared.isLoggedIn() || shared.getCode().isEmpty()) {
                MessageBox.getmessage(mContext, "Refer & Earn", "Please login to get your referral code.");
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The text joins the code, the app name and a store link built from this package name.
            share.putExtra(Intent.EXTRA_TEXT, "Use my referral code " + shared.getCode() + " when you sign up on "
                    + getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            startActivity(Intent.createChooser(share, "Refer & Earn"));
        } else if (view.getId() == R.id.llShopByPincode) {
            // City-wise wins when both flags are "1". The empty pincode makes getParams send no
            // body fields.
            if (shared.getCityWise().equalsIgnoreCase("1")) {
                LocationApi(ConfigApi.API_APP_CITIES, "");
                return;
            }
            final EditText edtPincode = new EditText(mContext);
            edtPincode.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtPincode.setHint("Enter pincode");
            // The dialog opens prefilled with the stored pincode, so applying it unchanged checks
            // it again.
            edtPincode.setText(shared.getGloblePincode());
            new AlertDialog.Builder(mContext).setTitle("Shop by Pincode").setView(edtPincode)
                    .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pincode = edtPincode.getText().toString().trim();
                            // This only checks the length after trimming: "56001" is rejected,
                            // while "560001" (or anything longer) goes to the server check.
                            if (pincode.length() < 6) {
                                MessageBox.getmessage(mContext, "Shop by Pincode", "Please enter valid 6 digit pincode!");
                            } else {
                                LocationApi(ConfigApi.API_APP_CHECK_PINCODE, pincode);
                            }
                        }
                    }).setNegativeButton("Cancel", null).show();
        }
    }

    /**
     * app_cities lists the cities to choose from; app_check_pincode accepts a deliverable pincode.
     * The choice goes to Shared and the dashboard reloads its lists with it.
     */
    void LocationApi(final String url, final String pincode) {
        // The animation is hidden again in both the reply listener and the error listener.
        animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationView.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject parent = new JSONObject(response);
                            // This is the pincode check: a success of 1 stores the pincode and
                            // restarts, anything else shows data.msg from the reply. The return
                            // keeps the reply out of the city parsing below.
                            if (url.equals(ConfigApi.API_APP_CHECK_PINCODE)) {
                                if (parent.getInt("success") == 1) {
                                    shared.setgetGloblePincode(pincode);
                                    reload();
                                } else {
                                    MessageBox.getmessage(mContext, "Shop by Pincode", parent.getJSONObject("data").getString("msg"));
                                }
                                return;
                            }
                            // Each element of data must be an object with a "city" key. For
                            // example, [{"city":"A"},{"city":"B"}] gives {"A","B"}, and tapping
                            // the second item stores "B".
                            JSONArray data = parent.getJSONArray("data");
                            final String[] cities = new String[data.length()];
                            for (int i = 0; i < cities.length; i++) {
                                cities[i] = data.getJSONObject(i).getString("city");
                            }
                            new AlertDialog.Builder(mContext).setTitle("Shop by City").setItems(cities, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    shared.setgetGlobleCity(cities[which]);
                                    reload();
                                }
                            }).show();
                        } catch (JSONException e) {
                            // A JSON error is only printed; the animation was already hidden at
                            // the top of the listener.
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
                // The city list is requested with an empty pincode and so sends no fields, while
                // the pincode check sends the typed value.
                if (!pincode.isEmpty()) {
                    params.put("pincode", pincode);
                }
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Restarts the dashboard, as on a network change, so every list asks again.
     */
    private void reload() {
        // finish() does not destroy the activity at once, so its intent is still readable on the
        // next line to start a fresh copy.
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }
}
