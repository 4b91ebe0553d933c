/*
 * Creates native chart views for React Native, configures them from JS props and sends chart
 * events back to JS. Each createViewInstance builds a ThingChartsView, gives it a new
 * ThingChartController and registers the manager for host lifecycle and activity callbacks. The
 * initChart prop is the entry point: it sets warning thresholds and a scaling listener, then
 * initChart sets up the data center and chart type and starts loading data. Progress, completion
 * and scaling go back to JS as direct events addressed by the view's React tag. Other props change
 * the temperature unit, time grouping or warning values, or destroy a single view.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.core.ThingChartController;
import com.calverex.sensor.charts.view.ThingChartsView;
import com.calverex.sensor.charts.view.ViewRequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * React Native view manager that renders temperature and humidity charts and forwards chart events
 * to JS. It keeps every created view that is still alive, so host destroy reaches all of them.
 */
@ReactModule(name = "TRCTChartsManager")
public class TRCTChartsManager extends SimpleViewManager<ThingChartsView> implements
        ITRCTChartsManagerSpec<ThingChartsView>, LifecycleEventListener, ActivityEventListener {
    private static final String TAG = "TRCTChartsManager";
    /**
     * Overwritten by every createViewInstance call; earlier instances are kept in mChartsViews.
     */
    private ThingChartsView mThingChartsView;
    /**
     * Weak keys let a view that is no longer referenced elsewhere drop out of the set without
     * explicit removal, and Set semantics keep one entry per view.
     */
    private final Set<ThingChartsView> mChartsViews = Collections.newSetFromMap(new WeakHashMap<ThingChartsView, Boolean>());

    private static final String DEV_ID = "devId";
    private static final String CHART_TYPE = "chartType";
    private static final String SPLIT_TIME = "splitTime";
    /**
     * chartType values sent from JS; only 0 counts as temperature, and any other value, for
     * example 1 or 7, selects humidity in both checkIsTem and initChart.
     */
    private static final int TYPE_TEM = 0;
    private static final int TYPE_HUM = 1;
    private static final String WARN_HIGH = "warnHigh";
    private static final String WARN_LOW = "warnLow";
    /**
     * Context from the latest createViewInstance; every event callback uses it to reach the JS
     * event emitter.
     */
    private ThemedReactContext mReactContext;

    /**
     * Holds the last result of getDataGroupByTimeType and is shared by all views of this manager.
     */
    DataGroup mDataGroup;

    @Override
    protected ThingChartsView createViewInstance(ThemedReactContext reactContext) {
        // Registering on each creation is what lets onHostDestroy reach the views in mChartsViews.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
        mReactContext = reactContext;
        mThingChartsView = new ThingChartsView(reactContext);
        mChartsViews.add(mThingChartsView);
        // A separate controller is created per view, and the same instance is handed to both the
        // view and its trend chart.
        ThingChartController thingChartController = new ThingChartController(reactContext);
        mThingChartsView.setChartControl(thingChartController);
        mThingChartsView.getTemHumTrendChart().setChart(thingChartController);
        LogUtil.i(TAG + "--createViewInstance  mThingChartsView=" + mThingChartsView.hashCode());
        return mThingChartsView;
    }

    @Override
    @ReactProp(name = "initChart")
    public void setInitChart(ThingChartsView view, ReadableMap initMap) {
        LogUtil.i(TAG + "--setInitChart  viewId=" + view.getId() + ",map=" + TRCTCommonUtil.parseToMap(initMap).toString());
        // Without splitTime nothing is configured: no warnings, no scaling listener and no data
        // load.
        if (!initMap.hasKey(SPLIT_TIME)) {
            return;
        }
        // chartType falls back to temperature when the key is absent.
        int chartType = initMap.hasKey(CHART_TYPE) ? initMap.getInt(CHART_TYPE) : TYPE_TEM;
        int splitTime = initMap.getInt(SPLIT_TIME);
        String devId = initMap.getString(DEV_ID);
        // Thresholds are applied only when both temWarn and humWarn are present, although only one
        // is used. For example, chartType 1 with humWarn {warnHigh: 70, warnLow: 30} sets 70f and
        // 30f, narrowed from doubles.
        if (initMap.hasKey("temWarn") && initMap.hasKey("humWarn")) {
            ReadableMap temMap = initMap.getMap("temWarn");
            ReadableMap humMap = initMap.getMap("humWarn");
            boolean isTem = checkIsTem(chartType);
            LogUtil.i(TAG + "--setInitChart  chartType=" + chartType + ",devId=" + devId + ",splitTime=" + splitTime);
            if (isTem) {
                if (null != temMap && temMap.hasKey(WARN_HIGH) && temMap.hasKey(WARN_LOW)) {
                    float temWarnHigh = (float) temMap.getDouble(WARN_HIGH);
                    float temWarnLow = (float) temMap.getDouble(WARN_LOW);
                    view.setWarnValue(temWarnHigh, temWarnLow);
                    LogUtil.i(TAG + "--setInitChart  temWarnHigh=" + temWarnHigh + ",temWarnLow=" + temWarnLow);
                }
            } else {
                if (null != humMap && humMap.hasKey(WARN_HIGH) && humMap.hasKey(WARN_LOW)) {
                    float humWarnHigh = (float) humMap.getDouble(WARN_HIGH);
                    float humWarnLow = (float) humMap.getDouble(WARN_LOW);
                    view.setWarnValue(humWarnHigh, humWarnLow);
                    LogUtil.i(TAG + "--setInitChart  humWarnHigh=" + humWarnHigh + ",humWarnLow=" + humWarnLow);
                }
            }
        }
        // Each initChart update installs a new listener on the view. beScale sends
        // onChartRangeChanged with isScaling true to this view's tag.
        view.setChartScalingListener(new ThingChartsView.chartScaling() {
            @Override
            public void beScale() {
                LogUtil.i(TAG + "--setInitChart  beScale  mThingChartsView=" + view.hashCode());
                WritableMap params = Arguments.createMap();
                params.putBoolean("isScaling", true);
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onChartRangeChanged", params);
            }
        });
        initChart(initMap, view, splitTime, devId, chartType);
    }

    /**
     * Order matters: the data center is set up for devId first, then the whole prop map is passed
     * as init params, then the chart type is set, and only then does loading start with splitTime.
     * Each callback emits its event to the given view's id.
     */
    public void initChart(ReadableMap initMap, ThingChartsView view, int splitTime, String devId, int chartType) {
        view.initDataCenter(devId);
        // The full initMap is converted, including keys already read above, such as splitTime and
        // the warning maps.
        java.util.HashMap map = TRCTCommonUtil.parseToMap(initMap);
        view.setInitChartParams(map);
        if (TYPE_TEM == chartType) {
            view.setChartType(ChartSensorType.tem);
        } else {
            view.setChartType(ChartSensorType.hum);
        }
        // Progress is sent as uploadProgress and success as isSuccess true plus isFullData. A
        // failure is only logged, so JS receives no event for it.
        view.startLoadData(splitTime, new ViewRequestDataCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                LogUtil.i(TAG + "--onProgressUpdate  progress=" + progress);
                WritableMap params = Arguments.createMap();
                params.putInt("uploadProgress", progress);
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onSyncBleDataProgressChanged", params);
            }

            @Override
            public void onRequestDataFail(ThingSensorTemHumDBType thingSensorTemHumDBType, int i, String msg) {
                LogUtil.e(TAG + "--onRequestDataFail  errMsg=" + msg);
            }

            @Override
            public void onAllRequestSuccess(boolean isFullData) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("isSuccess", true);
                params.putBoolean("isFullData", isFullData);
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onSyncDataStatusChanged", params);
            }
        });
    }

    @Override
    @ReactProp(name = "exit")
    public void setExit(ThingChartsView view, boolean isExit) {
        LogUtil.i(TAG + "--setExit  exit=" + isExit);
        // Only true triggers destruction; false does nothing.
        if (isExit) {
            view.onDestroy();
        }
    }

    @Override
    @ReactProp(name = "isCelsius")
    public void setIsCelsius(ThingChartsView view, boolean isCelsius) {
        LogUtil.i(TAG + "--setIsCelsius  isCelsius=" + isCelsius);
        // JS sends a Celsius flag, while the view expects the inverse, a Fahrenheit flag.
        boolean isFahrenheit = !isCelsius;
        view.switchTemUnit(isFahrenheit);
    }

    @Override
    @ReactProp(name = "timeType")
    public void setTimeType(ThingChartsView view, int timeType) {
        LogUtil.i(TAG + "--setTimeType  timeType=" + timeType);
        // A timeType outside 0 to 3 passes null to setIntervalType.
        DataGroup dataGroup = getDataGroupByTimeType(timeType);
        view.setIntervalType(dataGroup);
    }

    @Override
    @ReactProp(name = "warnInfo")
    public void setWarnInfo(ThingChartsView view, ReadableMap warnMap) {
        LogUtil.i(TAG + "--setWarnInfo  warnInfo=" + TRCTCommonUtil.parseToMap(warnMap).toString());
        // Both keys are required. Unlike initChart, the values are applied without checking the
        // chart type.
        if (warnMap.hasKey(WARN_HIGH) && warnMap.hasKey(WARN_LOW)) {
            float temWarnHigh = (float) warnMap.getDouble(WARN_HIGH);
            float temWarnLow = (float) warnMap.getDouble(WARN_LOW);
            view.setWarnValue(temWarnHigh, temWarnLow);
            LogUtil.i(TAG + "--setWarnInfo  temWarnHigh=" + temWarnHigh + ",temWarnLow=" + temWarnLow);
        }
    }

    /**
     * Maps 0 to hour, 1 to day, 2 to month and 3 to year, and anything else to null. It also
     * overwrites mDataGroup with the result on every call.
     */
    public DataGroup getDataGroupByTimeType(int timeType) {
        switch (timeType) {
            case 0:
                mDataGroup = DataGroup.hour;
                break;
            case 1:
                mDataGroup = DataGroup.day;
                break;
            case 2:
                mDataGroup = DataGroup.month;
                break;
            case 3:
                mDataGroup = DataGroup.year;
                break;
            default:
                mDataGroup = null;
                break;
        }
        return mDataGroup;
    }

    /**
     * The keys must match the event names passed to receiveEvent, and registrationName is the prop
     * name JS listens on.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "onChartRangeChanged", MapBuilder.of("registrationName", "onChartRangeChanged"),
                "onSyncBleDataProgressChanged", MapBuilder.of("registrationName", "onSyncBleDataProgressChanged"),
                "onSyncDataStatusChanged", MapBuilder.of("registrationName", "onSyncDataStatusChanged"));
    }

    /**
     * The spec's event methods are empty; events are emitted directly from the chart callbacks
     * instead.
     */
    @Override
    public void onChartRangeChanged(View view, WritableMap writableMap) {
    }

    @Override
    public void onSyncBleDataProgressChanged(View view, WritableMap writableMap) {
    }

    @Override
    public void onSyncDataStatusChanged(View view, WritableMap writableMap) {
    }


    @Override
    public void onHostResume() {
        LogUtil.i(TAG + "--onHostResume");
    }

    @Override
    public void onHostPause() {
        LogUtil.i(TAG + "--onHostPause");
    }

    @Override
    public void onHostDestroy() {
        LogUtil.i(TAG + "--onHostDestroy");
        // Every created view still alive is destroyed when the host goes away.
        for (ThingChartsView chartsView : new java.util.ArrayList<>(mChartsViews)) {
            // The loop runs over an ArrayList copy, so the set is not changed while views are
            // being destroyed.
            if (null != chartsView) {
                chartsView.onDestroy();
            }
        }
        // Clearing the set means a later host destroy will not reach these views again, and views
        // created afterwards are tracked anew.
        mChartsViews.clear();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG + "--onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG + "--onNewIntent");
    }

    /**
     * Returns true only for TYPE_TEM, which is 0.
     */
    public boolean checkIsTem(int chartType) {
        boolean isTem = TYPE_TEM == chartType;
        return isTem;
    }

    @Override
    public String getName() {
        // This is the name JS uses to look up the view manager.
        return "TYRCTCharts";
    }
}
