/*
 * Exposes scene and automation features to React Native JavaScript, which calls the annotated
 * methods with success and failure callbacks. Each method first offers the request to a pluggable
 * service found at construction: a page router for condition, action and manual-scene editing, and
 * a data API for logs, enabling, status and scene lists. Only when that service is null or returns
 * UNPROCESSED does the method fall back to the default route service or to the ScenePanelUtils
 * services. Results are converted through SceneAndAutoModel or TRCTCommonUtil before a callback is
 * invoked. Lifecycle callbacks create the presenter on resume and release it and the services on
 * host destroy.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctscenepanelmanager.ITRCTScenePanelManagerSpec;
import com.calverex.smart.rnplugin.trctscenepanelmanager.model.SceneAndAutoModel;
import com.calverex.smart.rnplugin.trctscenepanelmanager.presenter.ThingRCScenePresenter;
import com.calverex.smart.rnplugin.trctscenepanelmanager.utils.ScenePanelUtils;
import com.calverex.smart.scene.business.service.SceneRNRouterService;
import com.calverex.smart.scene.business.util.MicroServiceUtil;
import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNRouterService;
import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNService;
import com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNApi;
import com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNRouter;
import com.calverex.smart.scene.edit.plug.api.rn.IResultCallback;
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneStatusType;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.ExecuteLogList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The bridge registers this module under the name from getName. It implements
 * LifecycleEventListener so that, once initialize has registered it, the host activity's resume
 * and destroy events reach this instance. All four fields are set outside any request, and the
 * request methods only read them.
 */
public class TRCTScenePanelManager extends ReactContextBaseJavaModule implements ITRCTScenePanelManagerSpec, LifecycleEventListener {

    /**
     * Log tag used with L for the warning and error messages below.
     */
    private static final String TAG = TRCTScenePanelManager.class.getSimpleName();

    /**
     * Created on the first resume that has both an activity and a live bridge. It is set back to
     * null on host destroy, so a later resume builds a new one.
     */
    private ThingRCScenePresenter mPresenter;
    /**
     * Default router used when the plug router is null or declines a request. It may itself be
     * null, so each use is guarded, and when both are missing no callback is ever invoked.
     */
    private SceneRNRouterService mSceneRouteService;
    /**
     * Pluggable data API tried first by the log, enable, status and scene-list methods. When it is
     * null, every such call goes straight to the ScenePanelUtils services.
     */
    private IPlugSceneRNApi mPlugSceneRNApi;
    /**
     * Pluggable page router tried first by the condition, action, manual-scene, mesh-button,
     * clear-action, color-dialog and pre-condition methods.
     */
    private IPlugSceneRNRouter mPlugSceneRNRouter;

