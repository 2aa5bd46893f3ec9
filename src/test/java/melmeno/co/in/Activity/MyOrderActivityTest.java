/*
 * Tests the customer's order list, order detail and cancel against the test backend. copyOrder
 * clones a seed order under a fresh id and the current time so it sorts to the top. open() logs a
 * user in through Shared and waits for the list, and rows() binds every adapter position into its
 * own view so rows not laid out can still be checked by order id. text() is also imported by the
 * live-tracking test. Orders a test adds are removed at its end, so later tests see the seeded
 * lists.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    /** A copy of a seed order under a fresh id, dated now (so listed first), with the given fields changed. */
    static String copyOrder(BackendServer server, String from, String... kv) {
        // deepCopy keeps the seed order untouched while the copy is changed.
        JsonObject o = server.store().byId("orders", from).deepCopy();
        o.addProperty("id", server.store().nextId("orders"));
        // The date is the present moment without nanoseconds, with the ISO T swapped for a space;
        // being newest puts the copy first in the list.
        o.addProperty("date", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        // kv holds field name and value pairs, so its length must be even: copyOrder(server,
        // "1002", "status_id", "2") sets one field, while an odd length throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        // Returns the id of the stored row as a string.
        return Store.s(server.store().insert("orders", o), "id");
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** The text of the MessageBox shown last, once it is up. */
    static String message() {
        // Waits for the latest dialog to have a txtMessage view, so a dialog without one is never
        // read.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMessage);
    }

    /** Each row of the list as the adapter binds it, by order id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<String, View> rows(RecyclerView list) {
        // Lets pending main-thread work, such as a just-loaded list, reach the adapter before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> out = new HashMap<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is bound directly for each position, so every row is built whether or
            // not the list has laid it out; view type 0 is used for all.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // The key strips everything up to the last #, so #1002 becomes 1002.
            out.put(text(holder.itemView, R.id.OrderID).replaceAll(".*#", ""), holder.itemView);
        }
        return out;
    }

    private MyOrderActivity open(String user) {
        shared.setlogin(true);
        shared.setUserID(user);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        // Rows appear only once the user's orders have come back from the server.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /** J32: the order placed at checkout is listed, its detail shows its lines, and cancelling it marks it Cancelled. */
    @Test
    public void placedOrderIsListedOpenedAndCancelled() throws IOException {
        JsonObject cart = new JsonObject();
        // The cart row owned by u:1, two of product 102, becomes the order's only line.
        cart.addProperty("owner", "u:1");
        cart.addProperty("prod_id", "102");
        cart.addProperty("qty", 2);
        cart.add("extra", new JsonArray());
        server.store().insert("cart", cart);
        // The order is placed by posting straight to the backend's app_order.php form endpoint,
        // and its id is read from order.orderid in the JSON reply.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobilev2/app_order.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("user_id=1&token=&add_id=1&pay_method=cod&note=Ring+twice".getBytes(StandardCharsets.UTF_8));
        String id = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("order").get("orderid").getAsString();
        // Cancel must be allowed before the list is built for its button to show.
        shared.setCancelOrder("1");
        MyOrderActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        // The new order is the most recent, so it is row 0.
        View row = list.getChildAt(0);
        assertEquals("#" + id, text(row, R.id.OrderID));
        assertEquals("Pending", text(row, R.id.lblOrderStatus));
        assertEquals("cod", text(row, R.id.lblViewOrderMethod));

        row.findViewById(R.id.lblViewOrderDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the row fired, so it shows that order.
        ViewOrderActivity view = Robolectric.buildActivity(ViewOrderActivity.class, detail).setup().get();
        RecyclerView lines = view.findViewById(R.id.listview_vieworder);
        assertEquals(1, lines.getChildCount());
        assertEquals("Basmati Rice 5kg", text(lines.getChildAt(0), R.id.OrderItemName));
        assertEquals("Qty: 2", text(lines.getChildAt(0), R.id.txtQty));
        assertEquals("Ring twice", text(view.getWindow().getDecorView(), R.id.txtNote));

        row.findViewById(R.id.lblCancledOrderShowCanceled).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the row changes to Cancelled and hides its cancel button, and the
        // store's status_id becomes 3.
        TestBackend.waitFor(() -> text(list.getChildAt(0), R.id.lblOrderStatus).equals("Cancelled"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        assertEquals("3", Store.s(server.store().byId("orders", id), "status_id"));
        // Removing the order keeps later tests' lists as seeded.
        server.store().remove("orders", id);
    }

    /** J32/J34 for a new user: both order lists show their no-record view. */
    @Test
    public void userWithoutOrdersSeesNoRecord() {
        shared.setlogin(true);
        // User 79 has no orders, so both the customer list and the delivery list show their
        // no-record view.
        shared.setUserID("79");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        DeliveryMyOrderActivity delivery = Robolectric.buildActivity(DeliveryMyOrderActivity.class).setup().get();
        TestBackend.waitFor(() -> orders.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE
                && delivery.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE);
    }

    /** Cancel is offered for Pending (0) and Processing (1) orders only, and only while CANCEL_ORDER is "1". */
    @Test
    public void cancelOfferedForPendingAndProcessingWhileAllowed() {
        shared.setCancelOrder("1");
        // rows() is used because the seed orders looked up by id may not all be laid out as
        // children.
        Map<String, View> rows = rows(open("1").findViewById(R.id.listview_myorder));
        assertEquals(View.VISIBLE, rows.get("1002").findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        assertEquals(View.VISIBLE, rows.get("1003").findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        assertEquals(View.GONE, rows.get("1001").findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        // With CANCEL_ORDER set to 0, a fresh list hides the button even on an order that showed
        // it before.
        shared.setCancelOrder("0");
        rows = rows(open("1").findViewById(R.id.listview_myorder));
        assertEquals(View.GONE, rows.get("1002").findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
    }

    /** An order the shop moved on since the list was loaded is not cancelled: the server's reason shows, the row stays. */
    @Test
    public void cancelRefusedByTheServerLeavesTheRow() {
        String id = copyOrder(server, "1002");
        shared.setCancelOrder("1");
        MyOrderActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        // The status changes on the server after the list has loaded, so the row still offers
        // cancel while the server refuses it.
        server.store().byId("orders", id).addProperty("status_id", "2");
        list.getChildAt(0).findViewById(R.id.lblCancledOrderShowCanceled).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("This order can no longer be cancelled", message());
        // The row keeps its loaded status after the refusal.
        assertEquals("Pending", text(list.getChildAt(0), R.id.lblOrderStatus));
        server.store().remove("orders", id);
    }
}
