// Stand-in for the old-name sweeper kit entry com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk.
package com.tuya.smart.optimus.sweeper.api;

public interface ITuyaSweeperKitSdk {
    ITuyaSweeperKitSdk KIT_SDK = () -> ITuyaSweeperKit.KIT;

    ITuyaSweeperKit getSweeperInstance();
}
