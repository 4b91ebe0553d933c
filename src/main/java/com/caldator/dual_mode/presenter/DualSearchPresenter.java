/*
 * Drives the dual-mode device search. It starts a BLE scan through the model and, for each scanned
 * device, asks the SDK for product info and hands the result to the view as a BluetoothBean. A
 * device found while offline gets one more lookup attempt 5 seconds later on the caller's Handler,
 * and is dropped if the network is still down. SDK callbacks can arrive after the view has
 * detached, so both result paths check mView first. Helpers also open the system Wi-Fi and
 * location settings and report whether a network is connected.
 */
package com.caldator.dual_mode.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.dual_mode.model.DualSearchModel;
import com.caldator.dual_mode.view.DualSearchView;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * 搜索
 */
public class DualSearchPresenter extends BasePresenter<DualSearchModel, DualSearchView> {
    public DualSearchPresenter(Context context) {
        super(context);
    }

    @Override
    public DualSearchModel initModel() {
        return new DualSearchModel(mContext);
    }

    /**
     * 开始扫描
     */
    public void startScan(Handler handler) {
        // Each scan result reaches this lambda. The info lookup needs the network, so it runs at
        // once only while connected.
        mModel.startScan(scanDeviceBean -> {
            if (isNetworkAvailable(mContext)) {
                getProductInfo(scanDeviceBean);
            } else {
                // When offline, connectivity is checked once more after 5 * 1000 = 5000 ms. If it
                // is still down, this scan result is not looked up again.
                handler.postDelayed(() -> {
                    if (isNetworkAvailable(mContext)) {
                        getProductInfo(scanDeviceBean);
                    }
                }, 5 * 1000);
                LogUtils.d("ScanDeviceBean = " + scanDeviceBean.toString());
            }
        });
    }

    /**
     * 获取产品信息
     * @param bean
     */
    public void getProductInfo(ScanDeviceBean bean) {
        mModel.getProductInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean result) {
                // The view may already be detached when the SDK answers. Returning here avoids
                // calling methods on a null view.
                if (mView == null) {
                    return;
                }
                // Merges the SDK's display fields (name and icon URL) with the scan's uuid, and
                // keeps the original ScanDeviceBean in the same bean for the view.
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setName(result.getName());
                bluetoothBean.setImgUrl(result.getIcon());
                bluetoothBean.setUuid(bean.getUuid());
                bluetoothBean.setScanDeviceBean(bean);
                mView.getProductInfoSuccess(bluetoothBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView == null) {
                    return;
                }
                mView.getProductInfoFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        mModel.stopScan();
    }

    /**
     * 跳转到wifi设置页面
     */
    public void openWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity returns null when no screen handles the action. Checking it avoids the
        // ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到GPS设置页面
     */
    public void openGPSSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * 是否连接网络
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A network that exists but is not connected, such as one still connecting, counts as
            // unavailable.
            return info != null && info.isConnected();
        }
    }
}
