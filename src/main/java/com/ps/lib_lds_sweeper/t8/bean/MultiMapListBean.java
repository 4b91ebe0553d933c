/*
 * Wraps one stored map entry and downloads its map data on demand. loadMap refreshes the cloud
 * config through the sweeper SDK, then fetches the map bytes named by the history bean's bucket
 * and file. It parses them into mT6MapBean and then notifies the registered listener. mIsLoadMap
 * guards against starting the download twice and is reset whenever any step fails.
 */
package com.ps.lib_lds_sweeper.t8.bean;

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

/**
 * 存储多地图的图片信息
 */
public class MultiMapListBean {
    /**地图名字**/
    public String mName;
    /**地图本地路径**/
    private String mMapPath;
    /**地图是否正在加载或已加载**/
    private boolean mIsLoadMap = false;
    /**地图数据**/
    public T6MapBean mT6MapBean;
    /**地图的其他信息**/
    public T8SweeperHistoryBean mSweeperHistoryBean;
    /**当前地图**/
    public T6MapBean mCurrMapBean;

    /**当前点是否按下使用**/
    public boolean mIsUsed;

    /**加载地图的回调**/
    private OnLoadMapListener mOnLoadMapListener;

    public void setOnLoadMapListener(OnLoadMapListener onLoadMapListener) {
        mOnLoadMapListener = onLoadMapListener;
    }

    public int getMapIdForRobot() {
        // Returns 0 when no history bean has been set.
        if(mSweeperHistoryBean != null)
            return mSweeperHistoryBean.getMapIdForRobot();
        return 0;
    }

    /**
     * Requires mSweeperHistoryBean to be set, since it is read here without a null check.
     */
    public void loadMap() {
        // After a successful load the flag stays true, so later calls do nothing until
        // setLoadMap(false) is called.
        if (mIsLoadMap)
            return;
        mIsLoadMap=true;
        // A file value with exactly one comma uses the part after it as the path, so "a,b" gives
        // "b". Any other shape, including "a,b,c", uses the whole value.
        String[] split = mSweeperHistoryBean.getFile().split(",");
        final String path;
        if (split.length == 2){
            path = split[1];
        } else {
            path = mSweeperHistoryBean.getFile();
        }
        ByteUtil.i("T6MapBean", "url:" + TuyaSdkUtil.getCloudFileUrl(mSweeperHistoryBean.getBucket(), path));

        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance()
                .updateCloudConfig(CheckDevice.DEVICE_ID, new IThingCloudConfigCallback(){
            @Override
            public void onConfigSuccess(String s) {
                ThingOptimusSdk.getManager(IThingSweeperKitSdk.class)
                        .getSweeperInstance().getSweeperByteData(mSweeperHistoryBean.getBucket(), path, new IThingByteDataListener() {
                            @Override
                            public void onSweeperByteData(byte[] data) {
                                LogUtils.i("getSweeperByteData :"+data.length);
                                try {
                                    // Any parse exception clears the flag so a retry can start.
                                    // The listener is told only about success, never about
                                    // failure.
                                    mT6MapBean = T6MapBean.parseData(data);
                                    // An absent restricted-area list is replaced by an empty one,
                                    // so callers can iterate it without a null check.
                                    if (mT6MapBean.getRestrictedAreaList() == null) {
                                        mT6MapBean.setRestrictedAreaList(new ArrayList<>());
                                    }
                                    if (mOnLoadMapListener != null)
                                        mOnLoadMapListener.onLoadSuccess(MultiMapListBean.this);
                                }catch (Exception e){
                                    mIsLoadMap=false;
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                mIsLoadMap=false;
                                LogUtils.i("getSweeperByteData :onFailure");
                            }
                        });
            }

            @Override
            public void onConfigError(String s, String s1) {
                mIsLoadMap=false;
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

    public interface OnLoadMapListener{
        public void onLoadSuccess(MultiMapListBean mapListBean);
    }
}
