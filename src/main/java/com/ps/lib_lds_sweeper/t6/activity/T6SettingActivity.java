/*
 * Drives a sweeper's settings screen: it wires rows and switches, turns switch changes into JSON
 * data-point commands sent through the presenter, and redraws the screen from the data points the
 * device reports back. Every report to onDpUpdate is merged into mRobotInfo, so summaries such as
 * the dust row and consumables tip read the full last-known state, not only the keys just
 * received. Switch toggles show a loading indicator that the matching echoed data point hides, and
 * both calls act only while the activity is resumed. The voice update tip needs both the file list
 * requested in initData and a voice-status report.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t6.bean.DndBean;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.t6.bean.VoiceRobotBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingPresenter;
import com.ps.lib_lds_sweeper.t6.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6SettingView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

/**
 * 设置
 */
public class T6SettingActivity extends BaseMvpActivity<T6SettingModel, T6SettingView, T6SettingPresenter> implements T6SettingView, View.OnClickListener {
    private TextView mTv_dnd_time;
    private TextView mTv_timer;
    /**
     * Voice packages from the file list, kept only when name and description are both non-empty;
     * null until the list loads, which makes checkVoiceUpdate return early.
     */
    private ArrayList<VoicePackageBean> mResult;
    private View mVoice_update_tip;
    private SkinSwitchButton mLed_switch_button;
    /**
     * Every data point received so far, keyed by its id; later reports overwrite earlier values
     * for the same key and nothing is ever removed.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private View mView_consumables_tip;
    private ImageView mIv_voice;
    private View mTv_voice;
    private View mRl_dust;
    private View mLine_dust;
    private SkinSwitchButton mHour_switch_button;
    /**
     * 24-hour pattern for the next-timer label; the 12-hour pattern below gets an am/pm suffix
     * from A900Utlis.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private View mRl_water_box;
    private View mRl_rag_rotate;
    private SkinSwitchButton mWater_box_switch_button;
    private SkinSwitchButton mRag_switch_button;
    private VoiceRobotBean mVoiceRobotBean;
    /**
     * Set in onResume and cleared in onPause; gates showLoadingView and hideLoadingView.
     */
    private boolean mIsResume;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());

        mVoice_update_tip = findViewById(R.id.voice_update_tip);
        mLed_switch_button = findViewById(R.id.led_switch_button);
        // Publishes data point 130 with the new value, skipping when it equals the switch's
        // current state; the device's echo of 130 in onDpUpdate hides the loading view and sets
        // the switch.
        mLed_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap();
            map.put("130", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        mView_consumables_tip = findViewById(R.id.view_consumables_tip);
        // The consumables tip, DND time, timer summary and voice text start hidden and are shown
        // only by onDpUpdate.
        mView_consumables_tip.setVisibility(View.GONE);
        mTv_dnd_time = findViewById(R.id.tv_dnd_time);
        mTv_dnd_time.setVisibility(View.GONE);

        mTv_timer = findViewById(R.id.tv_timer);
        mTv_timer.setVisibility(View.GONE);

        mIv_voice = findViewById(R.id.iv_voice);
        mTv_voice = findViewById(R.id.tv_voice);
        mTv_voice.setVisibility(View.GONE);

        mHour_switch_button = findViewById(R.id.hour_switch_button);
        // The hour switch, the sweeper setting row and the IMU row are null-checked, so a layout
        // without them still works.
        if (mHour_switch_button != null) {
            mHour_switch_button.setChecked(A900Utlis.is24HourClock());
        }
        mRl_dust = findViewById(R.id.rl_dust);
        mLine_dust = findViewById(R.id.line_dust);

        View rgSweeperSetting = findViewById(R.id.rg_sweeper_setting);
        if(rgSweeperSetting!=null){
            rgSweeperSetting.setOnClickListener(this);
        }


        mRl_water_box = findViewById(R.id.rl_water_box);
        mRl_rag_rotate = findViewById(R.id.rl_rag_rotate);
        mRl_water_box.setVisibility(View.GONE);
        mRl_rag_rotate.setVisibility(View.GONE);
        mWater_box_switch_button = findViewById(R.id.water_box_switch_button);
        mRag_switch_button = findViewById(R.id.rag_switch_button);
        // One listener serves both the water-box and rag switches, so either one publishes data
        // point 138; onDpUpdate then sets both switches from the echoed value, keeping them in
        // step.
        SwitchButton.OnCheckedChangeListener listener = (view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap();
            map.put("138", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));
        };
        mWater_box_switch_button.setOnCheckedChangeListener(listener);
        mRag_switch_button.setOnCheckedChangeListener(listener);

        findViewById(R.id.rl_clean_record).setOnClickListener(this);
        findViewById(R.id.rl_area_unit).setOnClickListener(this);
        findViewById(R.id.ll_appointment).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        mRl_dust.setOnClickListener(this);
        findViewById(R.id.rl_control).setOnClickListener(this);
        findViewById(R.id.rl_dnd).setOnClickListener(this);
        findViewById(R.id.rl_voice).setOnClickListener(this);
        findViewById(R.id.rl_consumables).setOnClickListener(this);
        findViewById(R.id.ll_map_manager).setOnClickListener(this);

        View rlImu = findViewById(R.id.rl_imu);
        if (rlImu != null) {
            rlImu.setOnClickListener(this);
        }
    }


    @Override
    public void initData() {
        // 初始化设备
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();

        // 语音包列表
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                // A fresh list replaces any earlier one, and the tip stays hidden until the next
                // voice-status report re-runs the check.
                mResult = new ArrayList<>();
                mVoice_update_tip.setVisibility(View.GONE);
                if (result != null) {
                    for (SweeperFileListInfoBean bean : result) {
                        if (bean != null && (!TextUtils.isEmpty(bean.getName())) && !TextUtils.isEmpty(bean.getDesc())) {
                            VoicePackageBean packageBean = new VoicePackageBean(bean);
                            mResult.add(packageBean);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        if (mHour_switch_button != null) {
            // Stores the choice per device under the device id plus "_hour_clock"; the switch's
            // starting state was taken from A900Utlis.is24HourClock in initView.
            mHour_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                view.setChecked(isChecked);
                SPUtils.getInstance().put(CheckDevice.DEVICE_ID + "_hour_clock", isChecked);
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public T6SettingPresenter initPresenter() {
        return new T6SettingPresenter(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // Merging first lets the dust and consumables checks at the end see this report together
        // with all earlier ones.
        mRobotInfo.putAll(map);
        for (Map.Entry<String, Object> it : map.entrySet()) {
            switch (it.getKey()) {
                case "33":
                    // Shows start-end only when the parsed DND setting is effective; otherwise the
                    // text is hidden.
                    DndBean dndBean = DndBean.parseData(it.getValue().toString());
                    if (dndBean.isEffectiveness()) {
                        mTv_dnd_time.setVisibility(View.VISIBLE);
                        mTv_dnd_time.setText(dndBean.getStartTime() + "-" + dndBean.getEndTime());
                    } else {
                        mTv_dnd_time.setVisibility(View.GONE);
                    }
                    break;
                case "32":
                    // Finds the earliest next run among effective timers and shows it as today,
                    // tomorrow or a weekday plus the time; with no effective timer the string
                    // stays empty and the text is hidden.
                    SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(it.getValue().toString()));
                    // Maps each week bit to Date.getDay numbering, where 0 is Sunday: bits 0x01 to
                    // 0x20 give 1 to 6 and 0x40 gives 0. For example week 0x05 keeps 0x01 and
                    // 0x04, giving days 1 and 3.
                    Map<Integer, Integer> weekMap = new HashMap<>();
                    weekMap.put(0x01, 1);
                    weekMap.put(0x02, 2);
                    weekMap.put(0x04, 3);
                    weekMap.put(0x08, 4);
                    weekMap.put(0x10, 5);
                    weekMap.put(0x20, 6);
                    weekMap.put(0x40, 0);
                    Date nearestDate = null;
                    Date date = new Date();
                    // Seconds are zeroed so a timer for the current minute counts as not after
                    // now.
                    date.setSeconds(0);
                    Date now = new Date();
                    String string = "";
                    for (TimerCleanBean bean : setTimerCleanBean.getTimerClearData()) {
                        if (bean.isEffectiveness()) {
                            String[] split = bean.getStartTime().split(":");
                            date.setHours(Integer.parseInt(split[0]));
                            date.setMinutes(Integer.parseInt(split[1]));

                            // Week 0 is a one-off run: if today's time has passed it moves to the
                            // same time tomorrow, so 08:00 seen at 10:00 becomes tomorrow 08:00.
                            if (bean.getWeek() == 0) {
                                if (!date.after(now)) {
                                    date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
                                }
                            } else {
                                List<Integer> values = new ArrayList<>();
                                for (Map.Entry<Integer, Integer> entry : weekMap.entrySet()) {
                                    Integer week = entry.getKey();
                                    if ((bean.getWeek() & week) == week) {
                                        values.add(entry.getValue());
                                    }
                                }

                                // Steps forward a day at a time until the weekday is selected and
                                // is either another day or later today. Example: now Wednesday
                                // 10:00, timer 09:00 on day 3 only; today fails because the time
                                // has passed, and after seven one-day steps the date is next
                                // Wednesday 09:00.
                                for (int i = 1; i <= 7; i++) {
                                    if (values.contains(date.getDay())) {
                                        if (date.getDate() != now.getDate() || date.after(now)) {
                                            break;
                                        }
                                    }
                                    date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
                                }
                            }
                            // Keeps the earliest candidate; the label below is rebuilt from
                            // nearestDate on every effective timer, so after the loop it describes
                            // the overall earliest run.
                            if (nearestDate == null || nearestDate.after(date)) {
                                nearestDate = date;
                            }
                            String hour;
                            // The time is formatted in 24-hour form, or 12-hour form plus an am/pm
                            // suffix, according to A900Utlis.is24HourClock when the report
                            // arrives.
                            if (A900Utlis.is24HourClock()) {
                                hour = mSimpleDateFormat1.format(nearestDate);
                            } else {
                                hour = mSimpleDateFormat2.format(nearestDate) + A900Utlis.getAmOrPm(nearestDate);
                            }
                            Date todayDate = new Date();
                            // Today and tomorrow are recognised by day of month only; any other
                            // day uses the weekday string indexed by getDay, where index 0 is
                            // Sunday.
                            if (todayDate.getDate() == nearestDate.getDate()) {
                                string = getString(R.string.lib_lds_sweeper_t6_a_17_19) + " " + hour;
                            } else if (new Date(todayDate.getTime() + 24 * 60 * 60 * 1000).getDate() == nearestDate.getDate()) {
                                string = getString(R.string.lib_lds_sweeper_t6_a_17_18) + " " + hour;
                            } else {
                                string = getString(new int[]{R.string.lib_lds_sweeper_t6_a_07_21, R.string.lib_lds_sweeper_t6_a_07_22, R.string.lib_lds_sweeper_t6_a_07_23, R.string.lib_lds_sweeper_t6_a_07_24, R.string.lib_lds_sweeper_t6_a_07_25, R.string.lib_lds_sweeper_t6_a_07_26, R.string.lib_lds_sweeper_t6_a_07_27}[nearestDate.getDay()]) + " " + hour;
                            }
                            // 下一条定时使用新的日期对象，避免改动已记录的最近时间
                            date = todayDate;
                        }
                    }
                    if (TextUtils.isEmpty(string)) {
                        mTv_timer.setVisibility(View.GONE);
                    } else {
                        mTv_timer.setVisibility(View.VISIBLE);
                        mTv_timer.setText(string);
                    }
                    break;
                case "35":
                    mVoiceRobotBean = VoiceRobotBean.parseData(it.getValue().toString());
                    // The update check runs only for protocol version 1 with status 3; because it
                    // needs mResult, a report arriving before the file list loads shows no tip.
                    if (mVoiceRobotBean.getProtocolVersion() == 1) {
                        if (mVoiceRobotBean.getStatus() == 3) {
                            checkVoiceUpdate();
                        }
                    }
                    break;
                case "131":
                    // The value is cast to Boolean, so a report of another type throws here; true
                    // selects the first icon and shows the voice text.
                    Boolean voiceBoolean = (Boolean) it.getValue();
                    mIv_voice.setImageResource(voiceBoolean ? R.drawable.lib_lds_sweeper_00192 : R.drawable.lib_lds_sweeper_00090);
                    mTv_voice.setVisibility(voiceBoolean ? View.VISIBLE : View.GONE);
                    break;
                case "130":
                    hideLoadingView();
                    // This echo ends the loading started by the LED switch and syncs the switch to
                    // the device's value.
                    Boolean ledBoolean = (Boolean) it.getValue();
                    mLed_switch_button.setChecked(ledBoolean);
                    break;
                case "138":
                    // Both switches follow the one value, whichever of them sent it.
                    hideLoadingView();
                    Boolean isCheck = (Boolean) it.getValue();
                    mWater_box_switch_button.setChecked(isCheck);
                    mRag_switch_button.setChecked(isCheck);
                    break;
            }
        }

        // Evaluated from the merged map after every report, whatever keys it carried.
        setDustState(T6Util.isSupportDust(mRobotInfo));

        // 耗材提示
        mView_consumables_tip.setVisibility(ConsumablesUtil.check(mRobotInfo) ? View.VISIBLE : View.GONE);

    }

    /**
     * 设置集尘的状态
     */
    private void setDustState(boolean isSupportDust) {
        // In this class isHideDust returns true, so an unsupported dust unit hides the row and its
        // divider follows the row's visibility.
        if (isHideDust()) {
            mRl_dust.setVisibility(isSupportDust ? View.VISIBLE : View.GONE);
            mLine_dust.setVisibility(mRl_dust.getVisibility());
        } else {
            // Without hiding, the row stays visible but stops taking clicks and is dimmed to 0.4
            // alpha.
            mRl_dust.setClickable(isSupportDust);
            setViewAlpha(mRl_dust, isSupportDust ? 1f : 0.4f);
        }
    }


    /**
     * 检测语音更新
     */
    private void checkVoiceUpdate() {
        // Needs both the loaded package list and mVoiceRobotBean, which onDpUpdate sets before
        // calling.
        if (mResult == null || mResult.isEmpty()) {
            return;
        }
        mVoice_update_tip.setVisibility(View.GONE);
        boolean isCanUpdate = false;
        // Shows the tip when any package for the robot's current language id has a higher version
        // value than the robot's file version; packages for other languages are ignored.
        for (VoicePackageBean packageBean : mResult) {
            if (packageBean.getPackageId() == mVoiceRobotBean.getLanguageId()) {
                if (packageBean.getVersionStrValue() > mVoiceRobotBean.getFileVersion()) {
                    isCanUpdate = true;
                    break;
                }
            }
        }
        mVoice_update_tip.setVisibility(isCanUpdate ? View.VISIBLE : View.GONE);
    }

    protected void setViewAlpha(View v, float alphaValue) {
        if (v == null) {
            return;
        }
        // Alpha goes only to leaf views, recursing through groups, so a group's own background
        // keeps full opacity; a row holding an icon and a text gets both at the given value.
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                setViewAlpha(childView, alphaValue);
            }
        } else {
            v.setAlpha(alphaValue);
        }
    }

    public static void skip(Context context) {
        // Starts the class ActivityReplaceManager.get returns for this activity rather than naming
        // it directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingActivity.class));
        context.startActivity(intent);
    }

    /**
     * @return true：不显示集尘
     */
    protected boolean isHideDust() {
        // Subclasses may override this; returning false makes setDustState dim and disable the
        // dust row instead of hiding it.
        return true;
    }

    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public void showLoadingView() {
        // Skipped while paused, so a toggle or echo handled in the background does not post to the
        // inherited mHandler.
        if (isResume()) {
            CommRawReceive.startPost(this, mHandler);
        }
    }

    @Override
    public void hideLoadingView() {
        if (isResume()) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any navigation or command.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_map_manager) {
            T6MultiMapManagerActivity.skip(this);
        } else if (id == R.id.rl_clean_record) {
            T6CleanRecordActivity.skip(this);
        } else if (id == R.id.rl_area_unit) {
            T6AreaUnitActivity.Instance.skip(this);
        } else if (id == R.id.ll_appointment) {
            T6TimerClearActivity.skip(this);
        } else if (id == R.id.ll_location) {
            // Sends data point 11 as true through the callback overload; the loading view is
            // hidden on success and on error, and an error also shows a toast.
            Map<String, Object> map = new HashMap<>();
            map.put("11", true);
            showLoadingView();
            mPresenter.publishDps(map, new IResultCallback() {
                @Override
                public void onSuccess() {
                    hideLoadingView();
                }

                @Override
                public void onError(String code, String error) {
                    hideLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_00_01);
                }
            });
        } else if (id == R.id.rl_dust) {
            T6SettingDustActivity.skip(this);
        } else if (id == R.id.rl_control) {
            T6ControlModeActivity.skip(this);
        } else if (id == R.id.rl_dnd) {
            T6SettingDndActivity.skip(this);
        } else if (id == R.id.rl_voice) {
            T6SettingVoiceActivity.skip(this);
        } else if (id == R.id.rl_consumables) {
            T6ConsumablesAndMaintenanceActivity.skip(this);
        } else if (id == R.id.rg_sweeper_setting) {
            // Copies the device's identity and permissions from CheckDevice's static fields into
            // the bean for the shared settings screen, with device type 3.
            CommonSettingBean commonSettingBean = new CommonSettingBean();
            commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
            commonSettingBean.setShare(CheckDevice.IS_SHARE);
            commonSettingBean.setHomeId(CheckDevice.HOME_ID);
            commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
            commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSettingBean.setDeviceType(3);
            CommonSettingActivity.skip(this, commonSettingBean);
        }

    }
}
