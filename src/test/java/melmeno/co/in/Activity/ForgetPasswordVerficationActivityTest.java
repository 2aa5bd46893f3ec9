package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import melmeno.co.in.MainActivity;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordVerficationActivityTest {

    /** J9 (mobile): the sent OTP unlocks the new password for the user found by app_forgot_pw, then login opens. */
    @Test
    public void otpThenNewPasswordReturnsToLogin() {
        BackendServer server = TestBackend.start();
        JsonObject user = server.store().user("3");
        String oldPassword = user.get("password").getAsString();
        new Shared(RuntimeEnvironment.getApplication()).setUserID("3");
        Intent intent = new Intent().putExtra("mobile", "9876500003").putExtra("otp", "");
        ForgetPasswordVerficationActivity activity = Robolectric.buildActivity(ForgetPasswordVerficationActivity.class, intent).setup().get();
        try {
            TestBackend.waitFor(() -> server.store().find("otp", "mobile", "9876500003") != null && !new Shared(activity).getSenderId().isEmpty());
            ((EditText) activity.findViewById(R.id.edt_verify_otp)).setText(server.store().find("otp", "mobile", "9876500003").get("otp").getAsString());
            ((EditText) activity.findViewById(R.id.edt_password)).setText("newpass9");
            ((EditText) activity.findViewById(R.id.edt_confirm_password)).setText("newpass9");
            activity.findViewById(R.id.btnSubmit).performClick();
            TestBackend.waitFor(() -> activity.isFinishing());
            assertEquals("newpass9", user.get("password").getAsString());
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            user.addProperty("password", oldPassword);
        }
    }
}
