/*
 * Carries developer-tool settings as a plain mutable holder: a router address, the JS-SDK location
 * and version, an in-memory cache switch, the JS engine choice, a container version and a list of
 * pre-change entries.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide;

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;

import java.util.ArrayList;

/**
 * 开发者工具的数据
 */
public class DToolsData {
    /**
     * Dtools的地址
     */
    private String routerUrlString;
    /**
     * js-sdk的更新地址
     */
    private String jssdkUrl;
    /**
     * js-sdk的版本
     */
    private String jssdkVersion;

    /**
     * 是否开启内存缓存
     */
    private Boolean memCache;
    /**
     * Stays null until setJsEngineType is called, as do the other object fields here.
     */
    private JSEngineType jsEngineType;
    private String containerVersion;
    /**
     * Stays null when no list was set, and getPreChangeListData then returns null rather than an
     * empty list.
     */
    private ArrayList<DToolsPreChangeData> preChangeListData;



    public String getJssdkUrl() {
        return jssdkUrl;
    }

    public void setJssdkUrl(String jssdkUrl) {
        this.jssdkUrl = jssdkUrl;
    }

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's data.
     */
    public ArrayList<DToolsPreChangeData> getPreChangeListData() {
        return preChangeListData;
    }

    public void setPreChangeListData(ArrayList<DToolsPreChangeData> preChangeListData) {
        this.preChangeListData = preChangeListData;
    }

    public String getRouterUrlString() {
        return routerUrlString;
    }

    public void setRouterUrlString(String routerUrlString) {
        this.routerUrlString = routerUrlString;
    }

    /**
     * memCache is a boxed Boolean and can be null when unset, so unboxing the result straight into
     * a boolean would throw.
     */
    public Boolean getMemCache() {
        return memCache;
    }

    public void setMemCache(Boolean memCache) {
        this.memCache = memCache;
    }

    public JSEngineType getJsEngineType() {
        return jsEngineType;
    }

    public void setJsEngineType(JSEngineType jsEngineType) {
        this.jsEngineType = jsEngineType;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    public void setContainerVersion(String containerVersion) {
        this.containerVersion = containerVersion;
    }
}
