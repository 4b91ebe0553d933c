// Stand-in for the platform's push centre service (com.calverex.smart.api.PushCenterService): shows a local notification.
package com.calverex.smart.api;

import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.service.MicroService;

public abstract class PushCenterService extends MicroService {
    public abstract void showNotificaion(NotificationBean bean);
}
