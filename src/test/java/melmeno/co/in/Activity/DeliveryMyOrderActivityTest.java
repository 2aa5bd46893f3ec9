/*
 * Checks the delivery-tracking order list: each row shows a strip of four step buttons coloured by
 * the order's delivery_status_id, plus the delivery person, live tracking and cancellation. open()
 * logs the user in with cancel and geo-location flags on and waits for rows. The first test takes
 * one copied order through tracking, detail and cancel; the second binds one view holder to orders
 * at every step and compares the strip colours and layout visibility with the expected step.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.MyOrderActivityTest.copyOrder;
import static melmeno.co.in.Activity.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.Adapter.DeliveryMyOrderAdapter;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class DeliveryMyOrderActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    /**
     * The flags are set before the activity is built so the adapter sees them on its first bind.
     */
    private DeliveryMyOrderActivity open(String user) {
        shared.setlogin(true);
        shared.setUserID(user);
        shared.setCancelOrder("1");
        shared.setDEL_BOY_GEO_LOCATION("1");
        DeliveryMyOrderActivity activity = Robolectric.buildActivity(DeliveryMyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /**
     * Reads the solid colour of a view's background; the strip buttons must have ColorDrawable
     * backgrounds for the cast to hold.
     */
    private static int colour(View row, int id) { return ((ColorDrawable) row.findViewById(id).getBackground()).getColor(); }

    /** J34: an order out for delivery shows its step, the delivery person and live tracking; detail and cancel work. */
    @Test
    public void orderOutForDeliveryShowsStepPersonAndTracking() {
        // Copies order 1003 assigned to delivery person 3, at step 2 (out for delivery), with no
        // wallet amount.
        String id = copyOrder(server, "1003", "delivery_id", "3", "delivery_status_id", "2", "wallet_price", "0.00");
        // Product 108's stock is saved before the cancel and put back at the end.
        JsonObject lamp = server.store().product("108");
        JsonElement stock = lamp.get("qty");
        DeliveryMyOrderActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        View row = list.getChildAt(0);
        assertEquals("Order ID : #" + id, text(row, R.id.OrderID));
        // At step 2 the out-for-delivery button is dark blue and the received button stays light
        // orange.
        assertEquals(activity.getColor(R.color.blue), colour(row, R.id.btn_out_of_delivery));
        assertEquals(activity.getColor(R.color.lightorange), colour(row, R.id.btn_received));
        assertEquals("Name : Dev Kumar", text(row, R.id.DeliveryBoyName));
        assertEquals("Mobile : 9876500003", text(row, R.id.DeliveryBoyMobile));

        row.findViewById(R.id.layLiveTrack).performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveTrackingActivity.class.getName(), track.getComponent().getClassName());
        // Live tracking gets the delivery person's id and the order's coordinates as strings.
        assertEquals("3", track.getStringExtra("delivery_boy_id"));
        assertEquals("18.9440", track.getStringExtra("order_location_latitude"));
        assertEquals("72.8230", track.getStringExtra("order_location_longitude"));

        row.findViewById(R.id.lblViewOrderDetail).performClick();
        // The detail here is passed under orderNo, not order_id as on the vendor screen.
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getStringExtra("orderNo"));

        row.findViewById(R.id.lblCancledOrderShowCanceled).performClick();
        // Confirming the alert's positive button sends the cancellation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> text(list.getChildAt(0), R.id.lblOrderStatus).equals("Cancelled"));
        // Cancelled is stored as delivery_status_id 4.
        assertEquals("4", Store.s(server.store().byId("orders", id), "delivery_status_id"));
        server.store().remove("orders", id);
        lamp.add("qty", stock);
    }

    /** The step strip: 1/5 received, 6 picked up, 2 out for delivery (live track unless DEL_BOY_GEO_LOCATION is "0"), 3 complete, 4 cancelled. */
    @Test
    public void stepStripFollowsTheDeliveryStatus() {
        // The list order can differ from this array, so each position's step is read back from
        // orderList.
        String[] steps = {"4", "1", "5", "6", "2", "3"};
        for (String step : steps) copyOrder(server, "1003", "user_id", "77", "delivery_status_id", step);
        DeliveryMyOrderActivity activity = open("77");
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        DeliveryMyOrderAdapter adapter = (DeliveryMyOrderAdapter) list.getAdapter();
        // One holder is rebound to every position, which also checks that each bind resets the
        // colours and visibility left by the previous order.
        DeliveryMyOrderAdapter.ViewHolderCategoryWiseData holder = adapter.createViewHolder(list, 0);
        View row = holder.itemView;
        int[] strip = {R.id.btn_received, R.id.btn_pickup, R.id.btn_out_of_delivery, R.id.btn_complete};
        int[] light = {R.color.lightorange, R.color.lightlightBlue, R.color.lightblue1, R.color.lightgreen};
        int[] dark = {R.color.orange, R.color.lightBlue, R.color.blue, R.color.green};
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            String step = DeliveryMyOrderActivity.orderList.get(i).getDelivery_status_id();
            // Maps the step to the lit strip index: 1 or 5 give 0 (received), 6 gives 1, 2 gives
            // 2, 3 gives 3, and 4 (cancelled) gives -1 so nothing is dark; "15".contains matches
            // just "1" and "5" among these steps.
            int lit = "15".contains(step) ? 0 : step.equals("6") ? 1 : step.equals("2") ? 2 : step.equals("3") ? 3 : -1;
            for (int k = 0; k < strip.length; k++) {
                // The message names step and index, e.g. "6/1", so a failure shows which case
                // broke.
                assertEquals(step + "/" + k, activity.getColor(k == lit ? dark[k] : light[k]), colour(row, strip[k]));
            }
            // A cancelled order hides the step strip and shows the cancel layout in its place.
            assertEquals(step, step.equals("4") ? View.GONE : View.VISIBLE, row.findViewById(R.id.lay_status).getVisibility());
            assertEquals(step, step.equals("4") ? View.VISIBLE : View.GONE, row.findViewById(R.id.lay_status_cancel).getVisibility());
            assertEquals(step, step.equals("2") ? View.VISIBLE : View.GONE, row.findViewById(R.id.layLiveTrack).getVisibility());
            if (step.equals("2")) {
                // With geo-location off the same out-for-delivery row hides live tracking; it is
                // set back to "1" so the remaining rows bind with it on.
                shared.setDEL_BOY_GEO_LOCATION("0");
                adapter.bindViewHolder(holder, i);
                assertEquals(View.GONE, row.findViewById(R.id.layLiveTrack).getVisibility());
                shared.setDEL_BOY_GEO_LOCATION("1");
            }
        }
        // Removes the copied orders for user 77.
        server.store().table("orders").removeIf(o -> Store.s(o, "user_id").equals("77"));
    }
}
