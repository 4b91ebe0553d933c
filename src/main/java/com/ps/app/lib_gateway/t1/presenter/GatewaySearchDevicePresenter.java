/*
 * Runs the gateway sub-device flow. BLE scan results are turned into product info for the view;
 * startBind then starts a sub-device activator for CheckDevice.DEVICE_ID, shows a progress dialog
 * and counts successes and failures reported through the activator listener. Once successes plus
 * failures reach the requested count, or the dialog is dismissed early, setBindResult opens the
 * result screen and finishes the hosting activity. The activator is built in the constructor, so
 * startBind relies on it, and stopBind tears it down. Further helpers open Wi-Fi or location
 * settings, check connectivity and build a clickable search hint.
 */
package com.ps.app.lib_gateway.t1.presenter;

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
import com.ps.app.lib_gateway.t1.activity.GatewayBindResultActivity;
import com.ps.app.lib_gateway.t1.activity.GatewayNoEquipmentActivity;
import com.ps.app.lib_gateway.t1.bean.BluetoothBean;
import com.ps.app.lib_gateway.t1.bean.UserInfo;
import com.ps.app.lib_gateway.t1.model.GatewaySearchDeviceModel;
import com.ps.app.lib_gateway.t1.ui.GatewayBindDialog;
import com.ps.app.lib_gateway.t1.view.GatewaySearchDeviceView;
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
 * 描述：网关搜索设备页面
 */
public class GatewaySearchDevicePresenter extends TuyaDevicePresenter<GatewaySearchDeviceModel, GatewaySearchDeviceView> implements IThingSmartActivatorListener {

    private GatewayBindDialog mGatewayBindDialog;
    private IThingActivator mTuyaGWSubActivator;
    /**
     * Supplied by startBind; onActiveSuccess posts delayed work on it, so startBind must run
     * before any activation success arrives.
     */
    private Handler handler;
    /**
     * Binding is complete when successBindCount plus failedBindCount reaches needBindCount.
     */
    private int successBindCount;
    private int failedBindCount;
    private int needBindCount;
    /**
     * Set once the result screen has been opened; no code here clears it.
     */
    private boolean bindResultShown;

    private ThingGwSubDevActivatorBuilder builder;
    /**
     * Loaded from the cached products_id.json in startBind and used to map each bound device to a
     * product id.
     */
    private List<UserInfo.ProductsBean> productsList;


    public GatewaySearchDevicePresenter(Context mContext) {
        super(mContext);
        initActivator();
    }

    @Override
    public GatewaySearchDeviceModel initModel() {
        return new GatewaySearchDeviceModel(mContext);
    }

    public void initActivator() {
        // The builder keeps this presenter as its listener until stopBind clears it.
        builder = new ThingGwSubDevActivatorBuilder()
                .setDevId(CheckDevice.DEVICE_ID)
                .setTimeOut(100)
                .setListener(this);

        mTuyaGWSubActivator = ThingHomeSdk.getActivatorInstance().newGwSubDevActivator(builder);
    }

