/*
 * Validates and saves do-not-disturb settings. save first checks the start and end times shown in
 * the view. It then builds a DndBean from those times, the on/off switch and the device time zone,
 * and publishes that bean in one map, together with an optional timer bean. When validation fails,
 * a toast is shown, nothing is sent and the caller's callback is never called.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t6.bean.DndBean;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingDndModel;
import com.ps.lib_lds_sweeper.t6.view.T6SettingDndView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class T6SettingDndPresenter extends T6BasePresenter<T6SettingDndModel, T6SettingDndView> {
    public T6SettingDndPresenter(Context context) {
        super(context);
    }

    @Override
    public T6SettingDndModel initModel() {
        return new T6SettingDndModel(mContext);
    }

    public void save(SetTimerCleanBean bean, IResultCallback stateCallBack) {

        if (checkTimeIsLegitimate()) {
            MsgInterface msg = getSendBean();

            Map<String, Object> map = new HashMap<>();
            map.put(msg.getDp(), msg.getSendStr());
            // The timer bean is added only when one is given and DND is on; with DND off, only the
            // DND bean is sent.
            if (bean != null && mView.isDndOpen()) {
                map.put(bean.getDp(), bean.getSendStr());
            }

            publishDps(map, stateCallBack);

        }
    }

    /**
     * 判断时间的合法性
     */
    private boolean checkTimeIsLegitimate() {
        // The checks run only while DND is on; with DND off, any times pass. An empty start or end
        // time shows the same toast. Both times are parsed as HH:mm on the same base day, so equal
        // times such as 08:00 and 08:00 are rejected, while an overnight span such as 22:00 to
        // 07:00 is accepted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        if (mView.isDndOpen()) {
            if (TextUtils.isEmpty(mView.getStartTime()) && TextUtils.isEmpty(mView.getEndTime())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_09);
                return false;
            }
            if (TextUtils.isEmpty(mView.getStartTime()) || TextUtils.isEmpty(mView.getEndTime())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_09);
                return false;
            } else {
                try {
                    Date startDate = simpleDateFormat.parse(mView.getStartTime());
                    Date endDate = simpleDateFormat.parse(mView.getEndTime());
                    if (startDate.getTime() == endDate.getTime()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_15);
                        return false;
                    }
                } catch (ParseException e) {
                    // A time that fails to parse is only logged, and the check still returns true.
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    private MsgInterface getSendBean() {
        DndBean sendBean = new DndBean();
        String endTime = mView.getEndTime();
        sendBean.setStartTime(mView.getStartTime());
        sendBean.setEndTime(endTime);
        sendBean.setEffectiveness(mView.isDndOpen());
        // The time-zone string is parsed as a float and then cast to byte, which drops the
        // fraction toward zero, so 5.5 becomes 5 and -3.5 becomes -3; a value that is not numeric
        // throws NumberFormatException.
        float timeZone = Float.valueOf(DataUtil.getTimeZone());
        byte timeZoneByte = (byte) timeZone;
        sendBean.setTimeZone(timeZoneByte);
        return sendBean;
    }
}
