/*
 * Robolectric tests of the quick order screen, run against a local backend from TestBackend whose
 * store the tests read and edit directly. Every test goes through open, which writes login, user
 * id and the quick order settings into Shared before the activity is built, then waits until the
 * order list has drawn a row. Rows a test adds to or places in quick_orders are removed afterwards
 * so later tests find the table as it was.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.MyOrderActivityTest.message;
import static melmeno.co.in.Activity.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MyQuickOrderActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    /**
     * The settings are stored before buildActivity so that the screen's setup already sees them,
     * and the wait returns only once at least one row is laid out, so callers can read row 0
     * without racing the asynchronous load.
     */
    private MyQuickOrderActivity open(String quickOrder) {
        shared.setlogin(true);
        shared.setUserID("1");
        shared.setQUICK_ORDER(quickOrder);
        shared.setQUICK_ORDER_TITLE("Quick");
        shared.setQUICK_ORDER_TEXT("Send us your shopping list");
        MyQuickOrderActivity activity = Robolectric.buildActivity(MyQuickOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /** J36: a quick order written on the screen is placed and then listed first, Pending. */
    @Test
    public void placedQuickOrderIsListed() {
        MyQuickOrderActivity activity = open("1");
        View root = activity.getWindow().getDecorView();
        assertEquals("My Quick Order", text(root, R.id.txt_activity_title));
        EditText list = activity.findViewById(R.id.edt_quick_order);
        assertEquals("Send us your shopping list", list.getHint().toString());
        list.setText("5 kg atta, 1 l oil");
        activity.findViewById(R.id.btnQuickOrder).performClick();
        RecyclerView rows = activity.findViewById(R.id.listview_myorder);
        // Two items means the order already listed plus the one just placed; the child check makes
        // sure row 0 is drawn before it is read.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        // The placed order is found by its comment text so its generated id can be compared with
        // the "#"-prefixed id in row 0, which shows the new order is listed first.
        JsonObject placed = server.store().find("quick_orders", "comment", "5 kg atta, 1 l oil");
        assertEquals("#" + Store.s(placed, "id"), text(rows.getChildAt(0), R.id.OrderID));
        assertEquals("Pending", text(rows.getChildAt(0), R.id.lblOrderStatus));
        assertEquals("12 Marine Drive", text(rows.getChildAt(0), R.id.CustomerAddress));
        server.store().table("quick_orders").remove(placed);
    }

    /** A recycled row bound to an order of another status (here "0") drops the last order's label. */
    @Test
    public void recycledRowShowsNoOtherOrdersStatus() {
        // A second order for user 1 with status "0" gives the adapter a row at position 1; the
        // finally block deletes it even when an assertion fails.
        JsonObject waiting = server.store().insert("quick_orders", BackendServer.obj("user_id", "1", "created", "2024-01-01 10:00:00",
                "status", "0", "comment", "1 kg dal", "address", "12 Marine Drive", "mobile_no", "9876543210", "image", ""));
        try {
            RecyclerView rows = open("1").findViewById(R.id.listview_myorder);
            RecyclerView.ViewHolder pending = rows.getChildViewHolder(rows.getChildAt(0));
            assertEquals("Pending", text(pending.itemView, R.id.lblOrderStatus));
            // Binding position 1 onto the holder that showed "Pending" checks that the adapter
            // sets the label for every status instead of leaving the previous text.
            rows.getAdapter().bindViewHolder(pending, 1);
            assertEquals("", text(pending.itemView, R.id.lblOrderStatus));
        } finally {
            server.store().table("quick_orders").remove(waiting);
        }
    }

    /** The box shows only while QUICK_ORDER is "1", and an empty list is not sent. */
    @Test
    public void quickOrderNeedsTheSettingAndAList() {
        // The first open with "0" expects the box hidden; the second open builds a fresh activity
        // with "1".
        assertEquals(View.GONE, open("0").findViewById(R.id.lay_quick_order).getVisibility());
        MyQuickOrderActivity activity = open("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_quick_order).getVisibility());
        // The table size is taken before the click so the last assertion can show that an empty
        // list posted nothing.
        int placed = server.store().table("quick_orders").size();
        activity.findViewById(R.id.btnQuickOrder).performClick();
        assertEquals("Please write your list", message());
        assertEquals(placed, server.store().table("quick_orders").size());
    }
}
