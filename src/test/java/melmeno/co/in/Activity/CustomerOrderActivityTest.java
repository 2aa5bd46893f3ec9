/*
 * Checks that an order status change made by a vendor shows up in the customer's order list, with
 * both screens reading the same backend store. A copy of order 1002 is made, the vendor (user and
 * role 2) opens the customer orders screen, opens the row's detail and changes its status through
 * the StatusChange sheet; the login is then switched to user 1 with role 1 and the customer's list
 * is checked for the new status. The copied order is removed at the end.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.MyOrderActivityTest.copyOrder;
import static melmeno.co.in.Activity.MyOrderActivityTest.rows;
import static melmeno.co.in.Activity.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
public class CustomerOrderActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    /** J37: the vendor sees the order for their product, moves it on, and the customer's list shows the new status. */
    @Test
    public void vendorMovesOrderOnAndCustomerSeesIt() {
        // copyOrder returns the new order's id, so the test works on a copy and leaves order 1002
        // as it was.
        String id = copyOrder(server, "1002");
        shared.setlogin(true);
        shared.setUserID("2");
        shared.setRole("2");
        CustomerOrderActivity activity = Robolectric.buildActivity(CustomerOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_myorder);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("#" + id, text(row, R.id.OrderID));
        assertEquals("Pending", text(row, R.id.lblOrderStatus));
        assertEquals("Pay On Pickup", text(row, R.id.lblViewOrderMethod));

        row.findViewById(R.id.lblViewOrderDetail).performClick();
        // Tapping the detail link starts an activity whose order_id extra is the copy's id.
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));
        row.findViewById(R.id.lblOrderStatus).performClick();
        // The sheet is added through a fragment transaction, which only runs once the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StatusChange");
        TestBackend.waitFor(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.lblStatusProcessing).performClick();
        TestBackend.waitFor(() -> text(list.getChildAt(0), R.id.lblOrderStatus).equals("Processing"));
        // Processing is stored as status_id 1.
        assertEquals("1", Store.s(server.store().byId("orders", id), "status_id"));

        // Same Shared object, so switching user and role here makes the next screen open as the
        // customer.
        shared.setUserID("1");
        shared.setRole("1");
        MyOrderActivity customer = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView orders = customer.findViewById(R.id.listview_myorder);
        TestBackend.waitFor(() -> orders.getChildCount() > 0);
        // rows(orders) maps order ids to their rows, so the copy is found wherever it sits in the
        // list.
        assertEquals("Processing", text(rows(orders).get(id), R.id.lblOrderStatus));
        // Removes the copied order so later tests see only the seeded orders.
        server.store().remove("orders", id);
    }
}
