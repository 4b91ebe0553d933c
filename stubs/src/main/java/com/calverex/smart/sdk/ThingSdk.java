// Stand-in for the platform SDK's entry (com.calverex.smart.sdk.ThingSdk): the running application.
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.api.MicroContext;

public class ThingSdk {
    public static Application getApplication() {
        return MicroContext.getApplication();
    }
}
