// Stand-in for the old-name SDK entry com.tuya.smart.optimus.sdk.TuyaOptimusSdk: hands out the old-name sweeper
// kit, which keeps its records in the one in-memory platform (StandInPlatform).
package com.tuya.smart.optimus.sdk;

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

public final class TuyaOptimusSdk {
    private TuyaOptimusSdk() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> api) {
        return api == ITuyaSweeperKitSdk.class ? (T) ITuyaSweeperKitSdk.KIT_SDK : null;
    }
}
