/*
 * Appointment list screen that reuses D5AppointmentCleaningActivity with its own layout and
 * T8AppointmentCleaningAdapter. After the parent's initData runs, it records whether the current
 * device reports data point "105". gotoEdit then opens T8AddAppointmentActivity for such devices
 * and leaves all other devices on the parent's edit flow.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.activity.D5AppointmentCleaningActivity;
import com.caldator.rg.sweeper.d5.adapter.D5AppointmentCleaningAdapter;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.t8.adapter.T8AppointmentCleaningAdapter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.Timer;

import java.util.List;

public class T8AppointmentCleaningActivity extends D5AppointmentCleaningActivity {

    /**
     * Set in initData from the device's dps keys. It stays false when no device bean is found for
     * CheckDevice.DEVICE_ID.
     */
    public boolean has105;

    public static void skip(Activity context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8AppointmentCleaningActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        DeviceBean mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (mDeviceBean == null){
            return;
        }
        has105 = mDeviceBean.getDps().containsKey("105");
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_appointment_cleaning;
    }

    @Override
    protected D5AppointmentCleaningAdapter initAdapter(Context context, List<Timer> list) {
        return new T8AppointmentCleaningAdapter(context,list);
    }

    @Override
    protected void gotoEdit(D5AddTimerCleaningBean mCleaningBean) {
        // Only devices reporting 105 get the T8 editor, which reads and writes the mode through
        // that key.
        if (has105){
            T8AddAppointmentActivity.skip(this, mCleaningBean);
        }else {
            super.gotoEdit(mCleaningBean);
        }

    }
}
