/*
 * Holds one collected cleaning record and lazily downloads its map preview. The record lists cloud
 * files in mapFiles; the last entry whose extend ends in .txt is the map to show, and the last
 * ending in .bkmap is the map to use. loadMap builds a cloud URL from the .txt entry, fetches it
 * once and parses it into mTyTransferData20004, setting mIsLoadSuccess or mIsLoadFail, updating
 * A900CleanRecordMapCache and reporting to the single OnLoadMapListener. getM7HistoryBean converts
 * the record for the detail screen.
 */
package com.ps.lib_lds_sweeper.a900.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.utils.HttpsCallback;
import com.ps.lib_lds_sweeper.base.utils.HttpsUtils;
import com.ps.lib_lds_sweeper.base.utils.TuyaSdkUtil;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.List;

public class A900CleanRecordCollectBean {
    private long id;
    private String uid;
    private String deviceId;
    private String mapName;
    private int useCount;
    private long createTime;
    private String mapFileId;
    private List<SweeperHistoryBean> mapFiles;
    private String mMapPath;
    /**
     * Parsed map data; null until a download succeeds.
     */
    public TyTransferData20004 mTyTransferData20004;
    public boolean mIsLoadSuccess;
    public boolean mIsLoadFail;
    /**
     * Set when a request starts; together with the success and fail flags it stops loadMap from
     * issuing another request.
     */
    private boolean mIsLoadMap = false;
    private OnLoadMapListener mOnLoadMapListener;

    /**
     * 从 A900CleanRecordCollectBean 生成用于传递的 .txt 对应的 M7HistoryBean
     */
    public M7HistoryBean getM7HistoryBean() {
        M7HistoryBean bean = new M7HistoryBean();
        bean.setRecordCollectId(getId());
        SweeperHistoryBean showSweeperHistoryBean = getShowSweeperHistoryBean();
        if (showSweeperHistoryBean != null) {
            bean.setTime(showSweeperHistoryBean.getTime());
            bean.setBucket(showSweeperHistoryBean.getBucket());
            bean.setExtend(showSweeperHistoryBean.getExtend());
            bean.setFile(showSweeperHistoryBean.getFile());
        }

        SweeperHistoryBean useSweeperHistoryBean = getUseSweeperHistoryBean();
        if (useSweeperHistoryBean != null) {
            bean.setBucket_use(useSweeperHistoryBean.getBucket());
            bean.setExtend_use(useSweeperHistoryBean.getExtend());
            bean.setFile_use(useSweeperHistoryBean.getFile());
        }

        // Every file entry, whatever its extension, is also copied in as source data.
        for (SweeperHistoryBean sweeperHistoryBean : mapFiles) {
            bean.addSrcData(sweeperHistoryBean);
        }

        return bean;
    }

    /**
     * 获取 .bkmap 文件历史记录
     */
    public SweeperHistoryBean getUseSweeperHistoryBean() {
        SweeperHistoryBean sweeperHistoryBean = null;
        if (mapFiles != null && !mapFiles.isEmpty()) {
            for (SweeperHistoryBean history : mapFiles) {
                // Matching is case-sensitive and the last match wins: for entries a.bkmap then
                // b.bkmap, b.bkmap is returned.
                if (history.getExtend().endsWith(".bkmap")) {
                    sweeperHistoryBean = history;
                }
            }
        }
        return sweeperHistoryBean;
    }

    /**
     * 获取 .txt 文件历史记录
     */
    public SweeperHistoryBean getShowSweeperHistoryBean() {
        SweeperHistoryBean sweeperHistoryBean = null;
        if (mapFiles != null && !mapFiles.isEmpty()) {
            for (SweeperHistoryBean history : mapFiles) {
                // Same rule as for .bkmap: for a.txt then b.txt, b.txt is chosen; null when there
                // is no list or no match.
                if (history.getExtend().endsWith(".txt")) {
                    sweeperHistoryBean = history;
                }
            }
        }
        return sweeperHistoryBean;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMapFileId() {
        return mapFileId;
    }

    public void setMapFileId(String mapFileId) {
        this.mapFileId = mapFileId;
    }

    public String getMapName() {
        // A null or empty name falls back to a localized default, while getMapNameEz returns the
        // raw value.
        if (TextUtils.isEmpty(mapName)) {
            return BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_02_91);
        }
        return mapName;
    }