    /**
     * 开始连接
     *
     * @param handler
     * @param needBindCount
     */
    public void startBind(Handler handler, int needBindCount) {

        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        // Binding needs the gateway in the SDK cache and online: an unknown gateway returns
        // silently, and an offline one shows a toast, with counters and handler left untouched.
        if (deviceBean == null) return;
        if (!deviceBean.getIsOnline()){
            ToastUtils.getDefaultMaker().show(R.string.lib_gateway_t1_01_15);
            return;
        }
        this.needBindCount = needBindCount;
        this.handler = handler;
        // With zero devices requested nothing starts, although needBindCount and handler are
        // already stored.
        if (needBindCount == 0) return;
        stopScan();
        mGatewayBindDialog = new GatewayBindDialog(ActivityManager.getInstance().currentActivity());
        mGatewayBindDialog.setOnDismissListener(dialog -> {

            // An early dismissal counts every device not yet bound as failed; for example, 5
            // requested with 2 bound gives 3 failures. The completion paths remove this listener
            // before dismissing, so this recalculation runs only on an early dismissal.
            failedBindCount = needBindCount - successBindCount;
            setBindResult();
            mGatewayBindDialog = null;
        });
        mGatewayBindDialog.show();

        if (mTuyaGWSubActivator != null) {
            mTuyaGWSubActivator.start();
        }

        // onActiveSuccess checks this list for null before using it.
        productsList = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfo.class).getProducts();
    }

    /**
     * 暂停连接
     */
    public void stopBind() {
        if (builder != null) {
            // Detaches this presenter as listener, then stops and destroys the activator.
            builder.setListener(null);
        }
        if (mTuyaGWSubActivator != null) {
            mTuyaGWSubActivator.stop();
            mTuyaGWSubActivator.onDestroy();
        }
    }

    /**
     * 获取蓝牙设备
     *
     * @param handler
     */
    public void startScan(Handler handler) {
        mModel.startScan(scanBean -> {
            LogUtils.d("ScanDeviceBean = " + JSON.toJSON(scanBean));

            if (isNetworkAvailable(mContext)) {
                getProductInfo(scanBean);
            } else {
                // Without a connection, each scan result gets one retry after 5000 ms; if the
                // network is still down then, that result is dropped.
                handler.postDelayed(() -> {
                    if (isNetworkAvailable(mContext)) {
                        getProductInfo(scanBean);
                    }
                }, 5000);

                LogUtils.d("ScanDeviceBean = " + JSON.toJSON(scanBean));
            }
        });
    }

    /**
     * 关闭蓝牙扫描
     */
    public void stopScan() {
        mModel.stopScan();
    }


    /**
     * 获取设备详细信息
     *
     * @param scanDeviceBean
     */
    public void getProductInfo(ScanDeviceBean scanDeviceBean) {
        // Only scan results whose config type is config_type_single are looked up; others are
        // ignored.
        if (TextUtils.equals("config_type_single", scanDeviceBean.getConfigType())) {
            mModel.getProductInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(), scanDeviceBean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
                @Override
                public void onSuccess(ConfigProductInfoBean result) {
                    if (mView == null) return;
                    // The view receives the cloud name and icon combined with the scan's uuid and
                    // raw scan bean; errors are ignored.
                    BluetoothBean bean = new BluetoothBean();
                    bean.setName(result.getName());
                    bean.setImgUrl(result.getIcon());
                    bean.setUuid(scanDeviceBean.getUuid());
                    bean.setScanDeviceBean(scanDeviceBean);

                    mView.getProductInfoSuccess(bean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (mView == null) return;

                }
            });
        }
    }


    public void setSearchBluetoothText(Context context, TextView tvSearchBluetooth) {
        String str1 = context.getString(R.string.app_f_00_06);
        String str2 = context.getString(R.string.app_f_00_83);

        // The click span and transparent background apply to the last appended text, so only str2
        // opens the no-equipment screen.
        SpanUtils.with(tvSearchBluetooth)
                .append(str1)
                .append(str2)
                .setClickSpan(context.getResources().getColor(R.color.lib_main_main_color), false, v -> {
                    GatewayNoEquipmentActivity.skip(context);
                })
                .setBackgroundColor(context.getResources().getColor(android.R.color.transparent))
                .create();
    }

    public void openWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Without a Wi-Fi settings screen the airplane-mode settings open instead.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 开启GPS设置界面
     */
    public void openGPSSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
    }

    private void setBindResult() {
        // Whichever completion path fires first (the dismiss listener, onError or the delayed
        // success task) opens the result screen; later calls return here. mContext must be the
        // hosting BaseActivity, because it is finished.
        if (bindResultShown) {
            return;
        }
        bindResultShown = true;
        GatewayBindResultActivity.skip(mContext, successBindCount, failedBindCount);
        ((BaseActivity) mContext).finish();
    }

    public boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports connected; a missing service
        // or no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogUtils.d("errorCode =" + errorCode + " , errorMsg = " + errorMsg);
        // Failures count at once. When the total reaches needBindCount, the dismiss listener is
        // removed before dismissing so that failures are not recomputed. If the dialog is already
        // gone, nothing more happens here.
        failedBindCount++;
        if (successBindCount + failedBindCount >= needBindCount && mGatewayBindDialog != null) {
            mGatewayBindDialog.setOnDismissListener(null);
            mGatewayBindDialog.dismiss();
            mGatewayBindDialog = null;
            setBindResult();
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        LogUtils.d(devResp.getName() + " , " + devResp.getDevId() + " , " + devResp.getParentId() + " , needBindCount = "
                + needBindCount);
//        设备绑定成功 失败关闭对话框
        successBindCount++;

        // The success is counted at once, but its event and completion check run 2000 ms later on
        // the startBind handler.
        BindSuccessBean bindSuccessBean = new BindSuccessBean();
        bindSuccessBean.setmBean(devResp);
        if (productsList != null) {
            for (UserInfo.ProductsBean products : productsList) {
                // The first product whose pid list contains the device's product id supplies the
                // id; with no match or no mapping it stays unset.
                if (products.getPids().contains(devResp.getProductId())) {
                    bindSuccessBean.setProductId(String.valueOf(products.getProductId()));
                    break;
                }
            }
        }

        handler.postDelayed(() -> {

            // Event 1003 carries the bound device and its mapped product id to EventBus
            // subscribers.
            BaseEvent event = new BaseEvent(1003, bindSuccessBean);
            EventBus.getDefault().post(event);

            // The total is read when the delayed task runs, so failures that arrived in the
            // meantime count; for example, 3 requested with 2 successes and 1 failure completes
            // here.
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
    public void onStep(String step, Object data) {
        // Progress steps are only logged.
        LogUtils.d("step = " + step + " , data = " + JSON.toJSONString(data));
    }
}
