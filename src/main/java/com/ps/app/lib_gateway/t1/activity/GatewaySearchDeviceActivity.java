/*
 * Drives a device-search screen that scans only when five readiness flags are all true: location
 * permission, GPS, Wi‑Fi, Bluetooth enabled, and a connect permission. Each place that sets a flag
 * calls checkPermissionAllOpen. That method either starts the presenter's scan and shows the
 * search panel, or stops the scan, clears the results and shows a panel that opens the
 * requirements popup. Flags are set in onResume, permission callbacks, popup clicks and
 * eventBusParam codes. The presenter reports found devices through getProductInfoSuccess, which
 * appends to searchList. The adapter shares that list, and the bind button hands its size to the
 * presenter.
 */
package com.ps.app.lib_gateway.t1.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t1.adapter.GatewaySearchDeviceAdapter;
import com.ps.app.lib_gateway.t1.bean.BluetoothBean;
import com.ps.app.lib_gateway.t1.model.GatewaySearchDeviceModel;
import com.ps.app.lib_gateway.t1.popup.GatewaySearchDevicePopWindow;
import com.ps.app.lib_gateway.t1.presenter.GatewaySearchDevicePresenter;
import com.ps.app.lib_gateway.t1.view.GatewaySearchDeviceView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class GatewaySearchDeviceActivity extends BaseMvpActivity<GatewaySearchDeviceModel, GatewaySearchDeviceView, GatewaySearchDevicePresenter> implements GatewaySearchDeviceView {

    private View searchRel;
    private View openDialogRel;
    /**
     * The adapter is built on this same list instance, so every add or clear here must be followed
     * by notifyDataSetChanged for the rows to update. getProductInfoSuccess keeps entries unique
     * by uuid.
     */
    public List<BluetoothBean> searchList = new ArrayList<>();
    private RecyclerView searchRecycle;
    private GatewaySearchDeviceAdapter searchAdapter;
    private GatewaySearchDevicePopWindow gatewaySearchDevicePopWindow;
    private TextView startBindTv;

    /**
     * Scanning needs all five flags true. freshPopView merges isLocationOpen and isGpsOpen into a
     * single popup row.
     */
    private boolean isLocationOpen;
    private boolean isGpsOpen;
    private boolean isWifiOpen;
    private boolean isBluetoothOpen;
    private boolean isConnectOpen;

    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothListenerReceiver bluetoothListenerReceiver;
    protected IntentFilter statusFilter;

    /**
     * The two location permissions that onResume checks and permissionQuest requests.
     */
    protected final String[] PERMISSIONS = new String[]{

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public GatewaySearchDevicePresenter initPresenter() {
        return new GatewaySearchDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_gateway_search_device;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(view -> finish());
        searchRel = findViewById(R.id.search_rel);
        openDialogRel = findViewById(R.id.open_dialog_rel);
        searchRecycle = findViewById(R.id.bluetooth_search_recycle);
        ImageView scanGif = findViewById(R.id.scan_gif);
        setGifDrawable(scanGif);
        initRecycle();
        gatewaySearchDevicePopWindow = new GatewaySearchDevicePopWindow(this);
        gatewaySearchDevicePopWindow.setPopClickListener(new GatewaySearchDevicePopWindow.OnPopClickListener() {
            @Override
            public void onLocationClick() {
                // With GPS off, the location row opens GPS settings. Otherwise it opens the app
                // details settings page, where the location permission can be granted.
                if (!isGpsOpen) {
                    mPresenter.openGPSSetting();
                } else {
                    PermissionUtils.launchAppDetailsSettings();
                }
            }

            @Override
            public void onWifiClick() {
                mPresenter.openWifiSetting();
            }

            @Override
            public void onConnectClick() {
                // Acts only while the connect flag is false. The popup is dismissed before the
                // permission request, and a grant sets the flag and rechecks readiness.
                if (!isConnectOpen) {
                    gatewaySearchDevicePopWindow.dismiss();
                    BluetoothPopWindowUtils.permissionQuest(GatewaySearchDeviceActivity.this, new BluetoothPopWindowUtils.BluetoothCallBack() {
                        @Override
                        public void onGranted() {
                            isConnectOpen = true;
                            checkPermissionAllOpen();
                        }
                    });
                }
            }

            @Override
            public void onBluetoothClick() {
                if (!isBluetoothOpen) {
                    gatewaySearchDevicePopWindow.dismiss();
                    // When isAndroid12 is true, the Bluetooth permissions must be granted before
                    // openBluetooth is called, and that grant also sets isConnectOpen. Otherwise
                    // the adapter is enabled directly. isBluetoothOpen is not set here; onResume
                    // or an event code updates it.
                    if (PermissionsUtils.isAndroid12()) {
                        if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
                            BluetoothPopWindowUtils.permissionQuest(GatewaySearchDeviceActivity.this, new BluetoothPopWindowUtils.BluetoothCallBack() {
                                @Override
                                public void onGranted() {
                                    isConnectOpen = true;
                                    checkPermissionAllOpen();
                                    PermissionsUtils.openBluetooth(GatewaySearchDeviceActivity.this);
                                }
                            });
                        } else {
                            PermissionsUtils.openBluetooth(GatewaySearchDeviceActivity.this);
                        }
                    } else {
                        bluetoothAdapter.enable();
                    }
                }
            }
        });
        // The popup is anchored to the clicked panel.
        openDialogRel.setOnClickListener(view -> gatewaySearchDevicePopWindow.show(view));
        mPresenter.setSearchBluetoothText(this, findViewById(R.id.scan_help_tv));
        startBindTv = findViewById(R.id.device_add);
        // The presenter gets only the result count. The button is dimmed but not disabled when the
        // list is empty, so it stays clickable at 0.3 alpha.
        startBindTv.setOnClickListener(view -> mPresenter.startBind(mHandler, searchList.size()));
    }

    @Override
    public void initData() {
        // onResume and onBluetoothClick both read this adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        statusFilter = new IntentFilter();
        // These raw strings equal the platform constants for Bluetooth adapter state, Wi‑Fi
        // network state, Wi‑Fi enabled state, connectivity change and location provider change.
        statusFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        statusFilter.addAction("android.net.wifi.STATE_CHANGE");
        statusFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        statusFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        statusFilter.addAction("android.location.PROVIDERS_CHANGED");
        bluetoothListenerReceiver = new BluetoothListenerReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(bluetoothListenerReceiver, statusFilter);
        // The location permission is requested once at start. The result flows into
        // checkPermissionAllOpen through the callback.
        permissionQuest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All five flags are re-read from system state on every resume, which picks up changes
        // made in settings screens when the user returns. Where isAndroid12 is false, no extra
        // grant is checked and the connect flag is simply true.
        isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
        isGpsOpen = GPSUtil.isOPen(this);
        isWifiOpen = NetworkUtils.getWifiEnabled();
        isBluetoothOpen = bluetoothAdapter.isEnabled();
        if (PermissionsUtils.isAndroid12()) {
            isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
        } else {
            isConnectOpen = true;
        }
        checkPermissionAllOpen();
    }

    /**
     * 设置gif加载器
     */
    protected void setGifDrawable(ImageView scanGif) {
        Glide.with(this)
                .asGif()
                .load(R.drawable.gif_gateway_bluetooth_search)
                .into(scanGif);
    }

    /**
     * 位置权限
     */
    private void permissionQuest() {
        // A grant sets the location flag and rechecks readiness. A denial clears the flag and
        // shows the explanation popup.
        PermissionUtils.permissionGroup(PERMISSIONS)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        isLocationOpen = true;
                        LogUtils.i("onGranted");
                        checkPermissionAllOpen();
                    }

                    @Override
                    public void onDenied() {
                        isLocationOpen = false;
                        againPermission();
                    }
                }).request();
    }

    private void againPermission() {
        // The explanation popup is anchored to the recycler view. Its confirm button opens the app
        // details settings.
        PermissionPopWindow permissionPopWindow = PermissionPopWindow.newInstance(this, getString(R.string.app_f_00_03), getString(R.string.app_e_00_62));
        permissionPopWindow.show(searchRecycle);
        permissionPopWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                // On cancel, the requirements popup is shown 100 ms later through mHandler,
                // anchored to the recycler view.
                mHandler.postDelayed(() -> gatewaySearchDevicePopWindow.show(searchRecycle), 100);
                LogUtils.i("onCancel");
            }

            @Override
            public void onSure() {
                PermissionUtils.launchAppDetailsSettings();

            }
        });
    }

    private void checkPermissionAllOpen() {
        // Example: with only Wi‑Fi off, this fails, so the scan stops, the list empties and the
        // bind button drops to 0.3 alpha. Turning Wi‑Fi back on with the rest still true restarts
        // the scan.
        if (isLocationOpen && isWifiOpen && isBluetoothOpen && isGpsOpen && isConnectOpen) {
            // startScan runs again on each call that finds every flag true, not only on the first
            // transition.
            mPresenter.startScan(mHandler);
            searchRel.setVisibility(View.VISIBLE);
            openDialogRel.setVisibility(View.GONE);
            if (gatewaySearchDevicePopWindow.isShowing()) {
                gatewaySearchDevicePopWindow.dismiss();
            }
        } else {
            mPresenter.stopScan();
            searchRel.setVisibility(View.GONE);
            openDialogRel.setVisibility(View.VISIBLE);
            // Old results are discarded whenever any requirement is lost, so devices must be found
            // again by a new scan.
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            startBindTv.setAlpha(0.3f);
        }
        // Runs in both branches, so the popup rows always match the latest flags.
        freshPopView();
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        super.eventBusParam(event);
        int code = event.getCode();
        LogUtils.d(code);
        // The Bluetooth and Wi‑Fi codes set their flags to fixed values, while the GPS code
        // re-reads the state through GPSUtil. Any other code does nothing beyond the super call.
        switch (code) {
            case 12564:
                isBluetoothOpen = true;
                checkPermissionAllOpen();
                break;
            case 12565:
                isBluetoothOpen = false;
                checkPermissionAllOpen();
                break;
            case 12560:
                isGpsOpen = GPSUtil.isOPen(this);
                checkPermissionAllOpen();
                break;
            case 12568:
                isWifiOpen = true;
                checkPermissionAllOpen();
                break;
            case 12569:
                isWifiOpen = false;
                checkPermissionAllOpen();
                break;
        }
    }

    private void freshPopView() {
        if (gatewaySearchDevicePopWindow != null) {
            // Location and GPS form one popup row, shown as ready only when both are true.
            gatewaySearchDevicePopWindow.freshView(isLocationOpen && isGpsOpen, isWifiOpen, isBluetoothOpen, isConnectOpen);

        }
    }

    private void initRecycle() {
        searchRecycle.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new GatewaySearchDeviceAdapter(this, searchList);
        searchRecycle.setAdapter(searchAdapter);
    }

    /**
     * 打开设备搜索页面
     */
    public static void skip(Context context) {
        // The activity to start comes from ActivityReplaceManager.get instead of this class
        // directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(GatewaySearchDeviceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void getProductInfoSuccess(BluetoothBean bluetoothBean) {
        LogUtils.d("getProductInfoSuccess = " + JSON.toJSONString(bluetoothBean));
        // Duplicates are found by a linear uuid match using TextUtils.equals, which treats two
        // null uuids as equal. A repeat report returns early without touching the list or the
        // button.
        for (int i = 0; i < searchList.size(); i++) {
            if (TextUtils.equals(searchList.get(i).getUuid(), bluetoothBean.getUuid())) {
                return;
            }
        }
        searchList.add(bluetoothBean);
        searchAdapter.notifyDataSetChanged();
        // An item was just added, so the size is at least 1 and the alpha becomes 1.0 here.
        startBindTv.setAlpha(searchList.size() > 0 ? 1.0f : 0.3f);

    }

    @Override
    protected void onDestroy() {
        // Scanning and binding are stopped and the receiver removed before the base class tears
        // down.
        mPresenter.stopScan();
        mPresenter.stopBind();
        unregisterReceiver(bluetoothListenerReceiver);
        super.onDestroy();
    }
}
