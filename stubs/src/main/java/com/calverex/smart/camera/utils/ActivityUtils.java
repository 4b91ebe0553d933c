// Stand-in for the camera module's activity flags (com.calverex.smart.camera.utils.ActivityUtils): whether a
// doorbell call page is showing, and the message id of its call.
package com.calverex.smart.camera.utils;

public class ActivityUtils {
    private static volatile boolean inDoorbellActivity;
    private static volatile String currentDoorbellMessageId;

    public static boolean isInDoorbellActivity() {
        return inDoorbellActivity;
    }

    public static void setInDoorbellActivity(boolean in) {
        inDoorbellActivity = in;
    }

    public static String getCurrentDoorbellMessageId() {
        return currentDoorbellMessageId;
    }

    public static void setCurrentDoorbellMessageId(String messageId) {
        currentDoorbellMessageId = messageId;
    }

    /** The screen on top, from the platform's activity stack; null when none is open. */
    public static android.app.Activity getTopActivity() {
        return com.calverex.smart.utils.ActivityStackUtil.getForeActivity();
    }
}
