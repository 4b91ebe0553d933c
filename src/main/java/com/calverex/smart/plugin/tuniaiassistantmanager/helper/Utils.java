/*
 * Static helpers for the AI assistant: a log tag, an MD5 hash of the signed-in user's id, the
 * current home id and language from platform services, and request ids that AIServiceManager
 * recognizes by their prefix.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.helper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.MD5;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

public class Utils {

    public static String TAG = "THING_AIDB";

    private static final Object requestLock = new Object();

    public static String getUserIdMD5() {
        IThingUserAggregationPlugin userPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        // Any missing link from the plugin down to the user yields "", so rows written with no
        // signed-in user carry an empty user id.
        if (userPlugin == null || userPlugin.getUserCoreManager() == null || userPlugin.getUserCoreManager().getUser() == null) {
            return "";
        }
        return MD5.md5(userPlugin.getUserCoreManager().getUser().getUid());
    }

    public static Long getCurrentHomeId() {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return absFamilyService.getCurrentHomeId();
    }

    public static String getLang() {
        return ThingCommonUtil.getLang(MicroContext.getApplication().getApplicationContext());
    }

    /**
     * Produces "AIAssistant_" plus home id plus millisecond time; home 42 at 1000 ms gives
     * "AIAssistant_42_1000". The lock orders calls, but two calls in the same millisecond for the
     * same home still return equal ids.
     */
    public static String createRequestId() {
        // 如果为AI消息，requestId则为 AIAssistant_homeId_timestamp
        synchronized (requestLock) {
            return "AIAssistant_" + getCurrentHomeId() + "_" + System.currentTimeMillis();
        }
    }

}
