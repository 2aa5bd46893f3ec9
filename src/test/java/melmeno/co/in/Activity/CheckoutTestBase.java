/*
 * Gives the checkout tests their shared setup against the local backend: each test inserts its own
 * 7xx user, address and cart rows, walks the app from the splash screen through the cart screen
 * into checkout, and reads back the order the backend stored. Settings are deep-copied when the
 * test object is built and product stock is recorded before each test; restore() writes both back
 * and deletes every user, address, order and cart row tied to an id starting with 7, so tests must
 * use such ids. Most helpers poll with TestBackend.waitFor because the screens load their data
 * asynchronously.
 */
package melmeno.co.in.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

/** Steps the checkout tests share: users 7xx with a cart, checkout opened from the cart screen, the stand-in put back after. */
public abstract class CheckoutTestBase {
    /**
     * Field initialisers run for each test instance, so every test gets the server from
     * TestBackend.start() and a settings snapshot taken before the test changes anything.
     */
    final BackendServer server = TestBackend.start();
    final Store store = server.store();
    final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * Deep copy, so later edits to the live settings object do not alter the snapshot restore()
     * writes back.
     */
    private final JsonObject settings = store.settings().deepCopy();
    /**
     * Product id mapped to its qty element as it stood before the test, so restore() can put each
     * product's stock back.
     */
    private final Map<String, JsonElement> stock = new HashMap<>();

    @Before
    public void keepStock() {
        for (JsonObject p : store.table("products")) stock.put(Store.s(p, "id"), p.get("qty"));
    }

    @After
    public void restore() {
        // Verification is switched off so a test that enables it does not let later tests' orders
        // be marked paid.
        store.paymentsVerified = false;
        // Only keys present in the snapshot are written back; a key added during a test is left in
        // place.
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) store.settings().add(e.getKey(), e.getValue());
        for (JsonObject p : store.table("products")) p.add("qty", stock.get(Store.s(p, "id")));
        // Users are matched by an id starting with 7, addresses and orders by user_id, and cart
        // rows by an owner starting with "u:7", the form put() writes.
        store.table("users").removeIf(r -> Store.s(r, "id").startsWith("7"));
        for (String t : new String[]{"addresses", "orders"}) store.table(t).removeIf(r -> Store.s(r, "user_id").startsWith("7"));
        store.table("cart").removeIf(r -> Store.s(r, "owner").startsWith("u:7"));
    }

    /** A user with 150.00 in the wallet and, with a pincode, one address there. */
    void user(String id, String pincode) {
        store.insert("users", BackendServer.obj("id", id, "fname", "Tara", "lname", "Rao", "mobile", "90000" + id, "email", id + "@example.com", "wallet_balance", "150.00"));
        // A null pincode leaves the user with no address at all.
        if (pincode != null) {
            store.insert("addresses", BackendServer.obj("user_id", id, "first_name", "Tara", "last_name", "Rao", "address", "5 Bay Road", "city", "Mumbai",
                    "state", "Maharashtra", "pin_code", pincode, "mobile", "90000" + id, "area", "Fort", "gst", ""));
        }
    }

    void put(String user, String prodId, int qty) {
        store.insert("cart", BackendServer.obj("owner", "u:" + user, "prod_id", prodId, "qty", qty, "extra", new JsonArray(),
                "cart_image", "", "cart_image_name", "", "file_text", ""));
    }

    /** Settings through the splash, the user logged in, then the cart screen's checkout button. */
    CheckoutActivity open(String user) {
        // The splash screen loads settings from the backend; its started intent is taken off
        // Robolectric's queue of started activities so next(cart) below returns the checkout
        // intent and not the splash's.
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        // Login is written to Shared after the splash, so the cart screen opens as this user.
        shared.setlogin(true);
        shared.setUserID(user);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.listShoopingCart);
        // Waits for at least one cart row so the checkout button acts on a loaded cart.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        cart.findViewById(R.id.btnCheckOut).performClick();
        // Robolectric only records the started intent, so checkout is built from it by hand.
        return checkout(next(cart));
    }

    /** Checkout started with the intent; waits until its cart, pickup stores, delivery slots and Pay button (or shipping error) are there. */
    CheckoutActivity checkout(Intent intent) {
        CheckoutActivity a = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        // Ready means all three lists have adapters, either Pay or the shipping error is shown,
        // and the loading animation is gone; isShown also requires every parent to be visible.
        TestBackend.waitFor(() -> adapter(a, R.id.listview_shopping_cart) && adapter(a, R.id.checkout_storePickups) && adapter(a, R.id.rv_delivery_date)
                && (a.findViewById(R.id.btnProcessPay).isShown() || a.findViewById(R.id.txtShippingError).isShown()) && !a.findViewById(R.id.animationView).isShown());
        return a;
    }

    private static boolean adapter(Activity a, int id) { return ((RecyclerView) a.findViewById(id)).getAdapter() != null; }

    static Intent next(Activity a) {
        // Polls first because the start can come from an asynchronous callback rather than the
        // click itself.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // The list is measured and laid out by hand at 1000 by 3000 so holders exist for the rows
        // that fit; a position outside that area has no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Waits for a MessageBox with that text. */
    static void message(String text) {
        // Only the latest dialog is checked, so an older dialog with the same text no longer
        // counts once another one has been shown.
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.txtMessage) != null
                    && text.equals(((TextView) d.findViewById(R.id.txtMessage)).getText().toString());
        });
    }

    static void pay(CheckoutActivity a, int radio) {
        // The radio must be chosen before Pay is pressed, since Pay acts on the selected gateway.
        a.findViewById(radio).performClick();
        a.findViewById(R.id.btnProcessPay).performClick();
    }

    List<JsonObject> orders(String user) { return store.findAll("orders", "user_id", user); }

    JsonObject order(String user) {
        TestBackend.waitFor(() -> !orders(user).isEmpty());
        // Takes the first order for the user; each checkout test places just one.
        return orders(user).get(0);
    }
}
