/*
 * Wraps a SweeperFileListInfoBean voice-package entry by copying its listed fields in the
 * constructor, and adds local update and download flags. Version and package id are not stored
 * fields: each getter re-parses the JSON in extendData with Gson on every call.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.HashMap;

public class VoicePackageBean extends SweeperFileListInfoBean {
    private boolean mIsUpdate;
    private boolean mIsDownLoad;
    /**
     * Only the eight fields set here are copied from info.
     */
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

    //89.194.221 == 89194221
    public int getVersion() {
        String s = getVersionStr();
        return Integer.valueOf(s.replaceAll("\\.", ""));
    }

    public String getVersionStr() {
        String data = getExtendData();
        Gson gson = new Gson();
        // Gson fills an untyped map, so extendData must be a JSON object holding a version key. A
        // missing key makes toString throw.
        HashMap<String, Object> stringObjectHashMap = gson.fromJson(data, new HashMap<String, Object>().getClass());
        String version = stringObjectHashMap.get("version").toString();
        return version;
    }

    public int getVersionStrValue() {
        String version = getVersionStr();
        String[] split = version.split("\\.");
        byte[] versions = new byte[split.length];
        // ByteUtil.byteCastInt combines the parts after each dotted part becomes one byte. For
        // example, "1.2.3" gives {1,2,3}, and parts above 127 wrap, so 200 becomes -56.
        for (int i = 0; i < split.length; i++) {
            versions[i] = Integer.valueOf(split[i]).byteValue();
        }
        return ByteUtil.byteCastInt(versions);
    }

    public int getPackageId() {
        String data = getExtendData();
        Gson gson = new Gson();
        HashMap<String, Object> stringObjectHashMap = gson.fromJson(data, new HashMap<String, Object>().getClass());
        String id = stringObjectHashMap.get("extendId").toString();
        // Gson reads untyped JSON numbers as Double, so extendId 12 arrives as "12.0" and is then
        // truncated back to 12.
        return Double.valueOf(id).intValue();
    }

    public boolean isUpdate() {
        return mIsUpdate;
    }

    public void setUpdate(boolean update) {
        this.mIsUpdate = update;
    }

    public boolean isDownLoad() {
        return mIsDownLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.mIsDownLoad = downLoad;
    }
}
