// Stand-in for the old-name SDK timer list of a task (com.tuya.smart.sdk.bean.TimerTask): the new-name
// list with each timer seen through the old name.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;

public class TimerTask {
    private final ArrayList<Timer> timerList = new ArrayList<>();

    public TimerTask(com.calverex.smart.sdk.bean.TimerTask task) {
        for (com.calverex.smart.sdk.bean.Timer t : task.getTimerList()) {
            timerList.add(Timer.of(t));
        }
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }
}
