/*
 * Holds one process-wide, ordered list of push-jump interceptors. Callers add each interceptor
 * once and read the live list back.
 */
package com.calverex.smart.pushcenter.action;

import com.calverex.smart.api.IPushJumpInterceptionCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors that may take a tapped push over before the push centre opens it.
 */
public class ThingPushJumpProcesser {
    private static final ThingPushJumpProcesser INSTANCE = new ThingPushJumpProcesser();
    /**
     * A copy-on-write list lets callers iterate over it while others add, without a
     * concurrent-modification error.
     */
    private final List<IPushJumpInterceptionCallBack> callBacks = new CopyOnWriteArrayList<>();

    public static ThingPushJumpProcesser getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(IPushJumpInterceptionCallBack callBack) {
        // Null callbacks and ones already present (by equals) are skipped.
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    /**
     * Returns the list itself, not a copy, so changes made through it reach every caller.
     */
    public List<IPushJumpInterceptionCallBack> getInterceptionCallBacks() {
        return callBacks;
    }
}
