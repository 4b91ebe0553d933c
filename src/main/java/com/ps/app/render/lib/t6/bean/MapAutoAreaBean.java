/*
 * Holds one auto-detected map area as a list of grid cells plus the cleaning settings parsed for
 * it, and turns these into what the map view draws: a fill path, a label center, colors and two
 * cached bitmaps. parseData reads records from a byte buffer into new instances and gives each the
 * colors stored in the static pool under its area id. Cells are added separately through add or
 * setPoints, and preProcess must then run with the cell size and view size before the path and
 * center point are usable. The settings bitmap is rebuilt when getCleanModeBitmap gets a new flag
 * set or when cleaning times, suction or cistern levels change, and the name bitmap is cached
 * until setName clears it.
 */
package com.ps.app.render.lib.t6.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.a900.bean.AeraDrawInfo;
import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Two instances are equal and hash alike when their area ids match, whatever their cells or
 * settings, so sets and maps of this bean hold one entry per id.
 */
public class MapAutoAreaBean implements AreaModelAndOrderInterface, Cloneable {

    /**
     * Map grid cells of the area; preProcess merges runs of list-adjacent cells that share y and
     * have x increasing by one, so cells listed row by row give fewer rectangles.
     */
    private List<Point> mPoints = new ArrayList<>();
    private int mAutoAreaId;
    private int mCleaningOrder;
    private int mCleaningTimes;
    private int mMoppingTimes;
    private int mColorId;
    private int mCleaningBan;
    private int mMoppingBan;
    private int mSuctionGears;
    private int mCisternGears;
    private int mMoppingYPath;
    private String mName;
    private int[] mVerticesData;
    /**
     * Fallback colors used for both normal and selected states until initDrawInfo finds a pool
     * entry for the area id.
     */
    private AeraDrawInfo mAreaDrawInfo =
            new AeraDrawInfo(BaseApplication.getInstance().getResources().getColor(
                    R.color.map_lds_auto_area_color_null_2),
                    BaseApplication.getInstance().getResources().getColor(
                            R.color.map_lds_auto_area_color_null_2));
    private Bitmap mCleanModeBitmap;
    private Path mPath = new Path();
    /**
     * Bit flags choosing what initModelBitmap draws: 1 order, 2 suction level and cleaning times,
     * 4 cistern level, 8 mopping times; 0 draws nothing.
     */
    private int mBitmapConfig = 0;//配置的位图
    /**
     * Shared by all instances and keyed by area id, not by mColorId.
     */
    protected static Map<Integer, AeraDrawInfo> mAutoAreaColorPool = new HashMap<>();//区域颜色定义

