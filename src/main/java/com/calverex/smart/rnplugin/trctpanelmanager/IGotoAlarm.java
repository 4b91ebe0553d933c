package com.calverex.smart.rnplugin.trctpanelmanager;

/**
 * A panel presenter that opens the timer lists of chosen data points.
 */
public interface IGotoAlarm {
    void gotoBleAlarmActivityWithFilter(String dpIds, String dpCodes, int alarmType, boolean enableFilter, int color);

    void gotoDpAlarmActivityWithFilter(String dpIds, String dpCodes, int alarmType, boolean enableFilter, int color);
}