    /**
     * Each service is looked up once per module instance. A lookup that returns null is kept as
     * null, which makes every method below skip the plug step and use its fallback directly.
     */
    public TRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mSceneRouteService = MicroServiceUtil.INSTANCE.getSceneRnRouterService();
        mPlugSceneRNApi = (IPlugSceneRNApi) MicroContext.findServiceByInterface(AbsPlugSceneRNService.class.getName());
        mPlugSceneRNRouter = (IPlugSceneRNRouter) MicroContext.findServiceByInterface(AbsPlugSceneRNRouterService.class.getName());
    }

    /**
     * Registration happens here rather than in the constructor. Without it none of the onHost
     * callbacks would run, so the presenter would never be created or released.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        // The presenter is built only once per resume cycle, and later resumes keep the existing
        // instance.
        if (mPresenter == null) {
            // A resume without an activity, or one that happens before the bridge instance is
            // active, leaves the presenter null until a later resume meets both conditions.
            if (getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
                mPresenter = new ThingRCScenePresenter(getReactApplicationContext());
            }
        }
    }

    @Override
    public void onHostPause() {

    }

    /**
     * Clearing the presenter field lets onHostResume build a new one. The service fields are told
     * to destroy but are not cleared, so requests that arrive afterwards still reach the same
     * instances.
     */
    @Override
    public void onHostDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mSceneRouteService != null) {
            mSceneRouteService.onDestroy();
        }
        // Only services that extend the abstract base classes are given onDestroy. Any other
        // implementation of the interface is left untouched.
        if (mPlugSceneRNApi != null && mPlugSceneRNApi instanceof AbsPlugSceneRNService) {
            ((AbsPlugSceneRNService) mPlugSceneRNApi).onDestroy();
        }
        if (mPlugSceneRNRouter != null && mPlugSceneRNRouter instanceof AbsPlugSceneRNRouterService) {
            ((AbsPlugSceneRNRouterService) mPlugSceneRNRouter).onDestroy();
        }
    }

    /**
     * JavaScript looks the module up by this exact string, so changing it breaks every caller on
     * the JS side.
     */
    @Override
    public String getName() {
        return "TYRCTScenePanelManager";
    }

    @Override
    public void openRecommendSceneDetail(ReadableMap requestValues, Callback successCallback, Callback errorCallback) {
        L.w(TAG, "openRecommendSceneDetail impl transfer to ThingUniPlugin");
    }

    /**
     * Opens condition creation with the JS parameters as a plain HashMap. The first result the
     * services report is passed to JS unchanged.
     */
    @Override
    @ReactMethod
    public void createCondition(ReadableMap params, final Callback success, final Callback failure) {
        // This adapter turns any report from either service into exactly one JS callback. For
        // example, success("x") leads to success.invoke("x"), while success() with no arguments
        // leaves result null and leads to failure.invoke() with no arguments. Null JS callbacks
        // are skipped.
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(result);
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    // If delivering the result throws, the stack trace is printed and JS receives
                    // failure with no arguments.
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            // Any error payload from the service is dropped, so JS learns only that the call
            // failed.
            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        // The plug router gets the first chance. Any response other than UNPROCESSED means it has
        // taken the request and will drive the callback itself, so the fallback is skipped.
        // Objects.requireNonNull throws a NullPointerException when no activity is current, before
        // either service runs.
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.createCondition(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(), callback)
                == PlugSceneResponse.UNPROCESSED) {
            // The route service takes its own Callback type, so this wrapper forwards into the
            // same adapter and both paths share one result handling. The parameters are converted
            // to a HashMap again for this call.
            if (mSceneRouteService != null)
                mSceneRouteService.createCondition(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }

    }

    /**
     * Uses the same routing and result handling as createCondition, but calls editCondition on
     * both services.
     */
    @Override
    @ReactMethod
    public void editCondition(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(result);
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.editCondition(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(), callback)
                == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.editCondition(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Unlike the condition methods, this sends the parameters as a JSON string and converts
     * results into WritableMaps before they reach JS.
     */
    @Override
    @ReactMethod
    public void createManualWithoutGateway(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            // The first result is converted with parseToWritableMap. If that
                            // conversion throws, the catch below reports failure without
                            // arguments.
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result));
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            // The whole argument array, not its first element, is converted and passed to JS as
            // the failure payload. If the conversion throws, JS still receives failure, but with
            // no arguments.
            @Override
            public void failure(Object... objects) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.parseToWritableMap(objects));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }
        };
        // parseToMap turns the ReadableMap into a Java map, and fastjson serializes it. The
        // fallback repeats the same serialization for its own call.
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.createManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(params)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.createManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                        JSON.toJSONString(TRCTCommonUtil.parseToMap(params)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Works like createManualWithoutGateway: the parameters go out as a JSON string, and both
     * success and failure payloads are converted to WritableMaps.
     */
    @Override
    @ReactMethod
    public void editManualWithoutGateway(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result));
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.parseToWritableMap(objects));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.editManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(params)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.editManualWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                        JSON.toJSONString(TRCTCommonUtil.parseToMap(params)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Sends the parameters as a JSON string, like the manual-scene methods. The result only
     * signals completion, and JS receives no payload.
     */
    @Override
    @ReactMethod
    public void bindSigMeshBtn(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            // Any payload from the service is dropped, and success is called with no arguments.
            @Override
            public void success(Object... objects) {
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.bindSigMeshBtn(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(params)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.bindSigMeshBtn(Objects.requireNonNull(getCurrentActivity()),
                        JSON.toJSONString(TRCTCommonUtil.parseToMap(params)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Both services receive this request through their clearActionInDevWithoutGateway method.
     * Results are reported without arguments, as in bindSigMeshBtn.
     */
    @Override
    @ReactMethod
    public void clearActionInDev(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.clearActionInDevWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                JSON.toJSONString(TRCTCommonUtil.parseToMap(params)), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.clearActionInDevWithoutGateway(Objects.requireNonNull(getCurrentActivity()),
                        JSON.toJSONString(TRCTCommonUtil.parseToMap(params)),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Fetches one page of scene execution logs for the current home and passes them to JS after
     * converting them with convertToSceneLogs.
     */
    @Override
    @ReactMethod
    public void getSceneLog(ReadableMap readableMap, final Callback success, final Callback failure) {
        // The home comes from ScenePanelUtils, not from JS, so the caller cannot choose it.
        long homeId = ScenePanelUtils.Companion.getHomeId();
        // JS numbers arrive as doubles, and longValue truncates toward zero. For example, 1500.9
        // becomes 1500 and -2.5 becomes -2. Values beyond the long range clamp to Long.MAX_VALUE
        // or Long.MIN_VALUE.
        long startTime = Double.valueOf(readableMap.getDouble("startTime")).longValue();
        long endTime = Double.valueOf(readableMap.getDouble("endTime")).longValue();
        int size = readableMap.getInt("size");
        String lastId = readableMap.getString("lastId");
        long lastRecordTime = Double.valueOf(readableMap.getDouble("lastRecordTime")).longValue();

        // The same UNPROCESSED rule applies, this time on the data API. A null list leads to
        // failure, and onError drops its code and message, so JS gets failure with no arguments
        // either way.
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getSceneLog(homeId, startTime, endTime, size, lastId, lastRecordTime,
                new IResultCallback<ExecuteLogList>() {
                    @Override
                    public void onSuccess(ExecuteLogList executeLogList) {
                        if (executeLogList != null) {
                            List<ExecuteLogItem> recordList = executeLogList.getDatas();
                            SceneAndAutoModel model = new SceneAndAutoModel();
                            // getDatas supplies the records, and a new SceneAndAutoModel converts
                            // them for each response.
                            success.invoke(model.convertToSceneLogs(recordList));
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                }) == PlugSceneResponse.UNPROCESSED) {
            // The fallback passes exactly the same arguments to getExecuteLogAll. Its callback
            // belongs to a different IResultCallback package but has an identical body.
            ScenePanelUtils.Companion.getSceneLogService().getExecuteLogAll(homeId, startTime, endTime, size, lastId, lastRecordTime,
                    new com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>() {
                        @Override
                        public void onSuccess(ExecuteLogList executeLogList) {
                            if (executeLogList != null) {
                                List<ExecuteLogItem> recordList = executeLogList.getDatas();
                                SceneAndAutoModel model = new SceneAndAutoModel();
                                success.invoke(model.convertToSceneLogs(recordList));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }

    /**
     * Reads the same paging keys as getSceneLog plus devId, and converts the results with the same
     * convertToSceneLogs.
     */
    @Override
    @ReactMethod
    public void getDeviceLog(ReadableMap readableMap, final Callback success, final Callback failure) {
        long homeId = ScenePanelUtils.Companion.getHomeId();
        String devId = readableMap.getString("devId");
        // Uses the same double-to-long truncation as getSceneLog for every time value.
        long startTime = Double.valueOf(readableMap.getDouble("startTime")).longValue();
        long endTime = Double.valueOf(readableMap.getDouble("endTime")).longValue();
        int size = readableMap.getInt("size");
        String lastId = readableMap.getString("lastId");
        long lastRecordTime = Double.valueOf(readableMap.getDouble("lastRecordTime")).longValue();
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getDeviceLog(homeId, devId, startTime, endTime, size, lastId, lastRecordTime,
                new IResultCallback<ExecuteLogList>() {
                    @Override
                    public void onSuccess(ExecuteLogList executeLogList) {
                        if (executeLogList != null) {
                            List<ExecuteLogItem> recordList = executeLogList.getDatas();
                            SceneAndAutoModel model = new SceneAndAutoModel();
                            success.invoke(model.convertToSceneLogs(recordList));
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                }) == PlugSceneResponse.UNPROCESSED) {
            // Falls back to getDeviceLogAll, filtered to this device.
            ScenePanelUtils.Companion.getSceneLogService().getDeviceLogAll(homeId, devId, startTime, endTime, size, lastId, lastRecordTime,
                    new com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>() {
                        @Override
                        public void onSuccess(ExecuteLogList executeLogList) {
                            if (executeLogList != null) {
                                List<ExecuteLogItem> recordList = executeLogList.getDatas();
                                SceneAndAutoModel model = new SceneAndAutoModel();
                                success.invoke(model.convertToSceneLogs(recordList));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }

    /**
     * Fetches the execution detail of one scene within a time range. The returnType integer is
     * passed through without interpretation, and the list is converted with convertToSceneDetail.
     */
    @Override
    @ReactMethod
    public void getLogDetail(ReadableMap readableMap, final Callback success, final Callback failure) {
        long homeId = ScenePanelUtils.Companion.getHomeId();
        String sceneId = readableMap.getString("sceneId");
        long startTime = Double.valueOf(readableMap.getDouble("startTime")).longValue();
        long endTime = Double.valueOf(readableMap.getDouble("endTime")).longValue();
        int returnType = readableMap.getInt("returnType");
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getLogDetail(homeId, sceneId, startTime, endTime, returnType,
                new IResultCallback<List<ExecuteLogDetail>>() {
                    @Override
                    public void onSuccess(List<ExecuteLogDetail> executeLogDetails) {
                        if (executeLogDetails != null) {
                            SceneAndAutoModel model = new SceneAndAutoModel();
                            success.invoke(model.convertToSceneDetail(executeLogDetails));
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                }) == PlugSceneResponse.UNPROCESSED) {
            // Falls back to getExecuteLogDetail with the same five arguments.
            ScenePanelUtils.Companion.getSceneLogService().getExecuteLogDetail(homeId, sceneId, startTime, endTime, returnType,
                    new com.calverex.smart.scene.api.IResultCallback<List<ExecuteLogDetail>>() {
                        @Override
                        public void onSuccess(List<ExecuteLogDetail> executeLogDetails) {
                            if (executeLogDetails != null) {
                                SceneAndAutoModel model = new SceneAndAutoModel();
                                success.invoke(model.convertToSceneDetail(executeLogDetails));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }

    /**
     * Turns an automation on or off. The Boolean is passed to JS as it is, so a false result still
     * arrives through success, and only a null result or onError leads to failure.
     */
    @Override
    @ReactMethod
    public void enableScene(String id, boolean enable, final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.enableScene(id, enable, new IResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean != null) {
                    success.invoke(aBoolean);
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // The plug API takes the flag directly, but the fallback has separate calls, so the
            // flag chooses between enableAutomation and disableAutomation.
            if (enable) {
                ScenePanelUtils.Companion.getSceneBaseService().enableAutomation(id, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null) {
                            success.invoke(aBoolean);
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                });
            } else {
                ScenePanelUtils.Companion.getSceneBaseService().disableAutomation(id, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null) {
                            success.invoke(aBoolean);
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                });
            }
        }
    }

    /**
     * Reports whether one scene is enabled as a single-entry map keyed by the scene id.
     */
    @Override
    @ReactMethod
    public void getAutoStatus(final String id, final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getAutoStatus(ScenePanelUtils.Companion.getHomeId(), id, new IResultCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene normalScene) {
                if (normalScene != null) {
                    // HashMap.toString yields text such as "{s1=true}" for id "s1" when the scene
                    // is enabled. That string, not a structured map, is what toResult wraps for
                    // JS.
                    Map map = new HashMap();
                    map.put(id, normalScene.isEnabled());
                    success.invoke(TRCTCommonUtil.toResult(map.toString()));
                } else {
                    failure.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failure.invoke();
            }
        }) == PlugSceneResponse.UNPROCESSED) {
            // The fallback fetches the full scene detail, but only isEnabled from it is used.
            ScenePanelUtils.Companion.getSceneBaseService().getSceneDetail(ScenePanelUtils.Companion.getHomeId(), id,
                    new com.calverex.smart.scene.api.IResultCallback<NormalScene>() {
                        @Override
                        public void onSuccess(NormalScene normalScene) {
                            if (normalScene != null) {
                                Map map = new HashMap();
                                map.put(id, normalScene.isEnabled());
                                success.invoke(TRCTCommonUtil.toResult(map.toString()));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }

    /**
     * Has no callbacks. It packs the edited action into a Bundle, hands it off, and then closes
     * the current activity. The executorProperty, extraProperty and actionDisplayNew keys must
     * hold maps, because each getMap result is used immediately.
     */
    @Override
    @ReactMethod
    public void saveSceneAction(ReadableMap readableMap) {
        Bundle bundle = new Bundle();

        bundle.putString("devId", readableMap.getString("devId"));
        bundle.putInt("taskPosition", readableMap.getInt("taskPosition"));
        bundle.putString("actionExcutor", readableMap.getString("actionExcutor"));
        // Each nested map is first copied to a HashMap and then stored as a JSON string, because a
        // Bundle holds it here as plain text.
        bundle.putString("executorProperty", JSONObject.toJSONString(readableMap.getMap("executorProperty").toHashMap()));
        bundle.putString("extraProperty", JSONObject.toJSONString(readableMap.getMap("extraProperty").toHashMap()));
        ReadableMap readableMap1 = readableMap.getMap("actionDisplayNew");
        JSONObject.toJSONString(readableMap1);
        bundle.putString("actionDisplayNew", JSONObject.toJSONString(readableMap1.toHashMap()));

        // bizType is taken from the panel_transmission extra. The extraInfo extra is consulted
        // only when panel_transmission is missing entirely. The (int) cast requires an Integer
        // value, and any other boxed type throws ClassCastException.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Bundle transparamsBundle = activity.getIntent().getBundleExtra("panel_transmission");
            if (transparamsBundle == null) {
                transparamsBundle = activity.getIntent().getBundleExtra("extraInfo");
                if (transparamsBundle != null) {
                    if (transparamsBundle.get("bizType") != null) {
                        bundle.putInt("bizType", (int) transparamsBundle.get("bizType"));
                    }
                }
            } else {
                if (transparamsBundle.get("bizType") != null) {
                    bundle.putInt("bizType", (int) transparamsBundle.get("bizType"));
                }
            }
        }

        // Unless the plug API claims the bundle, it is routed to "createRNSceneTask" through
        // UrlRouter, using the application context.
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.saveSceneAction(bundle) == PlugSceneResponse.UNPROCESSED) {
            UrlRouter.execute(UrlRouter.makeBuilder(getReactApplicationContext()
                    .getApplicationContext(), "createRNSceneTask").putExtras(bundle));
        }
        // The activity is finished after either path, whatever the plug API returned.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Builds the initial parameters for JS from the current activity's panel_transmission extra.
     * With no current activity, neither callback is invoked, and failure is never used.
     */
    @Override
    @ReactMethod
    public void getInititalExtraInfo(Callback success, Callback failure) {
        if (getCurrentActivity() != null) {
            WritableMap writableMap = new WritableNativeMap();
            Bundle bundle = getCurrentActivity().getIntent().getBundleExtra("panel_transmission");
            // Without the extra, the only key returned is taskPosition, set to -1.
            if (bundle == null) {
                writableMap.putInt("taskPosition", -1);
            } else {
                // fromBundle copies the extra's entries. executorProperty is then parsed from JSON
                // with fastjson and replaced by a native map, so JS receives an object instead of
                // a string.
                writableMap = Arguments.fromBundle(bundle);
                String executorPropertyJson = writableMap.getString("executorProperty");
                try {
                    writableMap.putMap("executorProperty", Arguments.makeNativeMap(JSONObject.parseObject(executorPropertyJson, Map.class)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            success.invoke(writableMap);
        }
    }

    @Override
    public void createScene(ReadableMap readableMap) {

    }

    @Override
    public void createAuto(ReadableMap readableMap) {

    }

    @Override
    public void deleteAuto(ReadableMap readableMap) {

    }

    /**
     * Lists the scenes and automations that reference one device and are not in the invalid state.
     */
    @Override
    @ReactMethod
    public void getSceneAndAuto(final String devId, final Callback success, final Callback failure) {
        // TextUtils.isEmpty is true for both null and "", so either one fails fast without
        // reaching any service.
        if (TextUtils.isEmpty(devId)) {
            failure.invoke();
            L.e(TAG, "DevId is null from RN!");
            return;
        }
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getSceneAndAuto(devId, ScenePanelUtils.Companion.getHomeId(),
                new IResultCallback<List<NormalScene>>() {
                    @Override
                    public void onSuccess(List<NormalScene> sceneList) {
                        if (sceneList != null) {
                            List<NormalScene> normalScenes = new ArrayList<>();
                            for (NormalScene scene : sceneList) {
                                // A scene is kept only when the device appears in it and its
                                // outOfWork value differs from the invalid type. For example, a
                                // scene whose only action targets devId is kept unless it is
                                // marked invalid.
                                if (hasDevice(scene, devId)
                                        && scene.getOutOfWork() != SceneStatusType.SCENE_STATE_INVALID.getType()) {
                                    normalScenes.add(scene);
                                }
                            }
                            SceneAndAutoModel model = new SceneAndAutoModel();
                            success.invoke(model.convertToSceneAndAuto(normalScenes));
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                }) == PlugSceneResponse.UNPROCESSED) {
            // The fallback fetches every simple scene of the home and filters on this side with
            // the same rule as the plug path.
            ScenePanelUtils.Companion.getSceneBaseService().getSimpleSceneAll(ScenePanelUtils.Companion.getHomeId(),
                    new com.calverex.smart.scene.api.IResultCallback<List<NormalScene>>() {
                        @Override
                        public void onSuccess(List<NormalScene> sceneList) {
                            if (sceneList != null) {
                                List<NormalScene> normalScenes = new ArrayList<>();
                                for (NormalScene scene : sceneList) {
                                    if (hasDevice(scene, devId)
                                            && scene.getOutOfWork() != SceneStatusType.SCENE_STATE_INVALID.getType()) {
                                        normalScenes.add(scene);
                                    }
                                }
                                SceneAndAutoModel model = new SceneAndAutoModel();
                                success.invoke(model.convertToSceneAndAuto(normalScenes));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }

    /**
     * Returns true as soon as any condition or action has an entity id equal to id. Actions are
     * scanned only when no condition matched, and a null list is skipped. TextUtils.equals treats
     * two nulls as equal, but getSceneAndAuto rejects an empty id before calling this, so null
     * entity ids never match.
     */
    private Boolean hasDevice(NormalScene scene, String id) {
        //包含单个设备的条件或动作
        boolean include = false;
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                if (TextUtils.equals(condition.getEntityId(), id)) {
                    include = true;
                    break;
                }
            }
        }
        if (!include && scene.getActions() != null) {
            for (SceneAction sceneAction : scene.getActions()) {
                if (TextUtils.equals(sceneAction.getEntityId(), id)) {
                    include = true;
                    break;
                }
            }
        }
        return include;
    }

    /**
     * Returns every scene and automation of the home, without the device or invalid-state
     * filtering that getSceneAndAuto applies.
     */
    @Override
    @ReactMethod
    public void getAllSceneAndAuto(final Callback success, final Callback failure) {
        if (mPlugSceneRNApi == null
                || mPlugSceneRNApi.getAllSceneAndAuto(ScenePanelUtils.Companion.getHomeId(),
                new IResultCallback<List<NormalScene>>() {
                    @Override
                    public void onSuccess(List<NormalScene> normalScenes) {
                        if (normalScenes != null) {
                            SceneAndAutoModel model = new SceneAndAutoModel();
                            success.invoke(model.convertToSceneAndAuto(normalScenes));
                        } else {
                            failure.invoke();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failure.invoke();
                    }
                }) == PlugSceneResponse.UNPROCESSED) {
            ScenePanelUtils.Companion.getSceneBaseService().getSimpleSceneAll(ScenePanelUtils.Companion.getHomeId(),
                    new com.calverex.smart.scene.api.IResultCallback<List<NormalScene>>() {
                        @Override
                        public void onSuccess(List<NormalScene> normalScenes) {
                            if (normalScenes != null) {
                                SceneAndAutoModel model = new SceneAndAutoModel();
                                success.invoke(model.convertToSceneAndAuto(normalScenes));
                            } else {
                                failure.invoke();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            failure.invoke();
                        }
                    });
        }
    }
    /**
     * Opens action creation. It uses the same routing and adapter as createCondition, so the first
     * result reaches JS unchanged.
     */
    @Override
    @ReactMethod
    public void createAction(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(result);
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.createAction(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.createAction(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }

    }

    /**
     * Uses the same routing and adapter as createCondition, but calls editAction on both services.
     */
    @Override
    @ReactMethod
    public void editAction(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(result);
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.editAction(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(), callback)
                == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.editAction(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }


    /**
     * Both services receive this through their showColorDialog method.
     */
    @Override
    @ReactMethod
    public void showColorfulDialog(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            // The result's string form is parsed into a WritableMap. If that
                            // parsing throws, JS receives failure with no arguments instead.
                            success.invoke(TRCTCommonUtil.parseToWritableMap(result.toString()));
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.showColorDialog(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(), callback)
                == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.showColorDialog(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

    /**
     * Uses the same routing and adapter as createCondition. The first result the page reports is
     * passed to JS unchanged, and an empty report leads to failure.
     */
    @Override
    @ReactMethod
    public void openPreConditionPage(ReadableMap params, final Callback success, final Callback failure) {
        com.calverex.smart.scene.edit.plug.api.rn.Callback callback = new com.calverex.smart.scene.edit.plug.api.rn.Callback() {
            @Override
            public void success(Object... objects) {
                try {
                    Object result = null;
                    if (objects.length > 0) {
                        result = objects[0];
                    }
                    if (result != null) {
                        if (success != null) {
                            success.invoke(result);
                        }
                    } else {
                        if (failure != null)
                            failure.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (failure != null)
                        failure.invoke();
                }
            }

            @Override
            public void failure(Object... objects) {
                if (failure != null)
                    failure.invoke();
            }
        };
        if (mPlugSceneRNRouter == null
                || mPlugSceneRNRouter.openPreConditionPage(Objects.requireNonNull(getCurrentActivity()),
                params.toHashMap(), callback) == PlugSceneResponse.UNPROCESSED) {
            if (mSceneRouteService != null)
                mSceneRouteService.openPreConditionPage(Objects.requireNonNull(getCurrentActivity()), params.toHashMap(),
                        new com.calverex.smart.scene.business.service.Callback() {
                            @Override
                            public void success(Object... objects) {
                                callback.success(objects);
                            }

                            @Override
                            public void failure(Object... objects) {
                                callback.failure(objects);
                            }
                        });
        }
    }

}
