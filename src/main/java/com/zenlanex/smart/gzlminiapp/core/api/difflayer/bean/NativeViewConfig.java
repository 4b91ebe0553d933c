package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean;

/**
 * Where a native view sits: its page and view id.
 */
public class NativeViewConfig {
    private String pageId;
    private String nativeViewId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getNativeViewId() {
        return nativeViewId;
    }

    public void setNativeViewId(String nativeViewId) {
        this.nativeViewId = nativeViewId;
    }
}
