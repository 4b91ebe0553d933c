package com.ps.lib.hand.cleaner.f20.bean;

/**
 * One point of the week's clean-time chart; an empty point is a day with no record.
 */
public class LineChartViewBean {
    private boolean empty;
    private int count;
    private long date;

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
