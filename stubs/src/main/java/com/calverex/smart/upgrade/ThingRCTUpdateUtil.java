// Stand-in for the platform panel-update check (com.calverex.smart.upgrade.ThingRCTUpdateUtil): the stand-in host has no panel bundles to update.
package com.calverex.smart.upgrade;

import android.content.Context;

public class ThingRCTUpdateUtil {
    public static ThingRCTUpdateUtil getInstance(Context context) {
        return new ThingRCTUpdateUtil();
    }

    public void check() {
    }
}
