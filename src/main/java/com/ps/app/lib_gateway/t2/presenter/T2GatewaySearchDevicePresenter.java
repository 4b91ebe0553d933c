/*
 * Drives adding Bluetooth sub-devices to the gateway named by CheckDevice.DEVICE_ID. Scanning goes
 * through the model, and each found device's product info is fetched and handed to the view.
 * startBind checks that the gateway is online, stops scanning, shows a progress dialog and starts
 * the sub-device activator built in the constructor. Activator callbacks count successes and
 * failures into shared fields. When the total reaches needBindCount, or the dialog is dismissed
 * first, setBindResult opens the result screen once and finishes the hosting activity.
 */
package com.ps.app.lib_gateway.t2.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.activity.T2GatewayBindResultActivity;
import com.ps.app.lib_gateway.t2.activity.T2GatewayNoEquipmentActivity;
import com.ps.app.lib_gateway.t2.bean.BluetoothBean;
import com.ps.app.lib_gateway.t2.bean.UserInfo;
import com.ps.app.lib_gateway.t2.model.T2GatewaySearchDeviceModel;
import com.ps.app.lib_gateway.t2.ui.GatewayBindDialog;
import com.ps.app.lib_gateway.t2.view.T2GatewaySearchDeviceView;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: T2网关设备搜索的Presenter
 *
 */
public class T2GatewaySearchDevicePresenter extends TuyaDevicePresenter<T2GatewaySearchDeviceModel, T2GatewaySearchDeviceView> implements IThingSmartActivatorListener {
    /**
     * Total the user asked to bind; success plus failure counts are compared against it to decide
     * when the run is over.
     */
    private int needBindCount;
    /**
     * Created once in the constructor; startBind starts it and stopBind stops and destroys it.
     */
    private IThingActivator mTuyaGWSubActivator;
    private ThingGwSubDevActivatorBuilder builder;
    /**
     * Progress dialog of the current run, null when none is showing.
     */
    private GatewayBindDialog mGatewayBindDialog;
    private int successBindCount;
    private int failedBindCount;
    /**
     * Supplied by startBind and used by onActiveSuccess to delay its event and completion check.
     */
    private Handler handler;
    /**
     * Product mapping from the cached products_id.json, used to give each bound device the
     * app-side product id.
     */
    private List<UserInfo.ProductsBean> productsList;
    /**
     * Both the dialog's dismiss listener and the activator callbacks can reach setBindResult, so
     * this flag lets the result screen open only once.
     */
    private boolean bindResultShown;

    public T2GatewaySearchDevicePresenter(Context context) {
        super(context);
        initActivator();
    }

    @Override
    public T2GatewaySearchDeviceModel initModel() {
        return new T2GatewaySearchDeviceModel(mContext);
    }

    public void initActivator() {
        // Registers this presenter as the listener, so the activator's results arrive in
        // onActiveSuccess, onError and onStep.
        builder = new ThingGwSubDevActivatorBuilder()
                .setDevId(CheckDevice.DEVICE_ID)//网关id
                .setTimeOut(100)
                .setListener(this);
        mTuyaGWSubActivator = ThingHomeSdk.getActivatorInstance().newGwSubDevActivator(builder);
    }

