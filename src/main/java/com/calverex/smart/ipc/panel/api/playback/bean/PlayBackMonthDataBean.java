package com.calverex.smart.ipc.panel.api.playback.bean;

import java.util.List;
import java.util.Map;

/** The days of a month that hold recordings: by month, and as a list. */
public class PlayBackMonthDataBean {
    private final Map<String, List<String>> monthDayMap;
    private final List<String> dayList;

    public PlayBackMonthDataBean(Map<String, List<String>> monthDayMap, List<String> dayList) {
        this.monthDayMap = monthDayMap;
        this.dayList = dayList;
    }

    public Map<String, List<String>> getMonthDayMap() { return monthDayMap; }

    public List<String> getDayList() { return dayList; }
}
