/*
 * Answers whether the Alexa app is installed, and reads two remote Tangram config values under
 * TANGRAM_PATH, each with a fallback default.
 */
package com.calverex.social.amazon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class AlexaAppUtil {
    private static final String TAG = "AlexaAppUtil";
    /**
     * Package-private so other classes in this package can use the same config path.
     */
    static final String TANGRAM_PATH = "amazonLogin:alexaAppLinks";
    private static final String TANGRAM_GROUP_AMAZON_LOGIN = "amazonLogin";
    private static final String TANGRAM_CONFIG_NAME_ALEXA_APP_LINKS = "alexaAppLinks";
    private static final String CONFIG_TOGGLE_IS_ALEXA_SUPPORT_APP_LINKS = "isAlexaSupportAppLinks";
    private static final String CONFIG_APP_LINKS_MIN_VC = "appLinksMinimumVersionCode";

    private static final long REQUIRED_MINIMUM_VERSION_CODE = 866607211;

    private static final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";

    /**
     * Returns true when the package manager gives back info for the Alexa package with the given
     * numeric flags; any exception, such as the package not being installed, yields false.
     */
    @SuppressLint("WrongConstant")
    public static boolean doesAlexaAppSupportAppToApp(Context context) {
        boolean supports = false;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(ALEXA_PACKAGE_NAME, 16384);

            if (packageInfo != null) {
                supports = true;
            }
        } catch (Exception e) {
            // ignore
        }

        return supports;
    }

    /**
     * Reads the toggle from the service found by the TangramApiService interface name, passing
     * false as the default value.
     */
    @Deprecated
    public static boolean isAlexaSupportAppLinksToggle() {

        TangramApiService tangramService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        boolean result = tangramService
                .path(TANGRAM_PATH)
                .valueBoolean(CONFIG_TOGGLE_IS_ALEXA_SUPPORT_APP_LINKS, false);
        L.d(TAG, "tangram isAlexaSupportAppLinksToggle: " + result);
        return result;
    }

    /**
     * Same lookup as the toggle, with REQUIRED_MINIMUM_VERSION_CODE as the default; the result is
     * logged before it is returned.
     */
    @Deprecated
    public static long alexaAppLinksMinVersionCode() {
        TangramApiService tangramService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        long result = tangramService
                .path(TANGRAM_PATH)
                .valueLong(CONFIG_APP_LINKS_MIN_VC, REQUIRED_MINIMUM_VERSION_CODE);
        L.d(TAG, "tangram alexaAppLinksMinVersionCode: " + result);
        return result;
    }
}
