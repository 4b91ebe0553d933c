// Stand-in for the platform's timer list of a task (com.calverex.smart.sdk.bean.TimerTask).
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;

public class TimerTask {
    private final ArrayList<Timer> timerList;

    public TimerTask(ArrayList<Timer> timerList) {
        this.timerList = timerList;
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }
}
