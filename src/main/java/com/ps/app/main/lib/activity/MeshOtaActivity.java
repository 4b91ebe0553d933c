/*
 * Lists the BLE mesh firmware upgrades passed in through the intent and runs one when the user
 * taps it. The tap only proceeds when the stored "mesh_charging" flag is true. It then downloads
 * the firmware file into a cache directory named per package and passes its saved path to the Tuya
 * BLE manager's startBleOta. A popup shows the upgrade progress, and a self-reposting one-second
 * runnable dismisses it after about 121 seconds. The forceUpdate flag is true when any entry has
 * upgradeType 2; it then makes leaving the screen, or a failed upgrade, report RESULT_OK to the
 * caller that used skip.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.adapter.MeshOtaAdapter;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.download.DownFileCallback;
import com.ps.app.main.lib.download.DownloadInfo;
import com.ps.app.main.lib.download.DownloadManager;
import com.ps.app.main.lib.download.MD5Tools;
import com.ps.app.main.lib.download.StorageUtils;
import com.ps.app.main.lib.view.OtaPopWindow;
import com.ps.app.main.lib.view.TipsPopWindow;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeshOtaActivity extends BaseActivity {

    private TextView ota_title;
    private MeshOtaAdapter adapter;
    /**
     * Passed to the adapter in initView and filled from the "BLEUpgradeBean" extra in initData;
     * notifyAdapter and setForceUpdateResult both scan it.
     */
    private List<BLEUpgradeBean> mList = new ArrayList<>();
    private String deviceId, uuid;
    /**
     * True when at least one listed upgrade has upgradeType 2. The back button, the back key and a
     * failed upgrade then set RESULT_OK.
     */
    private boolean forceUpdate;
    private OtaPopWindow otaPopWindow;
    /**
     * Counts the runnable's one-second ticks since the upgrade started. It is reset to 0 on
     * timeout and on upgrade failure.
     */
    private int waitTime;
    private Runnable runnable;


    @Override
    public int onBindLayout() {
        return R.layout.activity_mesh_ota;
    }

    @Override
    public void initView() {
        // The title bar's top margin equals the status bar height, so the title sits just below
        // the status bar.
        setAddStatusBarHeight(true);

        View title_rel = findViewById(R.id.title_rel);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) title_rel.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.main_ota_back).setOnClickListener(v -> {
            if (forceUpdate) {
                setResult(RESULT_OK);
            }
            finish();
        });

        ota_title = findViewById(R.id.ota_title);
        RecyclerView recyclerView = findViewById(R.id.ota_recycler);
        adapter = new MeshOtaAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Without the stored "mesh_charging" flag, a tip popup anchored to the title is shown and
        // nothing is downloaded. Otherwise, type 9 becomes category 1 and any other type becomes
        // 0. That value is passed through downloadBin as the OTA type; for example, type 9 with
        // version v leads to startBleOta(1, v, path).
        adapter.setClickListener(bleUpgradeBean -> {
            if (SPStaticUtils.getBoolean("mesh_charging")) {
                int category = 0;
                if (bleUpgradeBean.getType() == 9) {
                    category = 1;
                }
                downloadBin(bleUpgradeBean.getUrl(), category, bleUpgradeBean.getVersion());
            } else {
                TipsPopWindow tipsPopWindow = new TipsPopWindow(MeshOtaActivity.this, getString(R.string.lib_mian_mesh_charging));
                tipsPopWindow.show(ota_title);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The extra is required: if it is missing, the cast yields null and addAll throws
        // NullPointerException.
        ArrayList<BLEUpgradeBean> arrayList = (ArrayList<BLEUpgradeBean>) intent.getSerializableExtra("BLEUpgradeBean");
        deviceId = intent.getStringExtra("deviceId");
        uuid = intent.getStringExtra("uuid");
        mList.addAll(arrayList);

        notifyAdapter();
        setForceUpdateResult();

        // Timeout loop. Each run increments waitTime and reposts itself after 1000 ms. When
        // waitTime reaches 121 (about 121 seconds after the first post) the check passes, the
        // counter resets and the progress popup is dismissed.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (waitTime > 120) {
                    waitTime = 0;
                    mHandler.removeCallbacks(runnable);
                    if(otaPopWindow!=null) otaPopWindow.dismissOtaPop();
                } else {
                    waitTime++;
                    mHandler.postDelayed(runnable, 1000);
                }
            }
        };
    }

    /**
     * The title says a new version exists as soon as one entry has a nonzero upgradeStatus. An
     * empty list, or all zeros, shows the up-to-date text.
     */
    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUpgradeStatus() != 0) {
                ota_title.setText(getString(R.string.lib_has_new_version));
                return;
            }
        }
        ota_title.setText(getString(R.string.lib_main_version));
    }

    /**
     * Stops at the first entry with upgradeType 2; otherwise, including for an empty list,
     * forceUpdate is cleared.
     */
    private void setForceUpdateResult() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUpgradeType() == 2) {
                forceUpdate = true;
                return;
            }
        }
        forceUpdate = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default key handling closes the activity, so a forced
        // upgrade still reports RESULT_OK when the user backs out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forceUpdate) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the uuid from the intent. Progress values go to the popup's bar. On success the
     * activity finishes without setting a result. On failure the timer stops, the popup closes,
     * RESULT_OK is set if forced, and the toast is prefixed with the error code.
     */
    public void startBleOta(int type, String version, String binPackagePath) {
        LogUtils.e("type " + type);
        LogUtils.e("version " + version);
        LogUtils.e("binPackagePath " + binPackagePath);

        TuyaHomeSdk.getBleManager().startBleOta(uuid, type, version, binPackagePath, new OnBleUpgradeListener() {
            @Override
            public void onUpgrade(int i) { //升级进度
                LogUtils.e("startBleOta " + i);
                if (otaPopWindow != null) otaPopWindow.setProgressBar(i);
            }

            @Override
            public void onSuccess() { //升级成功
                LogUtils.e("startBleOta onSuccess");
                if (otaPopWindow != null) otaPopWindow.dismissOtaPop();
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_main_update_sucess));
                finish();
            }

            @Override
            public void onFail(String code, String error) {
                LogUtils.e("startBleOta onFail" + error + code);
                mHandler.removeCallbacks(runnable);
                waitTime = 0;
                if (otaPopWindow != null) otaPopWindow.dismissOtaPop();
                if (forceUpdate) setResult(RESULT_OK);//强制升级
                ToastUtils.getDefaultMaker().show(code + getString(R.string.lib_main_update_failed));
            }
        });
    }

    /**
     * Shows a loading view and downloads url into the cache path. The second download argument is
     * the scheme-and-host prefix from getCompleteUrl. On success, the popup is shown before
     * startBleOta so the first progress callbacks find otaPopWindow non-null.
     */
    public void downloadBin(String url, final int type, final String version) {
        showTransLoadingView();
        final String cachePath = getCachePath(this);
        LogUtils.d("cachePath = " + cachePath);
        DownloadManager.getInstance()
                .downloadPath(cachePath)
                .download(url, getCompleteUrl(url), new DownFileCallback() {
                    @Override
                    public void onProgress(long i, long l) {
                    }

                    @Override
                    public void onSuccess(DownloadInfo downloadInfos) {
                        LogUtils.d("下载完成");
                        showOtaPop();
                        startBleOta(type, version, downloadInfos.getSavepath());
                        // Starts the 121-second timeout count once the upgrade has been requested.
                        mHandler.post(runnable);
                        hideTransLoadingView();
                    }

                    @Override
                    public void onFail(String message) {
                        hideTransLoadingView();
                        LogUtils.d("下载失败");
                        ToastUtils.getDefaultMaker().show(getString(R.string.lib_main_update_failed));
                    }
                });
    }

    /**
     * Creates the popup lazily and reuses it. It is only shown when not already showing, so a
     * second download does not stack popups.
     */
    public void showOtaPop() {
        if (otaPopWindow == null) {
            otaPopWindow = new OtaPopWindow(this);
        }
        if (!otaPopWindow.isShowing()) {
            otaPopWindow.show(ota_title);
        }
    }

    /**
     * Joins the app cache directory from StorageUtils with MD5Tools.hashKeyForDisk of the package
     * name, creating the directories if absent. The same package therefore always gets the same
     * directory.
     */
    public static String getCachePath(Context context) {
        String diskCachePath = StorageUtils.getCacheDirectory(context.getApplicationContext()) + File.separator + MD5Tools.hashKeyForDisk(context.getApplicationContext().getPackageName());
        File fileTest = new File(diskCachePath);
        if (!fileTest.exists()) {
            fileTest.mkdirs(); //创建多级目录
        }
        return diskCachePath;
    }

    public static String getCompleteUrl(String path) {
        String pattern = "^http(s)?://(.*?)/";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(path);
        m.find();
        return m.group();
    }

    /**
     * Starts the screen for a result with request code 12563. The caller gets RESULT_OK when any
     * entry is a forced upgrade and the user leaves or the upgrade fails.
     */
    public static void skip(Activity activity, String deviceId, String uuid, ArrayList<BLEUpgradeBean> arrayList) {
        Intent intent = new Intent(activity, MeshOtaActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("uuid", uuid);
        intent.putExtra("BLEUpgradeBean", arrayList);
        activity.startActivityForResult(intent, 12563);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
