// Stand-in for the platform's home-security API (com.calverex.smart.homepage.security.api.SecurityApi).
package com.calverex.smart.homepage.security.api;

import android.app.Activity;

import java.util.Map;

public interface SecurityApi {
    boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> map);

    void gotoHomeSecuritySos(Activity activity);
}
