/*
 * Appointment editor built on D5AddAppointmentActivity that stores the clean mode in data point
 * "105" and adds a mop tip row. initView wires that row, and updateClearMode uses it to gate the
 * confirm button whenever mop is chosen. getWordMode reads the mode from the first character of
 * the 105 value in dpiValue. getTimerDps writes it back through getReserve into the timer's dps
 * JSON, together with the chosen time.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.activity.D5AddAppointmentActivity;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentModePopWindow;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentRepeatPopWindow;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentTimePopWindow;
import com.caldator.rg.sweeper.t8.utils.T8Util;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class T8AddAppointmentActivity extends D5AddAppointmentActivity {


    /**
     * Mop tip row whose selected state works as a checkbox: while mop is the mode, confirm stays
     * disabled until the row is selected.
     */
    private View rel_mop_tips;

    public static void skip(Activity context, D5AddTimerCleaningBean timerCleaningBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8AddAppointmentActivity.class));
        intent.putExtra("D5AddTimerCleaningBean", timerCleaningBean);
        // Started for a result with request code 12562, so the caller can tell this screen's
        // result apart in onActivityResult.
        context.startActivityForResult(intent, 12562);
    }


    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_add_appointmen;
    }

    @Override
    public void initView() {
        super.initView();
        rel_mop_tips = this.findViewById(R.id.rel_mop_tips);
        // A tap flips the selection and reruns updateClearMode with "mop", so confirm is enabled
        // or disabled again to match the new selection.
        rel_mop_tips.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            updateClearMode("mop");
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped, so the same popup is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rg_sweeper_ll1) {
            // The mode popup is given the options from setCleanMode() and the current position,
            // and it passes the chosen key to updateClearMode.
            T8AppointmentModePopWindow cleaningModPopWindow = new T8AppointmentModePopWindow(this, setCleanMode(), getModePosition());
            cleaningModPopWindow.show(v);
            cleaningModPopWindow.setPopClickListener(this::updateClearMode);
        } else if (id == R.id.rg_sweeper_ll2) {//闹铃
            T8AppointmentTimePopWindow appointmentTimePopWindow = new T8AppointmentTimePopWindow(this);
            appointmentTimePopWindow.show(v);
            appointmentTimePopWindow.setTime(time);
            // The picked time replaces both the field and its label; getTimerDps later reads the
            // field.
            appointmentTimePopWindow.setPopClickListener(time1 -> {
                time = time1;
                rg_sweeper_cleaning_time.setText(time);
            });
        } else if (id == R.id.rg_sweeper_ll3) {//重复
            T8AppointmentRepeatPopWindow appointmentRepeatPopWindow = new T8AppointmentRepeatPopWindow(this, D5Utils.CLEAN_TIME_NAME, loops);
            appointmentRepeatPopWindow.show(v);
            // The lambda parameter hides the field, so this.loops is needed to store the chosen
            // repeat days.
            appointmentRepeatPopWindow.setPopClickListener(loops -> {
                this.loops = loops;
                rg_sweeper_cleaning_repeat.setText(D5Utils.getLoopsWeek(this, this.loops));
            });
        }
    }

    @Override
    protected void updateClearMode(String modeKey) {
        // The parent applies the mode first. After that, mop shows the tip and, until the tip is
        // selected, dims confirm to 0.5 and makes it unclickable. Any other mode hides the tip and
        // restores confirm.
        super.updateClearMode(modeKey);
        if (TextUtils.equals(modeKey,"mop")) {
            rel_mop_tips.setVisibility(View.VISIBLE);
            if (rel_mop_tips.isSelected()){
                mRg_sweeper_appointment_sure.setAlpha(1f);
                mRg_sweeper_appointment_sure.setClickable(true);
            }else{
                mRg_sweeper_appointment_sure.setAlpha(0.5f);
                mRg_sweeper_appointment_sure.setClickable(false);
            }
        }else{//去掉拖布相关提示
            rel_mop_tips.setVisibility(View.GONE);
            mRg_sweeper_appointment_sure.setAlpha(1f);
            mRg_sweeper_appointment_sure.setClickable(true);
        }
    }

    @Override
    protected String getWordMode() {
        // Only the first character of dp 105 decides the mode. For example "410" gives "4", which
        // means sprial. Any first character other than 1, 4 or 2 falls back to smart. dpiValue
        // must hold a string under key 105.
        String modeValue = ((String) JSON.parseObject(dpiValue, Map.class).get("105")).substring(0,1);
        if (TextUtils.equals(modeValue,"1"))  {
            return "wallfollow";
        } else if (TextUtils.equals(modeValue,"4")) {//螺旋
            return "sprial";
        } else if (TextUtils.equals(modeValue,"2")) {
            return "mop";
        }else {//智能
            return "smart";
        }
    }

    @Override
    protected String getTimerDps() {
        // Produces {"dps":{"105":code},"time":time}; LinkedHashMap keeps that key order in the
        // JSON.
        Map<String, Object> params = new LinkedHashMap<>(2);
        params.put("105", getReserve(wordMode));
        Map<String, Object> map = new LinkedHashMap<>(2);
        map.put("dps", JSON.toJSON(params));
        map.put("time", time);
        return JSON.toJSONString(map);
    }

    /**
     * Maps each mode to a three-character code whose first character matches getWordMode:
     * wallfollow 110, sprial 410, mop 201, and anything else 010. The first character therefore
     * survives a round trip, with smart and unknown modes both becoming 0.
     */
    private String getReserve(String s){
        if (TextUtils.equals("wallfollow",s)){
            return "110";
        }else if (TextUtils.equals("sprial",s)){
            return "410";
        } else if (TextUtils.equals("mop",s)){
            return "201";
        }
        return "010";
    }

    @Override
    protected String[] setCleanMode() {
        // Uses CLEAN_MODE when the device supports a water tank, and CLEAN_MODE_1 otherwise.
        return T8Util.isSupportWaterTank()?D5Utils.CLEAN_MODE:D5Utils.CLEAN_MODE_1;
    }
}
