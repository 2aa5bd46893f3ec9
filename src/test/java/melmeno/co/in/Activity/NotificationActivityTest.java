/*
 * Robolectric tests of the notifications inbox against the local backend, whose notifications
 * table some tests seed with an extra row. Each test sets login state in Shared, builds
 * NotificationActivity and waits on the RecyclerView's child count, since rows arrive after an
 * asynchronous load, then reads row text through the text helper. A row a test inserts is kept in
 * offer so the After method can delete it by id, leaving only the rows the other tests expect.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * Null unless a test inserted a notification; restore deletes it by its id.
     */
    private JsonObject offer;

    @After
    public void restore() {
        // The null check lets tests that insert nothing finish without cleanup.
        if (offer != null) server.store().remove("notifications", offer.get("id").getAsString());
    }

    /**
     * The id must name a TextView inside the given row, as the cast requires.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** J39: the inbox lists the user's and everyone's notifications, newest first, and clears the badge. */
    @Test
    public void listsTheNotifications() {
        shared.setlogin(true);
        shared.setUserID("1");
        // The badge is preset to 3 so the later check for 0 shows that opening the inbox cleared
        // it.
        shared.setNotifocationTotalValue(3);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_notification);
        // Exactly two rows are expected for user 1: the wallet notification first, as the newest,
        // then the one addressed to everyone.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Wallet", text(list.getChildAt(0), R.id.txtshowaddtocartproname));
        assertEquals("150.00 added to your wallet.", text(list.getChildAt(0), R.id.txtExtra));
        // The stored creation time is shown as a day-month-year date only.
        assertEquals("02-05-2024", text(list.getChildAt(0), R.id.txtDate));
        assertEquals("Welcome", text(list.getChildAt(1), R.id.txtshowaddtocartproname));
        assertEquals(0, shared.getNotifocationTotalValue());
        assertEquals(View.GONE, activity.findViewById(R.id.no_record_found).getVisibility());
    }

    /** A recycled row bound to a notification with no title, message or date shows none of the last one's. */
    @Test
    public void recycledRowShowsNoOtherNotificationsText() {
        // User 9901 has no other notifications, so the list holds this empty one plus the one for
        // everyone; its empty title, message and date are what a rebound row must show.
        offer = server.store().insert("notifications", BackendServer.obj("user_id", "9901", "title", "", "message", "", "created", "", "image", ""));
        shared.setlogin(true);
        shared.setUserID("9901");
        RecyclerView list = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.listview_notification);
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        // Welcome is row 0, so the empty notification sits at position 1; binding it onto
        // Welcome's holder checks all three texts are overwritten, not kept.
        RecyclerView.ViewHolder welcome = list.getChildViewHolder(list.getChildAt(0));
        assertEquals("Welcome", text(welcome.itemView, R.id.txtshowaddtocartproname));
        list.getAdapter().bindViewHolder(welcome, 1);
        assertEquals("", text(welcome.itemView, R.id.txtshowaddtocartproname));
        assertEquals("", text(welcome.itemView, R.id.txtExtra));
        assertEquals("", text(welcome.itemView, R.id.txtDate));
    }

    /** A guest, with an account's id left in Shared (as Forgot password leaves it), sees only everyone's notifications. */
    @Test
    public void guestSeesOnlyEveryonesNotifications() {
        // Login is not set here, so the screen must ignore the user id left in Shared and list
        // only the notification for everyone.
        shared.setUserID("1");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_notification);
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Welcome", text(list.getChildAt(0), R.id.txtshowaddtocartproname));
    }

    /** J41: a notification's picture opens full screen and the cancel icon closes it. */
    @Test
    public void pictureOpensInTheImageViewer() {
        // The far-future creation time sorts this row first, and its image path is relative to the
        // server.
        offer = server.store().insert("notifications", BackendServer.obj("user_id", "9901", "title", "Offer",
                "message", "<b>20%</b> off", "created", "2099-01-01 09:00:00", "image", "images/offer.png"));
        shared.setlogin(true);
        shared.setUserID("9901");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_notification);
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        View banner = list.getChildAt(0).findViewById(R.id.banner_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The message is rendered from its HTML, so the bold tags are gone from the shown text.
        assertEquals("20% off", text(list.getChildAt(0), R.id.txtExtra));
        banner.performClick();
        // Clicking the banner shows a dialog fragment under the tag "imageViewer"; the wait covers
        // the fragment transaction.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("imageViewer") != null);
        DialogFragment viewer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("imageViewer");
        // The viewer gets an absolute URL built from the local server's port and the
        // notification's relative image path.
        assertEquals("http://127.0.0.1:" + server.port() + "/images/offer.png", viewer.getArguments().getString("banner_image"));
        viewer.getDialog().findViewById(R.id.imgCancel).performClick();
        TestBackend.waitFor(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("imageViewer"));
    }
}
