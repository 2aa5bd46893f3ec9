/*
 * Checks cart rules against the test backend: stock shortfalls stop checkout with one combined
 * message, row and summary figures change when a quantity crosses a price tier, an uploaded image
 * opens in a viewer and deleting the last row shows the empty state, a guest is sent to
 * registration, and back and logo lead to the dashboard. Each test seeds cart rows with put, keyed
 * by an owner string, then opens the screen with open and drives its views. The helpers and the
 * cleanup all come from ShoppingCartActivityTest.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ShoppingCartActivityTest.message;
import static melmeno.co.in.Activity.ShoppingCartActivityTest.open;
import static melmeno.co.in.Activity.ShoppingCartActivityTest.put;
import static melmeno.co.in.Activity.ShoppingCartActivityTest.row;
import static melmeno.co.in.Activity.ShoppingCartActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import melmeno.co.in.Fragment.ImageViewerDialogFragment;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

/** J25's rules: stock messages, row and total figures, image viewer, empty state, guest, back/logo. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartRulesTest {
    /**
     * JUnit builds a new instance for each test method, so these initialisers run before every
     * test; store is the backend data the tests edit directly.
     */
    private final Store store = TestBackend.start().store();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @After
    public void restore() {
        // Delegates to ShoppingCartActivityTest's @After step, so both classes end their tests
        // with the same cleanup.
        new ShoppingCartActivityTest().restore();
    }

    @Test
    public void outOfStockAndShortRowsBlockCheckout() {
        // Zero stock makes product 103 out of stock, which gives the first half of the expected
        // message.
        store.product("103").addProperty("qty", 0);
        // Limits one size option of product 105 to 5; the row below asks for 6 of size L, which
        // gives the "only 5" half of the message.
        store.product("105").getAsJsonArray("attributes").get(0).getAsJsonObject().getAsJsonArray("options").get(2).getAsJsonObject().addProperty("qty", 5);
        // Owner keys are "u:" plus the user id later passed to open, or "t:" plus the guest token,
        // as in guestGoesToRegistration.
        put("u:911", "103", 1, null, "");
        put("u:911", "105", 6, "L", "");
        ShoppingCartActivity a = open("911", 2, false);
        a.findViewById(R.id.btnCheckOut).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Both problems are reported together in one dialog, with the out-of-stock product named
        // first.
        assertEquals("Products Masala Peanuts are out of stock and Cotton T-Shirt only 5 Only available in stock.", message());
        // No activity was started, so checkout did not go ahead.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rowsAndTotalsFollowTheQuantityTier() {
        put("u:912", "101", 4, null, "");
        put("u:912", "105", 1, "L", "");
        ShoppingCartActivity a = open("912", 2, false);
        assertEquals("₹ 480.00", text(row(a, 0, R.id.txtlistprice)));
        assertEquals("Size :- L", text(row(a, 1, R.id.txtExtra)));
        // Raising row 0 from 4 to 5 reprices it; the summary is read only once the subtotal has
        // settled, because the update arrives asynchronously.
        row(a, 0, R.id.cart_plus_img).performClick();
        TestBackend.waitFor(() -> text(a.findViewById(R.id.fragment_cartlist_tvSubTotal)).equals("₹ 919.25"));
        assertEquals("5", text(row(a, 0, R.id.txtSetQty)));
        // The figures hang together: 470.25 for row 0 leaves 449.00 of the 919.25 subtotal for the
        // shirt row.
        assertEquals("₹ 470.25", text(row(a, 0, R.id.txtSellingPrice)));
        assertEquals("₹ 1149.00", text(a.findViewById(R.id.fragment_cartlist_tvMrp)));
        // You save is MRP minus subtotal: 1149.00 − 919.25 = 229.75.
        assertEquals("₹ 229.75", text(a.findViewById(R.id.fragment_cartlist_tvYouSave)));
    }

    @Test
    public void uploadedImageOpensAndLastDeleteEmptiesTheCart() {
        // The fifth argument attaches an uploaded image to the row; the viewer later receives this
        // same URL as banner_image.
        put("u:913", "108", 1, null, "http://127.0.0.1/upload/logo.png");
        ShoppingCartActivity a = open("913", 1, false);
        row(a, 0, R.id.img_web_logo).performClick();
        // Idling the main looper lets the fragment transaction commit, so the viewer can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewerDialogFragment viewer = (ImageViewerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("imageViewer");
        assertEquals("http://127.0.0.1/upload/logo.png", viewer.getArguments().getString("banner_image"));
        // Dismissing the viewer first keeps it out of the way of the delete confirmation that
        // follows.
        viewer.dismiss();
        row(a, 0, R.id.imgremovecartitem).performClick();
        // Confirms the removal; the empty-state view becoming visible shows the reload has
        // finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.lnr_empty_cart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.linearlayoutbtnCheckout).getVisibility());
        // The cart total kept in Shared drops to "0" once the cart is empty.
        assertEquals("0", shared.getCartTotalValue());
    }

    @Test
    public void guestGoesToRegistration() {
        shared.setToken("tok9");
        put("t:tok9", "101", 1, null, "");
        // A null user id opens the cart as a guest, whose rows are keyed by the token set above.
        ShoppingCartActivity a = open(null, 1, false);
        a.findViewById(R.id.btnCheckOut).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityRegistration.class.getName(), next.getComponent().getClassName());
        // The from_page extra "cart" is what MainActivityTest.aGuestContinuesToCheckout passes to
        // registration to reach checkout.
        assertEquals("cart", next.getStringExtra("from_page"));
    }

    @Test
    public void backAndLogoGoToTheDashboardWhenAsked() {
        put("u:914", "101", 1, null, "");
        // Opened with the last argument true; both buttons then start DashboardActivity.
        ShoppingCartActivity a = open("914", 1, true);
        a.findViewById(R.id.imglogobook).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so this second check sees the
        // back button's intent, not the logo's.
        a.findViewById(R.id.imgBackshopCart).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
