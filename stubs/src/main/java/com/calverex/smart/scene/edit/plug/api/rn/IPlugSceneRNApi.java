// Stand-in for the platform scene plug-in's panel data API (com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNApi):
// a plug-in may answer a panel's scene calls before the scene module; the app has none.
package com.calverex.smart.scene.edit.plug.api.rn;

import android.os.Bundle;

import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogList;

import java.util.List;

public interface IPlugSceneRNApi {
    PlugSceneResponse getSceneAndAuto(String devId, long homeId, IResultCallback<List<NormalScene>> callback);

    PlugSceneResponse getAllSceneAndAuto(long homeId, IResultCallback<List<NormalScene>> callback);

    PlugSceneResponse getSceneLog(long homeId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                                  IResultCallback<ExecuteLogList> callback);

    PlugSceneResponse getDeviceLog(long homeId, String devId, long startTime, long endTime, int size, String lastId,
                                   long lastRecordTime, IResultCallback<ExecuteLogList> callback);

    PlugSceneResponse getLogDetail(long homeId, String sceneId, long startTime, long endTime, int returnType,
                                   IResultCallback<List<ExecuteLogDetail>> callback);

    PlugSceneResponse enableScene(String id, boolean enable, IResultCallback<Boolean> callback);

    PlugSceneResponse getAutoStatus(long homeId, String id, IResultCallback<NormalScene> callback);

    PlugSceneResponse saveSceneAction(Bundle bundle);
}
