/*
 * Abstract statistics service, a MicroService that only declares the event API. It covers single
 * events with string or object maps, paired begin and end calls keyed by an object, temporary
 * events with callbacks, and scene reports in async and sync forms. It also declares switches for
 * debug, cache clearing, flushing and turning collection on or off; all behaviour comes from
 * subclasses.
 */
package com.calverex.smart.statapi;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class StatService extends MicroService {
    public abstract void setDebug(boolean isDebug);

    public abstract boolean isDebug();

    /**
     * Although deprecated, it stays abstract, so every concrete subclass must still implement it.
     */
    @Deprecated
    public abstract void generateEventId(Object tag);

    public abstract void clearCache();

    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> map);

    public abstract void pushTemporaryEvent(String eventId, String key, TemporaryCallBack callBack);

    public abstract void eventWithInfos(String eventId, Map<String, Object> map);

    public abstract void eventWithInfos(String eventId, Map<String, Object> map, Map<String, Object> pubMap);

    public abstract void eventAutoTrack(String eventId, Map<String, Object> map, Map<String, Object> pubMap);

    public abstract void trackEvent(Object o, Map<String, Object> map);

    public abstract void trackEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap);

    public abstract void eventObjectMap(String eventId, Map<String, Object> map);

    /**
     * The four beginEvent overloads combine the same eventId, object and map with an optional
     * pubMap and an optional Long start time.
     */
    public abstract void beginEvent(String eventId, Object o, Map<String, Object> map);

    public abstract void beginEvent(String eventId, Object o, Map<String, Object> map, Long time);

    public abstract void beginEvent(String eventId, Object o, Map<String, Object> map, Map<String, Object> pubMap);

    public abstract void beginEvent(String eventId, Object o, Map<String, Object> map, Map<String, Object> pubMap, Long time);

    /**
     * The endEvent overloads take the same kind of object as beginEvent and optionally add a
     * pubMap and an ILinkInterceptor.
     */
    public abstract void endEvent(Object o, Map<String, Object> map);

    public abstract void endEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap);

    public abstract void endEvent(Object o, Map<String, Object> map, ILinkInterceptor interceptor);

    public abstract void endEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap, ILinkInterceptor interceptor);

    public abstract String getEventId(Object o);

    public abstract void flush();

    /**
     * Takes the Application, so collection is switched on for the whole app; closeStat and
     * isStatOpen pair with it.
     */
    public abstract void openStat(Application application);

    public abstract void closeStat();

    public abstract boolean isStatOpen();

    public abstract void temporaryEvent(String eventId, String key, Map<String, Object> map, int count, TemporaryCallBack temporaryCallBack);

    /**
     * reportEvent and reportEventSync share one signature, and only their names mark which is
     * synchronous.
     */
    public abstract void reportEvent(String scene, String originEvent, Map<String, Object> values);

    public abstract void reportEventSync(String scene, String originEvent, Map<String, Object> values);
}
