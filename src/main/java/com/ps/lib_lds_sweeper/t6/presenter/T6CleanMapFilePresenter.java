/*
 * Loads a stored clean map file and shares a cleaning result. getHistoryBean first asks the
 * sweeper SDK to refresh the cloud configuration for CheckDevice.DEVICE_ID, and only after that
 * succeeds has the model fetch the map bytes for the record's bucket and file; the view gets
 * either the bytes or an error message. share uploads an image through the model, builds a share
 * request from the returned URL and the given descriptions, and passes it to startShare, which
 * returns the share link to the view. Across share and startShare, each handled success or error
 * path ends by hiding the transient loading view that share shows.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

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
import com.ps.lib_lds_sweeper.t6.model.T6CleanMapFileModel;
import com.ps.lib_lds_sweeper.t6.view.T6MapFileView;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class T6CleanMapFilePresenter extends T6BasePresenter<T6CleanMapFileModel, T6MapFileView> {

    public T6CleanMapFilePresenter(Context context) {
        super(context);
    }

    @Override
    public T6CleanMapFileModel initModel() {
        return new T6CleanMapFileModel(mContext);
    }

    public void getHistoryBean(M7HistoryBean historyBean) {
        String file = historyBean.getFile();
        String bucket = historyBean.getBucket();
        // mapPath is only logged; the download below is addressed by bucket and file.
        String mapPath = getCloudFileUrl(bucket, file);
        LogUtils.i("mapPath :" + mapPath);
        // The byte download is started only from onConfigSuccess; a config error goes straight to
        // resultMapFile with its message.
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String s) {
                LogUtils.i("onConfigSuccess : onConfigSuccess");
                // These callbacks arrive asynchronously, so mModel and mView are checked again;
                // when either is null the result is dropped.
                if (mModel != null) {
                    mModel.getSweeperByteData(bucket, file, new IThingByteDataListener() {
                        @Override
                        public void onSweeperByteData(byte[] bytes) {
                            if (mView != null) {
                                mView.resultMapSucceed(bytes);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (mView != null) {
                                // Only the failure message reaches the view; the int code is not
                                // passed on.
                                mView.resultMapFile(s);
                            }
                        }
                    });
                }
            }

            @Override
            public void onConfigError(String errorCode, String errMsg) {
                LogUtils.i("onConfigSuccess : onConfigError");
                if (mView != null) {
                    mView.resultMapFile(errMsg);
                }
            }
        });
    }

    /**
     * reqFile is the image to upload; the three description strings, robot and cleanTime are
     * carried unchanged into the share request.
     */
    public void share(File reqFile, String robot, String cleanModeDesc, String cleanAreaDesc,
                      String cleanDurationDesc, long cleanTime) {
        // When mModel is null nothing happens, not even the loading view.
        if (mModel != null) {
            mView.showTransLoadingView();
            mModel.uploadFile(reqFile, new ApiObserver<>(mContext, new ApiResultListener<ImageResultBean>() {
                @Override
                public void onSuccess(int code, String message, ImageResultBean imageResultBean) {
                    LogUtils.d("ImageResultBean = " + JSON.toJSONString(imageResultBean));
                    if (mModel != null) {
                        // Share request: the three descriptions, the uploaded image URL as a
                        // one-element attachments array, platform "android", the device id, the
                        // product id from getProductId (0 when none matches), robot as template,
                        // and cleanTime.
                        Map<String, Object> map = new HashMap<>();
                        map.put("cleanModeDesc", cleanModeDesc);
                        map.put("cleanAreaDesc", cleanAreaDesc);
                        map.put("cleanDurationDesc", cleanDurationDesc);
                        map.put("attachments", new String[]{imageResultBean.getUrl()});
                        map.put("sharePlatform", "android");
                        map.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
                        map.put("productId", getProductId());
                        map.put("template", robot);
                        map.put("cleanTime", cleanTime);
                        startShare(map);
                    } else {
                        if (mView != null) {
                            mView.hideTransLoadingView();
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (mView != null) {
                        mView.getShareUrlFailed(message);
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
     * Second step of share; it uses mModel directly, and share has already checked it before
     * calling.
     */
    public void startShare(Map<String, Object> map) {
        LogUtils.d("ImageResultBean = " + JSON.toJSONString(map));
        mModel.startShare(map, new ApiObserver<>(mContext, new ApiResultListener<ShareBean>() {
            @Override
            public void onSuccess(int code, String message, ShareBean shareBean) {
                LogUtils.d("ImageResultBean = " + JSON.toJSONString(shareBean));
                if (mView != null) {
                    // Both success and error end by hiding the loading view that share showed.
                    mView.getShareUrlSuccess(shareBean.getShareLink());
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("ImageResultBean = onError = " + message);
                if (mView != null) {
                    mView.getShareUrlFailed(message);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * The product id comes from the cached products_id.json. A product matches when its tag
     * contains CheckDevice.TAG and its pids contain CheckDevice.PID. If nothing matches, 0 is
     * returned. A missing cache or a null product list also returns 0.
     */
    @Override
    public long getProductId() {
        String cacheProudId = CacheUtil.loadFile(mContext, "products_id.json");
        UserInfo userInfo = JSON.parseObject(cacheProudId, UserInfo.class);
        if (userInfo == null || userInfo.getProducts() == null) {
            return 0;
        }
        for (UserInfo.ProductsBean productBean : userInfo.getProducts()) {
            // The first product in cached order that passes both checks wins; both are substring
            // tests, so pids "P1,P2" matches PID "P2".
            if (!productBean.getTag().contains(CheckDevice.TAG)) continue;
            String pids = productBean.getPids();
            if (!TextUtils.isEmpty(pids) && (pids.contains(CheckDevice.PID))) {
                return productBean.getProductId();
            }
        }
        return 0;
    }
}
