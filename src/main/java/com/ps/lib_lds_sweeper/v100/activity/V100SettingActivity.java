/*
 * Shows and edits robot settings for the device in CheckDevice.DEVICE_ID. Changes go out through
 * the presenter as JSON maps of numbered keys, and the screen is redrawn from the key updates that
 * come back through onDpUpdate. Every update is merged into mRobotInfo, so later checks such as
 * the dust row, the consumables tip and the IMU gate read the last value seen for each key, not
 * only the newest batch. Voice package state joins three sources: the file list fetched in
 * initData, the device replies carried under key 127, and a JSON list saved in SharedPreferences,
 * which checkVoiceUpdate compares to show the update tip. Schedule entries from 21002 data fill
 * the next-timer and do-not-disturb labels.
 */
package com.ps.lib_lds_sweeper.v100.activity;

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
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.v100.model.V100SettingModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingPresenter;
import com.ps.lib_lds_sweeper.v100.util.ConsumablesUtil;
import com.ps.lib_lds_sweeper.v100.view.V100SettingView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

/**
 * Acts as the view for V100SettingPresenter and as the single click listener for every navigation
 * row; subclasses can override isHideDust and showInfraredTip.
 */
public class V100SettingActivity extends BaseMvpActivity<V100SettingModel, V100SettingView, V100SettingPresenter> implements V100SettingView, View.OnClickListener {
    /**
     * Every key/value pair received in onDpUpdate, kept across calls; a later batch overwrites
     * earlier values for the same key.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private SkinSwitchButton mLed_switch_button;
    private TextView mTv_dnd_time;
    private TextView mTv_timer;
    private View mRl_dust;
    private View mLine_dust;
    private View mView_consumables_tip;
    private SkinSwitchButton mWater_box_switch_button;
    private View mRl_rag_rotate;
    private SkinSwitchButton mRag_switch_button;
    private View mRl_water_box;
    private SkinSwitchButton mHour_switch_button;
    private View mVoice_update_tip;
    /**
     * Voice packages from the last successful file-list fetch whose name and description are both
     * non-empty; null until that fetch succeeds, and the key 127 handlers and checkVoiceUpdate do
     * nothing while it is null or empty.
     */
    private ArrayList<VoicePackageBean> mResult;
    /**
     * True between onResume and onPause; it gates the loading view so it is only started or ended
     * while the screen is in front.
     */
    private boolean mIsResume;
    private SkinSwitchButton mInfrared_switch_button;
    /**
     * Set only when the user turns the infrared switch off, so the tip shows once after the device
     * confirms off, not on every off value reported.
     */
    private boolean mIsShowInfraredTip = false;
    private ImageView mIv_voice;
    private View mTv_voice;

