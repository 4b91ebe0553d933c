/*
 * Carries scan options as public fields, defaulting to not camera-only, action title shown, torch
 * hidden and scan types barCode and qrCode.
 */
package com.calverex.smart.plugin.tuniscancodemanager.bean;

import java.util.Arrays;
import java.util.List;

public class ScanCodeBean {
    public Boolean onlyFromCamera = false;
    public Boolean isShowActionTitle = true;
    public String customTips;
    public List<String> scanType = Arrays.asList("barCode", "qrCode");
    public Boolean isShowTorch = false;
}
