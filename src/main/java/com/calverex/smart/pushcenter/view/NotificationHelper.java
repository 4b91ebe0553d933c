/*
 * Builds and posts system notifications for push messages from a CommonMeta. getNotificationCampt
 * sets up a NotificationCompat builder with the title, content, tap intent, vibration, sound,
 * channel and images. notify builds it and posts it under the caller's id through a
 * NotificationManager that is fetched once and cached. A numeric sound value picks both the sound
 * file and, through getChannelIdByMediaType, the channel registered for that sound type.
 */
package com.calverex.smart.pushcenter.view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.push.api.ThingPushChnnels;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.utils.PendingIntentFlagsUtil;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.security.SecureRandom;

public class NotificationHelper extends ContextWrapper {
    private static final String TAG = "PUSH-NotificationHelper";

    /**
     * Channel ids line up by index with ThingPushChnnels.medialFileTypes, and channels[0] is the
     * fallback channel.
     */
    public static final String[] channels = ThingPushChnnels.channelIds;

    private NotificationManager manager;

    private Context context;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
    }

    private NotificationManager getManager() {
        if (null == manager) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;
    }


    @SuppressLint("RestrictedApi")
    public NotificationCompat.Builder getNotificationCampt(CommonMeta commonMeta) {
        L.d(TAG, "getNotificationCampt");
        // PendingIntent 的随机请求码
        SecureRandom random = new SecureRandom();
        // A random request code from 0 to 9999 keeps notifications with equal intents from usually
        // sharing one PendingIntent.
        int requestCode = random.nextInt(10000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(getSmallIcon())
                .setContentText(commonMeta.getContent())
                .setContentTitle(commonMeta.getTitle())
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);

        //震动：
        if (commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().isShake()) {
            // The pattern waits 300 ms, vibrates 1000 ms, and repeats that pair once.
            builder.setVibrate(new long[]{300, 1000, 300, 1000});
            L.d(TAG, "Shake");
        }

        //intent跳转
        if (commonMeta.getIntent() != null) {
            L.d(TAG, "commonMeta.getIntent() != null");
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode, commonMeta.getIntent(), PendingIntentFlagsUtil.getFlags()));
        } else {
            L.e(TAG, "commonMeta.getIntent() == null");
        }

        //声音
        String sound = commonMeta.getPlayMedia() != null ? commonMeta.getPlayMedia().getSound() : null;
        L.d(TAG, "sound: " + sound);
        // "default" uses the COMMON media file and "nosound" sets no sound; both leave the channel
        // unset. Any other value, null included, is parsed as a numeric media type.
        if ("default".equals(sound)) {
            builder.setSound(Uri.parse(PlayMediaEnum.COMMON.medialFile));
        } else if (!"nosound".equals(sound)) {
            try {
                L.d(TAG, "parse sound");
                int msgSoundType = Integer.parseInt(sound);
                builder.setSound(Uri.parse(PlayMediaEnum.to(msgSoundType).medialFile));
                builder.setChannelId(getChannelIdByMediaType(msgSoundType));
            } catch (Exception e) {
                L.e(TAG, "sound parse fail");
                builder.setDefaults(Notification.DEFAULT_SOUND);
                // A null or non-numeric sound ends here, with the system default sound on the
                // first channel.
                builder.setChannelId(channels[0]);
            }
        }

        if (commonMeta.getLargeIcon() != null) {
            builder.setLargeIcon(commonMeta.getLargeIcon());
        }

        if (commonMeta.getBigPicture() != null) {
            // bigLargeIcon(null) hides the large icon while the expanded picture is shown.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(commonMeta.getBigPicture()).bigLargeIcon(null));
        }


        return builder;
    }


    private int getSmallIcon() {
        return R.drawable.ic_launcher_48;
    }

    public void notify(int id, CommonMeta commonMeta) {
        try {
            // Any failure while building or posting is caught and logged, so a bad CommonMeta
            // drops the notification instead of propagating.
            getManager().notify(id, getNotificationCampt(commonMeta).build());
        } catch (Exception e) {
            L.e(TAG, "notify ERROR!");
        }
    }

    /**
     * Description: 通过声音类型获取渠道
     * @param mediaType 声音类型
     * @return 渠道ID，未匹配时为第一个渠道
     */
    public String getChannelIdByMediaType(int mediaType) {
        // Returns the channel at the first index whose media file type equals mediaType. For
        // example, a match at medialFileTypes[2] returns channels[2], and no match ends the loop
        // with channels[0].
        String channelId = channels[0];
        for (int i = 0; i < channels.length; i++) {
           if(mediaType == ThingPushChnnels.medialFileTypes[i]){
               channelId = channels[i];
               break;
           }
          if(i == channels.length - 1){
              channelId = channels[0];
          }

        }
        return channelId;
    }
}
