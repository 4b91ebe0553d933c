/*
 * Holds one entry of a multi-map list: its display name, in-use flag, history record and the map
 * parsed from that record's file. loadMap fetches the file asynchronously. It first refreshes the
 * cloud config for CheckDevice.DEVICE_ID, then downloads bytes from the record's bucket and path,
 * parses them into mT6MapBean and notifies the listener. mIsLoadMap is raised before the requests
 * and reset on any failure, so a later call can retry. After success it stays true, and further
 * loads are skipped until setLoadMap(false) is called.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

import java.util.ArrayList;

public class MultiMapListBean {
    /**
     * 地图信息
     */
    public T6MapBean mT6MapBean;

    /**
     * 历史记录
     */
    public T7SweeperHistoryBean mSweeperHistoryBean;

    /**
     * 当前选中
     */
    public T6MapBean mCurrMapBean;

    /**
     * 名称
     */
    public String mName;
    /**
     * 当前地图在使用
     */
    public boolean mIsUsed;
    private String mMapPath;

    private boolean mIsLoadMap = false;

    private OnLoadMapListener mOnLoadMapListener;

    public void setOnLoadMapListener(OnLoadMapListener onLoadMapListener) {
        mOnLoadMapListener = onLoadMapListener;
    }

    /**
     * Returns 0 when no history record is attached.
     */
    public int getMapIdForRobot() {
        if (mSweeperHistoryBean != null) {
            return mSweeperHistoryBean.getMapIdForRobot();
        }
        return 0;
    }

    public void loadMap() {
        // The flag is raised before the async calls start, so a second call made while loading is
        // in progress returns at once instead of starting another download.
        if (mIsLoadMap) {
            return;
        }
        mIsLoadMap = true;

        // loadMap requires mSweeperHistoryBean to be set, because getFile is called on it
        // directly. A file value with exactly one comma keeps the part after it, so "a,b/map.bin"
        // uses "b/map.bin"; any other number of parts uses the whole string.
        String[] split = mSweeperHistoryBean.getFile().split(",");
        String path;
        if (split.length == 2) {
            path = split[1];
        } else {
            path = mSweeperHistoryBean.getFile();
        }
        ByteUtil.i("T6MapBean", "url:" + TuyaSdkUtil.getCloudFileUrl(mSweeperHistoryBean.getBucket(), path));
        //更新云端配置授权
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback() {
                    @Override
                    public void onConfigSuccess(String s) {
                        //下载文件内容
                        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                                .getSweeperByteData(mSweeperHistoryBean.getBucket(), path, new IThingByteDataListener() {
                                    @Override
                                    public void onSweeperByteData(byte[] bytes) {
                                        LogUtils.i("getSweeperByteData :" + bytes.length);
                                        try {
                                            mT6MapBean = T6MapBean.parseData(bytes);
                                            // A missing restricted-area list is replaced with an
                                            // empty one, so code using this map can iterate it
                                            // without a null check.
                                            if (mT6MapBean.getRestrictedAreaList() == null) {
                                                mT6MapBean.setRestrictedAreaList(new ArrayList<>());

                                            }
                                            // The listener hears only about success. Parse errors,
                                            // download failures and config errors just reset the
                                            // flag and log, so loadMap can be called again.
                                            if (mOnLoadMapListener != null) {
                                                mOnLoadMapListener.onLoadSuccess(MultiMapListBean.this);
                                            }
                                        } catch (Exception e) {
                                            mIsLoadMap = false;
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        mIsLoadMap = false;
                                        LogUtils.i("getSweeperByteData :onFailure");
                                    }
                                });
                    }

                    @Override
                    public void onConfigError(String s, String s1) {
                        mIsLoadMap = false;
                        LogUtils.i("updateCloudConfig :onFailure");
                    }
                });
    }

    public boolean isLoadMap() {
        return mIsLoadMap;
    }

    public void setLoadMap(boolean loadMap) {
        mIsLoadMap = loadMap;
    }

    public interface OnLoadMapListener {
        void onLoadSuccess(MultiMapListBean multiMapListBean);

    }
}
