/*
 * Robolectric tests for the search screen. Typing a term and pressing the keyboard's search action
 * starts the product list with that term, and the term is kept as a recent search. Each test
 * starts the backend and builds a fresh SearchActivity. search checks that the started intent
 * targets ProductListActivity and returns it. recent pauses and resumes the screen before reading
 * the recent-search list.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.ProductListActivityTest.names;
import static melmeno.co.in.Activity.ProductListActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ActivityController<SearchActivity> controller;

    @Before
    public void start() {
        TestBackend.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
    }

    private Intent search(String term) {
        EditText box = controller.get().findViewById(R.id.edt_search);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Reading the next started activity also takes it off the queue, so each call sees only
        // its own search.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private ListView recent() {
        // The recent list is read after a pause and resume, as when the user comes back to this
        // screen.
        controller.pause().resume();
        return controller.get().findViewById(R.id.list_recent_search);
    }

    /** J21: a term opens its product list and comes back as a recent search that opens it again. */
    @Test
    public void aTermOpensItsListAndIsKeptAsARecentSearch() {
        // The intent from search is opened with the list helpers; only two products match "rice".
        assertEquals(Arrays.asList("Basmati Rice 1kg", "Basmati Rice 5kg"), names(open(search("rice"), 2)));
        ListView recent = recent();
        assertEquals("rice", recent.getAdapter().getItem(0));
        shadowOf(recent).performItemClick(0);
        // Tapping a recent term starts the list again with that term in srch.
        assertEquals("rice", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("srch"));
    }

    @Test
    public void aTermMatchingNothingShowsTheEmptyMessage() {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, search("umbrella")).setup().get();
        // No product matches "umbrella", so the test waits for the no-record view to become
        // visible.
        TestBackend.waitFor(() -> list.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recentSearchesAreNewestFirstWithoutRepeats() {
        search("rice");
        search("saree");
        search("rice");
        ListView recent = recent();
        // The searches go rice, saree, rice, yet only two entries remain: the repeat moves rice to
        // the front instead of adding a third.
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("rice", recent.getAdapter().getItem(0));
        assertEquals("saree", recent.getAdapter().getItem(1));
    }
}
