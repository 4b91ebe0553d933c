/*
 * Callback for a QR code URL, a string bind status and a proceed signal.
 */
package com.caldator.v3.view;

public interface V3StatusCallback {
    void qrUrlCallBack(String url);
    void bindStatus(String code);
    void next();
}
