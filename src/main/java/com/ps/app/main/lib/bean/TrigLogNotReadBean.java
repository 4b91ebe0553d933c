/*
 * Wraps one not-read count, which is 0 until set.
 */
package com.ps.app.main.lib.bean;

public class TrigLogNotReadBean {
    private int notReadNum;

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }
}
