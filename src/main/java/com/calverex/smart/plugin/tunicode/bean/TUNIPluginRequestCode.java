package com.calverex.smart.plugin.tunicode.bean;

/**
 * The request codes the plugins start pages with.
 */
public enum TUNIPluginRequestCode {
    IMAGE_PICKER_CODE(10100);

    private final int code;

    TUNIPluginRequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
