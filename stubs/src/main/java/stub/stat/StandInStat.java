// Stand-in for the platform's analytics service (an implementation of the app's StatService, which sends events
// to the platform's statistics server): the events are kept in memory, in the order they were reported; a
// timed event (begin, track, end under one tag) is reported at its end with its duration.
package stub.stat;

import android.app.Application;

import com.calverex.smart.statapi.ILinkInterceptor;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statapi.TemporaryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInStat extends StatService {
    /** One reported event: its id and values. */
    public static class Event {
        public final String eventId;
        public final Map<String, Object> values;

        Event(String eventId, Map<String, Object> values) {
            this.eventId = eventId;
            this.values = values;
        }
    }

    private static final List<Event> reported = new ArrayList<>();
    private final Map<Object, Event> open = new HashMap<>();
    private final Map<Object, Long> started = new HashMap<>();
    private boolean debug;
    private boolean statOpen = true;

    /** The events reported so far, oldest first. */
    public static synchronized List<Event> reported() {
        return new ArrayList<>(reported);
    }

    public static synchronized void reset() {
        reported.clear();
    }

    private void report(String eventId, Map<String, ?> map, Map<String, Object> pubMap) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (map != null) values.putAll(map);
        if (pubMap != null) values.putAll(pubMap);
        synchronized (StandInStat.class) {
            if (statOpen) reported.add(new Event(eventId, values));
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void generateEventId(Object tag) {
        beginEvent(null, tag, null);
    }

    @Override
    public synchronized void clearCache() {
        open.clear();
        started.clear();
    }

    @Override
    public void event(String eventId) {
        report(eventId, null, null);
    }

    @Override
    public void event(String eventId, Map<String, String> map) {
        report(eventId, map, null);
    }

    @Override
    public void pushTemporaryEvent(String eventId, String key, TemporaryCallBack callBack) {
        report(eventId, java.util.Collections.singletonMap("key", key), null);
    }

    @Override
    public void eventWithInfos(String eventId, Map<String, Object> map) {
        report(eventId, map, null);
    }

    @Override
    public void eventWithInfos(String eventId, Map<String, Object> map, Map<String, Object> pubMap) {
        report(eventId, map, pubMap);
    }

    @Override
    public void eventAutoTrack(String eventId, Map<String, Object> map, Map<String, Object> pubMap) {
        report(eventId, map, pubMap);
    }

    /** A point of a timed event: reported under the event's id at once. */
    @Override
    public void trackEvent(Object o, Map<String, Object> map) {
        trackEvent(o, map, null);
    }

    @Override
    public void trackEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap) {
        String id = getEventId(o);
        if (id != null) report(id, map, pubMap);
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> map) {
        report(eventId, map, null);
    }

    @Override
    public void beginEvent(String eventId, Object o, Map<String, Object> map) {
        beginEvent(eventId, o, map, null, null);
    }

    @Override
    public void beginEvent(String eventId, Object o, Map<String, Object> map, Long time) {
        beginEvent(eventId, o, map, null, time);
    }

    @Override
    public void beginEvent(String eventId, Object o, Map<String, Object> map, Map<String, Object> pubMap) {
        beginEvent(eventId, o, map, pubMap, null);
    }

    @Override
    public synchronized void beginEvent(String eventId, Object o, Map<String, Object> map, Map<String, Object> pubMap, Long time) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (map != null) values.putAll(map);
        if (pubMap != null) values.putAll(pubMap);
        open.put(o, new Event(eventId, values));
        started.put(o, time != null ? time : System.currentTimeMillis());
    }

    @Override
    public void endEvent(Object o, Map<String, Object> map) {
        endEvent(o, map, null, null);
    }

    @Override
    public void endEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap) {
        endEvent(o, map, pubMap, null);
    }

    @Override
    public void endEvent(Object o, Map<String, Object> map, ILinkInterceptor interceptor) {
        endEvent(o, map, null, interceptor);
    }

    /** The timed event is reported with its begin and end values and its duration (ms) under "duration". */
    @Override
    public void endEvent(Object o, Map<String, Object> map, Map<String, Object> pubMap, ILinkInterceptor interceptor) {
        Event begun;
        long since;
        synchronized (this) {
            begun = open.remove(o);
            Long t = started.remove(o);
            since = t == null ? 0 : t;
        }
        if (begun == null) return;
        Map<String, Object> values = new LinkedHashMap<>(begun.values);
        if (map != null) values.putAll(map);
        values.put("duration", System.currentTimeMillis() - since);
        report(begun.eventId, values, pubMap);
    }

    @Override
    public synchronized String getEventId(Object o) {
        Event e = open.get(o);
        return e == null ? null : e.eventId;
    }

    @Override
    public void flush() {
    }

    @Override
    public void openStat(Application application) {
        statOpen = true;
    }

    @Override
    public void closeStat() {
        statOpen = false;
    }

    @Override
    public boolean isStatOpen() {
        return statOpen;
    }

    @Override
    public void temporaryEvent(String eventId, String key, Map<String, Object> map, int count, TemporaryCallBack temporaryCallBack) {
        Map<String, Object> values = new LinkedHashMap<>(map == null ? new HashMap<>() : map);
        values.put("key", key);
        values.put("count", count);
        report(eventId, values, null);
    }

    @Override
    public void reportEvent(String scene, String originEvent, Map<String, Object> values) {
        report(originEvent, values, java.util.Collections.singletonMap("scene", scene));
    }

    @Override
    public void reportEventSync(String scene, String originEvent, Map<String, Object> values) {
        reportEvent(scene, originEvent, values);
    }
}
