/*
 * Robolectric tests for the wishlist button on the product detail screen, checked against a test
 * backend. Each test starts the backend, prepares settings with the helpers from
 * ProductDetailActivityTest and opens product 108. It then clicks the wishlist text view and
 * checks three things: the message from waitMessage, the button label, and the backend's wishlist
 * table. Whether the click stores anything depends on the login state written to Shared.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ProductDetailActivityTest.open;
import static melmeno.co.in.Activity.ProductDetailActivityTest.settings;
import static melmeno.co.in.Activity.ProductDetailActivityTest.text;
import static melmeno.co.in.Activity.ProductDetailActivityTest.waitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailWishlistTest {

    /** J23: a logged-in user adds the product to the wishlist (shown again on reopening) and removes it. */
    @Test
    public void addAndRemove() {
        // The returned server is kept so the assertions can read its store directly.
        BackendServer server = TestBackend.start();
        Shared shared = settings("wish");
        shared.setlogin(true);
        shared.setUserID("3");
        ProductDetailActivity activity = open("prod_id", "108");
        activity.findViewById(R.id.txtWishlist).performClick();
        assertEquals("Added to wishlist", waitMessage());
        // The wishlist row found for user_id 3 must carry prod_id 108, which proves the click
        // wrote an entry for this user and this product.
        assertEquals("108", backend.Store.s(server.store().find("wishlist", "user_id", "3"), "prod_id"));
        // Opening the product a second time checks that the label is read back from the stored
        // wishlist, not from the first activity's state.
        ProductDetailActivity again = open("prod_id", "108");
        assertEquals("Remove from Wishlist", text(again, R.id.txtWishlist));
        again.findViewById(R.id.txtWishlist).performClick();
        // Removal gives no message to wait on, so the test polls the label until it flips back
        // before it checks that the row is gone.
        TestBackend.waitFor(() -> text(again, R.id.txtWishlist).equals("Add to Wishlist"));
        assertNull(server.store().find("wishlist", "user_id", "3"));
    }

    /** A guest is asked to log in and nothing is kept. */
    @Test
    public void guestIsAskedToLogIn() {
        BackendServer server = TestBackend.start();
        // No login or user id is set on these settings before the click.
        settings("wish-guest");
        ProductDetailActivity activity = open("prod_id", "108");
        activity.findViewById(R.id.txtWishlist).performClick();
        assertEquals("Please login first", waitMessage());
        assertEquals("Add to Wishlist", text(activity, R.id.txtWishlist));
        // The lookup is by prod_id, not by user, so any wishlist row for product 108 would fail
        // this check.
        assertNull(server.store().find("wishlist", "prod_id", "108"));
    }
}
