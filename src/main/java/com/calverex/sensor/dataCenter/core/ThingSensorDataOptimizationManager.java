/*
 * Turns raw sensor readings into a per-minute series and then into per-day summaries.
 * startOptimizationData collapses readings that fall in the same minute as the one before. It then
 * hands the result to startDataBeautify, which drops out-of-range timestamps and fills short gaps
 * minute by minute with an earlier value. startOptimizationDayData groups such a series into runs
 * of one day, reducing each run to min, max, total and count over entries that pass isRealData.
 * The only state is splitTimeConfig, which sets the gap length below which filling happens.
 */
package com.calverex.sensor.dataCenter.core;

import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThingSensorDataOptimizationManager {
  private static final String TAG = "DataOptimizationManager";
  /**
   * Multiplier in units of five minutes; the default of 1 gives a 300000 ms fill limit.
   */
  private int splitTimeConfig = 1;
  public ThingSensorDataOptimizationManager() {
  }
  public void setSplitTimeConfig(int splitTime) {
    this.splitTimeConfig = splitTime;
  }
  public int getSplitTimeConfig() {
    return this.splitTimeConfig;
  }
  /**
   * Fill limit in milliseconds, computed the same way as errorMax in startDataBeautify; a config
   * of 2 gives 600000 ms. The long literal keeps the multiplication in long arithmetic.
   */
  public long getSplitTime() {
    return splitTimeConfig * (5 * 60 * 1000L);
  }
  /**
   * Null or empty input is returned as the same reference, not a new list. Only adjacent
   * duplicates are dropped, so the input is expected in time order.
   */
  public List<SensorDataEntity> startOptimizationData(List<SensorDataEntity> alreadyDedupList) {
    if (alreadyDedupList == null || alreadyDedupList.isEmpty()) {
      return alreadyDedupList;
    }
    LogUtil.i(TAG +"--startOptimizationData  faultConfig="+splitTimeConfig+",size="+ alreadyDedupList.size());

    List<SensorDataEntity> noDuplicateList = new ArrayList<>(alreadyDedupList.size());
    long start = System.currentTimeMillis();
    // Deduplicate the data by minute
    long lastTimestamp = -1;
    // Each reading is truncated to its minute, and one that matches the last kept minute is
    // skipped, so the first reading of a run wins. Only consecutive matches are dropped: minutes
    // 10:00, 10:01, 10:00 keep all three. Kept entries are new objects marked from=1.
    for (SensorDataEntity sensorDataEntity : alreadyDedupList) {
      SensorDataEntity noDuplicateItem = new SensorDataEntity();
      long temp = TimeFormat.formatTimeToMinuteTs(sensorDataEntity.getTimestamp());
      if (lastTimestamp == temp) {
        continue;
      }
      noDuplicateItem.setFrom(1);
      noDuplicateItem.setTimestamp(temp);
      lastTimestamp = temp;
      noDuplicateItem.setValue(sensorDataEntity.value);
      noDuplicateList.add(noDuplicateItem);
    }
    long end = System.currentTimeMillis();
    LogUtil.i(TAG +"--startOptimizationData   after deduplication size=" + noDuplicateList.size()+",\uD83D\uDD59="+( end -start));
    return startDataBeautify(splitTimeConfig,noDuplicateList);
  }

  // Data beautification: fills per-minute gaps shorter than the split time with the previous value.
  private List<SensorDataEntity> startDataBeautify(int faultConfig,List<SensorDataEntity> noDuplicateList) {
    // Empty input gives an immutable empty list, unlike startOptimizationData, which returns its
    // own empty argument.
    if (noDuplicateList == null || noDuplicateList.isEmpty()) {
      return Collections.emptyList();
    }
    LogUtil.i(TAG +"--startDataBeautify  start  faultConfig="+faultConfig+",size="+ noDuplicateList.size());

    List<SensorDataEntity> dataOptimization = new ArrayList<>(noDuplicateList.size());

    SensorDataEntity d;
    long start = System.currentTimeMillis();
    // With faultConfig 1 this is 300000 ms; gaps of this size or more are left unfilled.
    long errorMax = faultConfig * (5 * 60 * 1000L);
    long lastTs = -1;
    int len = noDuplicateList.size();
    for (int i = 0; i < len; i++) {

      d = noDuplicateList.get(i);
      long ts = d.getTimestamp();

      // Timestamps before 2020 are considered abnormal data
      long miniTime = 1577836800000L;
      if (ts < miniTime) {
        continue;
      }

      // Timestamps that exceed the current time are considered abnormal data
      if (ts > System.currentTimeMillis() ) {
        continue;
      }

      // Example with faultConfig 1: previous entry at 10:00 and current at 10:03 give diff 180000,
      // so 10:01 and 10:02 are added with the value of the preceding input entry and from=3. After
      // that diff is 60000 and the loop stops. A gap of one minute or less, or of five minutes or
      // more, adds nothing.
      if (i > 0) {
        // lastTs moves one minute per fill, so the loop ends once it is within a minute of ts. If
        // the first entry was skipped as out of range, lastTs is still -1, diff exceeds errorMax
        // and nothing is filled.
        while (true) {
          long diff = ts - lastTs;
          if (diff <= (60 * 1000L) || diff >= errorMax) {
            break;
          }

          lastTs += 60 * 1000L;
          dataOptimization
              .add(new SensorDataEntity(noDuplicateList.get(i - 1).getValue(), lastTs, 3));
        }
        dataOptimization.add(d);
      } else {
        dataOptimization.add(d);
      }
      // Only accepted entries update lastTs, so a skipped entry does not shorten the next gap.
      lastTs = ts;
    }
    long end = System.currentTimeMillis();
    LogUtil.i(TAG +"--startDataBeautify  end  dataOptimizationSize="+dataOptimization.size()+",\uD83D\uDD59="+( end -start));

    return dataOptimization;
  }

  /**
   * Day starts come from integer division on epoch milliseconds, so they are UTC midnights, not
   * local ones. Grouping is by runs: entries of one day split by another day's entries produce two
   * summaries for that day.
   */
  public List<SensorDayDataEntity> startOptimizationDayData(List<SensorDataEntity> optimizationData) {
    List<SensorDayDataEntity> result = new ArrayList<>();
    long dayMs = TimeUnit.DAYS.toMillis(1L);
    if (optimizationData == null || optimizationData.isEmpty()) {
      return result;
    }
    List<SensorDataEntity> sensorDataEntityList = new ArrayList<>();
    long singleForMilliseconds = -1;
    for (SensorDataEntity item : optimizationData) {
      // Example: 90000000 divided by 86400000 and multiplied back gives 86400000, the start of the
      // second day.
      long itemTimeZero = item.timestamp / dayMs * dayMs;
      if (singleForMilliseconds == -1) { // first data of list
        sensorDataEntityList.add(item);
      } else {
        if (singleForMilliseconds == itemTimeZero) {
          sensorDataEntityList.add(item);
          continue;
        }
        // A new day closes the current run; its summary is built before the list is cleared and
        // reused.
        result.add(setVisibleTemHumItemInfo(singleForMilliseconds, sensorDataEntityList));
        sensorDataEntityList.clear();
        sensorDataEntityList.add(item);
      }
      singleForMilliseconds = itemTimeZero;
    }
    // Flushes the last day, which the loop itself never closes.
    if (!sensorDataEntityList.isEmpty()) {
      result.add(setVisibleTemHumItemInfo(singleForMilliseconds, sensorDataEntityList));
    }
    return result;
  }

  /**
   * Entries failing isRealData are skipped. Starting minValue and maxValue come from
   * SensorDayDataEntity's own defaults. A day with no passing entries yields a summary with only
   * its timestamp set.
   */
  private SensorDayDataEntity setVisibleTemHumItemInfo(long singleForMilliseconds,
      List<SensorDataEntity> sensorDataEntityList) {
    SensorDayDataEntity dayItemInfo = new SensorDayDataEntity();
    dayItemInfo.timestamp = singleForMilliseconds;
    for (SensorDataEntity item : sensorDataEntityList) {
      if (!item.isRealData()) {
        continue;
      }
      if (dayItemInfo.minValue > item.getValue()) {
        dayItemInfo.minValue = item.getValue();
        dayItemInfo.minTimestamp = item.getTimestamp();
      }
      if (dayItemInfo.maxValue < item.getValue()) {
        dayItemInfo.maxValue = item.getValue();
        dayItemInfo.maxTimestamp = item.getTimestamp();
      }
      dayItemInfo.totalValue += item.getValue();
      dayItemInfo.totalCount += 1;
    }
    return dayItemInfo;
  }

  public void onDestroy() {
  }
}
