/*
 * Drives the add-device screen: it loads the product catalogue, scans for nearby Bluetooth devices
 * and turns each scan hit into a BluetoothBean for the view. Scan hits flow from startScan to
 * getProductInfo, which asks the model for product details. For products whose cached tag matches
 * a lock pattern, it delivers the result later through the handler saved by startScan. Product ids
 * and tags come from the logged-in user info or, failing that, a cached products_id.json file. It
 * also flattens series into a headed list and opens the system Wi-Fi and location settings.
 */
package com.ps.app.lib.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.activity.AddDeviceActivity;
import com.ps.app.lib.bean.BluetoothBean;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.bean.ListLayoutBackground;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.AddDeviceModel;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.AddDeviceView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddDevicePresenter extends BasePresenter<AddDeviceModel, AddDeviceView> {
    /**
     * Set only by startScan. getProductInfo posts delayed deliveries on it, so startScan must run
     * before any lookup reaches that delayed branch.
     */
    private Handler mHandler;

    public AddDevicePresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public AddDeviceModel initModel() {
        return new AddDeviceModel(mContext);
    }

    /**
     * 获取商品列表
     * */
    public void getProductList(){
        // Both callbacks check mView because the response can arrive after the view has detached.
        // onFinish does nothing here.
        mModel.getProductList(new ApiObserver<>(mContext, new ApiResultListener<List<CoodsBeans>>() {
            @Override
            public void onSuccess(int code, String msg, List<CoodsBeans> model) {
                LogUtils.d("model.size() = " + model.size());
                if (mView == null){
                    return;
                }
                mView.productSuccess(model);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(code + ":" + msg);
                if (mView == null){
                    return;
                }
                mView.productFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * 扫描
     * */
    public void startScan(Handler mHandler){
        this.mHandler = mHandler;
        // Each scan hit is looked up at once when the phone is online. When offline, a single
        // retry is posted 5 seconds later; if the network is still down then, that hit is not
        // looked up.
        mModel.startScan(scanDeviceBean -> {
            LogUtils.d("ScanDeviceBean = " + scanDeviceBean.toString());
            if (isNetworkAvailable(mContext)) {
                getProductInfo(scanDeviceBean);
            } else {
                mHandler.postDelayed(() -> {
                    if (isNetworkAvailable(mContext)) {
                        getProductInfo(scanDeviceBean);
                    }
                }, 5000);
                LogUtils.d("ScanDeviceBean = " + scanDeviceBean.toString());
            }

        });
    }

    public void stopScan(){
        mModel.stopScan();
    }

    /**
     *
     * 根据 蓝牙数据 获取产品信息
     */
    public void getProductInfo(ScanDeviceBean bean){
        // The product id, UUID and MAC from the scan go to the model. On success, the server's
        // name and icon plus the original scan bean are packed into a BluetoothBean for the view.
        mModel.getProductInfo(bean.getProductId(), bean.getUuid(), bean.getMac(), new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean infoBean) {
                if (mView == null){
                    return;
                }
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setName(infoBean.getName());
                bluetoothBean.setImgUrl(infoBean.getIcon());
                // Devices whose tag matches the L60 pattern are delivered 2 seconds later. The
                // delayed task re-checks mView for null.
                if (getPidIsL60(bean.getProductId())){
                    bluetoothBean.setUuid(bean.getUuid());
                    bluetoothBean.setScanDeviceBean(bean);
                    LogUtils.d("getProductInfoSuccess = " + "走了两秒延时");
                    mHandler.postDelayed(() -> {
                        if (mView != null) {
                            mView.getProductInfoSuccess(bluetoothBean);
                        }
                    },2 * 1000);
                }else {
                    bluetoothBean.setUuid(bean.getUuid());
                    bluetoothBean.setScanDeviceBean(bean);
                    mView.getProductInfoSuccess(bluetoothBean);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView == null){
                    return;
                }
                mView.getProductInfoFailed(code, error);
            }
        });
    }

    /**
     * 根据名称查询pid
     * 弃用
     * */
    @Deprecated
    public String searchProductWithName(AddDeviceActivity mContext, String name){
        // Spaces are stripped from both names and the names are compared ignoring case, so "Smart
        // Lock X" matches "smartlockx". The activity's list is used first, then the goods list
        // cached as a JSON string. The result is the first matching product id as a string, or
        // null when nothing matches or no list exists.
        String scanName = name.replaceAll(" ", "");
        LogUtils.d("searchProductWithName scanName = " + scanName);
        List<CoodsBeans> goodsList = mContext.leftList;
        if (goodsList == null || goodsList.size() == 0){
            String showGoodsListString = SPStaticUtils.getString("getGoodsList");
            goodsList = JSONArray.parseArray(showGoodsListString, CoodsBeans.class);
        }
        if (goodsList == null){
            return null;
        }
        for (int i = 0;i < goodsList.size();i++){
            CoodsBeans temp = goodsList.get(i);
            List<CoodsBeans.SeriesBean> series = temp.getSeries();
            for (int j = 0;j < series.size();j++){
                List<CoodsBeans.SeriesBean.ProductsBean> products = series.get(j).getProducts();
                for (int k = 0;k < products.size();k++){
                    CoodsBeans.SeriesBean.ProductsBean productsBean = products.get(k);
                    String productName = productsBean.getName().replaceAll(" ", "");
                    LogUtils.d("searchProductWithName productsBean = " + productName);
                    if (scanName.equalsIgnoreCase(productName)){
                        return String.valueOf(productsBean.getId());
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查询pid
     * */
    public String getProductId(String pid){
        // Walks the user's products in order and returns, as a string, the product id of the first
        // one whose pid list contains pid. Any exception is caught and yields null, the same as no
        // match; this includes a null userInfo when neither the user info nor the cached file is
        // available.
        try {
            UserInfo userInfo = AppUtils.getUserInfo();
            if (userInfo == null) {
                userInfo = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfo.class);
            }
            for (int i = 0; i < userInfo.getProducts().size(); i++) {
                UserInfo.ProductsBean temp = userInfo.getProducts().get(i);
                if (temp.getPids() == null || !temp.getPids().contains(pid)) {
                    continue;
                }
                return String.valueOf(temp.getProductId());
            }
            return null;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 判断当前pid 是否是 L60
     */
    private boolean getPidIsL60(String pid){
        // Unlike getProductId, this has no try/catch; a missing cache or a null tag gives false.
        boolean isL60 = false;
        UserInfo userInfo = AppUtils.getUserInfo();
        if (userInfo == null) {
            userInfo = JSON.parseObject(CacheUtil.loadFile(mContext, "products_id.json"), UserInfo.class);
        }
        if (userInfo == null || userInfo.getProducts() == null) {
            return false;
        }
        List<UserInfo.ProductsBean> products = userInfo.getProducts();
        for (int i = 0; i < products.size(); i++) {
            UserInfo.ProductsBean productsBean = products.get(i);
            if (productsBean.getPids() != null && productsBean.getPids().contains(pid)){
                String tag = productsBean.getTag();
                if (tag == null) {
                    continue;
                }
                // find() matches anywhere in the tag. "lib_smart_lock_u1_t3" matches, but
                // "lib_smart_lock_u_t3" does not, because (.)+ needs at least one character
                // between "u" and "_t3". The first product whose pids contain pid and whose tag
                // matches ends the search with true.
                Pattern pattern = Pattern.compile("lib_smart_lock_u(.)+_t3");
                Matcher matcher = pattern.matcher(tag);
                if (matcher.find()){
                    return true;
                }
            }
        }
        return isL60;
    }

    /**
     * 按系列展开商品列表，每个系列前插入标题项
     * */
    public List<CoodsBeans.SeriesBean.ProductsBean> parasBean(List<CoodsBeans.SeriesBean> series){
        // Each series with products adds a header item (layout type 1, the series name, top
        // background) followed by its products. The last product of each series has its background
        // set to bottom, on the existing object. Example: series A with three products, B empty
        // and C with one give six items: header A, the three A products, header C and the C
        // product; B is skipped.
        List<CoodsBeans.SeriesBean.ProductsBean> data = new ArrayList<>();
        for (int i = 0;i < series.size();i++){
            CoodsBeans.SeriesBean series1 = series.get(i);
            List<CoodsBeans.SeriesBean.ProductsBean> products = series1.getProducts();
            if (products == null || products.size() == 0){
                continue;
            }
            CoodsBeans.SeriesBean.ProductsBean productsBean1 = new CoodsBeans.SeriesBean.ProductsBean();
            productsBean1.setLayoutType(1);
            productsBean1.setName(series1.getName());
            productsBean1.setLayoutBackground(ListLayoutBackground.LAYOUT_TOP);
            CoodsBeans.SeriesBean.ProductsBean productsBean = products.get(products.size()-1);
            productsBean.setLayoutBackground(ListLayoutBackground.LAYOUT_BOTTOM);
            data.add(productsBean1);
            data.addAll(products);
        }
        return data;
    }

    /**
     * 打开系统wifi设置界面
     * */
    public void openWifiSetting(){
        // The Wi-Fi settings screen is started only when some activity resolves the intent;
        // starting an unresolvable intent would throw ActivityNotFoundException.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (wifiSettingsIntent.resolveActivity(mContext.getPackageManager()) != null){
            mContext.startActivity(wifiSettingsIntent);
        }else {
            Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (panelIntent.resolveActivity(mContext.getPackageManager()) != null){
                mContext.startActivity(panelIntent);
            }
        }
    }

    /**
     * 打开 GPS 定位服务
     * */
    public void openGPSSetting(){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * 检测手机是否联网
     */
    public boolean isNetworkAvailable(Context context) {
        // 获取网络连接管理的对象
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // The service is looked up through the application context. A missing manager or no active
        // network counts as offline, and an active network must also report connected.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
