/*
 * Singleton reporter that turns React Native panel loading steps into analytics events and
 * crash-service reports. Most methods build a string or object map, merge in the common fields
 * from getBasicParams, and pass it with a fixed event code to reportMapString or reportMapObject.
 * Both helpers and the crash methods do nothing when their service was not found at construction.
 * The shared instance holds two pieces of state: levelStr caches the device level once it has been
 * computed, and startLoadTime is set by startLoadBundleJS and read by loadSuccess, so those two
 * calls must happen in that order.
 */
package com.calverex.smart.panel.react_native;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.crashcaught.report.api.ThingCrashService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.panel.utils.NetworkStatusUtil;
import com.calverex.smart.panel.utils.PhoneDeviceUtils;
import com.calverex.smart.panel.utils.RNContext;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatePanelReport implements IThingReactNativeReport {
    private static String TAG = "StatePanelReport";

    private static final String EVENT_STORAGE_TIMEOUT = "dff594edfd6edf7ab3cd48765a4d26ed";
    // 加载超时
    private static final String EVENT_LOADING_TIMEOUT = "865dbc3a2bcdedf78365ebcdaabd26ed";

    /**
     * Null means the level has not been computed yet; an empty string is stored when the level is
     * not high, middle or low, so the lookup still runs only once.
     */
    private String levelStr = null;
    /**
     * Checked for null before each use, so events are dropped silently when no stat service is
     * registered.
     */
    private final StatService statService;

    private final ThingCrashService crashService;

    /**
     * Both services are looked up once, when Holder first creates the instance.
     */
    private StatePanelReport() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        crashService = (ThingCrashService) MicroContext.getServiceManager().findServiceByInterface(ThingCrashService.class.getName());
    }

    /**
     * Holder is initialized on the first call, and JVM class initialization guarantees a single
     * instance across threads.
     */
    public static StatePanelReport getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void eventLaunchOption(Bundle launchOption) {


    }

    /**
     * The early return also skips the stat event, so nothing is reported unless the crash service
     * exists. The same info map is then sent to the crash service as JSON global params.
     */
    @Override
    public void eventReportRNPageStart(Bundle launchOption, Map<String,String> info) {
        if (crashService == null){
            return;
        }
        reportMapString("3e37eb7af82e97c76e89a22050650af1",info);
        JSONObject jsonObject = new JSONObject(info);
        crashService.reportGlobalParams(jsonObject.toString());

    }

    /**
     * Mutates the caller's map. For a single device (groupId -1), the bean comes from the cache;
     * for a group of type 0, 2 or 4, a representative device bean is built from the group. Other
     * group types leave rnVersion and pId unset.
     */
    @Override
    public void eventReportReactInstanceLoaded(Bundle bundle,HashMap<String,String> info) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);

        info.put("uiId",PanelActivityParameterUtil.getUIID(bundle));
        info.put("uiVersion",PanelActivityParameterUtil.getUIVersion(bundle));
        info.put("devId",devId);
        info.put("mode","0");

        long groupId = PanelActivityParameterUtil.getGroupId(bundle);
        // An empty devId skips the lookup, so pId stays absent and getBasicParams adds no rnPID.
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            if (groupId == -1) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (groupBean != null && (groupBean.getType() == 0 ||
                groupBean.getType() == 2 || groupBean.getType() == 4)) {
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            if (deviceBean != null) {
                info.put("rnVersion", deviceBean.getAppRnVersion());
                info.put("pId", deviceBean.getProductId());
            }
        }
        // ui is null here, so getBasicParams adds no uiId or uiVersion and the values read from
        // the bundle are kept.
        info.putAll(getBasicParams(info.get("pId"),null));
        reportMapString("25a34577024c0354260420d454760c63", info);
    }

    /**
     * Same enrichment as eventReportReactInstanceLoaded but under a different event code.
     */
    @Override
    public void eventReportReactViewLoaded(Bundle bundle,HashMap<String,String> info) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);

        info.put("uiId",PanelActivityParameterUtil.getUIID(bundle));
        info.put("uiVersion",PanelActivityParameterUtil.getUIVersion(bundle));
        info.put("devId",devId);
        info.put("mode","0");

        long groupId = PanelActivityParameterUtil.getGroupId(bundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            if (groupId == -1) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (groupBean != null && (groupBean.getType() == 0 ||
                        groupBean.getType() == 2 || groupBean.getType() == 4)) {
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            if (deviceBean != null) {
                info.put("rnVersion", deviceBean.getAppRnVersion());
                info.put("pId", deviceBean.getProductId());
            }
        }
        info.putAll(getBasicParams(info.get("pId"),null));
        reportMapString("4dE5EKaIZlxiUDzhSnryl", info);
    }

    @Override
    public void eventReportJavaException(Context ctx,HashMap<String,Object> map,String stack) {
        if (crashService == null){
            return;
        }
        // Only the crash service receives Java exceptions; no stat event is sent.
        crashService.reportJavaCrashForRn(ctx,stack,map);

    }

    /**
     * 阶段性事件埋点
     */
    @Override
    public void eventPanelLoadTracker(String name, HashMap<String, String> info) {
        // Both tracker overloads share one event code and add the stage name plus a millisecond
        // timestamp. This overload passes no ui, so uiId and uiVersion are not added.
        info.put("rn_event_type", name);
        info.put("timestamp",String.valueOf(System.currentTimeMillis()));
        info.putAll(getBasicParams(null,null));
        reportMapString("thing_2z393ksdz2cvniwv661eo44puo558t64", info);
    }

    @Override
    public void eventPanelLoadTracker(String name, String ui, HashMap<String, String> info) {
        info.put("rn_event_type", name);
        info.put("timestamp",String.valueOf(System.currentTimeMillis()));
        // Keys from getBasicParams overwrite same-named keys already in the caller's map.
        info.putAll(getBasicParams(null,ui));
        reportMapString("thing_2z393ksdz2cvniwv661eo44puo558t64", info);
    }


    /**
     * 结果事件埋点
     */
    @Override
    public void eventPanelLoadResult(Bundle bundle, String rnPID, String ui, int result, String msg) {
        // Uses the object map so result stays an integer. The product id is sent as "pid", and
        // also as "rnPID" when it is non-empty.
        Map<String, Object> params = new HashMap<>();
        params.put("pid", rnPID);
        params.put("result", result);
        params.put("errorMessage", msg);
        params.putAll(getBasicParams(rnPID,ui));
        reportMapObject("742c2814469d440408f453f8b91e8cbd", params);
    }

    /**
     * RN静态资源准备开始
     */
    public void startPrepareAssets(String rnPID, String ui) {
        // This and the other stage methods below send only the common fields, each under its own
        // event code.
        reportMapString("b281f455ee449b4cf29bdeb51979358a", getBasicParams(rnPID,ui));
    }

    /**
     * RN国际化资源准备开始
     */
    public void startPrepareI18N(String rnPID, String ui) {
        reportMapString("6e46632662d86e597faa87dfd1a0835b", getBasicParams(rnPID,ui));
    }

    /**
     * RN国际化资源准备失败
     */
    public void prepareI18NError(String rnPID, String ui, String errorMessage) {
        // getBasicParams returns a new map on each call, so adding msg cannot affect other events.
        Map<String,String > map = getBasicParams(rnPID,ui);
        map.put("msg",errorMessage);
        reportMapString("2f8f6d310dcd82f9940a615cfec1467b", map);
    }


    /**
     * RN国际化资源准备成功
     */
    public void prepareI18NSuccess(String rnPID, String ui) {
        reportMapString("b4cd539e010433c9cd6785681d60a3c9", getBasicParams(rnPID,ui));
    }


    /**
     * RN包开始准备
     */
    public void startPrepareRNPkg(String rnPID, String ui) {
        reportMapString("9c932f64ec83f3fd854988d9d2e2bbdb", getBasicParams(rnPID,ui));
    }

    /**
     * RN包准备失败
     */
    public void prepareRNPkgError(String rnPID, String ui, String errorMessage) {
        Map<String,String > map = getBasicParams(rnPID,ui);
        map.put("msg",errorMessage);
        reportMapString("c4f0ca19b57fd9c28f3fb6c25a4d004b", map);
    }

    /**
     * RN包准备成功
     */
    public void prepareRNPkgSuccess(String rnPID, String ui) {
        reportMapString("7ed9eb3ba99103f5c8c237eaf02ffbce", getBasicParams(rnPID,ui));
    }

    @Override
    public void eventI18NFileLoadError(String rnPID, String ui, HashMap<String, String> info) {
        info.putAll(getBasicParams(rnPID,ui));
        reportMapString("thing_i5682j0xaxtgpkexaeycdcdc4n25a7ma", info);
    }

    /**
     * 请求UI信息开始
     */
    public void startRequestUIInfo(String rnPID, String ui) {
        reportMapString("f4e5e194dc7721446ec4ee5a80c74b3c", getBasicParams(rnPID,ui));
    }

    /**
     * 请求UI信息失败
     */
    public void requestUIInfoError(String rnPID, String ui) {
        // Unlike the other error events, this one carries no message.
        reportMapString("81e9e0d79ffb432f47e94776a30d21c0", getBasicParams(rnPID,ui));
    }

    /**
     * 请求UI信息成功
     */
    public void requestUIInfoSuccess(String rnPID, String ui) {
        reportMapString("46403587201c480f017978563c1d9872", getBasicParams(rnPID,ui));

    }

    /**
     * RN包开始加载
     */
    public void startLoadBundleJS(String rnPID, String ui) {
        // Stored on the shared instance, so a later call overwrites it and loadSuccess measures
        // from the most recent start.
        startLoadTime = System.currentTimeMillis();
        reportMapString("5048a65c62fa286c74f1d215ced338e3", getBasicParams(rnPID,ui));
    }

    /**
     * RN包加载成功
     */
    public void loadBundleJSSuccess(String rnPID, String ui) {
        reportMapString("1cb8b3ec74d826b5afb1b4a07ec86888", getBasicParams(rnPID,ui));
    }

    /**
     * Stays 0 until startLoadBundleJS runs.
     */
    private long startLoadTime;

    /**
     * 加载成功
     */
    public void loadSuccess(String rnPID, String ui) {
        long time = System.currentTimeMillis() - startLoadTime;
        Map<String, Object> map = new HashMap<>();
        // Only plausible durations are kept. For example, a start at 1000 and a success at 4500
        // gives 3500, which is sent. An elapsed time of 12000 is dropped. If no start was
        // recorded, time equals the current epoch milliseconds, far above 10000, so it is also
        // dropped.
        if (time > 0 && time < 10000) {
            map.put("loadTime", time);
        }
        map.putAll(getBasicParams(rnPID,ui));
        reportMapObject("857f8524cf3e976572f6820af1daf06f", map);
    }

    /**
     * 加载超时
     */
    public void eventLoadingTimeoutResult(String rnPID, String ui, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", rnPID);
        params.put("errorMessage", msg);
        params.putAll(getBasicParams(rnPID,ui));
        // The event code literal is the same value as EVENT_LOADING_TIMEOUT.
        reportMapObject("865dbc3a2bcdedf78365ebcdaabd26ed", params);
    }

    /**
     * Builds a new map with deviceLevel and networkType, plus rnPID and uiId/uiVersion when those
     * inputs are non-empty.
     */
    private Map<String, String> getBasicParams(String pid, String ui) {
        Map<String, String> map = new HashMap<>();
        if (levelStr == null) {
            PhoneDeviceUtils.LEVEL level = PhoneDeviceUtils.getLevel(RNContext.appContext);
            if (level == PhoneDeviceUtils.LEVEL.HIGH) {
                levelStr = "high";
            } else if (level == PhoneDeviceUtils.LEVEL.MIDDLE) {
                levelStr = "middle";
            } else if (level == PhoneDeviceUtils.LEVEL.LOW) {
                levelStr = "low";
            } else {
                levelStr = "";
            }
        }
        map.put("deviceLevel", levelStr);

        // Queried on every call rather than cached, so it reflects the connection at the time of
        // the event.
        map.put("networkType", NetworkStatusUtil.getNetworkType(RNContext.appContext).getNetworkTypeValue());
        if (!TextUtils.isEmpty(pid)) {
            map.put("rnPID", pid);
        }
        if (!TextUtils.isEmpty(ui)) {
            // ui is "<uiId>_<uiVersion>"
            String[] uis = ui.split("_");
            // For example, "abc_1.2" gives uiId "abc" and uiVersion "1.2". A string with no
            // underscore adds neither key. "a_b_c" gives "a" and "b", and the rest is dropped.
            if (uis.length > 1) {
                map.put("uiId", uis[0]);
                map.put("uiVersion", uis[1]);
            }
        }
        return map;
    }


    /**
     * Keeps non-string values such as result and loadTime in their own types. Like
     * reportMapString, it logs the code and params before sending.
     */
    private void reportMapObject(String eventCode, Map<String, Object> params) {
        if (statService == null) {
            return;
        }
        RNLog.d(TAG, "eventTag=" + eventCode + ",params=" + params);

        statService.eventObjectMap(eventCode, params);
    }

    private void reportMapString(String eventCode, Map<String, String> params) {
        if (statService == null) {
            return;
        }
        RNLog.d(TAG, "eventTag=" + eventCode + ",params=" + params);

        statService.event(eventCode, params);
    }


    /**
     * Holds the single instance so that it is created lazily by class initialization.
     */
    static class Holder {
        static final StatePanelReport INSTANCE = new StatePanelReport();
    }
}
