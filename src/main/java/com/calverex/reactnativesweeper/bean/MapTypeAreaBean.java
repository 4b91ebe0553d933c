package com.calverex.reactnativesweeper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a map in one of its states (the state is the type), as handed to the panel's JS.
 */
public class MapTypeAreaBean {
    private int type;
    private List<MapAreaData> data = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MapAreaData> getData() {
        return data;
    }

    public void setData(List<MapAreaData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MapTypeAreaBean{type=" + type + ", areas=" + data.size() + "}";
    }
}
