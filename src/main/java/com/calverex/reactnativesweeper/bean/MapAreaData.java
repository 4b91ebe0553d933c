package com.calverex.reactnativesweeper.bean;

import java.util.List;

/**
 * An area of a sweeper map as the panel's JS sends it (JSON): its id, its kind and its corner points.
 */
public class MapAreaData {
    private String id;
    private int type;
    private String name;
    private List<Object> points;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getPoints() {
        return points;
    }

    public void setPoints(List<Object> points) {
        this.points = points;
    }
}
