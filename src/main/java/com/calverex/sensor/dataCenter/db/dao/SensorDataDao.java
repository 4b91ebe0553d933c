/*
 * Reads and writes sensor readings kept in three Room tables: raw samples (sensor_data), per-day
 * summaries (sensor_day_data) and range records (sensor_data_record). The abstract methods are
 * Room-generated queries. The concrete methods combine them. query() collects the readings that
 * match a list of timestamps, then asks syncQueryDataMinMax and queryDataAvg for the extremes and
 * the mean. For ranges of a day or more, both helpers split the span at day boundaries. They read
 * whole days from the day table and the partial edge days from the raw table, then merge the
 * parts.
 */
package com.calverex.sensor.dataCenter.db.dao;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Room generates the bodies of the abstract methods. The concrete methods are inherited unchanged
 * and call them, so they run on the same database.
 */
@Dao
@WorkerThread
public abstract class SensorDataDao {
    static final String TAG = "SensorDataDao";

    /**
     * With REPLACE, a new row that clashes with an existing key replaces that row instead of
     * failing. The returned list holds one row id per inserted entity, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> syncInsertSensorData(List<SensorDataEntity> dataEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void syncInsertSensorDataRecord(SensorDataRecordEntity dataEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract List<Long> syncInsertSensorDayData(List<SensorDayDataEntity> dataEntity);

    /**
     * Room runs this body in one transaction, so either both inserts are committed or neither is.
     * Only the raw-table row ids are returned; the day-table ids are dropped.
     */
    @Transaction
    public List<Long> syncInsertSensorDataAndDayData(List<SensorDataEntity> dataEntity,
                                                     List<SensorDayDataEntity> dayDataEntity) {
        List<Long> ids = syncInsertSensorData(dataEntity);
        syncInsertSensorDayData(dayDataEntity);
        return ids;
    }

    /**
     * Both bounds are inclusive, so a row stamped exactly startTime or endTime is included.
     */
    @Query("SELECT * FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime")
    public abstract List<SensorDataEntity> syncQuerySensorDataByTime(long startTime, long endTime);

    @Query("SELECT count(timestamp) FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime")
    public abstract long syncCountSensorDataByTime(long startTime, long endTime);

    /**
     * Returns at most two raw rows for the range: the one with the highest value and the one with the lowest value.
     */
    @Query("SELECT * FROM (SELECT * FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime order by value desc limit 1)" +
            " UNION ALL SELECT * FROM (SELECT * FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime order by value asc limit 1)")
    public abstract List<SensorDataEntity> syncQueryDataMinMaxInternal(long startTime, long endTime);

    /**
     * Returns up to two day rows: the day with the largest maxValue and the day with the smallest
     * minValue. Each keeps its own minTimestamp and maxTimestamp, which the caller reads.
     */
    @Query("SELECT * FROM (SELECT * FROM sensor_day_data where timestamp >= :startTime and timestamp <= :endTime order by maxValue desc limit 1)" +
            " UNION ALL SELECT * FROM (SELECT * FROM sensor_day_data where timestamp >= :startTime and timestamp <= :endTime order by minValue asc limit 1)")
    public abstract List<SensorDayDataEntity> syncQueryDayDataMinMaxInternal(long startTime, long endTime);

    /**
     * Rows come newest first.
     */
    @Query("SELECT * FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime order by timestamp desc")
    public abstract List<SensorDataEntity> syncQueryData(long startTime, long endTime);

    /**
     * The caller supplies the whole SQL. The selected columns must map onto SensorDataEntity.
     */
    @RawQuery
    public abstract List<SensorDataEntity> syncQueryData(SupportSQLiteQuery query);

    /**
     * Gives the sum of the raw values and the number of rows, so the caller can merge several
     * ranges before dividing.
     */
    @Query("SELECT Sum(value) as sum, count(timestamp) as count FROM sensor_data where timestamp >= :startTime and timestamp <= :endTime")
    public abstract SumCount queryDataSumCountInternal(long startTime, long endTime);

    /**
     * Adds each day's average once, whatever the number of readings behind that day.
     */
    @Query("SELECT Sum(avgValue) as sum, count(timestamp) as count FROM sensor_day_data where timestamp >= :startTime and timestamp <= :endTime")
    public abstract SumCount queryDayDataSumCountInternal(long startTime, long endTime);

    /**
     * Adds up each day's stored total and reading count, so the result can be merged with
     * raw-table sums and counts.
     */
    @Query("SELECT Sum(totalValue) as sum, Sum(totalCount) as count FROM sensor_day_data where timestamp >= :startTime and timestamp <= :endTime")
    public abstract SumCount queryDayDataTotalSumCountInternal(long startTime, long endTime);

    /**
     * Room returns null for this Long when sensor_data is empty.
     */
    @Query("SELECT timestamp FROM sensor_data order by timestamp desc limit 1")
    public abstract Long queryLatestTimestamp();

    /**
     * Counts record rows whose startTime and endTime match both values exactly.
     */
    @Query("Select count(id) from sensor_data_record where startTime = :startTime and endTime = :endTime")
    public abstract Integer syncQuerySensorDataRecord(long startTime, long endTime);

