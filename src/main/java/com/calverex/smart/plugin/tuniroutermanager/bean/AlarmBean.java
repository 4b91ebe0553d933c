/*
 * Alarm page parameters: device or group id, untyped data, a category, a filter flag, a repeat
 * value and a timer background.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class AlarmBean {
    public String deviceId;
    public String groupId;
    public Object data;
    public String category;
    public boolean enableFilter;
    public Integer repeat;
    public TimerConfig timerConfig;

    public static class TimerConfig {
        public String background;
    }
}
