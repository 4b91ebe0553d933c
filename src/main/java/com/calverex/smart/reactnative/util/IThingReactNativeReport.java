/*
 * Callbacks a panel host makes at each loading stage: launch options, page start, React instance
 * and view loaded, Java exceptions with their stack, named tracker points, the final result with a
 * code and message, and i18n file failures.
 */
package com.calverex.smart.reactnative.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the stages of loading a React Native panel.
 */
public interface IThingReactNativeReport {
    void eventLaunchOption(Bundle launchOption);

    void eventReportRNPageStart(Bundle launchOption, Map<String, String> info);

    void eventReportReactInstanceLoaded(Bundle bundle, HashMap<String, String> info);

    void eventReportReactViewLoaded(Bundle bundle, HashMap<String, String> info);

    void eventReportJavaException(Context ctx, HashMap<String, Object> map, String stack);

    void eventPanelLoadTracker(String name, HashMap<String, String> info);

    void eventPanelLoadTracker(String name, String ui, HashMap<String, String> info);

    void eventPanelLoadResult(Bundle bundle, String rnPID, String ui, int result, String msg);

    void eventI18NFileLoadError(String rnPID, String ui, HashMap<String, String> info);
}
