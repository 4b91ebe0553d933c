/*
 * Converts lists from the scene SDK into React Native bridge maps and arrays that a panel's JS
 * reads. Each method walks its list once, builds one new map per item and pushes it to a new
 * array. The calls share no state, so they can run in any order, and items keep the order of the
 * input list.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.model;

import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

/**
 * Turns the scene SDK's scenes and logs into what a panel's JS reads.
 */
public class SceneAndAutoModel {

    /**
     * {"scenes": [...], "autos": [...]}: a scene without conditions is run by a tap, one with
     * conditions is an automation; each is {id, name, enabled}.
     */
    public WritableMap convertToSceneAndAuto(List<NormalScene> normalScenes) {
        WritableArray scenes = Arguments.createArray();
        WritableArray autos = Arguments.createArray();
        for (NormalScene scene : normalScenes) {
            WritableMap map = Arguments.createMap();
            map.putString("id", scene.getId());
            map.putString("name", scene.getName());
            map.putBoolean("enabled", scene.isEnabled());
            // A null conditions list and an empty one both make a tap-run scene; a scene with even
            // one condition goes to autos.
            if (scene.getConditions() == null || scene.getConditions().isEmpty()) {
                scenes.pushMap(map);
            } else {
                autos.pushMap(map);
            }
        }
        // Both keys are always set, so JS gets an empty array, not a missing key, when no scene
        // falls on one side.
        WritableMap result = Arguments.createMap();
        result.putArray("scenes", scenes);
        result.putArray("autos", autos);
        return result;
    }

    /** Each run: {eventId, sceneId, name, time, success}. */
    public WritableArray convertToSceneLogs(List<ExecuteLogItem> recordList) {
        WritableArray logs = Arguments.createArray();
        // A null list gives an empty array, so JS still receives an array.
        if (recordList == null) {
            return logs;
        }
        for (ExecuteLogItem item : recordList) {
            WritableMap map = Arguments.createMap();
            map.putString("eventId", item.getEventId());
            map.putString("sceneId", item.getRuleId());
            map.putString("name", item.getRuleName());
            // WritableMap has no long setter, so the execution time reaches JS as a double.
            map.putDouble("time", item.getExecTime());
            map.putBoolean("success", item.isSuccess());
            logs.pushMap(map);
        }
        return logs;
    }

    /** Each action of a run: {devId, name, dps, success}. */
    public WritableArray convertToSceneDetail(List<ExecuteLogDetail> executeLogDetails) {
        WritableArray details = Arguments.createArray();
        for (ExecuteLogDetail detail : executeLogDetails) {
            WritableMap map = Arguments.createMap();
            map.putString("devId", detail.getEntityId());
            map.putString("name", detail.getEntityName());
            map.putString("dps", detail.getExecutorProperty());
            // Success means only that no error code is set; any error code, even an empty string,
            // marks the action failed.
            map.putBoolean("success", detail.getErrorCode() == null);
            details.pushMap(map);
        }
        return details;
    }
}
