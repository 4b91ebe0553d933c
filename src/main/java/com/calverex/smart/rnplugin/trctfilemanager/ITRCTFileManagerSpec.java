package com.calverex.smart.rnplugin.trctfilemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module, and the upload events it gets.
 */
public interface ITRCTFileManagerSpec {
    void uploadFile(ReadableMap map, Callback callback);

    void cancelUploadFile(String taskId);

    void openLocalFile(Callback callback);

    void openLocalFileWithTypes(int types, boolean allowsMultipleSelection, Callback callback);

    void onUploadProgress(ReadableMap map);
}
