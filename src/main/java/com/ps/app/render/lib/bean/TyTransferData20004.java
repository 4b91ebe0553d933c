package com.ps.app.render.lib.bean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of one finished cleaning (message 20004, JSON): the map of 20002 (with its areas), the robot's path
 * (posArray: x, y pairs), the swept area in m² and the cleaning time in seconds.
 */
public class TyTransferData20004 extends LdsMapTransferData {
    private CopyOnWriteArrayList<Integer[]> posArray;
    private int sweep;
    private int cleanTime;

    public CopyOnWriteArrayList<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(CopyOnWriteArrayList<Integer[]> posArray) {
        this.posArray = posArray;
    }

    public int getSweep() {
        return sweep;
    }

    public void setSweep(int sweep) {
        this.sweep = sweep;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }
}
