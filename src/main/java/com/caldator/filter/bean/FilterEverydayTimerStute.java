/*
 * Holds one weekday index and whether that day is selected. It implements Parcelable so the day
 * list can travel in an Intent extra and come back.
 */
package com.caldator.filter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定时重复的一天（周日起）及是否选中
 */
public class FilterEverydayTimerStute implements Parcelable {
    /**
     * 0 to 6 with Sunday first, used as an index into FilterEverydayTimerAdapter.DAYS.
     */
    private final int day;
    private boolean select;

    public FilterEverydayTimerStute(int day, boolean select) {
        this.day = day;
        this.select = select;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: day as an int, then select as a
     * byte. Changing one order without the other corrupts both values.
     */
    protected FilterEverydayTimerStute(Parcel in) {
        day = in.readInt();
        select = in.readByte() != 0;
    }

    public int getDay() {
        return day;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterEverydayTimerStute> CREATOR = new Creator<FilterEverydayTimerStute>() {
        @Override
        public FilterEverydayTimerStute createFromParcel(Parcel in) {
            return new FilterEverydayTimerStute(in);
        }

        @Override
        public FilterEverydayTimerStute[] newArray(int size) {
            return new FilterEverydayTimerStute[size];
        }
    };
}
