/*
 * Loads the map file of a past cleaning run and shares a cleaning summary. getHistoryBean first
 * refreshes the cloud config for CheckDevice.DEVICE_ID. It then gives the returned local key and
 * the history file name to the model, which returns the raw map bytes to the view. Sharing is a
 * two-step chain: share uploads an image, and its success builds the request map that startShare
 * posts; the reply to that request carries the share link. getProductId supplies the product id
 * for that request from a cached products file.
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.base.bean.UserInfo;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8CleanMapFileModel;
import com.ps.lib_lds_sweeper.t8.view.T8MapFileView;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8CleanMapFilePresenter extends T8BasePresenter<T8CleanMapFileModel, T8MapFileView> {

    public T8CleanMapFilePresenter(Context context) {
        super(context);
    }

    @Override
    public T8CleanMapFileModel initModel() {
        return new T8CleanMapFileModel(mContext);
    }

    /**
     * Results reach the view only while it is attached: resultMapSucceed gets the bytes, and
     * resultMapFile gets the failure text from either the config step or the download step.
     */
    public void getHistoryBean(M7HistoryBean bean) {
        String bucket = bean.getBucket();
        String file = bean.getFile();

        // The URL from the inherited getCloudFileUrl is only logged; the download below uses the
        // file name and the local key instead.
        String mapPath = getCloudFileUrl(bucket, file);
        LogUtils.i("mapPath :" + mapPath);
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String localKey) {
                // Nested in the success callback because the download needs the localKey that the
                // config call returns.
                mModel.getSweeperByteData(localKey, file, new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] bytes) {
                        if (mView != null) {
                            mView.resultMapSucceed(bytes);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (mView != null) {
                            mView.resultMapFile(s);
                        }
                    }
                });
            }

            @Override
            public void onConfigError(String s, String s1) {
                if (mView != null) {
                    mView.resultMapFile(s1);
                }
            }
        });
    }

    /**
     * Does nothing when mModel is null. Otherwise it shows the transparent loading view before the
     * upload. Every later path that ends with the view attached hides it again: upload failure, a
     * lost model, or either result of startShare.
     */
    public void share(File file, String robot, String cleanModeDesc, String cleanAreaDesc, String cleanDurationDesc, long cleanTime) {
        if (mModel != null) {

            mView.showTransLoadingView();
            mModel.uploadFile(file, new ApiObserver<>(mContext, new ApiResultListener<ImageResultBean>() {

                @Override
                public void onSuccess(int code, String msg, ImageResultBean imageResultBean) {
                    LogUtils.d("ImageResultBean = " + JSON.toJSONString(imageResultBean));
                    if (mModel != null) {
                        // Keys are sent as written, so renaming one changes the request body;
                        // attachments holds the single uploaded image URL.
                        Map<String, Object> map = new HashMap<>();
                        map.put("cleanModeDesc", cleanModeDesc);
                        map.put("cleanAreaDesc", cleanAreaDesc);
                        map.put("cleanDurationDesc", cleanDurationDesc);
                        map.put("attachments", new String[]{imageResultBean.getUrl()});
                        map.put("sharePlatform", "android");
                        map.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
                        // getProductId yields 0 when no cached product matches, and 0 is still
                        // sent.
                        map.put("productId", getProductId());
                        map.put("template", robot);
                        map.put("cleanTime", cleanTime);
                        startShare(map);
                    } else if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (mView != null) {
                        mView.getShareUrlFailed(msg);
                        mView.hideTransLoadingView();
                    }
                }

                @Override
                public void onFinish() {

                }
            }));
        }
    }

    /**
     * Both outcomes close the loading view opened in share. Success passes ShareBean's link to the
     * view, and an error passes the message.
     */
    public void startShare(Map<String, Object> map) {
        LogUtils.d("ImageResultBean = " + JSON.toJSONString(map));
        T8CleanMapFileModel model = mModel;
        model.startShare(map, new ApiObserver<>(mContext, new ApiResultListener<ShareBean>() {
            @Override
            public void onSuccess(int code, String msg, ShareBean shareBean) {
                LogUtils.d("ImageResultBean = " + JSON.toJSONString(shareBean));
                if (mView != null) {
                    mView.getShareUrlSuccess(shareBean.getShareLink());
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("ImageResultBean = onError = " + msg);
                if (mView != null) {
                    mView.getShareUrlFailed(msg);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public long getProductId() {
        String productsString = CacheUtil.loadFile(mContext, "products_id.json");
        UserInfo userInfo = JSON.parseObject(productsString, UserInfo.class);
        if (userInfo == null || userInfo.getProducts() == null) {
            return 0L;
        }
        List<UserInfo.ProductsBean> products = userInfo.getProducts();
        for (UserInfo.ProductsBean productsBean : products) {
            if (productsBean.getTag().contains(CheckDevice.TAG)) {
                String pids = productsBean.getPids();
                if (!TextUtils.isEmpty(pids)) {
                    if (pids.contains(CheckDevice.PID)) {
                        return productsBean.getProductId();
                    }
                }
            }
        }
        return 0L;
    }
}