    static {
        Resources resources = BaseApplication.getInstance().getResources();
        List<AeraDrawInfo> originalColor = new ArrayList<>();
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_1),
                resources.getColor(R.color.map_lds_auto_area_color_1_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_2),
                resources.getColor(R.color.map_lds_auto_area_color_2_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_3),
                resources.getColor(R.color.map_lds_auto_area_color_3_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_4),
                resources.getColor(R.color.map_lds_auto_area_color_4_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_5),
                resources.getColor(R.color.map_lds_auto_area_color_5_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_6),
                resources.getColor(R.color.map_lds_auto_area_color_6_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_7),
                resources.getColor(R.color.map_lds_auto_area_color_7_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_8),
                resources.getColor(R.color.map_lds_auto_area_color_8_sel)));
        originalColor.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_9),
                resources.getColor(R.color.map_lds_auto_area_color_9_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_10),
                        resources.getColor(R.color.map_lds_auto_area_color_10_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_11),
                        resources.getColor(R.color.map_lds_auto_area_color_11_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_12),
                        resources.getColor(R.color.map_lds_auto_area_color_12_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_13),
                        resources.getColor(R.color.map_lds_auto_area_color_13_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_14),
                        resources.getColor(R.color.map_lds_auto_area_color_14_sel)));
        originalColor.add(
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_15),
                        resources.getColor(R.color.map_lds_auto_area_color_15_sel)));

        // Ids 0 to 14 map to the fifteen colors in order.
        for (int i = 0; i < originalColor.size(); i++) {
            AeraDrawInfo data = originalColor.get(i);
            mAutoAreaColorPool.put(i, data);
        }
        // Ids 15 to 29 reuse the same fifteen colors, so id 15 matches id 0 and id 29 matches id
        // 14; ids outside 0 to 29 other than 62 get no entry.
        for (int i = 0; i < originalColor.size(); i++) {
            AeraDrawInfo data = originalColor.get(i);
            mAutoAreaColorPool.put(i + originalColor.size(), data);
        }
        // Id 62 uses one color for both normal and selected states.
        mAutoAreaColorPool.put(62,
                new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_null_1),
                        resources.getColor(R.color.map_lds_auto_area_color_null_1)));
    }

    public MapAutoAreaBean(int autoAreaId) {
        mAutoAreaId = autoAreaId;
    }

    //region clone
    @Override
    public MapAutoAreaBean clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the points list, bitmaps, draw info and vertex
        // array stay shared with the original; the path and center point are replaced because
        // preProcess writes into them, and the clone's path stays empty until its own preProcess
        // call.
        MapAutoAreaBean data = (MapAutoAreaBean) super.clone();
        Path path = new Path();
        data.setPath(path);
        String name = getName();
        if (!TextUtils.isEmpty(name)) {
            data.setName(new String(name));
        }
        //中心点不与原对象共享
        data.setCenterPoint(new PointF());
        return data;
    }

    /**
     * Rebuilds mPath and mCenterPoint from mPoints; ros is the view size of one cell, and the
     * width and height are passed to T6MapDataUtil.mapToViewConvert for the x and y axes. Call it
     * again after the cells change.
     */
    public void preProcess(float ros, float mapViewWidth, float mapViewHeight) {
        mPath.reset();
        //分组判断是否拼插矩形、子集合即代表一个矩形
        List<List<Point>> shapeList = new ArrayList<>();
        int shapeSize = mPoints.size();
        // j marks the start of a run; when a cell breaks the run, j is set so that the loop's own
        // increment lands on that cell. Example: cells (3,5),(4,5),(5,5),(3,6) give the runs
        // [(3,5),(4,5),(5,5)] and [(3,6)].
        for (int j = 0; j < shapeSize; j++) {
            List<Point> rectList = new ArrayList<>();
            Point firstPoint = mPoints.get(j);
            rectList.add(firstPoint);
            for (int k = 0; k < shapeSize; k++) {
                if (j + k + 1 < shapeSize) {
                    Point nextPoint = mPoints.get(j + k + 1);
                    //y值相同&x连续即为一个矩形
                    if (firstPoint.y == nextPoint.y && firstPoint.x + 1 == nextPoint.x) {
                        rectList.add(nextPoint);
                        firstPoint = mPoints.get(j + k + 1);
                    } else {
                        j = j + k;
                        break;
                    }
                } else {
                    break;
                }
            }
            shapeList.add(rectList);
        }

        float adjustRas = ros / 2;
        for (List<Point> points : shapeList) {
            float startX =
                    T6MapDataUtil.mapToViewConvert(points.get(0).x, ros, mapViewWidth);
            float startY =
                    T6MapDataUtil.mapToViewConvert(points.get(0).y, ros, mapViewHeight);
            //起点向左上偏移半个格子
            startX = startX - adjustRas;
            startY = startY - adjustRas;
            // Each run becomes one rectangle, one cell high and as many cells wide as the run;
            // with ros 4, a three-cell run whose first cell converts to x 100 spans 98 to 110.
            float endX = startX + points.size() * ros;
            float endY = startY + ros;
            mPath.addRect(startX, startY, endX, endY, Path.Direction.CCW);
        }

        if (mPoints.size() > 0) {
            //名称居中:取中间点的y，再遍历同一行的点确定中心点x
            mCenterPoint.x = mPoints.get(mPoints.size() / 2).x;
            mCenterPoint.y = mPoints.get(mPoints.size() / 2).y;
            float minX = 10000f;
            float maxX = 0f;
            // 遍历寻找与指定 y 坐标相同的点
            for (Point point : mPoints) {
                // The middle cell itself lies in this row, so the scan finds at least one cell.
                if (point.y == mCenterPoint.y) {
                    minX = Math.min(minX, point.x);
                    maxX = Math.max(maxX, point.x);
                }
            }
            //取该行x范围的中点
            mCenterPoint.x = minX + (maxX - minX) / 2;
            mCenterPoint.x =
                    T6MapDataUtil.mapToViewConvert(mCenterPoint.x, ros, mapViewWidth);
            mCenterPoint.y =
                    T6MapDataUtil.mapToViewConvert(mCenterPoint.y, ros, mapViewHeight);
        }
    }

    public void add(Point point) {
        mPoints.add(point);
    }

    public void add(int x, int y) {
        add(new Point(x, y));
    }

    //endregion
    //region 相等、哈希、解析

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MapAutoAreaBean that = (MapAutoAreaBean) o;
        return mAutoAreaId == that.mAutoAreaId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAutoAreaId);
    }


    /**
     * Reads up to autoAreasSize records in sequence and stops early, keeping the areas already
     * read, when a record would run past the buffer; an empty buffer gives an empty list and a
     * null one throws NullPointerException. Only ids, settings and names are kept; vertex data is
     * skipped.
     */
    public static List<MapAutoAreaBean> parseData(byte[] data, int autoAreasSize) {
        List<MapAutoAreaBean> autoAreas = new ArrayList<>();
        if (data.length > 0) {
            int index = 0;
            for (int i = 0; i < autoAreasSize; i++) {
                //固定头部(含名称长度字节)共27字节
                if (index < 0 || index + 27 > data.length) {
                    break;
                }
                byte[] mAutoAreaIdBytes = new byte[2];
                mAutoAreaIdBytes[0] = data[index];
                mAutoAreaIdBytes[1] = data[index + 1];
                int autoAreaId = ByteUtil.byteCastInt(mAutoAreaIdBytes);
                index = index + 2;
                MapAutoAreaBean autoArea = new MapAutoAreaBean(autoAreaId);
                byte[] mCleaningOrderBytes = new byte[2];
                mCleaningOrderBytes[0] = data[index];
                mCleaningOrderBytes[1] = data[index + 1];
                int cleaningOrder = ByteUtil.byteCastInt(mCleaningOrderBytes);
                // Orders of 255 or more are stored as 0.
                cleaningOrder = cleaningOrder >= 255 ? 0 : cleaningOrder;
                autoArea.setCleaningOrder(cleaningOrder);
                index = index + 2;
                byte[] mCleaningTimesBytes = new byte[2];
                mCleaningTimesBytes[0] = data[index];
                mCleaningTimesBytes[1] = data[index + 1];
                int cleaningTimes = ByteUtil.byteCastInt(mCleaningTimesBytes);
                //255及以上按1次处理
                cleaningTimes = cleaningTimes >= 255 ? 1 : cleaningTimes;
                autoArea.setCleaningTimes(cleaningTimes);
                index = index + 2;
                byte[] mMoppingTimesBytes = new byte[2];
                mMoppingTimesBytes[0] = data[index];
                mMoppingTimesBytes[1] = data[index + 1];
                autoArea.setMoppingTimes(ByteUtil.byteCastInt(mMoppingTimesBytes));
                index = index + 2;
                byte[] mColorIdBytes = new byte[1];
                mColorIdBytes[0] = data[index];
                autoArea.setColorId(ByteUtil.byteCastInt(mColorIdBytes));
                index = index + 1;
                byte[] mCleaningBanBytes = new byte[1];
                mCleaningBanBytes[0] = data[index];
                autoArea.setCleaningBan(ByteUtil.byteCastInt(mCleaningBanBytes));
                index = index + 1;
                byte[] mMoppingBanBytes = new byte[1];
                mMoppingBanBytes[0] = data[index];
                autoArea.setMoppingBan(ByteUtil.byteCastInt(mMoppingBanBytes));
                index = index + 1;
                byte[] mSuctionGearsBytes = new byte[1];
                mSuctionGearsBytes[0] = data[index];
                autoArea.setSuctionGears(ByteUtil.byteCastInt(mSuctionGearsBytes));
                index = index + 1;
                byte[] mCisternGearsBytes = new byte[1];
                mCisternGearsBytes[0] = data[index];
                autoArea.setCisternGears(ByteUtil.byteCastInt(mCisternGearsBytes));
                index = index + 1;
                byte[] mMoppingYPathBytes = new byte[1];
                mMoppingYPathBytes[0] = data[index];
                autoArea.setMoppingYPath(ByteUtil.byteCastInt(mMoppingYPathBytes));
                //跳过12字节不解析的数据
                index = index + 6 * 2;
                // Moves past the mopping Y path byte, which was read without advancing the cursor.
                index = index + 1;
                byte[] mNameSizeBytes = new byte[1];
                mNameSizeBytes[0] = data[index];
                int nameSize = ByteUtil.byteCastInt(mNameSizeBytes);
                index = index + 1;
                // A name that would run past the buffer ends parsing before this record is added.
                if (nameSize < 0 || index + nameSize > data.length) {
                    break;
                }
                byte[] mNameBytes = new byte[nameSize];
                System.arraycopy(data, index, mNameBytes, 0, nameSize);
                // A nameSize of 0 yields an empty name, which getAreaNameBitmap later replaces
                // with the room label.
                autoArea.setName(new String(mNameBytes, StandardCharsets.UTF_8));
                //跳过18字节不解析的数据
                index = index + 3 * 6;
                index = index + 1;
                // Ends parsing, without adding this record, when the vertex count byte is missing.
                if (index >= data.length) {
                    break;
                }
                byte[] mVerticesSizeBytes = new byte[1];
                mVerticesSizeBytes[0] = data[index];
                int verticesSize = ByteUtil.byteCastInt(mVerticesSizeBytes);
                //顶点有xy两个值
                verticesSize = verticesSize * 2;
                //顶点数据不解析，直接跳过
                index = index + verticesSize * 2;
                // At this point mBitmapConfig is still 0, so initModelBitmap only leaves the
                // settings bitmap null.
                autoAreas.add(autoArea);
                autoArea.initDrawInfo();
                autoArea.initModelBitmap();
                // Steps over the vertex count byte itself.
                index = index + 1;
            }
        }
        ByteUtil.i("MapAutoAreaBean", new Gson().toJson(autoAreas));
        return autoAreas;
    }

    /**
     * Looks up the pool by area id: id 17 gets the entry at 17, the same colors as id 2. Without
     * an entry the current draw info stays.
     */
    public void initDrawInfo() {

        int autoAreaId = getAutoAreaId();
        AeraDrawInfo drawInfo = mAutoAreaColorPool.get(autoAreaId);
        if (drawInfo != null) {
            setAreaDrawInfo(drawInfo);
        }
    }

    //endregion
    //region get/set
    public int getAutoAreaId() {
        return mAutoAreaId;
    }

    public void setAutoAreaId(int autoAreaId) {
        mAutoAreaId = autoAreaId;
    }

    public int getCleaningOrder() {
        return mCleaningOrder;
    }

    public void setCleaningOrder(int cleaningOrder) {
        mCleaningOrder = cleaningOrder;
    }

    @Override
    public int getCleaningTimes() {
        return mCleaningTimes;
    }

    /**
     * Rebuilds the settings bitmap on every call, even with an unchanged value, while the suction
     * and cistern setters rebuild only on change.
     */
    @Override
    public void setCleaningTimes(int cleaningTimes) {
        mCleaningTimes = cleaningTimes;
        initModelBitmap();
    }

    public int getMoppingTimes() {
        return mMoppingTimes;
    }

    public void setMoppingTimes(int moppingTimes) {
        mMoppingTimes = moppingTimes;
    }

    public int getColorId() {
        return mColorId;
    }

    public void setColorId(int colorId) {
        mColorId = colorId;
    }

    public int getCleaningBan() {
        return mCleaningBan;
    }

    public void setCleaningBan(int cleaningBan) {
        mCleaningBan = cleaningBan;
    }

    public int getMoppingBan() {
        return mMoppingBan;
    }

    public void setMoppingBan(int moppingBan) {
        mMoppingBan = moppingBan;
    }

    public int getSuctionGears() {
        return mSuctionGears;
    }

    public void setSuctionGears(int suctionGears) {
        // Skips the rebuild when the level is unchanged.
        if (mSuctionGears != suctionGears) {
            mSuctionGears = suctionGears;
            initModelBitmap();
        }
    }

    public int getCisternGears() {
        return mCisternGears;
    }

    public void setCisternGears(int cisternGears) {
        if (mCisternGears != cisternGears) {
            mCisternGears = cisternGears;
            initModelBitmap();
        }
    }

    public int getMoppingYPath() {
        return mMoppingYPath;
    }

    public void setMoppingYPath(int moppingYPath) {
        mMoppingYPath = moppingYPath;
    }

    public String getName() {
        return mName;
    }

    /**
     * Clears the cached name bitmap so getAreaNameBitmap draws the new name on its next call.
     */
    public void setName(String name) {
        mName = name;
        mAreaNameBitmap = null;
    }

    public int[] getVerticesData() {
        return mVerticesData;
    }

    public void setVerticesData(int[] verticesData) {
        mVerticesData = verticesData;
    }

    /**
     * The fan level is stored as the suction gears, and its setter goes through setSuctionGears so
     * the bitmap is rebuilt on change.
     */
    @Override
    public int getFanLevel() {
        return mSuctionGears;
    }

    @Override
    public void setFanLevel(int fanLevel) {
        setSuctionGears(fanLevel);
    }

    /**
     * The water pump value is stored as the cistern gears.
     */
    @Override
    public int getWaterPump() {
        return mCisternGears;
    }

    @Override
    public void setWaterPump(int waterPump) {
        setCisternGears(waterPump);
    }

    @Override
    public int getCleanOrder() {
        return mCleaningOrder;
    }

    /**
     * Writes the same field as setCleaningOrder and leaves the settings bitmap as it is until the
     * next rebuild.
     */
    @Override
    public void setCleanOrder(int cleaningOrder) {
        mCleaningOrder = cleaningOrder;
    }



    //endregion
    //region 显示相关
    private Bitmap mAreaNameBitmap;
    /**
     * Written in place by preProcess; callers holding the object returned by getAreaCenterPoint
     * see the updated view coordinates.
     */
    private PointF mCenterPoint = new PointF();

    public PointF getAreaCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Builds the settings bitmap from the selected color of mAreaDrawInfo and the fields enabled
     * in mBitmapConfig, passing -1 or -2 for parts that are off. Example: config 11 (bits 1, 2 and
     * 8) with order 3, cleaning times 2 and suction 1 passes order 3, water -2, fan 1 and mopping
     * times 2; config 9 (bits 1 and 8) passes mopping times -1, because that value is copied from
     * cleaning times, which the missing bit 2 has already set to -1.
     */
    @Override
    public void initModelBitmap() {
        if (mBitmapConfig == 0) {
            mCleanModeBitmap = null;
            return;
        }
        BaseApplication context = BaseApplication.getInstance();
        AeraDrawInfo drawInfo = mAreaDrawInfo;
        int color = drawInfo.getSelColor();
        int cleanTimes = getCleaningTimes();
        int order = getCleanOrder();
        if ((mBitmapConfig & 1) != 1) {
            order = 0;
        }
        //顺序0或255及以上视为无效
        order = (order == 0 || order >= 255) ? -1 : order;
        int fanLevel = getSuctionGears();
        if ((mBitmapConfig & 2) != 2) {
            fanLevel = -2;
            cleanTimes = -1;
        }
        int waterLevel = getCisternGears();
        if ((mBitmapConfig & 4) != 4) {
            waterLevel = -2;
        }
        int moppingTimes = cleanTimes;
        if ((mBitmapConfig & 8) != 8) {
            moppingTimes = -1;
        }
        mCleanModeBitmap = AreaModelBitmapUtil.createOrderAndModelBitmap(context, color, order,
                waterLevel, fanLevel, moppingTimes);
    }

    /**
     * @param bitConfig 位图配置
     */
    public Bitmap getCleanModeBitmap(int bitConfig) {
        // Rebuilds only when the flags change; otherwise the cached bitmap is returned, which is
        // null when the flags are 0.
        if (mBitmapConfig != bitConfig) {
            mBitmapConfig = bitConfig;
            initModelBitmap();
        }
        return mCleanModeBitmap;
    }

    /**
     * Returns the live path that preProcess resets and refills.
     */
    public Path getPath() {
        return mPath;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public AeraDrawInfo getAreaDrawInfo() {
        return mAreaDrawInfo;
    }

    public void setAreaDrawInfo(AeraDrawInfo areaDrawInfo) {
        // Null is ignored, keeping the current draw info.
        if (areaDrawInfo != null) {
            mAreaDrawInfo = areaDrawInfo;
        }
    }

    public Bitmap getAreaNameBitmap() {
        // Built once and cached; an empty or null name is drawn as "room" plus the id, such as
        // room7 for id 7.
        if (mAreaNameBitmap == null) {
            String name = getName();
            if (TextUtils.isEmpty(name)) {
                name = "room" + getAutoAreaId();
            }
            mAreaNameBitmap = AreaModelBitmapUtil.getAutoAreaNameBitmap(
                    Color.parseColor("#33000000"), -1, name);
        }
        return mAreaNameBitmap;
    }

    public void setAreaNameBitmap(Bitmap areaNameBitmap) {
        mAreaNameBitmap = areaNameBitmap;
    }

    /**
     * Returns the live list; cells added through it or through add take effect on the next
     * preProcess.
     */
    public List<Point> getPoints() {
        return mPoints;
    }

    public void setPoints(List<Point> points) {
        mPoints = points;
    }

    /**
     * preProcess writes into the object set here.
     */
    public void setCenterPoint(PointF centerPoint) {
        mCenterPoint = centerPoint;
    }

    //endregion
    //region 编辑控制
    private boolean mIsSelected;

    @Override
    public AreaActive getActive() {
        return null;
    }

    @Override
    public void setActive(AreaActive active) {
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }
    //endregion
}
