/*
 * Shows how far a delivery person is from an order's place and the road route between them.
 * onCreate parses the order coordinates from the intent, requests the map and starts the first
 * position fetch. Each position reply schedules the next fetch, updates the labels and, when the
 * order's place is known, asks for a driving route. Drawing happens in drawMap, which any of the
 * three callbacks may trigger first and which redraws everything from the shared fields
 * deliveryBoyLatLng, orderLatLng and lineOptions. Polling stops when the tracking setting is not
 * "1", when the activity is finishing, or in onDestroy.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.DirectionsJSONParser;
import melmeno.co.in.Utils.Shared;

/**
 * Where the delivery person is, against the order's place: the position from
 * app_get_delboys_locations (fetched again every REFRESH_MS while TRACKING_AUTO_ON_OFF is "1"), the
 * straight distance, and the road route between them from the directions service, read by
 * DirectionsJSONParser. The map shows both places as markers and the route as a line once it is
 * ready; until then (or without Google Play services) they are kept in the fields below.
 */
public class LiveTrackingActivity extends AppCompatActivity implements OnMapReadyCallback {
    /** Directions service (GET origin, destination, mode, key); the system property "melmeno.directions.url" replaces it. */
    public static final String API_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/json";
    /**
     * Delay from the end of one position request to the start of the next, since the next is
     * posted only from its reply or error; it is not a fixed rate.
     */
    private static final long REFRESH_MS = 10000;

