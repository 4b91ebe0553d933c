/*
 * Runs a sweeper robot's settings screen. initView wires the rows and switches. initData loads the
 * device, starts data-point monitoring and fetches the voice file list. onDpUpdate then keeps the
 * screen in step with the robot. Each switch toggle publishes a one-key JSON map through the
 * presenter and starts a loading indicator, which the matching data-point echo stops again. Every
 * received point is merged into mRobotInfo, which later updates and the click handlers read.
 * Starting and stopping the loading indicator only happens between onResume and onPause, as
 * tracked by mIsResume.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7SettingModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingPresenter;
import com.ps.lib_lds_sweeper.t7.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7SettingView;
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
 * Serves as the presenter's view and as the click listener for every row registered in initView.
 * Switch toggles go through their own listeners instead.
 */
public class T7SettingActivity extends BaseMvpActivity<T7SettingModel, T7SettingView, T7SettingPresenter> implements T7SettingView, View.OnClickListener {

    /**
     * Holds every data point received so far, keyed by its string id. onDpUpdate merges into it,
     * and the helper methods and click handlers read from it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * Used for the next-timer label. HH gives hours 0 to 23, while hh gives 1 to 12, so a suffix
     * from A900Utlis.getAmOrPm is appended in that case.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private TextView mTv_dnd_time;
    private TextView mTv_timer;
    private ImageView mIv_voice;
    private View mTv_voice;
    private View mRl_dust;
    private SkinSwitchButton mHour_switch_button;
    private View mLine_dust;
    /**
     * Voice packages from the latest successful file-list fetch, limited to entries with a
     * non-empty name and description. Stays null until that fetch succeeds.
     */
    private ArrayList<VoicePackageBean> mResult;
    private View mVoice_update_tip;
    private SkinSwitchButton mLed_switch_button;
    private View mView_consumables_tip;
    private SkinSwitchButton mWater_box_switch_button;
    private View mRl_water_box;
    private View mRl_rag_rotate;
    private SkinSwitchButton mRag_switch_button;

    private SkinSwitchButton mCarpet_switch_button;

