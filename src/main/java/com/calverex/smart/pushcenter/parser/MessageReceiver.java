/*
 * Turns incoming push data into PushCenterBean objects and routes them onward. Beans arriving over
 * the SDK event bus go straight to PushParse. Vendor push payloads pass through
 * parsePushBeanWithJump, which records a statistics event, copies fields and the parameter map
 * into a bean, checks MessageFilter for duplicates and, when asked, records the message and hands
 * it to PushParse for display. parseJumpPushBean handles a notification click by building the bean
 * without dispatching it, then starting whichever activity the registered spec chooses.
 */
package com.calverex.smart.pushcenter.parser;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class MessageReceiver implements PushDataEvent {


    private static final String TAG = "Push-MessageReceiver";
    /**
     * Lazily created singleton whose constructor registers it on the event bus, so
     * onEventMainThread receives nothing until the first getInstance call.
     */
    private static MessageReceiver messageReceiver;

    private MessageReceiver() {
        ThingBaseSdk.getEventBus().register(this);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and register both on
     * the bus.
     */
    public static synchronized MessageReceiver getInstance() {
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        return messageReceiver;
    }

    /**
     * Handles a click: needPush is false, so the message is neither recorded in MessageFilter nor
     * shown again; if no spec is registered for the message type, nothing is launched.
     */
    public static void parseJumpPushBean(final PushBean pushBean) {
        String type = "click";
        PushCenterBean pushCenterBean = parsePushBeanWithJump(pushBean, type, false);
        String messageType = pushCenterBean.getMessageType();

        IPushSpec register = PCenterRegister.getInstance().getRegister(messageType);
        if (register != null) {
            CommonMeta commonMeta = register.parser(pushCenterBean, register);
            if (commonMeta == null) {
                L.e(TAG, "commonMeta == null ,messageType=" + messageType + ", parse by registered");
                return;
            }

            // Use the intent supplied by the spec, otherwise open the message center
            if (commonMeta.getIntent() != null) {
                Intent intent = commonMeta.getIntent();
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK; setFlags here replaces any flags the spec put on its
                // intent, whereas the fallback below only adds one, and setPackage keeps both
                // intents inside this app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());
                MicroContext.getApplication().startActivity(intent);
            } else {
                Intent intent = new Intent("com.calverex.smart.action.router");
                // The url joins the router scheme with the message-center path, giving for example
                // "<scheme>://messageCenter".
                intent.putExtra("url", UrlRouter.getScheme() + "://messageCenter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());
                MicroContext.getApplication().startActivity(intent);
            }
        }
    }

    /**
     * handle MQTT
     *
     * @param messageBean message bean
     */
    @Override
    public void onEventMainThread(PushCenterBean messageBean) {
        L.i(TAG, messageBean.toString());
        // Event-bus messages skip the MessageFilter duplicate check and go directly to display.
        PushParse.getInstance().parseMessage(messageBean);

    }

    /**
     * from push
     *
     * @param pushBean push object
     * @param channel  push channel
     * @return PushCenterBean
     */
    public static PushCenterBean parsePushBean(PushBean pushBean, String channel) {
        // With needPush true, a parsed message is recorded and dispatched for display unless
        // MessageFilter already knows it.
        return parsePushBeanWithJump(pushBean, channel, true);
    }

    /**
     * @param pushBean push object
     * @param channel  push channel
     * @param needPush whether a new message is dispatched right away
     * @return PushCenterBean
     */
    public static PushCenterBean parsePushBeanWithJump(PushBean pushBean, String channel, boolean needPush) {
        // The statistics event is sent before any parsing, so it counts every push including
        // duplicates and clicks; it is skipped when no StatService is registered.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            Map<String, String> params = new HashMap<>(2);
            params.put("PUSH_ID", pushBean.getMsgId());
            params.put("PUSH_CHANNEL", channel);
            statService.event("1C43sxxcL6BFZIFzEgkKB", params);
        }

        L.i(TAG, "------- parsePushBean  start---------");
        PushCenterBean bean = new PushCenterBean();
        bean.setFromMQTT(needPush);
        try {
            String jsonPushBean = JSON.toJSONString(pushBean);
            L.logJson(TAG, jsonPushBean);
            // Round-trips the bean through JSON; if the result is null, the bean returns with only
            // the fromMQTT flag set and nothing is dispatched.
            JSONObject jsonObject = JSONObject.parseObject(jsonPushBean);
            if (jsonObject == null) {
                return bean;
            }
            // The message type starts as the c field and is overwritten below by the type field
            // when that is non-empty, so c "x" with type "doorbell" yields "doorbell".
            bean.setMessageType(pushBean.getC());
            bean.setMsgId(pushBean.getMsgId());
            bean.setTitle(pushBean.getCt());
            bean.setContent(pushBean.getCc());
            bean.setLink(pushBean.getLink());
            bean.setDevId(pushBean.getDevId());
            bean.setPic(pushBean.getPic());
            bean.setPushMarketingTrackBean(pushBean.getPushMarketingTrackBean());
            bean.setTimestamp(pushBean.getTs());
            // The p map is copied in first and devId, isSpecialChannel, type, a and c are written
            // afterwards, so these five keys override same-named entries from p.
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> pushJsonObject = pushBean.getP();
            if (null != pushJsonObject) {
                map.putAll(pushJsonObject);
                // Only a non-null media entry sets a sound, using its string form, and also turns
                // on screen wake.
                if (pushJsonObject.containsKey("media") && pushJsonObject.get("media") != null) {
                    bean.setSound(String.valueOf(pushJsonObject.get("media")));
                    bean.setWakeScreen(true);
                }
            }
            map.put("devId", pushBean.getDevId());
            map.put("isSpecialChannel", pushBean.isSpecialChannel());
            String messageType = pushBean.getType();
            map.put("type", messageType);
            map.put("a", pushBean.getA());
            map.put("c", pushBean.getC());
            if (!TextUtils.isEmpty(messageType)) {
                bean.setMessageType(messageType);
            }
            bean.setExtra(map);
            L.i(TAG, "------- parsePushBean  finish---------");
            L.logJson(TAG, JSON.toJSONString(bean));
            // Here filter being true means the message should be delivered; if the MessageFilter
            // lookup throws, filter becomes false and the message is not dispatched.
            boolean filter = true;
            String msgId = pushBean.getMsgId();
            String ts = pushBean.getTs();
            try {
                // Skip messages that were already received
                filter = !MessageFilter.ifMsgExist(msgId, ts, channel);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
                filter = false;
            }
            // A message is recorded in MessageFilter before display only when it is new and
            // needPush is true, so click parsing never records anything.
            if (filter && needPush) {
                MessageFilter.addMessage(msgId, ts, channel);
                PushParse.getInstance().parseMessage(bean);
            }

        } catch (Exception e) {
            // Any parse failure is only logged and the partly filled bean is still returned, so
            // callers such as parseJumpPushBean always receive a non-null bean.
            L.e(TAG, "parsePushBean error: " + e.getMessage());
        }
        L.i(TAG, "pushcenterbean: -> " + bean.toString());
        return bean;

    }
}
