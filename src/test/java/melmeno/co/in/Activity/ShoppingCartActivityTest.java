/*
 * Robolectric tests for the cart screen, with helpers that insert cart rows straight into the
 * backend store and open the cart as a user or a guest. put builds a row with owner, product,
 * quantity and an optional Size extra. open writes login and user id to Shared, starts the
 * activity and waits for the expected row count. row forces a layout so a holder exists at the
 * asked position. Totals, dialog messages and started intents are compared with fixed rupee
 * strings, and after each test rows owned by u:9xx or t:tok9 are deleted.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private final Store store = TestBackend.start().store();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @After
    public void restore() {
        // The pattern matches users 901 to 999 and the token tok9, leaving other owners' rows in
        // the store.
        store.table("cart").removeIf(r -> r.get("owner").getAsString().matches("u:9\\d\\d|t:tok9"));
    }

    /** Adds a cart row for owner ("u:901" or "t:token"); size picks the variant, image is the uploaded picture. */
    static void put(String owner, String prodId, int qty, String size, String image) {
        JsonObject row = new JsonObject(), e = new JsonObject();
        JsonArray extra = new JsonArray();
        e.addProperty("main", "Size");
        e.addProperty("sub", size);
        // A null size leaves the extra array empty, so the row has no variation; e is filled
        // either way but only added when a size is given.
        if (size != null) extra.add(e);
        row.addProperty("owner", owner);
        row.addProperty("prod_id", prodId);
        row.addProperty("qty", qty);
        row.add("extra", extra);
        row.addProperty("cart_image", image);
        row.addProperty("cart_image_name", "");
        row.addProperty("file_text", "");
        // This method is static, so it reaches the store through TestBackend.start() rather than
        // the instance field.
        TestBackend.start().store().insert("cart", row);
    }

    /** Opens the cart of user (null = guest) and waits until its rows are listed. */
    static ShoppingCartActivity open(String user, int rows, boolean backToDashboard) {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // A null user means a guest: login false and an empty user id.
        shared.setlogin(user != null);
        shared.setUserID(user == null ? "" : user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class).putExtra("isFlagBackMaintain", backToDashboard);
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.listShoopingCart);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return a;
    }

    static View row(ShoppingCartActivity a, int i, int id) {
        RecyclerView list = a.findViewById(R.id.listShoopingCart);
        list.scrollToPosition(i);
        // Measuring and laying out into a 1000 by 10000 box gives every row room. Without this,
        // findViewHolderForAdapterPosition could return null for i.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Reads the txtMessage view of the most recent dialog, which is where the app's message
     * dialogs put their text.
     */
    static String message() { return text(ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)); }

    /** J25: five rows over two pages, a quantity past the stock refused at checkout, then lowered, a row deleted, checkout. */
    @Test
    public void cartPagesChangesDeletesAndChecksOut() {
        // Stock of 107 is set to 5, so the quantity of 5 below fits exactly and one more goes past
        // it.
        store.product("107").addProperty("qty", 5);
        // Product 107 gets quantity 5, 104 gets 2, and the other three get 1.
        for (String p : new String[]{"101", "102", "104", "107", "108"}) put("u:901", p, p.equals("107") ? 5 : p.equals("104") ? 2 : 1, null, "");
        ShoppingCartActivity a = open("901", 5, false);
        View sub = a.findViewById(R.id.fragment_cartlist_tvSubTotal);
        assertEquals("₹ 12713.00", text(sub));
        assertEquals("₹ 14239.00", text(a.findViewById(R.id.fragment_cartlist_tvMrp)));
        // You save is MRP minus subtotal: 14239.00 − 12713.00 = 1526.00.
        assertEquals("₹ 1526.00", text(a.findViewById(R.id.fragment_cartlist_tvYouSave)));
        row(a, 3, R.id.cart_plus_img).performClick();
        // Row 3 is 107, and plus takes it to 6. The subtotal rises by one unit: 14912.00 −
        // 12713.00 = 2199.00.
        TestBackend.waitFor(() -> text(sub).equals("₹ 14912.00"));
        a.findViewById(R.id.btnCheckOut).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Quantity 6 is past the 5 in stock, so checkout shows this message instead of moving on.
        assertEquals("Products Silk Saree only 5 left in stock.", message());
        row(a, 3, R.id.cart_minus_img).performClick();
        TestBackend.waitFor(() -> text(sub).equals("₹ 12713.00"));
        row(a, 1, R.id.imgremovecartitem).performClick();
        // Removal asks for confirmation; the positive button deletes the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The subtotal drops 12713.00 − 12153.00 = 560.00, the same as the MRP drop of 14239.00 −
        // 13679.00, so the deleted row had no discount.
        TestBackend.waitFor(() -> text(sub).equals("₹ 12153.00"));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.listShoopingCart)).getAdapter().getItemCount());
        assertEquals("₹ 13679.00", text(a.findViewById(R.id.fragment_cartlist_tvMrp)));
        // Shared's cart count follows the four rows left.
        assertEquals("4", shared.getCartTotalValue());
        a.findViewById(R.id.btnCheckOut).performClick();
        // The next screen starts asynchronously, so the test peeks until an intent is queued and
        // then takes it.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        // Checkout receives the subtotal as a plain decimal string without the currency sign.
        assertEquals("12153.00", next.getStringExtra("cartTotal"));
    }

    /** J28: the WhatsApp button sends every cart row to the shop's number. */
    @Test
    public void whatsappOrderCarriesTheRows() {
        // These settings turn on ordering over WhatsApp and give the shop's number, and the button
        // then shows.
        shared.setOrderOnWhatsapp("1");
        shared.setPhoneNo("9999999999");
        put("u:902", "101", 2, null, "");
        put("u:902", "105", 1, "L", "");
        ShoppingCartActivity a = open("902", 2, false);
        View button = a.findViewById(R.id.wshatsapp_order);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        Uri uri = sent.getData();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The shop's ten-digit number is sent with 91 in front.
        assertEquals("919999999999", uri.getQueryParameter("phone"));
        String body = uri.getQueryParameter("text");
        // Each row is numbered and lists its URL, name, quantity, unit price and line total, here
        // 2 × 99.00 = 198.00.
        assertTrue(body, body.contains("*1* *URL:* https://shop.example/product/101 Basmati Rice 1kg *Quantity:* 2 *Price:* ₹ 99.00 *Total Price:* ₹ 198.00"));
        // The Size L variation prices this row at 449.00.
        assertTrue(body, body.contains("*2* *URL:* https://shop.example/product/105 Cotton T-Shirt *Quantity:* 1 *Price:* ₹ 449.00 *Total Price:* ₹ 449.00"));
    }
}
