/*
 * Lets 830 screens use the D5 schedule adapter with the com.tuya Timer type. setCallBack wraps the
 * caller's listener so each timer the D5 adapter reports is cast to that type before being passed
 * on.
 */
package com.caldator.rg.sweeper.sweeper830.adapter;

import android.content.Context;

import com.tuya.smart.sdk.bean.Timer;

import java.util.List;

/**
 * 830 预约列表：D5 的预约列表，定时器按旧名（com.tuya）交给回调
 */
public class D5AppointmentCleaningAdapter extends com.caldator.rg.sweeper.d5.adapter.D5AppointmentCleaningAdapter {

    @SuppressWarnings("unchecked")
    public D5AppointmentCleaningAdapter(Context context, List<Timer> list) {
        // The raw cast only relabels the list's type for the D5 constructor; its items are not
        // converted.
        super(context, (List) list);
    }

    public void setCallBack(OnItemClickListener listener) {
        super.setCallBack(new com.caldator.rg.sweeper.d5.adapter.D5AppointmentCleaningAdapter.OnItemClickListener() {
            @Override
            public void onTimer(com.calverex.smart.sdk.bean.Timer timer) {
                listener.onTimer((Timer) timer);
            }

            @Override
            public void onTimerChanged(boolean open, com.calverex.smart.sdk.bean.Timer timer) {
                listener.onTimerChanged(open, (Timer) timer);
            }
        });
    }

    public interface OnItemClickListener {
        void onTimer(Timer timer);

        void onTimerChanged(boolean open, Timer timer);
    }
}
