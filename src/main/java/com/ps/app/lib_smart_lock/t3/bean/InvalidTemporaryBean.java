package com.ps.app.lib_smart_lock.t3.bean;

import java.util.List;

/**
 * One page of expired temporary passwords (tuya.m.device.lock.auth.list.invalid): the total count
 * and the page's passwords.
 */
public class InvalidTemporaryBean {
    private int totalCount;
    private List<TemporaryPasswordBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TemporaryPasswordBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TemporaryPasswordBean> datas) {
        this.datas = datas;
    }
}
