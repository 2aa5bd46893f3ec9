/*
 * Checks the live-tracking screen against the test backend. The screen fetches the delivery
 * person's position, computes a distance and a route to the order's coordinates, and with tracking
 * on it fetches again on a timer. open() points the directions lookup at the local server through
 * a system property, sets the tracking switch in Shared, and passes the delivery id and order
 * coordinates as string extras. Tests wait on the activity's fields deliveryBoyLatLng, orderLatLng
 * and lineOptions.
 */
package melmeno.co.in.Activity;

import static melmeno.co.in.Activity.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingActivityTest {
    private final BackendServer server = TestBackend.start();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    private LiveTrackingActivity open(String deliveryBoyId, String tracking) {
        // The property is set before the activity starts, so its route request reaches the local
        // backend.
        System.setProperty("melmeno.directions.url", "http://127.0.0.1:" + server.port() + "/maps/api/directions/json");
        // Sets whether the position is fetched once or again on a timer.
        shared.setTRACKING_AUTO_ON_OFF(tracking);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTrackingActivity.class)
                .putExtra("delivery_boy_id", deliveryBoyId)
                .putExtra("order_location_latitude", "18.9440")
                .putExtra("order_location_longitude", "72.8230");
        return Robolectric.buildActivity(LiveTrackingActivity.class, intent).setup().get();
    }

    /** J35: the delivery person's position is fetched and the route to the order's place is computed for the map. */
    @Test
    public void positionAndRouteAreFetched() {
        LiveTrackingActivity activity = open("3", "0");
        // Waiting for the route rather than the position means the distance and route texts are
        // filled by the time they are read.
        TestBackend.waitFor(() -> activity.lineOptions != null);
        View root = activity.getWindow().getDecorView();
        assertEquals("Delivery person: 18.9322, 72.8264", text(root, R.id.txtDeliveryBoyLocation));
        assertEquals("Distance: 1.35 km", text(root, R.id.txtDistance));
        assertEquals("Route: 6 points, 1.66 km", text(root, R.id.txtRoute));
        assertEquals(new LatLng(18.9322, 72.8264), activity.deliveryBoyLatLng);
        List<LatLng> route = activity.lineOptions.getPoints();
        // The route starts at the delivery person and ends at the order's place; the extra
        // "18.9440" parses to the same double as 18.944.
        assertEquals(activity.deliveryBoyLatLng, route.get(0));
        assertEquals(new LatLng(18.944, 72.823), activity.orderLatLng);
        assertEquals(activity.orderLatLng, route.get(route.size() - 1));
    }

    /** An order placed through the app has no position: the screen says so and computes no distance or route. */
    @Test
    public void orderWithoutPositionIsNotAvailable() {
        shared.setTRACKING_AUTO_ON_OFF("0");
        // Empty coordinate strings stand for an order without a position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTrackingActivity.class).putExtra("delivery_boy_id", "3")
                .putExtra("order_location_latitude", "").putExtra("order_location_longitude", "");
        LiveTrackingActivity activity = Robolectric.buildActivity(LiveTrackingActivity.class, intent).setup().get();
        // The position is still fetched, so the test waits for it before checking that no distance
        // or order point followed.
        TestBackend.waitFor(() -> activity.deliveryBoyLatLng != null);
        View root = activity.getWindow().getDecorView();
        assertEquals("Order location: location not available", text(root, R.id.txtOrderLocation));
        assertEquals("", text(root, R.id.txtDistance));
        assertNull(activity.orderLatLng);
    }

    /** With TRACKING_AUTO_ON_OFF "1" the position is fetched again after 10 s. */
    @Test
    public void trackingOnFetchesAgain() {
        LiveTrackingActivity activity = open("3", "1");
        TestBackend.waitFor(() -> activity.lineOptions != null);
        // Moving the stored latitude lets the next fetch be told apart from the first.
        JsonObject at = server.store().find("delboy_locations", "delivery_id", "3");
        at.addProperty("latitude", "18.9400");
        // Advancing the main looper's clock by 10 s runs the scheduled fetch without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestBackend.waitFor(() -> activity.deliveryBoyLatLng.latitude == 18.94);
        // Puts the seed latitude back for later tests and finishes the screen.
        at.addProperty("latitude", "18.9322");
        activity.finish();
    }

    /** An unknown delivery person: no position, no route. */
    @Test
    public void unknownDeliveryPersonHasNoPosition() {
        LiveTrackingActivity activity = open("99", "0");
        View root = activity.getWindow().getDecorView();
        // The unknown id yields a position text ending in not available and no route.
        TestBackend.waitFor(() -> text(root, R.id.txtDeliveryBoyLocation).endsWith("not available"));
        assertNull(activity.lineOptions);
    }
}
