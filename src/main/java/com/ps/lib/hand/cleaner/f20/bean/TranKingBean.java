/*
 * Plain holder for cleaning totals and rank values, with getters and setters and no other logic,
 * so every value is returned exactly as it was set.
 */
package com.ps.lib.hand.cleaner.f20.bean;

public class TranKingBean {
    //清扫次数
    private int cleanTimesTotal;
    //清扫总时间
    private int cleanDurationTotal;
    private int cleanRank;
    /**
     * Stored as given; nothing here relates the percentage to cleanRank or to the totals.
     */
    private double cleanRankPercent;
    /**
     * Typed Object, so it holds whatever value is set, and callers must check its runtime type
     * before use.
     */
    private Object cleanRankTitle;

    public int getCleanTimesTotal() {
        return cleanTimesTotal;
    }

    public void setCleanTimesTotal(int cleanTimesTotal) {
        this.cleanTimesTotal = cleanTimesTotal;
    }

    public int getCleanDurationTotal() {
        return cleanDurationTotal;
    }

    public void setCleanDurationTotal(int cleanDurationTotal) {
        this.cleanDurationTotal = cleanDurationTotal;
    }

    public int getCleanRank() {
        return cleanRank;
    }

    public void setCleanRank(int cleanRank) {
        this.cleanRank = cleanRank;
    }

    public double getCleanRankPercent() {
        return cleanRankPercent;
    }

    public void setCleanRankPercent(double cleanRankPercent) {
        this.cleanRankPercent = cleanRankPercent;
    }

    public Object getCleanRankTitle() {
        return cleanRankTitle;
    }

    public void setCleanRankTitle(Object cleanRankTitle) {
        this.cleanRankTitle = cleanRankTitle;
    }
}
