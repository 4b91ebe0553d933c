// Stand-in for the old-name SDK device bean (com.tuya.smart.sdk.bean.DeviceBean): the new-name bean of
// the same device, seen through the old name (it shares the data points of the stored bean).
package com.tuya.smart.sdk.bean;

public class DeviceBean extends com.calverex.smart.sdk.bean.DeviceBean {
    public DeviceBean() {
    }

    public DeviceBean(com.calverex.smart.sdk.bean.DeviceBean d) {
        super(d);
    }

    public static DeviceBean of(com.calverex.smart.sdk.bean.DeviceBean d) {
        return d == null ? null : d instanceof DeviceBean ? (DeviceBean) d : new DeviceBean(d);
    }

    public static java.util.List<DeviceBean> of(java.util.List<? extends com.calverex.smart.sdk.bean.DeviceBean> list) {
        java.util.List<DeviceBean> out = new java.util.ArrayList<>();
        for (com.calverex.smart.sdk.bean.DeviceBean d : list) out.add(of(d));
        return out;
    }
}
