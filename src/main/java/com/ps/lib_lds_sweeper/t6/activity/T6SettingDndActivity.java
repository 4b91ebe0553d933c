/*
 * Lets the user edit a do-not-disturb time window for the device and send it back. Device
 * data-point reports arrive in onDpUpdate: key "32" is parsed into a SetTimerCleanBean that is
 * kept for saving, and the first key "33" fills in the start time, end time and switch. After that
 * first "33", later "33" reports are ignored, so the user's edits are not overwritten. Each picked
 * time goes through checkStartTime or checkEndTime, which refuse a start equal to the end. Save
 * requires both times while the switch is on, then hands the stored timer bean to the presenter
 * and closes the screen on success.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.t6.bean.DndBean;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingDndModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingDndPresenter;
import com.ps.lib_lds_sweeper.t6.ui.T6AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t6.view.T6SettingDndView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class T6SettingDndActivity extends BaseMvpActivity<T6SettingDndModel, T6SettingDndView, T6SettingDndPresenter> implements T6SettingDndView, View.OnClickListener {

    private View mLl_act_noti_toggle_time_set;
    private TextView mTv_act_noti_toggle_start_time;
    private TextView mTv_act_noti_toggle_end_time;
    /**
     * Compared by parsing as "HH:mm". Empty or null means unset, which getStartTime and getEndTime
     * report as "00:00".
     */
    private String startTime;
    private String endTime;
    private SwitchButton mSwitch_button_act_noti_toggle;
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    /**
     * Last timer-clean data parsed from data point "32". It is null until that report arrives and
     * is passed to the presenter on save.
     */
    private SetTimerCleanBean mSetTimerCleanBean;
    /**
     * Set once the first "33" report has been applied. From then on onDpUpdate only handles "32".
     */
    public boolean mIsInit = false;
    private boolean mIsShowTip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_dnd_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        View llGuide = findViewById(R.id.ll_guide);
        // The guide entry is shown only when the guide helper supports the action key from
        // getGuideAction.
        llGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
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
            mIsShowTip = false;
            // Times are required only while the switch is on. With it off, the save proceeds with
            // whatever times are held, possibly none.
            if (mSwitch_button_act_noti_toggle.isChecked()) {
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_09);
                    return;
                }
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_09);
                    return;
                }
            }
            SetTimerCleanBean bean = getSetTimerCleanBean();
            save(bean);
        });
        // Only shows or hides the time rows; nothing is sent to the device until Save.
        mSwitch_button_act_noti_toggle.setOnCheckedChangeListener((view, isChecked) -> {
            mLl_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        findViewById(R.id.ll_act_noti_toggle_start_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The picker style follows the 12/24-hour clock setting, and the chosen value is
            // passed to checkStartTime.
            String selectType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow popWindow = new T6AppointmentTime24PopWindow(T6SettingDndActivity.this, selectType);
            popWindow.setPopClickListener(this::checkStartTime);
            popWindow.show(v);
            // Pre-sets the picker to the current start time, which may still be null.
            popWindow.setTime(startTime);
        });
        findViewById(R.id.ll_act_noti_toggle_end_time).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String selectType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow popWindow = new T6AppointmentTime24PopWindow(T6SettingDndActivity.this, selectType);
            popWindow.setPopClickListener(this::checkEndTime);
            popWindow.show(v);
            popWindow.setTime(endTime);
        });
        // Binds the presenter to the current device before monitoring starts; reported data points
        // then come back through onDpUpdate.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }

    private void save(SetTimerCleanBean bean) {
        // onError only toasts the message and keeps the screen open, while onSuccess hides the
        // loading indicator and closes the screen.
        mPresenter.save(bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.getDefaultMaker().show(error);
            }

            @Override
            public void onSuccess() {
                hideLoadingView();
                if (mIsShowTip) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_14);
                }
                finish();
            }
        });
    }


    private void checkStartTime(String time) {
        // Both values are parsed with "HH:mm" on the same base day, so equal clock times give
        // equal millis. For example, picking "22:00" while the end is "22:00" shows a toast and
        // leaves startTime unchanged. A value that fails to parse is stored anyway.
        if (!TextUtils.isEmpty(endTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                Date date1 = simpleDateFormat.parse(time);
                Date date2 = simpleDateFormat.parse(endTime);
                long totalTime1 = date1.getTime();
                long totalTime2 = date2.getTime();
                if (totalTime1 == totalTime2) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_15);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startTime = time;
        // Only the label depends on the clock style; startTime keeps the picked value. In 12-hour
        // mode the label is the get12Time text, a space, then the getAmOrPm text.
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_start_time.setText(startTime);
        } else {
            mTv_act_noti_toggle_start_time.setText(TimeUtils.get12Time(startTime).concat(" ").concat(A900Utlis.getAmOrPm(startTime)));
        }
    }

    /**
     * Picker callback: the same check as the two-argument form, with the warning toast enabled.
     */
    private void checkEndTime(String time) {
        checkEndTime(time, true);
    }

    /**
     * Mirror of checkStartTime for the end time. Passing showTip as false lets device-loaded
     * values be checked without a toast.
     */
    private void checkEndTime(String time, boolean showTip) {
        if (!TextUtils.isEmpty(startTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                Date date1 = simpleDateFormat.parse(startTime);
                Date date2 = simpleDateFormat.parse(time);
                long totalTime1 = date1.getTime();
                long totalTime2 = date2.getTime();
                if (totalTime1 == totalTime2) {
                    if (showTip) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_09_15);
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
            mTv_act_noti_toggle_end_time.setText(TimeUtils.get12Time(endTime).concat(" ").concat(A900Utlis.getAmOrPm(endTime)));
        }
    }

    @Override
    public T6SettingDndPresenter initPresenter() {
        return new T6SettingDndPresenter(this);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T6SettingDndActivity.class)));
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // "32" is handled on every report, so the bean sent on save reflects the latest device
        // data.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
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
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "33":
                    mIsInit = true;
                    DndBean bean = DndBean.parseData(entry.getValue().toString());
                    // A "00:00" to "00:00" window is treated as unset and leaves both labels
                    // empty. This matches the "00:00" defaults the getters return for unset times.
                    if (!(TextUtils.equals(bean.getStartTime(), "00:00") && TextUtils.equals(bean.getEndTime(), "00:00"))) {
                        // Start is applied first while endTime is normally still empty, so its
                        // equality check is skipped. The end check then runs silently, so a
                        // reported "08:00" to "08:00" window leaves endTime unset without a toast.
                        checkStartTime(bean.getStartTime());
                        checkEndTime(bean.getEndTime(), false);
                    }
                    // Row visibility is set directly alongside the switch so the two agree after
                    // loading.
                    mLl_act_noti_toggle_time_set.setVisibility(bean.isEffectiveness() ? View.VISIBLE : View.GONE);
                    mSwitch_button_act_noti_toggle.setChecked(bean.isEffectiveness());
                    break;
            }
        }
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean bean) {
        mSetTimerCleanBean = bean;
    }

    @Override
    public String getStartTime() {
        // Unset times are reported as "00:00", the same pair onDpUpdate reads as no window.
        return TextUtils.isEmpty(startTime) ? "00:00" : startTime;
    }

    @Override
    public String getEndTime() {
        return TextUtils.isEmpty(endTime) ? "00:00" : endTime;
    }

    @Override
    public SetTimerCleanBean getSetTimerCleanBean() {
        // Null until a "32" report has arrived.
        return mSetTimerCleanBean;
    }

    @Override
    public boolean isDndOpen() {
        return mSwitch_button_act_noti_toggle.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped. Only the guide view is registered with this listener.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    /**
     * Key used both to decide whether the guide entry is shown and to open the guide.
     */
    protected String getGuideAction() {
        return "do_not_disturb";
    }

}
