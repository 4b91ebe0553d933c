// Stand-in for the platform SDK's service notification (com.calverex.smart.sdk.constant.ServiceNotification):
// the notification the SDK's foreground work shows, as the app hands it in.
package com.calverex.smart.sdk.constant;

import android.app.Notification;

public class ServiceNotification {
    private static final ServiceNotification INSTANCE = new ServiceNotification();
    private Notification notification;

    public static ServiceNotification getInstance() {
        return INSTANCE;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
