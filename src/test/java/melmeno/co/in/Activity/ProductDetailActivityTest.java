/*
 * Robolectric tests of the product detail screen against the local backend: variations, extras,
 * quantity tiers, cart, inquiry, deal countdown and buy now. The static helpers are used by every
 * test: settings turns on the variation and min/max options and gives the guest cart a token, open
 * builds the activity from string extras and waits for the product name or a new dialog, and
 * message and waitMessage read the latest dialog's txtMessage. Each test uses its own token, so
 * the cart rows it reads, keyed by Store.owner("0", token), belong to it alone; cart rows and
 * inquiries a test creates are removed before it ends.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /** Settings as the splash stores them from the stand-in; a guest cart keyed by token. */
    static Shared settings(String token) {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        shared.setProdWithVari("1");
        shared.setPROD_MIN_MAX_ON("1");
        shared.setToken(token);
        return shared;
    }

    /** Opens the screen with the extras a caller passes and waits for the product (or a new message dialog). */
    static ProductDetailActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        // Extras are read in key, value pairs; an odd count throws when the last key has no value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // The latest dialog is captured first so the wait can tell a newly shown dialog from one
        // left by an earlier test or step.
        Dialog before = ShadowDialog.getLatestDialog();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Whichever comes first ends the wait: a new dialog, as for an unknown product, or a
        // non-empty product name.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before || text(activity, R.id.txtproductname_for_grid).length() > 0);
        return activity;
    }

    static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * getChildAt returns null for a row not yet laid out, which is why tests wait for a non-null
     * row before clicking it.
     */
    static View row(android.app.Activity a, int list, int position) { return ((RecyclerView) a.findViewById(list)).getChildAt(position); }

    /**
     * An empty string stands for no dialog or a dialog without txtMessage, so waitMessage can poll
     * with isEmpty.
     */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.txtMessage);
        return t == null ? "" : t.getText().toString();
    }

    static String waitMessage() {
        TestBackend.waitFor(() -> !message().isEmpty());
        return message();
    }

    /** J22: swipe images, pick size L, an extra and a tier, add to the cart, send an inquiry. */
    @Test
    public void variationExtraAndTierGoToTheCartAndInquiryIsSent() {
        BackendServer server = TestBackend.start();
        settings("detail-cart");
        ProductDetailActivity activity = open("prod_id", "105");
        ViewPager pager = activity.findViewById(R.id.viewpager_product_image);
        assertEquals(2, pager.getAdapter().getCount());
        // Swiping to the second image leaves the price at 399.00.
        pager.setCurrentItem(1);
        assertEquals("₹ 399.00", text(activity, R.id.txtSprice));
        ((RecyclerView) row(activity, R.id.listview_attribute, 0).findViewById(R.id.listview_attrobuite_value)).getChildAt(2).performClick();
        assertEquals("₹ 449.00", text(activity, R.id.txtSprice));
        row(activity, R.id.listview_extra_product, 0).findViewById(R.id.chk_extra_item).performClick();
        // The tier rows may not be drawn yet, so the test waits before clicking the first one.
        TestBackend.waitFor(() -> row(activity, R.id.listview_qty_discount, 0) != null);
        row(activity, R.id.listview_qty_discount, 0).performClick();
        assertEquals("3", text(activity, R.id.cart_product_quantity_txt));
        // The first tier sets the quantity to 3, and 404.10 is 449.00 less 10 %: 449.00 × 0.9 =
        // 404.10.
        assertEquals("₹ 404.10", text(activity, R.id.txtSprice));
        activity.findViewById(R.id.btnAddToCart).performClick();
        assertEquals("Product added to cart", waitMessage());
        // The guest cart is keyed by user "0" and the token passed to settings.
        List<JsonObject> cart = server.store().cart(Store.owner("0", "detail-cart"));
        assertEquals(1, cart.size());
        assertEquals("3", Store.s(cart.get(0), "qty"));
        // The chosen variation and extra are stored as a JSON array of main and sub pairs, the
        // size first and the extra after it.
        assertEquals("[{\"main\":\"Size\",\"sub\":\"L\"},{\"main\":\"Extra\",\"sub\":\"Gift box\"}]", cart.get(0).get("extra").toString());
        server.store().remove("cart", Store.s(cart.get(0), "id"));

        activity.findViewById(R.id.btnInquiry).performClick();
        // The inquiry form is the dialog shown by the click; its positive button sends the form.
        AlertDialog inquiry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) inquiry.findViewById(R.id.edt_inquiry_mobile)).setText("9876500099");
        ((EditText) inquiry.findViewById(R.id.edt_inquiry_message)).setText("Is L in stock?");
        inquiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Thank you, we will contact you soon", waitMessage());
        // The inquiry is looked up by the mobile number typed into the form, and it must carry the
        // product id.
        JsonObject sent = server.store().find("inquiries", "mobile", "9876500099");
        assertEquals("105", Store.s(sent, "prod_id"));
        server.store().remove("inquiries", Store.s(sent, "id"));
    }

    /** Tiers: 5-9 takes 5 % off, 10+ a flat 10; stepping back below 10 returns to the percent tier. Reviews show. */
    @Test
    public void quantityTiersPriceTheUnit() {
        TestBackend.start();
        settings("detail-tiers");
        ProductDetailActivity activity = open("prod_id", "101");
        // Reviews load separately from the product, so their text is waited for on its own.
        TestBackend.waitFor(() -> text(activity, R.id.txtReviews).contains("Fragrant rice."));
        TestBackend.waitFor(() -> row(activity, R.id.listview_qty_discount, 1) != null);
        row(activity, R.id.listview_qty_discount, 1).performClick();
        assertEquals("10", text(activity, R.id.cart_product_quantity_txt));
        // The second tier sets the quantity to 10 with a flat 10 off: 99.00 − 10 = 89.00.
        assertEquals("₹ 89.00", text(activity, R.id.txtSprice));
        activity.findViewById(R.id.cart_minus_img).performClick();
        // At 9 the 5 % tier applies: 99.00 × 0.95 = 94.05.
        assertEquals("₹ 94.05", text(activity, R.id.txtSprice));
        row(activity, R.id.listview_qty_discount, 0).performClick();
        activity.findViewById(R.id.cart_minus_img).performClick();
        assertEquals("4", text(activity, R.id.cart_product_quantity_txt));
        // The first tier sets 5, and one step down to 4 is below every tier, so the full 99.00
        // returns.
        assertEquals("₹ 99.00", text(activity, R.id.txtSprice));
    }

    /** A variation brings its own MRP, discount and max quantity; an extra ticked twice is not sent. */
    @Test
    public void variationSetsMrpAndLimitAndUntickedExtraIsDropped() {
        TestBackend.start();
        settings("detail-vari");
        ProductDetailActivity activity = open("prod_id", "105");
        ((RecyclerView) row(activity, R.id.listview_attribute, 0).findViewById(R.id.listview_attrobuite_value)).getChildAt(2).performClick();
        assertEquals("₹ 549.00", text(activity, R.id.txtprice));
        // The variation's MRP of 549.00 against its 449.00 price is about 18.2 % off, matching the
        // 18% shown.
        assertEquals("18% off", text(activity, R.id.txtdiscount));
        // Six clicks on plus stop at 5, the variation's maximum quantity.
        for (int i = 0; i < 6; i++) activity.findViewById(R.id.cart_plus_img).performClick();
        assertEquals("5", text(activity, R.id.cart_product_quantity_txt));
        View extra = row(activity, R.id.listview_extra_product, 0).findViewById(R.id.chk_extra_item);
        extra.performClick();
        extra.performClick();
        // extra_product_list is static on the activity; ticking then unticking the same extra
        // leaves it empty.
        assertTrue(ProductDetailActivity.extra_product_list.isEmpty());
    }

    /** A recycled extra row shows its own extra's tick; another product opened over this one leaves its variations. */
    @Test
    public void recycledExtraAndAnotherProductKeepTheirOwnRows() {
        BackendServer server = TestBackend.start();
        settings("detail-rows");
        // A second extra is added to product 105 in the store so the list has a row at position 1;
        // the finally block takes it out again.
        JsonArray extras = server.store().product("105").getAsJsonArray("extras");
        extras.add(BackendServer.obj("id", "3", "name", "Card"));
        try {
            ProductDetailActivity activity = open("prod_id", "105");
            RecyclerView list = activity.findViewById(R.id.listview_extra_product);
            RecyclerView.ViewHolder giftBox = list.getChildViewHolder(list.getChildAt(0));
            giftBox.itemView.findViewById(R.id.chk_extra_item).performClick();
            // Binding the unticked Card extra onto the holder of the ticked gift box checks the
            // checkbox is reset from its own data.
            list.getAdapter().bindViewHolder(giftBox, 1);
            assertFalse(((CheckBox) giftBox.itemView.findViewById(R.id.chk_extra_item)).isChecked());

            // A second screen for product 101 is built while the first stays open; the click and
            // row count are then made on the first, so its attribute rows must survive the other
            // load.
            open("prod_id", "101");
            ((RecyclerView) row(activity, R.id.listview_attribute, 0).findViewById(R.id.listview_attrobuite_value)).getChildAt(2).performClick();
            TestBackend.waitFor(() -> true);
            assertEquals(1, ((RecyclerView) activity.findViewById(R.id.listview_attribute)).getChildCount());
        } finally {
            extras.remove(extras.size() - 1);
        }
    }

    /** A product id the stand-in doesn't have: its message, and add to cart refused. */
    @Test
    public void unknownProductIsNotFoundAndNotAdded() {
        BackendServer server = TestBackend.start();
        settings("detail-unknown");
        // Product 999 is not in the store, so the screen shows its not-found message and add to
        // cart must then refuse.
        ProductDetailActivity activity = open("prod_id", "999");
        assertEquals("Product not found", waitMessage());
        activity.findViewById(R.id.btnAddToCart).performClick();
        assertEquals("Sorry, Product out of stock, so choose different options", message());
        assertTrue(server.store().cart(Store.owner("0", "detail-unknown")).isEmpty());
    }

    /** Deal extras show the countdown; from a notification, back leads to the dashboard; buy now opens checkout. */
    @Test
    public void dealNotificationAndBuyNow() {
        BackendServer server = TestBackend.start();
        settings("detail-buy");
        // The intent is built by hand because isFlagBackMaintain is a boolean, while open only
        // puts string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("prod_id", "107").putExtra("start_date", "2024-01-01").putExtra("end_date", "2099-12-31")
                .putExtra("isFlagBackMaintain", true);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(activity, R.id.txtproductname_for_grid).length() > 0);
        // With a deal start and an end date far ahead, the countdown is visible and begins with
        // "Ends in ".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtRemainingTime).getVisibility());
        assertTrue(text(activity, R.id.txtRemainingTime).startsWith("Ends in "));
        activity.findViewById(R.id.btnBuyNow).performClick();
        // Buy now starts checkout only after a backend call; peekNextStartedActivity leaves the
        // intent in place for getNextStartedActivity.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("isbyNow", false));
        // Buy now also puts the product into the guest cart, so that row is read and then deleted.
        List<JsonObject> cart = server.store().cart(Store.owner("0", "detail-buy"));
        assertEquals("107", Store.s(cart.get(0), "prod_id"));
        server.store().remove("cart", Store.s(cart.get(0), "id"));
        // Opened as if from a notification, with isFlagBackMaintain set, back starts the dashboard
        // instead of only closing the screen.
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
