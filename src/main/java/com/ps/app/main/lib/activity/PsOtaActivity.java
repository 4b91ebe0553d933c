/*
 * Firmware upgrade screen for the device whose id PsOtaManager holds. Upgrade entries come from
 * the intent or, if none are given, from a fetch through PsOtaManager; either way entries with
 * type -101 and PID mode are removed, and freshViews sets the title, icon and start button from
 * whether a newer version exists. Progress reports from the manager's listener drive OtaPopWindow
 * and are saved in SharedPreferences under "ota_progress" plus the device id, so reopening
 * mid-upgrade shows the popup again at the saved progress. A 20-second runnable hides the popup if
 * no progress arrives. Forced upgrades replace back navigation with event 6005.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.adapter.PsOtaAdapter;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.WriteLogUtil;
import com.ps.app.main.lib.view.OtaPopWindow;
import com.calverex.sdk.device.enums.UpgradeModeEnum;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 固件升级界面
 */
public class PsOtaActivity extends BaseActivity {

    /**
     * Backs the adapter and is the same list handed to startFirmwareUpgrade and scanned by
     * getIsUpdating, getIsForced and getTimeout.
     */
    private final List<UpgradeInfoBean> mList = new ArrayList<>();

    private PsOtaAdapter otaAdapter;
    /**
     * Also suffixes the preferences key for saved progress.
     */
    private String mDeviceId;

    private OtaPopWindow otaPopWindow;

    private TextView ota_title;
    private ImageView ota_icon;
    private TextView startOtaTv;

    //默认120秒超时（单位:秒）
    private int timeOut = 120;
    //已经下载的进度，如果有进度，不显示超时
    private int savedProgress;

