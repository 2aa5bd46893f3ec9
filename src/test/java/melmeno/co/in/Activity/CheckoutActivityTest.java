/*
 * Robolectric checkout tests built on CheckoutTestBase, which provides the backend store, Shared
 * and the setup helpers. Each test uses its own user id from 701 to 710, so the carts, addresses
 * and orders of one test never show up in another's counts. Each test walks the screen the way a
 * user would, checks the rupee figures shown, and then compares the order the backend saved field
 * by field. Several tests change backend settings before opening the checkout, so the screen reads
 * them when it loads.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest extends CheckoutTestBase {

    /** J24 with J11, J30, J29, J26, J31: add an address, pick it, a slot, a coupon (a wrong one refused), cash on delivery. */
    @Test
    public void addressSlotCouponAndCashOnDelivery() {
        // Unlike the other tests, the second argument is null, and the checkout then asks for an
        // address first.
        user("701", null);
        put("701", "101", 2);
        put("701", "104", 2);
        CheckoutActivity first = open("701");
        message("Please Select Address...");

        // The add-address link opens the account screen, where the new address is saved. The wait
        // confirms the backend stored exactly one address for this user.
        first.findViewById(R.id.lnr_add_new_address).performClick();
        MyAccountActivity book = Robolectric.buildActivity(MyAccountActivity.class, next(first)).setup().get();
        book.findViewById(R.id.btnAddNewAddress).performClick();
        int[] ids = {R.id.edt_firstname, R.id.edt_lastname, R.id.edt_address, R.id.edt_Pincode, R.id.edt_city, R.id.edt_State, R.id.edt_mobileno_for_user};
        String[] values = {"Tara", "Rao", "9 Hill Road", "400001", "Mumbai", "Maharashtra", "9000000701"};
        // Field ids and values are paired by index.
        for (int i = 0; i < ids.length; i++) ((EditText) book.findViewById(ids[i])).setText(values[i]);
        book.findViewById(R.id.btnSaveAddress).performClick();
        TestBackend.waitFor(() -> store.findAll("addresses", "user_id", "701").size() == 1);

        // Back on the first checkout, selecting an address opens the address list. Choosing the
        // address and continuing starts a new checkout built from that intent.
        first.findViewById(R.id.btnSelectAddresss).performClick();
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, next(first)).setup().get();
        TestBackend.waitFor(() -> ((RecyclerView) select.findViewById(R.id.listview_address)).getChildCount() == 1);
        row(select, R.id.listview_address, 0).findViewById(R.id.single_list_item_check_button).performClick();
        select.findViewById(R.id.btnProcessPay).performClick();
        CheckoutActivity a = checkout(next(select));
        assertEquals("Tara Rao", text(a, R.id.txtusername_pay));
        // Shipping of 40.00 applies because the cart, 358.00 as the totals below work out, is
        // under the 500.00 free-shipping threshold. The free-shipping line shows for that reason.
        assertEquals("₹ 40.00", text(a, R.id.txttotalShippingcheckout));
        assertEquals(View.VISIBLE, a.findViewById(R.id.free_shipping).getVisibility());

        // The second date row and third time row are picked. The date text is read back so the
        // stored date can be compared without computing it.
        row(a, R.id.rv_delivery_date, 1).performClick();
        row(a, R.id.rv_delivery_time, 2).performClick();
        String date = text(row(a, R.id.rv_delivery_date, 1).findViewById(R.id.txt_row_item_date));
        a.findViewById(R.id.btnApplyCoupan).performClick();
        // After a refused code the dialog stays open, so the same dialog takes the second code.
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.edt_coupancode)).setText("NOPE");
        coupon.findViewById(R.id.btnSubmitRate).performClick();
        message("Invalid coupon code");
        ((EditText) coupon.findViewById(R.id.edt_coupancode)).setText("SAVE10");
        coupon.findViewById(R.id.btnSubmitRate).performClick();
        TestBackend.waitFor(() -> !coupon.isShowing());
        // 35.80 is a tenth of the 358.00 cart.
        assertEquals("- ₹ 35.80", text(a, R.id.txtCoupanDiscount));
        a.findViewById(R.id.radio_cash_on_delivery).performClick();
        // 382.20 = 358.00 − 35.80 coupon + 20.00 cash-on-delivery charge + 40.00 shipping, the
        // same figures stored in the order below.
        assertEquals("₹ 382.20", text(a, R.id.txtFinalTotalDelivery));

        a.findViewById(R.id.btnProcessPay).performClick();
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject o = order("701");
        assertEquals("cod 382.20 SAVE10 35.80 20.00 40.00 18:00-20:00", String.join(" ", s(o, "pay_method"), s(o, "total_price"), s(o, "code"),
                s(o, "discoun_amt"), s(o, "cod_charge"), s(o, "ship_charge"), s(o, "delivery_time")));
        assertEquals(date, s(o, "delivery_date"));
        // Each product line is written as prod_id x quantity, for both products of the cart.
        assertEquals("101x2 104x2", lines(o));
        // After a successful order the user's cart is emptied and the success flag in Shared is
        // set.
        assertTrue(store.cart("u:701").isEmpty() && shared.IS_Place_order_success());
    }

    /** J29: a pincode in SHIP_PINCODES without delivery forces pickup; the chosen store gets the order, paid on pickup. */
    @Test
    public void undeliverablePincodeForcesPickupFromAChosenStore() {
        user("702", "400005");
        put("702", "104", 2);
        CheckoutActivity a = open("702");
        // The screen ticks pickup itself once the pincode reply says there is no delivery, and it
        // hides cash on delivery.
        TestBackend.waitFor(() -> ((CheckBox) a.findViewById(R.id.chkPickup)).isChecked());
        assertEquals(View.GONE, a.findViewById(R.id.radio_cash_on_delivery).getVisibility());
        row(a, R.id.checkout_storePickups, 1).performClick();
        pay(a, R.id.radio_pay_on_pickup);
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject o = order("702");
        // store_pickup "1" with location "2" comes from choosing the second store row. A pickup
        // order carries no COD or shipping charge, so 160.00 is just two units of product 104.
        assertEquals("1 2 cod 0.00 0.00 160.00", String.join(" ", s(o, "store_pickup"), s(o, "store_location_id"), s(o, "pay_method"),
                s(o, "cod_charge"), s(o, "ship_charge"), s(o, "total_price")));
    }

    /** Free shipping from 500.00; the wallet pays part of the order and is used up. */
    @Test
    public void walletAndFreeShipping() {
        user("703", "400001");
        put("703", "102", 1);
        CheckoutActivity a = open("703");
        // Product 102 alone reaches the 500.00 threshold, so shipping is zero and the
        // free-shipping line hides.
        assertEquals("₹ 0.00", text(a, R.id.txttotalShippingcheckout));
        assertEquals(View.GONE, a.findViewById(R.id.free_shipping).getVisibility());
        a.findViewById(R.id.chkWallet).performClick();
        // The order is larger than the balance, so the whole wallet balance of 150.00 is taken.
        assertEquals("- ₹ 150.00", text(a, R.id.txtTotalWallet));
        pay(a, R.id.radio_cash_on_delivery);
        assertEquals("₹ 430.00", text(a, R.id.txtFinalTotalDelivery));
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        JsonObject o = order("703");
        // The order stores 430.00 to pay and 150.00 from the wallet, and the user's wallet ends at
        // 0.00.
        assertEquals("430.00 150.00 0.00", s(o, "total_price") + " " + s(o, "wallet_price") + " " + s(store.user("703"), "wallet_balance"));
    }

    @Test
    public void orderBelowTheMinimumIsRefused() {
        // A minimum cart total of 1000 is set. Product 108, priced 899.00 in the buy-now test,
        // falls short, so the limit notice shows.
        store.settings().addProperty("CART_TOTAL_LIMIT", "1000");
        user("704", "400001");
        put("704", "108", 1);
        CheckoutActivity a = open("704");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_order_limit).getVisibility());
        a.findViewById(R.id.btnProcessPay).performClick();
        message("Sorry Order total must be more than ₹ 1000.00");
        // The refusal stores no order.
        assertTrue(orders("704").isEmpty());
    }

    @Test
    public void pincodeWithoutDeliveryOrPickupIsRefused() {
        user("705", "110001");
        put("705", "104", 2);
        CheckoutActivity a = open("705");
        // Pincode 110001 has neither delivery nor pickup, so the error shows and both pay and
        // pickup are hidden.
        message("Delivery not available in your area!");
        TestBackend.waitFor(() -> a.findViewById(R.id.txtShippingError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.btnProcessPay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lay_pickup).getVisibility());
    }

    /** Stock sold out after the cart screen's check: Pay refuses and comes back. */
    @Test
    public void outOfStockAtPayIsRefused() {
        user("706", "400001");
        put("706", "107", 2);
        CheckoutActivity a = open("706");
        // Stock is set to zero after the checkout has opened, so only the check made when paying
        // sees it.
        store.product("107").addProperty("qty", 0);
        pay(a, R.id.radio_cash_on_delivery);
        message("Products Silk Saree are out of stock.");
        // Pay is shown again after the refusal, and no order is stored.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnProcessPay).getVisibility());
        assertTrue(orders("706").isEmpty());
    }

    @Test
    public void secondOrderOnTheSameDayIsRefused() {
        store.settings().addProperty("SAME_DAY_ORDER", "1");
        user("707", "400001");
        // An existing order is copied without its id and given to user 707 with today's date at
        // 09:00, so the user already has one order today.
        JsonObject today = store.byId("orders", "1002").deepCopy();
        today.remove("id");
        today.addProperty("user_id", "707");
        // LocalDate prints as yyyy-MM-dd, the date layout the server uses.
        today.addProperty("date", LocalDate.now() + " 09:00:00");
        store.insert("orders", today);
        put("707", "104", 2);
        CheckoutActivity a = open("707");
        pay(a, R.id.radio_cash_on_delivery);
        message("You can't place more then 1 order on single day...!");
        // Still only the copied order, so the second one was not stored.
        assertEquals(1, orders("707").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnProcessPay).getVisibility());
    }

    /** An empty free-shipping threshold means none: the checkout opens and shows no free-shipping line. */
    @Test
    public void emptyFreeShippingThresholdIsOff() {
        store.settings().addProperty("SHIP_FREE_ORDER", "");
        user("710", "400001");
        put("710", "104", 2);
        CheckoutActivity a = open("710");
        // With the threshold empty, the free-shipping line stays hidden and the order still goes
        // through.
        assertEquals(View.GONE, a.findViewById(R.id.free_shipping).getVisibility());
        pay(a, R.id.radio_cash_on_delivery);
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** With AREA_PINCODE_ON_OFF "1" an address needs an area: the first address, taken from app_myacc, keeps its own. */
    @Test
    public void firstAddressKeepsItsArea() {
        store.settings().addProperty("AREA_PINCODE_ON_OFF", "1");
        user("708", "400001");
        put("708", "104", 2);
        CheckoutActivity a = open("708");
        pay(a, R.id.radio_cash_on_delivery);
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Buy now after an earlier, larger cart: the checkout shows and stores this product's figures, not that cart's. */
    @Test
    public void buyNowAfterALargerCartUsesItsOwnTotal() {
        user("709", "400001");
        put("709", "107", 1);
        // A checkout is first opened for the larger 107 cart, and then that cart is replaced by a
        // single unit of 108.
        open("709");
        store.table("cart").removeIf(r -> Store.s(r, "owner").equals("u:709"));
        put("709", "108", 1);
        // The buy-now path is requested with isbyNow true.
        CheckoutActivity a = checkout(new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("isbyNow", true));
        assertEquals("₹ 899.00", text(a, R.id.txttotalcheckout));
        pay(a, R.id.radio_cash_on_delivery);
        // 919.00 = 899.00 + 20.00 cash-on-delivery charge. Shipping adds nothing, since 899.00 is
        // over the 500.00 threshold.
        assertEquals("₹ 919.00", text(a, R.id.txtFinalTotalDelivery));
        assertEquals(PlaceOrderSuccessfullyActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("919.00", s(order("709"), "total_price"));
    }

    /**
     * Delegates to Store.s so the assertions read an order field by its key.
     */
    private static String s(JsonObject o, String key) { return Store.s(o, key); }

    /**
     * Callers pass views that are TextViews, such as a row's date text.
     */
    private static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Builds a compact line list such as "101x2 104x2" from the order's products array, one
     * prod_id x quantity pair per product, in stored order.
     */
    private static String lines(JsonObject o) {
        StringBuilder b = new StringBuilder();
        // A space is added before every pair except the first, which is detected by the builder
        // still being empty.
        for (JsonObject p : Store.objects(o, "products")) b.append(b.length() > 0 ? " " : "").append(s(p, "prod_id")).append('x').append(s(p, "quantity"));
        return b.toString();
    }
}
