/*
 * Drives a device settings screen. It asks the model whether FAQ content exists for the product,
 * then reads, loads and saves a device evaluation, and hands each result to the view. FAQ requests
 * get their product id from getProductId. That method prefers an id given through setRnAppPid and
 * otherwise searches a cached product list using the current skip-library device. Every network
 * callback checks mView for null before touching the view.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.base.FqaConfigBean;
import com.ps.app.main.lib.bean.EvaluateBean;
import com.ps.app.main.lib.bean.UserInfoMain;
import com.ps.app.main.lib.model.CommonSettingModel;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.view.CommonSettingView;

import java.util.List;
import java.util.Map;

public class CommonSettingPresenter extends TuyaDevicePresenter<CommonSettingModel, CommonSettingView> {
    /**
     * Product id given through setRnAppPid. Zero means unset, so getProductId falls back to the
     * cached product lookup, and calling setRnAppPid(0) restores that fallback.
     */
    private long rn_app_pid;

    public CommonSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public CommonSettingModel initModel() {
        return new CommonSettingModel(mContext);
    }

    @Override
    public void initDevice(String uid) {
        super.initDevice(uid);
        // Runs after the base device setup, so the FAQ check starts with a loading view as soon as
        // the device is initialised.
        getFqaConfig(true);
    }
    public void setRnAppPid(long rn_app_pid) {
        this.rn_app_pid = rn_app_pid;
    }
    /**
     * @Describe 获取常见问题是否存在
     */
    public void getFqaConfig(boolean isShowLoad) {
        if(isShowLoad)
            mView.showTransLoadingView();
        // The loading view is hidden in success, error and finish alike, so it is cleared
        // whichever callback runs. Only the error path also calls hideFresh.
        mModel.getFqaConfig(getProductId(),new Api2Observer<FqaConfigBean>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int allCount, FqaConfigBean result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.showFqa(result.isExit());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideFresh();
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    public void getEvaluationStatus(String deviceId) {
        // No loading view is shown for this request, yet onFinish still hides it. A null status or
        // an error leaves the view's status untouched.
        mModel.getEvaluationStatus(deviceId, new Api2Observer<Boolean>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int allCount, Boolean b) {
                if (mView != null && b != null) {
                    mView.getEvaluationStatusSuccess(b);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }


    public void getEvaluationDetail(String deviceId) {
        // A null detail is dropped and errors are ignored, so the view only hears back when a
        // detail actually arrives.
        mModel.getEvaluationDetail(deviceId, new Api2Observer<EvaluateBean>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int allCount, EvaluateBean b) {
                if (mView != null && b != null) {
                    mView.getEvaluationDetailSuccess(b);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    /**
     * The view receives an EvaluateBean rebuilt from the submitted map by a fastjson round trip,
     * not from the server response. Only map keys that match EvaluateBean's fields are carried
     * over.
     */
    public void saveEvaluation(final Map<String, Object> aBean) {

        mView.showTransLoadingView();
        mModel.saveEvaluation(aBean, new Api2Observer<Object>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int allCount, Object result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    String json= JSON.toJSONString(aBean);
                    EvaluateBean evaluateBean= JSONObject.parseObject(json,EvaluateBean.class);
                    mView.saveEvaluationSuccess(evaluateBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    // The server message is shown as a toast, and the view gets no separate
                    // failure callback.
                    ToastUtils.getDefaultMaker().show(msg);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    /**
     * Returns rn_app_pid when it is non-zero. Otherwise it parses the cached products_id.json and
     * returns the id of the first product whose tag contains the skip-library tag and whose pids
     * contain the current device's product id. Example: skip tag "A", products tagged "B" and
     * "AB", the latter with pids [p1, p2], and device product id p2 gives the "AB" product's id.
     * With no skip bean, an empty tag, no device bean or no match, it returns -1.
     */
    public long getProductId() {
        if (rn_app_pid != 0) {
            return rn_app_pid;
        }
        List<UserInfoMain.ProductsBean> productList = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfoMain.class).getProducts();
        if (DeviceOpenUtil.getSkipLibraryBean() != null) {
            String tag = DeviceOpenUtil.getSkipLibraryBean().tag;
            if (!TextUtils.isEmpty(tag)) {
                for (UserInfoMain.ProductsBean productsBean : productList) {
                    // Products with an empty tag are skipped before the substring test.
                    if (!TextUtils.isEmpty(productsBean.getTag())) {
                        if (productsBean.getTag().contains(tag)) {
                            if (DeviceOpenUtil.getSkipLibraryBean().deviceBean != null) {
                                String productId = DeviceOpenUtil.getSkipLibraryBean().deviceBean.getProductId();
                                if (productsBean.getPids().contains(productId)) {
                                    return productsBean.getProductId();
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
}
