/*
 * Envelope for one message: infoType says how to read data, and dInfo carries the sender's user id
 * and creation time.
 */
package com.ps.lib_lds_sweeper.m7.util;

import com.ps.lib_lds_sweeper.CheckDevice;

public class LDTransportBean<T> {

    private int infoType;

    private T data;

    private DInfoBean dInfo;

    /**
     * Captures CheckDevice.USER_ID and the current epoch milliseconds, as a decimal string, at
     * construction. Build the bean after the user id is set and just before sending; a bean reused
     * later keeps the old timestamp.
     */
    public LDTransportBean() {
        DInfoBean dInfoBean = new DInfoBean();
        dInfoBean.setUserId(CheckDevice.USER_ID);//用户ID
        dInfoBean.setTs(String.valueOf(System.currentTimeMillis()));//时间戳
        setdInfo(dInfoBean);
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public DInfoBean getdInfo() {
        return dInfo;
    }

    public void setdInfo(DInfoBean dInfo) {
        this.dInfo = dInfo;
    }

    public static class DInfoBean {

        private String userId;

        private String ts;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }
}
