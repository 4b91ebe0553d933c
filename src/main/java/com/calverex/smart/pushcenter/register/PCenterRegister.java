/*
 * Maps message type strings to push specs, keyed by the type each spec reports, with the common
 * entry as fallback.
 */
package com.calverex.smart.pushcenter.register;

import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送中心推送消息注册类
 */
public class PCenterRegister {

    /**
     * A spec added with an existing type replaces the earlier one.
     */
    Map<String, IPushSpec> registers = new HashMap<>();

    private static class SingletonHolder {
        private static final PCenterRegister sStaticInnerSingle = new PCenterRegister();
    }

    /**
     * Runs loadRegister, which is empty here and can be overridden to pre-fill the map.
     */
    public PCenterRegister() {
        loadRegister();
    }

    public static PCenterRegister getInstance() {
        return SingletonHolder.sStaticInnerSingle;
    }

    public void addRegister(IPushSpec spec) {
        String msgType = spec.setMessageType();
        registers.put(msgType, spec);
    }

    /**
     * An unknown type falls back to the common spec, or null if none was added.
     */
    public IPushSpec getRegister(String type) {
        if (registers.containsKey(type)) {
            return registers.get(type);
        }
        return registers.get("common");
    }

    protected void loadRegister() {

    }
}
