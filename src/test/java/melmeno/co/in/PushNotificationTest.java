package melmeno.co.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import melmeno.co.in.Activity.DashboardActivity;
import melmeno.co.in.Activity.ProductDetailActivity;
import melmeno.co.in.Activity.ViewOrderActivity;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Shared shared = new Shared(app);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // what androidx.startup's WorkManagerInitializer does in a new process (the statics outlive a test here);
        // Robolectric's ApplicationInfo names no process, so the default one is named
        Configuration config = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // the device's decoder: the bundled sound plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Hands a data message to the service as Firebase does; returns the posted notification's tap intent. */
    private Intent receive(String type, String id) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm").addData("title", "Hello").addData("msg", "News")
                .addData("image", "").addData("type", type).addData("id", id).build());
        Notification n = shadowOf(manager).getNotification(0);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** J3: an order message, logged in, posts a notification on the shop's channel that opens the order; the badge counts it. */
    @Test
    public void orderMessageOpensTheOrder() {
        shared.setlogin(true);
        Intent tap = receive("1", "42");
        assertEquals(ViewOrderActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("order_id"));
        assertTrue(tap.getBooleanExtra("isFlagBackMaintain", false));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, shared.getNotifocationTotalValue());
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, shadowOf(manager).getNotification(0).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(channel).getImportance());
    }

    /** Each type opens its screen with its extra; other types follow the login state. */
    @Test
    public void typeRouting() {
        Intent tap = receive("1", "42");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("order_id"));
        for (String type : new String[]{"2", "4"}) {
            tap = receive(type, "7");
            assertEquals(ProductDetailActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("7", tap.getStringExtra("prod_id"));
        }
        assertEquals(MainActivity.class.getName(), receive("3", "").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), receive("9", "").getComponent().getClassName());
        shared.setlogin(true);
        assertEquals(MainActivity.class.getName(), receive("3", "").getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), receive("9", "").getComponent().getClassName());
        assertEquals(7, shared.getNotifocationTotalValue());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /** A message with no type, as a notification-only message hands over, posts nothing and leaves the counter. */
    @Test
    public void aMessageWithoutTypePostsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm").addData("title", "Hello").addData("msg", "News").build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, shared.getNotifocationTotalValue());
    }

    /** J4: a data message queues MyWorker once, and it runs to success. */
    @Test
    public void dataMessageRunsTheWorkerOnce() throws Exception {
        receive("3", "");
        WorkManager workManager = WorkManager.getInstance(app);
        TestBackend.waitFor(() -> {
            List<WorkInfo> infos = infos(workManager);
            return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        });
    }

    private static List<WorkInfo> infos(WorkManager workManager) {
        try {
            return workManager.getWorkInfosByTag(MyWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
