// Stand-in for the platform SDK's gateway details of a device (com.calverex.smart.sdk.bean.HgwBean): proAbility's
// bits say what the gateway can do (bit 0: a Thread border router); its LAN address is the hardware record's.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class HgwBean extends com.calverex.smart.android.hardware.bean.HgwBean implements Serializable {
    public int proAbility;

    public int getProAbility() { return proAbility; }
}
