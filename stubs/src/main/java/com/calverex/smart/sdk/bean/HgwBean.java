// Stand-in for the platform SDK's gateway details of a device (com.calverex.smart.sdk.bean.HgwBean): proAbility's
// bits say what the gateway can do (bit 0: a Thread border router).
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class HgwBean implements Serializable {
    public int proAbility;

    public int getProAbility() { return proAbility; }
}
