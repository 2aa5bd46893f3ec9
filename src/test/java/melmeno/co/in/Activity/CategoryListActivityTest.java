/*
 * Robolectric tests for browsing by category. They cover the dashboard's categories tab in both
 * its grid and side-list forms, the sub-category screen, and the step on to a product list. Before
 * each test the backend is started, Picasso's content provider is registered so row images can
 * load, and the category banner flag is turned on. Product-list helpers are shared with
 * ProductListActivityTest. Flags are set through Shared on the application context, the same store
 * the screens read and write.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ProductListActivityTest.names;
import static melmeno.co.in.Activity.ProductListActivityTest.open;
import static melmeno.co.in.Activity.ProductListActivityTest.searchView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import melmeno.co.in.Fragment.CategoryFragment;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {
    /**
     * Bound to the application context, so flags set here reach the activities and the assertions
     * read what the activities stored.
     */
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @Before
    public void start() {
        TestBackend.start();
        // Picasso takes its context from this provider. Without registering it, images in the rows
        // could not be loaded.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shared.setCat3BannerOnOff("1");
    }

    /**
     * Child indexes count only the rows laid out on screen, not every adapter item.
     */
    private static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.txtproductname_for_grid)).getText().toString();
    }

    /** J18: the dashboard's categories tab opens Groceries (with its banner), then Rice and Grains' products. */
    @Test
    public void aCategoryThenItsSubCategoryOpensTheProducts() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.txtTabCategory).performClick();
        RecyclerView grid = dashboard.getSupportFragmentManager().findFragmentByTag("category").getView().findViewById(R.id.listWish);
        TestBackend.waitFor(() -> grid.getChildCount() == 3);
        // Names are compared with the leading space the rows display.
        assertEquals(" Groceries", name(grid, 0));
        grid.getChildAt(0).performClick();
        // Clicking a category tile starts the sub-category screen rather than a product list.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());

        CategoryListActivity category = Robolectric.buildActivity(CategoryListActivity.class, next).setup().get();
        RecyclerView subs = category.findViewById(R.id.listviewproductlist);
        TestBackend.waitFor(() -> subs.getChildCount() == 2);
        // The banner area shows because the banner flag was set to "1" in setup. The empty-state
        // animation is hidden once sub-categories have loaded.
        assertEquals(View.VISIBLE, category.findViewById(R.id.lay_deal_banners).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.animationView).getVisibility());
        assertEquals(" Rice and Grains", name(subs, 0));
        subs.getChildAt(0).performClick();
        Intent products = shadowOf(category).getNextStartedActivity();
        // Choosing a sub-category sends its id and also records it as both the current category
        // and the main filter category.
        assertEquals("11", products.getStringExtra("cat_id"));
        assertEquals("11", shared.getCatID());
        assertEquals("11", shared.getMainCategoryFilterId());
        // The product list opened from this intent is expected to hold these two products.
        assertEquals(Arrays.asList("Basmati Rice 1kg", "Basmati Rice 5kg"), names(open(products, 2)));
    }

    /** With pincode-wise shopping on, a category none of whose products reach the pincode is left out. */
    @Test
    public void thePincodeLeavesOutCategoriesNotDeliveredThere() {
        shared.setPincodeWise("1");
        // With pincode-wise shopping on for 110001, the tab lists two categories, and the second
        // is Clothing.
        shared.setgetGloblePincode("110001");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.txtTabCategory).performClick();
        RecyclerView grid = dashboard.getSupportFragmentManager().findFragmentByTag("category").getView().findViewById(R.id.listWish);
        TestBackend.waitFor(() -> grid.getChildCount() > 0);
        // The adapter count is used, not the child count, so rows that are off screen are counted
        // too.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(" Clothing", name(grid, 1));
    }

    @Test
    public void subCategoriesNotPassedAreFetchedAndTheToolbarSearches() {
        Bundle extras = new Bundle();
        // Passing an empty sub-category list makes the screen fetch the children of cat_id "2"
        // itself.
        extras.putSerializable("SUB_CATE_ARRAYLIST", new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("cat_id", "2").putExtras(extras);
        CategoryListActivity category = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        RecyclerView subs = category.findViewById(R.id.listviewproductlist);
        TestBackend.waitFor(() -> subs.getChildCount() == 2);
        assertEquals(" T-Shirts", name(subs, 0));

        SearchView.SearchAutoComplete box = searchView(category).findViewById(R.id.search_src_text);
        box.setText("polo");
        // The search box fills its suggestion adapter from the backend. One match is expected for
        // "polo".
        TestBackend.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        // The listener is called directly for position 0, with null views.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("106", shadowOf(category).getNextStartedActivity().getStringExtra("prod_id"));
        ((Toolbar) category.findViewById(R.id.toolbarproductlist)).getMenu().performIdentifierAction(R.id.action_cart, 0);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    /** CategoryFragment (the dashboard's categories tab with SHOP_BY_DEPT "1"): the first category's children show; picking another loads its own. */
    @Test
    public void sideListLoadsTheChosenCategoryAndSeeAllOpensIt() {
        shared.setShopByDept("1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.txtTabCategory).performClick();
        CategoryFragment fragment = (CategoryFragment) dashboard.getSupportFragmentManager().findFragmentByTag("category");
        RecyclerView side = fragment.getView().findViewById(R.id.rvCategory), subs = fragment.getView().findViewById(R.id.rvSubCategory);
        // Both lists must be filled: the side list with three categories and the sub-list with the
        // first category's two children.
        TestBackend.waitFor(() -> side.getChildCount() == 3 && subs.getChildCount() == 2);
        assertEquals(" Rice and Grains", name(subs, 0));
        side.getChildAt(1).findViewById(R.id.single_list_item_check_button).performClick();
        // Both categories have two children, so the wait also checks the first name. Otherwise the
        // old list would satisfy it.
        TestBackend.waitFor(() -> subs.getChildCount() == 2 && name(subs, 0).equals(" T-Shirts"));
        assertEquals("2", shared.getMainCategoryFilterId());
        // lnrSeeAll is a static field, so it is reached through the class rather than the fragment
        // instance.
        CategoryFragment.lnrSeeAll.performClick();
        assertEquals("2", shadowOf(dashboard).getNextStartedActivity().getStringExtra("cat_id"));
        // "See all" opens the chosen category and records it as the current one.
        assertEquals("2", shared.getCatID());
    }
}