    /**
     * The list holds rows inside the range whose timestamp appears in points. Min, max and avg
     * cover the whole range and ignore points.
     */
    public SensorDataResult query(long startTime, long endTime, List<Long> points) {
        long start = SystemClock.elapsedRealtimeNanos();
        String pointStr = TextUtils.join(",", points);

        String sql = "select * from sensor_data where timestamp between " + startTime + " and " + endTime +
                " and timestamp in (" + pointStr + ")";
        List<SensorDataEntity> list = syncQueryData(new SimpleSQLiteQuery(sql));
        // Elapsed nanoseconds are divided by one millisecond in nanoseconds, so 2,500,000 ns is
        // logged as 2.5.
        long cost1 = SystemClock.elapsedRealtimeNanos() - start;
        LogUtil.d(TAG, "queryData1 size: " + list.size() + " cost:" + cost1 * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));

        start = SystemClock.elapsedRealtimeNanos();
        // The min/max range, and the avg range below, reach one minute (60,000 ms) past endTime.
        // The list query above stops at endTime.
        Pair<SensorDataEntity, SensorDataEntity> minMaxPair = syncQueryDataMinMax(startTime, endTime + TimeUnit.MINUTES.toMillis(1));
        long cost2 = SystemClock.elapsedRealtimeNanos() - start;
        LogUtil.d(TAG, "queryData2 min_max cost:" + cost2 * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));

        // Returns null even when the list found rows, as long as no minimum or maximum could be
        // built.
        if (minMaxPair == null || minMaxPair.first == null || minMaxPair.second == null) {
            return null;
        }

        start = SystemClock.elapsedRealtimeNanos();
        float avg = queryDataAvg(startTime, endTime + TimeUnit.MINUTES.toMillis(1));
        long cost3 = SystemClock.elapsedRealtimeNanos() - start;
        LogUtil.d(TAG, "queryData3 avg cost:" + cost3 * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));

        SensorDataResult result = new SensorDataResult();
        result.list = list;
        result.min = minMaxPair.first;
        result.max = minMaxPair.second;
        result.avg = avg;
        return result;
    }

    /**
     * Returns a pair of entities: first is the minimum, second is the maximum. It returns null
     * when either timestamp stays 0. That happens when no row was found, or when every row found
     * had timestamp 0.
     */
    public Pair<SensorDataEntity, SensorDataEntity> syncQueryDataMinMax(long startTime, long endTime) {
        // Holds one day in milliseconds (86,400,000), though the name says minute. Every split
        // below uses it.
        long minuteValue = TimeUnit.DAYS.toMillis(1);

        long minTimestamp = 0;
        long maxTimestamp = 0;
        float min = Integer.MAX_VALUE;
        float max = -Integer.MAX_VALUE;

        // A span shorter than one day is read from the raw table only.
        if (endTime - startTime < minuteValue) {
            LogUtil.d(TAG, "query min max:" + startTime + " ~ " + endTime);
            List<SensorDataEntity> list3 = syncQueryDataMinMaxInternal(startTime, endTime);
            for (SensorDataEntity entity : list3) {
                if (entity.timestamp == 0) {
                    continue;
                }
                if (min > entity.value) {
                    min = entity.value;
                    minTimestamp = entity.timestamp;
                }

                if (max < entity.value) {
                    max = entity.value;
                    maxTimestamp = entity.timestamp;
                }
            }
        } else {
            // Split into a partial leading day, whole days from the day table and a partial trailing day
            long startTime1 = startTime;
            // Rounds startTime up to the next day boundary. For example, startTime 129,600,000
            // (1.5 days) gives mod 43,200,000 and startTime1 172,800,000 (day 2). A start already
            // on a boundary is kept.
            final long mod = startTime1 % minuteValue;
            if (mod != 0) {
                startTime1 = startTime1 - mod + minuteValue;
            }
            long endTime2 = endTime;
            // Rounds endTime down to a day boundary. For example, endTime 280,800,000 (3.25 days)
            // gives endTime2 259,200,000 (day 3). The parts are then raw [1.5d, 2d], day rows [2d,
            // 3d - 1 ms] and raw [3d, 3.25d].
            endTime2 = endTime2 - endTime2 % minuteValue;


            // These calls run only when the edge parts are non-empty. The edge ranges include both
            // ends, so a raw row exactly on startTime1 can be read by two parts; the day starting at
            // endTime2 is read only from the raw table, up to endTime.
            if (startTime < startTime1) {
                LogUtil.d(TAG, "query min max 1:" + startTime + " ~ " + startTime1);
                List<SensorDataEntity> list1 = syncQueryDataMinMaxInternal(startTime, startTime1);
                for (SensorDataEntity entity : list1) {
                    if (entity.timestamp == 0) {
                        continue;
                    }
                    if (min > entity.value) {
                        min = entity.value;
                        minTimestamp = entity.timestamp;
                    }

                    if (max < entity.value) {
                        max = entity.value;
                        maxTimestamp = entity.timestamp;
                    }
                }
            }


            if (startTime1 < endTime2) {
                LogUtil.d(TAG, "query min max 2:" + startTime1 + " ~ " + endTime2);
                // Subtracting 1 keeps the day that starts at endTime2 out of the day table,
                // because the trailing raw part reads it.
                List<SensorDayDataEntity> list2 = syncQueryDayDataMinMaxInternal(startTime1, endTime2 - 1);
                for (SensorDayDataEntity entity : list2) {
                    if (entity.timestamp == 0) {
                        continue;
                    }
                    // A day row takes part through its stored minValue and maxValue. The reported
                    // timestamp is that day's minTimestamp or maxTimestamp, not the day's own
                    // timestamp.
                    if (min > entity.minValue) {
                        min = entity.minValue;
                        minTimestamp = entity.minTimestamp;
                    }

                    if (max < entity.maxValue) {
                        max = entity.maxValue;
                        maxTimestamp = entity.maxTimestamp;
                    }
                }
            }


            if (endTime2 < endTime) {
                LogUtil.d(TAG, "query min max 3:" + endTime2 + " ~ " + endTime);
                List<SensorDataEntity> list3 = syncQueryDataMinMaxInternal(endTime2, endTime);
                for (SensorDataEntity entity : list3) {
                    if (entity.timestamp == 0) {
                        continue;
                    }
                    if (min > entity.value) {
                        min = entity.value;
                        minTimestamp = entity.timestamp;
                    }

                    if (max < entity.value) {
                        max = entity.value;
                        maxTimestamp = entity.timestamp;
                    }
                }
            }
        }


        if (minTimestamp == 0 || maxTimestamp == 0) {
            LogUtil.d(TAG, "query min max null");
            return null;
        }

        // Only the value and timestamp of the extreme are carried over from the source rows.
        SensorDataEntity minEntity = new SensorDataEntity(min, minTimestamp, 1);
        SensorDataEntity maxEntity = new SensorDataEntity(max, maxTimestamp, 1);


        LogUtil.d(TAG, "query min max min:" + min + " max:" + max);
        return new Pair<>(minEntity, maxEntity);
    }

    /**
     * Returns the mean of all raw readings in the range. It returns 0 when there are none, so an
     * empty range looks the same as a true zero mean.
     */
    public float queryDataAvg(long startTime, long endTime) {
        long minuteValue = TimeUnit.DAYS.toMillis(1);

        float sumValue = 0.0f;
        long count = 0;

        // Spans shorter than a day use one raw-table sum and count.
        if (endTime - startTime < minuteValue) {
            LogUtil.d(TAG, "query avg:" + startTime + " ~ " + endTime);
            SumCount sumCount1 = queryDataSumCountInternal(startTime, endTime);
            sumValue = sumValue + sumCount1.sum;
            count = count + sumCount1.count;
        } else {
            // Split into a partial leading day, whole days from the day table and a partial trailing day
            long startTime1 = startTime;
            // Uses the same day rounding as syncQueryDataMinMax, so the two methods split a range
            // at the same boundaries.
            final long mod = startTime1 % minuteValue;
            if (mod != 0) {
                startTime1 = startTime1 - mod + minuteValue;
            }
            long endTime2 = endTime;
            endTime2 = endTime2 - endTime2 % minuteValue;


            if (startTime < startTime1) {
                LogUtil.d(TAG, "query avg 1:" + startTime + " ~ " + startTime1);
                SumCount sumCount1 = queryDataSumCountInternal(startTime, startTime1);
                sumValue = sumValue + sumCount1.sum;
                count = count + sumCount1.count;
            }

            if (startTime1 < endTime2) {
                LogUtil.d(TAG, "query avg 2:" + startTime1 + " ~ " + endTime2);
                // This adds each whole day's readings and their count, so every reading weighs the
                // same as a raw sample from the partial leading or trailing day. The day starting
                // at endTime2 is left out: the trailing part reads it from the raw table.
                SumCount sumCount1 = queryDayDataTotalSumCountInternal(startTime1, endTime2 - 1);
                sumValue = sumValue + sumCount1.sum;
                count = count + sumCount1.count;
            }

            if (endTime2 < endTime) {
                LogUtil.d(TAG, "query avg 3:" + endTime2 + " ~ " + endTime);
                SumCount sumCount1 = queryDataSumCountInternal(endTime2, endTime);
                sumValue = sumValue + sumCount1.sum;
                count = count + sumCount1.count;
            }
        }


        // Sums and counts from all parts are merged before dividing once. For example, sums 10 and
        // 50 over counts 2 and 8 give 60 / 10 = 6.
        float avg = 0;
        if (count > 0) {
            avg = sumValue / count;
        }

        LogUtil.d(TAG, "query avg:" + avg);
        return avg;
    }

    @Query("Delete from sensor_data")
    public abstract void deleteSensorData();
    @Query("Delete from sensor_day_data")
    public abstract void deleteSensorDayData();
    @Query("Delete from sensor_data_record")
    public abstract void deleteSensorDataRecordData();
    public void deleteAll() {
        deleteSensorData();
        deleteSensorDayData();
        deleteSensorDataRecordData();
    }
}
