/*
 * Handles push messages and token refreshes. A data message queues MyWorker, then its title, msg,
 * image, type and id fields become a notification. That notification plays a sound, raises a
 * stored unread count and opens a screen chosen by type and login state. A refreshed token is
 * saved in Shared and posted to the device registration endpoint through the application-wide
 * Volley queue. The only instance state used is mediaPlayer, which each notification replaces.
 */
package melmeno.co.in;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Activity.ViewOrderActivity;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.Shared;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private Shared shared;
    /**
     * Replaced on each notification. Each player releases itself when its sound finishes.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The worker is queued before the notification is built, whether or not the type field
            // parses later.
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData() != null){
            String title = getString(R.string.app_name);
            // A missing or empty title falls back to the app name, so the header is never blank.
            if (remoteMessage.getData().get("title") != null && !remoteMessage.getData().get("title").toString().equalsIgnoreCase("")){
                title = remoteMessage.getData().get("title");
            }
            String message = remoteMessage.getData().get("msg");
            String imageUrl = "";
            // imageUrl stays the empty string when no image is sent. sendNotification tests for
            // empty to skip every image download.
            if (remoteMessage.getData().get("image") != null && !remoteMessage.getData().get("image").toString().equalsIgnoreCase("")){
                imageUrl = remoteMessage.getData().get("image");
            }
            // type must be present and numeric. A missing or non-numeric value, as in a
            // notification-only message, shows no notification.
            int type;
            try {
                type = Integer.valueOf(remoteMessage.getData().get("type"));
            } catch (NumberFormatException e) {
                return;
            }
            // id is passed on as received and may be null. It only becomes an intent extra for
            // types 1, 2 and 4.
            String id = remoteMessage.getData().get("id");
            sendNotification(title, message,type,id,imageUrl);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new token is stored locally at once and also posted to the server. The server
        // callback stores it again on success.
        final Shared shared=new Shared(getApplicationContext());
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
        shared.setToken(token);
    }

    private void scheduleJob() {
        // Queues a single run of MyWorker with no constraints, so WorkManager decides when it
        // executes.
        OneTimeWorkRequest work =  new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(final String token) {
        final Shared shared = new Shared(this);
        // The timeout is 100 * 1000 = 100000 ms per attempt, with Volley's default retry count and
        // backoff multiplier. The request runs on the shared queue, so the response arrives after
        // this method returns.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(100 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, ConfigApi.API_ADD_DEVICE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        JSONObject jsonR;
                        try {
                            jsonR = new JSONObject(response);
                            // Only a JSON body whose success field is the integer 1 stores the
                            // token. A missing field or a non-JSON body throws JSONException,
                            // which is only logged.
                            if (jsonR.getInt("success") == 1) {
                                shared.setToken(token);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields in the POST body: the token plus device fixed
                // at "1".
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("device", "1");
                return params;
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds and shows one notification in this order: start the sound, raise the stored count,
     * choose the target screen, render both custom layouts, then post.
     */
    private void sendNotification(String title,String messageBody,int type,String id,String imageURL) {
        mediaPlayer = MediaPlayer.create(this, R.raw.notification_sound);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        Shared shared=new Shared(this);
        //Update notifocation
        shared.setNotifocationTotalValue((shared.getNotifocationTotalValue()+1));
        Intent intent = null ;
        // Type 1 opens orders for a logged-in user and MainActivity otherwise, both with order_id.
        // Types 2 and 4 open product detail with prod_id, and 3 opens MainActivity. Any other
        // number opens the dashboard or MainActivity depending on login.
        if (type == 1){
            if(!shared.isLoggedIn()){
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("order_id",id);
            }else{
                intent = new Intent(this, ViewOrderActivity.class);
                intent.putExtra("order_id",id);
            }
        }else if(type == 2){
            intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("prod_id",id);
        }else if(type == 3){
            intent = new Intent(this, MainActivity.class);
        }else if(type == 4){
            intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("prod_id",id);
        }else{
            if(!shared.isLoggedIn()){
                intent = new Intent(this, MainActivity.class);
            }else{
                intent = new Intent(this, DashboardActivity.class);
            }
        }
        // Every branch assigns intent, so these extras and the clear-top flag apply to all types.
        // Clear-top closes the screens above an existing instance of the target in the task.
        intent.putExtra("isFlagBackMaintain", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pendingflag = PendingIntent.FLAG_ONE_SHOT;
        // The current time, truncated to int, serves as the request code. Each notification then
        // gets its own PendingIntent instead of matching an earlier one that carries older extras.
        int id1 = (int) System.currentTimeMillis();
        // Android 12 and later require a mutability flag, so the flag there becomes FLAG_IMMUTABLE
        // in place of one-shot. Below that, only FLAG_ONE_SHOT is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingflag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id1, intent, pendingflag);

        RemoteViews expandedView = new RemoteViews(getPackageName(),R.layout.view_expanded_notification);
        RemoteViews collapsedView = new RemoteViews(getPackageName(),R.layout.view_collapsed_notification);
        // Title and message are wrapped in color span markup and parsed into styled text below:
        // the title red, the message bold blue.
        String textColorTitle = "<span style='color:#ff0000;'>" + title + "</span>";
        String textColorMessgage = "<span style='color:#0078ca;'><b>" + messageBody + "</b></span>";
        // From Android 7 the two-argument fromHtml is used, because older versions only offer the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            expandedView.setTextViewText(R.id.content_title, Html.fromHtml(textColorTitle, Html.FROM_HTML_MODE_LEGACY));
            collapsedView.setTextViewText(R.id.content_title, Html.fromHtml(textColorTitle, Html.FROM_HTML_MODE_LEGACY));
            expandedView.setTextViewText(R.id.content_text, HtmlCompat.fromHtml(textColorMessgage,  HtmlCompat.FROM_HTML_MODE_COMPACT));
            collapsedView.setTextViewText(R.id.content_text, HtmlCompat.fromHtml(textColorMessgage,  HtmlCompat.FROM_HTML_MODE_COMPACT));
            if(!imageURL.equalsIgnoreCase("")) {
                expandedView.setViewVisibility(R.id.notification_info, View.VISIBLE);
                // Picasso's get() downloads synchronously on the calling thread. A failed download
                // is only logged, which leaves the image empty while its container stays visible.
                try {
                    expandedView.setImageViewBitmap(R.id.notification_img,Picasso.get()
                            .load(imageURL)
                            .get());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            expandedView.setTextViewText(R.id.content_title, Html.fromHtml(textColorTitle));
            collapsedView.setTextViewText(R.id.content_title, Html.fromHtml(textColorTitle));
            expandedView.setTextViewText(R.id.content_text, Html.fromHtml(textColorMessgage));
            collapsedView.setTextViewText(R.id.content_text, Html.fromHtml(textColorMessgage));
            if(!imageURL.equalsIgnoreCase("")) {
                expandedView.setViewVisibility(R.id.notification_info, View.VISIBLE);
                try {
                    expandedView.setImageViewBitmap(R.id.notification_img,Picasso.get()
                            .load(imageURL)
                            .get());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.notification_image)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(collapsedView)
                        .setCustomBigContentView(expandedView)
                        .setContentIntent(pendingIntent);
        // With an image, the same URL is fetched again, and BigPictureStyle replaces the decorated
        // custom style set above, because the builder keeps only the last style.
        if(!imageURL.equalsIgnoreCase("")) {
            try {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Picasso.get()
                        .load(imageURL)
                        .get()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, and this one is created on every notification with
        // high importance. Its vibration pattern alternates wait and vibrate times in
        // milliseconds, starting with a 100 ms wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 makes each new notification replace the one still shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
