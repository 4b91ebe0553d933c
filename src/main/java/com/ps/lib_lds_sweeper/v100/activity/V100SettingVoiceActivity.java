/*
 * Shows a robot's voice settings screen with a volume seek bar, a switch and a list of
 * downloadable voice packages. Once the presenter has set up the device, intDevice fetches the
 * package file list and turns it into VoicePackageBean entries in mResult. checkVoiceUpdate
 * compares those entries with a JSON cache kept in SPUtils under "voice_package_" +
 * CheckDevice.TAG to flag updates, and the device is then asked which packages it holds. User
 * actions publish dps through the presenter and show a loading view. onDpUpdate handles the
 * device's replies: it hides the loading view and updates the seek bar, the switch, the cache and
 * the adapter, all of which rely on mResult and that cached list.
 */
package com.ps.lib_lds_sweeper.v100.activity;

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
import com.ps.lib_lds_sweeper.a900.adapter.A900VoiceAdapter;
import com.ps.lib_lds_sweeper.a900.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.v100.model.V100SettingVoiceModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingVoicePresenter;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.view.V100SettingVoiceView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class V100SettingVoiceActivity extends BaseMvpActivity<V100SettingVoiceModel, V100SettingVoiceView, V100SettingVoicePresenter> implements V100SettingVoiceView, A900VoiceAdapter.OnItemClickListener {

    /**
     * Collects every dp key and value received in onDpUpdate; a later value for the same key
     * replaces the earlier one.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>(); // 机器人的正常详情
    private RecyclerView mRv;
    private A900VoiceAdapter mA900VoiceAdapter;

    private SkinSwitchButton mVol_switch_button;
    private SeekBar mSeek_voice;
    /**
     * Last value received for dp "114", truncated to an int before it sets the seek bar.
     */
    private int mVol;
    private View mTv_voice_tip;
    /**
     * Null until the first successful file-list callback in intDevice assigns it.
     */
    private ArrayList<VoicePackageBean> mResult;
    private View mRl_vol_seek;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_setting_voice;
    }

    private Titlebar mTitle_bar;

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);

        mRl_vol_seek = findViewById(R.id.rl_vol_seek);
        mTv_voice_tip = findViewById(R.id.tv_voice_tip);
        // Stays hidden until intDevice finds at least one voice package.
        mTv_voice_tip.setVisibility(View.GONE);

        mSeek_voice = findViewById(R.id.seek_voice);
        // Progress is published unscaled as dp "114", and incoming "114" values set the progress
        // directly, so seek bar positions 0 to 10 match the values sent and shown one to one.
        mSeek_voice.setMax(10);
        mSeek_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Publishing only when the drag ends sends one command per gesture instead of one per
            // progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVoice(seekBar.getProgress());
            }
        });

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // mResult is still null at this point; intDevice supplies the real list later through
        // setData.
        mA900VoiceAdapter = new A900VoiceAdapter(mResult);
        mA900VoiceAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mA900VoiceAdapter);

        mVol_switch_button = findViewById(R.id.vol_switch_button);
        // Publishes the new state as dp "158" and shows the loading view; onDpUpdate hides it when
        // the device reports "158" back.
        mVol_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked != view.isChecked()) {
                Map<String, Object> b = new HashMap<>();
                b.put("158", isChecked);
                mPresenter.publishDps(JSON.toJSONString(b));
                showLoadingView();
            }
        });
    }

    /**
     * Nothing is sent while V100MapMsgUtil reports the device offline, so no loading view is
     * started for a command that was never published.
     */
    private void setVoice(int value) {
        if (V100MapMsgUtil.getInstance(this).isOnline()) {
            Map<String, Object> b = new HashMap<>();
            b.put("114", value);
            mPresenter.publishDps(JSON.toJSONString(b));
            showLoadingView();
        }
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v -> {
            finish();
        });
        // The presenter reports the device back through intDevice, which starts the package
        // file-list request.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        mPresenter.getFileList(new IThingResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> sweeperFileListInfoBeans) {
                ArrayList<VoicePackageBean> result = new ArrayList<>();
                if (sweeperFileListInfoBeans != null) {
                    for (SweeperFileListInfoBean b : sweeperFileListInfoBeans) {
                        // Null entries and entries with an empty name or desc are dropped; desc is
                        // later sent as md5sum when a package is downloaded.
                        if (b != null && !TextUtils.isEmpty(b.getName()) && !TextUtils.isEmpty(b.getDesc())) {
                            result.add(new VoicePackageBean(b));
                            LogUtils.d(new Gson().toJson(b));
                        }
                    }
                }
                mResult = result;
                // Must run after mResult is assigned, because checkVoiceUpdate reads that field,
                // and before the adapter refresh so the update flags show on screen.
                checkVoiceUpdate();
                mA900VoiceAdapter.setData(mResult);
                mA900VoiceAdapter.notifyDataSetChanged();
                // The device is queried only when at least one package exists; its reply comes
                // back in onDpUpdate as dp "127" with info type 21027 and cmd
                // "getVoicePackageInfo".
                if (mResult.size() > 0) {
                    mTv_voice_tip.setVisibility(View.VISIBLE);
                    // 获得语音信息
                    Map<String, Object> map = new HashMap<>();
                    map.put("cmd", "getVoicePackageInfo");
                    map.put("id", "");
                    map.put("downUrl", "");
                    map.put("md5sum", "");
                    mPresenter.publishDps(21027, map, true);
                }
            }

            @Override
            public void onError(String code, String error) {
                LogUtils.d("onError");
            }
        });
    }

    @Override
    public V100SettingVoicePresenter initPresenter() {
        return new V100SettingVoicePresenter(this);
    }

    /**
     * Starts whichever activity class ActivityReplaceManager maps this class to.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100SettingVoiceActivity.class));
        context.startActivity(intent);
    }

    /**
     * When no cache exists yet, it only stores mResult as the cache and leaves the update flags
     * untouched. Otherwise it clears each package's flag and finds the first cached entry with the
     * same package id. If that entry is marked downloaded, the package is flagged when its version
     * is higher, or when the cached desc is non-empty and differs. Example: cached id "A", version
     * 2, downloaded, against new "A" version 3 gives update true; version 2 with an equal desc
     * gives false.
     */
    private void checkVoiceUpdate() {
        if (mResult == null || mResult.isEmpty()) {
            return;
        }
        String str = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
        if (TextUtils.isEmpty(str)) {
            // 第一次
            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(mResult));
        } else {
            List<VoicePackageBean> cache = new Gson().fromJson(str, new TypeToken<List<VoicePackageBean>>() {
            }.getType());
            for (VoicePackageBean b : mResult) {
                // Cleared first so a flag set on an earlier pass does not survive once the package
                // no longer qualifies.
                b.setUpdate(false);
                for (VoicePackageBean c : cache) {
                    // 同一个包id
                    if (TextUtils.equals(b.getPackageId(), c.getPackageId())) {
                        if (c.isDownLoad()) {
                            if (b.getVersion() > c.getVersion()) {
                                b.setUpdate(true);
                                break;
                            } else {
                                if (!TextUtils.isEmpty(c.getDesc())) {
                                    if (!TextUtils.equals(b.getDesc(), c.getDesc())) {
                                        b.setUpdate(true);
                                    }
                                }
                            }
                        }
                        // Only the first cached entry with a matching id is compared, whether or
                        // not it was downloaded.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStatusMap) {
        mRobotInfo.putAll(dpStatusMap);

        // One update can carry several dps, and each key is handled on its own.
        for (Map.Entry<String, Object> map : dpStatusMap.entrySet()) {
            switch (map.getKey()) {
                case "114":
                    hideLoadingView();
                    // Parsing through Double accepts both "5" and "5.0" and yields 5.
                    mVol = Double.valueOf(map.getValue().toString()).intValue();
                    mSeek_voice.setProgress(mVol);
                    break;
                case "158":
                    hideLoadingView();
                    boolean open = ((boolean) map.getValue());
                    mVol_switch_button.setChecked(open);
                    // The seek bar row is hidden while the switch is on and shown while it is off.
                    mRl_vol_seek.setVisibility(open ? View.GONE : View.VISIBLE);
                    break;
                case "127":
                    // dp "127" carries a string payload; only payloads with info type 21027 are
                    // handled here, and all others are skipped.
                    TyTransferData tyTransferData = mPresenter.toTyTransferData((String) map.getValue());
                    if (tyTransferData != null && tyTransferData.getInfoType() == 21027) {
                        String data = tyTransferData.getData().toString();
                        Map<String, Object> dataMap = mPresenter.fromJson(data, Map.class);
                        // 语音包下载成功会有过程
                        String cmd = dataMap.get("cmd").toString();
                        switch (cmd) {
                            case "getVoicePackageInfo":
                                hideLoadingView();
                                // The device report is merged into the cache only when a cache
                                // already exists. Packages listed in voicePackageList are marked
                                // downloaded, and the current package's desc is replaced by
                                // curVoiceMD5. The cache is then saved and checkVoiceUpdate
                                // compares each package's desc with the md5 the device reported.
                                String str = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
                                if (!TextUtils.isEmpty(str)) {
                                    List<VoicePackageBean> cache = new Gson().fromJson(str, new TypeToken<List<VoicePackageBean>>() {
                                    }.getType());

                                    List<Map<String, String>> server = new Gson().fromJson(dataMap.get("voicePackageList").toString(),
                                            new TypeToken<List<Map<String, String>>>() {
                                            }.getType());
                                    // 缓存中已经下载
                                    if (server != null) {
                                        for (Map<String, String> b : server) {
                                            String id = b.get("id");
                                            for (VoicePackageBean c : cache) {
                                                if (TextUtils.equals(id, c.getPackageId())) {
                                                    c.setDownLoad(true);
                                                }
                                            }
                                        }
                                    }
                                    // 获得语音包更新信息
                                    if (dataMap.containsKey("curVoiceMD5") && dataMap.containsKey("curVoicePackage")) {
                                        String md5 = dataMap.get("curVoiceMD5").toString();
                                        String pid = dataMap.get("curVoicePackage").toString();
                                        for (VoicePackageBean c : cache) {
                                            if (TextUtils.equals(pid, c.getPackageId())) {
                                                c.setDesc(md5);
                                            }
                                        }
                                    }
                                    SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(cache));
                                    checkVoiceUpdate();
                                }
                                // Highlights the package the device reports as current, even when
                                // no cache exists.
                                if (dataMap.get("curVoicePackage") != null) {
                                    mA900VoiceAdapter.setSelector(dataMap.get("curVoicePackage").toString());
                                }
                                mA900VoiceAdapter.notifyDataSetChanged();
                                break;
                            case "downloadAndApply":
                                // 根据id更新数据
                                int process = Double.valueOf(dataMap.get("process").toString()).intValue();
                                String id = dataMap.get("id").toString();
                                int error = Double.valueOf(dataMap.get("error").toString()).intValue();
                                // With error value 1 or 8, the download indicator is cleared and a
                                // toast is shown; the progress value is ignored.
                                if (error == 1 || error == 8) {
                                    mA900VoiceAdapter.setDownload("");
                                    mA900VoiceAdapter.notifyDataSetChanged();
                                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_07);
                                } else {
                                    // At 100 the cached entry for this id is replaced by the
                                    // matching mResult bean, marked downloaded, and
                                    // checkVoiceUpdate runs again. The download indicator is then
                                    // cleared and the id is selected, even when no cache exists.
                                    if (process == 100) {
                                        hideLoadingView();
                                        String str1 = SPUtils.getInstance().getString("voice_package_" + CheckDevice.TAG);
                                        if (!TextUtils.isEmpty(str1)) {
                                            // 缓存
                                            List<VoicePackageBean> cache = new Gson().fromJson(str1, new TypeToken<List<VoicePackageBean>>() {
                                            }.getType());
                                            //先把之前的删除
                                            for (int i = 0; i < cache.size(); i++) {
                                                VoicePackageBean b = cache.get(i);
                                                if (TextUtils.equals(id, b.getPackageId())) {
                                                    cache.remove(i);
                                                    break;
                                                }
                                            }
                                            for (VoicePackageBean b : mResult) {
                                                if (TextUtils.equals(id, b.getPackageId())) {
                                                    b.setDownLoad(true);
                                                    cache.add(b);
                                                    break;
                                                }
                                            }

                                            SPUtils.getInstance().put("voice_package_" + CheckDevice.TAG, new Gson().toJson(cache));
                                            checkVoiceUpdate();
                                        }
                                        mA900VoiceAdapter.setDownload("");
                                        mA900VoiceAdapter.setSelector(dataMap.get("id").toString());
                                        mA900VoiceAdapter.notifyDataSetChanged();
                                    } else if (process > 0) {// 已经开始下载了
                                        hideLoadingView();
                                        if (!TextUtils.equals(mA900VoiceAdapter.getDownload(), id)) {
                                            mA900VoiceAdapter.setDownload(id);
                                            mA900VoiceAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        // The loading state is kept by CommRawReceive on mHandler; hideLoadingView ends it through
        // the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void showLoadingView(String loadingMsg) {
        CommRawReceive.startPost(this, mHandler, loadingMsg);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onItemClick(VoicePackageBean bean) {
        // The loading view is started before the id check, so a bean with an empty package id
        // shows loading but publishes nothing. The request carries the bean's desc as md5sum, and
        // progress comes back through dp "127" with cmd "downloadAndApply".
        showLoadingView();
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "downloadAndApply");
        map.put("userId", CheckDevice.USER_ID);
        map.put("sn", CheckDevice.DEVICE_ID);
        String id = bean.getPackageId();
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
            map.put("downUrl", bean.getOfficialUrl());
            map.put("md5sum", bean.getDesc());
            mPresenter.publishDps(21027, map);
        }
    }
}
