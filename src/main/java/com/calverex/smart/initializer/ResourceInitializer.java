/*
 * Registers the app's resource ids with the SDK: theme and push icon ids, an ongoing service
 * notification, and the titles and colors of four bottom tabs. initResource fills ThingResConfig
 * and builds the notification stored in ServiceNotification, and initTabConfig fills
 * ThingTabConfig. The two methods share no state and can be called in any order.
 */
package com.calverex.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.constant.ServiceNotification;
import com.calverex.smart.tab.ThingTabConfig;
import com.calverex.stencil.app.ThingResConfig;

import java.util.HashMap;
import java.util.Map;

public class ResourceInitializer {

    public static void initResource(final Context context, int themeId, int pushIconId, int logoIconId, int appNameId, int homeNotifyId) {
        // Only the theme and push icon ids go to ThingResConfig; the logo and text ids are used
        // only in the notification below.
        Map<String, Integer> idMapper = new HashMap<String, Integer>(2);
        idMapper.put(ThingResConfig.THEME_ID, themeId);
        idMapper.put(ThingResConfig.PUSH_ICON_RES_ID, pushIconId);
        ThingResConfig.init(idMapper);

        String channel = context.getString(R.string.push_channel_default);
        // The notification uses channel id "service" and does not auto-cancel. An empty channel
        // name falls back to "default_channel", and the title joins the application name and the
        // appNameId string with a space.
        Notification notification = new NotificationHelper.Builder(ThingSdk.getApplication())
                .setChannelId("service")
                .setChannelName(TextUtils.isEmpty(channel) ? "default_channel" : channel)
                .setSmallIconRes(pushIconId)
                .setLargeIconRes(logoIconId)
                .setAutoCancel(false)
                .setTitle(ThingUtil.getApplicationName(ThingSmartSdk.getApplication()) + " " + context.getString(appNameId))
                .setText(context.getString(homeNotifyId))
                .build();
        ServiceNotification.getInstance().setNotification(notification);
    }

    public static void initTabConfig(Context context,
                                     int titleId1, int titleId2, int titleId3, int titleId4,
                                     int color1, int color2) {
        Map<String, Integer> titleMapper = new HashMap<String, Integer>(4);
        // The four title ids map, in argument order, to the keys "home", "scene", "mall" and
        // "profile".
        titleMapper.put("home", titleId1);
        titleMapper.put("scene", titleId2);
        titleMapper.put("mall", titleId3);
        titleMapper.put("profile", titleId4);
        ThingTabConfig.getInstance().initTitle(titleMapper);

        int c1 = color1;
        // Titles use color1 together with the theme's m5 color, while drawables use color1
        // together with color2, so color2 affects only the icons.
        int c2 = ContextCompat.getColor(context, R.color.thing_theme_color_m5);
        ThingTabConfig.getInstance().initTitleColor(c1, c2);
        ThingTabConfig.getInstance().initDrawableColor(c1, color2);
    }


}
