/*
 * Edits one do-not-disturb rule: an on/off switch, start and end time, a repeat pattern and the
 * devices it covers. An existing rule can arrive as an extra; otherwise the form starts from
 * defaults. Time and repeat pickers write straight into fields, and the device choice round-trips
 * through DisturbDeviceActivity. Saving always sends the switch state to the presenter and, when
 * switched on, adds a new rule or modifies the given one; the matching success callback toasts,
 * sets a RESULT_OK result carrying an id and finishes.
 */
package com.ps.app.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.AppDisturbDeviceBean;
import com.ps.app.lib.model.DisturbTimeModel;
import com.ps.app.lib.popup.RepeatWeekPopWindow;
import com.ps.app.lib.popup.SelectTimePopWindow;
import com.ps.app.lib.presenter.DisturbTimePresenter;
import com.ps.app.lib.view.DisturbTimeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;

public class DisturbTimeActivity extends BaseMvpActivity<DisturbTimeModel, DisturbTimeView, DisturbTimePresenter>
        implements DisturbTimeView {

    private SwitchButton mSwitch_button;
    private View mDisturb_rel;
    private TextView mStart_time;
    private TextView mEnd_time;
    private TextView mRepeat;
    private TextView mDisturb_device;

    /**
     * Defaults for a new rule; resetUi writes these same values back.
     */
    private String startTime = "23:00";
    private String endTime = "07:00";
    /**
     * Repeat pattern in the string form that RepeatWeekPopWindow edits and formats for display.
     */
    private String loops = "1111111";
    /**
     * Device scope sent with the rule, serialized to JSON on save; starts as all devices with an
     * empty id list.
     */
    private AppDisturbDeviceBean sBean = new AppDisturbDeviceBean(true, new ArrayList<>());
    private boolean isOpen = false;
    /**
     * Rule being edited; null means save will add a new rule instead of modifying one.
     */
    private DeviceAlarmNotDisturbVO mBean;

    @Override
    public DisturbTimePresenter initPresenter() {
        return new DisturbTimePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_disturb_time;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar toolbar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(view -> finish());
        toolbar.setRightTitleClickListener(view -> save());

        findViewById(R.id.start_time_rel).setOnClickListener(this::clickStartTime);
        findViewById(R.id.end_time_rel).setOnClickListener(this::clickEndTime);
        findViewById(R.id.repeat_rel).setOnClickListener(this::clickRepeat);
        findViewById(R.id.disturb_device_rel).setOnClickListener(this::clickDisturbDevice);

        mDisturb_rel = findViewById(R.id.disturb_rel);
        mSwitch_button = findViewById(R.id.switch_button);
        mStart_time = findViewById(R.id.start_time);
        mEnd_time = findViewById(R.id.end_time);
        mRepeat = findViewById(R.id.repeat);
        mDisturb_device = findViewById(R.id.disturb_device);
        // Turning the switch off also resets every field to defaults, so a later switch-on starts
        // from a fresh form.
        mSwitch_button.setOnCheckedChangeListener((view, isChecked) -> {
            isOpen = isChecked;
            LogUtils.d("getDisturbSwitchSuccess = " + isOpen);
            mSwitch_button.setChecked(isOpen);
            mDisturb_rel.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            if (!isOpen) {
                resetUi();
            }
        });
    }

    @Override
    public void initData() {
        // Both presenter calls are issued before the extra is read; the switch state from
        // getDisturbSwitchSuccess decides whether the form is shown.
        mPresenter.getDisturbSwitch();
        mPresenter.getDisturbTimeList();
        Intent intent = getIntent();
        mBean = (DeviceAlarmNotDisturbVO) intent.getSerializableExtra("DeviceAlarmNotDisturbVO");
        if (mBean != null) {
            freshUi(mBean);
        } else {
            resetUi();
        }
    }

    public static void skip(Activity activity, DeviceAlarmNotDisturbVO mBean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(DisturbTimeActivity.class));
        intent.putExtra("DeviceAlarmNotDisturbVO", mBean);
        activity.startActivityForResult(intent, 12562);
    }

    /**
     * Restores the defaults in both fields and views, including setting the device scope back to
     * all devices with no ids.
     */
    private void resetUi() {
        startTime = "23:00";
        endTime = "07:00";
        loops = "1111111";
        mStart_time.setText("23:00");
        mEnd_time.setText(endTime);
        mRepeat.setText(RepeatWeekPopWindow.getLoopsWeek(this, loops));
        sBean.setAllDevIds(true);
        sBean.setDevIds(new ArrayList<>());
        mDisturb_device.setText(getString(R.string.app_h_01_37));
    }

    private void freshUi(DeviceAlarmNotDisturbVO mBean) {
        startTime = mBean.getStartTime();
        endTime = mBean.getEndTime();
        loops = mBean.getLoops();
        mStart_time.setText(startTime);
        mEnd_time.setText(endTime);
        mRepeat.setText(RepeatWeekPopWindow.getLoopsWeek(this, loops));
        // The rule stores its device ids as a JSON array string; a null parse becomes an empty
        // list so size() below is safe.
        List<String> devIds = JSON.parseArray(mBean.getDevIds(), String.class);
        if (devIds == null) {
            devIds = new ArrayList<>();
        }
        sBean.setAllDevIds(mBean.isAllDevIds());
        sBean.setDevIds(devIds);
        // The id count fills the app_e_00_50 format, e.g. two stored ids give "2"; it is shown
        // only when the rule is not all devices.
        String string = String.format(getString(R.string.app_e_00_50), String.valueOf(devIds.size()));
        mDisturb_device.setText(mBean.isAllDevIds() ? getString(R.string.app_h_01_37) : string);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12562 matches DisturbDeviceActivity.skip, whose result replaces sBean
        // wholesale.
        if (resultCode == RESULT_OK && requestCode == 12562 && data != null) {
            sBean = (AppDisturbDeviceBean) data.getSerializableExtra("AppDisturbDeviceBean");
            String string = String.format(getString(R.string.app_e_00_50), String.valueOf(sBean.getDevIds().size()));
            mDisturb_device.setText(sBean.isAllDevIds() ? getString(R.string.app_h_01_37) : string);
        }
    }

    /**
     * Each picker opens preset to the current value, and its callback stores the chosen text in
     * both the field and the view.
     */
    private void clickStartTime(View view) {
        SelectTimePopWindow popWindow = new SelectTimePopWindow(this, startTime);
        popWindow.show(view);
        popWindow.setPopClickListener(s -> {
            startTime = s;
            mStart_time.setText(s);
        });
    }

    private void clickEndTime(View view) {
        SelectTimePopWindow popWindow = new SelectTimePopWindow(this, endTime);
        popWindow.show(view);
        popWindow.setPopClickListener(s -> {
            endTime = s;
            mEnd_time.setText(s);
        });
    }

    private void clickRepeat(View view) {
        RepeatWeekPopWindow popWindow = new RepeatWeekPopWindow(this, loops);
        popWindow.show(view);
        popWindow.setPopClickListener(s -> {
            loops = s;
            mRepeat.setText(RepeatWeekPopWindow.getLoopsWeek(this, loops));
        });
    }

    /**
     * The current scope is passed so the device screen opens with the same mode and picks.
     */
    private void clickDisturbDevice(View view) {
        DisturbDeviceActivity.skip(this, sBean);
    }

    /**
     * The switch state is always sent; rule data is sent only when the switch is on, as a modify
     * when mBean exists and an add otherwise.
     */
    private void save() {
        mPresenter.setDisturbSwitch(isOpen);
        if (isOpen) {
            if (mBean != null) {
                mPresenter.modifyDisturbTime(mBean.getId(), startTime, endTime, JSON.toJSONString(sBean), loops);
            } else {
                mPresenter.addDisturbTime(startTime, endTime, JSON.toJSONString(sBean), loops);
            }
        }
    }

    @Override
    public void getDisturbDeviceListSuccess(List<NodisturbDevicesBean> list) {
    }

    @Override
    public void getDisturbSwitchSuccess(boolean isOn) {
        isOpen = isOn;
        LogUtils.d("getDisturbSwitchSuccess = " + isOpen);
        mSwitch_button.setChecked(isOn);
        mDisturb_rel.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDisturbTimeListSuccess(List<DeviceAlarmNotDisturbVO> list) {

    }

    /**
     * Only switching off finishes here, with id 0; when switched on, finishing is left to
     * addSuccess or modifyDisturbTimeSuccess.
     */
    @Override
    public void setDisturbSwitchSuccess(boolean isOn) {
        if (!isOn) {
            ToastUtils.getDefaultMaker().show(getString(R.string.app_h_01_41));
            Intent intent = new Intent();
            intent.putExtra("DeviceAlarmNotDisturbVO_ID", 0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void addSuccess(Long id) {
        ToastUtils.getDefaultMaker().show(getString(R.string.app_h_01_41));
        Intent intent = new Intent();
        intent.putExtra("DeviceAlarmNotDisturbVO_ID", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void modifyDisturbTimeSuccess() {
        ToastUtils.getDefaultMaker().show(getString(R.string.app_h_01_41));
        Intent intent = new Intent();
        intent.putExtra("DeviceAlarmNotDisturbVO_ID", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

}
