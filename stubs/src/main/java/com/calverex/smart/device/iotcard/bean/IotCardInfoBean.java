// Stand-in for the platform's SIM card data plan (com.calverex.smart.device.iotcard.bean.IotCardInfoBean).
package com.calverex.smart.device.iotcard.bean;

public class IotCardInfoBean {
    private boolean flowOut;

    /** The plan's data is used up. */
    public boolean isFlowOut() { return flowOut; }
    public void setFlowOut(boolean flowOut) { this.flowOut = flowOut; }
}
