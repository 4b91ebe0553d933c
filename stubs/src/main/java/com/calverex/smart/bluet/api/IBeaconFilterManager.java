// Stand-in for the platform's beacon filter (com.calverex.smart.bluet.api.IBeaconFilterManager): hands on the
// beacons the phone hears; the stand-in serves none (PluginManager has no IThingBlueServicePlugin).
package com.calverex.smart.bluet.api;

public interface IBeaconFilterManager {
    /** A beacon heard, with its signal. */
    interface Beacon {
        int getRssi();
    }

    interface BeaconReceiver {
        void onReceive(Beacon beacon);
    }

    void registerBeaconReceiveOnApplicationCreate(BeaconReceiver receiver);
}
