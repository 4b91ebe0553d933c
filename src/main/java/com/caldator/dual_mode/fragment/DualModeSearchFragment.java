/*
 * Runs the Bluetooth device-search step of a device binding flow. Five readiness flags (location
 * permission, GPS, Wi-Fi, Bluetooth enabled, Bluetooth connect permission) are refreshed when the
 * page becomes visible, on permission results and on event-bus codes, and each change goes through
 * checkPermissionAllOpen. When all five are true, that method starts the presenter's scan and arms
 * a 3 s auto-select timer and a 30 s no-device timer; otherwise it stops scanning, clears the
 * results and shows the setup panel. The presenter reports each device through
 * getProductInfoSuccess into the list shared with the adapter. A chosen device is turned into a
 * BlueConfigModel and handed to the DualCallback.
 */
package com.caldator.dual_mode.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.caldator.BindOpenUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.dual_mode.adapter.DualDeviceSearchAdapter;
import com.caldator.dual_mode.model.DualSearchModel;
import com.caldator.dual_mode.presenter.DualSearchPresenter;
import com.caldator.dual_mode.view.DualCallback;
import com.caldator.dual_mode.view.DualSearchView;
import com.caldator.v2.activity.V2BaseBindActivity;
import com.caldator.v2.utils.BindErrorUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.popup.AddDevicePopWindow;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for DualSearchPresenter, which delivers scan results back through the
 * DualSearchView methods below.
 */
public class DualModeSearchFragment extends BaseMvpFragment<DualSearchModel, DualSearchView, DualSearchPresenter> implements DualSearchView {
    private ImageView image;
    private TextView tv_description;
    private TextView tv_description2;
    private TextView tv_description3;
    private TextView tv_description4;
    private TextView tv_button2;
    private View rel_no_bluetooth;
    private View rel_go_first_again;
    private View rel_no_found;
    private RecyclerView recycle;

    /**
     * Both location permissions are requested as one group, and isLocationOpen is true only when
     * the whole group is granted.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private DualCallback callback;
    private SmartConfigBean.FlowsBean bindStepBean;
    /**
     * The adapter holds this same list instance, so changing it and calling notifyDataSetChanged
     * is enough to update the RecyclerView. Entries are kept unique by scan address.
     */
    private final List<BluetoothBean> mList = new ArrayList<>();

    private DualDeviceSearchAdapter searchAdapter;

    private Handler mHandler;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Scanning runs only while all five flags are true. isWifiOpen is only ever set to true in
     * this class, so Wi-Fi never blocks the scan.
     */
    private boolean isLocationOpen;
    private boolean isWifiOpen;
    private boolean isGpsOpen;
    private boolean isBluetoothOpen;
    private boolean isConnectOpen;

    private AddDevicePopWindow addDevicePopWindow;
    private boolean isVisible;
    /**
     * True in single-step Bluetooth binding. It hides the "not found" option and picks the bind
     * config passed on in getBluetoothMode.
     */
    private boolean mIsSingleStep;

