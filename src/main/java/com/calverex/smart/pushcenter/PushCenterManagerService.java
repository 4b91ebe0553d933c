/*
 * Implements the push center service by forwarding incoming push data and duplicate checks to
 * MessageReceiver and MessageFilter, and by showing in-app popups, notifications and alarm screens
 * itself. Jump requests for both PushBean and ThingPushBean first pass through the interceptor
 * list held by ThingPushJumpProcesser, which addPushJumpInterceptor fills; the matching handle
 * method runs only when no interceptor claims the bean. Thing beans are converted into a
 * PushCenterBean, with the sound path mapped through ThingPushChnnels.transferSound, before
 * dispatch. Alarm beans are routed by their bizType either to the push alarm screen or, after
 * resolving the current home id, to the home security SOS screen.
 */
package com.calverex.smart.pushcenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.android.push.bean.enums.PushAlarmType;
import com.calverex.smart.api.IPushJumpInterceptionCallBack;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterCustomAlarmService;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.homepage.security.api.AbsSecurityService;
import com.calverex.smart.homepage.security.api.SecurityApi;
import com.calverex.smart.push.api.ThingPushChnnels;
import com.calverex.smart.pushcenter.action.ThingPushJumpProcesser;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.event.PushAlarmEventSeder;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.parser.MessageFilter;
import com.calverex.smart.pushcenter.parser.MessageReceiver;
import com.calverex.smart.pushcenter.parser.PushParse;
import com.calverex.smart.pushcenter.utils.PendingIntentFlagsUtil;
import com.calverex.smart.pushcenter.utils.ScreenUtil;
import com.calverex.smart.pushcenter.view.NotificationHelper;
import com.calverex.smart.pushcenter.view.PCenterPopWindow;
import com.calverex.smart.pushcenter.view.PopDialogActivity;
import com.calverex.smart.pushcenter.view.PushAlarmActivity;
import com.calverex.smart.sdk.bean.push.ThingPushBean;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.app.Constant;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushCenterManagerService extends PushCenterService {

    private static final String TAG = PushCenterManagerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    @Override
    public void initPushCenter() {
        // The returned instance is discarded; the call matters only for what getInstance sets up.
        MessageReceiver.getInstance();
    }

    @Override
    public void onPostData(PushBean pushBean) {
        // Without an explicit source, the bean is tagged "other".
        MessageReceiver.parsePushBean(pushBean, "other");
    }

    @Override
    public void onPostData(PushBean pushBean, String resource) {
        MessageReceiver.parsePushBean(pushBean, resource);
    }

    @Override
    public boolean ifMsgExist(String msgId, String token) {
        // This overload also records an unseen message in the cache under channel "other", so
        // checking doubles as registering; the three-argument overload only checks.
        boolean exist = MessageFilter.ifMsgExist(msgId, token);
        if (!exist) {
            //just add message not spec channel
            addCacheMessage(msgId, token, "other");
        }
        return exist;
    }

    @Override
    public boolean ifMsgExist(String msgId, String token, String channel) {

        try {
            return MessageFilter.ifMsgExist(msgId, token, channel);
        } catch (Exception e) {
            Map<String, String> data = new HashMap<>(1);
            data.put("msgId", msgId);
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110010.getErrorCode(), e.getMessage(), data);
            return false;
        }
    }

    @Override
    public void addCacheMessage(String msgId, String token, String channel) {
        MessageFilter.addMessage(msgId, token, channel);
    }

    @Override
    public void showPopWindow(String title, String content) {
        // With no foreground activity nothing is shown at all; there is no fallback to a system
        // notification.
        if (Constant.getForeActivity() == null) {
            L.w(TAG, "app is in background, can not show popwindow");
            return;
        }

        View rootView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
        L.d(TAG, "foreActivity=" + Constant.getForeActivity().getLocalClassName());
        // On these screens a dialog activity is used instead of the popup window; matching is a
        // substring test on the local class name, e.g. "scene.MatrixSceneExecuteActivity" contains
        // "MatrixSceneExecuteActivity" and sets ifPop.
        List<String> list = new ArrayList<>();
        list.add("MatrixSceneExecuteActivity");
        list.add("SceneZigbeeValidateActivity");
        list.add("DeviceGatewayChooseActivity");
        list.add("UserTipsActivity");
        list.add("ChatActivity");
        boolean ifPop = false;
        for (int i = 0; i < list.size(); i++) {
            if (Constant.getForeActivity().getLocalClassName().contains(list.get(i))) {
                ifPop = true;
            }
        }
        Media media = new Media();
        media.setShake(true);
        // "12" is the string form of CHANNEL_SOUND_SHORTBELL_NUM.
        media.setSound("12");
        media.setWakeup(true);
        if (ifPop) {
            Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
            // The dialog receives title, content and media inside one Bundle stored under the
            // extra "bundle".
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putSerializable("media", media);
            intent.putExtra("bundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);

        } else {
            PCenterPopWindow pCenterPopWindow = new PCenterPopWindow(rootView, Constant.getForeActivity(), title, content, media);
            // A show failure is logged and reported with code 110011 instead of propagating to the
            // caller.
            if (!pCenterPopWindow.isShowing()) {
                L.d(TAG, "show notification");
                try {
                    pCenterPopWindow.show();
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                    PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110011.getErrorCode(), e.getMessage(), null);
                }
            }
        }
    }

    @Override
    public void wakeUpScreen(Context context) {
        ScreenUtil.wakeAndUnlock(context, true);
    }

    @Override
    public void parsePushBean(PushBean pushBean) {
        // If any interceptor claims the bean, handlePushBean is skipped; calling handlePushBean
        // directly bypasses interception.
        if (checkInterception(pushBean)) {
            L.d(TAG, "PushCenterManagerService parseJumpPushBean has been intercepted");
        } else {
            handlePushBean(pushBean);
        }
    }

    @Override
    public void handlePushBean(PushBean pushBean) {
        MessageReceiver.parseJumpPushBean(pushBean);
    }

    /**
     * Callbacks are asked in list order and the first one returning true stops the loop; a null or
     * empty list means no interception.
     */
    private static boolean checkInterception(PushBean pushBean) {
        List<IPushJumpInterceptionCallBack> list = ThingPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if (list != null && list.size() > 0) {
            for (IPushJumpInterceptionCallBack callBack : list) {
                if (callBack.intercept(pushBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same rule as checkInterception, but asks each callback through interceptThing.
     */
    private static boolean checkInterceptionThing(ThingPushBean thingPushBean) {
        List<IPushJumpInterceptionCallBack> list = ThingPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if (list != null && list.size() > 0) {
            for (IPushJumpInterceptionCallBack callBack : list) {
                if (callBack.interceptThing(thingPushBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void showNotificaion(NotificationBean notificationBean) {
        // A null bean is ignored silently.
        if (notificationBean == null) {
            return;
        }

        NotificationHelper notificationHelper = new NotificationHelper(MicroContext.getApplication());
        CommonMeta commonMeta = new CommonMeta();
        commonMeta.setIntent(notificationBean.getIntent());
        commonMeta.setTitle(notificationBean.getTitle());
        commonMeta.setContent(notificationBean.getContent());
        // One timestamp serves as both message id and ts, e.g. 1234567890123 becomes
        // "1234567890123" for each, so two calls in the same millisecond share an id.
        long currentTime = System.currentTimeMillis();
        commonMeta.setMessageId("" + currentTime);
        commonMeta.setTs("" + currentTime);
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        commonMeta.setPlayMedia(media);
        // The notification id comes from the bean, not from the generated message id.
        notificationHelper.notify(notificationBean.getId(), commonMeta);
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean pushAlarmBean) {
        // The first branch needs bizType to map to TYPE_SECURITY_MSG, the second needs it to equal
        // "securityAlertMsg"; a null bean, a null data map or any other bizType does nothing.
        Map<String, Object> map = pushAlarmBean != null ?pushAlarmBean.getDatas() : null;
        if (map != null && PushAlarmType.to((String) map.get("bizType")) == PushAlarmType.TYPE_SECURITY_MSG) {
            if (ActivityStackUtil.getForeActivity()!=null){
                // When the alarm screen is already in front, an event is sent to it instead of
                // opening another; in every other case, including no foreground activity, the
                // screen is opened.
                if (ActivityStackUtil.getForeActivity().getLocalClassName().contains("PushAlarmActivity")){
                    PushAlarmEventSeder.sendPushAlarmBean();
                }else {
                    gotoPushAlarmActivity(map);
                }
            }else {
                gotoPushAlarmActivity(map);
            }

        } else if(map != null && "securityAlertMsg".equals(map.get("bizType"))){
            // If either service is missing or obtain returns null, the alert is dropped without a
            // log.
            AbsSecurityService absSecurityService = (AbsSecurityService) MicroContext.findServiceByInterface(AbsSecurityService.class.getName());
            AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            SecurityApi securityApi = null;
            if (absSecurityService != null) {
                securityApi = absSecurityService.obtain(mBase);
            }
            if (securityApi != null && familyService != null) {
                final long currentHomeId = familyService.getCurrentHomeId();
                // A home id of 0 is treated as unknown, so the current family is requested and
                // navigation happens later in the callback with the id it delivers.
                if (currentHomeId != 0) {
                    gotoHomeSecuritySos(securityApi, currentHomeId, map);
                } else {
                    L.w(TAG, String.format("home id is %d, then requestCurrentFamilyInfo", currentHomeId));

                    // securityApi is assigned twice, so it is not effectively final and needs this
                    // copy to be used inside the anonymous class.
                    final SecurityApi finalSecurityApi = securityApi;
                    final Map<String, Object> finalMap = map;
                    familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
                        @Override
                        public void onCurrentFamilyInfoGet(long homeId, String homeName) {
                            L.d(TAG, String.format("onCurrentFamilyInfoGet, id: %d", homeId));

                            // Passes this listener to the family service's cancel call before
                            // navigating.
                            familyService.cancelRequestCurrentFamilyInfo(this);
                            gotoHomeSecuritySos(finalSecurityApi, homeId, finalMap);
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only when the security API classifies the data as a home alarm message for homeId and
     * an activity is in front; the SOS screen opens first, then a PushAlarmActivity in front is
     * finished.
     */
    private void gotoHomeSecuritySos(SecurityApi securityApi, Long homeId, Map<String, Object> map) {
        if (securityApi.isHomeSecurityAlarmMessage(homeId, map)) {
            Activity activity = ActivityStackUtil.getForeActivity();
            if (activity != null) {
                L.d(TAG, "isHomeSecurityAlarmMessage, then gotoHomeSecuritySos");

                securityApi.gotoHomeSecuritySos(activity);
                if (activity.getLocalClassName().contains("PushAlarmActivity")) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void parseThingPushBean(ThingPushBean thingPushBean) {
        // Same interception rule as parsePushBean; handleThingPushBean called directly skips it.
        if (checkInterceptionThing(thingPushBean)) {
            L.d(TAG, "PushCenterManagerService parseThingPushBean has been intercepted");
        } else{
            handleThingPushBean(thingPushBean);
        }
    }

    @Override
    public void handleThingPushBean(ThingPushBean thingPushBean) {
        // Without a notification part there is nothing to show, so the bean is only logged.
        if (thingPushBean != null && thingPushBean.getNotification() != null) {
            PushCenterBean bean = new PushCenterBean();
            bean.setFromMQTT(true);
            bean.setMsgId(thingPushBean.getMsgId());
            bean.setTitle(thingPushBean.getNotification().getCt());
            bean.setContent(thingPushBean.getNotification().getCc());
            // The sound path becomes its code as a decimal string, e.g. "/raw/longbell" gives "13"
            // and an unknown path gives "1".
            bean.setSound("" + ThingPushChnnels.transferSound(thingPushBean.getNotification().getSound()));
            bean.setTimestamp(thingPushBean.getT());
            // Link and message type are set only when extra exists; otherwise they stay unset on
            // the bean.
            if (thingPushBean.getNotification().getExtra() != null) {
                bean.setLink(thingPushBean.getNotification().getExtra().getLink());
                bean.setMessageType(thingPushBean.getNotification().getExtra().getType());
            }

            Map<String, Object> map = new HashMap<>(1);
            if (thingPushBean.getNotification() != null && thingPushBean.getNotification().getExtra() != null) {
                String devId = thingPushBean.getNotification().getExtra().getDevId();
                // Extra and devId are set only for a non-empty device id; an empty one leaves both
                // unset.
                if (!TextUtils.isEmpty(devId)) {
                    map.put("devId", devId);
                    bean.setExtra(map);
                    bean.setDevId(devId);
                }
            }

            try {
                // Dispatch errors are logged and swallowed, so the caller never sees them.
                PushParse.dispatch(MicroContext.getApplication(), 5, bean);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }

        } else {
            L.e(TAG, "parseThingPushBean thingPushBean == null");
        }
    }

    @Override
    public void addPushJumpInterceptor(IPushJumpInterceptionCallBack callBack) {
        // Fills the shared list that checkInterception and checkInterceptionThing read.
        ThingPushJumpProcesser.getInstance().addInterceptor(callBack);
    }

    /**
     * Only posts the notification through NotificationManager under the given id.
     */
    private void startForeground(int noticationId, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(noticationId, notification);
    }

    private void gotoPushAlarmActivity(Map<String, Object> map) {
        // A registered custom alarm service takes over completely; the default activity is built
        // only when none is found.
        PushCenterCustomAlarmService pushCenterCustomAlarmService= 	(PushCenterCustomAlarmService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterCustomAlarmService.class.getName());
        if (pushCenterCustomAlarmService != null) {
            pushCenterCustomAlarmService.gotoCustomPushAlarmActivity(map);
        } else {
            Intent intent = new Intent(MicroContext.getApplication(), PushAlarmActivity.class);
            if (map != null) {
                // String.valueOf turns a missing key into the text "null". The short map keys dn,
                // et, gn and t become the extras deviceName, eventType, gName and time.
                intent.putExtra("title", String.valueOf(map.get("title")));
                intent.putExtra("devId", String.valueOf(map.get("devId")));
                intent.putExtra("deviceName", String.valueOf(map.get("dn")));
                intent.putExtra("eventType", String.valueOf(map.get("et")));
                intent.putExtra("gName", String.valueOf(map.get("gn")));
                intent.putExtra("time", String.valueOf(map.get("t")));
                intent.putExtra("link", String.valueOf(map.get("link")));
            }
            try {
                // Launched through a PendingIntent from the application context; if creating or
                // sending it throws, the activity is started directly from the foreground activity
                // instead.
                PendingIntent pi = PendingIntent.getActivity(MicroContext.getApplication(), 0, intent, PendingIntentFlagsUtil.getFlags());
                pi.send();
            } catch (Exception e) {
                e.printStackTrace();
                ActivityUtils.startActivity(ActivityStackUtil.getForeActivity(), intent, 3, false);
            }
        }
    }
}
