/*
 * Posts a simple notification that opens a launch activity when tapped. setSmallIcon must be
 * called first; while the icon is 0, sendNormalNotification returns without posting. Each call
 * builds the tap intent, makes sure the channel exists on Android O and later, and posts under a
 * fixed id.
 */
package com.ps.app.main.lib.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtils {

    private static int sSmallIcon;

    public static int getSmallIcon() {
        return sSmallIcon;
    }

    public static void setSmallIcon(int smallIcon) {
        sSmallIcon = smallIcon;
    }

    public static void sendNormalNotification(Context context, String title, String content) {
        int smallIcon = getSmallIcon();
        // 0 is the static field's initial value, so it means no icon has been registered.
        if (smallIcon == 0) {
            return;
        }
        Intent intent;
        try {
            // The activity is looked up by class name at run time. If that class is absent, the
            // exception is printed and nothing is posted.
            intent = new Intent(context, Class.forName("com.app.robot.activity.LaunchActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK opens it in
        // a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        PendingIntent pendingIntent;
        // From Android S each PendingIntent must declare its mutability, so the immutable flag is
        // given there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    context, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(
                    context, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }

        String channelId = "fcm_default_channel";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists leaves it as it is, so this runs on every
            // call without resetting it.
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
