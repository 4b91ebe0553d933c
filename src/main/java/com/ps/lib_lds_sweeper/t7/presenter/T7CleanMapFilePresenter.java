/*
 * Serves history map files and sharing. getHistoryBean refreshes the sweeper SDK's cloud config
 * for the current device. It then reads the file's bytes from the bucket that the refresh returns,
 * and passes the bytes or an error message to the view. share uploads an image, then startShare
 * posts the image URL together with the clean descriptions to get a share link. The transparent
 * loading view shown at the start stays up across both requests and is hidden by whichever step
 * ends the chain. getProductId reads the product id from a cached user info file and supplies it
 * to the share request.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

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
import com.ps.lib_lds_sweeper.t7.model.T7CleanMapFileModel;
import com.ps.lib_lds_sweeper.t7.view.T7MapFileView;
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

public class T7CleanMapFilePresenter extends T7BasePresenter<T7CleanMapFileModel, T7MapFileView> {
    public T7CleanMapFilePresenter(Context context) {
        super(context);
    }

    @Override
    public T7CleanMapFileModel initModel() {
        return new T7CleanMapFileModel(mContext);
    }

    /**
     * Fetches a history map file: the cloud config is refreshed first, and the bucket it returns is
     * needed to read the file's bytes.
     */
    public void getHistoryBean(M7HistoryBean mBeans) {
        String file = mBeans.getFile();
        // mapPath is only logged; the read below uses the bucket delivered to onConfigSuccess, not
        // mBeans.getBucket().
        String mapPath = getCloudFileUrl(mBeans.getBucket(), file);
        LogUtils.i("mapPath :" + mapPath);
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String bucket) {
                // The file name was read into a local before the asynchronous config call, so the
                // name requested is the one mBeans held when getHistoryBean was called.
                mModel.getSweeperByteData(bucket, file, new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] bytes) {
                        if (mView != null) {
                            mView.resultMapSucceed(bytes);
                        }
                    }

                    // A failed byte read and a failed config refresh both end in resultMapFile
                    // with the SDK's message; only a successful read reaches resultMapSucceed.
                    @Override
                    public void onFailure(int i, String s) {
                        if (mView != null) {
                            mView.resultMapFile(s);
                        }
                    }
                });
            }

            @Override
            public void onConfigError(String code, String error) {
                if (mView != null) {
                    mView.resultMapFile(error);
                }
            }
        });
    }

    public void share(File file, String template,String cleanModeDesc, String cleanAreaDesc, String cleanDurationDesc, long cleanTime) {
        // When the model is gone nothing happens, and the loading view is not shown either.
        if (mModel != null) {
            mView.showTransLoadingView();
            mModel.uploadFile(file, new ApiObserver<ImageResultBean>(mContext, new ApiResultListener<ImageResultBean>() {
                @Override
                public void onSuccess(int code, String message, ImageResultBean imageResultBean) {
                    LogUtils.d("ImageResultBean = " + JSON.toJSONString(imageResultBean));
                    if (mModel != null) {
                        // Request body for startShare. attachments is a one-element array holding
                        // the uploaded image URL, and cleanTime is passed through as the caller's
                        // long.
                        Map<String, Object> map = new HashMap<>();
                        map.put("cleanModeDesc", cleanModeDesc);
                        map.put("cleanAreaDesc", cleanAreaDesc);
                        map.put("cleanDurationDesc", cleanDurationDesc);
                        String[] urls = {imageResultBean.getUrl()};
                        map.put("attachments", urls);
                        map.put("sharePlatform", "android");
                        map.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
                        map.put("productId", getProductId());
                        map.put("template", template);
                        map.put("cleanTime", cleanTime);
                        // The loading view stays visible here; the callbacks of startShare hide
                        // it.
                        startShare(map);
                    } else {
                        if (mView != null) {
                            mView.hideTransLoadingView();
                        }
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

    public void startShare(Map<String, Object> map) {
        LogUtils.d("ImageResultBean = " + JSON.toJSONString(map));
        mModel.startShare(map, new ApiObserver<ShareBean>(mContext, new ApiResultListener<ShareBean>() {
            @Override
            public void onSuccess(int code, String message, ShareBean imageResultBean) {
                LogUtils.d("ImageResultBean = " + JSON.toJSONString(imageResultBean));
                if (mView != null) {
                    // Only the share link from the response reaches the view, and the loading view
                    // from share is hidden right after.
                    mView.getShareUrlSuccess(imageResultBean.getShareLink());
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

    /**
     * Goes through the cached products in order and returns the productId of the first one whose
     * tag contains CheckDevice.TAG and whose non-empty pids string contains CheckDevice.PID. Both
     * checks are substring tests, so a pids string listing several ids still matches when PID
     * appears anywhere in it. With no match, 0 is returned.
     */
    @Override
    public long getProductId() {
        long productId = 0L;
        String products_id = CacheUtil.loadFile(mContext, "products_id.json");
        // A missing or unparsable cache file makes userInfo or its product list null, and 0 is
        // returned then.
        UserInfo userInfo = JSON.parseObject(products_id, UserInfo.class);
        if (userInfo == null || userInfo.getProducts() == null) {
            return productId;
        }
        List<UserInfo.ProductsBean> products_id_list = userInfo.getProducts();
        for (UserInfo.ProductsBean productsBean : products_id_list) {
            String tag = productsBean.getTag();
            String pid = productsBean.getPids();
            if (tag.contains(CheckDevice.TAG)) {
                if (!TextUtils.isEmpty(pid) && pid.contains(CheckDevice.PID)) {
                    productId = productsBean.getProductId();
                    break;
                }
            }
        }
        return productId;
    }
}
