/*
 * Drives an order through each payment choice on the checkout screen and checks the order's
 * pay_status in the backend store afterwards. Each test creates a 7xx user with one unit of
 * product 108 in the cart, opens checkout through the base class, picks a gateway radio button and
 * presses Pay, and order() then waits for the order that Pay creates. Gateway replies are fed back
 * by hand: Razorpay callbacks are called on the activity, UPI results go through the shadow's
 * receiveResult, and the CCAvenue redirect is posted to the local server directly. A success reply
 * leaves the order unpaid until store.paymentsVerified is set, and only then turns it paid.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;

/** J27: each gateway on an order placed from checkout; the stand-ins leave it unpaid, only the tests verify a Razorpay or Google Pay payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentTest extends CheckoutTestBase {

    /**
     * True while the Pay button is visible, which the tests use as the sign that checkout offers
     * payment again after a failed or cancelled attempt.
     */
    private boolean payShown(CheckoutActivity a) { return a.findViewById(R.id.btnProcessPay).getVisibility() == View.VISIBLE; }

    @Test
    public void razorpayErrorThenPaid() throws Exception {
        user("711", "400001");
        put("711", "108", 1);
        CheckoutActivity a = open("711");
        pay(a, R.id.radio_online_razorpay);
        // The Razorpay launch intent carries its options as a JSON string under OPTIONS; the order
        // must already exist, because order_id is expected to be that order's razor_order_id.
        JSONObject options = new JSONObject(next(a).getStringExtra("OPTIONS"));
        JsonObject o = order("711");
        // All three fields are compared as one string so a failure shows every mismatch together;
        // 89900 is the amount in hundredths, matching the 899.00 the Google Pay test sees for the
        // same single item.
        assertEquals(Store.s(o, "razor_order_id") + " 89900 rzp_test_local", options.getString("order_id") + " " + options.get("amount") + " " + options.getString("key"));

        // A cancelled payment brings the Pay button back and leaves the order unpaid rather than
        // failed.
        a.onPaymentError(0, "Payment cancelled", new PaymentData());
        assertTrue(payShown(a));
        assertEquals("unpaid", Store.s(o, "pay_status"));

        // what the SDK hands over after a payment
        PaymentData paid = new PaymentData();
        // Fills the PaymentData the way the SDK would, with the order's razor_order_id and a
        // payment id; the setters are found with getDeclaredMethod and opened with setAccessible,
        // so their access level does not matter.
        for (String[] kv : new String[][]{{"setOrderId", Store.s(o, "razor_order_id")}, {"setPaymentId", "pay_T711"}}) {
            Method m = PaymentData.class.getDeclaredMethod(kv[0], String.class);
            m.setAccessible(true);
            m.invoke(paid, kv[1]);
        }
        // With paymentsVerified still false the success callback is not accepted: the user is sent
        // back to the cart screen and the order stays unpaid.
        a.onPaymentSuccess("pay_T711", paid);
        assertEquals(ShoppingCartActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("unpaid", Store.s(o, "pay_status"));

        // Turning verification on makes the very same callback pass; restore() in the base class
        // turns it off again after each test.
        store.paymentsVerified = true;
        a.onPaymentSuccess("pay_T711", paid);
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        // The payment id given to onPaymentSuccess becomes the order's pay_txid.
        assertEquals("paid pay_T711", Store.s(o, "pay_status") + " " + Store.s(o, "pay_txid"));
    }

    /** The stand-in SDK closes its page unpaid: the order fails, its cart comes back, Pay is offered again. */
    @Test
    public void paytmUnpaid() {
        user("712", "400001");
        put("712", "108", 1);
        CheckoutActivity a = open("712");
        pay(a, R.id.radio_online_paymeny);
        JsonObject o = order("712");
        // Both the failed status and the returning Pay button arrive asynchronously, so the test
        // polls for the two together.
        TestBackend.waitFor(() -> payShown(a) && Store.s(o, "pay_status").equals("failed"));
        // The order's item is put back into user 712's cart, so a payment that never completes
        // does not lose the cart.
        assertEquals(1, store.cart("u:712").size());
    }

    @Test
    public void googlePayNeedsItsApp() {
        user("713", "400001");
        put("713", "108", 1);
        CheckoutActivity a = open("713");
        pay(a, R.id.radio_online_gpay);
        // No package under the Google Pay name is installed in this test, so checkout shows this
        // message; the order is still created and stays unpaid.
        message("Google Pay application not installed in device. Please try again later after install Google Pay...!");
        assertEquals("unpaid", Store.s(order("713"), "pay_status"));
    }

    @Test
    public void googlePayCancelled() {
        // Registering a package under the Google Pay package name with the shadow package manager
        // makes checkout treat the app as installed.
        PackageInfo gpay = new PackageInfo();
        gpay.packageName = "com.google.android.apps.nbu.paisa.user";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gpay);
        user("714", "400001");
        put("714", "108", 1);
        CheckoutActivity a = open("714");
        pay(a, R.id.radio_online_gpay);
        JsonObject o = order("714");
        Intent upi = next(a);
        Uri uri = upi.getData();
        // The UPI link's query carries the payee (pa), the order id as transaction reference (tr)
        // and the amount with two decimals (am).
        assertEquals("shop@upi " + Store.s(o, "id") + " 899.00", uri.getQueryParameter("pa") + " " + uri.getQueryParameter("tr") + " " + uri.getQueryParameter("am"));
        // RESULT_CANCELED with no data is the UPI app returning without payment; the order must
        // end failed and Pay must show again.
        shadowOf(a).receiveResult(upi, Activity.RESULT_CANCELED, null);
        TestBackend.waitFor(() -> payShown(a) && Store.s(o, "pay_status").equals("failed"));
    }

    /** The UPI app answers success: the order is paid once the (test-only) verification passes. */
    @Test
    public void googlePayPaid() {
        PackageInfo gpay = new PackageInfo();
        gpay.packageName = "com.google.android.apps.nbu.paisa.user";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gpay);
        // Verification is on before checkout opens, so the single success reply is enough to mark
        // the order paid.
        store.paymentsVerified = true;
        user("716", "400001");
        put("716", "108", 1);
        CheckoutActivity a = open("716");
        pay(a, R.id.radio_online_gpay);
        JsonObject o = order("716");
        // The UPI reply is a query-style string; Status=SUCCESS marks success and ApprovalRefNo
        // becomes pay_txid, as the last assertion checks.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS&ApprovalRefNo=UPI716"));
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("paid UPI716", Store.s(o, "pay_status") + " " + Store.s(o, "pay_txid"));
    }

    /** Records what the payment page posts, since no page loads here. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test method can read what the activity's WebView posted.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Joins the URL and the form body with '?' so one startsWith check covers both; the
            // bytes are turned into text with the platform default charset.
            posted = url + "?" + new String(postData);
        }
    }

    /** The gateway page cannot load here; the test posts what its redirect would to the stand-in's response page. */
    @Test
    @Config(shadows = PostingWebView.class)
    public void ccAvenueUnpaid() throws Exception {
        user("715", "400001");
        put("715", "108", 1);
        CheckoutActivity a = open("715");
        pay(a, R.id.radio_online_ccave);
        // The CCAvenue choice starts WebViewActivity; building it from that intent makes it post
        // the payment form into the recording shadow.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(a)).setup().get();
        TestBackend.waitFor(() -> PostingWebView.posted != null);
        JsonObject o = order("715");
        // The form must open with the access code, the merchant id and the order's own id, in that
        // order.
        assertTrue(PostingWebView.posted.startsWith(WebViewActivity.TRANS_URL + "?access_code=AVTEST01&merchant_id=2001&order_id=" + Store.s(o, "id") + "&"));
        // Only the presence of enc_val is checked, not its value.
        assertTrue(PostingWebView.posted.contains("&enc_val="));

        // Posts to the local server's response handler what the gateway's redirect would post: the
        // order number with an empty encResp.
        HttpURLConnection redirect = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobilev2/ccav/ccavResponseHandler.php").openConnection();
        redirect.setDoOutput(true);
        try (OutputStream out = redirect.getOutputStream()) {
            out.write(("orderNo=" + Store.s(o, "id") + "&encResp=").getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes Scanner return the whole reply at once, which is handed to
        // processHTML as if the page had loaded it.
        web.processHTML(new Scanner(redirect.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        TestBackend.waitFor(() -> web.findViewById(R.id.txtStatus).getVisibility() == View.VISIBLE);
        // An empty encResp is treated as declined: the status text names the order and the order
        // is marked failed.
        assertEquals("Transaction Declined!\nOrder #" + Store.s(o, "id") + " is not paid.", text(web, R.id.txtStatus));
        assertEquals("failed", Store.s(o, "pay_status"));
        // Back from the result page returns to the cart screen, and the item is still in the cart.
        web.onBackPressed();
        Intent cart = next(web);
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        assertFalse(store.cart("u:715").isEmpty());
    }
}
