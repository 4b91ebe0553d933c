/*
 * Wraps a voice-package file entry by copying its fields from a SweeperFileListInfoBean. It reads
 * the version and package id from the JSON in extendData, and carries two flags for update and
 * download state.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.google.gson.Gson;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音包
 */
public class VoicePackageBean extends SweeperFileListInfoBean {


    public VoicePackageBean(SweeperFileListInfoBean bean) {
        this.setName(bean.getName());
        this.setId(bean.getId());
        this.setAuditionUrl(bean.getAuditionUrl());
        this.setImgUrl(bean.getImgUrl());
        this.setExtendData(bean.getExtendData());
        this.setOfficialUrl(bean.getOfficialUrl());
        this.setDesc(bean.getDesc());
        this.setRegion(bean.getRegion());
    }

    //版本
    public int getVersion() {
        String extendStr = this.getExtendData();
        // Gson parses into a plain map where JSON numbers become Double, so the value is read
        // through toString. Dots are then removed, turning "1.2.3" into 123.
        Map<String, Object> extend = new Gson().fromJson(extendStr, new HashMap<String, Object>().getClass());
        return Integer.valueOf(extend.get("version").toString().replaceAll("\\.", ""));
    }

    /**
     * 获取语音ID
     *
     * @return
     */
    public int getPackageId() {
        String extendStr = getExtendData();
        Map<String, Object> extend = new Gson().fromJson(extendStr, new HashMap<String, Object>().getClass());
        // Going through Double accepts both "7" and Gson's 7.0 and yields 7. A missing key throws
        // NullPointerException.
        return Double.valueOf(extend.get("extendId").toString()).intValue();
    }

    //是否有新版本
    private boolean mIsUpdate;
    //是否下载
    private boolean mIsDownLoad;


    /**
     * Defaults to false; the constructor does not set it.
     */
    public boolean isUpdate() {
        return mIsUpdate;
    }

    public void setUpdate(boolean update) {
        mIsUpdate = update;
    }

    public boolean isDownLoad() {
        return mIsDownLoad;
    }

    public void setDownLoad(boolean downLoad) {
        mIsDownLoad = downLoad;
    }
}
