package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.ConfigApi;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** J27 (CC Avenue): an unpaid order ends on the failure status, and back returns to the cart. */
    @Test
    public void unpaidOrderReportsFailure() {
        TestBackend.start();
        Intent intent = new Intent().putExtra("access_code", "AC").putExtra("merchant_id", "1").putExtra("order_id", "5")
                .putExtra("currency", "INR").putExtra("amount", "100.00")
                .putExtra("redirect_url", ConfigApi.API_CCAV_RESPONSE_HANDLER).putExtra("cancel_url", ConfigApi.API_CCAV_RESPONSE_HANDLER)
                .putExtra("rsa_key_url", ConfigApi.API_CCAV_GET_RSA);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.txtStatus);
        WebView webview = activity.findViewById(R.id.webview);
        TestBackend.waitFor(() -> status.getVisibility() == View.VISIBLE || shadowOf(webview).getLastLoadedUrl() != null);
        if (status.getVisibility() != View.VISIBLE) {
            // the gateway page cannot load here; its response handler page reports the order unpaid
            activity.processHTML("<td>order_status</td><td>Failure</td>");
            TestBackend.waitFor(() -> status.getVisibility() == View.VISIBLE);
        }
        assertTrue(status.getText().toString().startsWith("Transaction Declined!"));
        activity.onBackPressed();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
