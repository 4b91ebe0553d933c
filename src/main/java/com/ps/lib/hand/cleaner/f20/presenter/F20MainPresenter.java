/*
 * Drives the F20 main screen: it sends device data-point commands through the inherited Tuya
 * presenter, posts reports, and loads a ranking into the view. Both report and getTranKing resolve
 * the product id from a cached products file by matching CheckDevice.TAG, and tag each request
 * with the device id and UUID held in CheckDevice. Results arrive through ApiObserver callbacks,
 * which re-check mView before touching it because the view can be detached by the time a response
 * lands.
 */
package com.ps.lib.hand.cleaner.f20.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;
import com.ps.lib.hand.cleaner.f20.bean.UserInfo;
import com.ps.lib.hand.cleaner.f20.model.F20MainModel;
import com.ps.lib.hand.cleaner.f20.view.F20MainView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F20MainPresenter extends TuyaDevicePresenter<F20MainModel, F20MainView> {

    public F20MainPresenter(Context context) {
        super(context);
    }

    @Override
    public F20MainModel initModel() {
        return new F20MainModel(mContext);
    }

    /**
     * Wraps one data point into a single-entry map and hands it to the inherited map-based
     * publishDps, so publishDps("1", true) sends {"1": true}.
     */
    public void publishDps(String dpId, Object value) {
        Map<String, Object> command = new HashMap<>();
        command.put(dpId, value);
        publishDps(command);
    }

    /**
     * Adds the device id, UUID and resolved product id to the caller's map in place, overwriting
     * any keys of the same name, then sends it; the outcome is only logged and never reaches the
     * view.
     */
    public void report(Map<String, Object> params) {
        params.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
        params.put("tuyaDeviceUUID", CheckDevice.UUID);
        params.put("productId", getProductId());
        mModel.report(params, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int code, String res, String data) {
                Log.d("report", "onSuccess " + data);
            }

            @Override
            public void onError(int code, String message) {
                Log.d("report", "onError " + message);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    // Product id of the cached product whose tag matches this device, or 0 if none matches
    private long getProductId() {
        // The products list comes from a cached JSON file parsed with fastjson, so the result
        // reflects whatever was last saved to products_id.json.
        String productsId = CacheUtil.loadFile(mContext, "products_id.json");
        UserInfo userInfo = JSON.parseObject(productsId, UserInfo.class);
        List<UserInfo.ProductsBean> products = userInfo.getProducts();
        long productId = 0;
        // The loop stops at the first match in list order, so if several tags contain TAG, the
        // earliest product is used.
        for (UserInfo.ProductsBean product : products) {
            if (product.getTag().contains(CheckDevice.TAG)) {
                productId = product.getProductId();
                break;
            }
        }
        return productId;
    }

    public void getTranKing() {
        // Does nothing when no view is attached; otherwise the loading indicator shown here is
        // hidden by both onSuccess and onError.
        if (mView != null) {
            mView.showTransLoadingView();
            mModel.getTranKing(getProductId(), CheckDevice.UUID, new ApiObserver<>(mContext, new ApiResultListener<TranKingBean>() {
                @Override
                public void onSuccess(int code, String res, TranKingBean tranKingBean) {
                    Log.d("geTranKing", "onSuccess " + tranKingBean.toString());
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.setTranKing(tranKingBean);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Log.d("geTranKing", "onError " + message);
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                }

                @Override
                public void onFinish() {
                }
            }));
        }
    }

}
