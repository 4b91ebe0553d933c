/*
 * Time helpers for a chart timeline, working in the default time zone. getTimeLineTsByTimestamp
 * snaps a timestamp down to the start of its interval bucket. The Asc and Desc methods step
 * between month or half-month marks, and formatBeginAndEndTime aligns a range's begin with its
 * end's clock time. The text formatters share one static Date and a set of SimpleDateFormat fields
 * that initSimpleDataFormat creates and clear drops, so initSimpleDataFormat must run first. Each
 * formatting call overwrites the shared Date before formatting.
 */
package com.calverex.sensor.charts.util;

import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.bean.DataGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static final String TAG = "TimeUtil";
    /**
     * The shared Date is reset by every formatting call. It also serves as the init flag: it is
     * null before initSimpleDataFormat and again after clear.
     */
    private static Date mDate;
    /**
     * These formats are created together with mDate and cleared with it; their patterns are set in
     * initSimpleDataFormat.
     */
    private static SimpleDateFormat mMinFormat;
    private static SimpleDateFormat markViewTS;
    private static SimpleDateFormat mMonthFormat;
    private static SimpleDateFormat mYearFormat;
    private static SimpleDateFormat mBottomYM;
    private static SimpleDateFormat mBottomHM;

    /**
     * Converts a (fractional) minute count to milliseconds.
     */
    public static long floatFormatToMs(float min) {
        // Example: 1.5 minutes gives 90000 ms; the cast drops any fractional millisecond.
        return (long) (min * 60 * 1000);
    }

    public static long minute2ms(int min) {
        // The long literals make the product long, so large counts such as 40000 minutes (2.4e9
        // ms) do not overflow int.
        return min * 60L * 1000L;
    }

    public static int ms2Minute(long timestampMs) {
        // Integer division drops the partial minute. The int result holds for timestamps up to
        // about 4,000 years past the epoch.
        return (int) (timestampMs / 60 / 1000);
    }

    /**
     * Snaps to midnight of day 1 of the month by subtracting the elapsed days, hours and minutes;
     * day 17 at 14:25 goes back 16*1440+865 minutes. As in the other bucket methods, seconds and
     * milliseconds are left unchanged.
     */
    private static long year1Month(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);

        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        int currentMinute = ((day - 1) * 24 * 60) + (hour * 60) + minute;

        return timestampMS - (currentMinute * 60L * 1000L);
    }

    /**
     * Buckets start on the 1st and the 15th. Day 14 goes back 13 days to the 1st and day 20 goes
     * back 5 days to the 15th, each landing at midnight.
     */
    private static long month15Day(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);

        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        if (day < 15) {
            day -= 1;
        } else {
            day -= 15;
        }
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        int currentMinute = (day * 24 * 60) + (hour * 60) + minute;
        return timestampMS - (currentMinute * 60L * 1000L);
    }

    /**
     * Snaps to midnight of the same day by subtracting the elapsed hours and minutes.
     */
    private static long week1Day(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        int currentMinute = (hour * 60) + minute;

        return timestampMS - (currentMinute * 60L * 1000L);
    }

    /**
     * Uses the same arithmetic as week1Day, so it also lands on the same day's midnight.
     */
    private static long week2Day(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        int currentMinute = (hour * 60) + minute;

        return timestampMS - (currentMinute * 60L * 1000L);
    }

    /**
     * Eight-hour buckets start at 00, 08 and 16; hours below 8 are left as they are. Example:
     * 17:40 leaves hour 1, so going 100 minutes back gives 16:00.
     */
    private static long day8Hour(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (hour >= 8) {
            if (hour < 16) {
                hour -= 8;
            } else {
                hour -= 16;
            }
        }
        return timestampMS - (((hour) * 60 + minute) * 60L * 1000L);
    }

    /**
     * Drops only the minutes: 10:37 becomes 10:00.
     */
    private static long hour1Hour(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int minute = mCalendar.get(Calendar.MINUTE);
        return timestampMS - (minute * 60L * 1000L);
    }

    /**
     * Example: 10:47 leaves 17 minutes to subtract and lands on 10:30, while 10:12 lands on 10:00.
     */
    private static long hour30Minute(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (minute >= 30) {
            minute -= 30;
        }

        return timestampMS - (minute * 60L * 1000L);
    }

    /**
     * Quarter-hour buckets: 10:52 leaves 7 minutes and gives 10:45.
     */
    private static long hour15Minute(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (minute >= 15) {
            if (minute < 30) {
                minute -= 15;
            } else if (minute < 45) {
                minute -= 30;
            } else {
                minute -= 45;
            }
        }
        long formatTimestamp = timestampMS - (minute * 60L * 1000L);
        LogUtil.i(TAG + "--hour15Minute  minute=" + minute + ",formatTimestamp=" + formatTimestamp);
        return formatTimestamp;
    }

    /**
     * Even-hour buckets. Each branch subtracts the largest even hour not above the current one, so
     * 13:20 leaves 1 h 20 m and gives 12:00. The offset stays under 120 minutes, so the int
     * product in the return stays in range.
     */
    private static long hour2Hour(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (hour >= 2) {
            if (hour >= 4) {
                if (hour >= 6) {
                    if (hour >= 8) {
                        if (hour >= 10) {
                            if (hour >= 12) {
                                if (hour >= 14) {
                                    if (hour >= 16) {
                                        if (hour >= 18) {
                                            if (hour >= 20) {
                                                if (hour >= 22) {
                                                    hour -= 22;
                                                } else {
                                                    hour -= 20;
                                                }
                                            } else {
                                                hour -= 18;
                                            }
                                        } else {
                                            hour -= 16;
                                        }
                                    } else {
                                        hour -= 14;
                                    }
                                } else {
                                    hour -= 12;
                                }
                            } else {
                                hour -= 10;
                            }
                        } else {
                            hour -= 8;
                        }
                    } else {
                        hour -= 6;
                    }
                } else {
                    hour -= 4;
                }
            } else {
                hour -= 2;
            }
        }

        return timestampMS - (((hour) * 60 + minute) * 60 * 1000);


    }

    /**
     * Four-hour buckets start at 00, 04, 08, 12, 16 and 20; 19:05 leaves 3 h 5 m and gives 16:00.
     * The offset stays below 240 minutes, which fits the int arithmetic.
     */
    private static long hour4Hour(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (hour >= 4) {
            if (hour >= 8) {
                if (hour >= 12) {
                    if (hour >= 16) {
                        if (hour >= 20) {
                            hour -= 20;
                        } else {
                            hour -= 16;
                        }
                    } else {
                        hour -= 12;
                    }
                } else {
                    hour -= 8;
                }
            } else {
                hour -= 4;
            }
        }

        return timestampMS - (((hour) * 60 + minute) * 60 * 1000);

    }

    /**
     * Snaps to midnight of the same day, the same result as week1Day; getTimeLineTsByTimestamp
     * uses it for month_5_day.
     */
    private static long month7Day(long timestampMS) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(timestampMS);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        return timestampMS - (((hour) * 60 + minute) * 60L * 1000L);

    }

    /**
     * Returns the timeline timestamp for the given timestamp and interval type.
     *
     * @param timestamp         timestamp in milliseconds
     * @param thingIntervalType interval type
     */
    public static long getTimeLineTsByTimestamp(long timestamp, ThingIntervalType thingIntervalType) {
        // A null interval type throws NullPointerException at this switch.
        switch (thingIntervalType) {
            case hour_15_min:
                return hour15Minute(timestamp);

            case hour_30_min:
                return hour30Minute(timestamp);

            case hour_1_hour:
                return hour1Hour(timestamp);

            case hour_2_hour:
                return hour2Hour(timestamp);

            case hour_4_hour:
                return hour4Hour(timestamp);

            case day_8_hour:
                return day8Hour(timestamp);

            case week_1_day:
                return week1Day(timestamp);

            case week_2_day:
                return week2Day(timestamp);

            case month_5_day:
                return month7Day(timestamp);

            case month_15_day:
                return month15Day(timestamp);

            case year_1_month:
                return year1Month(timestamp);

            // Interval types not listed above fall through to a result of 0.
            default:
                break;
        }

        return 0;
    }

    /**
     * Returns the first day of the next month, keeping hour and minute.
     *
     * @param timestamp timestamp in milliseconds
     */
    private static long nextMonth1Day(long timestamp) {
        // Calendar.set keeps the input's seconds and milliseconds, so only the date, hour and
        // minute are replaced. December rolls over to January of the next year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 11) {
            month = 0;
            year += 1;
        } else {
            month += 1;
        }

        calendar.set(year, month, 1, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves the timestamp one month forward.
     *
     * @param timestamp timestamp in milliseconds
     */
    public static long getTimeLineTsByYear1MonthAsc(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 11) {
            month = 0;
            year += 1;
        } else {
            month += 1;
        }
        // Calendar is lenient by default, so a day the target month lacks carries forward: day 31
        // moved into a 30-day month lands on the following month's 1st.
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Steps forward through the half-month marks, keeping hour and minute. From day 1 it moves to
     * the 15th of the same month; from any other day it moves to the 1st of the next month.
     * Repeated calls therefore alternate 1st, 15th, next 1st.
     */
    public static long getTimeLineTsByMonth15DayAsc(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (day != 1) {
            return nextMonth1Day(timestamp);
        }

        calendar.set(year, month, 15, hour, minute);

        return calendar.getTimeInMillis();
    }


    /**
     * Returns the 15th of the previous month at the same hour and minute; January wraps to
     * December of the previous year.
     */
    private static long getTimeLineTsByMonth15DayTo15(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int lastYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 0) {
            month = 11;
            lastYear -= 1;
        } else {
            month -= 1;
        }

        calendar.set(lastYear, month, 15, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves the timestamp one month back.
     *
     * @param timestamp timestamp in milliseconds
     */
    public static long getTimeLineTsByYear1MonthDesc(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int lastYear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 0) {
            month = 11;
            lastYear -= 1;
        } else {
            month -= 1;
        }
        // The Calendar is lenient here as well, so day 31 moved back into a shorter month rolls
        // forward past that month's end.
        calendar.set(lastYear, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Steps back between the 1st and the 15th of the month.
     *
     * @param timestamp timestamp in milliseconds
     */
    public static long getTimeLineTsByMonth15DayDesc(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // From the 1st it goes to the previous month's 15th; from any other day it goes to the 1st
        // of the same month. Repeated calls alternate 15th, 1st, previous 15th.
        if (day == 1) {
            return getTimeLineTsByMonth15DayTo15(timestamp);
        }

        calendar.set(year, month, 1, hour, minute);

        return calendar.getTimeInMillis();
    }

    /**
     * Formats the marker view time as HH:mm, yyyy/MM/dd.
     *
     * @param time timestamp in milliseconds
     */
    public static String showMarkerViewTimeFormat(long time) {
        // There is no null check, so this must run after initSimpleDataFormat and before clear;
        // otherwise mDate is null and the call throws.
        mDate.setTime(time);
        return markViewTS.format(mDate);
    }

    /**
     * Formats the time as yyyy/MM.
     *
     * @param time timestamp in milliseconds
     */
    public static String showYearMonth(long time) {
        // Returns null rather than text when the formats are not set up.
        if (mDate == null || mBottomYM == null) {
            return null;
        }
        mDate.setTime(time);
        String yearMonth = mBottomYM.format(mDate);
        return yearMonth;
    }

    /**
     * Formats the time as HH:mm, MM/dd.
     *
     * @param time timestamp in milliseconds
     */
    public static String showHourMin(long time) {
        if (mDate == null || mBottomHM == null) {
            return null;
        }
        mDate.setTime(time);
        String hourMine = mBottomHM.format(mDate);
        return hourMine;
    }

    /**
     * Formats the time as HH:mm.
     *
     * @param time timestamp in milliseconds
     */
    public static String getHourMine(long time) {
        // Before initialization mDate is null; the exception is caught and "xx" is returned as a
        // placeholder.
        try {
            mDate.setTime(time);
            String hourMine = mMinFormat.format(mDate);
            return hourMine;
        } catch (Exception e) {
            // not initialized
        }
        return "xx";
    }

    /**
     * Formats the time as MM/dd.
     *
     * @param time timestamp in milliseconds
     */
    public static String getMonth(long time) {
        try {
            mDate.setTime(time);
            return mMonthFormat.format(mDate);
        } catch (Exception e) {
            // not initialized
        }
        return "xx";
    }

    /**
     * Formats the time as the short month name, e.g. Mar.
     *
     * @param time timestamp in milliseconds
     */
    public static String getYear(long time) {
        // MMM follows the JVM default locale, so the month abbreviation is in that locale's
        // language.
        try {
            mDate.setTime(time);
            return mYearFormat.format(mDate);
        } catch (Exception e) {
            // not initialized
        }
        return "xx";
    }

    /**
     * Drops every shared format. Until initSimpleDataFormat runs again, the formatting methods
     * return null or "xx", except showMarkerViewTimeFormat, which throws.
     */
    public static void clear() {

        mDate = null;
        mMinFormat = null;
        markViewTS = null;
        mMonthFormat = null;
        mYearFormat = null;
        mBottomYM = null;
        mBottomHM = null;
    }

    /**
     * Creates the shared date formats once.
     * MarkerView: HH:mm, yyyy/MM/dd; x axis: HH:mm, MM/dd or MMM.
     */
    public static void initSimpleDataFormat() {
        // Because mDate doubles as the init flag, repeated calls keep the existing formats until
        // clear resets it.
        if (mDate != null) {
            return;
        }
        mDate = new Date();
        // The patterns take the default locale and time zone as they are when the formats are
        // created.
        mMinFormat = new SimpleDateFormat("HH:mm");
        markViewTS = new SimpleDateFormat("HH:mm, yyyy/MM/dd");
        mMonthFormat = new SimpleDateFormat("MM/dd");
        mYearFormat = new SimpleDateFormat("MMM");
        mBottomYM = new SimpleDateFormat("yyyy/MM");
        mBottomHM = new SimpleDateFormat("HH:mm, MM/dd");
        LogUtil.i(TAG + "--initSimpleDataFormat  mMinFormat  hasCode=" + mMinFormat.hashCode());
    }

    /**
     * Shifts the begin time so that its minute of hour matches the end time.
     *
     * @param beginTimeStamp begin timestamp in milliseconds
     * @param endTimeStamp   end timestamp in milliseconds
     * @param dataGroup      data grouping
     * @return long[] begin and end timestamps
     */
    public static long[] formatBeginAndEndTime(long beginTimeStamp, long endTimeStamp, DataGroup dataGroup) {
        // Only the begin time moves; the end is returned unchanged. With DataGroup.none, both
        // values come back as given.
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(beginTimeStamp);
        int beginHour = beginCalendar.get(Calendar.HOUR_OF_DAY);
        int beginMin = beginCalendar.get(Calendar.MINUTE);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimeStamp);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin = endCalendar.get(Calendar.MINUTE);

        // Hour grouping matches only the minute. Begin 10:20 with end 10:05 adds 60 to the end
        // minute and shifts begin 45 minutes to 11:05; begin 09:50 with end 14:10 shifts back 40
        // minutes to 09:10.
        if (DataGroup.hour.equals(dataGroup)) {
            if (beginHour == endHour) {
                endMin += 60;
            }
            beginTimeStamp += TimeFormat.minuteCountToTimestamp(endMin - beginMin);
        } else if (!DataGroup.none.equals(dataGroup)) {
            // Other groups match both hour and minute. With the same hour only the minute gap
            // counts; with a later end hour, begin 08:20 and end 10:05 add 105 minutes.
            int minuteDifferenceMin;
            if (endHour == beginHour) {
                minuteDifferenceMin = endMin - beginMin;
            } else {
                if (endHour > beginHour) {
                    minuteDifferenceMin = endMin - beginMin + 60 * (endHour - beginHour);
                } else {
                    // end time lies on the next day: take the shorter of shifting forward or back
                    int forwardMin = endMin - beginMin + 60 * (endHour - beginHour + 24);
                    int reverseMin = beginMin - endMin + 60 * (beginHour - endHour);
                    // Example: begin 22:00 and end 01:30 give forward 210 and reverse 1230, so
                    // begin moves 210 minutes ahead. Begin 05:00 and end 03:00 give forward 1320
                    // and reverse 120, so begin moves back 120 minutes. A tie moves back.
                    if (forwardMin >= reverseMin) {
                        minuteDifferenceMin = -reverseMin;
                    } else {
                        minuteDifferenceMin = forwardMin;
                    }
                }
            }
            beginTimeStamp += TimeFormat.minuteCountToTimestamp(minuteDifferenceMin);
        }
        return new long[]{beginTimeStamp, endTimeStamp};
    }

    /**
     * Truncates a millisecond timestamp to the whole minute.
     *
     * @param timeStampStamp timestamp in milliseconds
     */
    public static long getStandardMinute(long timeStampStamp) {

        // Integer division truncates toward zero, so a negative timestamp with a partial minute
        // moves up toward zero rather than down.
        return TimeUtil.minute2ms(TimeUtil.ms2Minute(timeStampStamp));
    }
}
