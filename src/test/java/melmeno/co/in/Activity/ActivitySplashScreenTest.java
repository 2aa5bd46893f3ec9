/*
 * Robolectric tests for the splash screen's routing. It fetches settings from the test backend and
 * stores them in Shared, then starts either the dashboard or the login screen. The choice depends
 * on the APP_LOGIN_COMPULSORY setting and the stored login state. Each test reads the screen the
 * splash started from the intent it recorded.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import melmeno.co.in.MainActivity;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {
    private final BackendServer server = TestBackend.start();

    @After
    public void restore() {
        // The backend's settings object is shared across tests, so the flag is put back to "0" and
        // later tests see guests allowed.
        server.store().settings().addProperty("APP_LOGIN_COMPULSORY", "0");
    }

    private Intent route() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // The splash starts its next screen only after the settings reply, so the test waits for
        // that start to be recorded.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void storesTheSettingsAndOpensTheDashboardForAGuest() {
        Intent next = route();
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // "7" and "0" are the values the backend's settings hold, now copied into Shared.
        assertEquals("7", shared.getReturnDays());
        assertEquals("0", shared.getAPP_LOGIN_COMPULSORY());
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginCompulsorySendsAGuestToLogin() {
        server.store().settings().addProperty("APP_LOGIN_COMPULSORY", "1");
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesToTheDashboardWhateverTheFlag() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // Both local flags are set before the splash runs. The login state decides the route, even
        // with the flag on.
        shared.setAPP_LOGIN_COMPULSORY("1");
        shared.setlogin(true);
        assertEquals(DashboardActivity.class.getName(), route().getComponent().getClassName());
    }
}
