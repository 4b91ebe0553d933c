// Stand-in for the platform configuration engine's app helper (com.calverex.smart.android.tangram.utils.AppUtils).
package com.calverex.smart.android.tangram.utils;

import android.app.Application;

import com.calverex.smart.api.MicroContext;

public class AppUtils {
    public static Application getApplication() {
        return MicroContext.getApplication();
    }
}
