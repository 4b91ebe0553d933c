/*
 * Holds one saved map's state for a list row and loads its map file on demand. loadMap first
 * refreshes the cloud config, then fetches the file bytes from the record's bucket and path. It
 * parses the inner data object into mTyTransferData20004 and tells the listener. mIsLoadMap is set
 * before the request and cleared on a config error, a download failure or a parse exception, so a
 * later call can retry.
 */
package com.ps.lib_lds_sweeper.v100.bean;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;

/**
 * One row of the V100's saved maps: its history record, whether the robot uses it now, the live map
 * (mTyTransferData) for the map in use and the saved map file (mTyTransferData20004) once loaded.
 */
public class MultiMapListBean {

    public interface OnLoadMapListener {
        void onLoadSuccess(MultiMapListBean bean);
    }

    private OnLoadMapListener mOnLoadMapListener;
    public boolean mIsUsed;
    public V100SweeperHistoryBean mSweeperHistoryBean;
    public LdsMapTransferData mTyTransferData;
    public TyTransferData20004 mTyTransferData20004;
    /**
     * Stays true while a load runs and after one has finished. setLoadMap lets the owner clear it
     * to force a reload.
     */
    private boolean mIsLoadMap = false;

    public void setOnLoadMapListener(OnLoadMapListener onLoadMapListener) {
        mOnLoadMapListener = onLoadMapListener;
    }

    public int getMapIdForRobot() {
        // Returns 0 when no history record is attached.
        return mSweeperHistoryBean != null ? mSweeperHistoryBean.getMapIdForRobot() : 0;
    }

    /**
     * Downloads the saved map file (JSON of message 20004) once; a failure lets a later call try again.
     */
    public void loadMap() {
        // Returns at once if a load is already in progress or done, so repeated binds do not start
        // duplicate downloads.
        if (mIsLoadMap) {
            return;
        }
        mIsLoadMap = true;
        // file may hold two comma-separated parts, and the second one is the path: "a,b" gives
        // "b". Any other count uses the whole string.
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
                        try {
                            // The file is a transfer message, and only its data field is parsed as
                            // a 20004 map. The listener is told only when that parse produced a
                            // map.
                            mTyTransferData20004 = JSON.parseObject(JSON.parseObject(new String(bytes)).getString("data"), TyTransferData20004.class);
                            if (mOnLoadMapListener != null && mTyTransferData20004 != null) {
                                mOnLoadMapListener.onLoadSuccess(MultiMapListBean.this);
                            }
                        } catch (Exception e) {
                            // Clearing the flag lets the row try the download again.
                            mIsLoadMap = false;
                            LogUtils.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failed download clears the flag so the next loadMap call retries.
                        mIsLoadMap = false;
                    }
                });
            }

            @Override
            public void onConfigError(String s, String s1) {
                // A config error also clears the flag, because the download was never attempted.
                mIsLoadMap = false;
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
