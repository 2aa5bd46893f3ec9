/*
 * Checks under Robolectric that a token handed to MyFirebaseMessagingService becomes a row in the
 * local backend's devices table and is stored in the app's Shared preferences.
 */
package melmeno.co.in;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** J2: a new FCM token is kept as the device id and registered with the backend as an Android device. */
    @Test
    public void aNewTokenIsStoredAndRegistered() {
        BackendServer server = TestBackend.start();
        String token = "fcm-" + System.nanoTime();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken(token);
        // Registration goes over the network, so the main looper is pumped until the row appears.
        TestBackend.waitFor(() -> server.store().find("devices", "token", token) != null);
        JsonObject device = server.store().find("devices", "token", token);
        assertEquals("1", device.get("device").getAsString());
        assertEquals(token, new Shared(service).getToken());
        // The row is removed because TestBackend keeps one server, and so one store, for the whole
        // test JVM.
        server.store().table("devices").remove(device);
    }
}
