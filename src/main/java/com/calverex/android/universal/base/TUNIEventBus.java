package com.calverex.android.universal.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Carries the plugins' events to the container of their context, which hands them to the mini-app.
 */
public class TUNIEventBus {
    private static final Map<TUNIContext, ITUNIChannelCallback<TUNIEvent>> receivers = new WeakHashMap<>();

    /** The container's receiver of its context's events (null to stop). */
    public static synchronized void setReceiver(TUNIContext context, ITUNIChannelCallback<TUNIEvent> receiver) {
        if (receiver == null) {
            receivers.remove(context);
        } else {
            receivers.put(context, receiver);
        }
    }

    public static void sendEvent(TUNIContext context, String eventName, Object data) {
        TUNIEvent<Object> event = new TUNIEvent<>();
        event.eventName = eventName;
        event.data = data;
        sendEvent(context, event);
    }

    /** An event for the mini-app's listener of that id (a widget's dialog id). */
    public static void sendEvent(TUNIContext context, String eventName, String id, Object data) {
        TUNIEvent<Object> event = new TUNIEvent<>();
        event.eventName = eventName;
        event.id = id;
        event.data = data;
        sendEvent(context, event);
    }

    public static void sendEvent(TUNIContext context, TUNIEvent event) {
        ITUNIChannelCallback<TUNIEvent> receiver;
        synchronized (TUNIEventBus.class) {
            receiver = receivers.get(context);
        }
        if (receiver != null) {
            receiver.invoke(JSON.toJSONString(event, SerializerFeature.DisableCircularReferenceDetect));
        }
    }
}
