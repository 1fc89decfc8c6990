/*
 * Handles Firebase Cloud Messaging callbacks. A data payload enqueues a one-time MyWorker run, and
 * a notification payload is posted as a system notification that opens SplashActivity. The two
 * checks are independent, so a message with both payloads does both. A refreshed token is only
 * logged and passed to an empty hook.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valbeno.bgeraserandcutout.Activity.SplashActivity;
import com.valbeno.bgeraserandcutout.R;


public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when a message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(":::MyFirebaseMsgService","From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.v(":::MyFirebaseMsgService","Message data payload: " + remoteMessage.getData());
            // Enqueue a one-time run of MyWorker.
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            // The request has no constraints or input data, so WorkManager may run it as soon as
            // it is scheduled.
            WorkManager.getInstance(this).beginWith(myWorkRequest).enqueue();
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String text = remoteMessage.getNotification().getBody();

            Intent intent = new Intent(this, SplashActivity.class);
            // Clear activities above SplashActivity if it is already running
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Create the pending intent
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from API 23, hence the version split; newer Android
            // versions refuse a PendingIntent without a mutability flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                // On older versions FLAG_ONE_SHOT lets the PendingIntent fire only once.
                pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // The same channel id is used for the builder and for the channel created below, so
            // the notification posts into that channel on Android 8 and later.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not duplicate it, so this can
                // run on every message.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

            Log.v(":::MyFirebaseMsgService","Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.v(":::MyFirebaseMsgService", "Refreshed token received");
        sendRegistrationToServer();
    }

    /**
     * Placeholder for handling a refreshed token; currently does nothing.
     */
    public final void sendRegistrationToServer() {
    }
}
