package com.caldator.rg.sweeper.d7.bean;

import java.util.List;

/**
 * One page of a cleaning record's map ("tuya.m.device.media.detail"): the map chunks, whether more
 * follow and the row the next page starts at.
 */
public class D7MapDetailsBean {
    private List<String> dataList;
    private boolean hasNext;
    private String startRow;

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }
}
