/*
 * Drives the filter screen for the Clothing category against the test backend and checks what its
 * picks do to the product list and to Shared. Each test builds FilterActivity through filters(),
 * then reads or taps rows by position with value() and group(), and leaves through apply(), which
 * returns the intent for ProductListActivity. The picked filters live in the static
 * FilterActivity.aarFinalFilterData and in Shared, so they carry over to later screen instances.
 * The @After step empties the static one.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ProductListActivityTest.names;
import static melmeno.co.in.Activity.ProductListActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

/** Filters of category 2 (Clothing): Size S/M/L and Colour Red/Blue. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    /**
     * Shared over the application context reads and writes the same stored values the activities
     * use, so settings made here reach every screen built later in the test.
     */
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @Before
    public void start() {
        TestBackend.start();
        // Robolectric does not start content providers by itself, so PicassoProvider is set up
        // here to give Picasso its context before any screen asks for an instance.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Both ids point at category 2 before any screen is built, because the filter screen picks
        // its category from them when it starts.
        shared.setCatID("2");
        shared.setMainCategoryFilterId("2");
    }

    @After
    public void dropTheFilter() {
        // The chosen filters are kept in a static field that outlives each activity, so without
        // this reset one test's picks would filter the next test's product list.
        FilterActivity.aarFinalFilterData = new JSONArray();
    }

    private static FilterActivity filters() {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView values = activity.findViewById(R.id.filter_value_listview);
        // Values arrive from the backend after setup, and value() indexes rows by child position,
        // so reading before they exist would find no child.
        TestBackend.waitFor(() -> values.getChildCount() > 0);
        return activity;
    }

    private static CheckBox value(FilterActivity activity, int i) {
        RecyclerView values = activity.findViewById(R.id.filter_value_listview);
        // Index i is the row's position in the value list of the group currently shown; in
        // category 2, rows 0 to 2 of the first group are S, M and L.
        return values.getChildAt(i).findViewById(R.id.chk_sub_filter);
    }

    private static void group(FilterActivity activity, int i) {
        RecyclerView groups = activity.findViewById(R.id.mainFilterListView);
        groups.getChildAt(i).findViewById(R.id.single_list_item_check_button).performClick();
        // Idling the main looper lets the value list rebind to the chosen group before value()
        // reads it, which is how the first test finds Red at row 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent apply(FilterActivity activity) {
        activity.findViewById(R.id.lblApplyFilter).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails here if Apply started anything other than the product list.
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** J20: Size M and Colour Red leave only the red T-shirt in M; clearing brings the whole category back. */
    @Test
    public void twoValuesFilterTheListAndClearRemovesThem() {
        FilterActivity activity = filters();
        // Row 1 of the first group is M; group(activity, 1) then switches to Colour, whose row 0
        // is Red.
        value(activity, 1).performClick();
        group(activity, 1);
        assertEquals("Red", value(activity, 0).getText().toString());
        value(activity, 0).performClick();
        ProductListActivity list = open(apply(activity), 1);
        assertEquals(Collections.singletonList("Cotton T-Shirt"), names(list));

        FilterActivity again = filters();
        // Clear on a fresh screen unticks the values restored from Shared and empties the static
        // filter data, so the next list shows all three category products.
        again.findViewById(R.id.lblClearFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(value(again, 1).isChecked());
        ProductListActivity all = open(apply(again), 3);
        assertEquals("[]", FilterActivity.aarFinalFilterData.toString());
        assertEquals(Arrays.asList("Cotton T-Shirt", "Blue Polo T-Shirt", "Silk Saree"), names(all));
    }

    /** Picks are kept in Shared per group and ticked again on the next visit, unless the category changed (to T-Shirts here). */
    @Test
    public void picksComeBackFromSharedForTheSameCategoryOnly() {
        FilterActivity activity = filters();
        value(activity, 2).performClick();
        // Ticking L writes the whole first group to Shared under FilterData_1, each value with its
        // isSelected flag, so S and M are stored as false rather than left out.
        assertEquals("[{\"filterID\":\"11\",\"filterName\":\"S\",\"isSelected\":false},{\"filterID\":\"12\",\"filterName\":\"M\",\"isSelected\":false},"
                + "{\"filterID\":\"13\",\"filterName\":\"L\",\"isSelected\":true}]", shared.getString("FilterData_1", ""));
        // A new screen reads that entry back, ticks row 2 again and marks the same value selected
        // in the static mainFilterList.
        FilterActivity again = filters();
        assertTrue(value(again, 2).isChecked());
        assertTrue(FilterActivity.mainFilterList.get(0).getModelClassArrayList().get(2).isSelected());

        // With category 21 set, the next filter screen empties the stored picks instead of
        // restoring them.
        shared.setMainCategoryFilterId("21");
        shared.setCatID("21");
        filters();
        assertEquals("", shared.getString("FilterData_1", ""));
    }
}