    @Override
    public T7SettingPresenter initPresenter() {
        return new T7SettingPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // Tapping the title bar's left title closes the screen.
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        mVoice_update_tip = findViewById(R.id.voice_update_tip);

        mLed_switch_button = findViewById(R.id.led_switch_button);
        // Publishes key 130 with the new state and starts loading. The echoed key 130 in
        // onDpUpdate stops loading and sets the switch. The guard returns early when the reported
        // state equals the view's current state.
        mLed_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            map.put("130", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));

        });


        // The tip and label views start hidden, and onDpUpdate and the voice check reveal them
        // once data arrives.
        mView_consumables_tip = findViewById(R.id.view_consumables_tip);
        mView_consumables_tip.setVisibility(View.GONE);
        mTv_dnd_time = findViewById(R.id.tv_dnd_time);
        mTv_dnd_time.setVisibility(View.GONE);
        mTv_timer = findViewById(R.id.tv_timer);
        mTv_timer.setVisibility(View.GONE);
        mIv_voice = findViewById(R.id.iv_voice);
        mTv_voice = findViewById(R.id.tv_voice);
        mTv_voice.setVisibility(View.GONE);
        // The hour switch may be absent from the layout, hence the null check. Its listener is
        // attached only in initData, so this initial setChecked writes nothing to preferences.
        mHour_switch_button = findViewById(R.id.hour_switch_button);
        if (mHour_switch_button != null) {
            mHour_switch_button.setChecked(A900Utlis.is24HourClock());
        }

        mRl_dust = findViewById(R.id.rl_dust);
        mLine_dust = findViewById(R.id.line_dust);

        // This row may be absent from the layout. When present it opens the shared settings screen
        // through onClick.
        View rg_sweeper_setting = findViewById(R.id.rg_sweeper_setting);
        if (rg_sweeper_setting != null) {
            rg_sweeper_setting.setOnClickListener(this);
        }

        mRl_water_box = findViewById(R.id.rl_water_box);
        mRl_rag_rotate = findViewById(R.id.rl_rag_rotate);
        mRl_water_box.setVisibility(View.GONE);
        mRl_rag_rotate.setVisibility(View.GONE);
        mWater_box_switch_button = findViewById(R.id.water_box_switch_button);
        mRag_switch_button = findViewById(R.id.rag_switch_button);

        // Shared by the water-box and rag switches, so both publish key 138. Only the row matching
        // the tank type reported under key 133 is made visible.
        SwitchButton.OnCheckedChangeListener onCheckedChangeListener = (view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            map.put("138", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));
        };
        mWater_box_switch_button.setOnCheckedChangeListener(onCheckedChangeListener);
        mRag_switch_button.setOnCheckedChangeListener(onCheckedChangeListener);

        // Each row below is routed by onClick, which picks its target by view id.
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
        // The IMU row and the carpet switch may be missing from the layout, so both are
        // null-checked before use.
        View rl_imu = findViewById(R.id.rl_imu);
        if (rl_imu != null) {
            rl_imu.setOnClickListener(this);
        }
        mCarpet_switch_button = findViewById(R.id.carpet_switch_button);
        if (mCarpet_switch_button != null) {
            mCarpet_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) {
                    return;
                }
                showLoadingView();
                Map<String, Object> code = new HashMap<>(1);
                code.put("45", isChecked);
                mPresenter.publishDps(JSON.toJSONString(code));
            });
        }

    }


    @Override
    public void initData() {
        // Sets up the device first, then starts monitoring, then requests the voice file list.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                // Rebuilt from scratch on every success, and the tip is hidden first so
                // checkVoiceUpdate decides anew whether to show it. A failed fetch leaves both
                // untouched.
                mResult = new ArrayList<>();
                mVoice_update_tip.setVisibility(View.GONE);
                if (result != null) {
                    for (SweeperFileListInfoBean sweeperFileListInfoBean : result) {
                        if (sweeperFileListInfoBean != null && !TextUtils.isEmpty(sweeperFileListInfoBean.getName()) && !TextUtils.isEmpty(sweeperFileListInfoBean.getDesc())) {
                            mResult.add(new VoicePackageBean(sweeperFileListInfoBean));
                        }
                    }
                }
                checkVoiceUpdate();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        if (mHour_switch_button != null) {
            // Attached here rather than in initView so the initial state set there is not
            // persisted. Stores the choice per device under DEVICE_ID plus "_hour_clock".
            mHour_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                view.setChecked(isChecked);
                SPUtils.getInstance().put(CheckDevice.DEVICE_ID + "_hour_clock", isChecked);
            });
        }
    }

    /**
     * True between onResume and onPause. It gates the loading indicator so it is neither started
     * nor stopped while the screen is not in front.
     */
    private boolean mIsResume;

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
     * A missing key 25 counts as false. A present value is cast to Boolean, so it must be one.
     */
    protected boolean dndIsEffectiveness() {
        return mRobotInfo.containsKey("25") ? (Boolean) mRobotInfo.get("25") : false;
    }

    /**
     * Returns the raw key 33 text, or an empty string before that key has arrived.
     */
    protected String getDndTime() {
        return mRobotInfo.containsKey("33") ? mRobotInfo.get("33").toString() : "";
    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Merging before the switch lets cross-key checks, such as the 25/33 pair or
        // T7Util.isSupportMute, see values from this same batch whatever order its entries come
        // in.
        mRobotInfo.putAll(dps);
        for (Map.Entry<String, Object> data : dps.entrySet()) {
            switch (data.getKey()) {
                // Either key re-evaluates both. The range label appears only while key 25 is true,
                // and shows DndBean's parsed start and end times joined by a dash.
                case "25":
                case "33":
                    if (dndIsEffectiveness()) {
                        DndBean dndBean = DndBean.parseData(getDndTime());
                        mTv_dnd_time.setVisibility(View.VISIBLE);
                        mTv_dnd_time.setText(dndBean.getStartTime() + "-" + dndBean.getEndTime());
                    } else {
                        mTv_dnd_time.setVisibility(View.GONE);
                    }
                    break;

                case "32":
                    // Any failure while decoding or parsing the timer payload is swallowed, and
                    // the timer label keeps its previous state.
                    try {
                        byte[] b = ByteUtil.cast2Byte(data.getValue().toString());
                        SetTimerCleanBean setTimerCleanBean = SetTimerCleanBean.parseData(b);
                        // Maps each weekday bit of a timer's mask to a Date.getDay value, where 0
                        // is Sunday: bit 1 gives 1, bit 2 gives 2, and so on up to bit 64, which
                        // gives 0. For a mask of 5 (1 plus 4), the chosen days are 1 and 3.
                        Map<Integer, Integer> integerIntegerMap = new HashMap<>();
                        integerIntegerMap.put(1, 1);
                        integerIntegerMap.put(2, 2);
                        integerIntegerMap.put(4, 3);
                        integerIntegerMap.put(8, 4);
                        integerIntegerMap.put(16, 5);
                        integerIntegerMap.put(32, 6);
                        integerIntegerMap.put(64, 0);
                        // data2 holds the earliest run found so far and s holds its label. d
                        // starts at the current time with seconds cleared before the hour and
                        // minute are set.
                        Date data2 = null;
                        String s = "";
                        Date now = new Date();
                        Date d = new Date();
                        d.setSeconds(0);
                        for (TimerCleanBean timerCleanBean : setTimerCleanBean.getTimerClearData()) {
                            if (timerCleanBean.isEffectiveness()) {
                                String[] split = timerCleanBean.getStartTime().split(":");
                                d.setHours(Integer.parseInt(split[0]));
                                d.setMinutes(Integer.parseInt(split[1]));
                                // A week mask of 0 is a one-off run. It stays today if its time is
                                // still ahead, otherwise it moves 24 hours on. For example, at
                                // 10:00 a 08:00 timer becomes tomorrow at 08:00.
                                if (timerCleanBean.getWeek() == 0) {
                                    if (!d.after(now)) {
                                        d.setTime(d.getTime() + 24 * 60 * 60 * 1000);
                                    }
                                } else {
                                    List<Integer> weekList = new ArrayList<>();
                                    for (Map.Entry<Integer, Integer> entry : integerIntegerMap.entrySet()) {
                                        if ((timerCleanBean.getWeek() & entry.getKey()) == entry.getKey()) {
                                            weekList.add(entry.getValue());
                                        }
                                    }
                                    // Walks at most seven days forward. A matching weekday on a
                                    // later date is taken at once, while a match on today's date
                                    // is taken only if its time is still ahead. Example: with days
                                    // 1 and 3, on day 3 at 10:00 a 08:00 timer skips today and
                                    // lands on day 1 of the next week.
                                    for (int i = 1; i <= 7; i++) {
                                        if (weekList.contains(d.getDay())) {
                                            if (d.getDate() == now.getDate()) {
                                                if (d.after(now)) {
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        d.setTime(d.getTime() + 24 * 60 * 60 * 1000);
                                    }
                                }
                                // Keeps the earlier of this run and the best so far. After the
                                // loop, s therefore describes the soonest upcoming run across all
                                // enabled timers.
                                if (data2 != null && !data2.after(d)) {
                                    d = data2;
                                }
                                String time;
                                if (A900Utlis.is24HourClock()) {
                                    time = mSimpleDateFormat1.format(d);
                                } else {
                                    time = mSimpleDateFormat2.format(d) + A900Utlis.getAmOrPm(d);
                                }
                                // Uses the 17_19 string when the run falls on today's date, and
                                // 17_18 when it falls on tomorrow's date. Otherwise it uses a
                                // weekday string indexed by getDay, starting from Sunday at 0.
                                // Only the day of month is compared.
                                Date day = new Date();
                                if (day.getDate() == d.getDate()) {
                                    s = getString(R.string.lib_lds_sweeper_t6_a_17_19) + " " + time;
                                } else if (new Date(day.getTime() + 24 * 60 * 60 * 1000).getDate() == d.getDate()) {
                                    s = getString(R.string.lib_lds_sweeper_t6_a_17_18) + " " + time;
                                } else {
                                    int[] strings = {R.string.lib_lds_sweeper_t6_a_07_21, R.string.lib_lds_sweeper_t6_a_07_22, R.string.lib_lds_sweeper_t6_a_07_23, R.string.lib_lds_sweeper_t6_a_07_24, R.string.lib_lds_sweeper_t6_a_07_25, R.string.lib_lds_sweeper_t6_a_07_26, R.string.lib_lds_sweeper_t6_a_07_27};
                                    s = getString(strings[d.getDay()]) + " " + time;
                                }
                                // d is then replaced by a fresh current Date, whose hour and
                                // minute the next enabled timer overwrites.
                                data2 = d;
                                d = day;
                            }
                        }
                        // When no timer is enabled, s stays empty and the label is hidden.
                        if (TextUtils.isEmpty(s)) {
                            mTv_timer.setVisibility(View.GONE);
                        } else {
                            mTv_timer.setVisibility(View.VISIBLE);
                            mTv_timer.setText(s);
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                // Loading stops on every key 26 update. Its number is parsed through Double so
                // that values like 1.0 also work. It drives the voice icon only when
                // T7Util.isSupportMute is false. A value of 0 shows the 00192 icon and the
                // tv_voice text.
                case "26":
                    hideLoadingView();
                    int mute = Double.valueOf(data.getValue().toString()).intValue();
                    if (!T7Util.isSupportMute(mRobotInfo)) {
                        boolean isMute = mute == 0;
                        mIv_voice.setImageResource(isMute ? R.drawable.lib_lds_sweeper_00192 : R.drawable.lib_lds_sweeper_00090);
                        mTv_voice.setVisibility(isMute ? View.VISIBLE : View.GONE);
                    }
                    break;
                // Boolean counterpart of key 26, applied only when T7Util.isSupportMute is true. A
                // true value shows the 00192 icon and the tv_voice text.
                case "131":
                    if (T7Util.isSupportMute(mRobotInfo)) {
                        hideLoadingView();
                        boolean isMute = (boolean) data.getValue();
                        mIv_voice.setImageResource(isMute ? R.drawable.lib_lds_sweeper_00192 : R.drawable.lib_lds_sweeper_00090);
                        mTv_voice.setVisibility(isMute ? View.VISIBLE : View.GONE);
                    }
                    break;
                // The dust row and its divider hide only when the value is exactly charging_base.
                // Any other value shows them.
                case "132":
                    boolean isHideDust = TextUtils.equals(data.getValue().toString(), "charging_base");
                    mLine_dust.setVisibility(isHideDust ? View.GONE : View.VISIBLE);
                    mRl_dust.setVisibility(isHideDust ? View.GONE : View.VISIBLE);
                    break;
                // vibrate_tank shows only the water-box row and rotate_tank shows only the rag
                // row. Any other value hides both.
                case "133":
                    String electronicTank = data.getValue().toString();
                    switch (electronicTank) {
                        case "vibrate_tank":
                            mRl_water_box.setVisibility(View.VISIBLE);
                            mRl_rag_rotate.setVisibility(View.GONE);
                            break;
                        case "rotate_tank":
                            mRl_water_box.setVisibility(View.GONE);
                            mRl_rag_rotate.setVisibility(View.VISIBLE);
                            break;
                        default:
                            mRl_water_box.setVisibility(View.GONE);
                            mRl_rag_rotate.setVisibility(View.GONE);
                            break;
                    }
                    break;
                // One value sets both switches, matching the shared listener that publishes key
                // 138 from either one.
                case "138":
                    hideLoadingView();
                    boolean isWaterBox = (boolean) data.getValue();
                    mWater_box_switch_button.setChecked(isWaterBox);
                    mRag_switch_button.setChecked(isWaterBox);
                    break;
                // Stops loading on the echo even when the carpet switch is absent from the layout.
                case "45":
                    hideLoadingView();
                    if (mCarpet_switch_button != null) {
                        boolean isCarpet = (boolean) data.getValue();
                        mCarpet_switch_button.setChecked(isCarpet);
                    }
                    break;
                case "130":
                    // Echo of the LED switch's publish: stops loading and sets the switch to the
                    // reported state.
                    hideLoadingView();
                    boolean led = (boolean) data.getValue();
                    mLed_switch_button.setChecked(led);
                    break;
            }
        }
        setDustState(T7Util.isSupportDust(mRobotInfo));
        // Runs after every batch, whatever keys it held, so the consumables tip follows the merged
        // state as judged by ConsumablesUtil.check.
        mView_consumables_tip.setVisibility(ConsumablesUtil.check(mRobotInfo) ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares the fetched packages with the list saved under "voice_package_" plus
     * CheckDevice.TAG, and on the first run simply saves the fetched list. Later runs flag a
     * fetched package as updated, and show the tip, when a saved entry with the same package id is
     * downloaded and either has a lower version or a non-empty, differing description. Unmatched
     * packages are appended, matched saved entries stay as they were, and the merged list is
     * written back.
     */
    private void checkVoiceUpdate() {
        if (mResult != null && !mResult.isEmpty()) {
            mVoice_update_tip.setVisibility(View.GONE);
            String str = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
            if (TextUtils.isEmpty(str)) {
                SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(mResult));
            } else {
                List<VoicePackageBean> voiceList = new Gson().fromJson(str, new TypeToken<List<VoicePackageBean>>() {
                }.getType());
                for (VoicePackageBean bean : mResult) {
                    boolean isExist = false;
                    for (VoicePackageBean b : voiceList) {
                        if (TextUtils.equals(bean.getPackageId(), b.getPackageId())) {
                            isExist = true;
                            if (b.isDownLoad()) {
                                if (bean.getVersion() > b.getVersion()) {
                                    bean.setUpdate(true);
                                    mVoice_update_tip.setVisibility(View.VISIBLE);
                                } else if (!TextUtils.isEmpty(b.getDesc())) {
                                    if (!TextUtils.equals(bean.getDesc(), b.getDesc())) {
                                        bean.setUpdate(true);
                                        mVoice_update_tip.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        }
                    }
                    if (!isExist) {
                        voiceList.add(bean);
                    }
                }
                SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(voiceList));
            }
        }
    }

    /**
     * 设置View透明度
     */
    protected void setViewAlpha(View v, float value) {
        if (v == null) {
            return;
        }
        // Only leaf views receive the alpha. Groups are walked recursively but their own alpha is
        // never changed.
        if (v instanceof ViewGroup) {
            ViewGroup v1 = (ViewGroup) v;
            for (int i = 0; i < v1.getChildCount(); i++) {
                View v2 = v1.getChildAt(i);
                setViewAlpha(v2, value);
            }
        } else {
            v.setAlpha(value);
        }
    }

    public static void skip(Context context) {
        // ActivityReplaceManager.get chooses the class that is started, so a different activity
        // may open in place of this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7SettingActivity.class));
        context.startActivity(intent);
    }

    protected boolean isHideDust() {
        return true;
    }

    private void setDustState(boolean isSupportDust) {

    }

    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public void showLoadingView() {
        // Passes this activity and the inherited mHandler to CommRawReceive only while resumed.
        // hideLoadingView mirrors this, so neither runs while the screen is paused.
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
        // Rapid repeat taps are dropped before any routing.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.ll_map_manager) {
            T7MultiMapManagerActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_clean_record) {
            T7CleanRecordActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_area_unit) {
            T7AreaUnitActivity.Instance.skip(T7SettingActivity.this);
        } else if (vid == R.id.ll_appointment) {
            T7TimerClearActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.ll_location) {
            // Publishes key 11 as true without leaving the screen. Loading is stopped on either
            // result, and a failure shows a toast.
            Map<String, Object> dps = new HashMap<>();
            dps.put("11", true);
            showLoadingView();
            mPresenter.publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    hideLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_00_01);
                }

                @Override
                public void onSuccess() {
                    hideLoadingView();
                }
            });
        } else if (vid == R.id.rl_dust) {
            T7SettingDustActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_carpet) {
            T7CarpetActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_control) {
            // Opens control mode directly when T7Util.isSupportCurpointing passes. Otherwise,
            // while T7Util.isCleaning is true, a dialog asks first. Confirming publishes key 1 as
            // false and opens control mode only after that publish succeeds, and a failure just
            // stops loading. Cancel does nothing.
            if (T7Util.isSupportCurpointing(mRobotInfo)) {
                T7ControlModeActivity.skip(T7SettingActivity.this);
            } else if (T7Util.isCleaning(mRobotInfo)) {
                DialogUtil.showDialogStyle3(this, true, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        Map<String, Object> dps = new HashMap<>();
                        dps.put("1", false);
                        showLoadingView();
                        mPresenter.publishDps(dps, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                hideLoadingView();
                            }

                            @Override
                            public void onSuccess() {
                                hideLoadingView();
                                T7ControlModeActivity.skip(T7SettingActivity.this);
                            }
                        });

                    }

                    @Override
                    public void cancel() {

                    }
                }, getString(R.string.lib_lds_sweeper_t7_a_01_26), getString(R.string.lib_lds_sweeper_t7_a_11_02), getString(R.string.lib_lds_sweeper_t7_a_01_32), getString(R.string.lib_lds_sweeper_t7_a_01_33));
            } else {
                T7ControlModeActivity.skip(T7SettingActivity.this);
            }
        } else if (vid == R.id.rl_dnd) {
            T7SettingDndActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_voice) {
            T7SettingVoiceActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rl_consumables) {
            T7ConsumablesAndMaintenanceActivity.skip(T7SettingActivity.this);
        } else if (vid == R.id.rg_sweeper_setting) {
            // Copies the device's identity and role from CheckDevice's static fields into the bean
            // for the shared settings screen, with the device type fixed at 3.
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(CheckDevice.IS_ADMIN);
            bean.setShare(CheckDevice.IS_SHARE);
            bean.setHomeId(CheckDevice.HOME_ID);
            bean.setCountryCode(CheckDevice.COUNTRY_CODE);
            bean.setDeviceId(CheckDevice.DEVICE_ID);
            bean.setDeviceName(CheckDevice.DEVICE_NAME);
            bean.setDeviceType(3);
            CommonSettingActivity.skip(T7SettingActivity.this, bean);
        }
    }
}
