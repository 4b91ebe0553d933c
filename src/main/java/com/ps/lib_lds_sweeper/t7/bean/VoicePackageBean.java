/*
 * Wraps a voice package entry with download and update flags, copying name, id, audition URL,
 * image URL, extend data, official URL, description and region from the source bean. Version and
 * package id are parsed from the JSON in extendData each time they are requested.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.google.gson.Gson;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.HashMap;

public class VoicePackageBean extends SweeperFileListInfoBean {
    private boolean mIsUpdate;
    private boolean mIsDownLoad;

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

    public int getVersion() {
        int version;
        String extendData = getExtendData();
        Gson gson = new Gson();
        // The JSON is read into an untyped map; "version" is turned into a string and its dots
        // removed, so a version string "1.2.3" gives 123.
        HashMap o = gson.fromJson(extendData, new HashMap().getClass());
        version = Integer.valueOf(o.get("version").toString().replaceAll("\\.", ""));
        return version;
    }

    public int getPackageId() {
        int extendId;
        String extendData = getExtendData();
        Gson gson = new Gson();
        HashMap o = gson.fromJson(extendData, new HashMap().getClass());
        // Gson reads untyped JSON numbers as Double, so an extendId of 5 arrives as 5.0 and is
        // parsed and truncated back to 5.
        extendId = Double.valueOf(o.get("extendId").toString()).intValue();
        return extendId;
    }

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