    public String getMapNameEz() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public List<SweeperHistoryBean> getMapFiles() {
        return mapFiles;
    }

    public void setMapFiles(List<SweeperHistoryBean> mapFiles) {
        this.mapFiles = mapFiles;
    }

    public void setOnLoadMapListener(OnLoadMapListener listener) {
        mOnLoadMapListener = listener;
    }

    public interface OnLoadMapListener {
        void onLoadSuccess(A900CleanRecordCollectBean bean);

        void onLoadFail(A900CleanRecordCollectBean bean);
    }

    public void loadMap() {
        // Once a request has started, succeeded or failed, later calls return here, so repeated
        // row binds do not refetch.
        if (mIsLoadMap) {
            return;
        }
        if (mIsLoadFail) {
            return;
        }
        if (mIsLoadSuccess) {
            return;
        }
        mIsLoadMap = true;

        // The URL is built from the .txt entry's bucket and file once and kept in mMapPath for any
        // later call.
        if (TextUtils.isEmpty(mMapPath)) {
            SweeperHistoryBean sweeperHistoryBean = getShowSweeperHistoryBean();
            // With no .txt entry no request or callback happens and mIsLoadMap stays set, so the
            // row keeps its empty preview.
            if (sweeperHistoryBean == null) {
                return;
            }
            mMapPath = TuyaSdkUtil.getCloudFileUrl(sweeperHistoryBean.getBucket(), sweeperHistoryBean.getFile());
        }

        LogUtils.i("mapPath :" + mMapPath);
        requestMapData(mMapPath);
    }

    private void requestMapData(String mapPath) {
        HttpsUtils.httpsGet(mapPath, new HttpsCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // Only code 20004 is parsed; any other code reported as success is handled as a
                // failed load.
                if (code == 20004) {
                    try {
                        TyTransferData20004 transferData20004 = new Gson().fromJson(data, TyTransferData20004.class);
                        if (transferData20004 != null) {
                            mIsLoadSuccess = true;
                            // If data was already present, only the success flag is set; no cache
                            // write and no callback happen.
                            if (mTyTransferData20004 == null) {
                                mTyTransferData20004 = transferData20004;
                                // 只有 data20004 不为空才存入缓存
                                A900CleanRecordMapCache.put(getShowSweeperHistoryBean().getExtend(), mTyTransferData20004);

                                if (mOnLoadMapListener != null) {
                                    mOnLoadMapListener.onLoadSuccess(A900CleanRecordCollectBean.this);
                                }
                            }

                        } else {
                            mIsLoadMap = false;
                            mIsLoadFail = true;
                            if (mOnLoadMapListener != null) {
                                mOnLoadMapListener.onLoadFail(A900CleanRecordCollectBean.this);
                                // 加载失败的地图，把 .txt 地址从缓存删除
                                A900CleanRecordMapCache.remove(getShowSweeperHistoryBean().getExtend());
                            }
                        }
                    } catch (Exception e) {
                        // A parse exception is treated like any other failed load.
                        e.printStackTrace();
                        mIsLoadFail = true;
                        if (mOnLoadMapListener != null) {
                            mOnLoadMapListener.onLoadFail(A900CleanRecordCollectBean.this);
                            // 加载失败的地图，把 .txt 地址从缓存删除
                            A900CleanRecordMapCache.remove(getShowSweeperHistoryBean().getExtend());
                        }
                    }
                } else {
                    mIsLoadFail = true;
                    if (mOnLoadMapListener != null) {
                        mOnLoadMapListener.onLoadFail(A900CleanRecordCollectBean.this);
                        // 加载失败的地图，把 .txt 地址从缓存删除
                        A900CleanRecordMapCache.remove(getShowSweeperHistoryBean().getExtend());
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // A transport error marks the record failed and drops its cache entry before
                // telling the listener.
                LogUtils.iTag("getHistoryBean  data20004 onError", "code:" + code + "  errMsg:" + errorMsg);
                mIsLoadMap = false;
                mIsLoadFail = true;
                // 加载失败的地图，把 .txt 地址从缓存删除
                A900CleanRecordMapCache.remove(getShowSweeperHistoryBean().getExtend());
                if (mOnLoadMapListener != null) {
                    mOnLoadMapListener.onLoadFail(A900CleanRecordCollectBean.this);
                }
            }
        });
    }
}
