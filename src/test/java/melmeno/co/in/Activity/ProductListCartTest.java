/*
 * Robolectric tests for the add, plus and minus controls on product list rows, run as a guest
 * whose cart rows the backend keys as "t:" plus the token. Before the list opens, each test writes
 * the token and the variation and min/max flags to Shared. tap waits 400 ms of wall time before it
 * clicks a view inside a row. The assertions compare the store's cart rows, the toolbar badge,
 * Shared's cart total and the row's quantity text. After each test this token's cart rows are
 * removed, and any product edited in the store is put back in a finally block.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ProductListActivityTest.intent;
import static melmeno.co.in.Activity.ProductListActivityTest.open;
import static melmeno.co.in.Activity.ProductListActivityTest.row;
import static melmeno.co.in.Activity.ProductListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;
import melmeno.co.in.Fragment.AttributeSpinnerFragment;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

/** The inline cart of the product list (PROD_WITH_VARI_APP = 1), as a guest with its own token. Rows 0-3: 105, 106, 104, 107. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductListCartTest {
    private static final String TOKEN = "product-list-cart";
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * The backend store is kept to read and edit carts and products directly.
     */
    private final Store store = TestBackend.start().store();

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shared.setToken(TOKEN);
        shared.setProdWithVari("1");
        shared.setPROD_MIN_MAX_ON("1");
    }

    @After
    public void emptyTheCart() {
        // Only rows owned by "t:product-list-cart" are removed, so other owners' carts stay.
        store.table("cart").removeIf(r -> Store.s(r, "owner").equals("t:" + TOKEN));
    }

    private List<JsonObject> cart() {
        return store.cart("t:" + TOKEN);
    }

    private static String badge(ProductListActivity activity) {
        Toolbar bar = activity.findViewById(R.id.toolbarproductlist);
        View badge = bar.getMenu().findItem(R.id.action_cart).getActionView().findViewById(R.id.cart_badge);
        // A hidden badge reads as empty, so waiting for "1" also waits for the badge to appear.
        return badge.getVisibility() == View.VISIBLE ? ((android.widget.TextView) badge).getText().toString() : "";
    }

    /** Taps as a person does: after the answers still on their way have reached the screen. */
    private static void tap(ProductListActivity activity, int position, int id) {
        // waitFor is used here as a pause: its condition only becomes true once 400 ms have
        // passed.
        long settled = System.currentTimeMillis() + 400;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        row(activity, position).findViewById(id).performClick();
    }

    /** J19 inline cart: two products added, one's quantity changed, then removed; badge and stand-in agree. */
    @Test
    public void addTwoChangeOneRemoveOne() {
        ProductListActivity activity = open(intent(null, null), 4);
        // Row 3 is product 107 and row 2 is 104, so cart().get(0) below is the 107 row.
        tap(activity, 3, R.id.btnAdd);
        TestBackend.waitFor(() -> cart().size() == 1 && badge(activity).equals("1"));
        tap(activity, 2, R.id.btnAdd);
        TestBackend.waitFor(() -> cart().size() == 2 && badge(activity).equals("2"));
        // The total counts cart rows, not units: two adds of quantity 1 give "2", and later one
        // row of quantity 2 gives "1".
        TestBackend.waitFor(() -> shared.getCartTotalValue().equals("2"));
        tap(activity, 3, R.id.cart_plus_img);
        // Plus raises the 107 row to 2, and the test waits until both the store and the row text
        // show it.
        TestBackend.waitFor(() -> Store.s(cart().get(0), "qty").equals("2")
                && text(row(activity, 3), R.id.cart_product_quantity_txt).equals("2"));
        tap(activity, 3, R.id.cart_minus_img);
        TestBackend.waitFor(() -> Store.s(cart().get(0), "qty").equals("1")
                && text(row(activity, 3), R.id.cart_product_quantity_txt).equals("1"));
        // Minus at quantity 1 deletes the row instead of going to 0. That leaves only 104 and
        // brings back the Add button on row 3.
        tap(activity, 3, R.id.cart_minus_img);
        TestBackend.waitFor(() -> cart().size() == 1 && badge(activity).equals("1"));
        assertEquals("104", Store.s(cart().get(0), "prod_id"));
        assertEquals("1", shared.getCartTotalValue());
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.btnAdd).getVisibility());
    }

    @Test
    public void thePickedVariationIsShownAddedAndMarkedOnTheNextVisit() {
        ProductListActivity activity = open(intent(null, null), 1);
        // Row 0 is product 105. Tapping its attribute label opens the picker fragment tagged
        // OpenPopup.
        tap(activity, 0, R.id.txt_attribute);
        shadowOf(Looper.getMainLooper()).idle();
        AttributeSpinnerFragment picker = (AttributeSpinnerFragment) activity.getSupportFragmentManager().findFragmentByTag("OpenPopup");
        // Option 2 is size L, whose row price is ₹ 449.00.
        shadowOf((ListView) picker.getView().findViewById(R.id.list_attribute)).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("L", text(row(activity, 0), R.id.txt_attribute));
        assertEquals("₹ 449.00", text(row(activity, 0), R.id.txtSprice));
        tap(activity, 0, R.id.btnAdd);
        TestBackend.waitFor(() -> cart().size() == 1);
        // The chosen variation is stored in the cart row's extra as main/sub pairs.
        assertEquals("[{\"main\":\"Size\",\"sub\":\"L\"}]", cart().get(0).get("extra").toString());

        // A second list reads the cart back: row 0 shows L and its quantity controls.
        ProductListActivity again = open(intent(null, null), 1);
        assertEquals("L", text(row(again, 0), R.id.txt_attribute));
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.qty_menu).getVisibility());
    }

    /** Stock sold out after the list loaded: the cart check refuses the add, and + and - on the row then change nothing. */
    @Test
    public void plusAndMinusWithNoCartRowChangeNothing() {
        ProductListActivity activity = open(intent(null, null), 4);
        JsonObject saree = store.product("107");
        // The stock is zeroed in the store only after the list has loaded. The row therefore still
        // offers Add, and the refusal has to come from the cart check.
        saree.addProperty("qty", 0);
        try {
            tap(activity, 3, R.id.btnAdd);
            tap(activity, 3, R.id.cart_plus_img);
            tap(activity, 3, R.id.cart_minus_img);
            assertEquals(0, cart().size());
            // With no cart row, plus and minus leave the row at its starting quantity of 1.
            assertEquals("1", text(row(activity, 3), R.id.cart_product_quantity_txt));
        } finally {
            // Put back even if an assertion fails, so later tests find 107 in stock.
            saree.addProperty("qty", 5);
        }
    }

    /** A variation without its price entry lists the product without variations, also while another of its variations is in the cart. */
    @Test
    public void aVariationWithoutItsPriceListsTheProductPlain() {
        ProductListActivity activity = open(intent(null, null), 1);
        tap(activity, 0, R.id.btnAdd);
        TestBackend.waitFor(() -> cart().size() == 1);
        // Product 105, first attribute, third option: the L size whose price entry is removed
        // below.
        JsonObject large = Store.objects(Store.objects(store.product("105"), "attributes").get(0), "options").get(2);
        JsonElement price = large.remove("price");
        try {
            // The deal list shows 105 at row 1. With one option missing its price, the row hides
            // the attribute picker but keeps the quantity controls for the cart entry.
            ProductListActivity deal = open(intent("data_type", "deal"), 3);
            assertEquals(View.VISIBLE, row(deal, 1).findViewById(R.id.qty_menu).getVisibility());
            assertEquals(View.GONE, row(deal, 1).findViewById(R.id.lay_attribute).getVisibility());
        } finally {
            // The removed price element is added back so later tests see the full product.
            large.add("price", price);
        }
    }

    /** With PROD_MIN_MAX_REGULAR 0 the quantity starts at min_qty and steps by it, never below it; no stock, no add. */
    @Test
    public void quantityStepsByTheMinimumAndOutOfStockIsRefused() {
        // With PROD_MIN_MAX_REGULAR at 0, row 2 (product 104) moves by its minimum of 2. Add gives
        // 2, plus gives 4, minus gives 2 again, and a further minus stays at 2.
        shared.setPROD_MIN_MAX_REGULAR("0");
        ProductListActivity activity = open(intent(null, null), 8);
        tap(activity, 2, R.id.btnAdd);
        TestBackend.waitFor(() -> cart().size() == 1 && shared.getCartTotalValue().equals("1")
                && text(row(activity, 2), R.id.cart_product_quantity_txt).equals("2"));
        assertEquals("2", Store.s(cart().get(0), "qty"));
        tap(activity, 2, R.id.cart_plus_img);
        TestBackend.waitFor(() -> Store.s(cart().get(0), "qty").equals("4")
                && text(row(activity, 2), R.id.cart_product_quantity_txt).equals("4"));
        tap(activity, 2, R.id.cart_minus_img);
        TestBackend.waitFor(() -> Store.s(cart().get(0), "qty").equals("2")
                && text(row(activity, 2), R.id.cart_product_quantity_txt).equals("2"));
        tap(activity, 2, R.id.cart_minus_img);
        assertEquals("2", text(row(activity, 2), R.id.cart_product_quantity_txt));

        // Row 7 is Masala Peanuts. Add is refused with the app's message dialog, and the cart
        // keeps its one row.
        tap(activity, 7, R.id.btnAdd);
        assertEquals("Sorry, Product out of stock, so choose different options",
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txtMessage));
        assertEquals(1, cart().size());
    }
}
