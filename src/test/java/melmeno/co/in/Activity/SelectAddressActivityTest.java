/*
 * One Robolectric test for picking a delivery address. With user 1 set in Shared, the address list
 * loads from the test backend. Checking the first entry copies its id, pincode and area into
 * Shared. The pay button then starts CheckoutActivity with the isAddresstrue flag.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    /** J30: the checked address becomes the delivery address and checkout is reopened with it. */
    @Test
    public void chosenAddressGoesBackToCheckout() {
        TestBackend.start();
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        shared.setUserID("1");
        SelectAddressActivity activity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_address);
        // Addresses load asynchronously, so the test waits until the adapter exists and at least
        // one row is laid out.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Clicking the check button on the first row is what writes the address fields below into
        // Shared.
        list.getChildAt(0).findViewById(R.id.single_list_item_check_button).performClick();
        assertEquals("1", shared.getUserAddressId());
        assertEquals("400001", shared.getAddrPincode());
        assertEquals("Fort", shared.getAddr_area());
        activity.findViewById(R.id.btnProcessPay).performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The flag tells checkout it is being reopened with an address chosen.
        assertTrue(checkout.getBooleanExtra("isAddresstrue", false));
    }
}
