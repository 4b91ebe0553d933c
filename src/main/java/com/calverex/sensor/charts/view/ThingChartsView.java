/*
 * Hosts a temperature or humidity trend chart with two date labels, and keeps it redrawn as device
 * data syncs. Callers set the device id first, because the scale lookup in setChartType and the
 * data center used by startLoadData both read it. setChartControl registers a listener and starts
 * the end timestamp at the current time. Each sync callback that reports a newer time for the
 * current sensor type moves mEndTimestamp and asks the controller to redraw. Controller time
 * changes rewrite the date labels, aligned to the last DataGroup until a scale gesture clears it.
 * onDestroy releases the controller, the device's data center and the TimeUtil formatter state.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.core.ThemeConstant;
import com.calverex.sensor.charts.core.ThingChartController;
import com.calverex.sensor.charts.util.SensorChartsThemeUtils;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.dataCenter.ThingSensorDataCenterManager;
import com.calverex.sensor.dataCenter.ble.bean.BleDeviceSchemaInfoBean;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.thingchartsdemo.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视图控制，负责各交互 view 、chart view 的 UI 展示、设备数据同步
 */
public class ThingChartsView extends LinearLayout implements IThingChartsView {

    private static final String TAG = "ThingChartsView";
    /**
     * Key read by getCurrentType from the theme map; an Integer value of 1 selects humidity and
     * any other integer selects temperature.
     */
    private static final String CHART_TYPE = "chartType";

    private LinearLayout mLlChart;
    private TextView mTvLeftDate;
    private TextView mTvRightDate;
    private ThingTemHumSmartChart mSenseChart;
    private String mDevId;
    private IChart mChartControl;
    /**
     * Right edge of the chart window passed to the controller on every refresh; it starts as the
     * current time and is replaced by the latest time the data center reports for the current
     * sensor type.
     */
    private long mEndTimestamp;
    /**
     * Last group given to setIntervalType; it is cleared on a scale gesture so labels then show
     * unaligned timestamps.
     */
    private DataGroup mDataGroup;
    private ChartSensorType mChartSensorType;
    /**
     * Kept so that a setChartType call made after switchTemUnit still applies the chosen unit.
     */
    private boolean isFahOpen = false;
    private Context mContext;
    private ThingChartsView.chartScaling mChartScaling;
    /**
     * Both bounds stay -1 until setWarnValue runs; setChartType passes whatever is stored to the
     * chart.
     */
    private float warnH = -1;
    private float warnL = -1;
    /**
     * Persists between getCurrentType calls, so a map without a usable Integer keeps the previous
     * type, or temperature at first.
     */
    private int chartType = 0;

    /**
     * Outside hook that receives the controller's beScale event after this view has cleared its
     * group.
     */
    public interface chartScaling {
        void beScale();
    }

    public ThingChartsView(Context context) {
        this(context, null);
    }

