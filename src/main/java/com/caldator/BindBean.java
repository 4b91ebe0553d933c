/*
 * Holds the bind-page configuration handed to BindOpenUtils: a default template name plus up to
 * two SmartConfigBean entries, ap for the AP path and qrcode for the QR code path, either of which
 * may be null.
 */
package com.caldator;

import com.caldator.bind.bean.SmartConfigBean;

public class BindBean {

    private String defaultTemplate;
    private SmartConfigBean ap;
    private SmartConfigBean qrcode;

    public String getDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(String defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public SmartConfigBean getAp() {
        return ap;
    }

    public void setAp(SmartConfigBean ap) {
        this.ap = ap;
    }

    public SmartConfigBean getQrcode() {
        return qrcode;
    }

    public void setQrcode(SmartConfigBean qrcode) {
        this.qrcode = qrcode;
    }
}