    /**
     * Posted by freshViews when an upgrade is running with no saved progress. It switches to the
     * UI thread, zeroes the bar and dismisses the popup; resetProgressBar and any UPGRADING report
     * cancel it.
     */
    private final Runnable runnable = () -> {
        LogUtils.d("timeout  ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(this);
                otaPopWindow.setProgressBar(0);
                if (otaPopWindow.isShowing()) {
                    otaPopWindow.dismissOtaPop();
                }
            }
        });
    };

    /**
     * The popup is anchored to ota_title, so this reposts itself every 10 ms until the title has a
     * nonzero size, then shows the popup and restores any saved progress.
     */
    private final Runnable showPopRunnable = new Runnable() {
        @Override
        public void run() {
            if (ota_title != null && ota_title.getWidth() > 0 && ota_title.getHeight() > 0) {
                otaPopWindow.show(ota_title);
                if (savedProgress > 0) {
                    otaPopWindow.setAnimProgress(savedProgress);
                }
                LogUtils.d("otaPopWindow = show");
                mHandler.removeCallbacks(this);
            } else {
                mHandler.postDelayed(this, 10L);
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.activity_ps_ota;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        View title_rel = findViewById(R.id.title_rel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_rel.getLayoutParams();
        // Moves the title row down by the status bar height.
        layoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.main_ota_back).setOnClickListener(backView -> {
            // A forced upgrade cannot be left this way; the event is posted instead, as onKeyDown
            // does for the back key.
            if (getIsForced()) {
                EventBus.getDefault().post(new BaseEvent<>(6005));
            } else {
                finish();
            }
        });
        startOtaTv = findViewById(R.id.main_start_ota);
        startOtaTv.setOnClickListener(this::startOta);
        ota_title = findViewById(R.id.ota_title);
        ota_icon = findViewById(R.id.ota_icon);
        RecyclerView recyclerView = findViewById(R.id.ota_recycle);
        otaAdapter = new PsOtaAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(otaAdapter);
        PsOtaManager.getInstance().initOtaService();
        // The listener is registered here, but otaPopWindow is created only in initData, hence the
        // null check in the UPGRADING branch.
        setOtaListener();
    }

    @Override
    public void initData() {
        Serializable extra = getIntent().getSerializableExtra("UpgradeInfoBean");
        // The extra is the list written by skip; it is null when the screen is opened without one.
        List<UpgradeInfoBean> upgradeInfoBeans = (List<UpgradeInfoBean>) extra;
        mDeviceId = PsOtaManager.getInstance().getDeviceId();
        otaPopWindow = new OtaPopWindow(this);
        if (upgradeInfoBeans == null) {
            // refreshOtaInfo calls freshViews itself once the fetch succeeds.
            refreshOtaInfo();
            return;
        }
        WriteLogUtil.logD("PsOtaActivity getOtaInfo", JSON.toJSONString(upgradeInfoBeans));
        mList.addAll(getFilterNullData(upgradeInfoBeans));
        otaAdapter.notifyDataSetChanged();
        // Read before freshViews, so the first freshViews call sees the saved progress.
        savedProgress = SPStaticUtils.getInt("ota_progress" + mDeviceId, 0);
        freshViews();
    }

    protected void startOta(View view) {
        // Ignores rapid repeat taps.
        if (ClickUtils.isFastClick()) {
            return;
        }
        boolean b = PsOtaManager.getInstance().startFirmwareUpgrade(mList);
        // The popup opens, anchored to the button, only when the manager accepts the start.
        if (b) {
            otaPopWindow.show(view);
        }
    }

    private List<UpgradeInfoBean> getFilterNullData(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Filters the caller's list in place. After a removal, i-- makes the loop recheck the
        // element that moved into slot i. For example, with matching entries at 0 and 1, removing
        // index 0 shifts the second entry to 0, and the decrement means it is checked next.
        for (int i = 0; i < upgradeInfoBeans.size(); i++) {
            UpgradeInfoBean bean = upgradeInfoBeans.get(i);
            if (bean.getType() == -101 && bean.getUpgradeMode() == UpgradeModeEnum.PID) {
                upgradeInfoBeans.remove(i);
                i--;
            }
        }
        return upgradeInfoBeans;
    }

    private void freshViews() {
        // Raises timeOut to the largest nonzero per-entry timeout, never below its current value;
        // entries of 60 and 300 give 300.
        getTimeout();
        boolean hasNewVersion = PsOtaManager.getInstance().getHasNewVersion(mList, mDeviceId);
        ota_title.setText(getString(hasNewVersion ? R.string.app_g_05_01 : R.string.app_g_00_17));
        ota_icon.setImageResource(hasNewVersion ? R.drawable.lib_common_00011 : R.drawable.lib_common_00010);
        startOtaTv.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        if (getIsUpdating()) {
            mHandler.postDelayed(showPopRunnable, 10L);
            LogUtils.d("timeout = " + timeOut);
            if (savedProgress == 0) {
                // The hide delay is a fixed 20000 ms.
                mHandler.postDelayed(runnable, 20000);
            }
        }
    }

    private void setOtaListener() {
        PsOtaManager.getInstance().getUpgradeProgress(upgradeStatusBean -> {
            LogUtils.d("getOtaInfo" + JSON.toJSONString(upgradeStatusBean));
            // SUCCESS, FAILURE and TIMEOUT wrap their UI work in runOnUiThread, while UPGRADING
            // updates the popup directly.
            switch (upgradeStatusBean.getStatus()) {
                case UPGRADING:
                    // Only forward progress is applied. After restoring 40, a late report of 30 is
                    // ignored, and each accepted value is saved at once.
                    if (otaPopWindow != null && upgradeStatusBean.getProgress() > savedProgress) {
                        otaPopWindow.closeAnim();
                        SPStaticUtils.put("ota_progress" + mDeviceId, upgradeStatusBean.getProgress());
                        savedProgress = upgradeStatusBean.getProgress();
                        otaPopWindow.setProgressBar(upgradeStatusBean.getProgress());
                    }
                    // Any UPGRADING report cancels the timeout, even one that was not applied.
                    mHandler.removeCallbacks(runnable);
                    break;
                case SUCCESS:
                    runOnUiThread(() -> {
                        resetProgressBar();
                        // Fetches the info again, so the title and button reflect the newly
                        // installed version.
                        refreshOtaInfo();
                        ToastUtils.getDefaultMaker().show(getString(R.string.app_g_05_06));
                    });
                    break;
                case FAILURE:
                    runOnUiThread(() -> {
                        resetProgressBar();
                        ToastUtils.getDefaultMaker().show(getString(R.string.app_g_05_07));
                    });
                    break;
                case TIMEOUT:
                    runOnUiThread(() -> {
                        resetProgressBar();
                        ToastUtils.getDefaultMaker().show(getString(R.string.app_g_05_08));
                    });
                    break;
                default:
                    break;
            }
        });
    }

    private void resetProgressBar() {
        // Clears the timeout and both the saved and in-memory progress, so a later visit does not
        // restore a stale popup.
        mHandler.removeCallbacks(runnable);
        otaPopWindow.setProgressBar(0);
        SPStaticUtils.put("ota_progress" + mDeviceId, 0);
        savedProgress = 0;
        if (otaPopWindow.isShowing()) {
            otaPopWindow.dismissOtaPop();
        }
    }

    public void refreshOtaInfo() {
        showTransLoadingView();
        PsOtaManager.getInstance().getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                WriteLogUtil.logD("PsOtaActivity getUpgradeProgress", JSON.toJSONString(upgradeInfoBeans));
                // Each successful fetch zeroes the saved progress before the list is rebuilt.
                SPStaticUtils.put("ota_progress" + mDeviceId, 0);
                PsOtaManager.getInstance().saveMcuVersion(upgradeInfoBeans);
                mList.clear();
                mList.addAll(getFilterNullData(upgradeInfoBeans));
                // freshViews runs inside the callback, while the adapter refresh is sent to the UI
                // thread.
                freshViews();
                runOnUiThread(() -> otaAdapter.notifyDataSetChanged());
                hideTransLoadingView();
            }

            @Override
            public void onFailure(String code, String error) {
                // On failure the current list stays as it is.
                ToastUtils.getDefaultMaker().show(error);
                hideTransLoadingView();
            }
        });
    }

    private boolean getIsUpdating() {
        // True if any entry has upgrade status 2. freshViews uses it to decide whether to reopen
        // the popup.
        for (int i = 0; i < mList.size(); i++) {
            UpgradeInfoBean info = mList.get(i);
            // 2 = upgrading
            if (info != null && info.getUpgradeStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    private boolean getIsForced() {
        // True if any entry has upgrade type 2. The back button and back key use it.
        for (int i = 0; i < mList.size(); i++) {
            UpgradeInfoBean info = mList.get(i);
            // 2 = forced upgrade
            if (info != null && info.getUpgradeType() == 2) {
                return true;
            }
        }
        return false;
    }

    private void getTimeout() {
        for (int i = 0; i < mList.size(); i++) {
            UpgradeInfoBean info = mList.get(i);
            if (info != null && info.getTimeout() != 0) {
                timeOut = Math.max(timeOut, info.getTimeout());
            }
        }
    }

    /**
     * back按钮拦截事件
     *
     * @param keyCode 按键码
     * @param event   事件
     * @return 拦截事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A forced upgrade consumes the back key and posts the event; otherwise normal
            // handling applies.
            if (getIsForced()) {
                EventBus.getDefault().post(new BaseEvent<>(6005));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Checked because the field is null until initData runs and is set to null here.
        if (otaPopWindow != null) {
            otaPopWindow.dismissOtaPop();
            otaPopWindow = null;
        }
        super.onDestroy();
    }

    public static void skip(Activity context, List<UpgradeInfoBean> upgradeInfoBeans) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(PsOtaActivity.class));
        // The cast selects the Serializable putExtra overload; initData reads the list back under
        // the same key.
        intent.putExtra("UpgradeInfoBean", (Serializable) upgradeInfoBeans);
        context.startActivity(intent);
    }
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
