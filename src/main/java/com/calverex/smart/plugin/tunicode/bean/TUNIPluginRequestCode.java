package com.calverex.smart.plugin.tunicode.bean;

/**
 * The request codes the plugins start pages with.
 */
public class TUNIPluginRequestCode {
    public static final int IMAGE_PICKER_CODE = 10100;
}
