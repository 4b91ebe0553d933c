package com.calverex.reactnativesweeper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * How a map's room is being split: the split type JS set, the polygon state and the points of the split line.
 */
public class MapSplitData {
    private int type;
    private int polygonState;
    private List<Object> points = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPolygonState() {
        return polygonState;
    }

    public void setPolygonState(int polygonState) {
        this.polygonState = polygonState;
    }

    public List<Object> getPoints() {
        return points;
    }

    public void setPoints(List<Object> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "MapSplitData{type=" + type + ", polygonState=" + polygonState + ", points=" + points + "}";
    }
}
