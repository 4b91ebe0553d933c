/*
 * Declares the setup calls a panel makes on its sensor chart view. These bind a device and a
 * controller, choose temperature or humidity, and set colours, warning limits, unit and span.
 * Loading then starts with startLoadData, and onDestroy ends the view's use.
 */
package com.calverex.sensor.charts.view;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.core.ThingChartController;

import java.util.HashMap;

/** The sensor chart view that a panel sets up: its device, kind, colours, limits, unit and span. */
public interface IThingChartsView {
    void initDataCenter(String devId);

    ThingTemHumSmartChart getTemHumTrendChart();

    void setChartControl(ThingChartController thingChartController);

    void setChartScalingListener(ThingChartsView.chartScaling scaling);

    void setChartType(ChartSensorType chartType);

    void setInitChartParams(HashMap<String, Object> info);

    void startLoadData(int splitTime, ViewRequestDataCallback viewRequestDataCallback);

    /**
     * The high warning limit comes before the low one.
     */
    void setWarnValue(float warnH, float warnL);

    void switchTemUnit(boolean isFah);

    void setIntervalType(DataGroup dataGroup);

    void onDestroy();
}
