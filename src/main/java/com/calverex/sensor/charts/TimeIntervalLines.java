/*
 * Lays out the time lines of a chart axis that can be dragged and pinched. For the current
 * interval type it produces a list of timestamp and x-pixel pairs that fit inside a chart of fixed
 * pixel width. Position is tracked by two timestamps: the right edge, which is the anchor while
 * dragging, and the center, which is the anchor while pinching. Each gesture end recomputes one
 * from the other using the pixels-per-minute ratio. initTimeInterval must run first, because it
 * stores the width and fills the per-instance pixel limits that the scaling methods read. Lines
 * are built by walking backward, and for scaling also forward, from an anchor line, then sorted by
 * time and cached until getTimeLineList rebuilds them.
 */
package com.calverex.sensor.charts;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.util.TimeFormat;
import com.calverex.sensor.charts.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeIntervalLines {

    private static final String TAG = "TimeIntervalLines";
    /**
     * Minimum and maximum spacing in pixels for each interval type, keyed by ordinal and built
     * from the chart width in initTimeInterval. onScale switches type when a gesture crosses these
     * bounds.
     */
    private final SparseArray<LineInterval> TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY = new SparseArray<>();
    /**
     * Default spacing for the five standard types as a fixed fraction of the chart width, for
     * example width / 12 for year_1_month, so a 1200 px chart starts at 100 px per month. Read by
     * setMaxTimeIntervalWidth(true).
     */
    private final SparseIntArray mIntervalTypeIntSparseArr = new SparseIntArray();
    /**
     * Nominal length of one interval in minutes per type, shared by all instances. It turns
     * mTimeIntervalPx into pixels per minute.
     */
    private static final SparseIntArray mIntervalTypeMinuteArray = new SparseIntArray();
    /**
     * Types that have a default spacing in mIntervalTypeIntSparseArr. setMaxTimeIntervalWidth
     * checks membership before reading it, since other types have no entry there.
     */
    private static final List<ThingIntervalType> M_THING_INTERVAL_TYPE_LIST = new ArrayList<>();
    private final TimeLineComparator mTimeLineComparator = new TimeLineComparator();
    private final List<ThingTimeLine> mThingTimeLineList = new ArrayList<>();
    /**
     * Returned by getVisibleBoundTime and overwritten on each call, so callers must read it before
     * the next call.
     */
    private final long[] tempTimes = new long[2];
    /**
     * Time at the right edge of the chart and the anchor for getTimeLineListByMoveOrReset. While
     * it is zero, getTimeLineList returns an empty list.
     */
    private long visibleEndTimestamp;

    /**
     * Time at the horizontal middle of the chart and the anchor while scaling. endMove, onScaleEnd
     * and the rebuild after a move keep it in step with visibleEndTimestamp.
     */
    private long visibleCenterTimestamp;
    /**
     * widget width.
     */
    private int mChartWidth;
    /**
     * time interval in pixels.
     */
    private int mTimeIntervalPx;

    private ThingIntervalType mThingIntervalType;
    /**
     * isMoving and isScale stay set while a gesture runs. getTimeLineList then returns the list
     * the gesture methods built instead of rebuilding it, and getVisibleBoundTime uses the center
     * anchor while isScale is set.
     */
    private boolean isMoving;
    private boolean isScale;
    /**
     * Set by the first initTimeInterval call. Later calls are ignored, and switchTimeIntervalType
     * sets a spacing only once this is true.
     */
    private boolean isInit;
    /**
     * Spacing saved at the start of a scale gesture. onScale multiplies this value by the gesture
     * factor, not the live mTimeIntervalPx, and onScaleEnd stores the final spacing back.
     */
    private int timeIntervalWidth;

    static {
        // These five types are the standard ones, which also receive a default spacing in
        // initTimeInterval.
        ThingIntervalType hour_15_min = ThingIntervalType.hour_15_min;
        ThingIntervalType day_8_hour = ThingIntervalType.day_8_hour;
        ThingIntervalType week_1_day = ThingIntervalType.week_1_day;
        ThingIntervalType month_5_day = ThingIntervalType.month_5_day;
        ThingIntervalType year_1_month = ThingIntervalType.year_1_month;

        //time interval in minutes.
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_15_min.ordinal(), 15);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_30_min.ordinal(), 30);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_1_hour.ordinal(), 60);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_2_hour.ordinal(), 120);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_4_hour.ordinal(), 240);
        mIntervalTypeMinuteArray.put(ThingIntervalType.day_8_hour.ordinal(), 480);
        mIntervalTypeMinuteArray.put(ThingIntervalType.week_1_day.ordinal(), 1440);
        mIntervalTypeMinuteArray.put(ThingIntervalType.week_2_day.ordinal(), 2880);
        mIntervalTypeMinuteArray.put(ThingIntervalType.month_5_day.ordinal(), 8640);
        // The walks below step month_15_day and year_1_month by calendar, so for these types this
        // value only fixes the pixels-per-minute ratio. For example, at 100 px per year_1_month
        // interval, a 31-day month of 44640 minutes takes (int)(100 / 43200 * 44640) = 103 px.
        mIntervalTypeMinuteArray.put(ThingIntervalType.month_15_day.ordinal(), 21600);
        mIntervalTypeMinuteArray.put(ThingIntervalType.year_1_month.ordinal(), 43200);
        //standard time unit type.
        M_THING_INTERVAL_TYPE_LIST.add(hour_15_min);
        M_THING_INTERVAL_TYPE_LIST.add(day_8_hour);
        M_THING_INTERVAL_TYPE_LIST.add(week_1_day);
        M_THING_INTERVAL_TYPE_LIST.add(month_5_day);
        M_THING_INTERVAL_TYPE_LIST.add(year_1_month);
    }

    /**
     * Only records the starting type. Spacing and width stay zero until initTimeInterval runs, so
     * getTimeLineList returns an empty list before that.
     */
    public TimeIntervalLines(ThingIntervalType currentType) {
        this.mThingIntervalType = currentType;
    }

    /**
     * loop add timeline before current timeline
     *
     * @param thingTimeLineList          output
     * @param currentTimeIntervalType    current timeline type
     * @param currentIntervalTypeMinute  interval of the current type in minutes
     * @param currentTimeIntervalOneMinuteUsePx pixels used by one minute
     * @param endTimeLineTimestamp       the end timeline of this drawing
     * @param timeLineDrawTotalPx        timeline drawing start position
     */
    private void addTimeLine(List<ThingTimeLine> thingTimeLineList,
                             ThingIntervalType currentTimeIntervalType,
                             int currentIntervalTypeMinute, float currentTimeIntervalOneMinuteUsePx,
                             long endTimeLineTimestamp, int timeLineDrawTotalPx) {

        // Month-based types have no fixed length, so TimeUtil gives the previous line's timestamp
        // and the pixel step comes from the real minute distance between the two.
        if (ThingIntervalType.month_15_day.equals(currentTimeIntervalType)) {
            while (timeLineDrawTotalPx >= 0) {
                long newEndTs = TimeUtil.getTimeLineTsByMonth15DayDesc(endTimeLineTimestamp);
                float perTimeIntervalPx = TimeFormat.getMinuteCount(endTimeLineTimestamp - newEndTs) * currentTimeIntervalOneMinuteUsePx;
                // A step that truncates to zero pixels would never move the position, so the loop
                // stops instead of running forever.
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawTotalPx -= (int) perTimeIntervalPx;
                // Positions below 0 lie outside the chart, so the walk ends there without adding
                // that line.
                if (timeLineDrawTotalPx < 0)
                    break;
                // Each step truncates its pixel width to int, so positions drift by up to one
                // pixel per step from the exact float spacing.
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawTotalPx));
                endTimeLineTimestamp = newEndTs;
            }
        } else if (ThingIntervalType.year_1_month.equals(currentTimeIntervalType)) {
            while (timeLineDrawTotalPx >= 0) {
                long newEndTs = TimeUtil.getTimeLineTsByYear1MonthDesc(endTimeLineTimestamp);
                float perTimeIntervalPx = TimeFormat.getMinuteCount(endTimeLineTimestamp - newEndTs) * currentTimeIntervalOneMinuteUsePx;
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawTotalPx -= (int) perTimeIntervalPx;
                if (timeLineDrawTotalPx < 0)
                    break;
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawTotalPx));
                endTimeLineTimestamp = newEndTs;
            }
        } else {
            // Fixed-length types step by the type's minutes and a constant pixel width. At 60
            // minutes and 250 px, a line at 416 px gives one more at 166 px, then -84 px ends the
            // walk.
            while (timeLineDrawTotalPx >= 0) {
                long newEndTs = endTimeLineTimestamp - TimeFormat.minuteCountToTimestamp(currentIntervalTypeMinute);
                float perTimeIntervalPx = currentIntervalTypeMinute * currentTimeIntervalOneMinuteUsePx;
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawTotalPx -= (int) perTimeIntervalPx;
                if (timeLineDrawTotalPx < 0)
                    break;
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawTotalPx));
                endTimeLineTimestamp = newEndTs;
            }
        }
    }

    /**
     * loop add timeline after current timeline
     *
     * @param thingTimeLineList          output
     * @param currentTimeIntervalType    current timeline type
     * @param currentTypeIntervalMinute  interval of the current type in minutes
     * @param currentTimeIntervalOneMinuteUsePx pixels used by one minute
     * @param centerTimeLineTimestamp    the timeline to start adding from
     * @param timeLineDrawHalfPx         timeline drawing start position
     */
    private void addTimeLineOnScale(List<ThingTimeLine> thingTimeLineList,
                                    ThingIntervalType currentTimeIntervalType,
                                    int currentTypeIntervalMinute, float currentTimeIntervalOneMinuteUsePx,
                                    long centerTimeLineTimestamp, int timeLineDrawHalfPx) {

        // Forward-in-time counterpart of addTimeLine. Calendar types take the next line's
        // timestamp from TimeUtil and size the step by the real minute distance.
        if (ThingIntervalType.month_15_day.equals(currentTimeIntervalType)) {
            // A start position outside 0..mChartWidth skips the loop, so no later lines are added
            // from it.
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                long newEndTs = TimeUtil.getTimeLineTsByMonth15DayAsc(centerTimeLineTimestamp);
                float perTimeIntervalPx = TimeFormat.getMinuteCount(newEndTs - centerTimeLineTimestamp) * currentTimeIntervalOneMinuteUsePx;
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawHalfPx += (int) perTimeIntervalPx;
                // The first line past mChartWidth is not added.
                if (timeLineDrawHalfPx > mChartWidth)
                    break;
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawHalfPx));
                centerTimeLineTimestamp = newEndTs;
            }
        } else if (ThingIntervalType.year_1_month.equals(currentTimeIntervalType)) {
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                long newEndTs = TimeUtil.getTimeLineTsByYear1MonthAsc(centerTimeLineTimestamp);
                float perTimeIntervalPx = TimeFormat.getMinuteCount(newEndTs - centerTimeLineTimestamp) * currentTimeIntervalOneMinuteUsePx;
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawHalfPx += (int) perTimeIntervalPx;
                if (timeLineDrawHalfPx > mChartWidth)
                    break;
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawHalfPx));
                centerTimeLineTimestamp = newEndTs;
            }
        } else {
            // Continuing the example from getTimeLineListByScale, 416 px goes on to 666 and 916
            // px. The next step, 1166, exceeds a 1000 px width and stops the walk.
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                long newEndTs = centerTimeLineTimestamp + TimeFormat.minuteCountToTimestamp(currentTypeIntervalMinute);
                float perTimeIntervalPx = currentTypeIntervalMinute * currentTimeIntervalOneMinuteUsePx;
                if ((int) perTimeIntervalPx <= 0)
                    break;
                timeLineDrawHalfPx += (int) perTimeIntervalPx;
                if (timeLineDrawHalfPx > mChartWidth)
                    break;
                thingTimeLineList.add(new ThingTimeLine(newEndTs, timeLineDrawHalfPx));
                centerTimeLineTimestamp = newEndTs;
            }
        }
    }

    /**
     * Rebuilds the lines around visibleCenterTimestamp during scaling, so the middle of the chart
     * stays fixed in time. Example: width 1000 and hour_1_hour (60 minutes) at 250 px give about
     * 4.17 px per minute. With the center 20 minutes after its line, that line sits at (int)(500 -
     * 83.3) = 416 px, and the walks add 166, 666 and 916 px.
     */
    private void getTimeLineListByScale() {
        List<ThingTimeLine> thingTimeLineList = new ArrayList<>();
        long centerTimestamp = visibleCenterTimestamp;
        long centerTimelineTs = TimeUtil.getTimeLineTsByTimestamp(centerTimestamp, mThingIntervalType);
        int timelineTsOffsetMinute = TimeUtil.ms2Minute(centerTimestamp - centerTimelineTs);
        int currentTypeIntervalMinute = getIntervalMinuteByType();
        final float currentTimeIntervalOneMinuteUsePx = mTimeIntervalPx * 1.0f / currentTypeIntervalMinute;
        final int timelineOffsetCenterStartPx = (int) (mChartWidth / 2.0f - timelineTsOffsetMinute * currentTimeIntervalOneMinuteUsePx);
        thingTimeLineList.add(new ThingTimeLine(centerTimelineTs, timelineOffsetCenterStartPx));

        addTimeLine(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute,
                currentTimeIntervalOneMinuteUsePx, centerTimelineTs, timelineOffsetCenterStartPx);

        addTimeLineOnScale(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute,
                currentTimeIntervalOneMinuteUsePx, centerTimelineTs, timelineOffsetCenterStartPx);

        // The new list replaces the shared one and is sorted ascending by time. The backward walk
        // adds lines newest first and the forward walk adds them oldest first.
        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);
        Collections.sort(mThingTimeLineList, mTimeLineComparator);
    }

    /**
     * Rebuilds the lines from visibleEndTimestamp after a reset or a drag. The line for the right
     * edge is placed at mChartWidth minus its minute offset in pixels, and only the backward walk
     * runs.
     */
    private void getTimeLineListByMoveOrReset() {
        List<ThingTimeLine> thingTimeLineList = new ArrayList<>();
        long endTimestamp = visibleEndTimestamp;
        long endTimeLineTimestamp = TimeUtil.getTimeLineTsByTimestamp(endTimestamp, mThingIntervalType);
        int startTimestampOffsetMinute = TimeUtil.ms2Minute(endTimestamp - endTimeLineTimestamp);
        int currentTypeIntervalMinute = getIntervalMinuteByType();
        final float currentTimeIntervalOneMinuteUsePx = mTimeIntervalPx * 1.0f / currentTypeIntervalMinute;
        final int startTimelineOffsetStartPx = (int) (mChartWidth - startTimestampOffsetMinute * currentTimeIntervalOneMinuteUsePx);
        thingTimeLineList.add(new ThingTimeLine(endTimeLineTimestamp, startTimelineOffsetStartPx));
        addTimeLine(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute, currentTimeIntervalOneMinuteUsePx, endTimeLineTimestamp, startTimelineOffsetStartPx);

        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);
        Collections.sort(mThingTimeLineList, mTimeLineComparator);

        // The center is re-derived from the new end. At 15 minutes per 250 px (0.06 minutes per
        // px) and width 1000, half the width is 30 minutes, which TimeUtil.floatFormatToMs turns
        // into the offset subtracted from the end.
        float currentTypeHowManyMinutePerPx = currentTypeIntervalMinute / (float) mTimeIntervalPx;
        long centerTimestamp = endTimestamp - TimeUtil.floatFormatToMs(mChartWidth / 2f * currentTypeHowManyMinutePerPx);
        this.visibleCenterTimestamp = centerTimestamp;
    }

    /**
     * Sets both the live spacing and the gesture base, so the next onScale starts from this value.
     */
    private void setTimeIntervalWidth(int timeInterval) {
        this.mTimeIntervalPx = timeInterval;
        this.timeIntervalWidth = timeInterval;
    }

    private int getTimeIntervalWidth() {
        return this.timeIntervalWidth;
    }

    /**
     * With isStardType and a standard current type, the default fraction of the width is used.
     * Otherwise the type's maximum spacing is used, which is where onScale starts after moving to
     * the next type below the minimum.
     */
    private void setMaxTimeIntervalWidth(boolean isStardType) {
        int timeInterval;
        if (isStardType && M_THING_INTERVAL_TYPE_LIST.contains(this.mThingIntervalType)) {
            timeInterval = mIntervalTypeIntSparseArr.get(this.mThingIntervalType.ordinal());
        } else {
            LineInterval maxMinInterval = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(this.mThingIntervalType.ordinal());
            timeInterval = maxMinInterval.getMaxIntervalPx();
        }
        setTimeIntervalWidth(timeInterval);
    }

    /**
     * Used by onScale when growing past the maximum moves to the previous type, so that type
     * starts at its smallest spacing.
     */
    private void setMinTimeIntervalWidth() {
        LineInterval maxMinInterval = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(this.mThingIntervalType.ordinal());
        int minInterval = maxMinInterval.getMinIntervalPx();
        setTimeIntervalWidth(minInterval);
    }

    /**
     * Positive distances move the end earlier in time. At 0.06 minutes per px, 100 px shifts both
     * end and center back by 6 minutes before the list is rebuilt. Nothing happens until a list
     * has been built once.
     */
    public void moveDistance(int moveDistance) {
        if (mThingTimeLineList.isEmpty())
            return;
        this.isMoving = true;
        float currentTypeHowManyMinutePerPx = getCurrentTypeHowManyMinutePerPx();
        long endTimestamp = visibleEndTimestamp - TimeUtil.floatFormatToMs(moveDistance * currentTypeHowManyMinutePerPx);
        this.visibleEndTimestamp = endTimestamp;
        this.visibleCenterTimestamp = endTimestamp - TimeUtil.floatFormatToMs((mChartWidth / 2f) * currentTypeHowManyMinutePerPx);
        getTimeLineListByMoveOrReset();
    }

    /**
     * Minutes of the current type divided by the pixels between lines, for example 60 / 250 = 0.24
     * minutes per px.
     */
    public float getCurrentTypeHowManyMinutePerPx() {
        int currentTypeIntervalMinute = getIntervalMinuteByType();
        return currentTypeIntervalMinute / (float) mTimeIntervalPx;
    }

    /**
     * Applies a pinch factor to the spacing saved at gesture start. Within the type's limits only
     * the spacing changes. Crossing the minimum (factor at most 1) moves to the next type at its
     * maximum spacing, and crossing the maximum moves to the previous type at its minimum. Without
     * such a type, the spacing is clamped. Returns true only when the type changed, or when no
     * list exists yet.
     */
    public boolean onScale(float scale, ChartListener beScaleListener) {
        // Set before the early return, so getTimeLineList stops rebuilding even when nothing is
        // scaled.
        this.isScale = true;
        if (mThingTimeLineList.size() < 1) {
            return true;
        }
        boolean isBigger = scale <= 1.0f;
        LineInterval maxMinInterval = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal());
        int maxInterval = maxMinInterval.getMaxIntervalPx();
        int minInterval = maxMinInterval.getMinIntervalPx();
        // scale is applied to the width saved at the start of the gesture
        int newIntervalPx = (int) (getTimeIntervalWidth() * scale);
        LogUtil.i("TimeIntervalLines--maxInterval=" + maxInterval + ",minInterval=" + minInterval + ",scalePx=" + newIntervalPx);
        // A factor of exactly 1 leaves spacing, type and list untouched.
        if (scale == 1f) {
            return false;
        }
        if (isBigger) {//放大
            // Example with a minimum of 150 px: base 250 and factor 0.8 give 200, which is kept.
            // Factor 0.5 gives 125, and the type changes.
            if (newIntervalPx > minInterval) {
                notifyBeScale(beScaleListener);
                mTimeIntervalPx = newIntervalPx;
                getTimeLineListByScale();
                return false;
            }
            //进入下一个类型
            ThingIntervalType nextType = ThingIntervalType.getNextType(mThingIntervalType);
            LogUtil.i("TimeIntervalLines--onScale  nextType=" + nextType);
            if (nextType != null) {
                notifyBeScale(beScaleListener);
                mThingIntervalType = nextType;
                // This also resets the gesture base, so later factors in the same gesture multiply
                // the new type's spacing.
                setMaxTimeIntervalWidth(false);
                getTimeLineListByScale();
                return true;
            }
            // No further type exists, so the spacing is held at the minimum and the listener is
            // not notified.
            mTimeIntervalPx = minInterval;
            getTimeLineListByScale();
            return false;
        } else {//缩小
            if (newIntervalPx < maxInterval) {
                notifyBeScale(beScaleListener);
                mTimeIntervalPx = newIntervalPx;
                getTimeLineListByScale();
                return false;
            }
            ThingIntervalType preType = ThingIntervalType.getThingPreType(mThingIntervalType);
            if (preType != null) {
                notifyBeScale(beScaleListener);
                mThingIntervalType = preType;
                // Resets the gesture base to the new type's minimum, as in the branch above.
                setMinTimeIntervalWidth();
                getTimeLineListByScale();
                return true;
            }
            // No previous type exists, so the spacing is held at the maximum without notifying the
            // listener.
            mTimeIntervalPx = maxInterval;
            getTimeLineListByScale();
            return false;
        }
    }

    public void notifyBeScale(ChartListener beScaleListener) {
        if (beScaleListener != null) {
            beScaleListener.beScale();
        }
    }

    /**
     * Ends a drag. The end timestamp was the anchor, so the center is recomputed from it as half a
     * width earlier. Clearing both flags lets getTimeLineList rebuild again.
     */
    public void endMove() {
        float currentTypeHowManyMinutePerPx = getCurrentTypeHowManyMinutePerPx();
        long halfDisTs = TimeUtil.floatFormatToMs(mChartWidth / 2f * currentTypeHowManyMinutePerPx);
        this.visibleCenterTimestamp = visibleEndTimestamp - halfDisTs;
        this.isMoving = false;
        this.isScale = false;
    }

    /**
     * Ends a pinch. The center was the anchor, so the end is recomputed half a width later, and
     * the final spacing becomes the base for the next gesture.
     */
    public void onScaleEnd() {
        float currentTypeHowManyMinutePerPx = getCurrentTypeHowManyMinutePerPx();
        long halfDisTs = TimeUtil.floatFormatToMs(mChartWidth / 2f * currentTypeHowManyMinutePerPx);
        this.visibleEndTimestamp = visibleCenterTimestamp + halfDisTs;
        this.isScale = false;
        this.isMoving = false;
        setTimeIntervalWidth(mTimeIntervalPx);
    }

    /**
     * Returns 0 for a type that has no entry in the static table.
     */
    public int getIntervalMinuteByType() {
        return mIntervalTypeMinuteArray.get(mThingIntervalType.ordinal());
    }

    public ThingIntervalType getInterValType() {
        return this.mThingIntervalType;
    }

    /**
     * Returns the live internal list rather than a copy, so it changes when the next rebuild runs.
     * It is empty until an end time and a spacing exist. During a gesture the list is returned as
     * built; otherwise it is rebuilt only if something cleared it, such as switchTimeIntervalType.
     */
    public synchronized List<ThingTimeLine> getTimeLineList() {
        if (visibleEndTimestamp == 0) {
            return Collections.emptyList();
        }
        if (mTimeIntervalPx == 0) {
            return Collections.emptyList();
        }
        if (isMoving || isScale) {
            return mThingTimeLineList;
        }
        if (mThingTimeLineList.isEmpty())
            getTimeLineListByMoveOrReset();
        return mThingTimeLineList;
    }

    /**
     * Both bounds pass through TimeUtil.getStandardMinute. While scaling, the range is centered on
     * visibleCenterTimestamp. Otherwise it runs one chart width back from visibleEndTimestamp; for
     * example, 1000 px at 0.06 minutes per px spans 60 minutes.
     */
    public long[] getVisibleBoundTime() {
        long endTimestamp, startTimestamp;
        float currentTypeHowManyMinutePerPx = getCurrentTypeHowManyMinutePerPx();
        if (isScale) {
            long halfDisTs = TimeUtil.floatFormatToMs(mChartWidth / 2f * currentTypeHowManyMinutePerPx);
            endTimestamp = TimeFormat.formatTimeToMinuteTs(visibleCenterTimestamp + halfDisTs);
            startTimestamp = visibleCenterTimestamp - halfDisTs;
        } else {
            endTimestamp = visibleEndTimestamp;
            startTimestamp = endTimestamp - TimeUtil.floatFormatToMs(mChartWidth * currentTypeHowManyMinutePerPx);
        }
        tempTimes[0] = TimeUtil.getStandardMinute(startTimestamp);
        tempTimes[1] = TimeUtil.getStandardMinute(endTimestamp);
        return tempTimes;
    }

    /**
     * Only the first call has effect, so a later width change is ignored. It stores the width,
     * builds the per-type pixel limits and default spacings from it, and sets the spacing of the
     * current type.
     */
    public void initTimeInterval(int chartWidth) {
        LogUtil.i("TimeIntervalLines--initTimeInterval  chartWidth=" + chartWidth);
        if (!isInit) {
            isInit = true;
            mChartWidth = chartWidth;
            // These tables belong to this instance, so each chart keeps limits for its own width.
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.clear();
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_15_min.ordinal(), new LineInterval(chartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_30_min.ordinal(), new LineInterval(chartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_1_hour.ordinal(), new LineInterval(chartWidth, 3, 5));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_2_hour.ordinal(), new LineInterval(chartWidth, 3, 5));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_4_hour.ordinal(), new LineInterval(chartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.day_8_hour.ordinal(), new LineInterval(chartWidth, 3, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.week_1_day.ordinal(), new LineInterval(chartWidth, 2, 7));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.week_2_day.ordinal(), new LineInterval(chartWidth, 4, 7));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.month_15_day.ordinal(), new LineInterval(chartWidth, 3, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.month_5_day.ordinal(), new LineInterval(chartWidth, 2, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.year_1_month.ordinal(), new LineInterval(chartWidth, 4, 12));


            mIntervalTypeIntSparseArr.clear();
            mIntervalTypeIntSparseArr.put(ThingIntervalType.hour_15_min.ordinal(), chartWidth / 4);
            mIntervalTypeIntSparseArr.put(ThingIntervalType.day_8_hour.ordinal(), chartWidth / 3);
            mIntervalTypeIntSparseArr.put(ThingIntervalType.week_1_day.ordinal(), chartWidth / 7);
            mIntervalTypeIntSparseArr.put(ThingIntervalType.month_5_day.ordinal(), chartWidth / 5);
            mIntervalTypeIntSparseArr.put(ThingIntervalType.year_1_month.ordinal(), chartWidth / 12);
            // Must come after both tables are filled, since it reads one of them for the current
            // type.
            setMaxTimeIntervalWidth(true);
        }
    }

    /**
     * set timeline visible by sync data timestamp.
     */
    public void resetVisibleEndTimeByTS(long endTimestamp) {
        // TimeFormat.formatTimeToMinuteTs rounds the timestamp before it becomes the right edge.
        long newEND = TimeFormat.formatTimeToMinuteTs(endTimestamp);
        LogUtil.i("TimeIntervalLines--resetVisibleEndTimeByTS  timestamp=" + endTimestamp + ",standardTimestamp=" + newEND);
        this.visibleEndTimestamp = newEND;
        // A zero result is stored but no list is built, so getTimeLineList returns an empty list.
        if (newEND == 0)
            return;
        getTimeLineListByMoveOrReset();
    }

    /**
     * set current timeline type
     */
    public void switchTimeIntervalType(ThingIntervalType thingIntervalType) {
        LogUtil.i("TimeIntervalLines--setIntervalType  intervalType=" + thingIntervalType.name());
        this.mThingIntervalType = thingIntervalType;
        // Before initialisation only the type is recorded, and initTimeInterval later gives it a
        // spacing. Afterwards the type gets its default or maximum spacing, and the list is
        // cleared so the next getTimeLineList rebuilds it from the unchanged end time.
        if (isInit) {
            setMaxTimeIntervalWidth(true);
            mThingTimeLineList.clear();
        }
    }

    /**
     * Orders lines by ascending timestamp after every rebuild.
     */
    private static class TimeLineComparator implements Comparator<ThingTimeLine> {
        @Override
        public int compare(ThingTimeLine thingTimeLine, ThingTimeLine thingTimeLineNext) {
            return Long.compare(thingTimeLine.getCurrentTimestamp(), thingTimeLineNext.getCurrentTimestamp());
        }
    }
}
