// Stand-in for the platform SDK's LAN gateway record of a device (com.calverex.smart.android.hardware.bean.HgwBean):
// the address the device answers on in the local network.
package com.calverex.smart.android.hardware.bean;

import java.io.Serializable;

public class HgwBean implements Serializable {
    public String ip;

    public String getIp() { return ip; }
}
