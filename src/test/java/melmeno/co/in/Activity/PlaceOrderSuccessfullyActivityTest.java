/*
 * One Robolectric test of the order confirmation screen, run without a backend: it clicks each
 * button and reads the intents the activity started from its Robolectric shadow.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.R;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderSuccessfullyActivityTest {

    /** J31: the confirmation leads to my orders, and continue shopping starts the dashboard afresh. */
    @Test
    public void confirmationLeadsToOrdersOrHome() {
        PlaceOrderSuccessfullyActivity activity = Robolectric.buildActivity(PlaceOrderSuccessfullyActivity.class).setup().get();
        // The success flag is set after setup so the final assertion shows that continue shopping
        // clears it.
        new Shared(activity).setIS_Place_order_success(true);
        activity.findViewById(R.id.btnMyOrders).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the one
        // from continue shopping.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnContinueShopping).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // Masking with CLEAR_TASK checks that flag alone, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(new Shared(activity).IS_Place_order_success());
    }
}
