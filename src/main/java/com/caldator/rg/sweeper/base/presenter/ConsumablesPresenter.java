/*
 * Loads purchase links for the four consumable parts and reports them to the view. getSaleLink
 * builds the tag list, shows a loading overlay and sends the request through the model with the id
 * from getProductId, which scans a cached product file for the entry that matches this device's
 * tag and pid. Success and failure both hide the overlay, but only while a view is still attached.
 */
package com.caldator.rg.sweeper.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.caldator.rg.sweeper.base.bean.ConsumablesTagBean;
import com.caldator.rg.sweeper.base.bean.UserInfo;
import com.caldator.rg.sweeper.base.model.ConsumablesModel;
import com.caldator.rg.sweeper.base.view.ConsumablesView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumablesPresenter extends BasePresenter<ConsumablesModel, ConsumablesView> {

    public ConsumablesPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public ConsumablesModel initModel() {
        return new ConsumablesModel(mContext);
    }

    public void getSaleLink() {
        List<String> accessoryTagList = new ArrayList<>();
        accessoryTagList.add(ConsumablesTagBean.SENSORS );
        accessoryTagList.add(ConsumablesTagBean.FILTER );
        accessoryTagList.add(ConsumablesTagBean.MAINBRUSH );
        accessoryTagList.add(ConsumablesTagBean.SIDEBRUSH );
        // Shown before the request; only the error and success callbacks below hide it, and
        // onFinish does nothing.
        mView.showTransLoadingView();
        mModel.getSaleLink(getProductId(), accessoryTagList, new ApiObserver<>(mContext, new ApiResultListener<List<ConsumablesSaleLinkBean>>() {
            @Override
            public void onError(int code, String msg) {
                // The view may be gone by the time the reply arrives, so each callback touches it
                // only when it is non-null and otherwise drops the result.
                if (null != mView){
                    mView.getSaleLinkFail();
                    mView.hideTransLoadingView();
                }
            }
            @Override
            public void onSuccess(int code, String msg, List<ConsumablesSaleLinkBean> data) {
                if (null != mView){
                    mView.getSaleLinkSuccess(data);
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
     * whose non-empty pids string contains CheckDevice.PID. It returns 0 when the file is missing
     * or cannot be parsed, when nothing matches, or when any exception is thrown, for example on a
     * null product list or a null tag.
     */
    public long getProductId(){
        long productId = 0;
        try {
            UserInfo userInfo = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfo.class);
            for (UserInfo.ProductsBean bean : userInfo.getProducts()) {
                String tag = bean.getTag();
                // This is a substring test, so a longer tag that includes CheckDevice.TAG also
                // matches, and the same holds for the pids check below.
                if (tag.contains(CheckDevice.TAG)) {
                    String pids = bean.getPids();
                    if (!TextUtils.isEmpty(pids) && pids.contains(CheckDevice.PID)) {
                        productId = bean.getProductId();
                        return productId;
                    }
                }
            }
        } catch (Exception ignored) { }
        return productId;
    }
}
