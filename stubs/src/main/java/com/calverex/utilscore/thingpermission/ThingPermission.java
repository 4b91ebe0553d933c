// Stand-in for the platform's permission helper (com.calverex.utilscore.thingpermission.ThingPermission): the member called.
package com.calverex.utilscore.thingpermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class ThingPermission {
    /** True when the app holds every one of the permissions. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
