/*
 * Drives the order-detail screen against the test backend: reviewing and requesting a return on a
 * delivered order, cancelling an order and seeing the change in the order list, when the Return
 * action is offered, and refusing a return that has no reason. open logs in as user 1 and waits
 * for the order's lines; line reads one laid-out row. Tests that change data work on a copy made
 * with copyOrder and delete it at the end. The RETURN_ALLOW server setting is read as each test
 * starts and put back by restore.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.MyOrderActivityTest.copyOrder;
import static melmeno.co.in.Activity.MyOrderActivityTest.message;
import static melmeno.co.in.Activity.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.BackendServer;
import backend.Store;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ViewOrderActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * Read when the instance is built, before the test body runs, so restore can put back the
     * value that tests overwrite with "1".
     */
    private final String returnAllow = server.store().setting("RETURN_ALLOW");

    @After
    public void restore() {
        server.store().settings().addProperty("RETURN_ALLOW", returnAllow);
    }

    /**
     * Logs in as user 1, starts the screen with the order id extra and waits until the
     * RecyclerView has laid out a row, because the lines load asynchronously.
     */
    private ViewOrderActivity open(String orderId) {
        shared.setlogin(true);
        shared.setUserID("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewOrderActivity.class).putExtra("order_id", orderId);
        ViewOrderActivity activity = Robolectric.buildActivity(ViewOrderActivity.class, intent).setup().get();
        RecyclerView lines = activity.findViewById(R.id.listview_vieworder);
        TestBackend.waitFor(() -> lines.getChildCount() > 0);
        return activity;
    }

    private static View line(Activity activity, int i) {
        // Index i counts the RecyclerView's laid-out children, so it matches the adapter position
        // only while the list is unscrolled.
        return ((RecyclerView) activity.findViewById(R.id.listview_vieworder)).getChildAt(i);
    }

    /** J33: a delivered order opened by its id takes a review and a return request with a photo from the gallery. */
    @Test
    public void deliveredOrderTakesReviewAndReturn() throws IOException {
        // Works on a copy of order 1001, so the review, return and invoice changes leave the seed
        // order untouched; the copy is removed at the end.
        String id = copyOrder(server, "1001");
        server.store().byId("orders", id).getAsJsonArray("products").get(1).getAsJsonObject().addProperty("invoice", "https://shop.example/invoice/" + id + ".pdf");
        server.store().settings().addProperty("RETURN_ALLOW", "1");
        shared.setReturnAllow("1");
        shared.setReturnDays("7");
        ViewOrderActivity activity = open(id);
        assertEquals("#" + id, text(activity.getWindow().getDecorView(), R.id.txtorderNo));
        assertEquals("Delivered", text(activity.getWindow().getDecorView(), R.id.txtStatus));
        View shirt = line(activity, 1);
        assertEquals("Cotton T-Shirt", text(shirt, R.id.OrderItemName));
        assertEquals(View.GONE, line(activity, 0).findViewById(R.id.lblWriteReview).getVisibility());
        shirt.findViewById(R.id.lblInvoice).performClick();
        // Tapping Invoice starts an activity whose data is the invoice link.
        assertEquals(Uri.parse("https://shop.example/invoice/" + id + ".pdf"), shadowOf(activity).getNextStartedActivity().getData());

        shirt.findViewById(R.id.lblWriteReview).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.edt_note)).setText("Fits well");
        review.findViewById(R.id.btnSubmitRate).performClick();
        // The action hides once the review is saved, so waiting for GONE also waits for the
        // backend's reply.
        TestBackend.waitFor(() -> line(activity, 1).findViewById(R.id.lblWriteReview).getVisibility() == View.GONE);
        // The stored review is found by order id; it names product 105 and keeps the rating as the
        // string "4".
        JsonObject stored = server.store().find("reviews", "o_id", id);
        assertEquals("105", Store.s(stored, "prod_id"));
        assertEquals("4", Store.s(stored, "rating"));

        line(activity, 1).findViewById(R.id.lblReturn).performClick();
        Dialog ret = ShadowDialog.getLatestDialog();
        // The picture slot opens a chooser list, and item 0 leads to an activity started for a
        // result.
        ret.findViewById(R.id.img_web_logo).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("parcel", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answers that request with a temporary file's URI; the dialog then shows the file's name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getName(), text(ret.getWindow().getDecorView(), R.id.txt_web_logo));
        ((EditText) ret.findViewById(R.id.edt_note)).setText("Wrong size");
        ret.findViewById(R.id.btnSubmitRate).performClick();
        // Waits for the status text that the row shows once the request is stored; the Return
        // action is hidden by then.
        TestBackend.waitFor(() -> text(line(activity, 1), R.id.txtReturnStatus).startsWith("Return: Requested"));
        assertEquals(View.GONE, line(activity, 1).findViewById(R.id.lblReturn).getVisibility());
        JsonObject asked = server.store().find("returns", "order_id", id);
        assertEquals("Wrong size", Store.s(asked, "reason"));
        assertEquals("Return: Requested (₹ 419.00)", text(line(activity, 1), R.id.txtReturnStatus));
        // The picked file reaches the store as a JPEG data URI with its content in base64.
        assertEquals("data:image/jpeg;base64,AQID", Store.s(asked, "image"));

        // Removes the rows this test created, so later tests start from the seed data.
        server.store().table("reviews").remove(stored);
        server.store().table("returns").remove(asked);
        server.store().remove("orders", id);
    }

    /** Cancelling from the detail: Cancelled there, in the stand-in and in the order list. */
    @Test
    public void cancelFromDetailShowsInListToo() {
        String id = copyOrder(server, "1002");
        JsonObject chips = server.store().product("104");
        // Product 104's stock is saved so it can be put back at the end, whatever the cancellation
        // did to it.
        JsonElement stock = chips.get("qty");
        // Enables cancelling in Shared; the cancel action is then visible on this order.
        shared.setCancelOrder("1");
        ViewOrderActivity activity = open(id);
        View cancel = activity.findViewById(R.id.lblCancledOrderShowCanceled);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Confirms in the alert; the action hides once the server has cancelled the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> cancel.getVisibility() == View.GONE);
        assertEquals("Cancelled", text(activity.getWindow().getDecorView(), R.id.txtStatus));
        assertEquals("Cancelled", Store.s(server.store().byId("orders", id), "status_name"));
        // A fresh order list must show the same status; the row is found by order id through
        // MyOrderActivityTest.rows.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.listview_myorder);
        TestBackend.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("Cancelled", text(MyOrderActivityTest.rows(rows).get(id), R.id.lblOrderStatus));
        server.store().remove("orders", id);
        chips.add("qty", stock);
    }

    /** Detail of a delivered order: no cancel; return only while RETURN_ALLOW is "1" and within RETURN_DAYS of the order. */
    @Test
    public void returnOfferedOnlyWhileAllowedAndInTime() {
        // Uses order 1001 unchanged, since this test only reads it.
        shared.setCancelOrder("1");
        shared.setReturnAllow("1");
        shared.setReturnDays("7");
        ViewOrderActivity activity = open("1001");
        // A delivered order shows no cancel action, even with cancelling enabled.
        assertEquals(View.GONE, activity.findViewById(R.id.lblCancledOrderShowCanceled).getVisibility());
        // With a 7-day window no Return is offered on order 1001, so its date lies outside that
        // window.
        assertEquals(View.GONE, line(activity, 1).findViewById(R.id.lblReturn).getVisibility());
        shared.setReturnDays("");
        RecyclerView lines = activity.findViewById(R.id.listview_vieworder);
        // Changing Shared does not redraw the rows; notifying the adapter rebinds them, and idling
        // the looper lays them out again.
        lines.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // With RETURN_DAYS cleared, the order's date no longer hides Return.
        assertEquals(View.VISIBLE, line(activity, 1).findViewById(R.id.lblReturn).getVisibility());
        shared.setReturnAllow("0");
        lines.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // RETURN_ALLOW "0" hides Return again, with the days still cleared.
        assertEquals(View.GONE, line(activity, 1).findViewById(R.id.lblReturn).getVisibility());
    }

    /** A return needs a reason: without one nothing is sent. */
    @Test
    public void returnNeedsAReason() {
        String id = copyOrder(server, "1001");
        shared.setReturnAllow("1");
        shared.setReturnDays("7");
        ViewOrderActivity activity = open(id);
        line(activity, 1).findViewById(R.id.lblReturn).performClick();
        // Submits the return dialog without typing a reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmitRate).performClick();
        assertEquals("Please enter the reason for the return.", message());
        // No return row was stored for the copy.
        assertTrue(server.store().findAll("returns", "order_id", id).isEmpty());
        server.store().remove("orders", id);
    }
}
