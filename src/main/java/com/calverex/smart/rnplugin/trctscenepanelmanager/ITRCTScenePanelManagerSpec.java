/*
 * Declares the calls a panel's JS makes on the scene module. Most calls take a params map or an id
 * together with success and failure callbacks. React Native lets each Callback be invoked at most
 * once, so an implementation calls one of the two. saveSceneAction, createScene, createAuto and
 * deleteAuto take only a map, so JS gets no result from them.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on the scene module.
 */
public interface ITRCTScenePanelManagerSpec {
    void openRecommendSceneDetail(ReadableMap requestValues, Callback successCallback, Callback errorCallback);

    void createCondition(ReadableMap params, Callback success, Callback failure);

    void editCondition(ReadableMap params, Callback success, Callback failure);

    void createManualWithoutGateway(ReadableMap params, Callback success, Callback failure);

    void editManualWithoutGateway(ReadableMap params, Callback success, Callback failure);

    void bindSigMeshBtn(ReadableMap params, Callback success, Callback failure);

    void clearActionInDev(ReadableMap params, Callback success, Callback failure);

    void getSceneLog(ReadableMap readableMap, Callback success, Callback failure);

    void getDeviceLog(ReadableMap readableMap, Callback success, Callback failure);

    void getLogDetail(ReadableMap readableMap, Callback success, Callback failure);

    /**
     * Takes the scene id and the flag directly rather than a map.
     */
    void enableScene(String id, boolean enable, Callback success, Callback failure);

    void getAutoStatus(String id, Callback success, Callback failure);

    void saveSceneAction(ReadableMap readableMap);

    /**
     * Takes no input, only the two callbacks.
     */
    void getInititalExtraInfo(Callback success, Callback failure);

    void createScene(ReadableMap readableMap);

    void createAuto(ReadableMap readableMap);

    void deleteAuto(ReadableMap readableMap);

    /**
     * Takes a device id, while getAllSceneAndAuto below takes no id at all.
     */
    void getSceneAndAuto(String devId, Callback success, Callback failure);

    void getAllSceneAndAuto(Callback success, Callback failure);

    void createAction(ReadableMap params, Callback success, Callback failure);

    void editAction(ReadableMap params, Callback success, Callback failure);

    void showColorfulDialog(ReadableMap params, Callback success, Callback failure);

    void openPreConditionPage(ReadableMap params, Callback success, Callback failure);
}
