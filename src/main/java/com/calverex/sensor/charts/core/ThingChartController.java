/*
 * Drives a temperature or humidity line chart. It turns the visible time window held by
 * TimeIntervalLines into sampled minute timestamps, queries the device's data center on a
 * background HandlerThread, and maps the returned readings to pixel points that the bound views
 * read when they redraw. Each window change (width set, data end set, scroll, pinch, interval
 * switch, refreshTime) reaches notifyTimeChange, which posts one query to the db thread. The
 * result comes back to the main-looper handler as message 100 and flows through dataSampling into
 * mPathPointArr and the tem or hum point list. Single-finger touches place or drag a value marker
 * or scroll the window, and two-finger touches go to a ScaleGestureDetector; no query runs until
 * both initChartWidth and formatTotalDataTimeAndTILInfo have been called.
 */
package com.calverex.sensor.charts.core;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.TimeIntervalLines;
import com.calverex.sensor.charts.bean.TouchType;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeFormat;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;
import com.calverex.sensor.dataCenter.ThingSensorDataCenterManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * queryData is the only method posted to mDbThread; it reads the visible range, chart width,
 * sensor type and device id that the other methods set.
 */
public final class ThingChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * The handler and queryData use the literal 100, which equals this value, as the what of a
     * query-result message.
     */
    public static final int INVALIDATE_VIEW_INT = 100;
    private static final String TAG = "ThingChartController";
    /**
     * Set when a vertical drag passes 50 px before a horizontal one; later MOVE events then return
     * false, and UP returns false once and clears it.
     */
    private boolean abortThisTouch;
    /**
     * True during pinches and scrolls; cleared on DOWN, on UP, and 100 ms after a scroll or pinch
     * ends by the delayed runnables.
     */
    public boolean isChartMoving;
    /**
     * Set by formatTotalDataTimeAndTILInfo and never cleared; queryData and onTouchEvent do
     * nothing until it is true.
     */
    private boolean isDataPrepared;
    public boolean isDestroy;
    /**
     * Set once by initChartWidth and read by queryData on the db thread.
     */
    private volatile boolean isInitChartWidth;
    /**
     * Latest data end passed to formatTotalDataTimeAndTILInfo; switchTimeIntervalType pulls the
     * window back to it.
     */
    private long loadEndTimestamp;
    private int mChartDrawViewHeight;
    private ChartListener mChartListener;
    private int mChartsDrawViewWidth;
    private final Context mContext;
    private String mDevId;
    private final HandlerThread mDbThread;
    private float mHumAllMaxValue;
    private float mHumAllMinValue;
    private float mHumAvgValue;
    private float mHumMaxValue;
    private float mHumMinValue;
    /**
     * One slot per pixel column plus four spare, created in initChartWidth; it is null until then,
     * so dataSampling and the lookups depend on that call.
     */
    private PathPoint[] mPathPointArr;
    private final ScaleGestureDetector mScaleGestureDetector;
    private float mTemAllMaxValue;
    private float mTemAllMinValue;
    private float mTemAvgValue;
    private float mTemMaxValue;
    private float mTemMinValue;
    /**
     * Touch anchor: the x at DOWN, reset to x when a click turns into a scroll, and afterwards the
     * last clamped x that moveDistance turned into a time shift.
     */
    private int mToViewX;
    private int mToViewY;
    private int mTopBaseLineY;
    private ChartSensorType mCurrentSensorType;
    private TouchType mTouchType = null;
    /**
     * Owns the visible window, its scroll and zoom; it starts at the 15-minute interval.
     */
    public TimeIntervalLines mTimeIntervalLines = new TimeIntervalLines(ThingIntervalType.hour_15_min);
    private final List<Point> mTemPathPointList = new ArrayList();
    private final List<Point> mHumPathPointList = new ArrayList();
    /**
     * Slots 0-2 hold tem min, max and avg, slots 3-5 hum min, max and avg, 6-7 tem max and min
     * again, 8-9 hum max and min again; the Y scale reads 6-9.
     */
    private final float[] TemHumValueArr = new float[10];
    /**
     * Slots 0-1 hold the tem max and min timestamps, 2-3 the hum max and min; a zero slot is
     * skipped by getTemHumTimeStamp.
     */
    private final long[] TemHumTimeArr = new long[4];
    private boolean mIsNoData = true;
    private boolean mIsNoCompensateData = true;
    /**
     * Copied from TimeIntervalLines in notifyTimeChange; zero until the first successful call.
     */
    private long mVisibleBeginTime = 0;
    private long mVisibleEndTime = 0;
    /**
     * The reading under the marker, checked first by getTemHumIndexByTime so a marker placed on an
     * exact min or max timestamp still resolves.
     */
    private ThingTemHum pointTemHum = null;
    private final List<View> mChartsViewList = new ArrayList();
    private final Handler mDbHandler;
    /**
     * Runs on the main looper, so dataSampling, the point lists and view invalidation all happen
     * on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ThingChartController.this.isDestroy || 100 != msg.what) {
                return;
            }
            SensorDataResult sensorDataResult = (SensorDataResult) msg.obj;
            // A null query result becomes an empty list; dataSampling then returns on its size
            // check before it would divide by the zero-length range.
            if (sensorDataResult == null) {
                LogUtil.d(ThingChartController.TAG, "sensorDataResult == null");
                ThingChartController.this.dataSampling(0L, 0L, Collections.emptyList());
                return;
            }
            final ThingSensorTemHumDBType type = sensorDataResult.type;
            long startTime = sensorDataResult.startTime;
            long endTime = sensorDataResult.endTime;
            List<Long> timestamps = sensorDataResult.timestamps;
            List<SensorDataEntity> list = sensorDataResult.list;
            SensorDataEntity minEntity = sensorDataResult.min;
            SensorDataEntity maxEntity = sensorDataResult.max;
            float avg = sensorDataResult.avg;
            // Indexes the readings by timestamp so each requested timestamp is looked up directly;
            // if two readings share a timestamp the later one wins.
            Map<Long, SensorDataEntity> mapNew = new HashMap<>();
            for (SensorDataEntity entity : list) {
                mapNew.put(Long.valueOf(entity.timestamp), entity);
            }
            List<ThingTemHum> listNew = new ArrayList<>();
            // One entry per sampled timestamp, in request order; a timestamp with no reading gets
            // a zero-valued placeholder whose from-field is 4, so that column still receives an
            // item.
            for (Long l : timestamps) {
                SensorDataEntity entity = mapNew.get(l);
                if (entity == null) {
                    listNew.add(new ThingTemHum(0.0f, 0.0f, l.longValue(), 4));
                } else if (type == ThingSensorTemHumDBType.TEM) {
                    listNew.add(new ThingTemHum(entity.value, 0.0f, l.longValue(), entity.from));
                } else if (type == ThingSensorTemHumDBType.HUM) {
                    listNew.add(new ThingTemHum(0.0f, entity.value, l.longValue(), entity.from));
                }
            }
            // The min and max go last, so in dataSampling they overwrite whatever sample landed in
            // their pixel column and the extremes take that column.
            if (type == ThingSensorTemHumDBType.TEM) {
                listNew.add(new ThingTemHum(minEntity.value, 0.0f, minEntity.timestamp, minEntity.from));
                listNew.add(new ThingTemHum(maxEntity.value, 0.0f, maxEntity.timestamp, maxEntity.from));
            } else if (type == ThingSensorTemHumDBType.HUM) {
                listNew.add(new ThingTemHum(0.0f, minEntity.value, minEntity.timestamp, minEntity.from));
                listNew.add(new ThingTemHum(0.0f, maxEntity.value, maxEntity.timestamp, maxEntity.from));
            }
            // Only the slots of the queried type are written; the other type's slots keep the
            // values from its last result.
            if (type == ThingSensorTemHumDBType.TEM) {
                ThingChartController.this.TemHumValueArr[0] = minEntity.value;
                ThingChartController.this.TemHumValueArr[1] = maxEntity.value;
                ThingChartController.this.TemHumValueArr[2] = avg;
                ThingChartController.this.TemHumValueArr[7] = ThingChartController.this.TemHumValueArr[0];
                ThingChartController.this.TemHumValueArr[6] = ThingChartController.this.TemHumValueArr[1];
                ThingChartController.this.TemHumTimeArr[0] = maxEntity.timestamp;
                ThingChartController.this.TemHumTimeArr[1] = minEntity.timestamp;
            } else {
                if (type == ThingSensorTemHumDBType.HUM) {
                    ThingChartController.this.TemHumValueArr[3] = minEntity.value;
                    ThingChartController.this.TemHumValueArr[4] = maxEntity.value;
                    ThingChartController.this.TemHumValueArr[5] = avg;
                    ThingChartController.this.TemHumValueArr[9] = ThingChartController.this.TemHumValueArr[3];
                    ThingChartController.this.TemHumValueArr[8] = ThingChartController.this.TemHumValueArr[4];
                    ThingChartController.this.TemHumTimeArr[2] = maxEntity.timestamp;
                    ThingChartController.this.TemHumTimeArr[3] = minEntity.timestamp;
                }
            }
            ThingChartController.this.dataSampling(startTime, endTime, listNew);
        }
    };
    /**
     * Reads the visible range when it runs, not when posted, so a queued query uses the newest
     * window.
     */
    private final Runnable queryDataRunnable = new Runnable() {
        @Override
        public void run() {
            ThingChartController thingChartController = ThingChartController.this;
            thingChartController.queryData(thingChartController.mVisibleBeginTime, ThingChartController.this.mVisibleEndTime);
        }
    };
    private final Runnable onScaleEndRunnable = this::onScaleEndDelayed;
    /**
     * Debounced by endMove: clears the moving flag 100 ms after a scroll ends, then redraws every
     * bound view.
     */
    private final Runnable moveEndRunnable = new Runnable() {
        @Override
        public void run() {
            ThingChartController.this.isChartMoving = false;
            if (ThingChartController.this.isDestroy) {
                return;
            }
            ThingChartController.this.viewChartInvalidate();
        }
    };

    /**
     * Per-column record reused across samplings; item is what column lookups return, and a y of
     * -2147483647 means the column is empty.
     */
    private static class PathPoint {
        ThingTemHum item;
        Point temPoint;
        Point humPoint;

        private PathPoint() {
            this.temPoint = new Point();
            this.humPoint = new Point();
        }
    }

    /**
     * Starts a dedicated looper thread per controller; destroy must be called to quit it.
     */
    public ThingChartController(Context context) {
        this.mContext = context;
        this.mScaleGestureDetector = new ScaleGestureDetector(context, this);
        this.mDbThread = new HandlerThread("db:" + hashCode());
        this.mDbThread.start();
        this.mDbHandler = new Handler(this.mDbThread.getLooper());
    }

    /**
     * Rebuilds only the current type's list, left to right by column; the other list stays empty.
     * The lists hold the Point objects owned by the slots, so initPathPointArr's reset also
     * changes points already in these lists until they are rebuilt.
     */
    private void addPathPointList() {
        this.mTemPathPointList.clear();
        this.mHumPathPointList.clear();
        for (PathPoint pathPoint : this.mPathPointArr) {
            if (pathPoint != null) {
                // -2147483647 marks a point without a value
                if (this.mCurrentSensorType == ChartSensorType.tem && pathPoint.temPoint.y != -2147483647) {
                    this.mTemPathPointList.add(pathPoint.temPoint);
                }
                if (this.mCurrentSensorType == ChartSensorType.hum && pathPoint.humPoint.y != -2147483647) {
                    this.mHumPathPointList.add(pathPoint.humPoint);
                }
            }
        }
    }

    /**
     * Public entry to redraw all bound views without touching data.
     */
    public void toInvalidate() {
        viewChartInvalidate();
    }

    /**
     * After destroy no time change is reported and no query is posted.
     */
    private void onTimeChanged() {
        if (this.isDestroy) {
            return;
        }
        notifyTimeChange();
    }

    /**
     * Resets the existing slots instead of reallocating; clearing item makes lookups return null
     * for any column that the next sampling leaves empty.
     */
    private void initPathPointArr() {
        PathPoint[] pathPointArr = this.mPathPointArr;
        if (pathPointArr != null) {
            for (PathPoint pathPoint : pathPointArr) {
                if (pathPoint != null) {
                    pathPoint.temPoint.y = -2147483647;
                    pathPoint.humPoint.y = -2147483647;
                    pathPoint.item = null;
                }
            }
        }
    }

    /**
     * Reuses the column's record when there is one; the caller stores a new one back into the
     * array. pointX must be below width + 4.
     */
    private PathPoint acquirePathPoint(int pointX) {
        PathPoint pathPoint = this.mPathPointArr[pointX];
        return pathPoint == null ? new PathPoint() : pathPoint;
    }

    /**
     * Runs on the db thread. It chooses at most one timestamp per pixel column, runs the
     * data-center query synchronously and hands the result, null or not, to the main handler; it
     * returns quietly before width and data end are set.
     */
    private void queryData(final long beginTime, final long endTime) {
        if (!this.isInitChartWidth || !dataPrepared()) {
            return;
        }
        long duration = endTime - beginTime;
        int minuteCount = TimeFormat.getMinuteCount(duration);
        int chartWidth = this.mChartsDrawViewWidth;
        // Example: a 60-minute window on a 360 px chart gives 60 <= 360, so every minute is drawn;
        // a 24-hour window of 1440 minutes on 720 px is sampled instead.
        boolean canShowAllPoints = minuteCount <= chartWidth;
        LogUtil.i("ThingChartController--dataSampling  visibleDataCount=" + minuteCount + ",mChartsDrawViewWidth=" + this.mChartsDrawViewWidth + ",canShowAllPoints=" + canShowAllPoints);
        List<Long> timestamps = new ArrayList<>();
        if (!canShowAllPoints) {
            // more minutes than pixels: sample one minute per pixel
            for (int i = 0; i <= chartWidth; i++) {
                // Example: 24 hours on 720 px steps 86,400,000 / 720 = 120,000 ms, so each of the
                // 721 samples is rounded to a minute two minutes apart; out-of-window results are
                // dropped.
                long minuteTs = TimeFormat.formatTimeToMinuteTs(beginTime + ((duration * i) / chartWidth));
                if (minuteTs >= beginTime && minuteTs <= endTime) {
                    timestamps.add(Long.valueOf(minuteTs));
                }
            }
        } else {
            // every minute fits: take each minute, spaced by the pixels per minute
            float f = (float) chartWidth / minuteCount;
            long standardMinute = TimeUtil.getStandardMinute(beginTime);
            int step = 0;
            int pointX = 0;
            while (pointX <= this.mChartsDrawViewWidth) {
                if (standardMinute >= beginTime && standardMinute <= endTime) {
                    timestamps.add(Long.valueOf(standardMinute));
                }
                step++;
                pointX = (int) (step * f);
                standardMinute += 60000;
            }
        }
        // Any type other than tem or hum maps to null, and then no query runs and no message is
        // sent, so the chart keeps its previous points.
        final ThingSensorTemHumDBType thingSensorTemHumDBType = this.mCurrentSensorType == ChartSensorType.tem ? ThingSensorTemHumDBType.TEM : this.mCurrentSensorType == ChartSensorType.hum ? ThingSensorTemHumDBType.HUM : null;
        if (!timestamps.isEmpty() && thingSensorTemHumDBType != null) {
            SensorDataResult sensorDataResult = ThingSensorDataCenterManager.getInstance().getDataCenter(this.mContext, this.mDevId)
                    .queryData(thingSensorTemHumDBType, beginTime, endTime, timestamps);
            // Tags the result with what the main handler needs to rebuild the series, since the
            // handler sees only the message.
            if (sensorDataResult != null) {
                sensorDataResult.type = thingSensorTemHumDBType;
                sensorDataResult.startTime = beginTime;
                sensorDataResult.endTime = endTime;
                sensorDataResult.timestamps = timestamps;
            }
            // Drops an earlier result not yet delivered, so only the newest window's data reaches
            // dataSampling.
            this.mHandler.removeMessages(100);
            Message message = this.mHandler.obtainMessage(100);
            message.obj = sensorDataResult;
            this.mHandler.sendMessage(message);
            return;
        }
        LogUtil.i("ThingChartController--queryData timestamps size: " + timestamps.size() + " type: " + thingSensorTemHumDBType);
    }

    /**
     * Maps each reading to a column by time and to a height by value, fills mPathPointArr,
     * rebuilds the point list and redraws; beginTime and endTime are the window the data was
     * queried for.
     */
    private void dataSampling(long beginTime, long endTime, List<ThingTemHum> mAllTHDataList) {
        if (!this.isInitChartWidth || this.isDestroy) {
            return;
        }
        LogUtil.e("ThingChartController--dataSampling size: " + mAllTHDataList.size());
        initPathPointArr();
        // A list holding only the appended min and max, or nothing, counts as no data: both flags
        // are raised and the emptied columns are drawn.
        if (mAllTHDataList.size() <= 2) {
            this.mIsNoData = true;
            this.mIsNoCompensateData = true;
            toInvalidate();
            return;
        }
        this.mIsNoCompensateData = false;
        this.mIsNoData = false;
        this.mTemMinValue = NumberUtil.valueToFloat(this.TemHumValueArr[0]);
        this.mTemMaxValue = NumberUtil.valueToFloat(this.TemHumValueArr[1]);
        this.mTemAvgValue = NumberUtil.valueToFloat(this.TemHumValueArr[2]);
        this.mHumMinValue = NumberUtil.valueToFloat(this.TemHumValueArr[3]);
        this.mHumMaxValue = NumberUtil.valueToFloat(this.TemHumValueArr[4]);
        this.mHumAvgValue = NumberUtil.valueToFloat(this.TemHumValueArr[5]);
        this.mTemAllMaxValue = NumberUtil.valueToFloat(this.TemHumValueArr[6]);
        this.mTemAllMinValue = NumberUtil.valueToFloat(this.TemHumValueArr[7]);
        this.mHumAllMaxValue = NumberUtil.valueToFloat(this.TemHumValueArr[8]);
        this.mHumAllMinValue = NumberUtil.valueToFloat(this.TemHumValueArr[9]);
        for (int i = 0; i < mAllTHDataList.size(); i++) {
            ThingTemHum thingTemHum = mAllTHDataList.get(i);
            float tem = thingTemHum.getTem();
            float hum = thingTemHum.getHum();
            int humPointY = -1;
            // Readings failing isValidData, and the type not shown, get -1 rather than the empty
            // marker, so such points still enter the path list.
            int temPointY = (this.mCurrentSensorType != ChartSensorType.tem || !thingTemHum.isValidData()) ? -1 : getPathPointY(this.TemHumValueArr[6], this.TemHumValueArr[7], tem);
            if (this.mCurrentSensorType == ChartSensorType.hum && thingTemHum.isValidData()) {
                humPointY = getPathPointY(this.TemHumValueArr[8], this.TemHumValueArr[9], hum);
            }
            // Example: width 300 and a 3,600,000 ms window; a reading 1,800,000 ms after beginTime
            // lands in column 300 * 1,800,000 / 3,600,000 = 150. Later entries in the same column
            // overwrite earlier ones.
            int pointX = (int) ((this.mChartsDrawViewWidth * (thingTemHum.getTimeStamp() - beginTime)) / (endTime - beginTime));
            PathPoint pathPoint = acquirePathPoint(pointX);
            pathPoint.temPoint.set(pointX, temPointY);
            pathPoint.humPoint.set(pointX, humPointY);
            pathPoint.item = thingTemHum;
            this.mPathPointArr[pointX] = pathPoint;
        }
        addPathPointList();
        toInvalidate();
    }

    /**
     * Called for every scale event, so each step of a pinch reports the new window and queues a
     * query.
     */
    private boolean scale(float scaleFactor) {
        boolean handled = this.mTimeIntervalLines.onScale(scaleFactor, this.mChartListener);
        onTimeChanged();
        return handled;
    }

    /**
     * A touch counts as grabbing the marker when it is within 30 px of the marker's column; -1
     * means the marker is outside the window.
     */
    private boolean isClickMarkView(int currentX, long markViewTimestamp) {
        int pointX = getPointXPxByTimestamp(markViewTimestamp);
        return pointX != -1 && Math.abs(pointX - currentX) <= 30;
    }

    /**
     * Reposts the moving-flag reset so it fires 100 ms after the last call.
     */
    private void endMove() {
        this.mHandler.removeCallbacks(this.moveEndRunnable);
        this.mHandler.postDelayed(this.moveEndRunnable, 100L);
    }

    /**
     * Same 100 ms debounce for the end of a pinch; onScaleBegin cancels it if a new pinch starts
     * first.
     */
    private void onScaleEndTask() {
        this.mHandler.removeCallbacks(this.onScaleEndRunnable);
        this.mHandler.postDelayed(this.onScaleEndRunnable, 100L);
    }

    /**
     * Turns an absolute finger x into an incremental shift: x is clamped to 0..width and compared
     * with the last x. Example: last 100, now 130 gives a delta of 30 for TimeIntervalLines; a
     * zero delta reports nothing.
     */
    public void moveDistance(int toViewX) {
        LogUtil.d("ThingChartControllermoveDistance: " + toViewX);
        int chartWidth = getChartWidth();
        int clampedX = Math.min(chartWidth, Math.max(0, toViewX));
        int delta = clampedX - this.mToViewX;
        if (delta != 0) {
            this.mToViewX = clampedX;
            this.mTimeIntervalLines.moveDistance(delta);
            onTimeChanged();
        }
    }

    /**
     * Maps max to the top base line and min to height pixels below it. Example: max 30, min 20,
     * value 25, height 200, top 40 gives 0.5 * 200 + 40 = 140; a flat range draws at mid-height.
     */
    private int getPathPointY(float max, float min, float showValue) {
        if (max == min) {
            return (this.mChartDrawViewHeight / 2) + this.mTopBaseLineY;
        }
        return (int) (((0.0f + Math.abs(max - showValue)) / Math.abs(max - min)) * ((float) this.mChartDrawViewHeight)) + this.mTopBaseLineY;
    }

    /**
     * Returns the stored reading for a time in the current window, or null when the time is
     * outside it or its column has no item.
     */
    private ThingTemHum getTemHumIndexByTime(long time) {
        if (time >= this.mVisibleBeginTime && time <= this.mVisibleEndTime) {
            ThingTemHum thingTemHum = this.pointTemHum;
            if (thingTemHum != null && thingTemHum.getTimeStamp() == time) {
                return this.pointTemHum;
            }
            int width = this.mChartsDrawViewWidth;
            long endTime = this.mVisibleEndTime;
            long beginTime = this.mVisibleBeginTime;
            // Same column formula as dataSampling, applied to the current visible range.
            int index = (int) (((time - beginTime) * width) / (endTime - beginTime));
            if (index >= 0 && index < this.mPathPointArr.length) {
                PathPoint[] pathPointArr = this.mPathPointArr;
                if (pathPointArr[index] != null && pathPointArr[index].item != null) {
                    return this.mPathPointArr[index].item;
                }
            }
        }
        return null;
    }

    private long getMarkViewTemHumTimeStamp(int currentX) {
        return getTemHumTimeStamp(currentX, true);
    }

    /**
     * Converts a touch x to a minute in the window; an exact hit on a min or max column wins and
     * returns that reading's own timestamp, otherwise the minute is returned only when its column
     * holds a reading (a valid one for the marker). -1 means no hit.
     */
    private long getTemHumTimeStamp(int currentX, boolean isMarkView) {
        int width = this.mChartsDrawViewWidth;
        int clampedX = Math.min(width, Math.max(0, currentX));
        long beginTime = this.mVisibleBeginTime;
        // Example: a 3,600,000 ms window on 300 px with x 150 gives beginTime + 1,800,000, rounded
        // to its minute.
        long minuteTs = TimeFormat.formatTimeToMinuteTs(beginTime + (((this.mVisibleEndTime - beginTime) * clampedX) / width));
        if (minuteTs < this.mVisibleBeginTime) {
            return -1L;
        }
        // prefer the min/max points when the touch hits them exactly
        for (int i = 0; i < this.TemHumTimeArr.length; i++) {
            long timestamp = this.TemHumTimeArr[i];
            if (timestamp != 0) {
                int pointX = getPointXPxByTimestamp(timestamp);
                if (pointX >= 0 && pointX <= this.mChartsDrawViewWidth) {
                    ThingTemHum temHumIndexByTime = getTemHumIndexByTime(timestamp);
                    if (temHumIndexByTime != null && temHumIndexByTime.isValidData()) {
                        float tem = temHumIndexByTime.getTem();
                        float hum = temHumIndexByTime.getHum();
                        // Only the extremes of the type shown are matched, and only when the touch
                        // column equals the extreme's column exactly.
                        if (this.mCurrentSensorType == ChartSensorType.tem && ((i == 0 || i == 1) && currentX == pointX)) {
                            LogUtil.i("ThingChartController--getTemHumTimeStamp  temValue=" + tem + ",humValue=" + hum + ",i=" + i + "，currentPathPointPx=" + pointX + ",mCurrentSensorType=" + this.mCurrentSensorType);
                            return timestamp;
                        }
                        if (this.mCurrentSensorType == ChartSensorType.hum && ((i == 2 || i == 3) && currentX == pointX)) {
                            LogUtil.i("ThingChartController--getTemHumTimeStamp  temValue=" + tem + ",humValue=" + hum + ",i=" + i + "，currentPathPointPx=" + pointX + ",mCurrentSensorType=" + this.mCurrentSensorType);
                            return timestamp;
                        }
                    }
                }
            }
        }
        // Falls back to the reading stored in the touched minute's column.
        ThingTemHum minuteTemHum = getTemHumIndexByTime(minuteTs);
        if (minuteTemHum == null) {
            return -1L;
        }
        if (isMarkView && !minuteTemHum.isValidData()) {
            return -1L;
        }
        return minuteTs;
    }

    /**
     * Finds the marker target for a tap or drag: the touched column first, then columns up to 30
     * px away; -1 when none holds a valid reading.
     */
    private long getMarkViewClickTimestamp(int currentX) {
        int width = this.mChartsDrawViewWidth;
        int clickX = Math.min(width, Math.max(0, currentX));
        LogUtil.i("ThingChartController--getMarkViewClickTimestamp  viewX=" + currentX + ",clickX=" + clickX);
        long timestamp = getMarkViewTemHumTimeStamp(clickX);
        if (timestamp > 0) {
            return timestamp;
        }
        // search outwards from the touch point, alternating left and right
        for (int i = 1; i <= 30; i++) {
            long leftTimestamp = getMarkViewTemHumTimeStamp(clickX - i);
            if (leftTimestamp > 0) {
                return leftTimestamp;
            }
            long rightTimestamp = getMarkViewTemHumTimeStamp(clickX + i);
            if (rightTimestamp > 0) {
                return rightTimestamp;
            }
        }
        return -1L;
    }

    private int getChartWidth() {
        return this.mChartsDrawViewWidth;
    }

    /**
     * Counts back from the right edge by whole minutes. Example: width 300, a 60-minute window and
     * a timestamp 15 minutes before the end give 300 - 15 * 5 = 225; times outside the window give
     * -1.
     */
    private int getPointXPxByTimestamp(long pointTimestamp) {
        long minuteTs = TimeFormat.formatTimeToMinuteTs(pointTimestamp);
        long beginTime = this.mVisibleBeginTime;
        if (minuteTs < beginTime) {
            LogUtil.e("ThingChartController--getPointXPxByTimestamp  beginTime=" + beginTime + ",pointTimestamp=" + minuteTs);
            return -1;
        }
        long endTime = this.mVisibleEndTime;
        if (minuteTs > endTime) {
            LogUtil.e("ThingChartController--getPointXPxByTimestamp  endTime=" + endTime + ",pointTimestamp=" + minuteTs);
            return -1;
        }
        int visibleMinutes = TimeUtil.ms2Minute(endTime - beginTime);
        int remainingMinutes = TimeUtil.ms2Minute(this.mVisibleEndTime - minuteTs);
        int width = this.mChartsDrawViewWidth;
        return (int) (width - (remainingMinutes * ((float) width / visibleMinutes)));
    }

    public void viewChartInvalidate() {
        for (View view : this.mChartsViewList) {
            view.invalidate();
        }
    }

    /**
     * Marks data ready, anchors the window's end at endTs and triggers a time change, which
     * queries the new window.
     */
    public void formatTotalDataTimeAndTILInfo(long endTs) {
        this.loadEndTimestamp = endTs;
        this.isDataPrepared = true;
        LogUtil.i(TAG + "--formatTotalDataTimeAndTILInfo endTs=" + endTs + " visibleBeginTime=" + this.mVisibleBeginTime + ",visibleEndTime=" + this.mVisibleEndTime);
        this.mTimeIntervalLines.resetVisibleEndTimeByTS(this.loadEndTimestamp);
        onTimeChanged();
    }

    /**
     * Without bounds only the no-data flag is raised; no query runs and the existing points stay.
     */
    private void notifyTimeChange() {
        long[] visibleBoundTime = this.mTimeIntervalLines.getVisibleBoundTime();
        if (visibleBoundTime == null || visibleBoundTime.length == 0) {
            this.mIsNoData = true;
            return;
        }
        this.mVisibleBeginTime = visibleBoundTime[0];
        this.mVisibleEndTime = visibleBoundTime[1];
        ChartListener chartListener = this.mChartListener;
        if (chartListener != null) {
            chartListener.timeChange(this.mVisibleBeginTime, this.mVisibleEndTime, this.mTimeIntervalLines.getInterValType());
        }
        LogUtil.e(TAG + "--notifyTimeChange  mVisibleBeginTime=" + this.mVisibleBeginTime + ",mVisibleEndTime=" + this.mVisibleEndTime);
        // Drops every queued query so a burst of window changes becomes one query for the latest
        // window.
        this.mDbHandler.removeCallbacksAndMessages(null);
        this.mDbHandler.post(this.queryDataRunnable);
    }

    @Override
    public void bingDevId(String devId) {
        this.mDevId = devId;
    }

    @Override
    public void bindView(View view) {
        this.mChartsViewList.add(view);
    }

    @Override
    public boolean dataPrepared() {
        return this.isDataPrepared;
    }

    /**
     * Quitting the looper discards queued queries; a query already running still posts its result,
     * which the handler ignores once isDestroy is set.
     */
    @Override
    public void destroy() {
        this.mDbThread.quit();
        this.mHandler.removeCallbacksAndMessages(null);
        this.isDestroy = true;
        this.mChartsViewList.clear();
        this.mTemPathPointList.clear();
        this.mHumPathPointList.clear();
    }

    @Override
    public int getCenterCurveY() {
        // Mid-height of the drawing area, the same height getPathPointY gives a flat range.
        return this.mTopBaseLineY + ((int) (this.mChartDrawViewHeight * 0.5d));
    }

    @Override
    public List<Point> getCurvePathPoints(ChartSensorType chartSensorType) {
        // Any type other than tem gets the humidity list.
        return ChartSensorType.tem.equals(chartSensorType) ? this.mTemPathPointList : this.mHumPathPointList;
    }

    @Override
    public void setChartType(ChartSensorType chartSensorType) {
        this.mCurrentSensorType = chartSensorType;
    }

    @Override
    public void refreshTime() {
        notifyTimeChange();
    }

    @Override
    public ThingIntervalType getIntervalType() {
        return this.mTimeIntervalLines.getInterValType();
    }

    @Override
    public int getPointInTimeX(long pathPointTimestamp) {
        if (pathPointTimestamp < this.mVisibleBeginTime || pathPointTimestamp > this.mVisibleEndTime) {
            return -1;
        }
        return getPointXPxByTimestamp(pathPointTimestamp);
    }

    @Override
    public ThingTemHum getPointValue(long time) {
        // Rounds to the minute, matching the minute timestamps that columns were sampled at.
        return getTemHumIndexByTime(TimeFormat.formatTimeToMinuteTs(time));
    }

    @Override
    public float[] getRealShowValue(ChartSensorType chartSensorType) {
        // Values are in max, min, avg order, from the last sampling with data.
        return ChartSensorType.tem.equals(chartSensorType) ? new float[]{this.mTemMaxValue, this.mTemMinValue, this.mTemAvgValue} : new float[]{this.mHumMaxValue, this.mHumMinValue, this.mHumAvgValue};
    }

    @Override
    public float[] getRealShowValue(ChartSensorType chartSensorType, float[] input) {
        if (input == null || input.length < 3) {
            input = new float[3];
        }
        if (ChartSensorType.tem.equals(chartSensorType)) {
            input[0] = this.mTemMaxValue;
            input[1] = this.mTemMinValue;
            input[2] = this.mTemAvgValue;
        } else {
            input[0] = this.mHumMaxValue;
            input[1] = this.mHumMinValue;
            input[2] = this.mHumAvgValue;
        }
        return input;
    }

    @Override
    public float[] getAllShowValue(ChartSensorType chartSensorType) {
        // The all-range extremes are copied from the same min and max entities as the real ones,
        // so both getters report the same extremes.
        return ChartSensorType.tem.equals(chartSensorType) ? new float[]{this.mTemAllMaxValue, this.mTemAllMinValue, this.mTemAvgValue} : new float[]{this.mHumAllMaxValue, this.mHumAllMinValue, this.mHumAvgValue};
    }

    @Override
    public float[] getAllShowValue(ChartSensorType chartSensorType, float[] input) {
        if (input == null || input.length < 3) {
            input = new float[3];
        }
        if (ChartSensorType.tem.equals(chartSensorType)) {
            input[0] = this.mTemAllMaxValue;
            input[1] = this.mTemAllMinValue;
            input[2] = this.mTemAvgValue;
        } else {
            input[0] = this.mHumAllMaxValue;
            input[1] = this.mHumAllMinValue;
            input[2] = this.mHumAvgValue;
        }
        return input;
    }

    @Override
    public List<ThingTimeLine> getTimeLineSet() {
        return this.mTimeIntervalLines.getTimeLineList();
    }

    @Override
    public boolean initChartWidth() {
        return this.isInitChartWidth;
    }

    @Override
    public boolean isChartMoving() {
        return this.isChartMoving;
    }

    @Override
    public boolean noRealData() {
        return this.mIsNoData;
    }

    @Override
    public boolean hasOffsetData() {
        return !this.mIsNoCompensateData;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return scale(detector.getScaleFactor());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.mHandler.removeCallbacks(this.onScaleEndRunnable);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.mTimeIntervalLines.onScaleEnd();
        onScaleEndTask();
    }

    /**
     * Single-finger gestures form a small state machine: DOWN picks click or point_move, MOVE can
     * turn a click into a scroll or abort it, and UP toggles the marker or ends the scroll. More
     * than one pointer goes to the scale detector.
     */
    @Override
    public boolean onTouchEvent(ThingTemHumSmartChart thingTemHumSmartChart, MotionEvent event) {
        if (!this.isDataPrepared || !thingTemHumSmartChart.isEnabled()) {
            return false;
        }
        // Stops ancestor views from intercepting the gesture while the chart has it.
        thingTemHumSmartChart.getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getPointerCount() > 1) {
            this.isChartMoving = true;
            return this.mScaleGestureDetector.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        long pointTimestamp = thingTemHumSmartChart.getPointTimestamp();
        boolean hasPoint = pointTimestamp > 0;
        if (action == MotionEvent.ACTION_DOWN) {
            this.isChartMoving = false;
            this.mToViewX = x;
            this.mToViewY = y;
            this.abortThisTouch = false;
            if (!hasPoint) {
                this.mTouchType = TouchType.click;
            } else if (isClickMarkView(x, thingTemHumSmartChart.getPointTimestamp())) {
                this.mTouchType = TouchType.point_move;
            } else {
                this.mTouchType = TouchType.click;
            }
            return true;
        }
        // A click toggles the marker: with none shown it is placed on the nearest valid reading
        // within 30 px, otherwise it is cleared. Scrolls, and gestures left without a type, end
        // the move with the 100 ms debounce.
        if (action == MotionEvent.ACTION_UP) {
            this.mToViewX = 0;
            this.mToViewY = 0;
            this.isChartMoving = false;
            if (TouchType.click.equals(this.mTouchType)) {
                if (thingTemHumSmartChart.getPointTimestamp() == 0) {
                    long markViewClickTimestamp = getMarkViewClickTimestamp(x);
                    LogUtil.i("ThingChartController--onTouchEvent  ACTION_UP  markViewClickTimestamp=" + markViewClickTimestamp);
                    ThingTemHum temHumIndexByTime = markViewClickTimestamp > 0 ? getTemHumIndexByTime(markViewClickTimestamp) : null;
                    thingTemHumSmartChart.setPointTimestamp(temHumIndexByTime != null ? temHumIndexByTime.getTimeStamp() : 0L);
                    this.pointTemHum = temHumIndexByTime;
                } else {
                    thingTemHumSmartChart.setPointTimestamp(0L);
                }
                thingTemHumSmartChart.invalidate();
            } else if (TouchType.move.equals(this.mTouchType) || this.mTouchType == null) {
                this.mTimeIntervalLines.endMove();
                endMove();
            }
            this.mTouchType = null;
            if (!this.abortThisTouch) {
                return true;
            }
            this.abortThisTouch = false;
            return false;
        }
        // Other actions are consumed only when they are CANCEL.
        if (action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_CANCEL;
        }
        if (this.abortThisTouch) {
            return false;
        }
        // Dragging the marker follows the finger to the nearest valid reading; with none within 30
        // px the marker is cleared.
        if (TouchType.point_move.equals(this.mTouchType)) {
            long markViewClickTimestamp2 = getMarkViewClickTimestamp(x);
            if (markViewClickTimestamp2 <= 0) {
                thingTemHumSmartChart.setPointTimestamp(0L);
                thingTemHumSmartChart.invalidate();
                return true;
            }
            ThingTemHum movedTemHum = getTemHumIndexByTime(markViewClickTimestamp2);
            thingTemHumSmartChart.setPointTimestamp(movedTemHum != null ? markViewClickTimestamp2 : 0L);
            this.pointTemHum = movedTemHum;
            thingTemHumSmartChart.invalidate();
            return true;
        }
        if (TouchType.click.equals(this.mTouchType)) {
            // A horizontal drag of 50 px or more becomes a scroll; resetting the anchor to x makes
            // the first moveDistance delta zero, so the slop does not shift the window.
            if (Math.abs(x - this.mToViewX) >= 50) {
                this.mToViewX = x;
                this.mTouchType = TouchType.move;
            } else {
                // Before the slop is reached a vertical drag over 50 px aborts the gesture by
                // returning false.
                if (Math.abs(y - this.mToViewY) <= 50) {
                    return true;
                }
                this.abortThisTouch = true;
                this.mTouchType = null;
                return false;
            }
        }
        if (TouchType.move.equals(this.mTouchType)) {
            this.isChartMoving = true;
            moveDistance(x);
            return true;
        }
        // With no touch type, for example after a pinch, only the vertical-drift check applies.
        if (Math.abs(y - this.mToViewY) <= 50) {
            return true;
        }
        this.abortThisTouch = true;
        this.mTouchType = null;
        return false;
    }

    @Override
    public void switchTimeIntervalType(ThingIntervalType intervalType) {
        this.mTimeIntervalLines.switchTimeIntervalType(intervalType);
        if (this.mVisibleEndTime > this.loadEndTimestamp) {
            this.mTimeIntervalLines.resetVisibleEndTimeByTS(this.loadEndTimestamp);
        }
        onTimeChanged();
    }

    @Override
    public void updateChartData(List<ThingTemHum> mAllTHDataList, long dataEndTime) {
        formatTotalDataTimeAndTILInfo(dataEndTime);
    }

    @Override
    public void setChartListener(ChartListener listener) {
        this.mChartListener = listener;
    }

    @Override
    public void initChartWidth(int width, int drawViewHeight, int topBaseLineY) {
        if (this.isInitChartWidth) {
            return;
        }
        this.isInitChartWidth = true;
        this.mChartDrawViewHeight = drawViewHeight;
        this.mTopBaseLineY = topBaseLineY;
        this.mChartsDrawViewWidth = width;
        this.mTimeIntervalLines.initTimeInterval(width);
        this.mPathPointArr = new PathPoint[width + 4];
        LogUtil.i("ThingChartController--initChartWidth  chartWidth=" + this.mChartsDrawViewWidth);
        onTimeChanged();
    }

    /**
     * Nudges by one pixel so moveDistance sees a non-zero delta and re-queries the zoomed window;
     * when mToViewX already equals the width the clamp makes the delta zero and nothing is
     * re-queried.
     */
    private void onScaleEndDelayed() {
        this.isChartMoving = false;
        if (this.isDestroy) {
            return;
        }
        moveDistance(this.mToViewX + 1);
        this.mTimeIntervalLines.endMove();
    }
}