    private TextView txtDeliveryBoyLocation, txtOrderLocation, txtDistance, txtRoute;
    private ImageView imglogobook;
    private String delivery_boy_id, order_latitude, order_longitude;
    private Shared shared;
    private Context context;
    private GoogleMap mMap;
    /**
     * Null until known; drawMap skips whatever is still null.
     */
    LatLng deliveryBoyLatLng, orderLatLng;
    PolylineOptions lineOptions;
    /**
     * Bound to the main looper so the refresh runnable and the UI updates it leads to run on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            DeliveryBoyLocationApi();
        }
    };

    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);
        context = this;
        shared = new Shared(context);
        txtDeliveryBoyLocation = findViewById(R.id.txtDeliveryBoyLocation);
        txtOrderLocation = findViewById(R.id.txtOrderLocation);
        txtDistance = findViewById(R.id.txtDistance);
        txtRoute = findViewById(R.id.txtRoute);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        delivery_boy_id = getIntent().getStringExtra("delivery_boy_id");
        order_latitude = getIntent().getStringExtra("order_location_latitude");
        order_longitude = getIntent().getStringExtra("order_location_longitude");
        // A missing extra makes parseDouble throw NullPointerException and a non-number throws
        // NumberFormatException; either way orderLatLng stays null, so no order marker, distance
        // or route follows.
        try {
            orderLatLng = new LatLng(Double.parseDouble(order_latitude), Double.parseDouble(order_longitude));
            txtOrderLocation.setText("Order location: " + order_latitude + ", " + order_longitude);
        } catch (NullPointerException | NumberFormatException e) {
            txtOrderLocation.setText("Order location: location not available");
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The first fetch runs at once; later ones come from scheduleRefresh.
        DeliveryBoyLocationApi();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        drawMap();
    }

    /** The order's place when it is known, the delivery person once the position came, and the route once it came. */
    private void drawMap() {
        if (mMap == null) {
            return;
        }
        // Everything is redrawn from the fields each time, so clearing first keeps markers and
        // lines from piling up over repeated refreshes.
        mMap.clear();
        if (orderLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(orderLatLng).title("Delivery address"));
        }
        if (deliveryBoyLatLng != null) {
            mMap.addMarker(new MarkerOptions().position(deliveryBoyLatLng).title("Delivery person")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            // The camera is re-centred on the delivery person at zoom 14 on every redraw,
            // including when a route arrives.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(deliveryBoyLatLng, 14));
        }
        if (lineOptions != null) {
            mMap.addPolyline(lineOptions);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a refresh still waiting in the handler.
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one pending refresh even if this runs twice.
        handler.removeCallbacks(refresh);
        // Polls only while the setting is "1" (any case) and the activity is not finishing;
        // otherwise the screen keeps the last fetched position.
        if (shared.getTRACKING_AUTO_ON_OFF().equalsIgnoreCase("1") && !isFinishing()) {
            handler.postDelayed(refresh, REFRESH_MS);
        }
    }

    void DeliveryBoyLocationApi() {
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_GETDELBOYS_LOCATIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                // Scheduled before parsing, so a malformed or unsuccessful reply still keeps
                // polling.
                scheduleRefresh();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("success") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        String latitude = data.getString("latitude");
                        String longitude = data.getString("longitude");
                        // The raw strings are shown before parsing; if they are not numbers, this
                        // label updates but the marker and distance keep their previous values.
                        txtDeliveryBoyLocation.setText("Delivery person: " + latitude + ", " + longitude);
                        deliveryBoyLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        drawMap();
                        if (orderLatLng != null) {
                            float[] meters = new float[1];
                            // Straight-line distance in metres goes into meters[0]; for example
                            // 2345.6 m prints as "Distance: 2.35 km", with Locale.US keeping the
                            // dot as decimal separator.
                            Location.distanceBetween(deliveryBoyLatLng.latitude, deliveryBoyLatLng.longitude,
                                    orderLatLng.latitude, orderLatLng.longitude, meters);
                            txtDistance.setText(String.format(Locale.US, "Distance: %.2f km", meters[0] / 1000));
                            // A route is requested on every successful position update, so with
                            // polling on that is one directions call per refresh.
                            DirectionsApi(latitude, longitude);
                        }
                    } else {
                        // The earlier position, marker and route stay as they were.
                        txtDeliveryBoyLocation.setText("Delivery person: location not available");
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                scheduleRefresh();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("delivery_boy_id", delivery_boy_id);
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    /** The route from the delivery person to the order's place: its points and its length along them. */
    void DirectionsApi(String latitude, String longitude) {
        // The builder percent-encodes each parameter; origin and destination go as the raw
        // "lat,lng" strings, which have already parsed as numbers because this runs only after
        // both LatLngs were built.
        String url = Uri.parse(System.getProperty("melmeno.directions.url", API_DIRECTIONS)).buildUpon()
                .appendQueryParameter("origin", latitude + "," + longitude)
                .appendQueryParameter("destination", order_latitude + "," + order_longitude)
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("key", getString(R.string.google_api_key))
                .build().toString();
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each inner list is one path of points whose maps hold "lat" and "lng" as
                    // strings.
                    List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(response));
                    int points = 0;
                    float meters = 0;
                    PolylineOptions line = new PolylineOptions().width(10).color(getResources().getColor(R.color.colorPrimary));
                    for (List<HashMap<String, String>> path : routes) {
                        // points counts every point of every path, while lengths are summed only
                        // between neighbours within one path; for example one path of three points
                        // 1 km apart gives "Route: 3 points, 2.00 km".
                        for (int i = 0; i < path.size(); i++, points++) {
                            line.add(new LatLng(Double.parseDouble(path.get(i).get("lat")), Double.parseDouble(path.get(i).get("lng"))));
                            if (i > 0) {
                                float[] step = new float[1];
                                Location.distanceBetween(Double.parseDouble(path.get(i - 1).get("lat")), Double.parseDouble(path.get(i - 1).get("lng")),
                                        Double.parseDouble(path.get(i).get("lat")), Double.parseDouble(path.get(i).get("lng")), step);
                                meters += step[0];
                            }
                        }
                    }
                    txtRoute.setText(points == 0 ? "Route not available"
                            : String.format(Locale.US, "Route: %d points, %.2f km", points, meters / 1000));
                    // An empty result clears the stored line, so the next redraw drops the old
                    // route.
                    lineOptions = points == 0 ? null : line;
                    drawMap();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                // lineOptions is left as it was, so a route from an earlier reply is still drawn.
                txtRoute.setText("Route not available");
            }
        });
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }
}
