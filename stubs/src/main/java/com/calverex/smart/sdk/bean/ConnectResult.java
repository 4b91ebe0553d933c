// Stand-in for the platform SDK's Matter connect result (com.calverex.smart.sdk.bean.ConnectResult): what a
// commissioning attempt reported.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class ConnectResult implements Serializable {
    public String devId;
    public int errorCode;
}