    /**
     * 24-hour pattern used when A900Utlis.is24HourClock() is true.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("HH:mm");

    /**
     * 12-hour pattern; its output is always followed by A900Utlis.getAmOrPm, because the pattern
     * itself carries no AM/PM marker.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");

    @Override
    public V100SettingPresenter initPresenter() {
        return new V100SettingPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0 in place of a toolbar layout id; the back action is wired on the title_bar
        // view in initView instead.
        return 0;
    }

    @Override
    public void initView() {
        ((Titlebar) findViewById(R.id.title_bar)).setLeftTitleClickListener(v -> finish());
        mVoice_update_tip = findViewById(R.id.voice_update_tip);
        mLed_switch_button = findViewById(R.id.led_switch_button);
        // Publishes key 148 with the new boolean and starts the loading view, which is ended when
        // an update for 148 reaches onDpUpdate.
        mLed_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            // Skips publishing when the value passed in equals what the view already reports.
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            map.put("148", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));
        });

        //  耗材更换tip
        mView_consumables_tip = findViewById(R.id.view_consumables_tip);
        // Stays hidden until onDpUpdate gets a true result from ConsumablesUtil.check.
        mView_consumables_tip.setVisibility(View.GONE);
        //  免打扰
        mTv_dnd_time = findViewById(R.id.tv_dnd_time);
        // Stays hidden until onRAW21002 finds an inactive, unlocked schedule entry.
        mTv_dnd_time.setVisibility(View.GONE);

        //  计时预约
        mTv_timer = findViewById(R.id.tv_timer);
        // Stays hidden until onRAW21002 computes a next run time for an active timer.
        mTv_timer.setVisibility(View.GONE);


        //  语音 设置
        mIv_voice = findViewById(R.id.iv_voice);
        mTv_voice = findViewById(R.id.tv_voice);
        // Shown only while key 158 is true.
        mTv_voice.setVisibility(View.GONE);

        mInfrared_switch_button = findViewById(R.id.infrared_switch_button);
        // The infrared, hour, IMU, remote-control and sweeper-setting views are looked up with
        // null checks, so layouts without them still load.
        if (mInfrared_switch_button != null) {
            mInfrared_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) {
                    return;
                }
                if (!isChecked) {
                    // Remembers that this off state came from the user, so onDpUpdate shows the
                    // infrared tip once the device reports false.
                    mIsShowInfraredTip = true;
                }
                showLoadingView();
                Map<String, Object> map = new HashMap<>();
                map.put("159", isChecked);
                mPresenter.publishDps(JSON.toJSONString(map));
            });
        }

        mHour_switch_button = findViewById(R.id.hour_switch_button);
        if (mHour_switch_button != null) {
            mHour_switch_button.setChecked(A900Utlis.is24HourClock());
        }


        mRl_dust = findViewById(R.id.rl_dust);
        mLine_dust = findViewById(R.id.line_dust);

        View rgSweeperSetting = findViewById(R.id.rg_sweeper_setting);
        if (rgSweeperSetting != null) {
            rgSweeperSetting.setOnClickListener(this);
        }

        mRl_water_box = findViewById(R.id.rl_water_box);
        mRl_rag_rotate = findViewById(R.id.rl_rag_rotate);
        mRl_water_box.setVisibility(View.GONE);
        mRl_rag_rotate.setVisibility(View.GONE);

        mWater_box_switch_button = findViewById(R.id.water_box_switch_button);
        mRag_switch_button = findViewById(R.id.rag_switch_button);

        // One listener is shared by the water box and rag switches, so both publish key 155 as the
        // string on or off rather than a boolean; onDpUpdate likewise sets both switches from that
        // one key.
        SwitchButton.OnCheckedChangeListener onCheckedChangeListener = (view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            map.put("155", isChecked ? "on" : "off");
            mPresenter.publishDps(JSON.toJSONString(map));
        };

        mWater_box_switch_button.setOnCheckedChangeListener(onCheckedChangeListener);
        mRag_switch_button.setOnCheckedChangeListener(onCheckedChangeListener);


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

        View imuView = findViewById(R.id.rl_imu);
        if (imuView != null) {
            imuView.setOnClickListener(this);
            // Visibility comes from the presenter, and the divider copies it so no stray separator
            // remains when the row is hidden.
            imuView.setVisibility(mPresenter.isOpenImu() ? View.VISIBLE : View.GONE);

            View imuViewTemp = findViewById(R.id.line_imu);
            if (imuViewTemp != null) {
                imuViewTemp.setVisibility(imuView.getVisibility());
            }
        }

        View remoteControlView = findViewById(R.id.rl_remoteControl);
        if (remoteControlView != null) {
            remoteControlView.setVisibility(mPresenter.isOpenRemoteControl() ? View.VISIBLE : View.GONE);

            View remoteControlViewTemp = findViewById(R.id.view_remoteControl);
            if (remoteControlViewTemp != null) {
                remoteControlViewTemp.setVisibility(remoteControlView.getVisibility());
            }
        }

    }

    @Override
    public void initData() {
        // Binds the presenter to the current device before any publish or fetch below.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        // Sends 21002 with false; onRAW21001 repeats this same call, and the resulting data is
        // handled in onRAW21002.
        mPresenter.publishDps(21002, false);

        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                // Rebuilt on each success so entries from an earlier fetch never linger; null
                // items and items with a blank name or description are dropped.
                mResult = new ArrayList<>();

                mVoice_update_tip.setVisibility(View.GONE);
                if (result != null) {
                    for (SweeperFileListInfoBean bean : result) {
                        if (bean == null) {
                            continue;
                        }

                        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getDesc())) {
                            continue;
                        }

                        mResult.add(new VoicePackageBean(bean));
                    }
                }

                // The device is queried only when at least one usable package exists, because the
                // key 127 handler ignores replies while mResult is empty; the query command
                // carries empty id, downUrl and md5sum fields.
                if (mResult.size() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cmd", "getVoicePackageInfo");
                    map.put("id", "");
                    map.put("downUrl", "");
                    map.put("md5sum", "");
                    mPresenter.publishDps(21027, map);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });

        if (mHour_switch_button != null) {
            // Stores the 12/24-hour choice under the per-device key DEVICE_ID plus _hour_clock;
            // nothing is published to the device.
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
    public void intDevice(DeviceBean deviceBean) {
        // Map-data monitoring starts only after the presenter reports the device, not directly in
        // initData.
        mPresenter.startMonitorMapData();
    }


    /**
     * Compares mResult with the list saved under voice_package_ plus CheckDevice.TAG to set update
     * flags and the tip. On the first run nothing is saved, so mResult is stored as-is and the tip
     * stays hidden. Otherwise each fetched package is matched by package id; if the saved copy is
     * downloaded and the fetched version is higher, e.g. saved 2 and fetched 3, or the saved
     * non-empty desc differs from the fetched one, the tip is shown. Unmatched fetched packages
     * are appended before the list is saved back.
     */
    private void checkVoiceUpdate() {
        if (mResult == null || mResult.isEmpty()) {
            return;
        }

        // Reset first so the tip reflects only this comparison.
        mVoice_update_tip.setVisibility(View.GONE);

        String json = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);

