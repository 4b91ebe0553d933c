/*
 * Makes sure a device's product data and panel info are available before the chain goes on. A
 * missing schema first triggers an expand-properties fetch behind a loading dialog, and the
 * fetched device is passed to dealNext. Panel info already found for the product version lets
 * onDeal return 2 at once. Info only in the local cache also returns 2, with a background refresh
 * and no loading dialog. With neither, a request runs behind the loading dialog and dealNext
 * follows on success. Every failure interrupts with code "1002" and a localized message, and 0 is
 * returned whenever the result arrives later through a callback.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.model.PanelCallerDeviceInfoModel;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

public class PanelInfoCheck extends BaseClickDeal<DeviceBean>{
    private static final String TAG = "PanelInfoCheck";
    /**
     * Set in onDeal before any request starts; updateProductBean writes the refreshed ProductBean
     * into this object and hands it to its callback.
     */
    private DeviceBean deviceBean;
    private Activity mActivity;
    /**
     * Created with the activity and destroyed in onCancel.
     */
    private PanelCallerDeviceInfoModel panelCallerDeviceInfoModel;
    public PanelInfoCheck(Activity activity) {
        this.mActivity = activity;
        panelCallerDeviceInfoModel = new PanelCallerDeviceInfoModel(activity);
    }
    @Override
    public int onDeal(DeviceBean data) {
        // Without device or product data the flow can't go on, so it is interrupted with code
        // "1111" and 4 is returned.
        if (data == null || data.getProductBean() == null) {
            RNLog.e(TAG, "error:data==null || data.getProductBean()==null");
            onWaitingForNextInterrupted("1111", null, "error:data==null || data.getProductBean()==null", true);
            return 4;
        }
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        RNLog.i(TAG, "onDeal 1");

        this.deviceBean = data;
        // schema 为空时先拉取产品扩展属性
        if (deviceBean.getProductBean() != null && this.deviceBean.getProductBean().getsSchema() == null) {
            RNLog.i(TAG,"deviceBean.getProductBean().getsSchema():"+this.deviceBean.getProductBean().getsSchema());
            // The loading dialog is shown before the asynchronous fetch, and 0 tells the caller
            // the outcome comes through dealNext or an interruption.
            showCommonLoading(mActivity);
            //扩展设备属性
            panelCallerDeviceInfoModel.getProductExpandProperties(this.deviceBean, new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    RNLog.i(TAG,"getProductExpandProperties: success");
                    // The callback parameter shadows the field, so dealNext gets the device
                    // returned by the fetch, not the original one.
                    if (deviceBean != null) {
                        dealNext(deviceBean);
                    } else {
                        onWaitingForNextInterrupted("1002", null, "PanelInfoCheck getProductExpandProperties: result==null", true);
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    String errorMsg = "  getProductExpandProperties: onError errorCode=" + s + ",errorMessage=" + s1;
                    RNLog.e(TAG,errorMsg);
                    // Turns the server error code into a message for the user; the raw code and
                    // text go to the log message.
                    String localMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity,s);
                    onWaitingForNextInterrupted("1002", localMsg, "PanelInfoCheck" +errorMsg, true);
                }
            });
            return 0;
        }

        RNLog.i(TAG, "onDeal 2");

        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // A non-null result here means the panel info is already available, so nothing has to be
        // fetched.
        ProductPanelInfoBean productInfo = devicePlugin.getThingSmartDeviceInstance().getDeviceProductPanelInfoBeanByVer(
                data.getProductId(), data.getProductVer());

        // 已有面板信息, 直接进入下一步
        if (productInfo != null) {
            RNLog.i(TAG, "onDeal 3");
            return 2;
        } else {
            RNLog.i(TAG, "onDeal 4");
            // A locally cached entry is enough to go on without a loading dialog.
            boolean existPanelInfo = devicePlugin.getThingSmartDeviceInstance().getDeviceProductPanelInfoBeanLocalByVer(
                    this.deviceBean.getProductId(), this.deviceBean.getProductVer()) != null;
            //有缓存则不显示loading框加载
            if (existPanelInfo) {
                RNLog.i(TAG, "update productBean quietly i18nTime");
                // No callback, so the refresh only updates the ProductBean of the held device, and
                // the chain goes on without waiting for it.
                updateProductBean(data, null);
                return 2;
            }

            showCommonLoading(mActivity);
            RNLog.i(TAG, "getDevicePanelInfoBean: start i18nTime");
            // 没拿到 productBean, 再次发起请求
            updateProductBean(data, new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    dealNext(PanelInfoCheck.this.deviceBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    String errorMsg = "PanelInfoCheck getProductPanelInfoBean:errorCode=" + errorCode + ",errorMessage=" + errorMessage;
                    RNLog.e(TAG, errorMsg);
                    String localMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity,errorCode);
                    onWaitingForNextInterrupted("1002", localMsg, errorMsg, true);
                }
            });
            return 0;
        }
    }

    @Override
    public void onCancel() {
        RNLog.w(TAG, "onCancel");
        if(panelCallerDeviceInfoModel != null) {
            panelCallerDeviceInfoModel.onDestroy();
        }
    }

    /**
     * Asks the device plugin for panel info by product id and version. On success with data, it
     * reloads the ProductBean for that id and version and stores it on the held device. cb may be
     * null; when given, it gets the held device on success or the error code and message on
     * failure.
     */
    private void updateProductBean(DeviceBean data, IThingDataCallback<DeviceBean> cb) {
        PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getProductPanelInfoBean(data.getProductId(),
                data.getProductVer(), new IThingDataCallback<ProductPanelInfoBean>() {
                    @Override
                    public void onSuccess(ProductPanelInfoBean productPanelInfoBean) {
                        RNLog.i(TAG, "updateProductBean: success 1 i18nTime = "
                                + (productPanelInfoBean != null ? productPanelInfoBean.getI18nTime() : null));

                        // A null result leaves the ProductBean as it was but still reports success
                        // to cb.
                        if (productPanelInfoBean != null) {
                            ProductBean productBean = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance()
                                    .getProductBeanByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                            deviceBean.setProductBean(productBean);
                            RNLog.i(TAG, "updateProductBean: success 2 i18nTime = " + deviceBean.getI18nTime());
                        }
                        if (cb != null) {
                            cb.onSuccess(deviceBean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        RNLog.e(TAG, "updateProductBean: onError");
                        if (cb != null) {
                            cb.onError(errorCode, errorMessage);
                        }
                    }
                });
    }
}
