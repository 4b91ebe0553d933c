package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether a device can warn when it goes offline: the offline reminder's own bean (flag offlineReminder), under the name the panel's business reads. */
public class IsSupportOffLineBean extends com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.IsSupportOffLineBean {
}
