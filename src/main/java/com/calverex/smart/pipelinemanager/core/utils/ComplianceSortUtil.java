/*
 * Splits pipeline task classes, or their names, into entries allowed to start now and entries held
 * back, using three fixed name lists. In the agree scenario only the agree list passes. At app
 * start the sync list passes and gets special ordering, and the async list passes and is appended
 * after it. The class-based and string-based methods mirror each other. Held-back entries gather
 * in four static lists that the getters return by reference. These lists are shared for the whole
 * process and are not cleared here, so repeated calls keep adding to them.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplianceSortUtil {

    /**
     * Scenario name the two agree filters compare against; any other name returns the input list
     * unchanged.
     */
    private static final String AGREE_SCENE = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";
    /**
     * Sync names allowed at app start; three of them also get special positions in the returned
     * order.
     */
    private static final String[] white_list_sync_tasks = {
        "com.calverex.smart.theme.core.ThemeSyncPipeLine",
        "com.calverex.security.armed.pipe.AppHomePipeline",
        "com.calverex.smart.iot.preview.IoTPreviewPipeline",
        "com.calverex.smart.home.theme.HomeThemePipeline",
        "com.calverex.smart.logupload.LogUploadPipeLine",
        "com.calverex.smart.dynamic.string.DynamicStartPipeLine",
        "com.calverex.smart.tracker.AppStartPipeLine",
        "com.calverex.smart.debugtool.network.locator.IpLocatorPipeLine",
        "com.calverex.smart.stat.StatPipeLine",
        "com.calverex.smart.thingmall.AppStartPipeLine",
        "com.calverex.smart.antlost.AntiLostAppStartPipeLine",
        "com.calverex.smart.homearmed.base.ApmPipeLine",
        "com.calverex.smart.login.base.LoginPipeLine",
        "com.calverex.smart.pushcenter.PushCenterPipeLine",
    };
    /**
     * Only these names pass when the agree scenario is active.
     */
    private static final String[] white_list_agree_tasks = {
            "com.calverex.netaudit.NaPipeLine",
            "com.calverex.smart.dynamic.string.NetworkRequestPipeline",
            "com.calverex.smart.device.list.initializer.DeviceListPipeline",
            "com.calverex.smart.logupload.AppStartPipeLine",
            "com.zenlanex.smart.gzlminiapp.smart.init.GZLMiniAppPipeLine",
    };
    /**
     * Async names allowed at app start; they always follow the sync entries.
     */
    private static final String[] white_list_async_tasks = {
            "com.calverex.smart.uibizcomponents.UiBizComponentLaunchPipeline",
            "com.calverex.smart.native_uibizcomponents.NativeUiBizComponentLaunchPipeline",
            "com.calverex.smart.rntab.loader.ThingRnTabConfigInitPipeLine",
    };
    /**
     * Held-back classes filled by removeGrayListAgreeSyncTasks and getAppStartTasks; the two
     * string lists below play the same role for the name-based methods.
     */
    private static List<Class<?>> graySyncTasks = new ArrayList(8);
    private static List<Class<?>> grayAsyncTasks = new ArrayList(2);
    private static List<String> graySyncPipes = new ArrayList(8);
    private static List<String> grayAsyncPipes = new ArrayList(2);

    /**
     * The getters return the live static lists, so changes a caller makes are seen by every later
     * caller.
     */
    public static List<Class<?>> getGrayListSyncPipes() {
        return graySyncTasks;
    }

    public static List<Class<?>> getGrayAsyncPipes() {
        return grayAsyncTasks;
    }

    public static List<String> getGrayAsyncPipeTasks() {
        return grayAsyncPipes;
    }
    public static List<String> getGraySyncPipeTasks() {
        return graySyncPipes;
    }

    public static List<Class<?>> removeGrayListAgreeSyncTasks(List<Class<?>> syncLists, String clsName) {
        // An empty input or another scene returns the same list object, not a copy; a null clsName
        // throws NullPointerException.
        if (!syncLists.isEmpty() && clsName.equals(AGREE_SCENE)) {
            List<String> whiteLists = Arrays.asList(white_list_agree_tasks);
            List<Class<?>> agreeLists = new ArrayList<>(10);
            for (Class<?> taskCls : syncLists) {
                // Matching uses the fully qualified name from getName.
                if (whiteLists.contains(taskCls.getName())) {
                    agreeLists.add(taskCls);
                    LogUtil.d("ComplianceSortUtil"," app agree white list start : " + taskCls);
                } else {
                    graySyncTasks.add(taskCls);
                }
            }

            // A new list is returned and the input list is left unmodified.
            return agreeLists;
        }

        return syncLists;
    }

    public static List<Class<?>> getAppStartTasks(List<Class<?>> syncLists, List<Class<?>> asyncLists) {
        List<String> whiteSyncLists = Arrays.asList(white_list_sync_tasks);
        List<String> whiteAsyncLists = Arrays.asList(white_list_async_tasks);

        /**
         * add white list tasks
         */
        List<Class<?>> startLists = new ArrayList<>(10);
        // Sync entries are kept in input order, except for the two special cases below.
        for (Class<?> taskCls : syncLists) {
            if (whiteSyncLists.contains(taskCls.getName())) {
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(taskCls.getName())) {
                    // IoTPreviewPipeline is inserted at index 0 when it is reached, ahead of every
                    // entry collected so far.
                    startLists.add(0, taskCls);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(taskCls.getName())) {
                    // HomeThemePipeline's position depends on what has already been collected.
                    // With two or more entries it goes first if ThemeSyncPipeLine leads, otherwise
                    // second. With one entry it goes after IoTPreviewPipeline, or else before that
                    // entry. With none it is appended. Example input [ThemeSyncPipeLine,
                    // IoTPreviewPipeline, HomeThemePipeline] yields [IoTPreviewPipeline,
                    // HomeThemePipeline, ThemeSyncPipeLine].
                    if (startLists.size() > 1) {
                        if (startLists.get(0).getName().equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            startLists.add(0, taskCls);
                        } else {
                            startLists.add(1, taskCls);
                        }
                    } else if (startLists.size() == 1) {
                        if (startLists.get(0).getName().equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                            startLists.add(taskCls);
                        } else {
                            startLists.add(0, taskCls);
                        }
                    } else {
                        startLists.add(taskCls);
                    }
                } else {
                    startLists.add(taskCls);
                }
                LogUtil.d("ComplianceSortUtil"," app sync start : " + taskCls);
            } else {
                graySyncTasks.add(taskCls);
            }
        }
        // Whitelisted async entries are appended after every sync entry in the same returned list,
        // keeping their input order.
        for (Class<?> taskAsyncCls : asyncLists) {
            if (whiteAsyncLists.contains(taskAsyncCls.getName())) {
                startLists.add(taskAsyncCls);
                LogUtil.d("ComplianceSortUtil"," app async start : " + taskAsyncCls);
            } else {
                grayAsyncTasks.add(taskAsyncCls);
            }
        }

        return startLists;
    }

    /**
     * Name-based form of removeGrayListAgreeSyncTasks; held-back names go to graySyncPipes, and a
     * null clsName throws as well.
     */
    public static List<String> removeNonWhiteListPipes(List<String> allLists, String clsName) {
        if (!allLists.isEmpty() && clsName.equals(AGREE_SCENE)) {
            List<String> whiteLists = Arrays.asList(white_list_agree_tasks);
            List<String> agreeLists = new ArrayList<>(10);
            for (String taskCls : allLists) {
                if (whiteLists.contains(taskCls)) {
                    agreeLists.add(taskCls);
                    LogUtil.d("ComplianceSortUtil"," app agree white list start : " + taskCls);
                } else {
                    graySyncPipes.add(taskCls);
                }
            }

            return agreeLists;
        }

        return allLists;
    }

    /**
     * Name-based form of getAppStartTasks with the same ordering rules; held-back names go to
     * graySyncPipes and grayAsyncPipes.
     */
    public static List<String> getAppStartPipes(List<String> syncLists, List<String> asyncLists) {
        List<String> whiteSyncLists = Arrays.asList(white_list_sync_tasks);
        List<String> whiteAsyncLists = Arrays.asList(white_list_async_tasks);

        /**
         * add white list tasks
         */
        List<String> startLists = new ArrayList<>(10);
        for (String taskCls : syncLists) {
            if (whiteSyncLists.contains(taskCls)) {
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(taskCls)) {
                    startLists.add(0, taskCls);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(taskCls)) {
                    if (startLists.size() > 1) {
                        if (startLists.get(0).equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            startLists.add(0, taskCls);
                        } else {
                            startLists.add(1, taskCls);
                        }
                    } else if (startLists.size() == 1) {
                        if (startLists.get(0).equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                            startLists.add(taskCls);
                        } else {
                            startLists.add(0, taskCls);
                        }
                    } else {
                        startLists.add(taskCls);
                    }
                } else {
                    startLists.add(taskCls);
                }
                LogUtil.d("ComplianceSortUtil"," app sync start : " + taskCls);
            } else {
                graySyncPipes.add(taskCls);
            }
        }
        for (String taskAsyncCls : asyncLists) {
            if (whiteAsyncLists.contains(taskAsyncCls)) {
                startLists.add(taskAsyncCls);
                LogUtil.d("ComplianceSortUtil"," app async start : " + taskAsyncCls);
            } else {
                grayAsyncPipes.add(taskAsyncCls);
            }
        }

        return startLists;
    }
}
