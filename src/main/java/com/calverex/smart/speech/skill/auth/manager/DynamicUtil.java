/*
 * Decides whether third-party skill authorization runs in demotion mode, where callers skip the
 * mini app. The network SDK flag forces it on, and otherwise it is read from a remote config flag.
 */
package com.calverex.smart.speech.skill.auth.manager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class DynamicUtil {
    private static final String TAG = "speech_skill_auth_manager_" + DynamicUtil.class.getSimpleName();

    public static final String TANGRAM_CONFIG = "voiceBiz:thirdPartAuth";
    private static final String TANGRAM_CONFIG_KEY_DEMOTION = "demotion";

    public static boolean isDemotion() {
        // In SDK mode the config service is never consulted.
        if (ThingSmartNetWork.mSdk) {
            return true;
        }
        // Reads the boolean key "demotion" under the "voiceBiz:thirdPartAuth" config path, and a
        // missing key counts as not demoted.
        boolean isDemotion = ((TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName()))
                .path(TANGRAM_CONFIG)
                .valueBoolean(TANGRAM_CONFIG_KEY_DEMOTION, false);
        L.d(TAG, "tangram isDemotion: " + isDemotion);
        return isDemotion;
    }
}
