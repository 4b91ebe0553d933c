/*
 * Immutable pair of flags for a device's current state, whether it is online and whether it can
 * provide linkage, both fixed at construction.
 */
package com.calverex.sdk.yu.api.bean;

public class DeviceYuStatus {
    private boolean isOnline;
    private boolean isAbilityProvider;

    public DeviceYuStatus(boolean isOnline, boolean isAbilityProvider) {
        this.isOnline = isOnline;
        this.isAbilityProvider = isAbilityProvider;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isAbilityProvider() {
        return isAbilityProvider;
    }
}
