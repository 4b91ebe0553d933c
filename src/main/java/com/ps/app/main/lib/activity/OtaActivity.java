/*
 * Shows the Wi-Fi and MCU firmware status of a device and starts its OTA upgrade. There are two
 * modes. With only a deviceId, the screen builds its own OtaManager, which starts the upgrade and
 * shows the progress popup. With an OtaBean, it renders that bean and delegates starting to the
 * OtaViewCallback stored statically by skip. Later status arrives through EventBus code 3031, or
 * through a direct freshViews call when skip is given an existing OtaActivity. When either upgrade
 * is forced, leaving sets RESULT_OK and also finishes the activity that launched this one.
 */
package com.ps.app.main.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.OtaBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.OtaViewCallback;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class OtaActivity extends BaseActivity {
    /**
     * Non-null only in deviceId mode; startOta, freshViews and onDestroy use it to choose between
     * the two modes.
     */
    private OtaManager ota;
    /**
     * Set only by the OtaBean overload of skip and never cleared here. It is static, so it is
     * shared by every instance and must be set before startOta runs in OtaBean mode.
     */
    private static OtaViewCallback callback;//api层的回调
    /**
     * The launching activity, stored by the OtaBean skip. It is finished and nulled when the user
     * leaves during a forced upgrade.
     */
    private static Activity mActivity;
    private TextView ota_title, mcu_title, mcu_describe, mcu_old_version, mcu_new_version;
    private TextView wifi_title, wifi_describe, wifi_old_version, wifi_new_version;
    /**
     * Set when an "upgrading" status arrives in OtaBean mode. It is consumed on the next window
     * focus gain, which calls the callback to show the upgrade.
     */
    private boolean isOtaIng;
    /**
     * Set only in the "new version" branches of freshViews and read when the user leaves the
     * screen.
     */
    private boolean isMcuForced, isWifiForced; //是否强制升级


    private TextView startOtaTv;
    /**
     * The latest status of each part, kept across freshViews calls so the start button's
     * visibility considers both. A part absent from every bean stays at 0.
     */
    private int mcuUpgradeStatus, wifiUpgradeStatus;


    @Override
    public int onBindLayout() {
        return R.layout.activity_ota;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);

        View title_rel = findViewById(R.id.title_rel);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) title_rel.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight();
        // Back button: a forced upgrade sets RESULT_OK and also closes the launching activity
        // before this one finishes.
        findViewById(R.id.main_ota_back).setOnClickListener(v -> {
            if (isMcuForced || isWifiForced) {
                setResult(RESULT_OK);
                if (mActivity != null) {
                    mActivity.finish();
                    mActivity = null;
                }
            }
            finish();
        });

        startOtaTv = findViewById(R.id.main_start_ota);
        startOtaTv.setOnClickListener(v -> startOta(v));

        ota_title = findViewById(R.id.ota_title);
        mcu_title = findViewById(R.id.mcu_title);
        mcu_describe = findViewById(R.id.mcu_describe);
        mcu_old_version = findViewById(R.id.mcu_old_version);
        mcu_new_version = findViewById(R.id.mcu_new_version);

        wifi_title = findViewById(R.id.wifi_title);
        wifi_describe = findViewById(R.id.wifi_describe);
        wifi_old_version = findViewById(R.id.wifi_old_version);
        wifi_new_version = findViewById(R.id.wifi_new_version);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        OtaBean otaBean = (OtaBean) intent.getSerializableExtra("otaBean");
        String deviceId = intent.getStringExtra("deviceId");
        // A null OtaBean means deviceId mode; OtaManager fetches and drives the upgrade, and
        // nothing is rendered here until status arrives.
        if (otaBean == null) { //只传 deviceId
            ota = new OtaManager(this, true, deviceId, true, false);
        } else {
            freshViews(otaBean);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void startOta(View v) {
        // ClickUtils.isFastClick drops repeated taps so the upgrade is not started twice.
        if (ClickUtils.isFastClick()) return;

        if (ota != null) {//只传 DeviceId
            ota.startOta(this, v);
        } else {//传递OtaBean过来
            // OtaBean mode relies on the static callback set by skip.
            callback.startOtaAndShow(this, v);
        }
    }

    /**
     * 更新界面 OTA状态
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);

        // Only code 3031 is handled, and its data must be an OtaBean.
        switch (code) {
            case 3031:
                LogUtils.d("refreshOtaInfo 3");
                freshViews((OtaBean) event.getData());
                break;
        }
    }


    /**
     * 更新界面 OTA状态
     */
    @SuppressLint("SetTextI18n")
    public void freshViews(OtaBean otaBean) {
        // Entries of type 9 fill the MCU rows and type 0 the Wi-Fi rows; other types only affect
        // the check at the end of each loop pass. The old version reads typeDesc plus "(V" plus
        // currentVersion plus ")". For example, currentVersion 1.0.2 gives "…(V1.0.2)".
        List<UpgradeInfoBean> infoBeans = otaBean.getInfoBeans();
        for (UpgradeInfoBean infoBean : infoBeans) {

            LogUtils.d("infoBean = " + JSON.toJSONString(infoBean));
            switch (infoBean.getType()) {
                case 9://Mcu升级
                    mcuUpgradeStatus = infoBean.getUpgradeStatus();
                    mcu_old_version.setText(infoBean.getTypeDesc() + "(V" + infoBean.getCurrentVersion() + ")");
                    switch (mcuUpgradeStatus) {
                        case 0://无新版本
                            mcu_title.setVisibility(View.GONE);
                            mcu_describe.setVisibility(View.GONE);
                            mcu_new_version.setVisibility(View.GONE);
                            break;
                        case 1://有新版本；upgradeType 为 2 表示强制升级
                            String mcuTitleName = getString(R.string.lib_main_popup_title_new_version_up) + "(V" + infoBean.getVersion() + ")";
                            mcu_title.setVisibility(View.VISIBLE);
                            mcu_describe.setVisibility(View.VISIBLE);
                            mcu_new_version.setVisibility(View.VISIBLE);
                            mcu_new_version.setText(mcuTitleName);
                            mcu_title.setText(infoBean.getDesc());
                            mcu_describe.setText(infoBean.getUpgradingDesc());
                            isMcuForced = infoBean.getUpgradeType() == 2;
                            break;
                        case 2://升级中
                            String otaingTitleName = getString(R.string.lib_main_popup_title_new_version_up) + "(V" + infoBean.getVersion() + ")";
                            mcu_title.setVisibility(View.VISIBLE);
                            mcu_describe.setVisibility(View.VISIBLE);
                            mcu_new_version.setVisibility(View.VISIBLE);
                            mcu_new_version.setText(otaingTitleName);
                            mcu_title.setText(infoBean.getDesc());
                            mcu_describe.setText(infoBean.getUpgradingDesc());

                            // In deviceId mode the popup is shown at once. In OtaBean mode the
                            // flag defers it to onWindowFocusChanged.
                            if (ota != null) {//只传 DeviceId
                                ota.showOtaPop(this, startOtaTv);
                            } else {
                                isOtaIng = true;//当前是否为升级状态,onWindowFocusChanged 分发事件弹框焦点更新了，要补上
                            }
                            break;
                    }
                    break;
                case 0://Wifi升级
                    wifiUpgradeStatus = infoBean.getUpgradeStatus();
                    wifi_old_version.setText(infoBean.getTypeDesc() + "(V" + infoBean.getCurrentVersion() + ")");
                    switch (wifiUpgradeStatus) {
                        case 0://无新版本
                            wifi_title.setVisibility(View.GONE);
                            wifi_describe.setVisibility(View.GONE);
                            wifi_new_version.setVisibility(View.GONE);
                            break;
                        case 1://有新版本；upgradeType 为 2 表示强制升级
                            String wifiTitleName = getString(R.string.lib_main_popup_title_new_version_up) + "(V" + infoBean.getVersion() + ")";
                            wifi_title.setVisibility(View.VISIBLE);
                            wifi_describe.setVisibility(View.VISIBLE);
                            wifi_new_version.setVisibility(View.VISIBLE);
                            wifi_new_version.setText(wifiTitleName);
                            wifi_title.setText(infoBean.getDesc());
                            wifi_describe.setText(infoBean.getUpgradingDesc());
                            isWifiForced = infoBean.getUpgradeType() == 2;
                            break;
                        case 2://升级中
                            String otaingTitleName = getString(R.string.lib_main_popup_title_new_version_up) + "(V" + infoBean.getVersion() + ")";
                            wifi_title.setVisibility(View.VISIBLE);
                            wifi_describe.setVisibility(View.VISIBLE);
                            wifi_new_version.setVisibility(View.VISIBLE);
                            wifi_new_version.setText(otaingTitleName);
                            wifi_title.setText(infoBean.getDesc());
                            wifi_describe.setText(infoBean.getUpgradingDesc());

                            if (ota != null) {//只传 DeviceId
                                ota.showOtaPop(this, startOtaTv);
                            } else {
                                isOtaIng = true;//当前是否为升级状态,,onWindowFocusChanged 分发事件弹框焦点更新了，要补上
                            }
                            break;
                    }
                    break;
            }

            // Re-evaluated after every entry using both stored statuses. For example, MCU status 1
            // with Wi-Fi status 0 shows the start button and the new-version title; both 0 hides
            // the button.
            if (mcuUpgradeStatus == 0 && wifiUpgradeStatus == 0) {
                startOtaTv.setVisibility(View.GONE);
                ota_title.setText(getString(R.string.lib_main_version));//当前已是最新版本
            } else {
                ota_title.setText(getString(R.string.lib_has_new_version));//有新版本
                startOtaTv.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) return;
        // The deferred upgrade popup is shown through the callback with the start button as
        // anchor. The flag is cleared only if the callback exists, so it stays pending when the
        // callback is null.
        if (isOtaIng) {
            if (callback != null) {
                callback.startOtaAndShow(this, startOtaTv);
                isOtaIng = false;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key does the same as the back button before the default handling closes the
            // screen.
            if (isMcuForced || isWifiForced) {
                setResult(RESULT_OK);
                if (mActivity != null) {
                    mActivity.finish();
                    mActivity = null;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only deviceId mode owns an OtaManager to release.
        if (ota != null) {
            ota.destroyOta();
        }
    }

    /**
     * If the caller is already an OtaActivity, its views are refreshed in place, and the stored
     * callback and launcher stay unchanged. Otherwise both are stored statically, and the class
     * from ActivityReplaceManager.get is started for a result with request code 12563.
     */
    public static void skip(Activity activity, OtaBean otaBean, OtaViewCallback viewCallback) {
        if (activity instanceof OtaActivity) {
            ((OtaActivity) activity).freshViews(otaBean);
        } else {
            callback = viewCallback;
            mActivity = activity;
            Intent intent = new Intent(activity, ActivityReplaceManager.get(OtaActivity.class));
            intent.putExtra("otaBean", otaBean);
            activity.startActivityForResult(intent, 12563);
        }
    }

    /**
     * deviceId mode starts without a result and sets no callback, so the screen depends on its own
     * OtaManager.
     */
    public static void skip(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(OtaActivity.class));
        intent.putExtra("deviceId", deviceId);
        activity.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
