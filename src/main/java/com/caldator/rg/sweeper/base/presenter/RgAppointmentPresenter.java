/*
 * Fetches the device's timers and turns them into one label naming the next scheduled run: a
 * today, tomorrow or weekday string followed by HH:mm. getTimerList asks the model for timers
 * under a fixed category name and the device id. getTimeString then works out the next run from
 * now for each enabled timer, keeps the earliest one and formats it with resource strings.
 */
package com.caldator.rg.sweeper.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.model.RgAppointmentModel;
import com.caldator.rg.sweeper.base.view.RgAppointmentView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RgAppointmentPresenter extends BasePresenter<RgAppointmentModel, RgAppointmentView> {

    public RgAppointmentPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public RgAppointmentModel initModel() {
        return new RgAppointmentModel(mContext);
    }

    /**
     * Formats only the hour and minute of the chosen run; the day part comes from the resource
     * strings.
     */
    private final SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("HH:mm");

    public void getTimerList() {
        mModel.getTimerList("D7RgSweeper", CheckDevice.DEVICE_ID, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                // The label is delivered and the overlay hidden only while a view is still
                // attached.
                if (null != mView){
                    String timeStr = getTimeString(result);
                    mView.getTimeStringSuccess(timeStr);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    private String getTimeString(TimerTask result) {
        ArrayList<Timer> timerList = result.getTimerList();
        String timeString = "";
        // A null or empty timer list yields an empty label.
        if (timerList==null || timerList.size()==0) {
            return timeString;
        }
        // The working date starts at the current minute with seconds cleared, while d2 keeps the
        // exact current instant for comparisons.
        Date date = new Date();//当前时间
        date.setSeconds(0);
        Date d2 = new Date();//当前时间
        // 已处理定时中最近的一次执行时间
        Date nearestDate = null;
        for (Timer timer : timerList) {
            if (timer.isOpen()) {
                // Expects hours:minutes, so "08:30" puts 8:30 on today's date.
                String[] split = timer.getTime().split(":");
                date.setHours(Integer.parseInt(split[0]));
                date.setMinutes(Integer.parseInt(split[1]));
                // An all-zero loop string marks a one-off timer: if today's time is not later than
                // now, it moves to the same time tomorrow. For example, at 14:00 a 09:00 timer
                // becomes tomorrow at 09:00.
                if (TextUtils.equals(timer.getLoops(),"0000000")) {//只执行一次
                    if (!date.after(d2)) {
                        long nextDate = date.getTime() + 24 * 60 * 60 * 1000L;
                        date.setTime(nextDate);
                    }
                } else {//循环
                    List<Integer> ints = new ArrayList<>();
                    String[] split2 = timer.getLoops().split("");
                    // Collects the zero-based position of each '1'. Empty pieces that split("")
                    // can produce are skipped by stepping j back, which keeps the positions
                    // aligned. Positions are matched against Date.getDay(), where 0 is Sunday, so
                    // "0100010" gives {1,5}, that is Monday and Friday.
                    for (int i = 0,j=0; i < split2.length; i++,j++) {
                        if (TextUtils.isEmpty(split2[i])) {
                            j--;
                            continue;
                        }
                        if (TextUtils.equals(split2[i], "1")) {
                            ints.add(j);
                        }
                    }
                    long nextDate = date.getTime();
                    // Moves forward one day at a time, at most seven steps, until the day is
                    // enabled and is either not today or still later than now. For example, on
                    // Monday at 14:00 with {1,5} and 09:00, Monday has already passed, so the
                    // result is Friday at 09:00.
                    for (int i = 1; i <= 7; i++) {
                        if (ints.contains(date.getDay())){
                            if (date.getDate() != d2.getDate() || date.after(d2)){
                                break;
                            }
                        }
                        nextDate = nextDate + 24 * 60 * 60 * 1000L;
                        date.setTime(nextDate);
                    }
                }
                // Keeps the earlier of this timer's run and the best run so far; on a tie, the one
                // found first stays.
                if (nearestDate != null && !nearestDate.after(date)){
                    date = nearestDate;
                }
                String timeStr = mSimpleDateFormat1.format(date);
                Date d1 = new Date();
                // Only the day of the month is compared: the same day gives the today label, the
                // next day gives the tomorrow label, and any other day gives a weekday name.
                if (d1.getDate() == date.getDate()) {
                    timeString = mContext.getString(R.string.lib_rg_sweeper_t0_a_02_71) + " " + timeStr;
                } else if (new Date(d1.getTime()+24 * 60 * 60 * 1000L).getDate() == date.getDate()) {
                    timeString = mContext.getString(R.string.lib_rg_sweeper_t0_a_02_70)+ " " + timeStr;
                } else {
                    int[] ints = {
                            R.string.lib_rg_sweeper_t0_a_00_73,
                            R.string.lib_rg_sweeper_t0_a_00_74,
                            R.string.lib_rg_sweeper_t0_a_00_75,
                            R.string.lib_rg_sweeper_t0_a_00_76,
                            R.string.lib_rg_sweeper_t0_a_00_77,
                            R.string.lib_rg_sweeper_t0_a_00_78,
                            R.string.lib_rg_sweeper_t0_a_00_79
                    };
                    // The weekday array is indexed by getDay(), starting from Sunday at 0.
                    timeString = mContext.getString(ints[date.getDay()]) + " " + timeStr;
                }
                // Stores this run as the best so far and gives the next timer a fresh current
                // date.
                nearestDate = date;
                date = d1;
            }
        }
        return timeString;
    }
}
