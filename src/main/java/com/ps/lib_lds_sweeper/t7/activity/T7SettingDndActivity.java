/*
 * Edits the device's do-not-disturb window. A switch turns it on or off, two rows open a time
 * picker for the start and end times, and Save hands the result to the presenter. onDpUpdate fills
 * the switch and the times once, from the first batch that holds either of them. Timer-clean data,
 * by contrast, is cached from every batch and sent back unchanged on save. checkStartTime and
 * checkEndTime set the chosen times only after checking them against the other end. The view
 * methods getStartTime, getEndTime, isDndOpen and getSetTimerCleanBean expose that state.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7SettingDndModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingDndPresenter;
import com.ps.lib_lds_sweeper.t7.ui.T7AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t7.view.T7SettingDndView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 勿扰模式
 */
public class T7SettingDndActivity extends BaseMvpActivity<T7SettingDndModel, T7SettingDndView,
        T7SettingDndPresenter> implements T7SettingDndView, View.OnClickListener {

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7SettingDndActivity.class)));
    }

    private SwitchButton mSwitch_button_act_noti_toggle;
    private TextView mTv_act_noti_toggle_start_time;
    private TextView mTv_act_noti_toggle_end_time;
    private View mLl_act_noti_toggle_time_set;
    /**
     * startTime and endTime hold "HH:mm" strings as picked or as received from the device. They
     * stay empty until set, and the getters report an empty value as "00:00".
     */
    private String startTime;
    private String endTime;

    /**
     * Holds the latest value decoded from code "32" in onDpUpdate. It stays null until such data
     * arrives, and save forwards whatever it holds as is.
     */
    private SetTimerCleanBean mSetTimerCleanBean;

    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_dnd_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // The guide entry is shown only when GuideLoadUtil supports this screen's action. Its
        // clicks go to onClick.
        View llGuide = findViewById(R.id.ll_guide);
        llGuide.setVisibility(GuideLoadUtil
                .getInstance(this)
                .isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        llGuide.setOnClickListener(this);
        mLl_act_noti_toggle_time_set = findViewById(R.id.ll_act_noti_toggle_time_set);
        mSwitch_button_act_noti_toggle = findViewById(R.id.switch_button_act_noti_toggle);
        mTv_act_noti_toggle_start_time = findViewById(R.id.tv_act_noti_toggle_start_time);
        mTv_act_noti_toggle_end_time = findViewById(R.id.tv_act_noti_toggle_end_time);
    }

    @Override
    public void initData() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            // Times are validated only while the switch is on; with it off, save goes ahead
            // whatever the times are.
            mIsShowTip = false;
            if (mSwitch_button_act_noti_toggle.isChecked()) {
                // Both times empty gives one message. Exactly one empty gives a_09_07, the same
                // text shown for equal times. For example, start 22:00 with no end gives a_09_07.
                if (TextUtils.isEmpty(startTime) &&
                        TextUtils.isEmpty(endTime)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_09);
                    return;
                } else if ((TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_07);
                    return;
                }
            }
            save(getSetTimerCleanBean());
        });
        // The switch only shows or hides the time rows; nothing is sent until Save.
        mSwitch_button_act_noti_toggle.setOnCheckedChangeListener((view, isChecked) -> mLl_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        findViewById(R.id.ll_act_noti_toggle_start_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The picker's 12 or 24 hour mode follows A900Utlis.is24HourClock. The picked value
            // goes through checkStartTime, and the current startTime is loaded into the picker
            // after it is shown.
            String selectedType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow popWindow = new T7AppointmentTime24PopWindow(this, selectedType);
            popWindow.setPopClickListener(this::checkStartTime);
            popWindow.show(v);
            popWindow.setTime(startTime);
        });
        findViewById(R.id.ll_act_noti_toggle_end_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String selectedType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow popWindow = new T7AppointmentTime24PopWindow(this, selectedType);
            popWindow.setPopClickListener(this::checkEndTime);
            popWindow.show(v);
            popWindow.setTime(endTime);
        });

        // The device is bound before monitoring starts. The guide check passes true here and false
        // from the guide row in onClick.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }


    /**
     * This flag gates the success toast, and the Save click sets it to false before saving.
     */
    private boolean mIsShowTip;

    private void save(SetTimerCleanBean setTimerCleanBean) {
        // On success the loading view is hidden, the toast is shown if mIsShowTip allows it, and
        // the screen closes. On error only the error text is shown and the screen stays open.
        mPresenter.save(setTimerCleanBean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.getDefaultMaker().show(error);
            }

            @Override
            public void onSuccess() {
                hideLoadingView();
                if (mIsShowTip) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_14);
                }
                finish();
            }
        });
    }

    /**
     * Rejects a start time equal to the current end time; a start later than the end, such as
     * 22:00 to 06:00, is an overnight range. Times are compared as "HH:mm" on the same day, so
     * 08:30 against 08:30 is rejected. An unparsable value only logs, and the time is still
     * stored.
     */
    private void checkStartTime(String time) {
        if (!TextUtils.isEmpty(endTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date startTime = sdf.parse(time);
                Date endTime = sdf.parse(this.endTime);
                if (startTime.getTime() == endTime.getTime()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_07);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startTime = time;
        // In 24 hour mode the stored value is shown as is. Otherwise the text is
        // TimeUtils.get12Time's result, a space, and A900Utlis.getAmOrPm's marker, while startTime
        // keeps its original form.
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_start_time.setText(startTime);
        } else {
            mTv_act_noti_toggle_start_time.setText(TimeUtils.get12Time(startTime).concat(" ")
                    .concat(A900Utlis.getAmOrPm(startTime)));
        }
    }

    /**
     * Picker callback. It shows a toast when the end equals the start.
     */
    private void checkEndTime(String time) {
        checkEndTime(time, true);
    }

    /**
     * When isShowTip is false, a rejected end time is dropped without a toast. This path is taken
     * when device data fills the fields, so a stored range the device sent with the end equal to
     * the start leaves the end field empty.
     */
    private void checkEndTime(String time, boolean isShowTip) {
        if (!TextUtils.isEmpty(startTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date startTime = sdf.parse(this.startTime);
                Date endTime = sdf.parse(time);
                if (startTime.getTime() == endTime.getTime()) {
                    if (isShowTip) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_09_07);
                    }
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        endTime = time;
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_end_time.setText(endTime);
        } else {
            mTv_act_noti_toggle_end_time.setText(TimeUtils.get12Time(endTime).concat(" ")
                    .concat(A900Utlis.getAmOrPm(endTime)));
        }
    }

    @Override
    public T7SettingDndPresenter initPresenter() {
        return new T7SettingDndPresenter(this);
    }

    @Override
    public void showLoadingView() {
        // The loading state runs through CommRawReceive on mHandler, and hideLoadingView ends it.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Set once a "25" or "33" entry has been applied. After that, later batches only update the
     * "32" data, so device pushes do not overwrite the user's edits on this screen.
     */
    public boolean mIsInit = false;

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Code "32" is handled on every update, before the mIsInit check.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String code = entry.getKey();
            switch (code) {
                case "32":
                    // The value's string form is turned into bytes by ByteUtil.cast2Byte, then
                    // parsed into the bean.
                    onSetTimerCleanSuccess(SetTimerCleanBean.parseData(ByteUtil.cast2Byte(entry.getValue().toString())));
                    break;
            }
        }

        if (mIsInit) {
            return;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String code = entry.getKey();
            switch (code) {
                case "25":
                    mIsInit = true;
                    // The value must be a Boolean for this cast to succeed.
                    boolean isChecked = (boolean) entry.getValue();
                    mLl_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    mSwitch_button_act_noti_toggle.setChecked(isChecked);
                    break;
                case "33":
                    mIsInit = true;
                    DndBean dndBean = DndBean.parseData(entry.getValue().toString());
                    // Both ends at "00:00" count as unset, so the fields stay empty. continue
                    // moves on to the next entry, and mIsInit is already true.
                    if (TextUtils.equals(dndBean.getStartTime(), "00:00") &&
                            TextUtils.equals(dndBean.getEndTime(), "00:00")) {
                        continue;
                    }
                    // The start is set first so the end check compares against it. The end is
                    // checked with the toast off.
                    checkStartTime(dndBean.getStartTime());
                    checkEndTime(dndBean.getEndTime(), false);
                    break;
            }
        }
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
        mSetTimerCleanBean = setTimerCleanBean;
    }

    @Override
    public String getStartTime() {
        // An empty value is reported as "00:00", the same pair onDpUpdate treats as unset.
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
        // This reads the on-screen switch, not a value confirmed by the device.
        return mSwitch_button_act_noti_toggle.isChecked();
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are ignored, and only the guide row is handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * The same key drives the guide row's visibility, the automatic check and the manual open.
     * Subclasses may override it.
     */
    protected String getGuideAction() {
        return "do_not_disturb";
    }

}
