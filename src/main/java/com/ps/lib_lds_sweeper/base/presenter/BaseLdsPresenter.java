/*
 * Base presenter that builds outgoing commands and parses replies for LDS sweepers. Every
 * publishDps overload ends in the three-argument one. That method wraps infoType and dataMap into
 * a send bean, turns its JSON into a hex string with A900Utlis.sendTransferData, and publishes it
 * under dp "102" as a JSON object {"102": hex}. On the way in, toTyTransferData decodes hex to
 * JSON and then to a TyTransferData, returning null when the JSON is bad. tyTransferDataToMap then
 * parses that object's data text into a map with the shared Gson.
 */
package com.ps.lib_lds_sweeper.base.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

import java.util.Map;

public abstract class BaseLdsPresenter<M extends BaseLdsModel, V extends BaseLdsView> extends TuyaDevicePresenter<M,V> {


    /**
     * One Gson instance is shared by tyTransferDataToMap and fromJson.
     */
    protected Gson mGson = new Gson();

    public BaseLdsPresenter(Context context) {
        super(context);
    }

    public TyTransferDataBaseSendBean createTyTransferDataBaseSendBean(int infoType, Map<String, Object> dataMap){
        TyTransferDataBaseSendBean tyTransferDataBaseSendBean = new TyTransferDataBaseSendBean(infoType);
        tyTransferDataBaseSendBean.addData(dataMap);
        return tyTransferDataBaseSendBean;
    }

    public void publishDps(int infoType){
        publishDps(infoType,false);
    }

    /**
     * Sends no dataMap, so the bean gets null from addData.
     */
    public void publishDps(int infoType,boolean showLoading){
        publishDps(infoType,null,showLoading);
    }
    public void publishDps(int infoType,Map<String,Object> dataMap){
        publishDps(infoType,dataMap,false);
    }

    public void publishDps(int infoType,Map<String,Object> dataMap,boolean showLoading){
        // The loading view appears only when requested and a view is attached. Nothing in this
        // class hides it again.
        if (showLoading && null != mView) {
            mView.showLoadingView();
        }
        String sendDataStr = A900Utlis.sendTransferData(createTyTransferDataBaseSendBean(infoType,dataMap));
        publishDps(A900Utlis.getCommandStr(A900Utlis.DP_102,sendDataStr));
    }

    public TyTransferData toTyTransferData(String strTransferData){
       return A900Utlis.transferData(strTransferData);
    }

    public Map<String,Object> tyTransferDataToMap(TyTransferData transferData){
        // The data must be JSON object text. Gson reads numbers into an untyped Map as Double, so
        // an infoType 3 comes back as 3.0.
        return mGson.fromJson((String) transferData.getData(),Map.class);
    }

    public <T> T fromJson(String json,Class<T> classOfT) throws JsonSyntaxException {
        return mGson.fromJson(json,classOfT);
    }

    /**
     * The cloud's id of the device's product (the page's device, else the vacuum open, CheckDevice): the product
     * of the cached product list ("products_id.json") whose platform ids hold the device's; 0 when none does.
     */
    public long getProductId() {
        DeviceBean device = mModel == null ? null : mModel.getDeviceBean(mDevId == null ? CheckDevice.DEVICE_ID : mDevId);
        JSONObject userInfo = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"));
        if (device == null || userInfo == null || userInfo.getJSONArray("products") == null) {
            return 0;
        }
        // Products are checked in list order, and the first whose pids text contains the device's
        // product id wins.
        for (Object o : userInfo.getJSONArray("products")) {
            JSONObject product = (JSONObject) o;
            String pids = product.getString("pids");
            if (pids != null && pids.contains(device.getProductId())) {
                // fastjson's getLongValue gives 0 when productId is missing, which matches the
                // no-match result.
                return product.getLongValue("productId");
            }
        }
        return 0;
    }
}
