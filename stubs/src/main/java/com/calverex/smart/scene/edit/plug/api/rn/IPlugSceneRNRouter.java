// Stand-in for the platform scene plug-in's panel page router (com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNRouter):
// a plug-in may open a panel's scene pages before the scene module; the app has none.
package com.calverex.smart.scene.edit.plug.api.rn;

import android.app.Activity;

import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse;

import java.util.HashMap;

public interface IPlugSceneRNRouter {
    PlugSceneResponse createCondition(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse editCondition(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse createAction(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse editAction(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse showColorDialog(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse openPreConditionPage(Activity activity, HashMap<String, Object> params, Callback callback);

    PlugSceneResponse createManualWithoutGateway(Activity activity, String params, Callback callback);

    PlugSceneResponse editManualWithoutGateway(Activity activity, String params, Callback callback);

    PlugSceneResponse bindSigMeshBtn(Activity activity, String params, Callback callback);

    PlugSceneResponse clearActionInDevWithoutGateway(Activity activity, String params, Callback callback);
}
