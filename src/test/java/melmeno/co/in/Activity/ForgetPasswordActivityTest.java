/*
 * Walks the forgot-password flow from the login screen against the test backend, by mobile with an
 * OTP and by e-mail with a mailed password. open() starts at MainActivity and builds
 * ForgetPasswordActivity from the intent it fires. submit() types one field and waits for the
 * expected message box, and verification() carries the mobile path on into the OTP screen. Tests
 * change seeded account 3 and the mail table, and @After puts them back.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.MainActivityTest.message;
import static melmeno.co.in.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class ForgetPasswordActivityTest {
    /**
     * The server starts as the test object is built, so the fields below can read user 3 from its
     * store; oldPassword is captured before any test changes it.
     */
    private final BackendServer server = TestBackend.start();
    private final JsonObject user = server.store().user("3");
    private final String oldPassword = user.get("password").getAsString();

    @After
    public void restore() {
        // The reset edits the store's user object in place, so restoring the password and removing
        // the mails sent to that address leaves account 3 as seeded for the next test.
        user.addProperty("password", oldPassword);
        server.store().table("mails").removeIf(m -> m.get("to").getAsString().equals("dev@example.com"));
    }

    private ForgetPasswordActivity open() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.lblForgotPassword).performClick();
        // Building from the intent MainActivity started passes on whatever extras login puts
        // there, as a person's tap would.
        return Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void submit(ForgetPasswordActivity forgot, int field, String value, String expected) {
        type(forgot, field, value);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // Waits until the latest message box shows exactly the expected text, which is how each
        // step's outcome is observed.
        TestBackend.waitFor(() -> expected.equals(message()));
    }

    /** Opens the OTP screen as ForgetPasswordActivity does and waits for the OTP it asks for. */
    private ForgetPasswordVerficationActivity verification(ForgetPasswordActivity forgot) {
        submit(forgot, R.id.edt_mobile_no_forgat, "9876500003", "Otp send successfully...");
        Intent next = shadowOf(forgot).getNextStartedActivity();
        // The OTP is not handed to the next screen in the intent; the extra is empty and the code
        // has to be typed.
        assertEquals("", next.getStringExtra("otp"));
        ForgetPasswordVerficationActivity verify = Robolectric.buildActivity(ForgetPasswordVerficationActivity.class, next).setup().get();
        // The test types nothing until Shared holds a non-empty sender id, which the verification
        // screen fills after it starts.
        TestBackend.waitFor(() -> !new Shared(verify).getSenderId().isEmpty());
        return verify;
    }

    private void reset(ForgetPasswordVerficationActivity verify, String otp, String password, String confirm) {
        type(verify, R.id.edt_verify_otp, otp);
        type(verify, R.id.edt_password, password);
        type(verify, R.id.edt_confirm_password, confirm);
        // Submits without waiting; each caller waits for its own outcome, success or a message.
        verify.findViewById(R.id.btnSubmit).performClick();
    }

    private String otp() {
        // Reads the code the backend generated for that number from its otp table, the one a
        // person would receive.
        return server.store().find("otp", "mobile", "9876500003").get("otp").getAsString();
    }

    /** J9 (mobile): the OTP sent to the number unlocks a new password, which then logs in. */
    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        ForgetPasswordVerficationActivity verify = verification(open());
        // The mobile step has already put the matching account's id, 3, in Shared.
        assertEquals("3", new Shared(verify).getUserID());
        reset(verify, otp(), "newpass9", "newpass9");
        // On success the screen finishes and starts login, where the new password then reaches the
        // dashboard.
        TestBackend.waitFor(verify::isFinishing);
        Intent login = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), MainActivityTest.login(login, "9876500003", "newpass9"));
    }

    @Test
    public void aShortOrUnknownMobileIsRefused() {
        ForgetPasswordActivity forgot = open();
        // A five-digit number gets the validity message; a ten-digit number with no account gets
        // the not-registered message.
        submit(forgot, R.id.edt_mobile_no_forgat, "98765", "Please enter valid Mobile No!");
        submit(forgot, R.id.edt_mobile_no_forgat, "9000000001", "This account is not registered");
    }

    @Test
    public void aWrongOtpOrConfirmationKeepsThePassword() {
        ForgetPasswordVerficationActivity verify = verification(open());
        reset(verify, "x", "newpass9", "newpass9");
        TestBackend.waitFor(() -> "OTP is invalid!".equals(message()));
        reset(verify, otp(), "newpass9", "newpass8");
        // Read right after the tap with no wait; the mismatch leaves the stored password as it
        // was, as the next check confirms.
        assertEquals("Please enter valid confirm Password!", message());
        assertEquals(oldPassword, user.get("password").getAsString());
    }

    /** E-mail mode: the server mails a new password, which logs in. */
    @Test
    public void inEmailModeTheMailedPasswordLogsIn() {
        // Setting LOGIN_SYS_IS_EMAIL to 1 before the screen opens makes the flow use the e-mail
        // field instead of the mobile one.
        new Shared(RuntimeEnvironment.getApplication()).setLOGIN_SYS_IS_EMAIL("1");
        ForgetPasswordActivity forgot = open();
        submit(forgot, R.id.edt_email_forgat, "dev@example", "Please enter valid email!");
        submit(forgot, R.id.edt_email_forgat, "dev@example.com", "Please check your mail for new password...");
        // The server replaced the stored password with the one it mailed, so the store holds the
        // value to log in with.
        String mailed = user.get("password").getAsString();
        assertEquals(DashboardActivity.class.getName(), MainActivityTest.login(new Intent(), "dev@example.com", mailed));
    }
}
