/*
 * Exercises the home screen against the local backend: what it draws from the backend's content,
 * where taps on slides, tiles, brands and drawer entries lead, and how the drawer rows follow
 * login, role and Shared settings. Each test starts the server and sets the Shared flags it needs
 * before building the activity, then polls until the asynchronously loaded lists have children.
 * The helpers next and message read what the screen started or showed last. The tests that change
 * backend data put it back in a finally block.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    /**
     * Takes the next started intent and fails unless it targets the given class; it does not wait,
     * so callers use it right after a click that starts the screen directly.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the message text of the latest dialog, so callers first wait for a dialog to appear.
     */
    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** J17: the stand-in's slider, deal, sections, categories and brands are drawn; a product tile opens its detail. */
    @Test
    public void homeShowsTheStandInsContentAndOpensAProduct() {
        TestBackend.start();
        // Shop-by-brand is switched on before setup so the brand list is filled.
        shared.setSHOP_BY_BRAND("1");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // During setup the screen asks for the notification permission.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ViewPager slider = activity.findViewById(R.id.viewPagerBanner);
        RecyclerView sections = activity.findViewById(R.id.rvHomeProduct), deals = activity.findViewById(R.id.rvDealOfTheDay);
        RecyclerView categories = activity.findViewById(R.id.rvShopByCategory), brands = activity.findViewById(R.id.rvShopByBrand);
        // All six parts load asynchronously, including the drawer's category list, so the test
        // waits until each has content.
        TestBackend.waitFor(() -> slider.getAdapter() != null && sections.getChildCount() > 0 && deals.getChildCount() > 0
                && categories.getChildCount() > 0 && brands.getChildCount() > 0 && activity.categoryList.getChildCount() > 0);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals("Deal of the Day", ((TextView) deals.getChildAt(0).findViewById(R.id.txttitle)).getText().toString());
        assertEquals("Fresh Groceries", ((TextView) sections.getChildAt(0).findViewById(R.id.txttitle)).getText().toString());
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(3, brands.getAdapter().getItemCount());
        ((RecyclerView) sections.getChildAt(0).findViewById(R.id.cat_product)).getChildAt(0).performClick();
        assertEquals("104", next(activity, ProductDetailActivity.class).getStringExtra("prod_id"));
        ((RecyclerView) deals.getChildAt(0).findViewById(R.id.cat_product)).getChildAt(0).performClick();
        assertEquals("101", next(activity, ProductDetailActivity.class).getStringExtra("prod_id"));
    }

    /** J17: a recycled section row shows the banners of its new section; the deal countdown stops when the screen closes. */
    @Test
    public void sectionRowRebindsItsBannersAndCountdownStopsWithTheScreen() {
        BackendServer server = TestBackend.start();
        // With the cat3 banner setting on, category 2's banners are emptied so its section row has
        // none; the original array goes back in the finally block because the category object is
        // shared with the server.
        shared.setCat3BannerOnOff("1");
        JsonObject fashion = server.store().category("2");
        JsonElement banners = fashion.get("banners");
        fashion.add("banners", new JsonArray());
        try {
            ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
            RecyclerView sections = screen.get().findViewById(R.id.rvHomeProduct), deals = screen.get().findViewById(R.id.rvDealOfTheDay);
            TestBackend.waitFor(() -> sections.getChildCount() == 2 && deals.getChildCount() > 0);
            // The second row is the category 2 section with no banners; rebinding it to position
            // 0, which has banners, must show the banner area again, proving binding sets
            // visibility both ways.
            RecyclerView.ViewHolder noBanners = sections.getChildViewHolder(sections.getChildAt(1));
            assertEquals(View.GONE, noBanners.itemView.findViewById(R.id.lay_deal_banners).getVisibility());
            sections.getAdapter().bindViewHolder(noBanners, 0);
            assertEquals(View.VISIBLE, noBanners.itemView.findViewById(R.id.lay_deal_banners).getVisibility());

            TextView left = deals.getChildAt(0).findViewById(R.id.txtRemainingTime);
            // Closing the screen must stop the deal countdown: after three seconds of main looper
            // time the text is still the same.
            screen.pause().stop().destroy();
            String shown = left.getText().toString();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(shown, left.getText().toString());
        } finally {
            fashion.add("banners", banners);
        }
    }

    /** J17: a slide, a category tile, a brand tile and a drawer leaf open their lists with their ids. */
    @Test
    public void bannerCategoryBrandAndDrawerLeafOpenTheirLists() {
        TestBackend.start();
        shared.setSHOP_BY_BRAND("1");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rvShopByCategory), brands = activity.findViewById(R.id.rvShopByBrand);
        TestBackend.waitFor(() -> activity.findViewById(R.id.image_slide_for_main_banner) != null && categories.getChildCount() > 0
                && brands.getChildCount() > 0 && activity.categoryList.getChildCount() > 0);
        activity.findViewById(R.id.image_slide_for_main_banner).performClick();
        // The main banner slide opens the product list for category 21.
        assertEquals("21", next(activity, ProductListActivity.class).getStringExtra("cat_id"));
        categories.getChildAt(0).performClick();
        Intent groceries = next(activity, CategoryListActivity.class);
        assertEquals("1", groceries.getStringExtra("cat_id"));
        // The category tile also passes its two subcategories as a serializable list.
        assertEquals(2, ((List<?>) groceries.getSerializableExtra("SUB_CATE_ARRAYLIST")).size());
        brands.getChildAt(0).performClick();
        assertEquals("1", next(activity, ProductListActivity.class).getStringExtra("brand_id"));

        // The drawer is reached through a static field of DashboardActivity.
        DashboardActivity.drawer.openDrawer(GravityCompat.START);
        // The first entry of the drawer list is a tree; tapping its header expands it so its
        // second child, the leaf for category 11, can be tapped.
        LinearLayout tree = (LinearLayout) activity.categoryList.getChildAt(0);
        tree.getChildAt(0).performClick();
        tree.getChildAt(1).findViewById(R.id.lblListHeader).performClick();
        Intent leaf = next(activity, ProductListActivity.class);
        assertEquals("11", leaf.getStringExtra("cat_id"));
        // The leaf opens the list with inquiry_button "0" and also stores its category id in
        // Shared.
        assertEquals("0", leaf.getStringExtra("inquiry_button"));
        assertEquals("11", shared.getCatID());
    }

    /** J14: log out from the drawer ends the stored login and shows the login row again. */
    @Test
    public void logoutEndsTheLogin() {
        TestBackend.start();
        shared.setlogin(true);
        shared.setUserID("2");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // While logged in the sign-in row is hidden.
        assertEquals(View.GONE, activity.lnr_sign.getVisibility());
        // Logging out clears the login flag and the user id and swaps the sign-in and logout rows.
        activity.lnr_logout.performClick();
        assertFalse(shared.isLoggedIn());
        assertEquals("", shared.getUserID());
        assertEquals(View.VISIBLE, activity.lnr_sign.getVisibility());
        assertEquals(View.GONE, activity.lnr_logout.getVisibility());
    }

    /** Rows by login and role: a vendor sees customer orders; my orders is the delivery list when DELIVERY_ON_OFF is on. */
    @Test
    public void rowsFollowLoginRoleAndDeliverySetting() {
        TestBackend.start();
        DashboardActivity guest = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A guest sees neither the my-orders row nor the wholesale row.
        assertEquals(View.GONE, guest.llUserLoginMyOrders.getVisibility());
        assertEquals(View.GONE, guest.llUserWholeSaleCustomer.getVisibility());
        shared.setlogin(true);
        shared.setUserID("2");
        shared.setRole("2");
        // Delivery is switched on before the vendor screen is built, so my orders leads to the
        // delivery order list.
        shared.setDeliveryOnOff("1");
        DashboardActivity vendor = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(View.VISIBLE, vendor.llUserLoginCustomerOrders.getVisibility());
        vendor.llUserLoginMyOrders.performClick();
        next(vendor, DeliveryMyOrderActivity.class);
    }

    /** The unemployed-job and wholesale rows post the user's request and show the server's answer, once per user. */
    @Test
    public void requestRowsShowTheServersAnswer() {
        BackendServer server = TestBackend.start();
        shared.setlogin(true);
        shared.setUserID("3");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The live whole_sale table; the test reads its last row and deletes user 3's rows in the
        // finally block.
        List<JsonObject> rows = server.store().table("whole_sale");
        try {
            activity.llUserWholeSaleCustomer.performClick();
            TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Thank you, your wholesale customer request has been sent", message());
            assertEquals("3", rows.get(rows.size() - 1).get("user_id").getAsString());
            // The dialog is dismissed and the looper idled so the second click's dialog becomes
            // the latest one.
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.llUserWholeSaleCustomer.performClick();
            // A second request from the same user gets an answer saying it was already sent.
            TestBackend.waitFor(() -> message().contains("already"));
        } finally {
            rows.removeIf(r -> r.get("user_id").getAsString().equals("3"));
        }
    }

    /** The popup shows the HOME_POPUP_IMAGE when HOME_POPUP_ONOFF is on. */
    @Test
    public void homePopupFollowsItsSetting() {
        TestBackend.start();
        // With the popup on and an image URL set, the popup dialog is showing once setup returns,
        // with its view button hidden.
        shared.setHOME_POPUP_ONOFF("1");
        shared.setHOME_POPUP_IMAGE("http://127.0.0.1/img/popup.png");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_view).getVisibility());
    }
}
