// Stand-in for the platform's temperature helper (com.calverex.smart.utils.TemperatureUtils): the signed-in
// account's unit on the stand-in platform.
package com.calverex.smart.utils;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.StandInPlatform;

public class TemperatureUtils {
    /** True when the account shows Fahrenheit (temperature unit 2); throws when no one is signed in. */
    public static boolean isFahrenheit() {
        User user = StandInPlatform.user();
        if (user == null) throw new IllegalStateException("no signed-in user");
        return user.getTempUnit() == 2;
    }

    /** The account's unit name: "f" or "c". */
    public static String getTempUnit() {
        return isFahrenheit() ? "f" : "c";
    }

    /** The account's unit sign: "℉" or "℃". */
    public static String getTempUnitSign() {
        return isFahrenheit() ? "℉" : "℃";
    }
}
