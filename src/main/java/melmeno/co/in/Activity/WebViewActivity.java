/*
 * Takes a placed order to the payment gateway's hosted page and reports how the payment ended.
 * onCreate reads the order and gateway values from the Intent, prepares the WebView and calls
 * getRsaKey. The key in that response encrypts the amount, and the order is then posted into the
 * WebView. When a page under redirect_url or cancel_url finishes, injected script hands its HTML
 * to processHTML, which picks success or one of the failure messages. Every failure path goes
 * through showFailure, and back always leads to the shopping cart.
 */
package melmeno.co.in.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.MessageBox;

/**
 * CC Avenue hosted payment for an order already placed by CheckoutActivity: fetches the RSA key
 * from rsa_key_url, posts the order with "amount=..&currency=.." RSA-encrypted as enc_val, and
 * reads the status from the page the gateway redirects to (redirect_url / cancel_url).
 */
public class WebViewActivity extends AppCompatActivity {
    // CC Avenue's transaction page
    static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

    private Context context;
    private WebView webview;
    private TextView txtStatus;
    private LottieAnimationView animationView;
    /**
     * Filled once from the Intent extras in onCreate; any of them may be null if the caller left
     * it out.
     */
    private String access_code, merchant_id, order_id, currency, amount, redirect_url, cancel_url, rsa_key_url;
    /**
     * Milliseconds: the key request waits up to 100 seconds per attempt, with Volley's default
     * retries and backoff.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        context = this;
        Intent intent = getIntent();
        access_code = intent.getStringExtra("access_code");
        merchant_id = intent.getStringExtra("merchant_id");
        order_id = intent.getStringExtra("order_id");
        currency = intent.getStringExtra("currency");
        amount = intent.getStringExtra("amount");
        redirect_url = intent.getStringExtra("redirect_url");
        cancel_url = intent.getStringExtra("cancel_url");
        rsa_key_url = intent.getStringExtra("rsa_key_url");

        txtStatus = findViewById(R.id.txtStatus);
        animationView = findViewById(R.id.animationView);
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        ImageView imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page script as window.HTMLOUT; only methods marked
        // @JavascriptInterface, here processHTML, can be called from it.
        webview.addJavascriptInterface(this, "HTMLOUT");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page, so the loader hides as soon as the gateway's first page is
                // shown.
                animationView.setVisibility(View.GONE);
                // The response handler page holds the gateway's order_status
                if (url.startsWith(redirect_url) || url.startsWith(cancel_url)) {
                    // Executes script in the loaded page that passes the whole document's HTML
                    // back to processHTML.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML(document.documentElement.innerHTML);");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other subresources are ignored; only a failed
                // page load counts as a declined payment.
                if (request.isForMainFrame()) {
                    showFailure("Transaction Declined!");
                }
            }
        });

        getRsaKey();
    }

    void getRsaKey() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, rsa_key_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String key = response.trim();
                // A blank body or one containing ERROR means the key could not be issued, so
                // nothing is posted to the gateway.
                if (key.isEmpty() || key.contains("ERROR")) {
                    showFailure("Transaction Declined!");
                    return;
                }
                try {
                    // With amount "250.00" and currency "INR" the plaintext is
                    // "amount=250.00&currency=INR"; only this pair is encrypted, and the other
                    // fields travel as plain form values.
                    String vEncVal = encrypt("amount=" + amount + "&currency=" + currency, key);
                    // Each value is URL-encoded because Base64 output may contain '+', '/' and
                    // '=', which would otherwise be misread in the form body.
                    String postData = "access_code=" + URLEncoder.encode(access_code, "UTF-8")
                            + "&merchant_id=" + URLEncoder.encode(merchant_id, "UTF-8")
                            + "&order_id=" + URLEncoder.encode(order_id, "UTF-8")
                            + "&redirect_url=" + URLEncoder.encode(redirect_url, "UTF-8")
                            + "&cancel_url=" + URLEncoder.encode(cancel_url, "UTF-8")
                            + "&enc_val=" + URLEncoder.encode(vEncVal, "UTF-8");
                    webview.postUrl(TRANS_URL, postData.getBytes("UTF-8"));
                } catch (Exception e) {
                    // Any failure here, including a null extra reaching URLEncoder.encode or a
                    // malformed key, ends as a declined payment.
                    e.printStackTrace();
                    showFailure("Transaction Declined!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                showFailure("Transaction Declined!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", access_code);
                params.put("order_id", order_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** RSA/ECB/PKCS1 with the gateway's X.509 public key (Base64); the result is Base64 too. */
    static String encrypt(String plainText, String key) throws Exception {
        // The key text is Base64 of an X.509 SubjectPublicKeyInfo; PKCS#1 v1.5 padding limits the
        // plaintext to the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit key.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps the output on one line, with no newlines for the URL encoding to carry.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    @JavascriptInterface
    public void processHTML(final String html) {
        // The bridge calls in on a WebView background thread, not the main thread, so all view
        // work is posted back to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Order matters: a page containing both Failure and Success counts as failed, and
                // Aborted is checked only when neither word appears.
                if (html.contains("Failure")) {
                    showFailure("Transaction Declined!");
                } else if (html.contains("Success")) {
                    Intent intent = new Intent(WebViewActivity.this, PlaceOrderSuccessfullyActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the task first, so back from the success
                    // screen cannot return to the payment page.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (html.contains("Aborted")) {
                    showFailure("Transaction Cancelled!");
                } else {
                    showFailure("Status Not Known!");
                }
            }
        });
    }

    void showFailure(String status) {
        animationView.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);
        txtStatus.setVisibility(View.VISIBLE);
        // For order 1234 and a decline this reads "Transaction Declined!", then "Order #1234 is
        // not paid." on the next line.
        txtStatus.setText(status + "\nOrder #" + order_id + " is not paid.");
        MessageBox.getmessage(context, "Payment", status);
    }

    /** The order is placed but unpaid; like a failed Razorpay payment, go back to the cart. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the cart replaces the whole task, and the toolbar
        // image's click ends here too.
        Intent intent = new Intent(WebViewActivity.this, ShoppingCartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
