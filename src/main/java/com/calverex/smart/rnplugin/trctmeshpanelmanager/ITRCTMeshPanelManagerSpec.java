package com.calverex.smart.rnplugin.trctmeshpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The mesh panel module's methods as panel JS calls them.
 */
public interface ITRCTMeshPanelManagerSpec {
    void sigMeshMultiDpDataPublish(ReadableMap readableMap, Callback success, Callback failure);

    void jumpToMeshLocalGroup(ReadableMap readableMap, Callback success, Callback failure);
}