    @Override
    public DualSearchPresenter initPresenter() {
        return new DualSearchPresenter(requireContext());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_dual_search;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        image = view.findViewById(R.id.top_image);
        tv_description = view.findViewById(R.id.tv_description);
        tv_description2 = view.findViewById(R.id.tv_description2);
        tv_description3 = view.findViewById(R.id.tv_description3);
        tv_description4 = view.findViewById(R.id.tv_description4);
        tv_button2 = view.findViewById(R.id.tv_button2);
        rel_no_bluetooth = view.findViewById(R.id.rel_no_bluetooth);
        rel_go_first_again = view.findViewById(R.id.rel_go_first_again);
        rel_no_found = view.findViewById(R.id.rel_no_found);
        recycle = view.findViewById(R.id.recycle);
        // addDevicePopWindow is assigned further down in this method, but the lambda reads it only
        // when clicked, so it is set by then.
        tv_button2.setOnClickListener(v -> addDevicePopWindow.show(v));
        rel_go_first_again.setOnClickListener(v -> {
            if (callback != null) {
                callback.goFirstFragment();
                mPresenter.stopScan();
            }
        });
        rel_no_found.setOnClickListener(v -> {
            if (callback != null) {
                callback.next();
            }
        });
        addDevicePopWindow = new AddDevicePopWindow(requireActivity());
        // The Wi-Fi row is hidden because isWifiOpen is forced true and never needs the user.
        addDevicePopWindow.setWifiRelGone();
        addDevicePopWindow.setPopClickListener(new AddDevicePopWindow.OnPopClickListener() {
            @Override
            public void onLocationClick() {
                // The location row stands for both GPS and permission: with GPS off it opens GPS
                // settings, otherwise the missing part must be the permission, so it opens the
                // app's settings page.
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
                // Acts only while the connect permission is missing. A grant sets the flag and
                // re-runs the check, which may start the scan at once.
                if (!isConnectOpen) {
                    addDevicePopWindow.dismiss();
                    BluetoothPopWindowUtils.permissionQuest(requireActivity(), new BluetoothPopWindowUtils.BluetoothCallBack() {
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
                    // On Android 12 and later, the runtime Bluetooth permissions must be held
                    // before asking to turn Bluetooth on, so a grant chains into openBluetooth.
                    // Older versions turn the adapter on directly.
                    if (PermissionsUtils.isAndroid12()) {
                        if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
                            BluetoothPopWindowUtils.permissionQuest(requireActivity(), new BluetoothPopWindowUtils.BluetoothCallBack() {
                                @Override
                                public void onGranted() {
                                    isConnectOpen = true;
                                    checkPermissionAllOpen();
                                    PermissionsUtils.openBluetooth(requireActivity());
                                }
                            });
                        } else {
                            PermissionsUtils.openBluetooth(requireActivity());
                        }
                    } else {
                        bluetoothAdapter.enable();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Compares the globally stored bind config once here; every later branch on single-step
        // mode reads this cached value.
        mIsSingleStep = BindOpenUtils.bindConfig == V2BindConfig.BIND_SINGLE_BLUETOOTH_STEP;
        // Runs on the main looper, so the delayed scan timers can touch views directly.
        mHandler = new Handler(Looper.getMainLooper());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        searchAdapter = new DualDeviceSearchAdapter(requireContext(), mList);
        // The arguments are expected to come from newInstance, which always stores the step bean
        // under this key.
        bindStepBean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if (bindStepBean != null) {
            Glide.with(DualModeSearchFragment.this).load(bindStepBean.getImage()).into(image);
            tv_description.setText(bindStepBean.getDescription());
            tv_description2.setText(bindStepBean.getDescription2());
            tv_description3.setText(bindStepBean.getDescription3());
            tv_description4.setText(bindStepBean.getDescription4());
            tv_button2.setText(bindStepBean.getButton2());
            searchAdapter.setConnectText(bindStepBean.getButton());
        }
        // Guards against double taps and ignores taps while the page is not visible, so only one
        // dualSuccess fires per deliberate selection.
        searchAdapter.setClickListener(position -> {
            if (!ClickUtils.isFastClick()) {
                if (callback != null && isVisible) {
                    callback.dualSuccess(getBluetoothMode(mList.get(position)));
                }
            }
        });
        recycle.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycle.setAdapter(searchAdapter);
        isWifiOpen = true;
    }

    /**
     * Re-reads every readiness flag each time the page becomes visible, since the user may have
     * changed settings elsewhere. It relies on bluetoothAdapter having been set in initData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BindOpenUtils.OPEN_TYPE = 6;
            isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
            isGpsOpen = GPSUtil.isOPen(requireContext());
            isBluetoothOpen = bluetoothAdapter.isEnabled();
            if (PermissionsUtils.isAndroid12()) {
                // Before Android 12 there is no separate connect permission, so the flag is
                // treated as granted.
                isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
            }else {
                isConnectOpen = true;
            }
            checkPermissionAllOpen();
            // Records at most one Bluetooth error per visit: the Bluetooth-off error is logged
            // only once the permission is granted, so a missing permission is never reported
            // twice.
            if(!isConnectOpen){
                BindErrorUtils.addErrorToList("12014","蓝牙权限未打开","",2);
            }
            if(isConnectOpen && !isBluetoothOpen){
                BindErrorUtils.addErrorToList("12015","系统蓝牙未打开","",2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests location only while this page is visible, so coming back from the settings
        // screen asks again.
        if (isVisible) {
            permissionQuest();
        }
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        int code = baseEvent.getCode();
        LogUtils.d(code);
        // Each handled code updates at most one flag and then re-runs the check. One code
        // re-checks without changing any flag, and the GPS one re-reads the real GPS state instead
        // of trusting the event. Unknown codes are ignored.
        switch (code) {
            case 12569:
                checkPermissionAllOpen();
                break;
            case 12568:
                isWifiOpen = true;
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
            case 12560:
                isGpsOpen = GPSUtil.isOPen(requireContext());
                checkPermissionAllOpen();
                break;
        }
    }

    /**
     * 定位权限
     */
    private void permissionQuest() {
        // A grant updates the flag and re-checks, which can start scanning. A denial leaves
        // location off and explains why through a popup.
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

    /**
     * Cancel reopens the setup popup after a 100 ms delay on the main handler. Sure sends the user
     * to app settings, and onStart asks again on return.
     */
    private void againPermission() {
        PermissionPopWindow popWindow = PermissionPopWindow.newInstance(requireActivity(), getString(com.ps.app.lib.R.string.app_f_00_03),
                getString(com.ps.app.lib.R.string.app_e_00_62));
        popWindow.show(requireActivity().getWindow().getDecorView());
        popWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                mHandler.postDelayed(() -> addDevicePopWindow.show(requireActivity().getWindow().getDecorView()), 100);
            }

            @Override
            public void onSure() {
                PermissionUtils.launchAppDetailsSettings();
            }
        });
    }

    /**
     * Central state switch, called after every flag change. For example, with all five true it
     * dismisses the setup popup, shows the scanning image and starts the scan. If Bluetooth later
     * turns off, the else branch stops the scan, empties the list and shows the no-Bluetooth
     * panel.
     */
    private void checkPermissionAllOpen() {
        if (isLocationOpen && isWifiOpen && isBluetoothOpen && isGpsOpen && isConnectOpen) {
            if (addDevicePopWindow.isShowing()) {
                addDevicePopWindow.dismiss();
            }
            Glide.with(DualModeSearchFragment.this).load(bindStepBean.getImage()).into(image);
            tv_description.setVisibility(View.VISIBLE);
            rel_no_bluetooth.setVisibility(View.GONE);
            rel_no_found.setVisibility(View.GONE);
            rel_go_first_again.setVisibility(View.GONE);
            mPresenter.startScan(mHandler);
            // Drops any timers still pending from an earlier call, so repeated checks restart the
            // 3 s and 30 s windows instead of stacking duplicate callbacks.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                // Auto-selects only when exactly one device was found. With two or more the user
                // must tap one, and with none the 30 s timer takes over.
                if (mList.size() == 1) {
                    if (callback != null && isVisible) {
                        callback.dualSuccess(getBluetoothMode(mList.get(0)));
                    }
                }
            }, 3000);
            mHandler.postDelayed(() -> {
                // If nothing was found after 30 s, the error is logged and the retry option is
                // shown, plus the "not found" option outside single-step mode.
                if (mList.size() == 0) {
                    //12016 蓝牙搜索设备超时
                    //搜索蓝牙超过30s未有设备
                    BindErrorUtils.addErrorToList("12016","蓝牙搜索设备超时 搜索蓝牙超过30s未有设备" ,"",2);
                    rel_go_first_again.setVisibility(View.VISIBLE);
                    if (!mIsSingleStep) {
                        rel_no_found.setVisibility(View.VISIBLE);
                    }
                }
            }, 30000);
        } else {
            // Results are cleared so devices from a stopped scan are not offered once requirements
            // are no longer met.
            mPresenter.stopScan();
            mList.clear();
            searchAdapter.notifyDataSetChanged();
            Glide.with(DualModeSearchFragment.this).load(bindStepBean.getImage2()).into(image);
            tv_description.setVisibility(View.GONE);
            rel_no_bluetooth.setVisibility(View.VISIBLE);
            if (!mIsSingleStep) {
                rel_no_found.setVisibility(View.VISIBLE);
            } else {
                rel_no_found.setVisibility(View.GONE);
            }
            rel_go_first_again.setVisibility(View.GONE);
        }
        // Keeps the popup rows in step with the flags, merging GPS and location permission into
        // one row to match onLocationClick.
        if (addDevicePopWindow != null) {
            addDevicePopWindow.freshView(isLocationOpen && isGpsOpen, isWifiOpen, isBluetoothOpen, isConnectOpen);
        }
    }

    /**
     * Combines the scanned device's identity (uuid, name, address, product id, type, mac) with the
     * host activity's product and the current home id. The host activity must be a
     * V2BaseBindActivity.
     */
    private BlueConfigModel getBluetoothMode(BluetoothBean bean) {
        return new BlueConfigModel.Builder()
                .setUri(OpenApp.getUrlWithServer())
                .setUuid(bean.getUuid())
                .setProduct(((V2BaseBindActivity) getActivity()).model.getProduct())
                .setHomeId(AppUtils.getHomeId())
                .setDeviceName(bean.getName())
                .setAddress(bean.getScanDeviceBean().getAddress())
                .setProductId(bean.getScanDeviceBean().getProductId())
                .setDeviceTye(bean.getScanDeviceBean().getDeviceType())
                .setMac(bean.getScanDeviceBean().getMac())
                .setBindConfig(mIsSingleStep ? V2BindConfig.BIND_SINGLE_BLUETOOTH_STEP : V2BindConfig.BIND_DUAL_BLUETOOTH)
                .create();
    }

    public void setCallback(DualCallback callback) {
        this.callback = callback;
    }

    /**
     * The fragment instance comes from FragmentReplaceManager, and each call sets fresh arguments
     * holding the step bean that initData reads.
     */
    public static DualModeSearchFragment newInstance(SmartConfigBean.FlowsBean bean) {
        Bundle bundle = new Bundle();
        DualModeSearchFragment fragment = FragmentReplaceManager.get(DualModeSearchFragment.class);
        bundle.putSerializable("bindStepBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getProductInfoSuccess(BluetoothBean bluetoothBean) {
        LogUtils.d("BluetoothBean = " + JSON.toJSONString(bluetoothBean));
        if (!TextUtils.equals(bluetoothBean.getName(), ((V2BaseBindActivity) requireActivity()).model.getDeviceName())) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getScanDeviceBean().getAddress(), bluetoothBean.getScanDeviceBean().getAddress())) {
                return;
            }
        }
        mList.add(bluetoothBean);
        searchAdapter.notifyDataSetChanged();
        if (mList.size() > 0) {
            rel_go_first_again.setVisibility(View.GONE);
            rel_no_found.setVisibility(View.GONE);
        }
    }

    /**
     * Failed lookups are ignored; the list and views stay as they are.
     */
    @Override
    public void getProductInfoFailed(String errorCode, String errorMessage) {

    }
}