    /**
     * 开始绑定流程
     *
     * @param handler    Handler
     * @param needBindCount 需要绑定的总数量
     */
    public void startBind(Handler handler, int needBindCount) {
        // The gateway is read from the SDK's local device cache; if it is not there, the method
        // returns without any message.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (deviceBean == null) {
            return;
        }
        boolean isLocalOnline = deviceBean.getIsOnline();
        if (!isLocalOnline) {
            ToastUtils.getDefaultMaker().show(R.string.lib_gateway_t1_01_15);
            return;
        }
        this.needBindCount = needBindCount;
        this.handler = handler;
        // With a count of zero only the fields are stored: no dialog is shown and the activator is
        // not started.
        if (needBindCount != 0) {
            stopScan();
            mGatewayBindDialog = new GatewayBindDialog(ActivityManager.getInstance().currentActivity());
            // Closing the dialog by its cancel button or by its own countdown timeout counts every
            // device not yet bound as failed. For example, needBindCount 5 with 2 successes gives
            // failedBindCount 3, and then the result is shown.
            mGatewayBindDialog.setOnDismissListener(dialog -> {
                failedBindCount = needBindCount - successBindCount;
                setBindResult();
                mGatewayBindDialog = null;
            });
            mGatewayBindDialog.show();
            if (mTuyaGWSubActivator != null)
                mTuyaGWSubActivator.start();
            // Loaded after the activator has started; onActiveSuccess tolerates this list still
            // being null.
            productsList = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfo.class).getProducts();
        }
    }

    /**
     * 停止绑定流程
     */
    public void stopBind() {
        if (builder != null) {
            builder.setListener(null);//设置ListenerNull
        }
        // The listener is cleared on the builder first, then the activator is stopped and
        // destroyed.
        if (mTuyaGWSubActivator != null) {
            mTuyaGWSubActivator.stop();
            mTuyaGWSubActivator.onDestroy();
        }
    }

    public void startScan(Handler handler) {
        // Each scanned device is logged. If the network is connected, its product info is
        // requested; otherwise one retry runs 5 seconds later, and the device is dropped if the
        // network is still down.
        mModel.startScan(bean -> {
            LogUtils.d("ScanDeviceBean = " + JSON.toJSON(bean));
            if (isNetworkAvailable(mContext)) {
                getProductInfo(bean);
            } else {
                handler.postDelayed(() -> {
                    if (isNetworkAvailable(mContext)) {
                        getProductInfo(bean);
                    }
                }, 5 * 1000);
                LogUtils.d("ScanDeviceBean = " + JSON.toJSON(bean));
            }
        });
    }

    public void stopScan() {
        mModel.stopScan();
    }

    /**
     * 获取当前产品相关信息
     */
    public void getProductInfo(ScanDeviceBean bean) {
        //蓝牙广播信息接入
        if (TextUtils.equals("config_type_single", bean.getConfigType())) {
            // Only broadcasts whose config type is "config_type_single" are looked up; other types
            // and lookup errors are ignored silently.
            mModel.getProductInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                @Override
                public void onSuccess(ConfigProductInfoBean configProductInfoBean) {
                    // The view may have been detached before the callback arrives; the result is
                    // then dropped.
                    if (mView == null) {
                        return;
                    }
                    // Merges the cloud name and icon with the scan's uuid and the original scan
                    // bean, so the view keeps what it needs to bind the device later.
                    BluetoothBean bluetoothBean = new BluetoothBean();
                    bluetoothBean.setName(configProductInfoBean.getName());
                    bluetoothBean.setImgUrl(configProductInfoBean.getIcon());
                    bluetoothBean.setUuid(bean.getUuid());
                    bluetoothBean.setScanDeviceBean(bean);
                    mView.getProductInfoSuccess(bluetoothBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }

    public void setSearchBluetoothText(Context context, TextView tvRight) {
        String s1 = context.getString(R.string.app_f_00_06);
        String s2 = context.getString(R.string.app_f_00_83);
        // The text reads s1 then s2. Only s2, the last appended part, is clickable and drawn in
        // the main color, and it opens the no-device screen.
        SpanUtils.with(tvRight)
                .append(s1)
                .append(s2)
                .setClickSpan(context.getResources().getColor(R.color.lib_main_main_color), false, v -> {
                    //跳转到 未找到设备界面
                    T2GatewayNoEquipmentActivity.skip(context);
                })
                .setBackgroundColor(context.getResources().getColor(android.R.color.transparent))
                .create();
    }

    public void openWifiSetting() {
        // Opens Wi-Fi settings if some activity handles them, else airplane-mode settings, else
        // does nothing.
        Intent intentWifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intentWifiSettings.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intentWifiSettings);
        } else {
            Intent intentAirPlaneModeSettings = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // 判断该系统有没有这个Activity
            if (intentAirPlaneModeSettings.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intentAirPlaneModeSettings);
            }
        }
    }

    public void openGPSSetting() {
        // Unlike openWifiSetting, this starts the intent without checking that any activity
        // resolves it.
        Intent it = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        mContext.startActivity(it);
    }

    /**
     * 设置绑定结果
     */
    private void setBindResult() {
        if (bindResultShown) {
            return;
        }
        bindResultShown = true;
        // The result screen receives both counts; mContext is cast to BaseActivity, so the
        // presenter must be built with that activity as its context.
        T2GatewayBindResultActivity.skip(mContext, successBindCount, failedBindCount);
        ((BaseActivity) mContext).finish();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Wraps the single active network in an array, and the loop returns on its first
            // element. The result is therefore whether the active network is connected, and false
            // when there is none.
            NetworkInfo[] netInfo = cm.getActiveNetworkInfo() != null ? new NetworkInfo[]{cm.getActiveNetworkInfo()} : null;
            if (netInfo != null) {
                for (NetworkInfo networkInfo : netInfo) {
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogUtils.d("errorCode =" + errorCode + " , errorMsg = " + errorMsg);
        // Each error counts one failure. When the total is reached while the dialog is still up,
        // its listener is removed before dismissing, so the dismiss path does not recompute
        // failedBindCount.
        failedBindCount += 1;
        if (successBindCount + failedBindCount >= needBindCount && mGatewayBindDialog != null) {
            mGatewayBindDialog.setOnDismissListener(null);
            mGatewayBindDialog.dismiss();
            mGatewayBindDialog = null;
            setBindResult();
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        LogUtils.d(deviceBean.getName() + " , " + deviceBean.getDevId() + " , " + deviceBean.getParentId() + " , needBindCount = " + needBindCount);
        // The success is counted at once, but the event and the completion check run 2000 ms
        // later.
        successBindCount += 1;
        BindSuccessBean bindSuccessBean = new BindSuccessBean();
        bindSuccessBean.setmBean(deviceBean);
        if (productsList != null) {
            // The first product whose pids contain the device's product id supplies the app
            // product id; if none matches, it stays unset.
            for (UserInfo.ProductsBean productsBean : productsList) {
                if (productsBean.getPids().contains(deviceBean.getProductId())) {
                    bindSuccessBean.setProductId(String.valueOf(productsBean.getProductId()));
                    break;
                }
            }
        }
        handler.postDelayed(() -> {
            // Broadcasts the bound device on EventBus as a BaseEvent with code 1003. The
            // completion check follows: for example, with needBindCount 3, two successes and one
            // error reach 3 and end the run.
            BaseEvent baseEvent = new BaseEvent<>(1003, bindSuccessBean);
            EventBus.getDefault().post(baseEvent);
            if (successBindCount + failedBindCount >= needBindCount) {
                if (mGatewayBindDialog != null) {
                    mGatewayBindDialog.setOnDismissListener(null);
                    mGatewayBindDialog.dismiss();
                    mGatewayBindDialog = null;
                }
                setBindResult();
            }
        }, 2000);
    }

    @Override
    public void onStep(String s, Object o) {
        // Activation steps are only logged.
        LogUtils.d("step = " + s + " , data = " + JSON.toJSONString(o));
    }
}
