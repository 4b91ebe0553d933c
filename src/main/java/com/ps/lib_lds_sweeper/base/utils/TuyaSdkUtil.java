/*
 * Returns the cloud file URL that the sweeper kit SDK's sweeper instance builds from the two
 * string arguments passed through.
 */
package com.ps.lib_lds_sweeper.base.utils;

import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

public class TuyaSdkUtil {

    public static String getCloudFileUrl(String s, String s1) {
        return ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(s, s1);
    }
}
