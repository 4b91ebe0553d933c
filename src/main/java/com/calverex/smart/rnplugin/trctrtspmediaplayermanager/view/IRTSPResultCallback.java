package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

/**
 * The result of an RTSP player step (initialising or opening the stream).
 */
public interface IRTSPResultCallback {
    void onSuccess(int code);

    void onError(String code, String message);
}
