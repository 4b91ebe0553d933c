// Stand-in for the platform's push centre service API (com.calverex.smart.api.PushCenterService): what the app's
// push centre (com.calverex.smart.pushcenter.PushCenterManagerService) implements.
package com.calverex.smart.api;

import android.content.Context;

import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.push.ThingPushBean;

public abstract class PushCenterService extends MicroService {
    /** The application, which the service hands to the services it asks. */
    protected Context mBase = MicroContext.getApplication();

    public abstract void showNotificaion(NotificationBean bean);

    public abstract void initPushCenter();

    public abstract void onPostData(PushBean pushBean);

    public abstract void onPostData(PushBean pushBean, String resource);

    public abstract boolean ifMsgExist(String msgId, String token);

    public abstract boolean ifMsgExist(String msgId, String token, String channel);

    public abstract void addCacheMessage(String msgId, String token, String channel);

    public abstract void showPopWindow(String title, String content);

    public abstract void wakeUpScreen(Context context);

    public abstract void parsePushBean(PushBean pushBean);

    public abstract void handlePushBean(PushBean pushBean);

    public abstract void parsePushAlarmBean(PushAlarmBean pushAlarmBean);

    public abstract void parseThingPushBean(ThingPushBean thingPushBean);

    public abstract void handleThingPushBean(ThingPushBean thingPushBean);

    public abstract void addPushJumpInterceptor(IPushJumpInterceptionCallBack callBack);
}
