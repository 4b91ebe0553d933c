// Stand-in for the platform SDK's notification builder (com.calverex.smart.android.common.utils.NotificationHelper):
// a notification on its channel, the channel made when missing.
package com.calverex.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;

public class NotificationHelper {
    public static class Builder {
        private final Context context;
        private String channelId = "default";
        private String channelName = "default";
        private int smallIcon;
        private int largeIcon;
        private boolean autoCancel;
        private String title;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setSmallIconRes(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setLargeIconRes(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Notification build() {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            }
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(autoCancel)
                    .setContentTitle(title)
                    .setContentText(text);
            if (largeIcon != 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            }
            return builder.build();
        }
    }
}