        if (TextUtils.isEmpty(json)) {
            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(mResult));
        } else {
            List<VoicePackageBean> voicePackageBeans = new Gson().fromJson(json, new TypeToken<List<VoicePackageBean>>() {
            }.getType());

            for (VoicePackageBean voicePackageListBean : mResult) {
                boolean isAdd = false;
                for (VoicePackageBean bean : voicePackageBeans) {
                    if (TextUtils.equals(voicePackageListBean.getPackageId(), bean.getPackageId())) {
                        isAdd = true;

                        // Only packages already marked downloaded can count as outdated;
                        // undownloaded ones never raise the tip.
                        if (bean.isDownLoad()) {
                            if (voicePackageListBean.getVersion() > bean.getVersion()) {
                                // The flag is set on the mResult entry, while the list written
                                // back below holds the saved copy for matched ids.
                                voicePackageListBean.setUpdate(true);
                                mVoice_update_tip.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getDesc()) && !TextUtils.equals(voicePackageListBean.getDesc(), bean.getDesc())) {
                                voicePackageListBean.setUpdate(true);
                                mVoice_update_tip.setVisibility(View.VISIBLE);
                            }
                        }
                        // Stops at the first saved entry with the same id, so later saved entries
                        // with that id are not checked.
                        break;
                    }
                }

                if (!isAdd) {
                    voicePackageBeans.add(voicePackageListBean);
                }
            }

            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(voicePackageBeans));
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        if (dps != null) {
            // Merged before handling so the checks after the loop see both new and earlier values.
            mRobotInfo.putAll(dps);
            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                switch (entry.getKey()) {
                    case "148":
                        boolean isChecked1 = (boolean) entry.getValue();
                        // Mirrors the device value on the switch; the loading view started when
                        // the switch was flipped ends here.
                        mLed_switch_button.setChecked(isChecked1);
                        hideLoadingView();
                        break;
                    case "154":
                        entry.getValue().toString();
                        hideLoadingView();
                        break;
                    case "155":
                        hideLoadingView();
                        // Any value other than the exact string on counts as off.
                        boolean isChecked = TextUtils.equals(entry.getValue().toString(), "on");
                        mWater_box_switch_button.setChecked(isChecked);
                        mRag_switch_button.setChecked(isChecked);
                        break;
                    case "158":
                        boolean isChecked2 = (boolean) entry.getValue();
                        // Key 158 swaps the voice icon and toggles the extra voice label together.
                        mIv_voice.setImageResource(isChecked2 ? R.drawable.lib_lds_sweeper_00192 : R.drawable.lib_lds_sweeper_00090);
                        mTv_voice.setVisibility(isChecked2 ? View.VISIBLE : View.GONE);
                        break;
                    case "159":
                        if (mInfrared_switch_button != null) {
                            boolean infraredSwitch = (boolean) entry.getValue();
                            // Shows the tip only for an off value that follows a user switch-off,
                            // then clears the flag so later off values stay silent.
                            if (!infraredSwitch && mIsShowInfraredTip) {
                                mIsShowInfraredTip = false;
                                showInfraredTip();
                            }
                            mInfrared_switch_button.setChecked(infraredSwitch);
                            hideLoadingView();
                        }
                        break;
                    case "127":      //  语音包设置
                        // Key 127 carries a wrapped string; only payloads whose info type is 21027
                        // are handled as voice package replies.
                        TyTransferData tyTransferData = mPresenter.toTyTransferData((String) entry.getValue());
                        if (tyTransferData != null && tyTransferData.getInfoType() == 21027) {
                            if (mResult == null || mResult.isEmpty()) {
                                break;
                            }

                            // The data string is parsed to a raw map whose cmd entry picks the
                            // handler below.
                            Map dpsMap = mPresenter.fromJson((String) tyTransferData.getData(), Map.class);

                            String str = dpsMap.get("cmd").toString();
                            switch (str) {
                                case "getVoicePackageInfo":
                                    String json = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);

                                    //  获取 保存到sp中的音乐包对象
                                    if (!TextUtils.isEmpty(json)) {
                                        // The saved list is only refreshed when one exists; before
                                        // checkVoiceUpdate has saved anything, this reply changes
                                        // nothing.
                                        List<VoicePackageBean> voicePackageBeans = new Gson().fromJson(json, new TypeToken<List<VoicePackageBean>>() {
                                        }.getType());

                                        List<Map<String, String>> voicePackageList = new Gson().fromJson(dpsMap.get("voicePackageList").toString(), new TypeToken<List<Map<String, String>>>() {
                                        }.getType());

                                        if (voicePackageBeans == null) {
                                            voicePackageBeans = new ArrayList<>();
                                        }

                                        if (voicePackageList == null) {
                                            voicePackageList = new ArrayList<>();
                                        }

                                        // Each id listed in voicePackageList marks the saved
                                        // package with that id as downloaded, which lets
                                        // checkVoiceUpdate consider it for updates.
                                        for (Map<String, String> map : voicePackageList) {
                                            String packageId = map.get("id");
                                            for (VoicePackageBean bean : voicePackageBeans) {
                                                if (TextUtils.equals(packageId, bean.getPackageId())) {
                                                    bean.setDownLoad(true);
                                                }
                                            }
                                        }

                                        // The device's current package gets the reported
                                        // curVoiceMD5 as its desc, so checkVoiceUpdate later
                                        // compares that value with the desc from the file list.
                                        if (dpsMap.containsKey("curVoiceMD5") && dpsMap.containsKey("curVoicePackage")) {
                                            String curVoiceMD5 = dpsMap.get("curVoiceMD5").toString();
                                            String curVoicePackage = dpsMap.get("curVoicePackage").toString();

                                            for (VoicePackageBean bean : voicePackageBeans) {
                                                if (TextUtils.equals(curVoicePackage, bean.getPackageId())) {
                                                    bean.setDesc(curVoiceMD5);
                                                }
                                            }
                                        }

                                        SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(voicePackageBeans));

                                        checkVoiceUpdate();
                                    }

                                    break;
                                case "downloadAndApply":
                                    // Progress is parsed as a number and truncated to an int, e.g.
                                    // 99.7 becomes 99 and is not yet done, while 100.0 becomes 100
                                    // and is.
                                    double curProgress = Double.valueOf(dpsMap.get("process").toString());
                                    int process = (int) curProgress;//下载进度

                                    String packageId = dpsMap.get("id").toString();//音乐包ID

                                    // On completion the saved copy for this id is replaced by the
                                    // fetched entry marked downloaded, so its version and desc now
                                    // match the file list and checkVoiceUpdate no longer flags it.
                                    if (process == 100) {
                                        String json1 = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
                                        if (!TextUtils.isEmpty(json1)) {
                                            List<VoicePackageBean> voicePackageBeans = new Gson().fromJson(json1, new TypeToken<List<VoicePackageBean>>() {
                                            }.getType());

                                            // Removes only the first saved entry with this id.
                                            for (int i = 0; i < voicePackageBeans.size(); i++) {
                                                if (TextUtils.equals(packageId, voicePackageBeans.get(i).getPackageId())) {
                                                    voicePackageBeans.remove(i);
                                                    break;
                                                }
                                            }

                                            // If the id is absent from mResult, the saved entry is
                                            // removed and nothing replaces it.
                                            for (VoicePackageBean bean : mResult) {
                                                if (TextUtils.equals(packageId, bean.getPackageId())) {
                                                    bean.setDownLoad(true);
                                                    voicePackageBeans.add(bean);
                                                    break;
                                                }
                                            }

                                            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(voicePackageBeans));

                                            checkVoiceUpdate();
                                        }
                                    }

                                    break;
                            }
                        }
                        break;
                }
            }
        }

        // Key 153 controls the dust row; until it has been received the default 101 applies, which
        // leaves the row off.
        String hcml = "101";
        if (mRobotInfo.containsKey("153")) {
            hcml = mRobotInfo.get("153").toString();
        }


        boolean isDustBox = TextUtils.equals(hcml, "102");

        // With the default true here, the row and its divider are shown only for 102; a subclass
        // returning false keeps the row visible but, for other values, makes it unclickable and
        // dims it to 0.4 alpha.
        if (isHideDust()) {
            mRl_dust.setVisibility(isDustBox ? View.VISIBLE : View.GONE);
            mLine_dust.setVisibility(mRl_dust.getVisibility());
        } else {
            mRl_dust.setClickable(isDustBox);
            setViewAlpha(mRl_dust, isDustBox ? 1F : 0.4F);
            mLine_dust.setVisibility(View.VISIBLE);
        }

        // Checked against the whole accumulated map, so the tip is recomputed even when this batch
        // lacks the relevant keys.
        mView_consumables_tip.setVisibility(ConsumablesUtil.check(mRobotInfo) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook choosing between hiding the dust row and dimming it, read at the end of onDpUpdate.
     */
    protected boolean isHideDust() {
        return true;
    }

    /**
     * Applies the alpha to leaf views only, recursing through groups, so group alpha is untouched
     * and nested levels do not multiply the value; a null view is ignored.
     */
    protected void setViewAlpha(View view, float f) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                setViewAlpha(childView, f);
            }
        } else {
            view.setAlpha(f);
        }

    }

    /**
     * Empty hook called from onDpUpdate once a user-initiated infrared switch-off is confirmed.
     */
    protected void showInfraredTip() {
    }

    /**
     * Starts whatever activity class ActivityReplaceManager returns for this class.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100SettingActivity.class));
        context.startActivity(intent);
    }


    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public void showLoadingView() {
        // Both loading methods act only while resumed, so updates arriving in the background
        // neither start nor end the post on mHandler.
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
    public void onRAW21001(String raw) {
        // Answers each 21001 message by sending the same 21002 publish as initData, which
        // refreshes the schedule labels.
        mPresenter.publishDps(21002, false);
    }

    @Override
    public void onRAW21002(String data, LDTransport21001Or21002 ldTransport21001Or21002) {
        // Turns the schedule entries into two labels. Null entries and entries missing startTime,
        // endTime, active, unlock or period are skipped. Active, unlocked entries are timers, and
        // the earliest next run fills mTv_timer. Inactive, unlocked entries are do-not-disturb
        // windows shown in mTv_dnd_time, an inactive locked entry hides that label, and the last
        // inactive entry processed decides it.
        if (ldTransport21001Or21002 != null) {
            List<Map> datas = ldTransport21001Or21002.getValue();
            // Null entries are removed first so containsKey below never runs on a null map.
            datas.removeAll(Collections.singleton(null));
            String timers = "";
            Date timersDate = null;
            for (Map map : datas) {
                if (!map.containsKey("startTime") || !map.containsKey("endTime") || !map.containsKey("active") || !map.containsKey("unlock") || !map.containsKey("period")) {
                    continue;
                }

                boolean active = (boolean) map.get("active");
                boolean unlock = (boolean) map.get("unlock");
                if (active) {
                    if (unlock) {
                        //开启
                        int startTime = Double.valueOf(map.get("startTime").toString()).intValue();
                        List period = (List) map.get("period");
                        Date date = null;
                        // With no period the value is epoch seconds for a one-time run; otherwise
                        // it is seconds since midnight, e.g. 30600 gives 30600 / 3600 = 8 hours
                        // and (30600 % 3600) / 60 = 30 minutes, so 08:30 today.
                        if (period.isEmpty()) {
                            date = new Date(startTime * 1000L);
                        } else {
                            date = new Date();
                            date.setSeconds(0);
                            date.setHours(startTime / 3600);
                            date.setMinutes((startTime % 3600) / 60);
                            int day = 7;
                            Date currentDate = new Date();
                            // advance to the next day in the period that is still in the future
                            for (int i = 1; i <= day; i++) {
                                if (period.contains(date.getDay())) {
                                    // A matching weekday on a date other than today is already in
                                    // the future, so it is taken at once.
                                    if (date.getDate() != currentDate.getDate()) {
                                        break;
                                    } else {
                                        if (!date.after(currentDate)) {
                                            date.setTime(date.getTime() + 24 * 60 * 60 * 1000L);
                                        } else {
                                            break;
                                        }
                                    }
                                } else {
                                    date.setTime(date.getTime() + 24 * 60 * 60 * 1000L);
                                }
                            }
                        }

                        // Keeps the earliest next run across all timer entries.
                        if (timersDate == null) {
                            timersDate = date;
                        } else {
                            if (timersDate.after(date)) {
                                timersDate = date;
                            }
                        }

                        // The label is rebuilt from the earliest date after each timer entry, so
                        // its final text always matches the earliest run.
                        String datestr = A900Utlis.is24HourClock() ? mSimpleDateFormat1.format(timersDate) : (mSimpleDateFormat2.format(timersDate) + " " + A900Utlis.getAmOrPm(timersDate));
                        Date currentDate = new Date();
                        // Only the day of month is compared: today's day uses resource t6_a_17_19,
                        // tomorrow's uses t6_a_17_18, and any other day uses the weekday resource
                        // indexed by getDay.
                        if (currentDate.getDate() == timersDate.getDate()) {
                            timers = getString(R.string.lib_lds_sweeper_t6_a_17_19) + " " + datestr;
                        } else if (new Date(currentDate.getTime() + 24 * 60 * 60 * 1000L).getDate() == timersDate.getDate()) {
                            timers = getString(R.string.lib_lds_sweeper_t6_a_17_18) + " " + datestr;
                        } else {
                            int[] days = new int[]{
                                    R.string.lib_lds_sweeper_t4_a_07_21,
                                    R.string.lib_lds_sweeper_t4_a_07_22,
                                    R.string.lib_lds_sweeper_t4_a_07_23,
                                    R.string.lib_lds_sweeper_t4_a_07_24,
                                    R.string.lib_lds_sweeper_t4_a_07_25,
                                    R.string.lib_lds_sweeper_t4_a_07_26,
                                    R.string.lib_lds_sweeper_t4_a_07_27,
                            };

                            timers = getString(days[timersDate.getDay()]) + " " + datestr;
                        }
                    }

                    // Active entries never reach the do-not-disturb handling below.
                    continue;
                }

                if (unlock) {
                    mTv_dnd_time.setVisibility(View.VISIBLE);

                    // Start and end seconds become text through DataUtil.LongToDataStr; for the
                    // 12-hour display that text is split on a colon and the first two parts set
                    // the hour and minute of a Date before formatting with AM or PM.
                    String startTime = DataUtil.LongToDataStr(String.valueOf(Double.valueOf(map.get("startTime").toString()).intValue()));
                    String endTime = DataUtil.LongToDataStr(String.valueOf(Double.valueOf(map.get("endTime").toString()).intValue()));

                    if (A900Utlis.is24HourClock()) {
                        mTv_dnd_time.setText(startTime + "-" + endTime);
                    } else {
                        String[] ds1 = startTime.split(":");

                        Date date = new Date();
                        date.setHours(Integer.parseInt(ds1[0]));
                        date.setMinutes(Integer.parseInt(ds1[1]));
                        String s1 = mSimpleDateFormat2.format(date) + " " + A900Utlis.getAmOrPm(date);

                        String[] ds2 = endTime.split(":");
                        date.setHours(Integer.parseInt(ds2[0]));
                        date.setMinutes(Integer.parseInt(ds2[1]));
                        String s2 = mSimpleDateFormat2.format(date) + " " + A900Utlis.getAmOrPm(date);

                        mTv_dnd_time.setText(s1 + "-" + s2);
                    }
                } else {
                    mTv_dnd_time.setVisibility(View.GONE);
                }
            }


            // Empty when no active, unlocked timer was found, which hides the timer label.
            if (TextUtils.isEmpty(timers)) {
                mTv_timer.setVisibility(View.GONE);
            } else {
                mTv_timer.setVisibility(View.VISIBLE);
                mTv_timer.setText(timers);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped before any navigation or publish.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int i = view.getId();
        if (i == R.id.ll_map_manager) {
            V100MultiMapManagerActivity.skip(this);
        } else if (i == R.id.rl_clean_record) {
            V100CleanRecordActivity.skip(this);
        } else if (i == R.id.rl_area_unit) {
            V100AreaUnitActivity.skip(this);
        } else if (i == R.id.ll_appointment) {
            V100TimerClearActivity.skip(this);
        } else if (i == R.id.ll_location) {
            Map<String, Object> map = new HashMap<>();
            // The location row opens no screen; it publishes key 112 as true.
            map.put("112", true);
            mPresenter.publishDps(JSON.toJSONString(map));
        } else if (i == R.id.rl_dust) {
            V100SettingDustActivity.skip(this);
        } else if (i == R.id.rl_control) {
            V100ControlModeActivity.skip(this);
        } else if (i == R.id.rl_dnd) {
            V100SettingDndActivity.skip(this);
        } else if (i == R.id.rl_voice) {
            V100SettingVoiceActivity.skip(this);
        } else if (i == R.id.rl_consumables) {
            V100ConsumablesAndMaintenanceActivity.skip(this);
        } else if (i == R.id.rg_sweeper_setting) {
            // Passes the device identity and permission flags held in CheckDevice, with device
            // type 3, to the common settings screen.
            CommonSettingBean commonSettingBean = new CommonSettingBean();
            commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
            commonSettingBean.setShare(CheckDevice.IS_SHARE);
            commonSettingBean.setHomeId(CheckDevice.HOME_ID);
            commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
            commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            commonSettingBean.setDeviceType(3);
            CommonSettingActivity.skip(this, commonSettingBean);
        } else if (i == R.id.rl_imu) {
            // IMU reset opens only when the last seen key 105 state is idle, pause or dormant; any
            // other state, or no state yet, shows a toast instead.
            if (mRobotInfo.containsKey("105")) {
                String cmd = mRobotInfo.get("105").toString();
                switch (cmd) {
                    case "idle":
                    case "pause":
                    case "dormant":
                        V100ImuResetActivity.skip(this);
                        break;
                    default:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_17_10);
                        break;
                }
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_17_10);
            }
        }
    }

}
