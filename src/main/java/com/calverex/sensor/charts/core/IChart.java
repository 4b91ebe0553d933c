/*
 * Declares what the chart view needs from its model. The model is bound to a view and a device,
 * receives points through updateChartData, and answers queries for curve points, time lines and
 * shown values. It also handles the view's touch events for moving and scaling, and reports scale
 * and span changes to the listener set on it.
 */
package com.calverex.sensor.charts.core;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.List;

/** The chart's model: the points and time lines the chart view draws, and the gestures that move and scale it. */
public interface IChart {
    void bingDevId(String devId);

    void bindView(View view);

    boolean dataPrepared();

    void destroy();

    int getCenterCurveY();

    List<Point> getCurvePathPoints(ChartSensorType chartSensorType);

    void setChartType(ChartSensorType chartSensorType);

    void refreshTime();

    ThingIntervalType getIntervalType();

    int getPointInTimeX(long pathPointTimestamp);

    /**
     * The returned ThingTemHum tells through isValidData and isRealData whether the value at that
     * time was read, filled in from the reading before it, or missing.
     */
    ThingTemHum getPointValue(long time);

    float[] getRealShowValue(ChartSensorType chartSensorType);

    float[] getRealShowValue(ChartSensorType chartSensorType, float[] input);

    float[] getAllShowValue(ChartSensorType chartSensorType);

    float[] getAllShowValue(ChartSensorType chartSensorType, float[] input);

    List<ThingTimeLine> getTimeLineSet();

    boolean initChartWidth();

    boolean isChartMoving();

    boolean noRealData();

    boolean hasOffsetData();

    boolean onTouchEvent(ThingTemHumSmartChart thingTemHumSmartChart, MotionEvent event);

    /**
     * Takes one of the eleven ThingIntervalType spacings; getNextType and getThingPreType give its
     * coarser and finer neighbours, returning null past either end.
     */
    void switchTimeIntervalType(ThingIntervalType intervalType);

    void updateChartData(List<ThingTemHum> mAllTHDataList, long dataEndTime);

    void setChartListener(ChartListener listener);

    void initChartWidth(int width, int drawViewHeight, int topBaseLineY);
}
