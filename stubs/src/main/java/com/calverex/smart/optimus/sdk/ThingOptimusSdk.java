// Stand-in for the platform's optimus SDK entry (com.calverex.smart.optimus.sdk.ThingOptimusSdk): hands out
// the lock manager of the in-memory lock stand-in (StandInLock) and the app's own managers marked
// @ThingOptimusService (the panel i18n manager, the sweeper kit ThingSmartSweeperKitSdk over StandInSweeper's cloud).
package com.calverex.smart.optimus.sdk;

import android.app.Application;

import com.calverex.smart.optimus.lock.api.IThingLockManager;

public class ThingOptimusSdk {
    private static boolean initialised;

    public static void init(Application application) {
        initialised = true;
    }

    /** The manager for the API interface, or null for an API this stand-in does not serve. */
    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> api) {
        if (api == IThingLockManager.class) {
            return (T) StandInLock.MANAGER;
        }
        return (T) optimusManager(api);
    }

    /** The app's managers marked @ThingOptimusService, each made and started once, by the API it serves. */
    private static final Class<?>[] MANAGERS = {com.calverex.smart.panel.i18n.sdk.PanelI18nManager.class,
            com.calverex.smart.optimus.sweeper.ThingSmartSweeperKitSdk.class};
    private static final java.util.Map<Class<?>, AbstractOptimusManager> STARTED = new java.util.HashMap<>();

    private static Application startedWith;

    private static synchronized AbstractOptimusManager optimusManager(Class<?> api) {
        if (startedWith != com.calverex.smart.api.MicroContext.getApplication()) {
            // a new application (process) starts its managers afresh
            STARTED.clear();
            startedWith = com.calverex.smart.api.MicroContext.getApplication();
        }
        if (STARTED.containsKey(api)) {
            return STARTED.get(api);
        }
        for (Class<?> type : MANAGERS) {
            if (type.getAnnotation(com.calverex.smart.optimus.annotation.ThingOptimusService.class).value() == api) {
                try {
                    AbstractOptimusManager manager = (AbstractOptimusManager) type.getDeclaredConstructor().newInstance();
                    manager.init(com.calverex.smart.api.MicroContext.getApplication());
                    STARTED.put(api, manager);
                    return manager;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(type.getName(), e);
                }
            }
        }
        return null;
    }
}
