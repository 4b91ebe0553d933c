/*
 * Loads a history map from the cloud and shares a cleaning result. getHistoryBean downloads the
 * map file named by a history bean and, for a 20004 message, parses it and gives it to the view.
 * share runs two calls in sequence: the map image is uploaded first, then startShare posts the
 * returned image URL with the cleaning details and receives a share link. A transparent loading
 * view covers both share steps until a success or error hides it, and getProductId supplies the
 * product id from the cached products file.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.base.bean.UserInfo;
import com.ps.lib_lds_sweeper.base.utils.HttpsCallback;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;
import com.ps.lib_lds_sweeper.v100.model.V100CleanMapFileModel;
import com.ps.lib_lds_sweeper.v100.view.V100MapFileView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100CleanMapFilePresenter extends V100BasePresenter<V100CleanMapFileModel, V100MapFileView> {
    public V100CleanMapFilePresenter(Context context) {
        super(context);
    }

    @Override
    public V100CleanMapFileModel initModel() {
        return new V100CleanMapFileModel(mContext);
    }

    public void getHistoryBean(M7HistoryBean bean) {
        String config = bean.getFile();
        // The URL is built from the bean's bucket and file; the result reaches the view only
        // through the callback below.
        String targetUrl = getCloudFileUrl(bean.getBucket(), config);
        LogUtils.i("mapPath :" + targetUrl);
        downLoadMapData(targetUrl, new HttpsCallback<String>() {

            @Override
            public void onSuccess(int tag, String s) {
                // Nothing reaches the view when mView is null, not even a parsed map.
                if (mView != null) {
                    LogUtils.i("lskdfldskf", "onSuccess");
                    // Only a message tagged 20004 is parsed. Any other tag calls neither
                    // resultMapSucceed nor resultMapFile, so the screen gets no answer at all.
                    if (tag == 20004) {
                        final TyTransferData20004 data20004 = JSON.parseObject(s, TyTransferData20004.class);
                        // A null parse result is dropped without telling the view.
                        if (null != data20004) {
                            mView.resultMapSucceed(data20004);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.i("getHistoryBean  data20004 onError", "code:" + code + "  errMsg:" + error);
                if (mView != null) {
                    // On failure the view gets the error text, not a map.
                    mView.resultMapFile(error);
                }
            }
        });
    }

    /**
     * The upload must succeed before startShare runs, because the share body's attachments hold
     * the URL the upload returns. cleanDate is sent unchanged as cleanTime.
     */
    public void share(File mapImage, String template, String cleanMode, String cleanAreaDescription, String cleanSpendTime, long cleanDate) {
        // With no model nothing happens, not even the loading view.
        if (mModel != null) {
            mView.showTransLoadingView();
            mModel.uploadFile(mapImage, new ApiObserver<>(mContext, new ApiResultListener<ImageResultBean>() {
                @Override
                public void onSuccess(int code, String message, ImageResultBean data) {
                    LogUtils.d("ImageResultBean = " + JSON.toJSONString(data));
                    // If the model is gone once the upload returns, the share is abandoned and
                    // only the loading view is hidden.
                    if (mModel != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("cleanModeDesc", cleanMode);
                        params.put("cleanAreaDesc", cleanAreaDescription);
                        params.put("cleanDurationDesc", cleanSpendTime);
                        // attachments is a one-element array holding the uploaded image's URL.
                        params.put("attachments", new String[]{data.getUrl()});
                        params.put("sharePlatform", "android");
                        params.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
                        // Comes from getProductId below, which gives 0 when no cached product
                        // matches this device.
                        params.put("productId", getProductId());
                        params.put("template", template);
                        params.put("cleanTime", cleanDate);

                        // The loading view stays up here; startShare hides it when its own request
                        // ends.
                        startShare(params);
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
     * Posts the share body and passes the returned share link to the view, or on error passes the
     * message to getShareUrlFailed. Either way it hides the loading view that share showed.
     */
    public void startShare(Map<String, Object> params) {
        LogUtils.d("ImageResultBean = " + JSON.toJSONString(params));
        mModel.startShare(params, new ApiObserver<>(mContext, new ApiResultListener<ShareBean>() {
            @Override
            public void onSuccess(int code, String message, ShareBean data) {
                LogUtils.d("ImageResultBean = " + JSON.toJSONString(data));
                if (mView != null) {
                    mView.getShareUrlSuccess(data.getShareLink());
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
     * Returns the productId of the first cached product whose tag contains CheckDevice.TAG and
     * whose pids contain CheckDevice.PID. It returns 0 when products_id.json parses to null or no
     * product matches.
     */
    @Override
    public long getProductId() {
        long productId = 0L;
        String productsJson = CacheUtil.loadFile(mContext, "products_id.json");
        final UserInfo userInfo = JSON.parseObject(productsJson, UserInfo.class);
        if (userInfo == null) {
            return productId;
        }
        List<UserInfo.ProductsBean> products = userInfo.getProducts();
        for (UserInfo.ProductsBean productsBean : products) {
            // Both checks are substring tests: a pids string "12,123" contains PID "12" and also
            // PID "23".
            if (!productsBean.getTag().contains(CheckDevice.TAG)) {
                continue;
            }
            String pids = productsBean.getPids();
            // Products with empty or missing pids never match.
            if (TextUtils.isEmpty(pids) || !pids.contains(CheckDevice.PID)) {
                continue;
            }
            productId = productsBean.getProductId();
            // The first match wins, and later products are not checked.
            break;
        }
        return productId;
    }

}
