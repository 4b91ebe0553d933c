/*
 * Serializable holder for an always-valid flag plus a public userId field that has no accessor.
 */
package com.ps.app.lib_smart_lock.t1.bean;

import java.io.Serializable;

public class EffectTimeBean implements Serializable {
    private boolean isAlways;
    public String userId;

    public boolean isAlways() {
        return isAlways;
    }

    public void setAlways(boolean always) {
        isAlways = always;
    }
}
