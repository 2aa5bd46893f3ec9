/*
 * Covers login against the test backend: reaching the dashboard from the splash when login is
 * compulsory, local and server refusals, email mode, where a logged-in user goes when a guest cart
 * or an order id is waiting, and a guest skipping login on the way to checkout. The login helper
 * drives a fresh MainActivity and returns the class name of the screen it opened, or null. restore
 * sets APP_LOGIN_COMPULSORY back to "0" after each test.
 */
package melmeno.co.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import melmeno.co.in.Activity.ActivityRegistration;
import melmeno.co.in.Activity.ActivitySplashScreen;
import melmeno.co.in.Activity.CheckoutActivity;
import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Activity.ShoppingCartActivity;
import melmeno.co.in.Activity.ViewOrderActivity;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance per test, so this runs before each test and gives it the server
     * whose settings restore resets.
     */
    private final BackendServer server = TestBackend.start();

    @After
    public void restore() {
        server.store().settings().addProperty("APP_LOGIN_COMPULSORY", "0");
    }

    /** The text of the last MessageBox shown. */
    public static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet; a dialog without txtMessage would make
        // getText throw.
        return d == null ? null : ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the credentials, taps Login and returns the screen it opened (null if none within the reply). */
    public static String login(Intent intent, String username, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // LOGIN_SYS_IS_EMAIL in Shared picks the field: "1" means the email field, any other value
        // the mobile field.
        type(login, new Shared(login).getLOGIN_SYS_IS_EMAIL().equals("1") ? R.id.edt_emailforuser : R.id.edt_username, username);
        type(login, R.id.edt_password_for_login, password);
        login.findViewById(R.id.btnlogin).performClick();
        // Stops waiting once a screen has been started, or once the loading animation is hidden
        // again, meaning the reply came back without navigation.
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.findViewById(R.id.animationView).getVisibility() == View.GONE);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Null means the login was refused; otherwise this is the started activity's class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** J5: from the splash with login compulsory, a registered customer logs in and reaches the dashboard. */
    @Test
    public void logsInFromTheSplashToTheDashboard() {
        server.store().settings().addProperty("APP_LOGIN_COMPULSORY", "1");
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The intent the splash started is handed to login, which builds MainActivity from it.
        assertEquals(DashboardActivity.class.getName(), login(shadowOf(splash).getNextStartedActivity(), "9876543210", "secret1"));
        Shared shared = new Shared(splash);
        assertTrue(shared.isLoggedIn());
        assertEquals("1", shared.getUserID());
        assertEquals("", shared.getQrPostPassword());
        assertEquals("Login Successfully..", message());
    }

    @Test
    public void aWrongPasswordOrAShortMobileIsRefused() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five digits fail the local mobile check, so the message is read at once, with no wait on
        // the backend.
        type(login, R.id.edt_username, "98765");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter valid Mobile No!", message());
        // A wrong password is refused by the server; login returns null because nothing was
        // started.
        assertNull(login(new Intent(), "9876543210", "wrong"));
        assertEquals("Please enter valid credential..!", message());
        assertFalse(new Shared(login).isLoggedIn());
    }

    @Test
    public void inEmailModeTheEmailIsTheLogin() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        shared.setLOGIN_SYS_IS_EMAIL("1");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In email mode the email field is shown and is the one that is checked.
        assertTrue(login.findViewById(R.id.edt_emailforuser).isShown());
        type(login, R.id.edt_emailforuser, "asha@example");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter valid email!", message());
        assertEquals(DashboardActivity.class.getName(), login(new Intent(), "asha@example.com", "secret1"));
        // The email used for login is what getQrPostMobile returns afterwards.
        assertEquals("asha@example.com", shared.getQrPostMobile());
    }

    @Test
    public void aGuestCartOpensTheCartAndAPendingOrderOpensTheOrder() {
        new Shared(RuntimeEnvironment.getApplication()).setToken("guest-login-test");
        // A cart row owned by the guest token makes login open the cart instead of the dashboard;
        // the finally block removes it, so the next login goes elsewhere.
        JsonObject row = server.store().insert("cart", BackendServer.obj("owner", "t:guest-login-test", "prod_id", "101", "qty", 1, "extra", JsonParser.parseString("[{\"main\":\"Test\",\"sub\":\"login\"}]")));
        try {
            assertEquals(ShoppingCartActivity.class.getName(), login(new Intent(), "9876543210", "secret1"));
        } finally {
            server.store().table("cart").remove(row);
        }
        // An order_id extra in the login intent sends the user to that order's detail.
        assertEquals(ViewOrderActivity.class.getName(), login(new Intent().putExtra("order_id", "1"), "9876543210", "secret1"));
    }

    /** J6: a guest sent from the cart to registration goes to login and continues to checkout as a guest. */
    @Test
    public void aGuestContinuesToCheckout() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // Skipping is allowed and login is not compulsory, so the login screen shows its skip
        // button.
        shared.setSkipLogin("1");
        shared.setAPP_LOGIN_COMPULSORY("0");
        ActivityRegistration reg = Robolectric.buildActivity(ActivityRegistration.class, new Intent().putExtra("from_page", "cart")).setup().get();
        // The registration screen's login button starts MainActivity; after the from_page "cart"
        // extra, skipping continues to checkout.
        reg.findViewById(R.id.btnlogin).performClick();
        MainActivity login = Robolectric.buildActivity(MainActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        assertTrue(login.findViewById(R.id.skip_login).isShown());
        login.findViewById(R.id.skip_login).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Skipping leaves the user logged out.
        assertFalse(shared.isLoggedIn());

        // Once login is compulsory, a new login screen hides the skip button.
        shared.setAPP_LOGIN_COMPULSORY("1");
        MainActivity compulsory = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(compulsory.findViewById(R.id.skip_login).isShown());
    }
}
