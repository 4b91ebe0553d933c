/*
 * Lets the user edit a do-not-disturb window with a switch and start and end time pickers, filled
 * from device data points and saved through the presenter. initData binds the presenter to
 * CheckDevice.DEVICE_ID and starts monitoring, and updates then arrive in onDpUpdate. Key "32"
 * replaces the cached timer-clean bean on every update. Keys "25" (switch) and "33" (time window)
 * fill the form only until the first of them is seen. startTime and endTime are shared by the
 * pickers, the labels and the getters that the view interface exposes.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t8.bean.DndBean;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingDndModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingDndPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDndView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class T8SettingDndActivity extends BaseMvpActivity<T8SettingDndModel, T8SettingDndView, T8SettingDndPresenter>
        implements T8SettingDndView, View.OnClickListener {

    private SwitchButton mSwitch_button_act_noti_toggle;
    private View mLl_act_noti_toggle_time_set;
    private TextView mTv_act_noti_toggle_start_time;
    private TextView mTv_act_noti_toggle_end_time;

    private String startTime;
    private String endTime;
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    /**
     * Becomes true once "25" or "33" has been applied. After that, onDpUpdate skips those keys, so
     * later device pushes do not overwrite edits in progress.
     */
    public boolean mIsInit = false;
    /**
     * Reset to false on every save tap; onSuccess shows the extra tip toast only while this is
     * true.
     */
    private boolean mIsShowTip;
    /**
     * Latest schedule parsed from dp "32", passed as is to save; it stays null until a "32" update
     * has arrived.
     */
    private SetTimerCleanBean mSetTimerCleanBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_dnd_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View tvGuide = findViewById(R.id.ll_guide);
        // The guide entry is shown only when GuideLoadUtil supports the "do_not_disturb" action
        // returned by getGuideAction.
        tvGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        tvGuide.setOnClickListener(this);
        mLl_act_noti_toggle_time_set = findViewById(R.id.ll_act_noti_toggle_time_set);
        mSwitch_button_act_noti_toggle = findViewById(R.id.switch_button_act_noti_toggle);
        mTv_act_noti_toggle_start_time = findViewById(R.id.tv_act_noti_toggle_start_time);
        mTv_act_noti_toggle_end_time = findViewById(R.id.tv_act_noti_toggle_end_time);


    }

    @Override
    public void initData() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            mIsShowTip = false;
            // Times are required only while the switch is on; with it off, empty times are allowed
            // and the getters report "00:00". A missing start, end or both all block the save with
            // the same toast.
            if (mSwitch_button_act_noti_toggle.isChecked()) {
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_09);
                    return;
                } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_09);
                    return;
                }
            }


            save(getSetTimerCleanBean());
        });


        // Keeps the time rows visible only while the switch is on. onDpUpdate also sets this
        // visibility itself before calling setChecked.
        mSwitch_button_act_noti_toggle.setOnCheckedChangeListener((button, isChecked) -> {
            mLl_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        findViewById(R.id.ll_act_noti_toggle_start_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The picker follows the device's 12/24-hour setting, and the chosen value goes
            // through checkStartTime rather than straight into startTime.
            String timeType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow window = new T8AppointmentTime24PopWindow(this, timeType);
            window.setPopClickListener(this::checkStartTime);


            window.show(v);
            // Preselects the current start time, which is still null if none has been chosen or
            // loaded.
            window.setTime(startTime);
        });
        findViewById(R.id.ll_act_noti_toggle_end_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String timeType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow window = new T8AppointmentTime24PopWindow(this, timeType);
            window.setPopClickListener(this::checkEndTime);


            window.show(v);
            window.setTime(endTime);
        });

        // Binds the presenter to the current device id, then starts the monitoring that delivers
        // onDpUpdate.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        //首次进入时，检查新手指引
        GuideLoadUtil.checkGuide(this, true, getGuideAction());


    }

    /**
     * On success the loading indicator is ended and the screen closes. On error only the message
     * is toasted and the screen stays open.
     */
    private void save(SetTimerCleanBean bean) {
        mPresenter.save(bean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.getDefaultMaker().show(errorMessage);
            }

            @Override
            public void onSuccess() {

                hideLoadingView();
                if (mIsShowTip) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_14);
                }
                finish();
            }
        });

    }

    /**
     * Rejects a start equal to the current end, comparing both parsed as "HH:mm", and keeps the
     * previous start. For example, with end "22:00", picking "22:00" shows a toast, while "21:30"
     * is stored and displayed. A parse failure is only logged and the time is accepted. On the
     * first device load endTime is still empty, so the device start is taken without comparison.
     */
    private void checkStartTime(String time) {
        if (!TextUtils.isEmpty(endTime)) {
            SimpleDateFormat datetimeFormatter = new SimpleDateFormat("HH:mm");
            try {
                Date prev = datetimeFormatter.parse(time);
                Date current = datetimeFormatter.parse(endTime);
                if (prev.getTime() == current.getTime()) {
                    //开始时间不能和结束时间相等
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_15);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startTime = time;
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_start_time.setText(startTime);
        } else {
            mTv_act_noti_toggle_start_time.setText(TimeUtils.get12Time(startTime)
                    .concat(" ")
                    .concat(A900Utlis.getAmOrPm(startTime)));
        }
    }

    /**
     * Picker path: an equal time always shows the toast.
     */
    private void checkEndTime(String time) {
        checkEndTime(time, true);
    }

    /**
     * With isCheckPerson false, an equal time is still rejected, but silently. For example, dp
     * "33" with start and end both "08:00" sets startTime to "08:00", then returns here and leaves
     * endTime empty.
     */
    private void checkEndTime(String time, boolean isCheckPerson) {
        if (!TextUtils.isEmpty(startTime)) {
            SimpleDateFormat datetimeFormatter = new SimpleDateFormat("HH:mm");
            try {
                Date prev = datetimeFormatter.parse(startTime);
                Date current = datetimeFormatter.parse(time);
                if (prev.getTime() == current.getTime()) {
                    if (isCheckPerson) {
                        //结束时间不能和开始时间相等
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_09_15);
                    }
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        endTime = time;
        // In 12-hour mode the label is TimeUtils.get12Time output, a space, then
        // A900Utlis.getAmOrPm, while endTime itself keeps the unconverted value.
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_end_time.setText(endTime);
        } else {
            mTv_act_noti_toggle_end_time.setText(TimeUtils.get12Time(endTime)
                    .concat(" ")
                    .concat(A900Utlis.getAmOrPm(endTime)));
        }
    }

    @Override
    public T8SettingDndPresenter initPresenter() {
        return new T8SettingDndPresenter(this);
    }


    @Override
    public void showLoadingView() {
        // Loading is driven by CommRawReceive on this activity's mHandler, and hideLoadingView
        // ends it on the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }


    /**
     * ActivityReplaceManager.get chooses which class is actually launched for this screen.
     */
    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T8SettingDndActivity.class)));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // "32" is handled on every update, even after initialisation. Its value is turned into
        // bytes by ByteUtil.cast2Byte before SetTimerCleanBean parses it.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "32":
                    onSetTimerCleanSuccess(SetTimerCleanBean.parseData(ByteUtil.cast2Byte(entry.getValue().toString())));
                    break;
            }
        }

        if (mIsInit) {
            return;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "25":
                    mIsInit = true;
                    // The value is cast directly, so a non-Boolean payload for "25" throws
                    // ClassCastException.
                    boolean dndSwitch = (boolean) entry.getValue();
                    mLl_act_noti_toggle_time_set.setVisibility(dndSwitch ? View.VISIBLE : View.GONE);
                    mSwitch_button_act_noti_toggle.setChecked(dndSwitch);
                    break;
                case "33":
                    mIsInit = true;
                    DndBean dndBean = DndBean.parseData(entry.getValue().toString());
                    // Start and end both "00:00" are treated as no window set, so the form stays
                    // empty. This matches the getters, which send "00:00" for empty times.
                    if (TextUtils.equals(dndBean.getStartTime(), "00:00") && TextUtils.equals(dndBean.getEndTime(), "00:00")) {
                        break;
                    }
                    checkStartTime(dndBean.getStartTime());
                    checkEndTime(dndBean.getEndTime(), false);
                    break;
            }
        }

    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean value) {
        mSetTimerCleanBean = value;
    }

    @Override
    public String getStartTime() {
        // An empty start maps to "00:00", the same value onDpUpdate treats as unset.
        return TextUtils.isEmpty(startTime) ? "00:00" : startTime;
    }

    @Override
    public String getEndTime() {
        return TextUtils.isEmpty(endTime) ? "00:00" : endTime;
    }

    @Override
    public SetTimerCleanBean getSetTimerCleanBean() {
        return mSetTimerCleanBean;
    }

    @Override
    public boolean isDndOpen() {
        return mSwitch_button_act_noti_toggle.isChecked();
    }

    @Override
    public void onClick(View view) {
        // Debounces rapid taps before dispatching by view id.
        if (ClickUtils.isFastClick()) {
            return;
        }


        if (view.getId() == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * The same action key drives the guide entry's visibility, the first-entry guide check and the
     * guide tap.
     */
    protected String getGuideAction() {
        return "do_not_disturb";
    }
}
