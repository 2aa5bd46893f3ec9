/*
 * Exercises the profile screen for a freshly created customer. It covers changing name, e-mail and
 * company, changing the mobile through an OTP, pincode lookup, the form's local checks, saving
 * while logged out, and editing an address from the address book. loggedIn() inserts the user into
 * the backend store and fills Shared as login would, and each test uses its own mobile number.
 * Results are read back from the store objects the backend edits in place, and from the message
 * box through message(). @After deletes the user and the user's addresses.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import melmeno.co.in.MainActivity;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * Set by loggedIn(); restore() reads its id, so every test has to call loggedIn() first or the
     * cleanup fails on null.
     */
    private JsonObject user;

    @After
    public void restore() {
        server.store().remove("users", user.get("id").getAsString());
        server.store().table("addresses").removeIf(a -> a.get("user_id").getAsString().equals(user.get("id").getAsString()));
    }

    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown, so it can be polled inside waitFor without
        // failing.
        return d == null ? null : ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** A fresh customer, logged in as MainActivity leaves Shared. */
    private void loggedIn(String mobile) {
        user = server.store().insert("users", BackendServer.obj("role", "1", "fname", "Nina", "lname", "Rao", "user_name", mobile,
                "mobile", mobile, "email", mobile + "@example.com", "password", "pw1", "address", "1 Bay Road", "city", "Mumbai",
                "state", "Maharashtra", "pin_code", "400001", "gst", ""));
        // Shared gets the same id, role, names and address the store holds, so the screen starts
        // from matching values.
        shared.setUserID(user.get("id").getAsString());
        shared.setRole("1");
        shared.setFname("Nina");
        shared.setLname("Rao");
        shared.setMobile(mobile);
        shared.setKeyEmail(mobile + "@example.com");
        shared.setProfileAddress("1 Bay Road");
        shared.setProfilePincode("400001");
        shared.setProfileCity("Mumbai");
        shared.setProfileState("Maharashtra");
        shared.setlogin(true);
    }

    private static void type(MyProfileActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(MyProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J10: a logged-in person changes name and e-mail and gets them back at the next login. */
    @Test
    public void changesNameAndEmailSeenAtNextLogin() {
        loggedIn("9000000101");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        type(activity, R.id.edt_firstname, "Nila");
        type(activity, R.id.edt_emailforuser, "nila@example.com");
        type(activity, R.id.edt_company_name, "Rao Traders");
        type(activity, R.id.edt_gst, "27ABCDE1234F1Z5");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        TestBackend.waitFor(() -> "Profile Updated Successfully..".equals(message()));
        // The backend changes the user object in place, so the new company and GST are readable
        // from user right after the success message.
        assertEquals("Rao Traders 27ABCDE1234F1Z5", user.get("company_name").getAsString() + " " + user.get("gst").getAsString());

        // Logging out and blanking the first name in Shared means the values checked later can
        // only come from the new login.
        shared.setlogin(false);
        shared.setFname("");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("9000000101");
        ((EditText) login.findViewById(R.id.edt_password_for_login)).setText("pw1");
        login.findViewById(R.id.btnlogin).performClick();
        // Login is done once Shared reports logged in again.
        TestBackend.waitFor(shared::isLoggedIn);
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("Nila", text(again, R.id.edt_firstname));
        assertEquals("nila@example.com", text(again, R.id.edt_emailforuser));
    }

    /** A new mobile number needs the OTP first; then the profile takes it. */
    @Test
    public void changesMobileThroughOtp() {
        loggedIn("9000000102");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        type(activity, R.id.edt_mobileno_for_user, "9000000103");
        // A changed mobile disables submit until the new number is verified.
        assertFalse(activity.findViewById(R.id.btnSubmit_New_User).isEnabled());
        activity.findViewById(R.id.btnSubmit_Otp).performClick();
        // Waits for both the stored OTP and the confirmation box, so the code can be read from the
        // store later.
        TestBackend.waitFor(() -> server.store().find("otp", "mobile", "9000000103") != null && "OTP Send..!".equals(message()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLnrValueOtp).getVisibility());

        for (String wrong : new String[]{"", "0000x"}) {
            // Clearing the dialog record makes message() see only the box raised by this attempt,
            // not the previous one with the same text.
            ShadowDialog.reset();
            type(activity, R.id.edt_verify_otp, wrong);
            TestBackend.waitFor(() -> true); // a person's next tap comes after the app has re-armed its buttons
            activity.findViewById(R.id.btnVerify_Otp).performClick();
            TestBackend.waitFor(() -> "OTP is invalid!".equals(message()));
            // Neither an empty code nor a wrong one re-enables submit.
            assertFalse(activity.findViewById(R.id.btnSubmit_New_User).isEnabled());
        }
        // The code from the store verifies the number and re-enables submit.
        type(activity, R.id.edt_verify_otp, server.store().find("otp", "mobile", "9000000103").get("otp").getAsString());
        TestBackend.waitFor(() -> true);
        activity.findViewById(R.id.btnVerify_Otp).performClick();
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnSubmit_New_User).isEnabled());
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        TestBackend.waitFor(() -> "Profile Updated Successfully..".equals(message()));
        // The new number is saved both on the server and in Shared.
        assertEquals("9000000103", user.get("mobile").getAsString());
        assertEquals("9000000103", shared.getMobile());
    }

    /** A taken mobile number is refused at the OTP step with the server's message. */
    @Test
    public void takenMobileIsRefused() {
        loggedIn("9000000104");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // 9876500002 already belongs to another account, so the server refuses to send an OTP.
        type(activity, R.id.edt_mobileno_for_user, "9876500002");
        activity.findViewById(R.id.btnSubmit_Otp).performClick();
        TestBackend.waitFor(() -> "Mobile number already registered".equals(message()));
        assertFalse(activity.findViewById(R.id.btnSubmit_New_User).isEnabled());
        // The OTP panel stays hidden and submit stays disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.mainLnrValueOtp).getVisibility());
    }

    /** A known pincode fills city and state; an unknown one clears them and the form asks for a city. */
    @Test
    public void pincodeFillsCityAndState() {
        loggedIn("9000000105");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Typing a pincode triggers a lookup whose answer fills city and state, so the test waits
        // for the city.
        type(activity, R.id.edt_Pincode, "110001");
        TestBackend.waitFor(() -> text(activity, R.id.edt_city).equals("New Delhi"));
        assertEquals("Delhi", text(activity, R.id.edt_State));

        type(activity, R.id.edt_Pincode, "999999");
        // An unknown pincode empties both fields and puts an error on the city input.
        TestBackend.waitFor(() -> text(activity, R.id.edt_city).isEmpty());
        assertEquals("", text(activity, R.id.edt_State));
        assertEquals("Please enter city!", ((TextInputLayout) activity.findViewById(R.id.input_city)).getError().toString());
    }

    /** The form's checks stop the submit before any request. */
    @Test
    public void formChecksStopTheSubmit() {
        loggedIn("9000000106");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        type(activity, R.id.edt_firstname, "");
        // Each submit below fails on one local check; first name, e-mail and pincode show field
        // errors, while an empty address raises a message box.
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter first name!", ((TextInputLayout) activity.findViewById(R.id.input_fname)).getError().toString());
        type(activity, R.id.edt_firstname, "Nina");
        type(activity, R.id.edt_emailforuser, "nina@");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter valid email!", ((TextInputLayout) activity.findViewById(R.id.input_email)).getError().toString());
        type(activity, R.id.edt_emailforuser, "");
        type(activity, R.id.txtAddress, "");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter Address!", message());
        type(activity, R.id.txtAddress, "1 Bay Road");
        // Four digits fail the six-digit pincode check.
        type(activity, R.id.edt_Pincode, "4000");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        assertEquals("Please enter valid 6 digit pincode!", ((TextInputLayout) activity.findViewById(R.id.input_pincode)).getError().toString());
        TestBackend.waitFor(() -> true);
        // After pending work runs, the stored first name is still Nina, so no submit changed it on
        // the server.
        assertEquals("Nina", user.get("fname").getAsString());
    }

    /** Logged out with the number still kept: app_mobile_data logs the account in and the profile is saved. */
    @Test
    public void loggedOutPersonIsFoundByMobile() {
        loggedIn("9000000107");
        shared.setlogin(false);
        // Logged out with no user id, but the mobile from loggedIn() stays in Shared.
        shared.setUserID("");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        type(activity, R.id.txtAddress, "9 Hill Road");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        TestBackend.waitFor(() -> "Profile Updated Successfully..".equals(message()));
        // Saving logs the account in again and puts its id back in Shared.
        assertTrue(shared.isLoggedIn());
        assertEquals(user.get("id").getAsString(), shared.getUserID());
        assertEquals("9 Hill Road", user.get("address").getAsString());
    }

    /** J10 from the address book: the row opens here in address mode, the area spinner shows its area, Update saves another area chosen there. */
    @Test
    public void editsAnAddressFromTheAddressBook() {
        loggedIn("9000000108");
        // With AREA_PINCODE_ON_OFF at 1, the form shows an area spinner for the pincode.
        shared.setAREA_PINCODE_ON_OFF("1");
        // This address, with area Colaba, is the only row in the user's address book.
        JsonObject address = server.store().insert("addresses", BackendServer.obj("user_id", user.get("id").getAsString(),
                "first_name", "Nina", "last_name", "Rao", "address", "1 Bay Road", "city", "Mumbai", "state", "Maharashtra",
                "pin_code", "400001", "mobile", "9000000108", "area", "Colaba", "gst", ""));
        MyAccountActivity book = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.listview_my_address);
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.my_edit_address).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();

        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class, edit).setup().get();
        // The edit intent opens the form in address mode, titled Update Address.
        assertEquals("Update Address", text(activity, R.id.txtchangeAddressType));
        Spinner area = activity.findViewById(R.id.area);
        // The area list arrives after the screen opens; pincode 400001 has three areas, and the
        // stored Colaba is preselected.
        TestBackend.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        assertEquals("Colaba", area.getSelectedItem().toString());
        // Position 1 is Fort; choosing it before Update makes the saved address take that area.
        area.setSelection(1);
        assertEquals("Fort", area.getSelectedItem().toString());
        type(activity, R.id.txtAddress, "5 Sea View");
        activity.findViewById(R.id.btnSubmit_New_User).performClick();
        TestBackend.waitFor(() -> "Address Updated Successfully..".equals(message()));
        assertEquals("5 Sea View", address.get("address").getAsString());
        assertEquals("Fort", address.get("area").getAsString());
        // Only the address record changes: the user's own address and id stay as they were.
        assertEquals("1 Bay Road", user.get("address").getAsString());
        assertEquals(user.get("id").getAsString(), shared.getUserID());
    }
}
