/*
 * Reports a push registration as a statistics event. The push token, the provider, the current
 * notification permission state and a timestamp go into one object map, which is sent through the
 * StatService found via MicroContext.
 */
package com.calverex.smart.pushcenter.stat;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.pushcenter.track.AbsTrackStatService;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class TrackStatImpl extends AbsTrackStatService {

    private static final String THING_EVENT_PUSH_APP_AVAILABLE = "thing_5gd1f8qkbqmjx8pqj33ark46cd0f6x32";

    @Override
    public void trackRegister(String pToken, String pProvider) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // The notification switch is read from the application context on every call, so the event
        // shows whether the user allowed notifications at registration time.
        boolean isEnable = isNotificationEnabled(ThingBaseSdk.getApplication());
        if (statService != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("pushToken", pToken);
            map.put("pushProvider", pProvider);
            map.put("isNotifyEnable", isEnable);
            // The timestamp is sent as a string of epoch milliseconds, while isNotifyEnable stays
            // a Boolean in the object map.
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            statService.eventObjectMap(THING_EVENT_PUSH_APP_AVAILABLE, map);
        }
    }

    /**
     * 是否获得通知权限
     *
     * @param context 上下文
     * @return 是否打开通知开关
     */
    private boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
