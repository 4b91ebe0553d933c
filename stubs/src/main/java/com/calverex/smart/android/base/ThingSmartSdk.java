// Stand-in for the platform SDK's base (com.calverex.smart.android.base.ThingSmartSdk): its event bus, which
// hands a posted event to each registered object's public onEvent(EventType) or onEventMainThread(EventType) method.
package com.calverex.smart.android.base;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingSmartSdk {
    private static final EventBus BUS = new EventBus();

    public static EventBus getEventBus() {
        return BUS;
    }

    public static android.app.Application getApplication() {
        return com.calverex.smart.api.MicroContext.getApplication();
    }

    public static class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();

        public void register(Object subscriber) {
            if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
        }

        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(Object event) {
            for (Object s : subscribers) {
                for (Method m : s.getClass().getMethods()) {
                    // Both method names are called right away on the posting thread, so
                    // onEventMainThread is not moved to the main thread in this stub.
                    if ((m.getName().equals("onEvent") || m.getName().equals("onEventMainThread")) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(s, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
