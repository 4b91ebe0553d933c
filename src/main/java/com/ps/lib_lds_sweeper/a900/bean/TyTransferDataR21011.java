package com.ps.lib_lds_sweeper.a900.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A piece of the robot's cleaning path (infoType 21011): the path's id, where in the path this piece starts,
 * how many points the whole path has, and the points as [x, y] pairs.
 */
public class TyTransferDataR21011 {
    private int pathID;
    private int startPos;
    private int totalPoints;
    private CopyOnWriteArrayList<Integer[]> posArray = new CopyOnWriteArrayList<>();

    public int getPathID() {
        return pathID;
    }

    public void setPathID(int pathID) {
        this.pathID = pathID;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public CopyOnWriteArrayList<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(CopyOnWriteArrayList<Integer[]> posArray) {
        this.posArray = posArray;
    }

    /** Appends the points of the next piece. */
    public void add(List<Integer[]> points) {
        posArray.addAll(points);
    }
}
