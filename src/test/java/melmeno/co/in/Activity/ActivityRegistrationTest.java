/*
 * Robolectric tests that drive the registration screen against the test backend. They open the
 * screen from the login screen's links, send and verify an OTP, fill the vendor store form and
 * submit. Each test instance builds its own mobile number and e-mail, and the After hook deletes
 * any user row carrying either one, so repeated runs never meet a number that is already
 * registered. Helpers wait for backend replies with TestBackend.waitFor and read the latest toast
 * through MainActivityTest.message.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.MainActivityTest.message;
import static melmeno.co.in.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import melmeno.co.in.MainActivity;
import melmeno.co.in.MainActivityTest;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ActivityRegistrationTest {
    /**
     * Obtained per test instance, because JUnit creates a new instance for each test method.
     */
    private final BackendServer server = TestBackend.start();
    /**
     * For a non-negative nanoTime, the remainder plus 10000000 lies between 10000000 and 99999998.
     * That makes the number 97 followed by eight digits, ten digits in all.
     */
    private final String mobile = "97" + (10000000 + System.nanoTime() % 89999999);
    private final String email = "new" + mobile + "@example.com";

    @After
    public void restore() {
        // Rows matching either the mobile or the e-mail are removed, so a user stored with only
        // one of them is also cleared.
        server.store().table("users").removeIf(u -> mobile.equals(u.get("mobile").getAsString()) || email.equals(u.get("email").getAsString()));
    }

    private ActivityRegistration open(int linkId) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(linkId).performClick();
        // Robolectric records the link's start request instead of running it, so the registration
        // activity is built from the captured intent with whatever extras the login screen set.
        return Robolectric.buildActivity(ActivityRegistration.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void sendOtp(ActivityRegistration reg, String number, String expected) {
        type(reg, R.id.edt_mobileno_for_user, number);
        reg.findViewById(R.id.btnSubmit_Otp).performClick();
        // For the test's own number the wait also needs the OTP input section to be shown. Refused
        // numbers only need their toast.
        TestBackend.waitFor(() -> expected.equals(message()) && (!number.equals(mobile) || reg.findViewById(R.id.mainLnrValueOtp).isShown()));
    }

    private void verifyMobile(ActivityRegistration reg) {
        sendOtp(reg, mobile, "OTP Send..!");
        // The OTP is read straight from the backend's otp table, in the row for this mobile.
        type(reg, R.id.edt_verify_otp, server.store().find("otp", "mobile", mobile).get("otp").getAsString());
        reg.findViewById(R.id.btnVerify_Otp).performClick();
        TestBackend.waitFor(() -> "OTP verified successfully!".equals(message()));
    }

    private void fillStore(ActivityRegistration reg, String slug) {
        type(reg, R.id.edt_name, "Kiran");
        type(reg, R.id.edt_store_name, "Kiran Spices");
        type(reg, R.id.edt_store_url, slug);
        type(reg, R.id.txtAddress, "3 Spice Lane");
        type(reg, R.id.edt_Pincode, "400002");
        // Typing the pincode starts a lookup, and this wait holds until its reply has filled the
        // state field.
        TestBackend.waitFor(() -> ((EditText) reg.findViewById(R.id.edt_State)).getText().length() > 0);
        type(reg, R.id.edt_gst_pan, "ABCDE1234F");
    }

    private String submit(ActivityRegistration reg, String password) {
        type(reg, R.id.edt_password, password);
        type(reg, R.id.edt_confirm_password, password);
        reg.findViewById(R.id.btnSubmit_New_User).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can then consume it and
        // return its class name.
        TestBackend.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        return shadowOf(reg).getNextStartedActivity().getComponent().getClassName();
    }

    /** J7: a new customer verifies the mobile, registers, lands logged in, and later logs in again with that password. */
    @Test
    public void customerRegistersAndLogsInAgain() {
        ActivityRegistration reg = open(R.id.txtSignUp);
        verifyMobile(reg);
        assertEquals(DashboardActivity.class.getName(), submit(reg, "pw12345"));
        Shared shared = new Shared(reg);
        assertTrue(shared.isLoggedIn());
        assertEquals(server.store().userByLogin(mobile).get("id").getAsString(), shared.getUserID());

        // Clearing the flag first shows that the second login, and not state left over from
        // registering, sets it again.
        shared.setlogin(false);
        assertEquals(DashboardActivity.class.getName(), MainActivityTest.login(new Intent(), mobile, "pw12345"));
        assertTrue(shared.isLoggedIn());
    }

    /** J8: a vendor fills the store form; the pincode fills city and state, the store is kept under its URL. */
    @Test
    public void vendorRegistersWithAStoreUrl() {
        ActivityRegistration reg = open(R.id.txtVenSignUp);
        verifyMobile(reg);
        // The slug is typed with spaces. The assertion below expects it stored with hyphens, for
        // example "kiran spices 9712345678" becoming "kiran-spices-9712345678".
        fillStore(reg, "kiran spices " + mobile);
        // The city is filled by the pincode lookup, not typed.
        assertEquals("Mumbai", ((EditText) reg.findViewById(R.id.edt_city)).getText().toString());
        assertEquals(DashboardActivity.class.getName(), submit(reg, "pw12345"));
        JsonObject vendor = server.store().userByLogin(mobile);
        // A vendor sign-up is expected to store role "2".
        assertEquals("2", vendor.get("role").getAsString());
        assertEquals("kiran-spices-" + mobile, vendor.get("store_url").getAsString());
        assertEquals("Mumbai", vendor.get("city").getAsString());
    }

    @Test
    public void aShortOrTakenMobileAndAWrongOtpAreRefused() {
        ActivityRegistration reg = open(R.id.txtSignUp);
        sendOtp(reg, "98765", "Please enter valid Mobile No!");
        // This number is expected to exist already in the backend's data, hence the "already
        // registered" reply.
        sendOtp(reg, "9876543210", "Mobile number already registered");
        sendOtp(reg, mobile, "OTP Send..!");
        type(reg, R.id.edt_verify_otp, "x");
        reg.findViewById(R.id.btnVerify_Otp).performClick();
        TestBackend.waitFor(() -> "OTP is invalid!".equals(message()));
        // After a wrong OTP the submit button stays disabled.
        assertFalse(reg.findViewById(R.id.btnSubmit_New_User).isEnabled());
    }

    @Test
    public void aTakenStoreUrlIsShown() {
        ActivityRegistration reg = open(R.id.txtVenSignUp);
        type(reg, R.id.edt_store_url, "ravi fresh mart");
        // Typing a slug alone triggers the availability check. "ravi fresh mart" is expected to be
        // taken already.
        TestBackend.waitFor(() -> "Cahnge Store Url!".equals(message()));
    }

    /** E-mail mode: the e-mail is checked (bad or taken refused) instead of an OTP; a vendor then logs in with it. */
    @Test
    public void inEmailModeAVendorRegistersWithTheEmail() {
        // The flag is written to the application's store before the screen is built, so the
        // registration opens in e-mail mode.
        new Shared(RuntimeEnvironment.getApplication()).setLOGIN_SYS_IS_EMAIL("1");
        ActivityRegistration reg = open(R.id.txtVenSignUp);
        type(reg, R.id.edt_email_email_flow, "new@example");
        reg.findViewById(R.id.btnSubmit_Email).performClick();
        // There is no wait here: the malformed address is refused before any request is made.
        assertEquals("Please enter valid email!", message());
        type(reg, R.id.edt_email_email_flow, "asha@example.com");
        reg.findViewById(R.id.btnSubmit_Email).performClick();
        TestBackend.waitFor(() -> "E-mail already registered".equals(message()));
        type(reg, R.id.edt_email_email_flow, email);
        reg.findViewById(R.id.btnSubmit_Email).performClick();
        // Success shows no toast to wait on, so the submit button becoming enabled is the sign
        // that the e-mail passed.
        TestBackend.waitFor(() -> reg.findViewById(R.id.btnSubmit_New_User).isEnabled());
        type(reg, R.id.edt_mobile_mobile_flow, mobile);
        fillStore(reg, "kiran " + mobile);
        assertEquals(DashboardActivity.class.getName(), submit(reg, "pw12345"));
        // In this mode the user is looked up by e-mail, with the mobile kept as a separate field.
        JsonObject vendor = server.store().userByLogin(email);
        assertEquals(mobile, vendor.get("mobile").getAsString());
        assertEquals(vendor.get("id").getAsString(), new Shared(reg).getUserID());
    }
}
