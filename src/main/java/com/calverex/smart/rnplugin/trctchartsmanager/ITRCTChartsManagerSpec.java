package com.calverex.smart.rnplugin.trctchartsmanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * The props a panel's JS sets on the sensor chart, and the events it gets back.
 */
public interface ITRCTChartsManagerSpec<T extends View> {
    void setInitChart(T view, ReadableMap initMap);

    void setExit(T view, boolean isExit);

    void setIsCelsius(T view, boolean isCelsius);

    void setTimeType(T view, int timeType);

    void setWarnInfo(T view, ReadableMap warnMap);

    void onChartRangeChanged(View view, WritableMap writableMap);

    void onSyncBleDataProgressChanged(View view, WritableMap writableMap);

    void onSyncDataStatusChanged(View view, WritableMap writableMap);
}
