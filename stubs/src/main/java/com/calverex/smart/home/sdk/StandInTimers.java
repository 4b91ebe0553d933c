// Stand-in for the platform's cloud timers (ThingHomeSdk.getTimerInstance()): timers kept per device and task
// name, in memory; the actions' "dps" become the timer's value and their "time" its time. Callbacks come on
// the main looper.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps timers in memory for each device as pairs of task name and Timer, and sends every result
 * to the callback through StandInPlatform.post rather than before the call returns. A request is
 * refused when the device is unknown or the actions JSON lacks "dps" or "time". A timer stored
 * with a null task name is listed under any task name asked for.
 */
public class StandInTimers {
    /** devId -> timers with the task name each was added under. */
    static final Map<String, List<Object[]>> timers = new LinkedHashMap<>();
    static long nextTimerId = 1;

    public void addTimer(ThingTimerBuilder b, IResultCallback callback) {
        String err = check(b);
        if (err == null) {
            synchronized (StandInTimers.class) {
                Timer t = new Timer();
                t.setTimerId(String.valueOf(nextTimerId++));
                timers.computeIfAbsent(b.devId, k -> new ArrayList<>()).add(new Object[]{b.taskName, fill(t, b)});
            }
        }
        answer(err, callback);
    }

    public void updateTimer(ThingTimerBuilder b, IResultCallback callback) {
        String err = check(b);
        Timer t = err == null ? find(b.devId, String.valueOf(b.timerId)) : null;
        if (err == null && t == null) err = "TIMER_NOT_EXIST";
        if (t != null) fill(t, b);
        answer(err, callback);
    }

    public void getTimerList(String taskName, String devId, IThingDataCallback<TimerTask> callback) {
        ArrayList<Timer> list = new ArrayList<>();
        synchronized (StandInTimers.class) {
            for (Object[] o : timers.getOrDefault(devId, new ArrayList<>())) {
                if (o[0] == null || o[0].equals(taskName)) list.add((Timer) o[1]);
            }
        }
        boolean known = StandInPlatform.device(devId) != null;
        StandInPlatform.post(() -> {
            if (known) callback.onSuccess(new TimerTask(list));
            else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
        });
    }

    public void updateTimerStatus(String devId, TimerUpdateEnum update, List<String> timerIds, IResultCallback callback) {
        String err = null;
        synchronized (StandInTimers.class) {
            for (String id : timerIds) {
                Timer t = find(devId, id);
                if (t == null) {
                    err = "TIMER_NOT_EXIST";
                } else if (update == TimerUpdateEnum.DELETE) {
                    timers.get(devId).removeIf(o -> o[1] == t);
                } else {
                    t.setStatus(update == TimerUpdateEnum.OPEN ? 1 : 0);
                }
            }
        }
        answer(err, callback);
    }

    private static String check(ThingTimerBuilder b) {
        if (StandInPlatform.device(b.devId) == null) return StandInPlatform.ERR_NO_DEVICE;
        try {
            JSONObject a = JSON.parseObject(b.actions);
            return a.getJSONObject("dps") == null || a.getString("time") == null ? "TIMER_ACTIONS_ERROR" : null;
        } catch (RuntimeException e) {
            return "TIMER_ACTIONS_ERROR";
        }
    }

    private static Timer fill(Timer t, ThingTimerBuilder b) {
        JSONObject a = JSON.parseObject(b.actions);
        t.setValue(a.getJSONObject("dps").toJSONString());
        t.setTime(a.getString("time"));
        t.setLoops(b.loops);
        t.setAliasName(b.aliasName);
        t.setStatus(b.status);
        return t;
    }

    private static synchronized Timer find(String devId, String timerId) {
        for (Object[] o : timers.getOrDefault(devId, new ArrayList<>())) {
            if (((Timer) o[1]).getTimerId().equals(timerId)) return (Timer) o[1];
        }
        return null;
    }

    private static void answer(String err, IResultCallback callback) {
        StandInPlatform.post(() -> {
            if (err == null) callback.onSuccess();
            else callback.onError(err, "timer request failed: " + err);
        });
    }
}
