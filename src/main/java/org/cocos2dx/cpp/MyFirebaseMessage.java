/*
 * Builds the notification from the message's data payload: "title" and "body" become its texts.
 * Its content intent brings AppActivity forward with the tips flag. On Android O and later a
 * channel must exist before posting, so the channel is created on every message.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the "dailytips" topic's messages and posts each as a notification. Tapping it opens
 * AppActivity with INTENT_CLICK_TIPS set, which onCreate logs as the "tips" event.
 */
public class MyFirebaseMessage extends FirebaseMessagingService {

    public static final String INTENT_CLICK_TIPS = "intent_click_tips";

    private static final String CHANNEL_TIPS = "dailytips";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, AppActivity.class);
        // CLEAR_TOP closes any activities above an existing AppActivity instead of stacking a new
        // copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(INTENT_CLICK_TIPS, true);
        // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent and
        // refreshes its extras. FLAG_IMMUTABLE stops other apps from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so repeating this on each
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_TIPS, "Daily tips",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_TIPS);
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Every tip uses notification id 0, so a new tip replaces one that is still shown.
        manager.notify(0, builder.build());
    }
}
