/*
 * Holds one editable map area for the renderer: its outline points, ids, mode string, cleaning
 * settings, selection and edit flags, and an Android Path. When the point list is replaced, or
 * notifyDataSetChanged is called, each AraePoint is given an operation type chosen by the appModel
 * string. So appModel must be set before the points, or the area must be notified afterwards. The
 * cleaning order, fan level and water pump values come through AreaModelAndOrderInterface, and -1
 * in them means unset.
 */
package com.ps.app.render.lib.a900.bean;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewArae implements AreaModelAndOrderInterface {

    /**
     * Starts empty rather than null. setPoints stores the caller's list itself, so later edits to
     * that list show up here but do not retype its points.
     */
    private List<AraePoint> points = new ArrayList<>();
    private TypeOperate eventType = TypeOperate.EXTENSION;
    private int areaId;
    private int areaPointId = -1;
    private String araeType;
    /**
     * Read by initPointType, where "room" selects the four-point layout and every other value,
     * this default included, selects the general layout. A null value makes that switch throw
     * NullPointerException.
     */
    private String appModel = "default";
    private boolean mEditAble = false;

    private Path path;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    private String roomName;

    public com.ps.app.render.lib.bean.AreaActive getActive() {
        return active;
    }

    public void setActive(com.ps.app.render.lib.bean.AreaActive active) {
        this.active = active;
    }

    /**
     * Typed with the AreaActive of the lib.bean package, not with the nested AreaActive enum
     * declared below.
     */
    private com.ps.app.render.lib.bean.AreaActive active;

    // -1: not set yet (a new area has no order, fan level or water pump)
    private int cleanOrder = -1;
    private int fanLevel = -1;
    private int waterPump = -1;

    @Override
    public int getCleanOrder() {
        return cleanOrder;
    }

    @Override
    public void setCleanOrder(int cleanOrder) {
        this.cleanOrder = cleanOrder;
    }

    @Override
    public int getFanLevel() {
        return fanLevel;
    }

    @Override
    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    @Override
    public int getWaterPump() {
        return waterPump;
    }

    @Override
    public void setWaterPump(int waterPump) {
        this.waterPump = waterPump;
    }

    /** The renderer draws a custom area's mode as text, so there is no icon to prepare. */
    @Override
    public void initModelBitmap() {
    }

    public TypeOperate getEventType() {
        return eventType;
    }

    public void setEventType(TypeOperate eventType) {
        this.eventType = eventType;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaPointId() {
        return areaPointId;
    }

    public void setAreaPointId(int areaPointId) {
        this.areaPointId = areaPointId;
    }

    /**
     * Call this after changing appModel or editing the point list in place, because only setPoints
     * and this method reassign point types.
     */
    public void notifyDataSetChanged() {
        initPointType();
    }

    /**
     * In room mode only a list of exactly four points is retyped: all become NULL, then index 1
     * becomes REMOVE and index 2 STRETCH, and lists of other sizes keep their old types. Otherwise
     * every point becomes EXTENSION; with three or more points, index 1 becomes REMOVE, index 2
     * MINUS and the last ADD. Three points therefore end as EXTENSION, REMOVE, ADD, because ADD
     * overwrites MINUS.
     */
    private void initPointType() {
        List<AraePoint> points = getPoints();
        if (null != points && !points.isEmpty()) {
            switch (getAppModel()) {
                case "room":
                    if (points.size() == 4) {
                        for (AraePoint point : points) {
                            point.mType = TypeOperate.NULL;
                        }
                        points.get(1).mType = TypeOperate.REMOVE;
                        points.get(2).mType = TypeOperate.STRETCH;
                    }
                    break;
                default:
                    for (AraePoint point : points) {
                        point.mType = TypeOperate.EXTENSION;
                    }
                    if (points.size() >= 3) {
                        points.get(1).mType = TypeOperate.REMOVE;
                        points.get(2).mType = TypeOperate.MINUS;
                        points.get(points.size() - 1).mType = TypeOperate.ADD;
                    }
                    break;
            }
        }
    }

    public boolean isEditAble() {
        return mEditAble;
    }

    public void setEditAble(boolean editAble) {
        mEditAble = editAble;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getAppModel() {
        return appModel;
    }

    public void setAppModel(String appModel) {
        this.appModel = appModel;
    }

    public List<AraePoint> getPoints() {
        return points;
    }

    public void setPoints(List<AraePoint> points) {
        this.points = points;
        initPointType();
    }

    public String getAraeType() {
        return araeType;
    }

    public void setAraeType(String araeType) {
        this.araeType = araeType;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    private boolean selectedState;

    public enum TypeOperate {
        MINUS, ADD, EXTENSION, STRETCH, REMOVE, NULL
    }

    public enum AreaActive {
        FORBID_ALL, FORBID_MOP, NORMAL, DEPTH
    }
}
