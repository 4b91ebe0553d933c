/*
 * Polls the server over HTTP for the current device's map and path download addresses, downloads
 * each new file and passes the parsed result to a listener on the main thread. A background thread
 * started by the constructor calls getMap every mGetMapTime seconds while looping is switched on,
 * and otherwise checks the switch every 100 ms. Each type remembers the last address it fetched,
 * so an unchanged address is not downloaded again, and a failed download forgets its address so
 * the next poll retries it. destroy stops the loop and drops the listener and handler.
 */
package com.ps.lib_lds_sweeper.a900.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.bean.RequestMapDataBean;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.utils.HttpsCallback;
import com.ps.lib_lds_sweeper.base.utils.HttpsUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * http方式获取地图数据
 */
public class RequestMapDataUtil extends BaseModel<ApiServer> implements OnMapMsgListener {
    private volatile Thread mThread;
    private volatile boolean mIsLoopGetMap = false;
    private OnMapMsgListener mOnMapMsgListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds between polls; the loop multiplies it by 1000, so the default 3 gives a 3000 ms
     * sleep.
     */
    private int mGetMapTime = 3; //循环获取地图时间
    private LdsMapTransferData mMapData20002;
    private String mLastPathData;
    private String mLastMapUrl;//用来记录最新的地图数据下载地址，避免重复下载
    private String mLastPathUrl;

    public void setGetMapTime(int time) {
        this.mGetMapTime = time;
    }

    @Override
    public String getBaseUrl() {
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public RequestMapDataUtil(OnMapMsgListener listener) {
        super(BaseApplication.getInstance());
        mOnMapMsgListener = listener;
        mThread = new Thread("请求地图数据") {
            @Override
            public void run() {
                try {
                    // Exits after destroy clears mThread, at the next check after the current
                    // sleep. An interrupt ends the loop early.
                    while (mThread != null) {
                        if (mIsLoopGetMap) {
                            // getMap only sends the request and returns, so the sleep that follows
                            // does not wait for the response.
                            getMap();
                            sleep(mGetMapTime * 1000);
                        } else {
                            sleep(100);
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

    public void startLoopGetMap() {
        mIsLoopGetMap = true;
        LogUtils.d("startLoopGetMap");
    }

    public void stopLoopGetMap() {
        mIsLoopGetMap = false;
        LogUtils.d("stopLoopGetMap");
    }

    public void getMap() {
        // Map types other than 0 and 1 are ignored.
        subscribeAsk(commonService.getMap(CheckDevice.DEVICE_ID), new ApiObserver<>(mContext, new ApiResultListener<List<RequestMapDataBean>>() {
            @Override
            public void onSuccess(int code, String info, List<RequestMapDataBean> data) {
                LogUtils.d("onSuccess " + new Gson().toJson(data));
                for (RequestMapDataBean bean : data) {
                    switch (bean.getMap_type()) {
                        case 0:
                            // 地图数据
                            if (TextUtils.equals(mLastMapUrl, bean.getMap_url())) {
                                break;
                            }
                            // Recorded before the download finishes, so a later poll with the same
                            // address will not start a second download while this one is running.
                            mLastMapUrl = bean.getMap_url();
                            downLoadMapData(bean);//开始下载地图
                            break;

                        case 1:
                            // 路径数据
                            if (!TextUtils.equals(mLastPathUrl, bean.getMap_url())) {
                                mLastPathUrl = bean.getMap_url();
                                downLoadMapData(bean);//开始下载路径
                            }
                            break;
                    }
                }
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

    //下载地图数据
    public void downLoadMapData(RequestMapDataBean requestMapDataBean) {
        HttpsUtils.httpsGet(requestMapDataBean.getMap_url(), new HttpsCallback() {
            @Override
            public void onError(int requestCode, String msg) {
                LogUtils.d("onError1 " + msg);
                // Clears only the address that matches this failed download, so the next poll that
                // returns it downloads it again.
                if (TextUtils.equals(mLastMapUrl, requestMapDataBean.getMap_url())) {
                    mLastMapUrl = null;
                }
                if (TextUtils.equals(mLastPathUrl, requestMapDataBean.getMap_url())) {
                    mLastPathUrl = null;
                }
            }

            @Override
            public void onSuccess(int requestCode, String json) {
                LogUtils.d("onSuccess1 ,infoType:" + requestCode + ",data" + json);
                // An empty body is dropped, and the remembered address stays set, so that address
                // will not be fetched again.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                if (requestMapDataBean.getMap_type() == 0) {
                    onSweeperMapData20002(json);
                } else if (requestMapDataBean.getMap_type() == 1) {
                    // Path JSON is parsed with fastjson into the path bean, and the raw text is
                    // kept in mLastPathData.
                    TyTransferDataR21011 path2 = JSON.parseObject(json, TyTransferDataR21011.class);
                    onSweeperMapData21011(path2);
                    mLastPathData = json;
                }
            }
        });
    }

    @Override
    public void subscribeAsk(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void onSweeperMapData20002(String json) {
        // Downloaded map JSON is always passed on with the scan flag set to true, and a parse
        // result of null is dropped.
        LdsMapTransferData mapData = JSON.parseObject(json, LdsMapTransferData.class);
        if (mapData != null) {
            onSweeperMapData20002(mapData, true);
        }
    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data, boolean isScan) {
        // Stored on the caller's thread, then delivered to the listener on the main looper.
        mMapData20002 = data;
        // After destroy the handler is null, so results that arrive late are discarded.
        if(mHandler != null){
            mHandler.post(() -> {
                if(mOnMapMsgListener != null){
                    mOnMapMsgListener.onSweeperMapData20002(data, isScan);
                }
            });
        }
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {
        if(mHandler != null && data != null){
            mHandler.post(() -> {
                if(mOnMapMsgListener != null){
                    mOnMapMsgListener.onSweeperMapData21011(data);
                }
            });
        }
    }

    /**
     * Clearing the handler also removes any deliveries already posted. Setting mThread to null
     * lets the polling thread end after its current sleep.
     */
    public void destroy() {
        mOnMapMsgListener = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        stopLoopGetMap();
        mThread = null;
    }
}
