/*
 * Collects the days of one week in the order they are added and works out every figure from that
 * list each time it is asked, with nothing cached, so adding a record changes all later results.
 * Sums run over every added day, including days whose record reports isNull; only the divisor for
 * the averages skips those days. getStartTime and getEndTime read the first and last added record,
 * so days must be added oldest first for them to mark the week's bounds. Each mode share is
 * rounded on its own.
 */
package com.ps.lib.hand.cleaner.f20.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to seven days of clean records, with the week's figures: averages per day with a record and
 * the share (percent) of each mode among the week's cleans. Strong and sterilization cleans count
 * as heavy soiling, smart and water-absorb cleans as light.
 */
public class CleanRecordWeekBean {
    private final List<CleanRecordBean> recordBeans = new ArrayList<>();

    public void addCleanRecordBean(CleanRecordBean bean) {
        recordBeans.add(bean);
    }

    public List<CleanRecordBean> getRecordBeans() {
        return recordBeans;
    }

    public long getStartTime() {
        // An empty week gives 0 as its start and end time instead of failing on get(0).
        return recordBeans.isEmpty() ? 0 : recordBeans.get(0).getDate();
    }

    public long getEndTime() {
        return recordBeans.isEmpty() ? 0 : recordBeans.get(recordBeans.size() - 1).getDate();
    }

    public int getTotalCleanCount() {
        int count = 0;
        for (CleanRecordBean bean : recordBeans) {
            count += bean.getTotalCleanCount();
        }
        return count;
    }

    /**
     * Counts days whose record is not marked null; the floor of 1 keeps both averages from
     * dividing by zero, so an empty week averages to 0.
     */
    private int getDays() {
        int days = 0;
        for (CleanRecordBean bean : recordBeans) {
            if (!bean.isNull()) {
                days++;
            }
        }
        return Math.max(days, 1);
    }

    public double getAverageDuration() {
        int time = 0;
        for (CleanRecordBean bean : recordBeans) {
            time += bean.getCleanTime();
        }
        // Example: clean times of 600, 0 and 300 over 3 recorded days give 900 / 3 = 300.0.
        return (double) time / getDays();
    }

    public int getAverageCount() {
        // Integer division truncates, so 7 cleans over 2 days give 3, not 3.5.
        return getTotalCleanCount() / getDays();
    }

    private int proportion(int count) {
        int total = getTotalCleanCount();
        // Example: 2 cleans of 3 give Math.round(66.67) = 67; a week with no cleans gives 0
        // instead of dividing by zero.
        return total == 0 ? 0 : Math.round(count * 100f / total);
    }

    public int getSmartProportion() {
        int count = 0;
        for (CleanRecordBean bean : recordBeans) {
            count += bean.getSmartCount();
        }
        return proportion(count);
    }

    public int getStrongProportion() {
        int count = 0;
        for (CleanRecordBean bean : recordBeans) {
            count += bean.getStrongCount();
        }
        return proportion(count);
    }

    public int getSterilizationProportion() {
        int count = 0;
        for (CleanRecordBean bean : recordBeans) {
            count += bean.getSterilizationCount();
        }
        return proportion(count);
    }

    public int getWaterAbsorbProportion() {
        int count = 0;
        for (CleanRecordBean bean : recordBeans) {
            count += bean.getWaterAbsorbCount();
        }
        return proportion(count);
    }

    public int getHeavyPollutionProportion() {
        // Sum of two shares already rounded, so 1 strong and 1 sterilization clean of 3 give 33 +
        // 33 = 66 rather than the 67 of 2 / 3.
        return getTotalCleanCount() == 0 ? 0 : getStrongProportion() + getSterilizationProportion();
    }

    public int getLightPollutionProportion() {
        // Light is whatever heavy leaves of 100, not the sum of the smart and water-absorb shares;
        // with the 66 above it is 34.
        return getTotalCleanCount() == 0 ? 0 : 100 - getHeavyPollutionProportion();
    }
}
