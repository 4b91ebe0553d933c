// Stand-in for the platform's typed event bus (com.calverex.android.eventbus.ThingLiveBus): of(EventInterface)
// gives an object whose every method returns the one channel (ThingLiveData) kept for that interface and method.
package com.calverex.android.eventbus;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThingLiveBus {
    private static final Map<String, ThingLiveData<?>> CHANNELS = new ConcurrentHashMap<>();

    private ThingLiveBus() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> events) {
        return (T) Proxy.newProxyInstance(events.getClassLoader(), new Class<?>[]{events}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(CHANNELS, args);
            return CHANNELS.computeIfAbsent(events.getName() + "#" + method.getName(), k -> new ThingLiveData<>());
        });
    }
}
