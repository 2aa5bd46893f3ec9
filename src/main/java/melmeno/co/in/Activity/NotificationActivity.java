/*
 * Loads the notification list once per creation from a POST endpoint and shows it in a
 * RecyclerView, with a loader while the request runs and a "no record" view when the list is
 * empty. The unread counter in Shared is zeroed in onCreate, before and independent of the fetch.
 * The adapter is built on mList up front; the response appends parsed items to that same list and
 * notifies the adapter.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.NotificationAdapter;
import melmeno.co.in.Pojo.Notification;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Shared;

/**
 * The notifications inbox. Opening it marks everything read: the badge counter goes back to 0.
 */
public class NotificationActivity extends AppCompatActivity {
    private RecyclerView listview_notification;
    private RelativeLayout no_record_found;
    private LottieAnimationView animationView;
    private ImageView imglogobook;
    /**
     * The same list object is handed to the adapter, so items appended here show after
     * notifyDataSetChanged.
     */
    private ArrayList<Notification> mList = new ArrayList<>();
    private NotificationAdapter adapter;
    private Shared shared;
    private Context context;

    /**
     * Socket timeout of 100000 ms with Volley's default retries and backoff.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        shared = new Shared(context);
        // Zeroed before the request is sent, so the badge resets even if the list fails to load.
        shared.setNotifocationTotalValue(0);

        listview_notification = findViewById(R.id.listview_notification);
        no_record_found = findViewById(R.id.no_record_found);
        animationView = findViewById(R.id.animationView);
        imglogobook = findViewById(R.id.imglogobook);
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new NotificationAdapter(context, mList, this);
        listview_notification.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listview_notification.setAdapter(adapter);
        // Called once, from onCreate, so mList is still empty when the response appends to it.
        NotificationApi();
    }

    void NotificationApi() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LIST_NOTIFICATIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("success") == 1) {
                        // Gson maps each element of the "data" array to a Notification through a
                        // TypeToken for the generic list type.
                        ArrayList<Notification> list = new Gson().fromJson(json.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<Notification>>() {
                                }.getType());
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for any parsed response, including success other than 1, so an empty
                    // result shows the "no record" view. A JSON error skips it.
                    no_record_found.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the loader is hidden; the "no record" view keeps the
                // visibility it has in the layout.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                animationView.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // user_id is sent only for a logged-in user; the token is always sent, so guests
                // are identified by token alone.
                if (shared.isLoggedIn()) {
                    map.put("user_id", shared.getUserID());
                }
                map.put("token", shared.getToken());
                return map;
            }
        };
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }
}
