// Stand-in for the platform scanner's options (com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions): the
// page's actions, tip, whether action titles show, and the kinds of code read.
package com.calverex.smart.multimedia.qrcode;

import com.calverex.smart.multimedia.qrcode.api.ScanType;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;

import java.util.List;

public class ScanQRCodeOptions {
    public final List<ScanActionItem> actions;
    public final String tips;
    public final boolean showActionTitle;
    public final ScanType scanType;

    public ScanQRCodeOptions(List<ScanActionItem> actions, String tips, boolean showActionTitle, ScanType scanType) {
        this.actions = actions;
        this.tips = tips;
        this.showActionTitle = showActionTitle;
        this.scanType = scanType;
    }
}
