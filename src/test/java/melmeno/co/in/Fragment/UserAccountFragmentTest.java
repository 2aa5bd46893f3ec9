package melmeno.co.in.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

/** The account rows (in the drawer and the account tab): refer and earn, shop by pincode or city. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountFragmentTest {

    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Taps a row; ButterKnife's debouncing listener takes taps again only once the looper has run. */
    private static void tap(DashboardActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Enters a pincode in the shop-by-pincode dialog and applies it. */
    private static void choosePincode(DashboardActivity activity, String pincode) {
        tap(activity, R.id.llShopByPincode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(pincode);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J15: refer and earn shares the referral code kept at login. */
    @Test
    public void referAndEarnSharesTheCode() {
        TestBackend.start();
        shared.setlogin(true);
        shared.setCode("ASHA10");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(activity, R.id.llReferEarn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA10"));
    }

    /** A guest has no code to share and is asked to log in. */
    @Test
    public void guestIsAskedToLogIn() {
        TestBackend.start();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(activity, R.id.llReferEarn);
        assertEquals("Please login to get your referral code.", message());
    }

    /** Shop by pincode, in the drawer and the account tab, is offered only while pincode-wise or city-wise shopping is on. */
    @Test
    public void shopByPincodeOnlyWhileAFlagIsOn() {
        TestBackend.start();
        for (String flag : new String[]{"0", "1"}) {
            shared.setPincodeWise(flag);
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            View tab = activity.getSupportFragmentManager().findFragmentByTag("account").getView();
            int shown = flag.equals("1") ? View.VISIBLE : View.GONE;
            assertEquals(shown, activity.findViewById(R.id.block_scroll).findViewById(R.id.llShopByPincode).getVisibility());
            assertEquals(shown, tab.findViewById(R.id.llShopByPincode).getVisibility());
        }
    }

    /** J16: a deliverable pincode is kept and the reloaded dashboard lists only what is offered there. */
    @Test
    public void chosenPincodeFiltersTheLists() {
        BackendServer server = TestBackend.start();
        List<JsonObject> pincodes = server.store().table("pincodes");
        JsonObject bangalore = new JsonObject();
        bangalore.addProperty("pin_code", "560001");
        bangalore.addProperty("city", "Bengaluru");
        bangalore.addProperty("status", "1");
        pincodes.add(bangalore);
        try {
            shared.setPincodeWise("1");
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            choosePincode(activity, "560001");
            TestBackend.waitFor(activity::isFinishing);
            assertEquals("560001", shared.getGloblePincode());
            Intent again = shadowOf(activity).getNextStartedActivity();
            DashboardActivity reloaded = Robolectric.buildActivity(DashboardActivity.class, again).setup().get();
            RecyclerView categories = reloaded.findViewById(R.id.rvShopByCategory);
            TestBackend.waitFor(() -> categories.getAdapter() != null);
            // Home Decor's only product is sold in Mumbai alone.
            assertEquals(2, categories.getAdapter().getItemCount());
        } finally {
            pincodes.remove(bangalore);
        }
    }

    /** An undeliverable pincode is refused with the server's answer and not kept. */
    @Test
    public void undeliverablePincodeIsRefused() {
        TestBackend.start();
        shared.setPincodeWise("1");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        choosePincode(activity, "110001");
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        assertEquals("Delivery not available in your area!", message());
        assertEquals("", shared.getGloblePincode());
        assertFalse(activity.isFinishing());
    }

    /** With CITYWISE_ON_OFF on, the stand-in's cities are offered and the chosen one is kept. */
    @Test
    public void cityModeOffersTheCities() {
        TestBackend.start();
        shared.setCityWise("1");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(activity, R.id.llShopByPincode);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, cities.getListView().getCount());
        shadowOf(cities.getListView()).performItemClick(0);
        assertEquals("Mumbai", shared.getGlobleCity());
        assertTrue(activity.isFinishing());
    }
}
