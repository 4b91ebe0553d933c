/*
 * Backs a robot sweeper's settings screen. Switches publish data-point maps through the presenter,
 * and the presenter reports device data points back through onDpUpdate. That method merges each
 * report into mRobotInfo and refreshes the do-not-disturb label, the next scheduled clean, the
 * switch for data point 101, the voice icon and the consumables tip. initData starts the presenter
 * and fetches the voice file list, which checkVoiceUpdate compares against a list cached in
 * SPUtils to decide whether to show an update tip. The rows open other screens, and the loading
 * overlay only runs while the activity is resumed.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t8.bean.DndBean;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingPresenter;
import com.ps.lib_lds_sweeper.t8.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8SettingView;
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

public class T8SettingActivity extends BaseMvpActivity<T8SettingModel, T8SettingView, T8SettingPresenter> implements T8SettingView, View.OnClickListener {

    private SkinSwitchButton mLed_switch_button;
    private SkinSwitchButton mDeep_cleaning_switch_button;
    private TextView mTv_dnd_time;
    private TextView mTv_timer;
    private View mTv_voice;
    /**
     * Voice files kept from the latest successful getFileList, after filtering. It is null until
     * then, and checkVoiceUpdate does nothing while it is null or empty.
     */
    private ArrayList<VoicePackageBean> mResult;
    private View mVoice_update_tip;
    private ImageView mIv_voice;
    /**
     * True between onResume and onPause. showLoadingView and hideLoadingView only act while it is
     * true.
     */
    private boolean mIsResume;
    /**
     * Latest value for every data-point key seen so far. Each report is merged in and nothing here
     * removes entries, so lookups also see values from earlier reports.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private SkinSwitchButton mHour_switch_button;
    private View mRl_dust;
    private View mLine_dust;
    private View mView_consumables_tip;
    /**
     * 24-hour pattern, used when A900Utlis.is24HourClock() is true.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("HH:mm");
    /**
     * 12-hour pattern. The am/pm suffix from A900Utlis.getAmOrPm is appended where it is used.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private View mRl_water_box;
    private View mRl_rag_rotate;
    private SkinSwitchButton mWater_box_switch_button;
    private SkinSwitchButton mRag_switch_button;

    @Override
    public T8SettingPresenter initPresenter() {
        return new T8SettingPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());

        mVoice_update_tip = findViewById(R.id.voice_update_tip);

        mLed_switch_button = findViewById(R.id.led_switch_button);
        // Nothing is published when the reported state matches the state the view already reports.
        // Otherwise the overlay starts and data point 130 is sent with the boolean.
        mLed_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> data = new HashMap<>();
            data.put("130", isChecked);
            mPresenter.publishDps(JSON.toJSONString(data));
        });
        mDeep_cleaning_switch_button = findViewById(R.id.deep_cleaning_switch_button);
        mDeep_cleaning_switch_button.setOnCheckedChangeListener(((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> data = new HashMap<>();
            // Data point 101 is sent as a number rather than a boolean: on becomes 2 and off
            // becomes 1. onDpUpdate maps only 2 back to checked.
            data.put("101", isChecked ? 2 : 1);
            mPresenter.publishDps(JSON.toJSONString(data));
        }));

        mView_consumables_tip = findViewById(R.id.view_consumables_tip);
        mView_consumables_tip.setVisibility(View.GONE);
        mTv_dnd_time = findViewById(R.id.tv_dnd_time);
        mTv_dnd_time.setVisibility(View.GONE);
        mTv_timer = findViewById(R.id.tv_timer);
        mTv_timer.setVisibility(View.GONE);
        mIv_voice = findViewById(R.id.iv_voice);
        mTv_voice = findViewById(R.id.tv_voice);
        mTv_voice.setVisibility(View.GONE);

        mHour_switch_button = findViewById(R.id.hour_switch_button);
        // The row may be absent from the layout. Its initial state is set here, before initData
        // attaches the listener, so this setChecked writes nothing to SPUtils.
        if (mHour_switch_button != null) {
            mHour_switch_button.setChecked(A900Utlis.is24HourClock());
        }

        mRl_dust = findViewById(R.id.rl_dust);
        mLine_dust = findViewById(R.id.line_dust);
        View rg_sweeper_setting = findViewById(R.id.rg_sweeper_setting);
        if (rg_sweeper_setting != null) {
            rg_sweeper_setting.setOnClickListener(this);
        }
        mRl_water_box = findViewById(R.id.rl_water_box);
        mRl_rag_rotate = findViewById(R.id.rl_rag_rotate);
        // Both rows start hidden, and nothing in this class makes them visible again.
        mRl_water_box.setVisibility(View.GONE);
        mRl_rag_rotate.setVisibility(View.GONE);
        mWater_box_switch_button = findViewById(R.id.water_box_switch_button);
        mRag_switch_button = findViewById(R.id.rag_switch_button);
        // One listener is shared by both switches, so either switch publishes the same data point,
        // 138, with its new boolean.
        SwitchButton.OnCheckedChangeListener listener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked == view.isChecked()) {
                    return;
                }
                showLoadingView();
                Map<String, Object> data = new HashMap<>();
                data.put("138", isChecked);
                mPresenter.publishDps(JSON.toJSONString(data));
            }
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
        findViewById(R.id.rl_carpet).setOnClickListener(this);
        findViewById(R.id.rl_base_station_info).setOnClickListener(this);

        View rl_imu = findViewById(R.id.rl_imu);
        if (rl_imu != null) {
            rl_imu.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // The device is initialised first, then map monitoring starts, then the voice file list is
        // requested. The hour-switch listener is attached last.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {

            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                // Each success builds a new list and hides the tip. checkVoiceUpdate then decides
                // whether the tip shows again.
                mResult = new ArrayList<>();
                mVoice_update_tip.setVisibility(View.GONE);
                if (result != null) {
                    for (SweeperFileListInfoBean info : result) {
                        // Entries with a null bean, an empty name or an empty description are
                        // dropped before wrapping.
                        if (info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getDesc())) {
                            mResult.add(new VoicePackageBean(info));
                        }
                    }
                }
                checkVoiceUpdate();
            }

            // On failure mResult and the tip are left as they were.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        if (mHour_switch_button != null) {
            // Stores the choice under the device id plus "_hour_clock". The label for the next
            // timer is only reformatted on the next report of data point 32.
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

    /**
     * 勿扰模式是否生效
     */
    protected boolean dndIsEffectiveness() {
        // A stored value for key 25 is cast to boolean. A missing key counts as not effective.
        return mRobotInfo.containsKey("25") ? (boolean) mRobotInfo.get("25") : false;
    }

    /**
     * 获取勿扰模式时间
     */
    protected String getDndTime() {
        // A missing key 33 gives an empty string rather than null.
        return mRobotInfo.containsKey("33") ? mRobotInfo.get("33").toString() : "";
    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // The report is merged before the loop. Because of this, a report carrying only 25 or only
        // 33 can still use the other key's earlier value through dndIsEffectiveness and
        // getDndTime.
        mRobotInfo.putAll(dps);
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "25":
                case "33":
                    if (dndIsEffectiveness()) {
                        // The period string from key 33 is parsed into start and end times, which
                        // are shown as "start-end".
                        DndBean dndBean = DndBean.parseData(getDndTime());
                        mTv_dnd_time.setVisibility(View.VISIBLE);
                        mTv_dnd_time.setText(dndBean.getStartTime() + "-" + dndBean.getEndTime());
                    } else {
                        mTv_dnd_time.setVisibility(View.GONE);
                    }
                    break;
                case "32":
                    // Any parse or format failure below is caught, which leaves the timer label as
                    // it was.
                    try {
                        // The value is turned into bytes by ByteUtil.cast2Byte and decoded into a
                        // list of timer entries.
                        SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(ByteUtil.cast2Byte(entry.getValue().toString()));
                        // Maps each weekday bit of a timer's week mask to the Date.getDay()
                        // number, where Sunday is 0. For example, a mask of 5 (1|4) selects Monday
                        // (1) and Wednesday (3).
                        Map<Integer, Integer> weekMap = new HashMap<>();
                        weekMap.put(1, 1);//周一
                        weekMap.put(2, 2);//周二
                        weekMap.put(4, 3);//周三
                        weekMap.put(8, 4);//周四
                        weekMap.put(16, 5);//周五
                        weekMap.put(32, 6);//周六
                        weekMap.put(64, 0);//周日

                        String startTime = "";
                        Date currentDate = null;
                        Date currentTime = new Date();
                        Date buffDate = new Date();
                        // Seconds are zeroed so each candidate start time sits at the top of its
                        // minute before being compared with now.
                        buffDate.setSeconds(0);
                        for (TimerCleanBean timerCleanBean : setTimerCleanBean.getTimerClearData()) {
                            if (!timerCleanBean.isEffectiveness()) {
                                continue;
                            }
                            String[] times = timerCleanBean.getStartTime().split(":");
                            buffDate.setHours(Integer.parseInt(times[0]));
                            buffDate.setMinutes(Integer.parseInt(times[1]));
                            // A week value of 0 repeats every day. If today's time is not after
                            // now, the candidate moves to the same time tomorrow.
                            if (timerCleanBean.getWeek() == 0) {//每天
                                if (!buffDate.after(currentTime)) {//今天的时间已过则顺延一天
                                    buffDate.setTime(buffDate.getTime() + 24 * 60 * 60 * 1000);
                                }
                            } else {
                                //查询最近的提醒时间
                                List<Integer> allWeeks = new ArrayList<>();
                                for (Map.Entry<Integer, Integer> weeks : weekMap.entrySet()) {
                                    if ((timerCleanBean.getWeek() & weeks.getKey()) == weeks.getKey()) {
                                        allWeeks.add(weeks.getValue());
                                    }
                                }
                                // Walks forward at most seven days until the candidate falls on a
                                // selected weekday and is not an already-passed time today.
                                // Example: now is Wednesday 10:00 and the timer is Monday and
                                // Wednesday at 09:00. Wednesday fails because 09:00 has passed, so
                                // the walk steps through Thursday, Friday, Saturday and Sunday and
                                // stops on Monday.
                                for (int i = 1; i <= 7; i++) {
                                    //星期在列表里面 并且不是今天已过的时间
                                    if (allWeeks.contains(buffDate.getDay()) && (buffDate.getDate() != currentTime.getDate() || buffDate.after(currentTime))) {
                                        break;
                                    }
                                    buffDate.setTime(buffDate.getTime() + 24 * 60 * 60 * 1000);
                                }
                            }
                            // Keeps the earliest candidate across all effective timers. The label
                            // below is rebuilt on each pass from this running minimum, so after
                            // the loop it shows the soonest one.
                            if (currentDate == null) {
                                currentDate = buffDate;
                            } else if (currentDate.after(buffDate)) {
                                currentDate = buffDate;
                            }
                            String startTime1;
                            if (A900Utlis.is24HourClock()) {
                                startTime1 = mSimpleDateFormat1.format(currentDate);
                            } else {
                                startTime1 = mSimpleDateFormat2.format(currentDate) + A900Utlis.getAmOrPm(currentDate);
                            }
                            Date currentDate1 = new Date();
                            // Only the day of month is compared. A match with today takes one
                            // string, a match with the date 24 hours from now takes another, and
                            // anything else uses the weekday name.
                            if (currentDate1.getDate() == currentDate.getDate()) {
                                startTime = getString(R.string.lib_lds_sweeper_t6_a_17_19) + " " + startTime1;
                                // Points buffDate at a new Date so the next timer's setHours and
                                // setMinutes do not change the object currentDate may still hold.
                                buffDate = currentDate1;
                            } else if (new Date(currentDate1.getTime() + 24 * 60 * 60 * 1000).getDate() == currentDate.getDate()) {
                                startTime = getString(R.string.lib_lds_sweeper_t6_a_17_18) + " " + startTime1;
                                buffDate = currentDate1;
                            } else {
                                // Indexed by currentDate.getDay(), so the array must stay in
                                // Sunday-to-Saturday order, seven entries.
                                int[] strIds = new int[]{R.string.lib_lds_sweeper_t6_a_07_21, R.string.lib_lds_sweeper_t6_a_07_22, R.string.lib_lds_sweeper_t6_a_07_23, R.string.lib_lds_sweeper_t6_a_07_24, R.string.lib_lds_sweeper_t6_a_07_25, R.string.lib_lds_sweeper_t6_a_07_26, R.string.lib_lds_sweeper_t6_a_07_27};
                                startTime = getString(strIds[currentDate.getDay()]) + " " + startTime1;
                                buffDate = currentDate1;
                            }
                        }
                        // The label stays empty when no timer entry is effective, and the timer
                        // label is then hidden.
                        if (TextUtils.isEmpty(startTime)) {
                            mTv_timer.setVisibility(View.GONE);
                        } else {
                            mTv_timer.setVisibility(View.VISIBLE);
                            mTv_timer.setText(startTime);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case "101":
                    hideLoadingView();
                    // Parsing through Double accepts both "2" and "2.0". This report also ends the
                    // overlay started by the deep-cleaning switch.
                    mDeep_cleaning_switch_button.setChecked(Double.valueOf(entry.getValue().toString()).intValue() == 2);
                    break;
                case "158":
                    // The value is cast to boolean. It picks one of two icons and shows or hides
                    // the voice label.
                    boolean isOpen = (boolean) entry.getValue();
                    mIv_voice.setImageResource(isOpen ? R.drawable.lib_lds_sweeper_00192 : R.drawable.lib_lds_sweeper_00090);
                    mTv_voice.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                    break;
            }
        }

        setDustState(T8Util.isSupportDust(mRobotInfo));

        // The tip depends on ConsumablesUtil.check over the full merged state, not just this
        // report.
        mView_consumables_tip.setVisibility(ConsumablesUtil.check(mRobotInfo) ? View.VISIBLE : View.GONE);
    }

    private void setDustState(boolean isSupportDust) {
    }

    protected boolean isHideDust() {
        return true;
    }

    private void checkVoiceUpdate() {
        // An empty or missing list leaves the tip exactly as initData set it.
        if (mResult == null || mResult.isEmpty()) {
            return;
        }
        mVoice_update_tip.setVisibility(View.GONE);
        // The cache key is built from CheckDevice.TAG, not the device id. The first non-empty
        // result is stored as is and raises no tip.
        String localCache = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
        if (TextUtils.isEmpty(localCache)) {
            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(mResult));
        } else {
            List<VoicePackageBean> decodes = new Gson().fromJson(localCache, new TypeToken<List<VoicePackageBean>>() {
            }.getType());
            // Packages are matched by package id. A package the cache marks as downloaded is
            // flagged for update when its version is higher, or when the cached description is
            // non-empty and differs. For example, cached version 3 against fetched version 4 sets
            // the flag and shows the tip.
            for (VoicePackageBean voicePackageBean : mResult) {
                boolean isExit = false;
                for (VoicePackageBean decode : decodes) {
                    if (TextUtils.equals(voicePackageBean.getPackageId(), decode.getPackageId())) {
                        isExit = true;
                        if (decode.isDownLoad()) {
                            if (voicePackageBean.getVersion() > decode.getVersion()) {
                                voicePackageBean.setUpdate(true);
                                mVoice_update_tip.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(decode.getDesc())) {
                                if (!TextUtils.equals(voicePackageBean.getDesc(), decode.getDesc())) {
                                    voicePackageBean.setUpdate(true);
                                    mVoice_update_tip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    }
                }
                // Ids not yet cached are appended, so later runs compare them too.
                if (!isExit) {
                    decodes.add(voicePackageBean);
                }
            }
            // The cached list is written back. Matched entries are kept with their old version and
            // description, so a flagged package keeps comparing as newer on each fetch.
            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(decodes));
        }
    }

    /**
     * 递归整改整个控件树的透明度
     *
     * @param view       视图
     * @param alpha      透明度
     */
    protected void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        // Recurses into children and sets alpha only on views that are not ViewGroups, so
        // containers keep their own alpha. An empty ViewGroup changes nothing.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewAlpha(viewGroup.getChildAt(i), alpha);
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void skip(Context context) {
        // Starts whichever activity class ActivityReplaceManager returns for this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8SettingActivity.class));
        context.startActivity(intent);
    }

    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public void showLoadingView() {
        // The overlay is posted through CommRawReceive with the base class's handler only while
        // resumed. While paused, both calls do nothing.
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
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_map_manager) {//地图管理
            T8MultiMapManagerActivity.skip(this);
        } else if (id == R.id.rl_clean_record) {//清扫记录
            T8CleanRecordActivity.skip(this);
        } else if (id == R.id.rl_area_unit) {//面积和电量单位
            T8AreaUnitActivity.Instance.skip(this);
        } else if (id == R.id.ll_appointment) {//定时清扫
            T8TimerClearActivity.skip(this);
        } else if (id == R.id.ll_location) {//定位寻物
            // Data point 11 is published with a result callback. Both outcomes end the overlay,
            // and a failure also shows a toast.
            Map<String, Object> dps = new HashMap<>();
            dps.put("11", true);
            showLoadingView();
            mPresenter.publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    hideLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_00_01);
                }

                @Override
                public void onSuccess() {
                    hideLoadingView();
                }
            });
        } else if (id == R.id.rl_dust) {//吸尘
            T8SettingDustActivity.skip(this);
        } else if (id == R.id.rl_base_station_info) {
            T8SettingDustInfoActivity.skip(this);
        } else if (id == R.id.rl_carpet) {//地毯模式
            T8CarpetActivity.skip(this);
        } else if (id == R.id.rl_control) {
            T8ControlModeActivity.skip(this);
        } else if (id == R.id.rl_dnd) {
            T8SettingDndActivity.skip(this);
        } else if (id == R.id.rl_voice) {//语音包
            T8SettingVoiceActivity.skip(this);
        } else if (id == R.id.rl_consumables) {
            T8ConsumablesAndMaintenanceActivity.skip(this);
        } else if (id == R.id.rg_sweeper_setting) {//通用设置
            // Passes the device's admin, share, home, country, id and name values from
            // CheckDevice, with a device type of 3, to the shared settings screen.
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
