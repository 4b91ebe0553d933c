// Stand-in for the platform's permission request bridge (com.calverex.listener.IPermissionRequireBridge).
package com.calverex.listener;

import android.app.Activity;

public interface IPermissionRequireBridge {
    void onPermissionRequired(Activity activity, String[] permissions, int requestCode);
}
