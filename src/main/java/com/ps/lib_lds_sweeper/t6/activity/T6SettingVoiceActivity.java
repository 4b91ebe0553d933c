/*
 * Shows and changes the robot's voice settings: a volume slider, a switch sent as DP "131" that
 * hides the slider while on, and a list of downloadable voice packages. initData shows the loading
 * view and asks the presenter to initialise the device. intDevice then fetches the package file
 * list, fills the adapter and, if any package is usable, starts monitoring. The device's reported
 * state comes back through onDpUpdate. It sets the slider, the switch and the package download
 * markers, and it keeps mIsDownloading, which gates onItemClick. Each write shows the loading
 * view, which is usually cleared when the matching DP is reported back.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t6.adapter.T6VoiceAdapter;
import com.ps.lib_lds_sweeper.t6.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.t6.bean.VoiceRobotBean;
import com.ps.lib_lds_sweeper.t6.bean.VoiceSendBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingVoiceModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingVoicePresenter;
import com.ps.lib_lds_sweeper.t6.view.T6SettingVoiceView;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class T6SettingVoiceActivity extends BaseMvpActivity<T6SettingVoiceModel, T6SettingVoiceView, T6SettingVoicePresenter> implements T6SettingVoiceView, T6VoiceAdapter.OnItemClickListener {
    private Titlebar mTitle_bar;

    private SkinSwitchButton mVol_switch_button;
    /**
     * Collects every DP the device reports, including keys the switch in onDpUpdate does not
     * handle.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();


    private RecyclerView mRv;
    private T6VoiceAdapter mVoiceAdapter;
    private SeekBar mSeek_voice;
    private View mRl_vol_seek;
    private View mTv_voice_tip;
    /**
     * Stays null until the file list arrives, so the adapter is first built with null data.
     */
    private ArrayList<VoicePackageBean> mResult;
    /**
     * Last upgrade status parsed from DP "35"; it is null until the first report, and onItemClick
     * ignores taps until then.
     */
    private VoiceRobotBean mVoiceRobotBean;
    private boolean mIsDownloading = false;
    /**
     * Last volume the device reported, used to put the slider back when a volume publish fails.
     */
    private int mVol;


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_voice;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mRl_vol_seek = (View) findViewById(R.id.rl_vol_seek);
        mTv_voice_tip = (View) findViewById(R.id.tv_voice_tip);
        mTv_voice_tip.setVisibility(View.GONE);


        mSeek_voice = findViewById(R.id.seek_voice);
        // Only onStopTrackingTouch publishes, so a drag sends one volume value on release rather
        // than one per progress step.
        mSeek_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVoice(seekBar.getProgress());
            }
        });
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mVoiceAdapter = new T6VoiceAdapter(mResult);
        mVoiceAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mVoiceAdapter);


        mVol_switch_button = (SkinSwitchButton) findViewById(R.id.vol_switch_button);
        // Publishes the switch state as a JSON string through the string overload of publishDps.
        mVol_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) return;

            showLoadingView();
            Map<String, Object> params = new HashMap<>();
            params.put("131", isChecked);
            mPresenter.publishDps(JSON.toJSONString(params));

        });


    }

    /**
     * Sends the slider value as DP "26". On success nothing happens here; the loading view stays
     * until the device reports DP "26" back in onDpUpdate.
     */
    private void setVoice(int progress) {
        Map<String, Object> publishDps = new HashMap<>();
        publishDps.put("26", progress);//音量控制
        showLoadingView();

        mPresenter.publishDps(publishDps, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String s, String s1) {
                hideLoadingView();
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_00_01);
                // Restores the slider to the last reported volume, so a failed write does not
                // leave the UI showing an unsent value.
                mSeek_voice.setProgress(mVol);
            }
        });


    }


    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> {
            finish();
        });

        showLoadingView();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Requests the voice package file list once the device is ready; the loading view started
        // in initData ends here on either outcome.
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                hideLoadingView();
                ArrayList<VoicePackageBean> list = new ArrayList<>();
                if (result != null) {
                    for (SweeperFileListInfoBean oldBean : result) {
                        // Skips null entries and those without a name or description; the
                        // description is later sent as the MD5 in onItemClick.
                        if (oldBean == null || TextUtils.isEmpty(oldBean.getName()) || TextUtils.isEmpty(oldBean.getDesc())) {
                            continue;
                        }

                        VoicePackageBean tempBean = new VoicePackageBean(oldBean);
                        list.add(tempBean);
                        // Serialises each kept raw entry to JSON only for logging.
                        Gson gson = new Gson();
                        String json = gson.toJson(oldBean);
                        V100Utils.i("lsdjlfsdf", json);
                    }
                }
                mResult = list;
                mVoiceAdapter.setData(mResult);
                mVoiceAdapter.notifyDataSetChanged();
                // The tip and startMonitorMapData are reached only when at least one usable
                // package exists; an empty list leaves the tip hidden.
                if (mResult.size() > 0) {
                    mTv_voice_tip.setVisibility(View.VISIBLE);
                    mPresenter.startMonitorMapData();
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("onError");
                hideLoadingView();
            }
        });
    }


    @Override
    public T6SettingVoicePresenter initPresenter() {
        return new T6SettingVoicePresenter(this);
    }

    /**
     * Starts whichever activity class ActivityReplaceManager.get maps this class to, without
     * extras.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingVoiceActivity.class));
        context.startActivity(intent);
    }


    /**
     * Clears every package's update flag, then sets it only for the package whose id equals the
     * robot's languageId and whose numeric version is higher than the robot's fileVersion.
     * Example: a package with id 2 and version 5 against robot language 2, file version 4, is
     * flagged; against file version 5 it is not. It expects mVoiceRobotBean to be set, as in its
     * one caller, the status 3 branch of onDpUpdate.
     */
    private void checkVoiceUpdate() {
        if (mResult == null || mResult.isEmpty()) return;
        for (VoicePackageBean voicePackageBean : mResult) {
            voicePackageBean.setUpdate(false);
            if (voicePackageBean.getPackageId() == mVoiceRobotBean.getLanguageId()) {
                if (voicePackageBean.getVersionStrValue() > mVoiceRobotBean.getFileVersion()) {
                    voicePackageBean.setUpdate(true);
                }
            }
        }

        mVoiceAdapter.notifyDataSetChanged();

    }


    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // putAll runs before the switch, so mRobotInfo keeps keys that the cases below ignore.
        mRobotInfo.putAll(dps);
        for (String key : dps.keySet()) {
            switch (key) {
                case "26": //音量
                    hideLoadingView();
                    // Parsing through toString and Double accepts both integer and decimal forms,
                    // so "40" and "40.0" both give 40, and 40.7 truncates to 40.
                    mVol = Double.valueOf(dps.get(key).toString()).intValue();
                    mSeek_voice.setProgress(mVol);

                    break;
                case "35"://升级状态
                    hideLoadingView();
                    mVoiceRobotBean = VoiceRobotBean.parseData(dps.get(key).toString());
                    // On status 3 the download marker is cleared with -1, the reported language is
                    // selected and the update flags are recomputed. checkVoiceUpdate refreshes the
                    // adapter, but only when mResult is non-empty.
                    if (mVoiceRobotBean.getStatus() == 3) { //finish
                        mVoiceAdapter.setDownload(-1);
                        mVoiceAdapter.setSelector(mVoiceRobotBean.getLanguageId());
                        checkVoiceUpdate();
                        mIsDownloading = false;
                    } else if (mVoiceRobotBean.getStatus() == 1) {
                        mVoiceAdapter.setDownload(mVoiceRobotBean.getLanguageId());
                        mVoiceAdapter.notifyDataSetChanged();
                        mIsDownloading = true;
                    } else if (mVoiceRobotBean.getStatus() == 0) {
                        mVoiceAdapter.setDownload(-1);
                        mVoiceAdapter.notifyDataSetChanged();
                        mIsDownloading = false;
                    }


                    break;
                case "131"://静音开关

                    hideLoadingView();
                    // The value is cast straight to Boolean; true hides the volume slider row and
                    // false shows it.
                    Boolean isSelect = (Boolean) dps.get(key);
                    mVol_switch_button.setChecked(isSelect);
                    mRl_vol_seek.setVisibility(isSelect ? View.GONE : View.VISIBLE);

                    break;


            }
        }
    }


    /**
     * Both loading methods delegate to CommRawReceive with the base class's mHandler.
     */
    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    /**
     * Same as showLoadingView but passes an extra string to CommRawReceive.startPost.
     */
    public void showLoadingView(String value) {
        CommRawReceive.startPost(this, mHandler, value);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }


    @Override
    public void onItemClick(VoicePackageBean bean) {
        // Ignores taps while a download is in progress or before any upgrade status has arrived,
        // since the protocol header version comes from that status.
        if (mIsDownloading == true || mVoiceRobotBean == null) return;
        // Builds the download request from the tapped package: package id as language id,
        // description as MD5, official URL and version string. No loading view is shown; progress
        // arrives as DP "35".
        VoiceSendBean voiceSendBean = new VoiceSendBean();
        voiceSendBean.setLanguageId(bean.getPackageId());
        voiceSendBean.setMd5(bean.getDesc());
        voiceSendBean.setUrl(bean.getOfficialUrl());
        voiceSendBean.setFileVersion(bean.getVersionStr());
        voiceSendBean.setProtocolHeaderVersion(mVoiceRobotBean.getProtocolVersion());//外层实体版本

        V100Utils.i("lsdjlfsdf", voiceSendBean.getSendStr());
        mPresenter.publishDps(voiceSendBean, true);

    }
}
