/*
 * Robolectric tests for the screen that shows one content page from the server. The screen is
 * reached from the dashboard drawer's page list or opened directly with "id" and "title" extras.
 * The title appears at once, while the detail text arrives later from the test backend, so each
 * test waits until the detail is non-empty before comparing it.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AllPageActivityTest {

    /** J40: a page row in the dashboard's drawer opens the page, which shows its title and text. */
    @Test
    public void opensAPageFromTheDashboard() {
        TestBackend.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView rv = dashboard.findViewById(R.id.rv);
        // The drawer list is filled by a backend reply holding three pages, so the test waits for
        // all three rows.
        TestBackend.waitFor(() -> rv.getChildCount() == 3);
        assertEquals("Terms and Conditions", ((TextView) rv.getChildAt(1).findViewById(R.id.txtPageTitle)).getText().toString());
        // The click starts the page screen. The recorded intent is then used to build it, so
        // whatever extras the row set reach the activity.
        rv.getChildAt(1).findViewById(R.id.lay_page).performClick();

        Intent open = shadowOf(dashboard).getNextStartedActivity();
        AllPageActivity page = Robolectric.buildActivity(AllPageActivity.class, open).setup().get();
        assertEquals("Terms and Conditions", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        TextView detail = page.findViewById(R.id.txtPageDetail);
        TestBackend.waitFor(() -> detail.getText().length() > 0);
        // Trimmed, so only the page text is compared and not any surrounding whitespace.
        assertEquals("Orders are delivered within 3 days.", detail.getText().toString().trim());
    }

    /** A page the server doesn't have shows the app's message. */
    @Test
    public void unknownPageSaysSo() {
        TestBackend.start();
        // An id the backend holds no page for, plus a title to show.
        Intent open = new Intent().putExtra("id", "999").putExtra("title", "Gone");
        AllPageActivity page = Robolectric.buildActivity(AllPageActivity.class, open).setup().get();
        TextView detail = page.findViewById(R.id.txtPageDetail);
        TestBackend.waitFor(() -> detail.getText().length() > 0);
        // Compared without trimming: the fallback message is expected exactly as set.
        assertEquals("No details found", detail.getText().toString());
    }
}