    public ThingChartsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ThingChartsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor makes the child views available before any setter runs.
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        LogUtil.i(TAG + "--" + "initView");
        // Prepares the formatter state that the date labels use; onDestroy clears it again.
        TimeUtil.initSimpleDataFormat();
        // Passing this as the root attaches the layout to this view, so the lookups below find the
        // inflated children.
        View view = inflate(mContext, R.layout.view_thing_smart_charts, this);
        mLlChart = view.findViewById(R.id.ll_chart_bg);
        mSenseChart = view.findViewById(R.id.sensor_chart);
        mTvLeftDate = view.findViewById(R.id.tv_left_date);
        mTvRightDate = view.findViewById(R.id.tv_right_date);
    }

    @Override
    public void initDataCenter(String devId) {
        LogUtil.i(TAG + "--" + "initDataCenter " + " devId=" + devId);
        // Only the id is stored; the data center for it is fetched later, when syncing starts.
        this.mDevId = devId;
    }

    @Override
    public ThingTemHumSmartChart getTemHumTrendChart() {
        return mSenseChart;
    }

    @Override
    public void setChartControl(ThingChartController thingChartController) {
        // A refresh before any sync data arrives therefore shows a window ending at the present
        // moment.
        this.mEndTimestamp = System.currentTimeMillis();
        mChartControl = thingChartController;
        LogUtil.i(TAG +"--" + "initChartControl " + " mChartControl=" + thingChartController.hashCode());
        thingChartController.setChartListener(new ChartListener() {
            @Override
            public void beScale() {
                // Without the group, the next timeChange labels show the raw begin and end
                // timestamps instead of aligned group boundaries.
                mDataGroup = null;
                if(mChartScaling != null) mChartScaling.beScale();
            }

            @Override
            public void timeChange(long beginTimestamp, long endTimestamp, ThingIntervalType intervalType) {
                // mDataGroup may be null here, in which case setBottomTimeInfo skips the alignment
                // step.
                setBottomTimeInfo(mDataGroup, beginTimestamp, endTimestamp, intervalType);
            }
        });
    }

    @Override
    public void setChartScalingListener(chartScaling scaling) {
        this.mChartScaling = scaling;
    }

    /**
     * 传入图表类型
     *
     * @param chartType 图表类型
     */
    @Override
    public void setChartType(ChartSensorType chartType) {
        // chartType.name() is called before anything else, so a null argument throws at this
        // point.
        LogUtil.i(TAG + "--" + "setChartType " + " chartType=" + chartType.name() + ",hashCode=" + this.getId() + ",mDeviceId=" + mDevId);
        mChartSensorType = chartType;
        if (chartType == ChartSensorType.tem) {
            getTemHumTrendChart().setChartUnit(mContext.getString(R.string.tem_unit_cel));
            // Precision is read from the device schema, so mDevId must already be set; without it
            // the scale falls back to 2.
            int temScale = getSensorScale(mDevId, true);
            LogUtil.i(TAG + "--" + "setChartType " + " temScale=" + temScale);
            getTemHumTrendChart().setDevicePoint(temScale);
            // Reapplies the unit stored by switchTemUnit, because that call is ignored while no
            // type is set.
            getTemHumTrendChart().switchTemUnit(isFahOpen, mContext.getString(isFahOpen ? R.string.tem_unit_fah : R.string.tem_unit_cel));
        } else {
            getTemHumTrendChart().setChartUnit(mContext.getString(R.string.hum_unit));
            int humScale = getSensorScale(mDevId, false);
            LogUtil.i(TAG + "--" + "setChartType " + " humScale=" + humScale);
            getTemHumTrendChart().setDevicePoint(humScale);
        }
        LogUtil.i(TAG + "--" + "setChartType " + " warnL=" + warnL + ",warnH=" + warnH);
        // The chart takes the low bound first, the reverse of the order in setWarnValue.
        getTemHumTrendChart().setSensorMinMaxValue(warnL, warnH);
        getTemHumTrendChart().setChartType(chartType);
    }

    /**
     * An avgLineColor of -1 means no color was given, and the type's default resource color is
     * used instead.
     */
    public void setAvgLineColor(ChartSensorType chartSensorType,int avgLineColor) {
        if (avgLineColor == -1) {
            if (chartSensorType == ChartSensorType.tem) {
                avgLineColor = ContextCompat.getColor(mContext,R.color.tem_average_color);
            } else {
                avgLineColor = ContextCompat.getColor(mContext,R.color.hum_average_color);
            }
        }
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.hum_average_line);
        // Mutating gives this drawable its own state, so the stroke change does not reach other
        // drawables loaded from the same resource.
        gradientDrawable.mutate();
        // The stroke width, dash width and dash gap are each one dp, which draws a fine dashed
        // average line.
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.thing_dp_1),
                avgLineColor,
                (int) getResources().getDimension(R.dimen.thing_dp_1),
                (int) getResources().getDimension(R.dimen.thing_dp_1));
        setAverageDrawable(gradientDrawable);
    }

    /**
     * For example, {"chartType": 1} returns hum, but a Long 1 fails the Integer check and the
     * previous chartType is kept.
     */
    public ChartSensorType getCurrentType(HashMap<String, Object> info) {
        if (info.containsKey(CHART_TYPE)
                && info.get(CHART_TYPE) != null && (info.get(CHART_TYPE) instanceof Integer)) {
            chartType = (int) info.get(CHART_TYPE);
        }
        return chartType == 1 ? ChartSensorType.hum : ChartSensorType.tem;
    }

    /**
     * 设置图表的基础颜色样式
     * <p>包括基线颜色、色值、图表背景色等基础色值
     */
    @Override
    public void setInitChartParams(HashMap<String, Object> info) {
        LogUtil.i(TAG + "--" + "setInitChartParams " + " info=" + info.toString());
        // Each color is looked up in the map by its key, and the matching ThemeConstant is the
        // fallback when it is absent.
        setBaseThemeColor(SensorChartsThemeUtils.getBaseColorValue(info, "bg", ThemeConstant.DEFAULT_BASE_BG_COLOR),
                SensorChartsThemeUtils.getBaseColorValue(info, "limitLineColor", ThemeConstant.DEFAULT_BASE_LIMIT_LINE),
                SensorChartsThemeUtils.getBaseColorValue(info, "limitTextColor", ThemeConstant.DEFAULT_BASE_LIMIT_TEXT),
                SensorChartsThemeUtils.getBaseColorValue(info, "timeLineTextColor", ThemeConstant.DEFAULT_BASE_TIME_LINE_TEXT),
                SensorChartsThemeUtils.getBaseColorValue(info, "visibleTimeTextColor", ThemeConstant.DEFAULT_BASE_VISIBLE_TIME_TEXT));
        // The curve type comes from the map through getCurrentType, not from mChartSensorType, so
        // these colors follow the map's chartType entry.
        setCurveColor(getCurrentType(info),
                SensorChartsThemeUtils.getCurveColorValue(info, "curveNormalColor", null),
                SensorChartsThemeUtils.getCurveColorValue(info, "curveUpperLimitColor", ThemeConstant.DEFAULT_CURVE_UPPER_LIMIT),
                SensorChartsThemeUtils.getCurveColorValue(info, "curveLowerLimitColor", ThemeConstant.DEFAULT_CURVE_LOWER_LIMIT),
                SensorChartsThemeUtils.getCurveColorValue(info, "avgLineColor", null));
        // The "bg" key is read again here, but through the marker lookup rather than the base
        // lookup used above.
        setMarkViewColor(SensorChartsThemeUtils.getMarkerViewColorValue(info, "bg", ThemeConstant.DEFAULT_MARKER_BG),
                SensorChartsThemeUtils.getMarkerViewColorValue(info, "markerTextColor", ThemeConstant.DEFAULT_MARKER_TEXT),
                SensorChartsThemeUtils.getMarkerViewColorValue(info, "markerDescTextColor", ThemeConstant.DEFAULT_MARKER_DESC_TEXT),
                SensorChartsThemeUtils.getMarkerViewColorValue(info, "markerLinesColor", ThemeConstant.DEFAULT_MARKER_LINES_COLOR));
    }
    public void setBaseThemeColor(int chartBgColor,
                                  int limitLineColor, int limitTextColor, int timeLineTextColor,
                                  int visibleTimeTextColor) {
        setLineChartBg(chartBgColor);
        setVisibleTimeTextColor(visibleTimeTextColor);
        getTemHumTrendChart().setBaseThemeColor(limitLineColor, limitTextColor, timeLineTextColor);
    }

    public void setCurveColor(ChartSensorType curveType, int curveNormalColor, int curveUpperLimitColor,
                              int curveLowerLimitColor, int aveLineColor) {
        getTemHumTrendChart().setCurveColor(curveType, curveNormalColor, curveUpperLimitColor,
                curveLowerLimitColor);
        setAvgLineColor(curveType, aveLineColor);
    }

    public void setMarkViewColor(int bgColor, int valueTextColor, int descTextColor, int lineColor) {
        getTemHumTrendChart().setMarkViewColor(bgColor, valueTextColor, descTextColor, lineColor);
    }

    /**
     * The layout background must be a GradientDrawable or the cast fails; setColor changes only
     * its fill and keeps its shape. The argument is used directly as a color int.
     */
    public void setLineChartBg(int resId) {
        GradientDrawable gradientDrawable = (GradientDrawable) mLlChart.getBackground();
        gradientDrawable.setColor(resId);
    }

    /**
     * Both date labels share one color.
     */
    public void setVisibleTimeTextColor(int resId) {
        mTvLeftDate.setTextColor(resId);
        mTvRightDate.setTextColor(resId);
    }

    @Override
    public void startLoadData(int splitTime, ViewRequestDataCallback viewRequestDataCallback) {
        LogUtil.i(TAG + "--" + "startLoadData " + " faultTime=" + splitTime + ",mChartSensorType=" + mChartSensorType);
        startSyncDataWithMemoryCache(splitTime, viewRequestDataCallback);
    }

    /**
     * 尝试从内存中加载数据，并增量同步
     */
    private void startSyncDataWithMemoryCache(int faultTime,
                                              ViewRequestDataCallback viewRequestDataCallback) {
        LogUtil.i(TAG + "--" + "startSyncDataWithMemoryCache");
        // Redraws at once so the chart shows what the controller already holds before any sync
        // callback arrives.
        notifyRefreshChartView();
        ThingSensorDataCenterManager.getInstance().getDataCenter(mContext, mDevId).startSyncDataWithMemoryCache(faultTime, new RequestDataCallback() {
            @Override
            public void onLocalDataReady(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
                LogUtil.i(TAG + "--" + "startSyncDataWithMemoryCache " + " onLocalDataReady");
                // The key follows the current sensor type; when the map has no entry for it, the
                // end timestamp stays unchanged and the chart still redraws.
                Long tempLong = dataType2TimesMap.get(
                        mChartSensorType == ChartSensorType.tem ? ThingSensorTemHumDBType.TEM : mChartSensorType == ChartSensorType.hum ? ThingSensorTemHumDBType.HUM : null);
                if (tempLong != null) {
                    mEndTimestamp = tempLong;
                }
                notifyRefreshChartView();
            }

            @Override
            public void onCloudDataRequestSuccess(Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
                LogUtil.i(TAG + "--" + "startSyncDataWithMemoryCache " + " onCloudDataRequestSuccess");
                Long tempLong = dataType2TimesMap.get(
                        mChartSensorType == ChartSensorType.tem ? ThingSensorTemHumDBType.TEM : mChartSensorType == ChartSensorType.hum ? ThingSensorTemHumDBType.HUM : null);
                if (tempLong != null) {
                    mEndTimestamp = tempLong;
                }
                notifyRefreshChartView();
            }

            @Override
            public void onProgressUpdate(int percent) {
                // The outer callback is optional, so progress and failures are only forwarded when
                // it is present.
                if (null != viewRequestDataCallback) {
                    viewRequestDataCallback.onProgressUpdate(percent);
                }
            }

            @Override
            public void onRequestDataFail(ThingSensorTemHumDBType dataType, int code, String errMsg) {
                LogUtil.i(TAG + "--" + "startSyncDataWithMemoryCache " + " onRequestDataFail " + " errMsg=" + errMsg);
                if (null != viewRequestDataCallback) {
                    viewRequestDataCallback.onRequestDataFail(dataType, code, errMsg);
                }
            }

            @Override
            public void onAllRequestSuccess(boolean isError, boolean isFullData, Map<ThingSensorTemHumDBType, Long> dataType2TimesMap) {
                // On error the end timestamp is left alone and no redraw happens, but the caller
                // is still told that the requests finished.
                if (!isError) {
                    Long tempLong = dataType2TimesMap.get(
                            mChartSensorType == ChartSensorType.tem ? ThingSensorTemHumDBType.TEM : mChartSensorType == ChartSensorType.hum ? ThingSensorTemHumDBType.HUM : null);
                    if (tempLong != null) {
                        mEndTimestamp = tempLong;
                    }
                    notifyRefreshChartView();
                }
                LogUtil.i(TAG + "--" + "startSyncDataWithMemoryCache " + " onAllRequestSuccess " + " isFullData=" + isFullData + ",mChartSensorType=" + String.valueOf(mChartSensorType));
                if (null != viewRequestDataCallback) {
                    viewRequestDataCallback.onAllRequestSuccess(isFullData);
                }
            }
        });
    }

    /**
     * Does nothing before setChartControl. Otherwise it passes no points, only the device id and
     * the current end timestamp.
     */
    public void notifyRefreshChartView() {
        if (mChartControl != null) {
            LogUtil.i(TAG +"--" + "setChartData " + " mChartControl=" + mChartControl.hashCode());
            // The device id is bound again on every refresh, so the controller always uses the id
            // set by initDataCenter.
            mChartControl.bingDevId(mDevId);
            mChartControl.updateChartData(Collections.emptyList(), mEndTimestamp);
        }
    }

    @Override
    public void setWarnValue(float warnH, float warnL) {
        LogUtil.i(TAG + "--" + "setWarnValue " + " warnHigh=" + warnH + ",warnLow=" + warnL + ",type=" + mChartSensorType);
        this.warnH = warnH;
        this.warnL = warnL;
        if (mChartSensorType != null) {
            getTemHumTrendChart().setSensorMinMaxValue(warnL, warnH);
        }
    }

    @Override
    public void switchTemUnit(boolean isFah) {
        isFahOpen = isFah;
        LogUtil.i(TAG + "--" + "switchTemUnit " + " isFahOpen=" + isFah + ",type=" + mChartSensorType);
        if (mChartSensorType != null && mChartSensorType == ChartSensorType.tem) {
            getTemHumTrendChart().switchTemUnit(isFah, mContext.getString(isFah ? R.string.tem_unit_fah : R.string.tem_unit_cel));
        }
    }

    /**
     * 设置普通数据绘图颜色
     *
     * @param curveNormalColor 颜色
     */
    public void setNormalCurveLineColor(int curveNormalColor) {
        getTemHumTrendChart().setCurveNormalLineColor(curveNormalColor);
    }

    private void setAverageDrawable(Drawable drawable) {
        getTemHumTrendChart().setAverageDrawable(drawable);
    }

    /**
     * 设置时间段、刷新时间坐标轴
     */
    @Override
    public void setIntervalType(DataGroup dataGroup) {
        LogUtil.i(TAG + "--" + "setIntervalType " + " dataGroup=" + dataGroup);
        // A null group is ignored and leaves the previous group and interval in place.
        if(dataGroup == null) return;
        this.mDataGroup = dataGroup;
        ThingIntervalType type = getInterValTypeByDataGroup(dataGroup);
        // Without a controller the group is still stored and later used for label alignment, but
        // the axis interval does not change.
        if (mChartControl != null)
            mChartControl.switchTimeIntervalType(type);
    }

    /**
     * Maps each group to its axis interval: day to 8-hour steps, week to 1-day steps, month to
     * 5-day steps, year to 1-month steps. Any other group falls back to 15-minute steps.
     */
    private ThingIntervalType getInterValTypeByDataGroup(DataGroup dataGroup) {
        ThingIntervalType result;
        switch (dataGroup) {
            case day:
                result = ThingIntervalType.day_8_hour;
                break;
            case week:
                result = ThingIntervalType.week_1_day;
                break;
            case month:
                result = ThingIntervalType.month_5_day;
                break;
            case year:
                result = ThingIntervalType.year_1_month;
                break;
            default:
                result = ThingIntervalType.hour_15_min;
                break;
        }
        return result;
    }

    /**
     * 根据数据刻度区分设置底部坐标时间轴
     */
    private void setBottomTimeInfo(DataGroup dataGroup, long startTimestamp, long endTimestamp, ThingIntervalType thingIntervalType) {
        LogUtil.i(TAG + "--" + "setBottomTimeInfo");
        // When a group is known, the begin and end times are first rounded through TimeUtil for
        // that group before they are formatted.
        if (dataGroup != null) {
            long[] beginAndEndTime = TimeUtil.formatBeginAndEndTime(startTimestamp, endTimestamp, dataGroup);
            startTimestamp = beginAndEndTime[0];
            endTimestamp = beginAndEndTime[1];
        }

        String dateLeft = null;
        String dateRight = null;

        // Only the yearly interval shows year and month; every other interval, including week and
        // month, shows hour and minute.
        if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            dateLeft = TimeUtil.showYearMonth(startTimestamp);
            dateRight = TimeUtil.showYearMonth(endTimestamp);
        } else {
            dateLeft = TimeUtil.showHourMin(startTimestamp);
            dateRight = TimeUtil.showHourMin(endTimestamp);
        }

        // If either end cannot be formatted, both labels keep their old text, so the two never
        // disagree.
        if (dateLeft == null || dateRight == null) return;

        mTvLeftDate.setText(dateLeft);
        mTvRightDate.setText(dateRight);
    }

    @Override
    public void onDestroy() {
        // Releases the controller first, then the device's data center, then the shared time
        // formatter state; the view must not be reloaded after this.
        LogUtil.e(TAG+ "--" + "onDestroy " + " chartType=" + mChartSensorType);
        if (mChartControl != null) {
            mChartControl.destroy();
        }
        ThingSensorDataCenterManager.getInstance().destroyDataCenter(mDevId);
        TimeUtil.clear();
    }

    /**
     * 获取数据精度
     *
     * @param isTem 是否是温度
     */
    public int getSensorScale(String deviceId, boolean isTem) {
        int temScale = 2;
        int humScale = 2;
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            LogUtil.e(TAG+ "--" + "getSensorScale " + " deviceBean is null");
            return 2;
        }
        List<BleDeviceSchemaInfoBean> list = JSON.parseArray(deviceBean.getSchema(), BleDeviceSchemaInfoBean.class);
        for (BleDeviceSchemaInfoBean item : list) {
            if (item.getCode().equals("temp_current")) {
                temScale = item.getProperty().getScale();
            } else if (item.getCode().equals("humidity_value")) {
                humScale = item.getProperty().getScale();
            }
        }
        return isTem ? temScale : humScale;
    }
}
