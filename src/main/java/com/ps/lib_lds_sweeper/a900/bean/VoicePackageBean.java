package com.ps.lib_lds_sweeper.a900.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

/**
 * A voice package of the JSON-protocol vacuums (V100, A900): a file-list entry of the cloud whose
 * extendData carries the package id and its version ("1.0.2"), with the screen's update and download flags.
 */
public class VoicePackageBean extends SweeperFileListInfoBean {
    private boolean mIsUpdate;
    private boolean mIsDownLoad;

    public VoicePackageBean() {
    }

    public VoicePackageBean(SweeperFileListInfoBean info) {
        setName(info.getName());
        setId(info.getId());
        setAuditionUrl(info.getAuditionUrl());
        setImgUrl(info.getImgUrl());
        setExtendData(info.getExtendData());
        setOfficialUrl(info.getOfficialUrl());
        setDesc(info.getDesc());
        setRegion(info.getRegion());
    }

    private JSONObject extend() {
        JSONObject extend = getExtendData() == null ? null : JSON.parseObject(getExtendData());
        return extend == null ? new JSONObject() : extend;
    }

    public String getPackageId() {
        return extend().getString("packageId");
    }

    /** The version as one number, its parts run together: "1.0.2" gives 102. */
    public int getVersion() {
        String version = extend().getString("version");
        return version == null ? 0 : Integer.parseInt(version.replaceAll("\\.", ""));
    }

    public String getPackageName() {
        return getName();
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
