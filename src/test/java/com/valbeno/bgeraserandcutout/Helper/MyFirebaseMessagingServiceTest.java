/*
 * Exercises the messaging service's two receive paths and its token callback under Robolectric. A
 * data message should enqueue exactly one MyWorker job, which is found by the worker's class name
 * as a tag and then driven to success by idling the main looper. A notification message, built
 * from the keys the host puts in the bundle, should post one auto-cancel notification whose tap
 * opens SplashActivity. The token test reads the log that Robolectric captures.
 */
package com.valbeno.bgeraserandcutout.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.valbeno.bgeraserandcutout.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    // The delivering host is not here: the test hands the service a message as the host would.
    private MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void dataMessageEnqueuesMyWorkerWhichSucceeds() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // WorkManager.getInstance needs WorkManager to be initialised first; on a device the
        // startup provider does this when the process starts, but Robolectric does not start it.
        Robolectric.setupContentProvider(InitializationProvider.class);
        WorkManager wm = WorkManager.getInstance(ctx);
        // WorkManager outlives a test in this JVM: count only the work this message adds.
        int before = wm.getWorkInfosByTag(MyWorker.class.getName()).get(10, TimeUnit.SECONDS).size();
        // Only a data key is set and no gcm.n keys are present, so the message has no notification
        // part.
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("job", "refresh").build());

        List<WorkInfo> infos = wm.getWorkInfosByTag(MyWorker.class.getName()).get(10, TimeUnit.SECONDS);
        // Exactly one new request is expected per message; no enqueue, or a second one, changes
        // the count.
        assertEquals(before + 1, infos.size());
        // Polls at most 100 times at 100 ms intervals, about ten seconds in all; idling the main
        // looper between checks runs whatever was posted there.
        for (int i = 0; i < 100 && !infos.stream().allMatch(info -> info.getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            infos = wm.getWorkInfosByTag(MyWorker.class.getName()).get(10, TimeUnit.SECONDS);
        }
        // If the loop ran out first, a job that has not finished also fails here, along with
        // FAILED or CANCELLED.
        assertTrue(infos.stream().allMatch(info -> info.getState() == WorkInfo.State.SUCCEEDED));
        // A data message alone posts no notification.
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationMessagePostsNotificationOpeningSplash() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A notification message as the host hands it over: its wire keys in the message bundle.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender@fcm.googleapis.com");
        // A gcm.n.e value of "1" marks the bundle as carrying a notification, so getNotification
        // gives the title and body from the keys below.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New backgrounds");
        bundle.putString("gcm.n.body", "Try them on your cut-outs");
        service().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals("New backgrounds", shadowOf(notification).getContentTitle());
        assertEquals("Try them on your cut-outs", shadowOf(notification).getContentText());
        // FLAG_AUTO_CANCEL makes the notification go away once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // isActivityIntent shows that the pending intent was made for an activity, so a tap opens
        // the screen and does not start a broadcast or a service.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
    }

    @Test
    public void newTokenIsHandled() {
        // Clearing first means only log entries from this call can match.
        ShadowLog.clear();
        service().onNewToken("new-registration-token");
        // The check relies on the exact tag and message the service logs; changing either one
        // there makes this test fail.
        assertTrue(ShadowLog.getLogsForTag(":::MyFirebaseMsgService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token received")));
    }
}
