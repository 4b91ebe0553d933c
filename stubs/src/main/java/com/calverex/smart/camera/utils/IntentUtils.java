// Stand-in for the camera module's intent helper (com.calverex.smart.camera.utils.IntentUtils): starts a page
// with the route's extras, for a result when a request code is given.
package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<?> target) {
        if (context == null || target == null) {
            L.e("IntentUtils", "no page to start");
            return;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
