/*
 * Represents one entry in a multi-map list and loads its map from the cloud on demand. loadMap
 * sets mIsLoadMap, refreshes the sweeper cloud config for CheckDevice.DEVICE_ID, then fetches the
 * map file bytes from the history bean's bucket. It parses those bytes into mT6MapBean and then
 * notifies the listener. Each failure path clears mIsLoadMap so a later call retries, while
 * success leaves it set so later calls return at once. mSweeperHistoryBean must be assigned before
 * loadMap is called.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.util.ArrayList;

/**
 * 多地图用到的实体
 */
public class MultiMapListBean {

    /**
     * Optional; it is called only after a successful parse.
     */
    private OnLoadMapListener mOnLoadMapListener;

    private String mMapPath;

    public void setOnLoadMapListener(OnLoadMapListener onLoadMapListener) {
        mOnLoadMapListener = onLoadMapListener;
    }

    /**
     * Returns 0 when no history bean is attached.
     */
    public int getMapIdForRobot() {
        if (mSweeperHistoryBean != null) {
            return mSweeperHistoryBean.getMapIdForRobot();
        }
        return 0;
    }

    public interface OnLoadMapListener {

        void onLoadSuccess(MultiMapListBean bean);

    }

    /**
     * 当前地图
     */
    public T6MapBean mCurrMapBean;
    /**
     * 地图名称
     */
    public String mName;
    /**
     * 是否在使用
     */
    public boolean mIsUsed;

    public T6MapBean mT6MapBean;
    public T6SweeperHistoryBean mSweeperHistoryBean;
    /**
     * 是否加载过地图
     */
    private boolean mIsLoadMap = false;

    public void loadMap() {
        // 避免重复加载
        if (mIsLoadMap) {
            return;
        }
        // Set before the asynchronous calls start, so a second call made while a load is still in
        // flight also returns early.
        mIsLoadMap = true;
        // When the file field holds exactly two comma-separated parts, the second part is the
        // path; otherwise the whole string is used. For example, "a,b" gives "b", but "a,b,c"
        // gives "a,b,c".
        String[] fileUrl = mSweeperHistoryBean.getFile().split(",");
        String path = fileUrl.length == 2 ? fileUrl[1] : mSweeperHistoryBean.getFile();
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String s) {
                ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                        .getSweeperByteData(mSweeperHistoryBean.getBucket(), path, new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] bytes) {
                        LogUtils.i("getSweeperByteData :" + bytes.length);
                        try {
                            mT6MapBean = T6MapBean.parseData(bytes);
                            // A missing restricted-area list is replaced with an empty one, so
                            // listeners can iterate it without checking for null.
                            if (mT6MapBean.getRestrictedAreaList() == null) {
                                mT6MapBean.setRestrictedAreaList(new ArrayList<>());
                            }
                            if (mOnLoadMapListener != null) {
                                mOnLoadMapListener.onLoadSuccess(MultiMapListBean.this);
                            }
                        } catch (Exception e) {
                            // A parse failure also clears the flag, and the listener is not
                            // called.
                            mIsLoadMap = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        mIsLoadMap = false;
                        LogUtils.i("getSweeperByteData :" + "onFailure");
                    }
                });
            }

            @Override
            public void onConfigError(String s, String s1) {
                mIsLoadMap = false;
                LogUtils.i("updateCloudConfig :" + "onFailure");
            }
        });
    }

    public boolean isLoadMap() {
        return mIsLoadMap;
    }

    public void setLoadMap(boolean loadMap) {
        mIsLoadMap = loadMap;
    }
}
