/*
 * Sends analytics events through a StatService that is looked up in the micro-context service
 * manager on every call. If no such service is registered, each call does nothing. The two helpers
 * wrap one value in a one-entry parameter map under a fixed key, either an action name or a page
 * time, and then pass it to the overload that takes a map.
 */
package com.calverex.smart.google_flip.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class GoogleStatUtils {

    public static final String EVENT_GOOGLE_FLIP_AUTH_STATISTICS = "thing_1qqdfnkc8fjkr7krvs9chjxwz683mvnx";
    private static final String THING_EVENT_PARAM_CONSUMPTION_TIME = "consumption_time";

    public static final String EVENT_GOOGLE_FLIP_AUTH_ACTION = "thing_46n3eos6d1i38as547ldgab79zxq3wfv";
    private static final String THING_EVENT_PARAM_NAME_ACTION = "actions";

    /**
     * Values placed under the "actions" parameter of EVENT_GOOGLE_FLIP_AUTH_ACTION by
     * setActionsEvent; the auth screen sends one per user choice.
     */
    public static final String ACTION_CONFIRM = "confirm";
    public static final String ACTION_DENY = "deny";
    public static final String ACTION_ANOTHER = "another";
    public static final String ACTION_BACK = "back";

    public static void setStatEvent(String key) {
        // The service is fetched on each call rather than cached, so the result of the null check
        // reflects the registry at that moment.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null)
            statService.event(key);
    }

    public static void setStatEvent(String key,Map<String, String> params) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null)
            statService.event(key, params);
    }

    public static void setActionsEvent(String event, String actions) {
        // A fresh map per call, holding only the single actions entry.
        Map<String, String> pub = new HashMap<>();
        pub.put(THING_EVENT_PARAM_NAME_ACTION, actions);
        setStatEvent(event, pub);
    }

    public static void setPageTimeEvent(String event, long consumption_time) {
        // Raw map: the time value is passed as a Long
        Map pub = new HashMap<>();
        // The time is boxed and stored as a Long, not converted to text.
        pub.put(THING_EVENT_PARAM_CONSUMPTION_TIME, consumption_time);
        setStatEvent(event,pub);
    }
}
