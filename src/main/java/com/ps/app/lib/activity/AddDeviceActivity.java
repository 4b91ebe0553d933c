/*
 * Drives the add-device screen. A pull-to-refresh category list on the left feeds a product list
 * on the right, and a horizontal row shows nearby Bluetooth devices found by the presenter's scan.
 * Four prerequisite flags (location permission, GPS, Bluetooth enabled, Bluetooth connect
 * permission) are re-read in onResume and updated by event-bus codes. checkPermissionAllOpen turns
 * those flags into starting or stopping the scan and into swapping the search area for a button
 * that opens the enable-settings popup. The presenter reports back through productSuccess and
 * getProductInfoSuccess, which fill the lists the three adapters display. Tapping a product or a
 * scanned device builds a config model and passes it to BindConfig.openBindMode to start binding.
 */
package com.ps.app.lib.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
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
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.R;
import com.ps.app.lib.adapter.AddDeviceLeftAdapter;
import com.ps.app.lib.adapter.AddDeviceRightAdapter;
import com.ps.app.lib.adapter.AddDeviceSearchAdapter;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.bean.SingleMoreBluetoothBean;
import com.ps.app.lib.model.AddDeviceModel;
import com.ps.app.lib.popup.AddDevicePopWindow;
import com.ps.app.lib.presenter.AddDevicePresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.AddDeviceView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bind.ApConfigModel;
import com.ps.app.main.lib.bind.BindConfig;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.bind.ConfigMode;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;
import com.ps.app.main.lib.view.TipsPopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseMvpActivity<AddDeviceModel, AddDeviceView, AddDevicePresenter> implements AddDeviceView {
    private View searchRel;
    private View openDialogRel;
    private View productRel;
    private RecyclerView recycleLeft;
    private RecyclerView recycleRight;
    private AddDeviceLeftAdapter leftAdapter;
    private AddDeviceRightAdapter rightAdapter;
    private RecyclerView searchRecycle;
    private AddDeviceSearchAdapter searchAdapter;
    /**
     * Scanned devices, at most one per UUID. getProductInfoSuccess adds to it and
     * checkPermissionAllOpen empties it when the prerequisites stop being met. The search adapter
     * holds this same instance, so every change must be followed by notifyDataSetChanged.
     */
    public List<BluetoothBean> searchList = new ArrayList<>();
    /**
     * Categories from the last non-empty product fetch. The left adapter shares this instance, so
     * it is cleared and refilled rather than reassigned.
     */
    public List<CoodsBeans> leftList = new ArrayList<>();
    /**
     * Products of the selected category, rebuilt by leftChangeAndFreshRight and shared with the
     * right adapter.
     */
    public List<CoodsBeans.SeriesBean.ProductsBean> rightList = new ArrayList<>();
    /**
     * Index into leftList of the selected category. It starts at 0 and productSuccess resets it to
     * 0 when a new list is too short for it.
     */
    private int tempPosition;
    private AddDevicePopWindow addDevicePopWindow;
    /**
     * Scan prerequisites: checkPermissionAllOpen starts a scan only when isLocationOpen,
     * isBluetoothOpen, isGpsOpen and isConnectOpen are all true. isWifiOpen is only displayed in
     * the popup and never gates the scan.
     */
    private boolean isLocationOpen;
    private boolean isBluetoothOpen;
    private boolean isGpsOpen;
    private boolean isWifiOpen;
    private boolean isConnectOpen;
    protected BluetoothListenerReceiver bluetoothListenerReceiver;
    /**
     * Requested together as one permission group; the group being granted is what isLocationOpen
     * records.
     */
    protected final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    protected BluetoothAdapter bluetoothAdapter;
    protected IntentFilter statusFilter;
    private RefreshLayout refreshLayout;


    @Override
    public AddDevicePresenter initPresenter() {
        return new AddDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titleBar = (Titlebar) findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin = getStatusBarHeight();
        titleBar.setLeftTitleClickListener(view -> finish());
        searchRel = findViewById(R.id.search_rel);
        openDialogRel = findViewById(R.id.open_dialog_rel);
        productRel = findViewById(R.id.product_rel);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Each pull reloads the products. Both productSuccess and productFailed end the refresh,
        // so the spinner stops either way.
        refreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getProductList());
        searchRecycle = findViewById(R.id.bluetooth_search_recycle);
        ImageView scanGif = findViewById(R.id.scan_gif);
        recycleLeft = findViewById(R.id.recycle_left);
        recycleRight = findViewById(R.id.recycle_right);
        setGifDrawable(scanGif);
        initRecycle();
        addDevicePopWindow = new AddDevicePopWindow(this);

        addDevicePopWindow.setPopClickListener(new AddDevicePopWindow.OnPopClickListener() {
            @Override
            public void onLocationClick() {
                // The location row first sends the user to GPS settings while GPS is off, and only
                // requests the location permission once GPS is on.
                if (!isGpsOpen) {
                    mPresenter.openGPSSetting();
                } else {
                    permissionQuest();
                }
            }

            @Override
            public void onWifiClick() {
                mPresenter.openWifiSetting();
            }

            @Override
            public void onConnectClick() {
                // Acts only while the connect permission is missing. The popup is dismissed before
                // the permission flow; on grant the flag is set and the screen state is
                // re-evaluated.
                if (!isConnectOpen) {
                    addDevicePopWindow.dismiss();
                    BluetoothPopWindowUtils.permissionQuest(AddDeviceActivity.this, new BluetoothPopWindowUtils.BluetoothCallBack() {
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
                    addDevicePopWindow.dismiss();
                    // On Android 12 and later, the Bluetooth permissions must be granted before
                    // Bluetooth can be enabled, and granting them also satisfies the connect
                    // prerequisite. Earlier versions enable the adapter directly. isBluetoothOpen
                    // is not set here; it changes through event code 12564 or the next onResume.
                    if (PermissionsUtils.isAndroid12()) {
                        if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
                            BluetoothPopWindowUtils.permissionQuest(AddDeviceActivity.this, new BluetoothPopWindowUtils.BluetoothCallBack() {
                                @Override
                                public void onGranted() {
                                    isConnectOpen = true;
                                    checkPermissionAllOpen();
                                    PermissionsUtils.openBluetooth(AddDeviceActivity.this);
                                }
                            });
                            return;
                        } else {
                            PermissionsUtils.openBluetooth(AddDeviceActivity.this);
                        }
                    } else {
                        bluetoothAdapter.enable();
                    }
                }
            }

        });

        // This button is visible only while some prerequisite is off; it opens the popup that
        // lists each setting.
        openDialogRel.setOnClickListener(view -> {
            addDevicePopWindow.show(view);
        });

        AppUtils.setSearchBluetoothText(this, ((TextView) findViewById(R.id.scan_help_tv)));
    }

    @Override
    public void initData() {
        // autoRefresh fires the refresh listener set in initView, so the first product load goes
        // through the same path as a manual pull.
        refreshLayout.autoRefresh();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Covers Bluetooth state, Wi-Fi state, connectivity and location-provider changes. The
        // receiver registered here is unregistered in onDestroy.
        statusFilter = new IntentFilter();
        statusFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        statusFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        statusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        statusFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        statusFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);


        bluetoothListenerReceiver = new BluetoothListenerReceiver();
        registerReceiver(bluetoothListenerReceiver, statusFilter);

    }


    /**
     * Limits the explanatory permission popup to the first resume that finds location permission
     * missing. Later resumes only re-check the flags.
     */
    private boolean isfirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Every prerequisite is re-read on each resume because the user may have changed it in
        // system settings. Before Android 12 there is no separate connect permission, so it counts
        // as granted.
        isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
        isGpsOpen = GPSUtil.isOPen(this);
        isWifiOpen = NetworkUtils.getWifiEnabled();
        isBluetoothOpen = bluetoothAdapter.isEnabled();
        if (PermissionsUtils.isAndroid12()) {
            isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
        } else {
            isConnectOpen = true;
        }
        // Even when location is already granted, permissionQuest runs so that its onGranted branch
        // can open the settings popup if another prerequisite is still off.
        if (isLocationOpen) {
            permissionQuest();
        } else {
            if (!isfirst) {
                // Posted to the view so the popup is shown after the current layout pass, when
                // productRel can anchor it.
                productRel.post(() -> againPermission());
            }
            isfirst = true;
        }
        // Runs after all flags are refreshed, so a resume with everything on starts the scan
        // again.
        checkPermissionAllOpen();
    }

    protected void setGifDrawable(ImageView view) {
        Glide.with(this).asGif().load(R.drawable.gif_bluetooth_search).into(view);
    }

    /**
     * On grant, the location flag is set. If Bluetooth, GPS or connect is still off, the settings
     * popup opens after a 100 ms delay, anchored to the left list. On denial, the app's details
     * settings page opens so the permission can be granted there.
     */
    private void permissionQuest() {
        PermissionUtils.permissionGroup(PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                isLocationOpen = true;
                LogUtils.i("onGranted");
                if (!isLocationOpen || !isBluetoothOpen || !isGpsOpen || !isConnectOpen) {
                    mHandler.postDelayed(() -> addDevicePopWindow.show(recycleLeft), 100);
                }
            }

            @Override
            public void onDenied() {
                isLocationOpen = false;
                PermissionUtils.launchAppDetailsSettings();
            }
        }).request();
    }

    /**
     * Explains why location is needed before asking. Cancel falls back to the settings popup, and
     * confirm starts the real permission request.
     */
    private void againPermission() {
        PermissionPopWindow popWindow = PermissionPopWindow.newInstance(this, getString(R.string.app_f_00_03), getString(R.string.app_e_00_62));
        popWindow.show(productRel);
        popWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                mHandler.postDelayed(() -> addDevicePopWindow.show(recycleLeft), 100);
                LogUtils.i("onCancel");
            }

            @Override
            public void onSure() {
                permissionQuest();
            }
        });
    }

    /**
     * Applies the four flags to the screen. When all are on, it starts the scan, shows the search
     * area, hides the button and closes the popup. Otherwise it stops the scan, hides the search
     * area, shows the button and empties searchList so no stale devices remain listed. In both
     * cases it refreshes the popup rows.
     */
    private void checkPermissionAllOpen() {
        if (isLocationOpen && isBluetoothOpen && isGpsOpen && isConnectOpen) {
            mPresenter.startScan(mHandler);
            searchRel.setVisibility(View.VISIBLE);
            openDialogRel.setVisibility(View.GONE);
            if (addDevicePopWindow.isShowing()) {
                addDevicePopWindow.dismiss();
            }
        } else {
            mPresenter.stopScan();
            searchRel.setVisibility(View.GONE);
            openDialogRel.setVisibility(View.VISIBLE);
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
        }
        freshPopView();
    }

    /**
     * 左侧列表改变刷新右侧列表
     */
    protected void leftChangeAndFreshRight() {
        leftAdapter.notifyDataSetChanged();
        rightList.clear();
        List<CoodsBeans.SeriesBean> series = leftList.get(tempPosition).getSeries();
        rightList.addAll(mPresenter.parasBean(series));
        LogUtils.d("rightList.size = " + rightList.size());
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        LogUtils.d(baseEvent.getCode());
        // Codes 1002 and 1003 close the screen. 12560 re-reads GPS, and 12564 and 12565 set
        // Bluetooth on or off; all three re-evaluate the scan. 12568 and 12569 only update the
        // Wi-Fi flag, since Wi-Fi does not gate scanning. 5005 carries a UUID string and starts
        // binding for the scanned device with that UUID; if none matches, nothing happens.
        switch (baseEvent.getCode()) {
            case 1002:
            case 1003:
                finish();
                break;
            case 12560:
                isGpsOpen = GPSUtil.isOPen(this);
                checkPermissionAllOpen();
                break;
            case 12565:
                isBluetoothOpen = false;
                checkPermissionAllOpen();
                break;
            case 12564:
                isBluetoothOpen = true;
                checkPermissionAllOpen();
                break;
            case 12568:
                isWifiOpen = true;
                break;
            case 12569:
                isWifiOpen = false;
                break;
            case 5005:
                String addr = (String) baseEvent.getData();
                for (int i = 0; i < searchList.size(); i++) {
                    BluetoothBean bluetoothBean = searchList.get(i);
                    if (TextUtils.equals(bluetoothBean.getUuid(), addr)) {
                        searchListClick(bluetoothBean);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * The popup's location row counts as on only when both the permission and GPS are on. The null
     * check covers calls made before initView creates the popup.
     */
    private void freshPopView() {
        if (addDevicePopWindow != null) {
            addDevicePopWindow.freshView((isLocationOpen && isGpsOpen), isWifiOpen, isBluetoothOpen, isConnectOpen);
        }
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The scanned-device row scrolls horizontally, while both product lists scroll vertically.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        searchRecycle.setLayoutManager(manager);
        recycleLeft.setLayoutManager(new LinearLayoutManager(this));
        recycleRight.setLayoutManager(new LinearLayoutManager(this));
        // Adapters are created before being attached, each wrapping the activity's shared list so
        // that list changes plus notify calls update the views.
        initSearchAdapter();
        initLeftAdapter();
        initRightAdapter();
        searchRecycle.setAdapter(searchAdapter);
        recycleLeft.setAdapter(leftAdapter);
        recycleRight.setAdapter(rightAdapter);
    }

    private void initSearchAdapter() {
        searchAdapter = new AddDeviceSearchAdapter(AddDeviceActivity.this, searchList);
        searchAdapter.setClickListener(position -> {
            BluetoothBean bluetoothBean = searchList.get(position);
            searchListClick(bluetoothBean);
        });
    }

    private void initLeftAdapter() {
        leftAdapter = new AddDeviceLeftAdapter(AddDeviceActivity.this, leftList);
        // A category tap stores the selected index and rebuilds the right list from that category.
        leftAdapter.setClickListener(dataPosition -> {
            tempPosition = dataPosition;
            leftChangeAndFreshRight();
        });
    }

    private void initRightAdapter() {
        rightAdapter = new AddDeviceRightAdapter(AddDeviceActivity.this, rightList);
        // A product tap starts binding without a scanned device. Mode is AP in both branches; only
        // the bind config differs, with the single-Bluetooth step for single Bluetooth products
        // and BIND_AP for all others.
        rightAdapter.setClickListener(position -> {
            ApConfigModel configModel = new ApConfigModel();
            configModel.setUrl(OpenApp.getUrlWithServer());
            configModel.setMode(ConfigMode.AP);
            configModel.setProduct(String.valueOf(rightList.get(position).getId()));
            configModel.setHomeId(AppUtils.getHomeId());
            configModel.setDeviceName(rightList.get(position).getName());
            if (AppUtils.isSingleBluetoothDevice(rightList.get(position))) {
                configModel.setBindConfig(V2BindConfig.BIND_SINGLE_BLUETOOTH_STEP);
                BindConfig.openBindMode(this, configModel);
            } else {
                configModel.setBindConfig(V2BindConfig.BIND_AP);
                BindConfig.openBindMode(this, configModel);
            }
        });
    }

    /**
     * 右侧列表单蓝牙设备点击事件
     */
    private void rightSingleClick(String deviceName) {
        if (searchList.size() == 0) {
            showNoSingleBluetoothPopWindow();
            return;
        }
        List<BluetoothBean> temp = new ArrayList<>();
        for (int i = 0; i < searchList.size(); i++) {
            BluetoothBean bluetoothBean = searchList.get(i);

            String bluetoothName = bluetoothBean.getName().replaceAll(" ", "").toLowerCase();
            String selectName = deviceName.replaceAll(" ", "").toLowerCase();

            if (TextUtils.equals(bluetoothName, selectName)) {
                temp.add(bluetoothBean);
            }
        }
        if (temp.size() == 0) {
            showNoSingleBluetoothPopWindow();
        } else if (temp.size() == 1) {
            searchListClick(temp.get(0));
        } else {
            List<SingleMoreBluetoothBean> moreBluetoothBeans = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                BluetoothBean bluetoothBean = temp.get(i);
                SingleMoreBluetoothBean moreBluetoothBean = new SingleMoreBluetoothBean();
                moreBluetoothBean.setName(bluetoothBean.getName());
                moreBluetoothBean.setImgUrl(bluetoothBean.getImgUrl());
                moreBluetoothBean.setUuid(bluetoothBean.getUuid());
                moreBluetoothBeans.add(moreBluetoothBean);
            }
            MoreSingleBluetoothActivity.skip(this, moreBluetoothBeans);
        }
    }

    private void showNoSingleBluetoothPopWindow(){
        // When scanning is possible, the tip reports that no matching device was found. Otherwise
        // the settings popup opens, because no scan can be running.
        if (isLocationOpen && isBluetoothOpen && isGpsOpen && isConnectOpen) {
            new TipsPopWindow(AddDeviceActivity.this, getString(R.string.app_f_00_98)).show(searchRel);
        } else {
            addDevicePopWindow.show(recycleLeft);
        }
    }

    private void searchListClick(BluetoothBean bluetoothBean) {
        bluetoothBean.getName();
        // The presenter resolves the scan's product id to a product. Null means it is not among
        // the known products, so a toast is shown and binding is not started.
        String product = mPresenter.getProductId(bluetoothBean.getScanDeviceBean().getProductId());
        if (product == null) {
            ToastUtils.getDefaultMaker().show(getString(R.string.app_b_00_22));
            return;
        }
        // The scan's config type chooses single-Bluetooth binding or semi-automatic Bluetooth
        // binding.
        if ("config_type_single".equals(bluetoothBean.getScanDeviceBean().getConfigType())) {
            singleBluetoothClick(bluetoothBean, product);
        } else {
            bluetoothClick(bluetoothBean, product);
        }
    }

    private void singleBluetoothClick(BluetoothBean bluetoothBean, String product) {
        // Takes the UUID, address, product id and device type from the scan result, and the
        // display name from the bean itself.
        BlueConfigModel configModel = new BlueConfigModel();
        configModel.setHomeId(AppUtils.getHomeId());
        configModel.setUrl(OpenApp.getUrlWithServer());
        configModel.setProduct(product);
        configModel.setUuid(bluetoothBean.getScanDeviceBean().getUuid());
        configModel.setAddress(bluetoothBean.getScanDeviceBean().getAddress());
        configModel.setProductId(bluetoothBean.getScanDeviceBean().getProductId());
        configModel.setDeviceTye(bluetoothBean.getScanDeviceBean().getDeviceType());
        configModel.setDeviceName(bluetoothBean.getName());
        configModel.setBindConfig(V2BindConfig.BIND_SINGLE_BLUETOOTH);
        BindConfig.openBindMode(this, configModel);
    }

    private void bluetoothClick(BluetoothBean bluetoothBean, String product) {
        // Unlike the single-Bluetooth path, this uses the bean's own UUID, adds the MAC, and sets
        // mode BLUE_SEMI_AUTO with config BIND_BLUETOOTH.
        BlueConfigModel configModel = new BlueConfigModel.Builder()
                .setUri(OpenApp.getUrlWithServer())
                .setUuid(bluetoothBean.getUuid())
                .setProduct(product)
                .setMode(ConfigMode.BLUE_SEMI_AUTO)
                .setHomeId(AppUtils.getHomeId())
                .setDeviceName(bluetoothBean.getName())
                .setAddress(bluetoothBean.getScanDeviceBean().getAddress())
                .setProductId(bluetoothBean.getScanDeviceBean().getProductId())
                .setDeviceTye(bluetoothBean.getScanDeviceBean().getDeviceType())
                .setMac(bluetoothBean.getScanDeviceBean().getMac())
                .setBindConfig(V2BindConfig.BIND_BLUETOOTH)
                .create();
        BindConfig.openBindMode(this, configModel);
    }

    public static void skip(Context context) {
        // The target class is looked up through ActivityReplaceManager rather than naming
        // AddDeviceActivity directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(AddDeviceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void productSuccess(List<CoodsBeans> data) {
        // The refresh ends before the empty check so the spinner stops either way. Null or empty
        // data leaves the previous lists unchanged.
        refreshLayout.finishRefresh();
        if (data == null || data.size() == 0) {
            return;
        }
        leftList.clear();
        leftList.addAll(data);
        // The fetched categories are also stored as JSON in shared preferences under the key
        // "getGoodsList".
        SPStaticUtils.put("getGoodsList", JSON.toJSONString(leftList));
        // tempPosition is kept across a refresh, so the previously selected category stays selected,
        // unless the new list no longer has that entry.
        if (tempPosition >= leftList.size()) {
            tempPosition = 0;
        }
        leftChangeAndFreshRight();
    }

    @Override
    public void productFailed(int code, String msg) {
        // A failure only ends the refresh; both lists keep their previous content.
        refreshLayout.finishRefresh();
    }

    @Override
    public void getProductInfoSuccess(BluetoothBean bluetoothBean) {
        LogUtils.d("getProductInfoSuccess = " + JSON.toJSONString(bluetoothBean));
        // Drops reports for a UUID already listed, so repeated reports of one device during a scan
        // add only one entry.
        for (int i = 0; i < searchList.size(); i++) {
            String addr = searchList.get(i).getUuid();
            if (TextUtils.equals(addr, bluetoothBean.getUuid())) {
                return;
            }
        }
        searchList.add(bluetoothBean);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getProductInfoFailed(String code, String msg) {

    }


    @Override
    protected void onDestroy() {
        // Stops the scan and unregisters the receiver registered in initData before the base class
        // tears down.
        mPresenter.stopScan();
        unregisterReceiver(bluetoothListenerReceiver);
        super.onDestroy();
    }
}
