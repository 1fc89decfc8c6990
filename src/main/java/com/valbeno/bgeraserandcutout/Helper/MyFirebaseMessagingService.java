package com.valbeno.bgeraserandcutout.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import b.a0.o;
import b.a0.y.g;
import b.a0.y.l;
import b.i.b.j;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valbeno.bgeraserandcutout.Activity.SplashActivity;
import com.valbeno.bgeraserandcutout.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A data payload enqueues MyWorker, and a notification payload posts a notification that opens
 * SplashActivity. One message can do both.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when a message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(":::MyFirebaseMsgService","From: " + remoteMessage.k.getString("from"));
        // Check if message contains a data payload.
        if (remoteMessage.s().size() > 0) {
            Log.v(":::MyFirebaseMsgService","Message data payload: " + remoteMessage.s());
            // Enqueue a one-time run of MyWorker.
            o myWorkRequest = new o.a_2(MyWorker.class).a();
            l workManager = l.b(this);
            Objects.requireNonNull(workManager);
            List requests = Collections.singletonList(myWorkRequest);
            // A singleton list is never empty, so this check cannot throw here.
            if (requests.isEmpty()) {
                throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
            }
            new g(workManager, requests).a();
        }
        // Check if message contains a notification payload.
        if (remoteMessage.t() != null) {
            String title = remoteMessage.t().a;
            String text = remoteMessage.t().b;

            Intent intent = new Intent(this, SplashActivity.class);
            // Clear activities above SplashActivity if it is already running
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Create the pending intent
            PendingIntent pendingIntent;
            // From Android M on, the intent is made immutable, which Android 12 and later require.
            // Older versions use FLAG_ONE_SHOT instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent for every
                // notification and updates it in place.
                pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
            }


            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            j notificationBuilder = new j(this, channelId);
            notificationBuilder.s.icon = R.mipmap.ic_launcher;
            notificationBuilder.e(title);
            notificationBuilder.d(text);
            notificationBuilder.c(true);
            notificationBuilder.g(defaultSoundUri);
            notificationBuilder.g = pendingIntent;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second channel, so
                // calling this for every message is fine.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // A fixed id of 0 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());

            Log.v(":::MyFirebaseMsgService","Message Notification Body: " + remoteMessage.t().b);
        }
    }

    @Override
    public void i(String token) {
        Log.v(":::MyFirebaseMsgService", "Refreshed token received");
        sendRegistrationToServer();
    }

    /**
     * Placeholder for handling a refreshed token; currently does nothing.
     */
    public final void sendRegistrationToServer() {
    }
}
