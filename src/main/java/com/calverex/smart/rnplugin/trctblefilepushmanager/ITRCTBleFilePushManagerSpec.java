/*
 * Declares a push, a typed push, a cancel and a progress event. Each transfer call names the file
 * by id, identifier, version and path, the same fields the progress model carries, and answers
 * through separate success and failure callbacks.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTBleFilePushManagerSpec {
    void postFileTransfer(String devId, int fileId, String fileIdentifier, int fileVersion, String filePath, Callback onSuccess, Callback onFailure);

    void postFileTransferV2(String devId, int fileId, String fileIdentifier, int fileVersion, String filePath, int fileType, Callback onSuccess, Callback onFailure);

    void cancelFileTransfer(String devId, int fileId, String fileIdentifier, int fileVersion, String filePath, Callback onSuccess, Callback onFailure);

    void postFileProgress(ReadableMap body);
}
