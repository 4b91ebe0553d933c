/*
 * Runs a device settings screen. It requests the device's info, keeps the LED switch matched to
 * the reported value, tracks voice packages to show an update marker, and opens other settings
 * screens. On start the presenter's initDevice is called, and the intDevice callback sends a 20001
 * request; replies come into onDpUpdate under dp key "102" and are handled by their info type. The
 * package list from getFileList is held in mResult. A JSON copy kept in SPUtils under
 * "voice_package" is shared state that both the 21027 replies and checkVoiceUpdate read and
 * rewrite.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.VoicePackageBean;
import com.ps.lib_lds_sweeper.a900.model.A900SettingModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900SettingPresenter;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.a900.view.A900SettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A900SettingActivity extends BaseMvpActivity<A900SettingModel, A900SettingView, A900SettingPresenter> implements A900SettingView, View.OnClickListener {
    private SwitchButton mLed_switch_button;
    /**
     * Device info merged from every 20001 reply. The LED listener and onDpUpdate read its "led"
     * entry, which the code casts to Double and truncates with intValue.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private SwitchButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private Titlebar mTitle_bar;
    private View mVoice_update_tip;
    /**
     * Voice packages from the last successful getFileList call. It is null until then, so
     * checkVoiceUpdate and the downloadAndApply handler do nothing before the list arrives.
     */
    private ArrayList<VoicePackageBean> mResult;
    /**
     * True between onResume and onPause; hideLoadingView ends the post only while this is set.
     */
    private boolean mIsResume = false;


    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitle_bar = findViewById(R.id.title_bar);
        findViewById(R.id.ll_appointment).setOnClickListener(this);
        findViewById(R.id.rl_control).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.rl_area_unit).setOnClickListener(this);
        findViewById(R.id.rl_voice).setOnClickListener(this);
        findViewById(R.id.rl_dust).setOnClickListener(this);
        findViewById(R.id.rl_dnd).setOnClickListener(this);
        findViewById(R.id.rl_consumables).setOnClickListener(this);
        findViewById(R.id.rl_clean_record).setOnClickListener(this);
        mLed_switch_button = findViewById(R.id.led_switch_button);
        mVoice_update_tip = findViewById(R.id.voice_update_tip);
    }

    @Override
    public void initData() {

        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Fires on user taps and also on setChecked from onDpUpdate. A command is sent only when
        // the switch disagrees with the last reported value, and it carries the inverse of that
        // value: with led 1 and the switch turned off, value 0 is sent. mRobotInfo is not changed
        // here, so it updates only when the next 20001 reply arrives. Until a reply has given an
        // "led" entry, toggling the switch sends nothing.
        mLed_switch_button.setOnCheckedChangeListener(mOnCheckedChangeListener = (view, isChecked) -> {
            if (mRobotInfo.containsKey("led")) {
                int dpLedValue = ((Double) mRobotInfo.get("led")).intValue();
                boolean isCheck = dpLedValue == 1;
                if (isChecked != isCheck) {
                    int code = 21024;
                    Map<String, Object> map = new HashMap<>();
                    map.put("cmd", "setledswitch");
                    map.put("value", dpLedValue == 1 ? 0 : 1);
                    mPresenter.publishDps(code, map, true);
                }
            }
        });

        // The list arrives asynchronously, so onResume may run before this succeeds;
        // checkVoiceUpdate then finds mResult null and returns, and the check runs again after a
        // getVoicePackageInfo reply or on a later resume.
        mPresenter.getFileList(new ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                mResult = new ArrayList<>();
                // The marker stays hidden until checkVoiceUpdate shows it.
                mVoice_update_tip.setVisibility(View.GONE);
                for (SweeperFileListInfoBean infoBean : result) {
                    mResult.add(new VoicePackageBean(infoBean));
                    Log.d("ldslfsdfs", infoBean.getName());
                }

                // Only a non-empty list makes the device send its package info. id, downUrl and
                // md5sum are left empty, and the reply is handled under 21027 in onDpUpdate.
                if (mResult.size() > 0) {
                    int code = 21027;
                    Map<String, Object> map = new HashMap<>();
                    map.put("cmd", "getVoicePackageInfo");
                    map.put("id", "");
                    map.put("downUrl", "");
                    map.put("md5sum", "");
                    mPresenter.publishDps(code, map);
                }


            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d("ldslfsdfs", "onError");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        // Recomputes the update marker against the stored list each time the screen comes back to
        // the front.
        checkVoiceUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Sends request 20001 with the device id as sn; onDpUpdate uses the reply to fill
        // mRobotInfo and set the LED switch.
        int code = 20001;
        Map<String, Object> map = new HashMap<>();
        map.put("sn", CheckDevice.DEVICE_ID);
        mPresenter.publishDps(code, map, true);
    }

    @Override
    public A900SettingPresenter initPresenter() {
        return new A900SettingPresenter(this);
    }


    @Override
    public boolean isResume() {
        return mIsResume;
    }

    public static void skip(Context context) {
        Intent starter = new Intent(context, ActivityReplaceManager.get(A900SettingActivity.class));
        context.startActivity(starter);
    }


    /**
     * Compares mResult with the stored list and saves the merged result. If nothing is stored yet,
     * mResult is saved as is and no marker is shown. Otherwise each fetched package is matched by
     * packageId. It is flagged for update, and the marker shown, when the stored copy is
     * downloaded and either the fetched version is higher (stored 2, fetched 3) or the stored desc
     * is non-empty and differs from the fetched desc. Fetched packages with no stored match are
     * appended, and stored packages missing from mResult are kept.
     */
    private void checkVoiceUpdate() {
        if (mResult != null && !mResult.isEmpty()) {
            // Cleared first so the marker shows only the result of this pass.
            mVoice_update_tip.setVisibility(View.GONE);
            String str = SPUtils.getInstance().getString("voice_package");

            if (TextUtils.isEmpty(str)) {
                SPUtils.getInstance().put("voice_package", new Gson().toJson(mResult));
            } else {
                List<VoicePackageBean> bean1 = new Gson().fromJson(str, new TypeToken<List<VoicePackageBean>>() {
                }.getType());
                for (VoicePackageBean bean2 : mResult) {
                    boolean isAdd = false;
                    for (VoicePackageBean voicePackageBean : bean1) {
                        if (TextUtils.equals(bean2.getPackageId(), voicePackageBean.getPackageId())) {
                            if (voicePackageBean.isDownLoad()) {
                                if (bean2.getVersion() > voicePackageBean.getVersion()) {
                                    bean2.setUpdate(true);
                                    mVoice_update_tip.setVisibility(View.VISIBLE);
                                } else if (!TextUtils.isEmpty(voicePackageBean.getDesc())) {
                                    if (!TextUtils.equals(bean2.getDesc(), voicePackageBean.getDesc())) {
                                        bean2.setUpdate(true);
                                        mVoice_update_tip.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        bean1.add(bean2);
                    }
                }
                // Matched stored entries are written back unchanged; the update flag is set only
                // on the beans in mResult.
                SPUtils.getInstance().put("voice_package", new Gson().toJson(bean1));
            }

        }

    }


    @Override
    public void onDpUpdate(String devId, final Map<String, Object> dpStr) {

        // Only dp "102" is handled. Its string value is turned into a TyTransferData, and a null
        // result is ignored.
        for (Map.Entry<String, Object> each : dpStr.entrySet()) {
            switch (each.getKey()) {
                case "102":
                    TyTransferData tyTransferData = mPresenter.toTyTransferData((String) each.getValue());
                    if (tyTransferData != null) {
                        switch (tyTransferData.getInfoType()) {
                            case 20001:
                                hideLoadingView();
                                Map<String, Object> map = mPresenter.tyTransferDataToMap(tyTransferData);
                                // The map is merged into mRobotInfo before the switch is updated.
                                // The listener fired by setChecked then sees the new value, finds
                                // no mismatch and sends nothing back.
                                mRobotInfo.putAll(map);
                                for (Map.Entry<String, Object> dpEntry : map.entrySet()) {
                                    switch (dpEntry.getKey()) {
                                        case "led":
                                            int ledValue = ((Double) dpEntry.getValue()).intValue();
                                            if (mLed_switch_button.isChecked() != (ledValue == 1)) {
                                                mLed_switch_button.setChecked(ledValue == 1);
                                            }
                                            break;
                                    }
                                }

                                break;
                            // 21024 is the code used for setledswitch. Its reply only ends the
                            // loading view; the switch is synced by the next 20001 reply.
                            case 21024:
                                hideLoadingView();
                                break;
                            case 21027:
                                Log.d("ldsjlfds", (String) tyTransferData.getData());
                                Map<String, Object> dps_map = mPresenter.fromJson((String) tyTransferData.getData(), Map.class);
                                switch (dps_map.get("cmd").toString()) {
                                    // Acts only when a stored list exists; otherwise this reply
                                    // changes nothing. Each stored package whose id appears in
                                    // voicePackageList is marked downloaded, and packages not
                                    // listed keep their earlier flag.
                                    case "getVoicePackageInfo": {
                                        String str = SPUtils.getInstance().getString("voice_package");

                                        if (!TextUtils.isEmpty(str)) {
                                            List<VoicePackageBean> bean1 = new Gson().fromJson(str, new TypeToken<List<VoicePackageBean>>() {
                                            }.getType());


                                            List<Map<String, String>> voicePackageList = new Gson().fromJson(dps_map.get("voicePackageList").toString(), new TypeToken<List<Map<String, String>>>() {
                                            }.getType());
                                            for (Map<String, String> map1 : voicePackageList) {
                                                String id = map1.get("id");
                                                for (VoicePackageBean voicePackageBean : bean1) {
                                                    if (TextUtils.equals(id, voicePackageBean.getPackageId())) {
                                                        voicePackageBean.setDownLoad(true);
                                                    }
                                                }
                                            }

                                            // Both keys must be present. The stored package named
                                            // by curVoicePackage then gets curVoiceMD5 as its
                                            // desc, which checkVoiceUpdate compares.
                                            if (dps_map.containsKey("curVoiceMD5") && dps_map.containsKey("curVoicePackage")) {
                                                String curVoiceMD5 = dps_map.get("curVoiceMD5").toString();
                                                String curVoicePackage = dps_map.get("curVoicePackage").toString();
                                                for (VoicePackageBean voicePackageBean : bean1) {
                                                    if (TextUtils.equals(curVoicePackage, voicePackageBean.getPackageId())) {
                                                        voicePackageBean.setDesc(curVoiceMD5);
                                                    }
                                                }
                                            }

                                            // Saved first because checkVoiceUpdate reads the list
                                            // back from SPUtils.
                                            SPUtils.getInstance().put("voice_package", new Gson().toJson(bean1));
                                            checkVoiceUpdate();
                                        }


                                    }
                                    break;
                                    case "downloadAndApply": {

                                        int process = ((Double) dps_map.get("process")).intValue();
                                        String id = dps_map.get("id").toString();
                                        // Only a finished download (process 100) changes the
                                        // stored list. Progress updates in between are ignored,
                                        // and so is a reply that comes before the file list.
                                        if (process == 100) {
                                            String str2 = SPUtils.getInstance().getString("voice_package");
                                            if (!TextUtils.isEmpty(str2) && mResult != null) {
                                                List<VoicePackageBean> bean1 = new Gson().fromJson(str2, new TypeToken<List<VoicePackageBean>>() {
                                                }.getType());


                                                // Removes only the first stored entry with this id.
                                                for (int i = 0; i < bean1.size(); i++) {
                                                    VoicePackageBean voicePackageBean = bean1.get(i);
                                                    if (TextUtils.equals(id, voicePackageBean.getPackageId())) {
                                                        bean1.remove(i);
                                                        break;
                                                    }
                                                }

                                                // If the id is not in mResult, the package is only
                                                // removed from the stored list.
                                                for (VoicePackageBean voicePackageBean : mResult) {
                                                    if (TextUtils.equals(id, voicePackageBean.getPackageId())) {
                                                        voicePackageBean.setDownLoad(true);
                                                        // The fetched bean replaces the stored entry and
                                                        // brings its version and desc with it. The next
                                                        // checkVoiceUpdate then finds no higher version and
                                                        // no differing desc for this package, so the package
                                                        // is no longer flagged.
                                                        bean1.add(voicePackageBean);
                                                        break;
                                                    }
                                                }

                                                SPUtils.getInstance().put("voice_package", new Gson().toJson(bean1));
                                                checkVoiceUpdate();
                                            }
                                        }
                                    }
                                    break;
                                }

                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped before any screen opens or any command
        // is sent.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_appointment) {
            A900TimerClearActivity.skip(this);
        } else if (v.getId() == R.id.rl_control) {
            A900ControlModeActivity.skip(this);
        } else if (v.getId() == R.id.ll_location) {
            // The location row sends a 21020 command with ctrlCode 3010 instead of opening a
            // screen.
            int code = 21020;
            Map<String, Object> map = new HashMap<>();
            map.put("ctrlCode", 3010);
            mPresenter.publishDps(code, map);
        } else if (v.getId() == R.id.rl_area_unit) {
            A900AreaUnitActivity.skip(this);
        } else if (v.getId() == R.id.rl_voice) {
            A900SettingVoiceActivity.skip(this);
        } else if (v.getId() == R.id.rl_dust) {
            A900SettingDustActivity.skip(this);
        } else if (v.getId() == R.id.rl_dnd) {
            A900SettingDndActivity.skip(this);
        } else if (v.getId() == R.id.rl_consumables) {
            A900ConsumablesAndMaintenanceActivity.skip(this);
        } else if (v.getId() == R.id.rl_clean_record) {
            A900CleanRecordActivity.skip(this);
        }
    }

    @Override
    public void showLoadingView() {
        // mHandler is inherited from the base activity and is shared with hideLoadingView.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        // While paused this call does nothing, so the post is not ended.
        if (isResume()) {
            CommRawReceive.endPost(mHandler);
        }
    }
}
