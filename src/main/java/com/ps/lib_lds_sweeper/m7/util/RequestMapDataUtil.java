/*
 * Polls a server for the current device's map and path files and passes parsed results to an
 * M7MainView on the main thread. A thread started in the constructor calls getMap every
 * mGetMapTime seconds while looping is on, and otherwise rechecks every 100 ms. getMap fetches the
 * file URLs and downloads only a URL that differs from the last one seen for its type.
 * downLoadMapData parses type 0 as map data and type 1 as path data. The last map is cached for
 * getLocalMap, and destroy stops the thread and all further callbacks.
 */
package com.ps.lib_lds_sweeper.m7.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.RequestMapDataBean;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.util.ApiServer;
import com.ps.lib_lds_sweeper.base.utils.HttpsCallback;
import com.ps.lib_lds_sweeper.base.utils.HttpsUtils;
import com.ps.lib_lds_sweeper.m7.view.M7MainView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class RequestMapDataUtil extends BaseModel<ApiServer> {

    private Handler mHandler;
    /**
     * Volatile, and doubles as the loop's stop flag: destroy sets it to null, and the worker exits
     * once it sees that.
     */
    private volatile Thread mThread;

    private LdsMapTransferData mMapData20002;

    /**
     * Seconds between polls. It must not be negative, because it goes to Thread.sleep in
     * milliseconds and sleep rejects negative values.
     */
    private int mGetMapTime = 3;
    private volatile boolean mIsLoopGetMap = false;
    private M7MainView mOnMapMsgListener;
    /**
     * Last URL accepted per type (0 map, 1 path); a poll that returns the same URL again is
     * skipped.
     */
    private String mLastMapUrl;
    private String mLastPathUrl;
    private String mLastPathData;

    public RequestMapDataUtil(M7MainView onMapMsgListener) {
        super(BaseApplication.getInstance());
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mOnMapMsgListener = onMapMsgListener;
        // Runs from construction, even before startLoopGetMap. getMap only starts the request, so
        // with the default of 3 the polls are about 3000 ms apart whatever the response time. The
        // thread is never interrupted, so after destroy it ends only when its current sleep
        // finishes.
        mThread = new Thread("请求地图数据") {
            @Override
            public void run() {
                try {
                    while (mThread != null) {
                        if (mIsLoopGetMap) {// 每 mGetMapTime 秒获取一次
                            getMap();
                            Thread.sleep(mGetMapTime * 1000);
                        } else {
                            Thread.sleep(100);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.d("线程结束");
            }
        };
        mThread.start();
    }

    public void setGetMapTime(int time) {
        this.mGetMapTime = time;
    }

    @Override
    public String getBaseUrl() {
        String host = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(host);
    }

    /**
     * 开启循环获取数据
     */
    public void startLoopGetMap() {
        this.mIsLoopGetMap = true;
        LogUtils.d("startLoopGetMap");
    }

    /**
     * 停止循环获取数据
     */
    public void stopLoopGetMap() {
        this.mIsLoopGetMap = false;
        LogUtils.d("stopLoopGetMap");
    }

    public void getMap() {
        // Called on the polling thread, but only starts the request. subscribeAsk runs it on the
        // io scheduler and calls onSuccess on the main thread, so the URL bookkeeping happens
        // there. Map types other than 0 and 1 are ignored.
        subscribeAsk(commonService.getMap(CheckDevice.DEVICE_ID),
                new ApiObserver<List<RequestMapDataBean>>(mContext, new ApiResultListener<List<RequestMapDataBean>>() {
                    @Override
                    public void onSuccess(int code, String message, List<RequestMapDataBean> data) {
                        for (RequestMapDataBean dataBean : data) {
                            switch (dataBean.getMap_type()) {
                                case 0:
                                    if (!TextUtils.equals(mLastMapUrl, dataBean.getMap_url())) {
                                        // The URL is recorded before the download finishes; a
                                        // failed download clears it, so the next poll retries.
                                        mLastMapUrl = dataBean.getMap_url();
                                        downLoadMapData(dataBean);
                                    }
                                    break;
                                case 1:
                                    if (!TextUtils.equals(mLastPathUrl, dataBean.getMap_url())) {
                                        mLastPathUrl = dataBean.getMap_url();
                                        downLoadMapData(dataBean);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d("onError " + message);
                    }

                    @Override
                    public void onFinish() {

                    }
                })
        );
    }
    /**
     * Replays the cached map with isGone false, unlike a fresh download, which passes true. Does
     * nothing before the first map arrives.
     */
    public void getLocalMap() {
        if(mMapData20002!=null){
            LogUtils.d("getLocalMap");
            onSweeperMapData20002(mMapData20002,false);
        }


    }

    /**
     * An empty body is dropped without clearing the cached URL, so that URL is not fetched again
     * until the server sends a different one. On error, a cache entry is cleared only if it still
     * equals this URL, so a newer URL recorded in the meantime is kept.
     */
    public void downLoadMapData(RequestMapDataBean requestMapDataBean) {
        HttpsUtils.httpsGet(requestMapDataBean.getMap_url(), new HttpsCallback() {
            @Override
            public void onSuccess(int i, String s) {
                LogUtils.d("onSuccess1 ,infoType:" + i + ",data" + s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (requestMapDataBean.getMap_type() == 0) {
                    onSweeperMapData20002(s);
                } else if (requestMapDataBean.getMap_type() == 1) {

                    // Path data is parsed into TyTransferDataR21011; a null parse result is
                    // dropped in onSweeperMapData21011.
                    TyTransferDataR21011 mTyTransferDataR21011 = JSON.parseObject(s, TyTransferDataR21011.class);
                    onSweeperMapData21011(mTyTransferDataR21011);
                    mLastPathData = s;
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.d("onError1 " + s);
                if (TextUtils.equals(mLastMapUrl, requestMapDataBean.getMap_url())) {
                    mLastMapUrl = null;
                }
                if (TextUtils.equals(mLastPathUrl, requestMapDataBean.getMap_url())) {
                    mLastPathUrl = null;
                }
            }
        });
    }

    @Override
    public void subscribeAsk(Observable observable, Observer observer) {
        // Network work runs on the io pool and results arrive on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 解析地图
     */
    private void onSweeperMapData20002(String s) {
        // A body that parses to null is ignored, and the cached map stays as it was.
        LdsMapTransferData mapData20002 = JSON.parseObject(s, LdsMapTransferData.class);
        if (mapData20002 != null) {
            onSweeperMapData20002(mapData20002,true);

        }
    }

    /**
     * Caches the map before posting, so getLocalMap can return it even after destroy has cleared
     * the handler. The listener is read inside the posted runnable, so a destroy between post and
     * run drops the delivery.
     */
    public void onSweeperMapData20002(LdsMapTransferData mapData20002,boolean isGone) {
        mMapData20002 = mapData20002;
        if (this.mHandler != null) {
            this.mHandler.post(() -> {
                if (this.mOnMapMsgListener != null) {
                    this.mOnMapMsgListener.onSweeperMapData20002(mapData20002,isGone);
                }
            });
        }


    }


    public void onSweeperMapData21011(TyTransferDataR21011 mTyTransferDataR21011) {

        // Null path data and a destroyed instance both post nothing.
        if (this.mHandler != null && mTyTransferDataR21011 != null) {
            this.mHandler.post(() -> {
                if (this.mOnMapMsgListener != null) {
                    this.mOnMapMsgListener.onSweeperMapData21011(mTyTransferDataR21011);
                }
            });
        }
    }

    /**
     * Clears the listener and handler first, so downloads still in flight post nothing. Looping
     * then stops, and mThread becomes null, so the worker exits after its current sleep, which can
     * last up to mGetMapTime seconds. The instance cannot be restarted afterwards.
     */
    public void destroy() {
        this.mOnMapMsgListener = null;
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
        stopLoopGetMap();
        this.mThread = null;
    }

}
