/*
 * Validates and saves the Dnd time window. save first checks the view's on/off flag and its start
 * and end times, showing a toast and stopping on bad input. Otherwise it builds one message
 * holding the DndBean, the "25" on/off flag and, when enabled, a timer bean. It then publishes
 * that message with the caller's callback.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7SettingDndModel;
import com.ps.lib_lds_sweeper.t7.view.T7SettingDndView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class T7SettingDndPresenter extends T7BasePresenter<T7SettingDndModel, T7SettingDndView> {

    public T7SettingDndPresenter(Context context) {
        super(context);
    }

    @Override
    public T7SettingDndModel initModel() {
        return new T7SettingDndModel(mContext);
    }

    public void save(SetTimerCleanBean setTimerCleanBean,IResultCallback iResultCallback) {
        // When the check fails, nothing is published and iResultCallback is never called.
        if (checkTimeIsLegitimate()) {
            MsgInterface sendBean = getSendBean();
            Map<String, Object> map = new HashMap<>();
            map.put(sendBean.getDp(), sendBean.getSendStr());
            map.put("25", mView.isDndOpen());

            // The timer bean is added only while Dnd is on; a null bean is skipped.
            if (setTimerCleanBean != null && mView.isDndOpen()) {
                map.put(setTimerCleanBean.getDp(), setTimerCleanBean.getSendStr());
            }

            publishDps(map,iResultCallback);
        }
    }

    private boolean checkTimeIsLegitimate() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // With Dnd off, no time is checked and the method returns true.
        if (mView.isDndOpen()) {
            if (TextUtils.isEmpty(mView.getStartTime()) && TextUtils.isEmpty(mView.getEndTime())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_09);
                return false;
            }
            // Reached only when exactly one time is empty, since both empty was handled above. It
            // reuses the message shown for equal times.
            if (TextUtils.isEmpty(mView.getStartTime()) || TextUtils.isEmpty(mView.getEndTime())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_07);
                return false;
            }
            try {
                // HH:mm places both times on the same day, so equal strings such as 08:00 and
                // 08:00 give equal millisecond values.
                Date startTime = sdf.parse(mView.getStartTime());
                Date endTime = sdf.parse(mView.getEndTime());
                // Start and end must differ; an end earlier than the start, such as 22:00 to
                // 07:00, is an overnight window.
                if (startTime.getTime() == endTime.getTime()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_07);
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private MsgInterface getSendBean() {
        DndBean dndBean = new DndBean();
        String endTimer = mView.getEndTime();
        dndBean.setStartTime(mView.getStartTime());
        dndBean.setEndTime(endTimer);
        // The time zone string from DataUtil is parsed as a float, and its whole-number part is
        // stored as a byte.
        dndBean.setTimeZone((byte) Float.valueOf(DataUtil.getTimeZone()).intValue());
        return dndBean;
    }
}
