package com.calverex.smart.scene.business.service;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

import java.util.HashMap;

/**
 * The scene module's service for React Native panels: the pages a panel opens to make a scene's
 * condition or action, and the scenes a panel makes without a gateway (given as JSON text).
 */
public abstract class SceneRNRouterService extends MicroService {

    public abstract void createCondition(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void editCondition(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void createAction(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void editAction(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void showColorDialog(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void openPreConditionPage(Activity activity, HashMap<String, Object> params, Callback callback);

    public abstract void createManualWithoutGateway(Activity activity, String params, Callback callback);

    public abstract void editManualWithoutGateway(Activity activity, String params, Callback callback);

    public abstract void bindSigMeshBtn(Activity activity, String params, Callback callback);

    public abstract void clearActionInDevWithoutGateway(Activity activity, String params, Callback callback);
}
