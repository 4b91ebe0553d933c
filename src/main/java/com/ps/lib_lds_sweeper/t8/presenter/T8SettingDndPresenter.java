/*
 * Validates and saves do-not-disturb settings read from the view. save first runs
 * checkTimeIsLegitimate, which shows a toast and stops when times are missing or equal. It then
 * builds a DndBean through getSendBean and publishes its dp together with dp "25", which holds the
 * on/off switch. When a timer-clean bean is given and DND is on, that payload joins the same
 * single publish.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.t8.bean.DndBean;
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingDndModel;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDndView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter - T8SettingDndView
 */
public class T8SettingDndPresenter extends T8BasePresenter<T8SettingDndModel, T8SettingDndView> {


    public T8SettingDndPresenter(Context context) {
        super(context);
    }

    @Override
    public T8SettingDndModel initModel() {
        return new T8SettingDndModel(mContext);
    }

    public void save(SetTimerCleanBean timerCleanBean, IResultCallback resultCallback) {

        // When validation fails nothing is published and resultCallback is never called.
        if (checkTimeIsLegitimate()) {
            MsgInterface bean = getSendBean();

            Map<String, Object> map = new HashMap<>();
            map.put(bean.getDp(), bean.getSendStr());
            map.put("25", mView.isDndOpen());

            if (timerCleanBean != null && mView.isDndOpen()) {//时间回写给定时清扫设置
                map.put(timerCleanBean.getDp(), timerCleanBean.getSendStr());
            }
            publishDps(map, resultCallback);
        }
    }

    /**
     * 检查时间是否通过
     */
    private boolean checkTimeIsLegitimate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        // With DND off the times are not checked at all, so empty times are still saved along with
        // the off switch.
        if (!mView.isDndOpen()) {
            return true;
        }

        if (TextUtils.isEmpty(mView.getStartTime()) && TextUtils.isEmpty(mView.getEndTime())) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_09);
            return false;
        }

        // The both-empty case above and this one-empty case show the same message; this check
        // catches e.g. start "22:00" with an empty end.
        boolean needPick = TextUtils.isEmpty(mView.getStartTime()) || TextUtils.isEmpty(mView.getEndTime());

        if (needPick) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_09);
            return false;
        }

        try {
            Date startTime = simpleDateFormat.parse(mView.getStartTime());
            Date endTime = simpleDateFormat.parse(mView.getEndTime());

            // Only identical times are rejected; a start later than the end, such as 22:00 to
            // 07:00, passes, so ranges across midnight are accepted.
            if (startTime.getTime() == endTime.getTime()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_15);
                return false;
            }

        } catch (ParseException e) {
            // A time that does not parse as HH:mm is only logged, and validation still returns
            // true.
            e.printStackTrace();
        }

        return true;
    }

    private MsgInterface getSendBean() {

        DndBean dndBean = new DndBean();
        String end = mView.getEndTime();

        dndBean.setStartTime(mView.getStartTime());
        dndBean.setEndTime(end);
        // The timezone value goes through Float and is truncated toward zero, so 5.5 becomes 5 and
        // -3.5 becomes -3 before the byte cast.
        dndBean.setTimeZone((byte) Float.valueOf(DataUtil.getTimeZone()).intValue());
        return dndBean;
    }
}
