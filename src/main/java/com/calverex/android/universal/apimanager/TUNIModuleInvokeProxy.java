/*
 * Lazily created singleton that resolves a module name to a class and a per-context instance
 * through TUNIModuleManager, then calls a named method on it by reflection. The asynchronous call
 * reports each failure to the error callback with a TUNIPluginError code. The synchronous call
 * returns the method's result as a JSON string, or null after a failure report. Lifecycle events
 * go to every non-null plugin instance held for the context, while permission results go only to
 * the TUNIAuthorizeManager module. getPluginConstants merges one named no-argument method's
 * results from all instances.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.util.ParamTransformUtil;
import com.calverex.android.universal.apimanager.util.ReflectionUtils;
import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class TUNIModuleInvokeProxy {
    private final static String TAG = "APIManager:TUNIModuleInvokeProxy";

    /**
     * The holder is initialised by the JVM on the first getInstance call, which gives one lazily
     * built instance without explicit locking.
     */
    private static class InstanceHolder {
        public static final TUNIModuleInvokeProxy INSTANCE = new TUNIModuleInvokeProxy();
    }

    private TUNIModuleInvokeProxy() {

    }

    public static TUNIModuleInvokeProxy getInstance() {
        return TUNIModuleInvokeProxy.InstanceHolder.INSTANCE;
    }

    /**
     * Releasing goes through the module manager, so instances created for this context are no
     * longer handed out by the calls below.
     */
    void dispose(TUNIContext context) {
        TUNIModuleManager.getInstance().release(context);
    }

    /**
     * Asynchronously invokes a module method by reflection
     */
    void call(TUNIContext context, String moduleName, String method, String paramObj, ITUNIChannelCallback success, ITUNIChannelCallback error) {

        // The lookups run in this order: class, then method, then instance, and the first miss
        // ends the call. A missing class and a failed instance both report UNDEFINED_MODULE.
        Class clazz = TUNIModuleManager.getInstance().getModuleClazz(moduleName);
        if (clazz == null) {
            TUNIChannelErrorUtil.callback(context, moduleName, method, paramObj, error, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        // The method is found by name only, so the invoke calls below decide which parameter lists
        // work. A module method with any other shape throws IllegalArgumentException, which is
        // reported as METHOD_UNKNOWN.
        Method moduleMethod = ReflectionUtils.getMethod(clazz, method);
        if (moduleMethod == null) {
            TUNIChannelErrorUtil.callback(context, moduleName, method, paramObj, error, TUNIPluginError.UNDEFINED_METHOD);
            return;
        }

        Object instance = TUNIModuleManager.getInstance().getModuleInstance(context, moduleName, clazz);
        if (instance == null) {
            TUNIChannelErrorUtil.callback(context, moduleName, method, paramObj, error, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        try {
            // With no param, the module method must take exactly (success, error).
            if (paramObj == null || TextUtils.isEmpty(paramObj)) {
                // No parameters, callback
                moduleMethod.invoke(instance, success, error);
            } else {
                // Have parameters, callback
                Object paramBean = ParamTransformUtil.getParamBean(paramObj, moduleMethod.getParameterTypes()[0]);
                // The param string is converted to the type of the method's first declared
                // parameter. A null bean stops the call with INCORRECT_PARAM before the method
                // runs. A method with no parameters throws ArrayIndexOutOfBoundsException at that
                // lookup, which ends up as METHOD_UNKNOWN.
                if (paramBean == null) {
                    TUNIChannelErrorUtil.callback(context, moduleName, method, paramObj, error, TUNIPluginError.INCORRECT_PARAM);
                    return;
                }
                moduleMethod.invoke(instance, paramBean, success, error);
            }
            // This report means only that the invocation returned without throwing; the module may
            // call success or error later, or not at all.
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, moduleName, method, paramObj);
        } catch (Throwable e) {
            // crash exception handling
            TUNIChannelErrorUtil.callback(context, moduleName, method, paramObj, error, TUNIPluginError.METHOD_UNKNOWN);
            // Throwable also covers InvocationTargetException, so an exception thrown inside the
            // module method is reported as METHOD_UNKNOWN rather than passed on to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Synchronous variant: the module method takes no callbacks, and its return value is
     * serialized with fastjson into the returned string. Each failure path logs, reports the
     * failure and returns null.
     */
    @SuppressWarnings("unchecked")
    String call(TUNIContext context, String moduleName, String method, String paramObj) {
        String result = null;
        // This map holds the single "errorMsg" entry attached to the failure report.
        Map<String, String> ttyError = new HashMap<>();
        Class clazz = TUNIModuleManager.getInstance().getModuleClazz(moduleName);
        if (clazz == null) {
            ThingLogUtil.e(TAG, "===!!! module " + moduleName + " no implementation !!");
            ttyError.put("errorMsg", "===!!! module " + moduleName + " no implementation !!");
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, method, paramObj, ttyError);
            return result;
        }

        Method moduleMethod = ReflectionUtils.getMethod(clazz, method);
        if (moduleMethod == null) {
            ThingLogUtil.e(TAG, "===!!! method " + method + " not found !!");
            ttyError.put("errorMsg", "===!!! method " + method + " not found !!");
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, method, paramObj, ttyError);
            return result;
        }

        Object instance = TUNIModuleManager.getInstance().getModuleInstance(context, moduleName, clazz);
        if (instance == null) {
            ThingLogUtil.e(TAG, "===!!! module " + moduleName + " create instance fail !");
            ttyError.put("errorMsg", "===!!! module " + moduleName + " create instance fail !");
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, method, paramObj, ttyError);
            return result;
        }

        try {
            if (paramObj == null || TextUtils.isEmpty(paramObj)) {
                result = JSON.toJSONString(moduleMethod.invoke(instance));
            } else {
                // Unlike the asynchronous path, a null bean from ParamTransformUtil is passed to
                // the method as is.
                result = JSON.toJSONString(moduleMethod.invoke(instance, ParamTransformUtil.getParamBean(paramObj, moduleMethod.getParameterTypes()[0])));

            }
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, moduleName, method, paramObj);
            TUNIReportUtils.reportTTTFunctionCallback(context, moduleName, method, paramObj, result);
            return result;
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            ThingLogUtil.e(TAG, e.toString());
            ttyError.put("errorMsg", e.toString());
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, method, paramObj, ttyError);
        }
        // This line is reached only after a caught exception, so result is still null here.
        return result;
    }

    void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {

        // A null map means no instances exist for this context, and the event is dropped. Null
        // entries are skipped so that one missing plugin does not stop the others.
        Map<String, ThingBaseUniPlugin> instanceList = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instanceList != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instanceList.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                ThingBaseUniPlugin uniModule = entry.getValue();
                uniModule.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only the TUNIAuthorizeManager module receives permission results. If its class is not
     * registered, an exception is thrown. If its instance does not implement
     * ITUNIPermissionCallback, the result is dropped without notice.
     */
    void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) throws Exception {
        Class clazz = TUNIModuleManager.getInstance().getModuleClazz("TUNIAuthorizeManager");
        if (clazz == null) {
            throw new Exception("TUNIAuthorizeManager plugin not found!!");
        }

        Object instance = TUNIModuleManager.getInstance().getModuleInstance(context, "TUNIAuthorizeManager", clazz);
        if (instance instanceof ITUNIPermissionCallback) {
            ITUNIPermissionCallback permissionCallback = (ITUNIPermissionCallback) instance;
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void onContainerResume(TUNIContext context) {

        Map<String, ThingBaseUniPlugin> instanceList = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instanceList != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instanceList.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                ThingBaseUniPlugin uniModule = entry.getValue();
                uniModule.onContainerResume();
            }
        }
    }

    void onContainerPause(TUNIContext context) {

        Map<String, ThingBaseUniPlugin> instanceList = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instanceList != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instanceList.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                ThingBaseUniPlugin uniModule = entry.getValue();
                uniModule.onContainerPause();
            }
        }
    }

    void onContainerDestroy(TUNIContext context) {
        Map<String, ThingBaseUniPlugin> instanceList = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instanceList != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instanceList.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                ThingBaseUniPlugin uniModule = entry.getValue();
                uniModule.onContainerDestroy();
            }
        }
    }

    /**
     * For each instance, a no-argument method named by the method parameter is looked up on its
     * runtime class. Instances without that method and null results are left out. For example, if
     * plugin A returns {x:1} and plugin B lacks the method, success receives {"A":{"x":1}}, keyed
     * by simple class name. A throw from any instance sets hasError but the loop goes on, and then
     * a single METHOD_UNKNOWN replaces every collected result.
     */
    void getPluginConstants(TUNIContext context, String method, ITUNIChannelCallback success, ITUNIChannelCallback error) {
        Map<String, ThingBaseUniPlugin> instanceList = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instanceList != null) {
            Map<String, Object> resultMap = new HashMap<>(2);
            boolean hasError = false;

            for (Map.Entry<String, ThingBaseUniPlugin> entry : instanceList.entrySet()) {
                ThingBaseUniPlugin uniModule = entry.getValue();
                if (uniModule != null) {

                    Method moduleMethod = ReflectionUtils.getMethod(uniModule.getClass(), method);
                    if (moduleMethod != null) {
                        try {
                            Object result = moduleMethod.invoke(uniModule);
                            if (result != null) {
                                resultMap.put(uniModule.getClass().getSimpleName(), result);
                            }
                        } catch (Throwable e) {
                            hasError = true;
                        }
                    }
                }
            }
            if (!hasError) {
                // A success callback of null would throw here, because it is not checked.
                success.invoke(JSON.toJSONString(resultMap));
            } else {
                TUNIChannelErrorUtil.callback(context, error, TUNIPluginError.METHOD_UNKNOWN);
            }
        } else {
            TUNIChannelErrorUtil.callback(context, error, TUNIPluginError.UNDEFINED_MODULE);
        }
    }
}
