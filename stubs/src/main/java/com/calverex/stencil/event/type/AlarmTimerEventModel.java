// Stand-in for the platform's alarm-timer event (com.calverex.stencil.event.type.AlarmTimerEventModel): the changed timer.
package com.calverex.stencil.event.type;

public class AlarmTimerEventModel {
    private final Object alarmTimerBean;

    public AlarmTimerEventModel(Object alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public Object getAlarmTimerBean() {
        return alarmTimerBean;
    }
}
