/*
 * Turns a device's hex clean-history string into up to four week groups of daily records. The
 * header gives the date of the newest record, and each 14-character record is dated backwards from
 * it. Days from that date up to today are filled with empty placeholder records. The whole list is
 * then cut into seven-day groups starting at the first Sunday, and only the last four groups are
 * kept.
 */
package com.ps.lib.hand.cleaner.f20.utils;

import android.util.Log;

import com.ps.lib.hand.cleaner.f20.bean.CleanRecordBean;
import com.ps.lib.hand.cleaner.f20.bean.CleanRecordWeekBean;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CleanRecordParseUtil {
    /**
     * Returns null unless the input is exactly 398 characters long. That is 6 header characters
     * plus 28 records of 14 characters each.
     */
    public static List<CleanRecordWeekBean> parse(String recordData) {
        if (recordData.length() != 398) {
            return null;
        }
        // Header: 3 bytes hex, year offset from 2000, month, day
        String dataTime = recordData.substring(0, 6);
        // The 24-bit header value is split by shifts. Bits 16 and up give the year offset, so a
        // high byte of 0x18 gives 24 + 2000. The `<< 16 >> 24` pair isolates the middle byte as
        // the month, and the low byte is the day.
        int date = new BigInteger(dataTime, 16).intValue();
        Date recordDate = date2TimeStamp(
                (date >> 16) + 2000 + "-" + (date << 16 >> 24) + "-" + (date & 0xff),
                "yyyy-MM-dd");

        String recordStr = recordData.substring(6);
        List<String> recordList = new ArrayList<>();
        // Cuts the body into 14-character records. A shorter trailing piece is dropped by the loop
        // bound.
        for (int i = 0; i <= recordStr.length() - 14; i = i + 14) {
            recordList.add(recordStr.substring(i, i + 14));
        }

        List<CleanRecordBean> recordBeanList = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            String recordItem = recordList.get(i);
            CleanRecordBean bean = new CleanRecordBean();
            // Each record holds a 4-hex-digit clean time, then five 2-hex-digit counters in a
            // fixed order.
            bean.setCleanTime(new BigInteger(recordItem.substring(0, 4), 16).intValue());
            bean.setSmartCount(new BigInteger(recordItem.substring(4, 6), 16).intValue());
            bean.setStrongCount(new BigInteger(recordItem.substring(6, 8), 16).intValue());
            bean.setSterilizationCount(new BigInteger(recordItem.substring(8, 10), 16).intValue());
            bean.setWaterAbsorbCount(new BigInteger(recordItem.substring(10, 12), 16).intValue());
            bean.setSelfCleanCount(new BigInteger(recordItem.substring(12, 14), 16).intValue());
            Calendar itemCal = Calendar.getInstance();
            itemCal.setTime(recordDate);
            // The last record falls on the header date, and record i lies size-1-i days before it.
            // With 28 records, record 0 is 27 days earlier.
            itemCal.add(Calendar.DAY_OF_MONTH, -(recordList.size() - 1 - i));
            long itemTime = itemCal.getTimeInMillis();
            bean.setDate(itemTime);
            recordBeanList.add(bean);
        }

        Date currentDate = new Date();
        Date currDate = date2TimeStamp(
                (currentDate.getYear() + 1900) + "-" + (currentDate.getMonth() + 1) + "-" + currentDate.getDate(),
                "yyyy-MM-dd");
        // Appends one null-flagged record for each day after the header date up to today, so the
        // list runs to the current day.
        if (currDate.after(recordDate)) {
            // Rounding absorbs a day that is an hour short or long across a daylight-saving
            // change.
            int gap = (int) Math.round((currDate.getTime() - recordDate.getTime()) / (24.0 * 60L * 60L * 1000L));
            for (int i = 1; i <= gap; i++) {
                CleanRecordBean bean = new CleanRecordBean();
                Calendar gapCal = Calendar.getInstance();
                gapCal.setTime(recordDate);
                gapCal.add(Calendar.DAY_OF_MONTH, i);
                bean.setDate(gapCal.getTimeInMillis());
                bean.setNull(true);
                recordBeanList.add(bean);
            }
        }

        // Weeks start at the first Sunday (getDay() == 0). If no Sunday exists, grouping starts at
        // index 0.
        int startIndex = 0;
        for (int i = 0; i < recordBeanList.size(); i++) {
            CleanRecordBean bean = recordBeanList.get(i);
            Date curDate = new Date(bean.getDate());
            if (curDate.getDay() == 0) {
                startIndex = i;
                break;
            }
        }

        List<CleanRecordWeekBean> weekBeanList = new ArrayList<>();
        // Takes groups of seven entries, and the last group may be shorter. The size-1 bound means
        // a single leftover entry does not start its own group.
        for (int i = startIndex; i < recordBeanList.size() - 1; i = i + 6 + 1) {
            CleanRecordWeekBean bean = new CleanRecordWeekBean();
            weekBeanList.add(bean);
            for (int j = 0; j <= 6; j++) {
                if (recordBeanList.size() <= i + j) {
                    break;
                }
                CleanRecordBean eachBean = recordBeanList.get(i + j);
                bean.addCleanRecordBean(eachBean);
            }
        }

        // Drops the oldest groups until at most four weeks remain.
        while (weekBeanList.size() > 4) {
            weekBeanList.remove(0);
        }

        Log.d("sldfsdfsd", "weekBeanList size:" + weekBeanList.size());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (CleanRecordWeekBean bean :
                weekBeanList) {
            for (CleanRecordBean recordBean :
                    bean.getRecordBeans()) {
                Log.d("sldfsdfsd", "时间:" + dateFormat.format(new Date(recordBean.getDate())) + ",清扫次数:" + recordBean.getTotalCleanCount());
            }
            Log.d("sldfsdfsd", "--------------------------------------:");
        }

        return weekBeanList;
    }

    /**
     * Parses the string with the given pattern and returns null if parsing throws.
     */
    public static Date date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
