/*
 * Shows the robot's voice packages and lets the user set volume, mute the voice and pick a
 * package. initData asks the presenter to load the device; intDevice then fetches the file list,
 * fills the adapter and, when any package exists, starts monitoring device data. User actions
 * (slider release, switch toggle, item click) publish dps to the device, and onDpUpdate applies
 * the device's replies to the list and the controls. Most of these actions show the loading view,
 * and it is hidden when the matching dp ("26", "35" or "131") comes back or a request fails.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t7.adapter.T7VoiceAdapter;
import com.ps.lib_lds_sweeper.t7.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.t7.bean.VoiceRobotBean;
import com.ps.lib_lds_sweeper.t7.bean.VoiceSendBean;
import com.ps.lib_lds_sweeper.t7.model.T7SettingVoiceModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7SettingVoicePresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7SettingVoiceView;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

// 语音包页面
public class T7SettingVoiceActivity extends BaseMvpActivity<T7SettingVoiceModel, T7SettingVoiceView, T7SettingVoicePresenter> implements T7SettingVoiceView, T7VoiceAdapter.OnItemClickListener{

    private Titlebar mTitle_bar;
    private View mRl_vol_seek;
    private View mTv_voice_tip;
    private SeekBar mSeek_voice;
    private RecyclerView mRv;
    private T7VoiceAdapter mVoiceAdapter;
    /**
     * Packages kept from the last file list request; null until that request succeeds, then
     * replaced as a whole on each success.
     */
    private ArrayList<VoicePackageBean> mResult;
    private SkinSwitchButton mVol_switch_button;
    /**
     * Last volume the device reported through dp "26"; setVoice restores the slider to this value
     * when publishing a new volume fails.
     */
    private int mVol;
    /**
     * Accumulates every dp the device has reported so far, so T7Util.isSupportMute can decide
     * between the "131" mute dp and volume 0 as mute.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_setting_voice;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mRl_vol_seek = findViewById(R.id.rl_vol_seek);
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);
        // Stays hidden until intDevice receives at least one valid package.
        mTv_voice_tip.setVisibility(View.GONE);
        mSeek_voice = findViewById(R.id.seek_voice);
        mRv = findViewById(R.id.rv);

        mSeek_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The volume is published only when the finger is lifted, so one drag sends a single
            // dp instead of one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // 设置语音音量
                setVoice(progress);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // mResult is still null here; the list is filled later through setData in intDevice.
        mVoiceAdapter = new T7VoiceAdapter(mResult);
        mVoiceAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mVoiceAdapter);

        mVol_switch_button = (SkinSwitchButton) findViewById(R.id.vol_switch_button);
        mVol_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            // Devices that support mute get the boolean "131" dp; others fake mute through the
            // volume dp, so unchecking restores full volume rather than the previous level.
            if (T7Util.isSupportMute(mRobotInfo)) {
                map.put("131", isChecked);
            } else {
                map.put("26", (isChecked ? 0 : 100));     // 26：音量，0：静音；100：最大音量
            }
            mPresenter.publishDps(JSON.toJSONString(map));
        });
    }

    /**
     * Publishes the volume dp; on success nothing happens here, because the device echoes dp "26"
     * and onDpUpdate then hides the loading view and moves the slider.
     */
    private void setVoice(int progress) {
        Map<String, Object> map = new HashMap<>();
        map.put("26", progress);
        showLoadingView();
        mPresenter.publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideLoadingView();
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_00_01);// 失败 请重试
                // Puts the slider back to the last confirmed volume, so it never shows a level the
                // device rejected.
                mSeek_voice.setProgress(mVol);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        showLoadingView();
        // The loading view shown here is hidden by either callback of the file list request in
        // intDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean bean) {
        // Loads the package list once the device is ready; both the success and the error callback
        // hide the loading view.
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                hideLoadingView();
                ArrayList<VoicePackageBean> voicePackageBeans = new ArrayList<>();
                if (result != null) {
                    for (SweeperFileListInfoBean value : result) {
                        if (value == null) {
                            continue;
                        }
                        // Packages without a name or a desc are left out; desc is later sent as
                        // the MD5 in onItemClick, so an empty one could not be used.
                        if (TextUtils.isEmpty(value.getName()) || TextUtils.isEmpty(value.getDesc())) {
                            continue;
                        }
                        VoicePackageBean voicePackageBean = new VoicePackageBean(value);
                        voicePackageBeans.add(voicePackageBean);

                        V100Utils.i("lsdjlfsdf", new Gson().toJson(value));
                    }
                }

                // Replaces the previous list completely; with an empty or null result the adapter
                // ends up with an empty list.
                mResult = voicePackageBeans;
                mVoiceAdapter.setData(mResult);
                mVoiceAdapter.notifyDataSetChanged();

                // Device data is only monitored when there is a package to show a state for.
                if (mResult.size() > 0) {
                    // 有语音包时显示提示
                    mTv_voice_tip.setVisibility(View.VISIBLE);
                    // 订阅语音包最新的dp
                    mPresenter.startMonitorMapData();
                }
            }

            @Override
            public void onError(String code, String error) {
                LogUtils.d("onError");
                hideLoadingView();
            }
        });
    }

    @Override
    public T7SettingVoicePresenter initPresenter() {
        return new T7SettingVoicePresenter(this);
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7SettingVoiceActivity.class)));
    }

    /**
     * 检查语音包的版本更新
     */
    private void checkVoiceUpdate() {
        if (mResult == null || mResult.isEmpty()) {
            return;
        }
        // The cache is kept per device id, so each robot compares against its own saved list.
        String packageIds = SPUtils.getInstance().getString("voice_package_" + CheckDevice.DEVICE_ID);
        if(TextUtils.isEmpty(packageIds)){
            // 本地没有缓存时，将服务器数据缓存起来
            SPUtils.getInstance().put("voice_package_" + CheckDevice.DEVICE_ID, new Gson().toJson(mResult));
        } else {
            // 与本地缓存按包id对比，判断是否需要提示更新
            List<VoicePackageBean> localVoicePackageBeans = new Gson().fromJson(packageIds, new TypeToken<List<VoicePackageBean>>(){}.getType());
            // Every server package starts without the update flag and gets it only from a matching
            // local entry.
            for (VoicePackageBean voicePackageBean : mResult) {
                voicePackageBean.setUpdate(false);
                for (VoicePackageBean localVoicePackageBean : localVoicePackageBeans) {
                    // For example, server version 3 against downloaded local version 2 sets the
                    // flag; at equal versions a different non-empty local desc (the MD5) sets it
                    // too.
                    if (voicePackageBean.getPackageId() == localVoicePackageBean.getPackageId()) { //服务器与本地包id相同时,再去做比较
                        // 已下载、但是服务器版本大于本地版本，提示更新
                        if (localVoicePackageBean.isDownLoad()) {
                            if (voicePackageBean.getVersion() > localVoicePackageBean.getVersion()) {
                                voicePackageBean.setUpdate(true);
                                break;
                            }
                            // 保持版本号相同。如果 文件MD5不同，那么也提示更新
                            if (!TextUtils.isEmpty(localVoicePackageBean.getDesc()) &&
                                    !TextUtils.equals(voicePackageBean.getDesc(), localVoicePackageBean.getDesc())) {
                                voicePackageBean.setUpdate(true);
                            }
                        }
                        // Only the first local entry with the same package id is considered.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        // Merged before the loop so the isSupportMute checks below already see the dps from this
        // same update.
        mRobotInfo.putAll(dpStr);
        for (Map.Entry entry : dpStr.entrySet()) {
            String keyDp = (String) entry.getKey();
            switch (keyDp) {
                case "35":
                    hideLoadingView();

                    VoiceRobotBean voiceRobotBean = VoiceRobotBean.parseData(entry.getValue().toString());
                    // Status 3 clears the download marker and selects the reported language id,
                    // status 1 marks that id as downloading, status 0 clears the marker; any other
                    // status leaves the adapter unchanged but still redraws it.
                    if(voiceRobotBean.getStatus() == 3){
                        // 修改选中状态
                        mVoiceAdapter.setDownload(-1);
                        mVoiceAdapter.setSelector(voiceRobotBean.getLanguageId());
                    } else if(voiceRobotBean.getStatus() == 1){
                        mVoiceAdapter.setDownload(voiceRobotBean.getLanguageId());
                    } else if(voiceRobotBean.getStatus() == 0){
                        mVoiceAdapter.setDownload(-1);
                    }

                    mVoiceAdapter.notifyDataSetChanged();
                    break;
                case "26":
                    hideLoadingView();

                    // Parsed through Double because the value may arrive as a decimal string;
                    // "45.0" becomes 45.
                    mVol = Double.valueOf(entry.getValue().toString()).intValue();
                    mSeek_voice.setProgress(mVol);

                    // Without the mute dp, a volume of 0 counts as muted: the slider row is hidden
                    // and the switch is checked.
                    if(!T7Util.isSupportMute(mRobotInfo)){
                        mRl_vol_seek.setVisibility(mVol == 0 ? View.GONE : View.VISIBLE);
                        mVol_switch_button.setChecked(mVol == 0);
                    }

                    break;
                case "131":
                    // A "131" dp is ignored, and the loading view stays up, when the device has
                    // not been found to support mute.
                    if(T7Util.isSupportMute(mRobotInfo)){
                        hideLoadingView();

                        boolean isMute =  (Boolean) entry.getValue();
                        mVol_switch_button.setChecked(isMute);
                        mRl_vol_seek.setVisibility(isMute ? View.GONE : View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        // Shows the shared loading view through CommRawReceive with this activity's handler;
        // hideLoadingView ends it with the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    public void showLoadingView(String data) {
        CommRawReceive.startPost(this, mHandler, data);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onItemClick(VoicePackageBean voicePackageBean) {

        // 发送语音执行请求
        VoiceSendBean voiceSendBean = new VoiceSendBean();
        // The package id is sent as the language id, which is the value dp "35" later reports back
        // to select the item.
        voiceSendBean.setLanguageId(voicePackageBean.getPackageId());
        voiceSendBean.setMd5(voicePackageBean.getDesc());
        voiceSendBean.setUrl(voicePackageBean.getOfficialUrl());

        V100Utils.i("lsdjlfsdf", voiceSendBean.getSendStr());
        // No loading view is shown here; progress appears through the status values of dp "35" in
        // onDpUpdate.
        mPresenter.publishDps(voiceSendBean, true);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
