/*
 * Loads one information page from the server and renders it. onCreate binds the views, tints the
 * loading animation, reads the "id" and "title" extras and calls PageDetailApi once. That request
 * posts the id and, when it answers, hides the animation and fills txtPageDetail with the page's
 * HTML description or a fallback text. The id field is the state shared between onCreate and the
 * request's getParams, so it must be set before the request is queued.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;

/**
 * One information page (about, policies), opened from AboutPagesAdapter with the extras "id" and
 * "title". The page text comes from the server as HTML.
 */
public class AllPageActivity extends AppCompatActivity {
    private TextView txtTitle, txtPageDetail;
    private LottieAnimationView animationView;
    private ImageView imglogobook;
    private Context context;
    private String id;

    /**
     * Timeout in milliseconds handed to Volley, so each attempt waits up to 100 seconds; the
     * library's default retry count and backoff multiplier apply on top.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_page);
        context = this;
        txtTitle = findViewById(R.id.txtTitle);
        txtPageDetail = findViewById(R.id.txtPageDetail);
        animationView = findViewById(R.id.animationView);
        imglogobook = findViewById(R.id.imglogobook);
        // The "**" key path matches every layer of the animation, and SRC_ATOP repaints each one
        // in colorPrimary while keeping its shape.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read before PageDetailApi, because getParams reads this field when the request is sent;
        // a missing extra leaves it null.
        id = getIntent().getStringExtra("id");
        txtTitle.setText(getIntent().getStringExtra("title"));
        PageDetailApi();
    }

    void PageDetailApi() {
        // Shown while the request runs; both the success and the error listener hide it again.
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_PAGE_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only success 1 shows the description; any other value shows the fallback
                    // text, and a body that is not the expected JSON leaves the text view as it
                    // was.
                    if (json.getInt("success") == 1) {
                        String description = json.getJSONObject("data").getString("description");
                        // From Android N the mode-taking fromHtml is used; older versions only
                        // have the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtPageDetail.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            txtPageDetail.setText(Html.fromHtml(description));
                        }
                    } else {
                        txtPageDetail.setText("No details found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the animation is hidden, so the page stays
                // empty.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the server receives the page
                // id under the key "id".
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }
}
