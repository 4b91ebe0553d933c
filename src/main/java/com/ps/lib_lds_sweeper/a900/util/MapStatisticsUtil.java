/*
 * Records how long a map stays in use on the current device and uploads those records. A caller
 * opens a record with newItem and closes it with endItem, which stamps the duration, appends it to
 * the list kept in SharedPreferences under "MapStatistics_900A", saves that list and sends it to
 * the server. The single shared instance holds at most one open record; a successful upload
 * empties the stored list, while a failed one leaves it to be sent again with the next closed
 * record.
 */
package com.ps.lib_lds_sweeper.a900.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.model.BaseModel;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.MapUsageTimeBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 900a 地图使用率
 */

public class MapStatisticsUtil extends BaseModel<ApiServer> {

    private static volatile MapStatisticsUtil sMapStatisticsUtil;
    /**
     * Double-checked locking on the volatile field, so concurrent first callers still get one
     * instance.
     */
    public static MapStatisticsUtil getInstance(){
        if(sMapStatisticsUtil == null){
            synchronized (MapStatisticsUtil.class){
                if(sMapStatisticsUtil == null){
                    sMapStatisticsUtil = new MapStatisticsUtil();
                }
            }
        }
        return sMapStatisticsUtil;
    }

    private MapStatisticsUtil() {
        super(BaseApplication.getInstance());
    }

    @Override
    public String getBaseUrl() {
        // The stored "server" value, empty if unset, chooses the host the report request goes to.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    private MapUsageTimeBean mCurrBean;

    /**
     * Calling this again before endItem replaces the open record, so its start time is lost.
     */
    public void newItem(){
        LogUtils.d("newItem");
        mCurrBean = new MapUsageTimeBean();
        mCurrBean.deviceId = CheckDevice.DEVICE_ID;
        mCurrBean.startTime = System.currentTimeMillis();
    }

    public void endItem(){
        LogUtils.d("endItem");
        if(mCurrBean != null){

            // When the feature switch is off the record is neither closed nor cleared, so a later
            // endItem may still close it.
            if (!BaseApplication.getInstance().getFunctionConfiguration().isOpen900AMapStatisticsFun()) {
                return;
            }

            mCurrBean.endTime = System.currentTimeMillis();
            // Seconds, truncated by integer division: start 1000 ms and end 4500 ms give 3500 /
            // 1000 = 3, while any span under one second gives 0, which report drops.
            mCurrBean.duration = (mCurrBean.endTime - mCurrBean.startTime) / 1000;
            LogUtils.d(new Gson().toJson(mCurrBean));
            // Earlier records still stored after a failed upload are loaded here, so they are sent
            // again with the new one.
            List<MapUsageTimeBean> list = get();
            if(list == null){
                list = new ArrayList<>();
            }
            list.add( mCurrBean);
            mCurrBean = null;
            // Saved before report filters the list, so the stored copy keeps records that report
            // removes until an upload succeeds and clears it.
            save(list);
            report(list);
        }
    }

    private void save(List<MapUsageTimeBean> list){
        if(list == null || list.isEmpty()){
            SPStaticUtils.remove("MapStatistics_900A");
        } else {
            SPStaticUtils.put("MapStatistics_900A", new Gson().toJson(list));
        }
    }

    private List<MapUsageTimeBean> get(){
        List<MapUsageTimeBean> list = null;
        String content = SPStaticUtils.getString("MapStatistics_900A");
        if(!TextUtils.isEmpty(content)){
            list = new Gson().fromJson(content, new TypeToken<List<MapUsageTimeBean>>() {}.getType());
        }
        return list;
    }

    /**
     * Removes records with no device id or zero duration from the given list in place, stepping i
     * back so the element shifted into the removed slot is still checked.
     */
    public void report(List<MapUsageTimeBean> list){
        if(list != null && !list.isEmpty()){
            for (int i=0; i<list.size(); i++){
                MapUsageTimeBean bean = list.get(i);
                if(TextUtils.isEmpty(bean.deviceId)
                        || bean.duration == 0){
                    list.remove(i);
                    i--;
                }
            }

            subscribeAsk(commonService.report(list), new ApiObserver<>(mContext, new ApiResultListener<Object>() {
                @Override
                public void onSuccess(int code, String info, Object data) {
                    LogUtils.d("onSuccess " + info);
                    // Passing null removes the preference key.
                    save(null);
                }

                @Override
                public void onError(int code, String info) {
                    LogUtils.d("onError " + info);
                }

                @Override
                public void onFinish() {
                }
            }));
        }
    }

    @Override
    public void subscribeAsk(Observable observable, Observer observer) {
        // The request runs on the IO scheduler and its callbacks run on the Android main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
