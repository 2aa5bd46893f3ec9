/*
 * Robolectric tests for the product list screen, plus static helpers reused by the cart and search
 * tests. intent builds the launch intent, and open starts the activity and polls until its adapter
 * holds enough rows. row scrolls a position into view and idles the main looper so the row's view
 * exists, and names collects every row's product name through row. Category, vendor name and view
 * type are written to Shared before the activity is built, because the screen reads them from
 * there. The assertions cover list contents and order, the intents the screen starts, and the
 * visibility of labels and panels.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    /**
     * Built on the application context, so values written here are the ones the activity reads,
     * and clicks in the activity can be read back here.
     */
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @Before
    public void start() {
        // Runs before every test so the activity's requests have a backend to answer them.
        TestBackend.start();
        // what PicassoProvider does when Android starts the process
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static Intent intent(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        // A null key gives the plain intent that lists all products; otherwise one string extra
        // such as cat_id or data_type is added.
        return key == null ? intent : intent.putExtra(key, value);
    }

    /** Opens the list and waits until it shows at least that many rows. */
    static ProductListActivity open(Intent intent, int rows) {
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // Rows arrive asynchronously, so the test polls until the adapter exists and holds at
        // least the wanted count. Because the check is >=, a caller can pass 1 just to wait for
        // the first page.
        TestBackend.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() >= rows);
        return activity;
    }

    static RecyclerView list(ProductListActivity activity) {
        return activity.findViewById(R.id.listviewproductlist);
    }

    static View row(ProductListActivity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolling only requests a layout, and idling the main looper runs it. Without that,
        // findViewByPosition would return null for a row that was off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> names(ProductListActivity activity) {
        List<String> out = new ArrayList<>();
        // The count is read from the adapter on each pass, and each position goes through row, so
        // off-screen rows are brought into view one at a time.
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) out.add(text(row(activity, i), R.id.txtproductname_for_grid));
        return out;
    }

    static SearchView searchView(Activity activity) {
        Toolbar bar = activity.findViewById(R.id.toolbarproductlist);
        // The toolbar menu is inflated after setup, so the search item is polled for before it is
        // used.
        TestBackend.waitFor(() -> bar.getMenu().findItem(R.id.search) != null);
        // Expanding the action view creates the SearchView and its text box inside the toolbar.
        bar.getMenu().findItem(R.id.search).expandActionView();
        return (SearchView) bar.getMenu().findItem(R.id.search).getActionView();
    }

    /** J19: all products, newest first, in two pages of four (the second asked by the scroll listener); a row opens its detail. */
    @Test
    public void productsComeInPagesAndARowOpensItsDetail() {
        // Eight rows means both pages of four have arrived, the second one asked for by the list's
        // scroll listener.
        ProductListActivity activity = open(intent(null, null), 8);
        assertEquals(Arrays.asList("Cotton T-Shirt", "Blue Polo T-Shirt", "Banana Chips", "Silk Saree", "Basmati Rice 1kg",
                "Brass Lamp", "Basmati Rice 5kg", "Masala Peanuts"), names(activity));
        // Row 2 is Banana Chips, so its click must start the detail screen with prod_id 104.
        row(activity, 2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("prod_id"));
    }

    /** A reversed list turns each page round as it comes: the rows shown stay, and a row opens its own product. */
    @Test
    public void aReversedListTurnsEachPageAndARowOpensItsOwnProduct() {
        // The reverarray flag turns each page round on its own. Page one, Cotton T-Shirt through
        // Silk Saree, becomes Silk Saree through Cotton T-Shirt, and page two turns the same way,
        // instead of all eight rows being reversed together.
        ProductListActivity activity = open(intent(null, null).putExtra("reverarray", true), 8);
        assertEquals(Arrays.asList("Silk Saree", "Banana Chips", "Blue Polo T-Shirt", "Cotton T-Shirt", "Masala Peanuts",
                "Basmati Rice 5kg", "Brass Lamp", "Basmati Rice 1kg"), names(activity));
        row(activity, 0).performClick();
        // Row 0 now shows Silk Saree, so its click must carry 107, the product it displays.
        assertEquals("107", shadowOf(activity).getNextStartedActivity().getStringExtra("prod_id"));
    }

    /** Back from a category picked in the search suggestions, the list restarted on resume shows its own category. */
    @Test
    public void aListRestartedOnResumeKeepsItsOwnCategory() {
        // The saved category starts equal to the intent's 2; the suggestion click below overwrites
        // Shared with 11.
        shared.setCatID("2");
        ActivityController<ProductListActivity> clothing = Robolectric.buildActivity(ProductListActivity.class, intent("cat_id", "2")).setup();
        SearchView.SearchAutoComplete box = searchView(clothing.get()).findViewById(R.id.search_src_text);
        box.setText("rice");
        TestBackend.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 3);
        // Suggestion 0 for "rice" is the category 11 entry, and clicking it starts a list for that
        // category.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("11", shadowOf(clothing.get()).getNextStartedActivity().getStringExtra("cat_id"));
        // Pausing and resuming makes the screen start a fresh list. That list must carry category
        // 2 from its own intent, not the 11 now held in Shared.
        clothing.pause().resume();
        Intent again = shadowOf(clothing.get()).getNextStartedActivity();
        // open waits for one row, and names then reads every row the clothing category returns.
        assertEquals(Arrays.asList("Cotton T-Shirt", "Blue Polo T-Shirt", "Silk Saree"), names(open(again, 1)));
    }

    /** A recycled row that showed out of stock drops the label for a product of another type. */
    @Test
    public void recycledRowDropsTheOutOfStockLabel() {
        shared.setCatID("12");
        // Category 12 lists two rows: Banana Chips at 0 and Masala Peanuts at 1, which shows the
        // out-of-stock label.
        ProductListActivity activity = open(intent("cat_id", "12"), 2);
        RecyclerView.ViewHolder peanuts = list(activity).getChildViewHolder(row(activity, 1));
        assertEquals(View.VISIBLE, peanuts.itemView.findViewById(R.id.out_of_stock).getVisibility());
        // Binding position 0 into the holder that showed the peanuts mimics the list reusing a
        // view for another product.
        list(activity).getAdapter().bindViewHolder(peanuts, 0);
        assertEquals("Banana Chips", text(peanuts.itemView, R.id.txtproductname_for_grid));
        assertEquals(View.GONE, peanuts.itemView.findViewById(R.id.out_of_stock).getVisibility());
    }

    @Test
    public void sortingByPriceReloadsEveryPageInThatOrder() {
        ProductListActivity activity = open(intent(null, null), 8);
        activity.findViewById(R.id.btnOrderBy).performClick();
        // Item 3 of the order dialog is the price order that byPrice spells out, from Masala
        // Peanuts to Silk Saree.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        List<String> byPrice = Arrays.asList("Masala Peanuts", "Banana Chips", "Basmati Rice 1kg", "Cotton T-Shirt", "Basmati Rice 5kg",
                "Blue Polo T-Shirt", "Brass Lamp", "Silk Saree");
        // the first page of the new order replaces the rows before the list is scrolled, as a person sees it
        TestBackend.waitFor(() -> list(activity).getAdapter().getItemCount() == 4);
        // the pages come back one by one as the list scrolls; wait until both stand in that order
        TestBackend.waitFor(() -> {
            try {
                return names(activity).equals(byPrice);
            } catch (NullPointerException rowNotLaidOutYet) {
                return false;
            }
        });
    }

    @Test
    public void listAndGridToggleTheColumnsAndKeepRowsTappable() {
        shared.setVendorName("1");
        ProductListActivity activity = open(intent(null, null), 1);
        // Grid is the default with two columns. The list button stores view type "1" and one
        // column, and the grid button stores "0" and two columns again.
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.list_product).performClick();
        assertEquals("1", shared.getViewType());
        assertEquals(1, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.grid_product).performClick();
        assertEquals("0", shared.getViewType());
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        // the vendor name opens that vendor's list in place of this one
        row(activity, 0).findViewById(R.id.lay_vendor_name).performClick();
        // The vendor's list is started with vendor_id 4, and this screen finishes.
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("vendor_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarSearchSuggestsAndASubmittedTermReloadsTheList() {
        ProductListActivity activity = open(intent(null, null), 8);
        SearchView search = searchView(activity);
        SearchView.SearchAutoComplete box = search.findViewById(R.id.search_src_text);
        box.setText("rice");
        // "rice" gives three suggestions. The one at 0 opens category 11 and the one at 1 opens
        // product 101.
        TestBackend.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 3);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals("11", category.getStringExtra("cat_id"));
        assertEquals("11", shared.getCatID());
        box.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("prod_id"));

        // Submitting through setQuery reloads this same list with the term, and only Masala
        // Peanuts matches "peanuts".
        search.setQuery("peanuts", true);
        TestBackend.waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("Masala Peanuts", text(row(activity, 0), R.id.txtproductname_for_grid));
        box.setText("chips");
        // The keyboard's search action on the box starts a new list carrying the term in srch,
        // rather than reloading this one.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("chips", shadowOf(activity).getNextStartedActivity().getStringExtra("srch"));
    }

    @Test
    public void dealListShowsTheCountdownAndPassesItsDates() {
        // A deal list waits for three rows, shows the remaining-time countdown and hides the
        // filter button.
        ProductListActivity activity = open(intent("data_type", "deal"), 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtRemainingTime).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFilter).getVisibility());
        row(activity, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("prod_id"));
        // The detail intent carries the deal's end date next to prod_id.
        assertEquals("2099-12-31", detail.getStringExtra("end_date"));
    }

    /** A re-sorted deal list replaces its countdown and a closed one stops it, so no old timer keeps ticking. */
    @Test
    public void dealCountdownsStopOnReloadAndWithTheScreen() {
        ActivityController<ProductListActivity> deal = Robolectric.buildActivity(ProductListActivity.class, intent("data_type", "deal")).setup();
        // The activity's timer field is read directly; it stays null until the deal data has
        // arrived.
        TestBackend.waitFor(() -> deal.get().mCountDownTimer != null);
        CountDownTimer first = deal.get().mCountDownTimer;
        deal.get().findViewById(R.id.btnOrderBy).performClick();
        // Picking another order reloads the deal list. The loop below waits for the timer field to
        // point at a new object.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        TestBackend.waitFor(() -> deal.get().mCountDownTimer != first);
        // The shadow reports the replaced timer as not started, meaning it was cancelled rather
        // than left ticking.
        assertFalse(shadowOf(first).hasStarted());
        deal.pause().stop().destroy();
        // After destroy, the timer that was current must be cancelled too.
        assertFalse(shadowOf(deal.get().mCountDownTimer).hasStarted());
    }

    @Test
    public void noInternetShowsAndTheScreenReloadsWhenTheNetworkReturns() {
        ProductListActivity activity = open(intent("cat_id", "2"), 1);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback is told the network is lost, as the system would tell it.
        // Idling the looper then runs the UI changes these callbacks posted.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet).getVisibility());
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet).getVisibility());
        // When the network comes back, the banner is hidden and the screen finishes and starts a
        // fresh list with the same cat_id.
        assertTrue(activity.isFinishing());
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("cat_id"));
    }
}
