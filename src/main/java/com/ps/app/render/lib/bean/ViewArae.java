/*
 * Describes an editable area as a list of [x, y] points, with one square hit box of side rectWidth
 * centred on each point. setPoints, countXAndYMaxOrMin and notifyDataSetChanged rebuild every box
 * in point order, while countMoveRectsPoints reshapes a single existing box during a drag. It also
 * carries a path, a selection flag, ids, a type string, a room name and its own nested activity
 * enum, which is separate from the package-level AreaActive.
 */
package com.ps.app.render.lib.bean;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ViewArae
{

    private String araeType;
    private List<Float[]> points = new ArrayList<>();
    private Path path;
    private List<RectF> rectsPoints = new ArrayList<>();
    /**
     * Side length of each hit box, so a box reaches 50 units on each side of its point.
     */
    private float rectWidth = 100.0f;
    private TypeOperate eventType = TypeOperate.EXTENSION;
    private boolean selectedState;
    private int areaId;
    /**
     * -1 until a point id is assigned.
     */
    private int areaPointId = -1;
    private String tag;
    private String roomName;
    private AreaActive active;

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public enum AreaActive
    {
        FORBID,
        NORMAL,
        DEPTH,
    }

    public AreaActive getActive()
    {
        return active;
    }

    public void setActive(AreaActive active)
    {
        this.active = active;
    }

    public enum TypeOperate
    {
        MINUS,
        ADD,
        EXTENSION
    }

    public TypeOperate getEventType()
    {
        return eventType;
    }

    public void setEventType(TypeOperate eventType)
    {
        this.eventType = eventType;
    }

    public int getAreaId()
    {
        return areaId;
    }

    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    public int getAreaPointId()
    {
        return areaPointId;
    }

    public void setAreaPointId(int areaPointId)
    {
        this.areaPointId = areaPointId;
    }

    /**
     * Performs the same steps as notifyDataSetChanged and rebuilds the hit boxes from the points.
     */
    public void countXAndYMaxOrMin()
    {
        // Clearing first keeps exactly one box per point, so box index i matches point i.
        clearRectsPoints();
        for (Float[] point : points)
        {
            countRectsPoints(point);
        }
    }

    public void notifyDataSetChanged(){
        clearRectsPoints();
        for (Float[] point : points)
        {
            countRectsPoints(point);
        }
    }
    /**
     * 计算以该点为中心的矩形并加入列表
     */
    public void countRectsPoints(Float[] point)
    {
        // Example: point (200, 300) gives left 150, right 250, top 250 and bottom 350.
        RectF rectF = new RectF();
        rectF.left = point[0] - rectWidth / 2;
        rectF.right = point[0] + rectWidth / 2;
        rectF.top = point[1] - rectWidth / 2;
        rectF.bottom = point[1] + rectWidth / 2;
        rectsPoints.add(rectF);
    }

    /**
     * 移动过程中更新指定位置的以该点为中心的矩形
     */
    public void countMoveRectsPoints(int index, Float[] point)
    {
        RectF rectF = rectsPoints.get(index);
        rectF.left = point[0] - rectWidth / 2;
        rectF.right = point[0] + rectWidth / 2;
        rectF.top = point[1] - rectWidth / 2;
        rectF.bottom = point[1] + rectWidth / 2;
    }

    public void clearRectsPoints()
    {
        rectsPoints.clear();
    }

    public List<RectF> getRectsPoints()
    {
        return rectsPoints;
    }

    /**
     * Replaces the list itself; later clears and rebuilds act on the list passed in.
     */
    public void setRectsPoints(List<RectF> rectsPoints)
    {
        this.rectsPoints = rectsPoints;
    }

    public Path getPath()
    {
        return path;
    }

    public void setPath(Path path)
    {
        this.path = path;
    }

    public List<Float[]> getPoints()
    {
        return points;
    }

    /**
     * Stores the list by reference and rebuilds boxes at once; later edits to the list need
     * notifyDataSetChanged. A null list throws in the rebuild loop.
     */
    public void setPoints(List<Float[]> points)
    {
        this.points = points;
        countXAndYMaxOrMin();
    }

    public String getAraeType()
    {
        return araeType;
    }

    public void setAraeType(String araeType)
    {
        this.araeType = araeType;
    }

    public boolean isSelectedState()
    {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState)
    {
        this.selectedState = selectedState;
    }


}
