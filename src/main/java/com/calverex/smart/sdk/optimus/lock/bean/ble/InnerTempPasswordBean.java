/*
 * Holds one temporary password's data as public fields: name, secret, method, serial number,
 * validity window, available time, phone, schedules and id.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class InnerTempPasswordBean {

    public String name;
    public String password;
    public String method;
    public int sn;
    public long effectiveTime;
    public long invalidTime;
    public int availTime;
    public String phone;
    public String countryCode;
    public List<ScheduleBean> scheduleDetails;
    public int passwordId;
}
