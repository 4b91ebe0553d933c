package com.calverex.smart.panel.usecase.panelmore.bean;

/** A device's offline warning switch: the offline reminder's own bean (field enabled), under the name the panel's business reads. */
public class OffLineStatusBean extends com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineStatusBean {
}
