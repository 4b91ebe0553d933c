/*
 * Lets the user pick the robot's voice package, set the volume and switch the volume on or off for
 * the device in CheckDevice.DEVICE_ID. Every change is sent through the presenter as a data point.
 * The screen changes only when the device reports that data point back in onDpUpdate, which also
 * hides the loading view. Startup runs in this order: initData asks the presenter for the device,
 * then intDevice loads the package list, marks packages that have an update against a copy kept in
 * SPUtils, and starts map monitoring. Clicking an item in the list sends a download or switch
 * request.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.adapter.T8VoiceAdapter;
import com.ps.lib_lds_sweeper.t8.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.t8.bean.VoiceRobotBean;
import com.ps.lib_lds_sweeper.t8.bean.VoiceSendBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingVoiceModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingVoicePresenter;
import com.ps.lib_lds_sweeper.t8.view.T8SettingVoiceView;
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

public class T8SettingVoiceActivity extends BaseMvpActivity<T8SettingVoiceModel, T8SettingVoiceView, T8SettingVoicePresenter> implements T8SettingVoiceView, T8VoiceAdapter.OnItemClickListener {

    private Titlebar mTitle_bar;
    private View mTv_voice_tip;
    private View mRl_vol_seek;
    private SeekBar mSeek_voice;
    private RecyclerView mRv;
    private T8VoiceAdapter mVoiceAdapter;
    private ArrayList<VoicePackageBean> mResult;
    private int mVol;
    private SkinSwitchButton mVol_switch_button;
    /**
     * Holds every data point value received so far, merged from each onDpUpdate call.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_voice;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        mRl_vol_seek = findViewById(R.id.rl_vol_seek);
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);
        mTv_voice_tip.setVisibility(View.GONE);
        mSeek_voice = findViewById(R.id.seek_voice);
        mSeek_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the volume only when the drag ends, so a single drag sends one request
                // instead of one per progress step.
                setVoice(seekBar.getProgress());
            }
        });
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mVoiceAdapter = new T8VoiceAdapter(mResult);
        mVoiceAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mVoiceAdapter);

        mVol_switch_button = findViewById(R.id.vol_switch_button);
        mVol_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showLoadingView();
            Map<String, Object> maps = new HashMap<>();
            // The new state goes out as data point 158; the switch and the volume row are only
            // updated once the device echoes it back in onDpUpdate.
            maps.put("158", isChecked);
            mPresenter.publishDps(JSON.toJSONString(maps));
        });

    }

    /**
     * Publishes the volume as data point 26. If publishing fails, the loading view is hidden and
     * the bar is reset to mVol, the last volume the device reported. If it succeeds, nothing
     * happens here; the loading view is hidden when data point 26 arrives in onDpUpdate.
     */
    private void setVoice(int progress) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("26", progress);
        showLoadingView();
        mPresenter.publishDps(maps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideLoadingView();
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_00_01);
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
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {

        // Keeps only entries whose name and desc are both non-empty, so entries with no name or
        // desc never show up in the list.
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                hideLoadingView();
                ArrayList<VoicePackageBean> voicePackageBeans = new ArrayList<>();
                if (result != null) {
                    for (SweeperFileListInfoBean sweeperFileListInfoBean : result) {
                        if (sweeperFileListInfoBean != null && !TextUtils.isEmpty(sweeperFileListInfoBean.getName()) && !TextUtils.isEmpty(sweeperFileListInfoBean.getDesc())) {
                            voicePackageBeans.add(new VoicePackageBean(sweeperFileListInfoBean));
                            String json = new Gson().toJson(sweeperFileListInfoBean);
                            V100Utils.i("lsdjlfsdf", json);
                        }
                    }
                }
                // mResult has to be set before checkVoiceUpdate, because that method reads the
                // list from this field.
                mResult = voicePackageBeans;
                checkVoiceUpdate();
                mVoiceAdapter.setData(voicePackageBeans);
                mVoiceAdapter.notifyDataSetChanged();
                // The tip is shown and map monitoring starts only when at least one package was
                // found, so an empty list stays quiet.
                if (mResult.size() > 0) {
                    mTv_voice_tip.setVisibility(View.VISIBLE);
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
    public T8SettingVoicePresenter initPresenter() {
        return new T8SettingVoicePresenter(this);
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8SettingVoiceActivity.class));
        context.startActivity(intent);
    }

    /**
     * Compares the server list with the package list saved in SPUtils for this device. A package
     * is flagged for update only when its saved match is marked downloaded and either the server
     * version is higher (saved 2, server 3, so flagged) or the saved desc is non-empty and
     * different. Every flag is reset to false first, and the inner loop stops at the first
     * matching package id. If nothing is saved yet, the current list is stored as the baseline and
     * no flags are changed.
     */
    private void checkVoiceUpdate() {
        if (mResult == null || mResult.isEmpty()) {
            return;
        }
        String s = SPUtils.getInstance().getString("voice_package_" + CheckDevice.DEVICE_ID);
        if (!TextUtils.isEmpty(s)) {
            List<VoicePackageBean> voicePackageBeans = new Gson().fromJson(s, new TypeToken<List<VoicePackageBean>>() {
            }.getType());
            for (VoicePackageBean bean : mResult) {
                bean.setUpdate(false);
                for (VoicePackageBean downloadPackageBean : voicePackageBeans) {
                    if (bean.getPackageId() == downloadPackageBean.getPackageId()) {
                        //如果已经下载
                        if (downloadPackageBean.isDownLoad()) {
                            //新的版本大于本地版本
                            if (bean.getVersion() > downloadPackageBean.getVersion()) {
                                bean.setUpdate(true);
                            } else if (!TextUtils.isEmpty(downloadPackageBean.getDesc()) && !TextUtils.equals(bean.getDesc(), downloadPackageBean.getDesc())) {
                                bean.setUpdate(true);
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            SPUtils.getInstance().put("voice_package_" + CheckDevice.DEVICE_ID, new Gson().toJson(mResult));
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        // All values are merged before the switch, so data point keys that are not handled below
        // are still kept in mRobotInfo.
        mRobotInfo.putAll(dps);
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "35":
                    hideLoadingView();
                    String val = entry.getValue().toString();
                    VoiceRobotBean bean = VoiceRobotBean.parseData(val);
                    // Status 3 clears the downloading marker and selects the reported language.
                    // Status 1 marks that language as downloading. Status 0 only clears the
                    // marker. Any other status leaves the adapter as it is, but the list is still
                    // refreshed.
                    if (bean.getStatus() == 3) {
                        mVoiceAdapter.setDownload(-1);
                        mVoiceAdapter.setSelector(bean.getLanguageId());
                    } else if (bean.getStatus() == 1) {
                        mVoiceAdapter.setDownload(bean.getLanguageId());
                    } else if (bean.getStatus() == 0) {
                        mVoiceAdapter.setDownload(-1);
                    }
                    mVoiceAdapter.notifyDataSetChanged();
                    break;
                case "158":
                    hideLoadingView();
                    boolean voiceShow = (boolean) entry.getValue();
                    // True hides the volume row. For example, if 158 is reported as true, the
                    // switch is checked and the seek bar row is gone.
                    mRl_vol_seek.setVisibility(voiceShow ? View.GONE : View.VISIBLE);
                    mVol_switch_button.setChecked(voiceShow);
                    break;
                case "26":
                    hideLoadingView();
                    // The value is parsed through its string form, so an integer 50, a double 50.0
                    // or the text "50.0" all give 50; a non-numeric value throws
                    // NumberFormatException.
                    mVol = Double.valueOf(entry.getValue().toString()).intValue();
                    mSeek_voice.setProgress(mVol);
                    break;
            }


        }

    }

    @Override
    public void showLoadingView() {
        // The loading view is driven by CommRawReceive with this activity's handler, and endPost
        // in hideLoadingView uses the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    public void showLoadingView(String content) {
        CommRawReceive.startPost(this, mHandler, content);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    /**
     * Sends the chosen package id, its desc as the md5 and its official URL. The result comes back
     * as status updates on data point 35 in onDpUpdate.
     */
    @Override
    public void onItemClick(VoicePackageBean bean) {
        VoiceSendBean sendBean = new VoiceSendBean();
        sendBean.setLanguageId(bean.getPackageId());
        sendBean.setMd5(bean.getDesc());
        sendBean.setUrl(bean.getOfficialUrl());
        V100Utils.i("lsdjlfsdf", sendBean.getSendStr());
        mPresenter.publishDps(sendBean, true);
    }
}
