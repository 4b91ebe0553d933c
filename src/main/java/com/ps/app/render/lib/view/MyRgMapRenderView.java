/*
 * Renders a grid map as coloured cell squares with charger and robot icons on top. drawMap takes
 * an RgMapTeansferData and works out an integer pixels-per-cell ratio and centring offsets from
 * the view size. It passes these with the map bytes to ConversionRgMapDataUtils, then turns each
 * area id's list of x,y values in drawPoints into one Path of squares. onDraw flips the canvas
 * vertically, fills the paths for ids 0, 1 and 2, and places the icons from the points under ids 3
 * and 2. drawMap needs screenWidth from onSizeChanged; until then it only stores the data, and
 * onSizeChanged replays it.
 */
package com.ps.app.render.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.bean.RgMapTeansferData;
import com.ps.app.render.lib.bean.ViewArae;
import com.ps.app.render.lib.utils.ConversionRgMapDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyRgMapRenderView extends View {

    private String tag = getClass().getSimpleName();

    private RgMapTeansferData mapData;
    private Paint paint,pointPaint;

    /**
     * Integer pixels per map cell, never below 1 after drawMap; it is also the side length of
     * every cell square and the paint stroke width.
     */
    private int screenOrMapRatio = 1;

    private int width;      // view width
    private int height;     // view height
    /**
     * Both offsets are in map-cell units, not pixels, because drawMap divides them by the ratio
     * before they reach the conversion.
     */
    private int offsetw;    // x offset
    private int offseth;    // y offset
    private float screenWidth; // screen width

    private Bitmap robotBitmap;
    private Bitmap chargeBitmap;

    private int moveType = 0;
    // 末正确触摸或处于放大缩小过程
    private float scale = 1; // 缩放系数
    private final float maxScale = 5;
    private final float minScale = 0.5f;
    private float centerx = 0;
    private float centery = 0;
    private float transMeasureX; // 剩余x距离
    private float transMeasureY; // 剩余y距离
    private float spacing; // 双触点距离
    private float downX, downY; // touch down coordinate
    private float upX, upY; // touch up coordinate
    private long firstDownTime; // 缩放时事件

    private List<ViewArae> araeList = new ArrayList<>();
    //地图顶点路径的颜色
    private String color0 = "#FF4800";
    //区域顶点路径的颜色
    private String color1 = "#F6DBD0";

    //区域分割 id
    public int[] areaIdList = new int[]{0,1,2,3,4};

    /**
     * Keyed by area id; each list holds alternating x,y values, read two at a time when paths are
     * built and icons placed.
     */
    private Map<Integer, ArrayList<Float>> drawPoints = new HashMap<>();

    protected Map<Integer, Path> drawPointsPath = new HashMap<>();

    private List<Float[]> touchPoints = new ArrayList<>();

    private int chargeBitmapId = R.mipmap.pc_d7_charge;


    private int robotBitmapId = R.mipmap.pc_d7_robot;


    private int chargeBitmapRadius = 5;
    private int robotBitmapRadius = 5;

    public MyRgMapRenderView(Context context) {
        super(context);
        init();
    }

    public MyRgMapRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRgMapRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // 创建一个绘图面板对象
        paint = new Paint();
        paint.setAntiAlias(true);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);

        //init bitmap
        chargeBitmap = BitmapFactory.decodeResource(getResources(), chargeBitmapId);

        robotBitmap = BitmapFactory.decodeResource(getResources(), robotBitmapId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // 较短的边长
        screenWidth = Math.min(width, height);

        if (mapData != null) {
            // recover map
            drawMap(mapData);
        }
    }


    public void drawMap(RgMapTeansferData mapData) {
        this.mapData = mapData;
        // Before the first layout screenWidth is still 0, so the map is only stored here and drawn
        // later from onSizeChanged.
        if (screenWidth == 0) {
            return;
        }
        int mapWidth = mapData.getWidth();
        int mapHeight = mapData.getHeight();

        // set screen biggest can expand how much
        screenOrMapRatio = Math.max(1, (int) (screenWidth / mapWidth));

        // Integer division truncates. With width 1080, mapWidth 200 and ratio 5: (1080 - 1000) /
        // 10 = 8 cells of left margin.
        offsetw = (width - mapWidth * screenOrMapRatio) / (2 * screenOrMapRatio);
        offseth = (height - mapHeight * screenOrMapRatio) / (2 * screenOrMapRatio);

        Log.i(tag, "mapWidth :" + mapWidth + "|| mapHeight ：" + mapHeight);
        Log.i(tag, "offsetw :" + offsetw + "|| offseth ：" + offseth);
        Log.i(tag, "width :" + width + "|| height ：" + height);

        ConversionRgMapDataUtils.conversionMapData(drawPoints, mapData.getMapBtye(), offsetw, offseth, screenOrMapRatio);

        Log.i(tag, "screenWidth :" + screenWidth + "|| screenOrMapRatio ：" + screenOrMapRatio);


        //绘制不同区间的路径
        drawPointsPath.clear();
        float x, y;
        Path path;
        // Half a cell, so each square is centred on its point. With ratio 5 a point at x=40 covers
        // 37.5 to 42.5.
        float rectHalf = ((float) screenOrMapRatio) / 2;

        for (Map.Entry<Integer,ArrayList<Float>> areaListMap : drawPoints.entrySet()) {
            ArrayList<Float> list = areaListMap.getValue();
            path = new Path();

            // The bound is size - 1, so a trailing unpaired value is skipped. A list of 5 values
            // yields pairs at indexes 0 and 2 only.
            for (int i = 0, length = areaListMap.getValue().size() - 1; i < length; i += 2) {
                x = list.get(i) - rectHalf;
                y = list.get(i + 1) - rectHalf;

                path.addRect(x, y, x + screenOrMapRatio, y + screenOrMapRatio,
                        Path.Direction.CCW);
            }
            drawPointsPath.put(areaListMap.getKey(), path);
        }
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {

        //平面翻转
        canvas.scale(1, -1, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);

        paint.setStrokeWidth(screenOrMapRatio);

        //绘制图形
        drawRendering(canvas,areaIdList[0],color1);
        drawRendering(canvas,areaIdList[1],color0);
        drawRendering(canvas,areaIdList[2],color1);

        //绘制充电坐标
        if (drawPoints.get(areaIdList[3]) != null && drawPoints.get(areaIdList[3]).size() == 2) {
            drawChargePos(canvas);
        }

        //绘制机器人坐标
        if (drawPoints.get(areaIdList[2]) != null
                && drawPoints.get(areaIdList[2]).size() > 0) {
            drawRobot(canvas);
        }
    }

    public void setColors(String color0, String color1) {
        this.color0 = color0;
        this.color1 = color1;
    }

    public void setColors(int color0, int color1) {
        this.color0 = int2Hex(color0);
        this.color1 = int2Hex(color1);
        LogUtils.d("setColors : color0 = " + this.color0 + ",color1 = " + this.color1);
    }

    public static String int2Hex(int color){
        // The mask drops the alpha byte, so 0xFF00FF00 becomes "#00FF00" and colours set this way
        // are always opaque.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * 绘制
     * @param canvas
     */
    private void drawRendering(Canvas canvas,int areaId,String color) {
        // The id must be present in both maps. After resetMap clears drawPoints, nothing is
        // painted until drawMap runs again.
        if (drawPoints.containsKey(areaId) && drawPointsPath.containsKey(areaId)) {
            // Colours are kept as strings and parsed on every draw; Color.parseColor throws
            // IllegalArgumentException on a string it cannot read.
            paint.setColor(Color.parseColor(color));
            canvas.drawPath(drawPointsPath.get(areaId),paint);
        }
    }

    /**
     * 绘制充电桩
     *
     * @param canvas
     */
    private void drawChargePos(Canvas canvas) {
        int bitmapHeight = chargeBitmap.getHeight();
        int  bitmapWidth = chargeBitmap.getWidth();
        Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Float[] point = drawPoints.get(areaIdList[3]).toArray(new Float[2]);
        // The icon is scaled into a square of side 2 × radius around the point, so radius 5 gives
        // a 10×10 pixel box in the flipped canvas.
        Rect rect2 = new Rect(point[0].intValue()-chargeBitmapRadius, point[1].intValue()-chargeBitmapRadius, point[0].intValue()+chargeBitmapRadius, point[1].intValue()+chargeBitmapRadius);
        canvas.drawBitmap(chargeBitmap, rect, rect2, pointPaint);
    }

    private void drawRobot(Canvas canvas) {
        int bitmapHeight = robotBitmap.getHeight();
        int bitmapWidth = robotBitmap.getWidth();
        Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // The last two values of the id 2 list are taken as the robot's x and y.
        Float x = drawPoints.get(areaIdList[2]).get(drawPoints.get(areaIdList[2]).size() - 2);
        Float y = drawPoints.get(areaIdList[2]).get(drawPoints.get(areaIdList[2]).size() - 1);
        Float[] point = new Float[]{x, y};
        Rect rect2 = new Rect(point[0].intValue()-robotBitmapRadius, point[1].intValue()-robotBitmapRadius, point[0].intValue()+robotBitmapRadius, point[1].intValue()+robotBitmapRadius);
        LogUtils.d("RgMapRenderView = " + x +", y = "+y);
        canvas.drawBitmap(robotBitmap, rect, rect2, pointPaint);
    }


    /**
     * 实际触点坐标
     *
     * @param x
     *            双指间距的中心点
     * @param y
     * @return
     */

    private Float[] countMoveScalePoint(float x, float y) {

        Float[] point = new Float[2];

        // Undoes the zoom about the pinch centre, then removes the pan. Example: x=300,
        // centerx=200, scale=2, transMeasureX=100 gives 100/2 + 200 - 50 = 200.
        float nowX = (x - centerx) / scale + centerx - transMeasureX / scale;
        float nowY = (y - centery) / scale + centery - transMeasureY / scale;

        point[0] = nowX;
        point[1] = nowY;

        return point;
    }


    /**
     * 重置地图
     */
    public void resetMap() {
        // Only the point lists are cleared; the paths stay but are skipped because drawRendering
        // also needs a drawPoints entry.
        drawPoints.clear();
        scale = 1;
        transMeasureX = 0;
        transMeasureY = 0;
        centerx = 0;
        centery = 0;

        invalidate();
    }

    /**
     * 复位地图
     */
    public void repositionMap() {
        // Unlike resetMap, the map data stays and only the zoom and pan state returns to the
        // identity.
        scale = 1;
        transMeasureX = 0;
        transMeasureY = 0;
        centerx = 0;
        centery = 0;

        invalidate();
    }

    /**
     * 缩放操作
     *
     * @param event
     */
    private void scale(MotionEvent event) {

        // An out-of-range scale is clamped back, and the pinch in this event is not applied;
        // scaling resumes on the next event.
        if (scale < minScale || scale > maxScale) {
            if (scale > maxScale) {
                scale = maxScale;
            } else if (scale < minScale) {
                scale = minScale;
            }
        } else {
            // 缩放操作
            float spacing = getSpacing(event);
            // this.spacing holds the finger distance from the last applied step, so each step
            // multiplies by the change since then. Jumps over 300 pixels or ratios under 0.1 are
            // dropped.
            if (Math.abs(this.spacing - spacing) > 300) {
                return;
            }
            float a = spacing / this.spacing;
            if (a < 0.1) {
                return;
            }

            // Example: distance growing from 200 to 250 gives a = 1.25, so scale 1 becomes 1.25.
            scale = scale * a;
            this.spacing = spacing;
        }

        Log.i(tag, "scale :" + scale);

        // A step can push scale past the limits; it is then left unredrawn and clamped on the next
        // call.
        if (scale >= minScale && scale <= maxScale) {
            invalidate();
        }
    }

    /**
     * get two contact's and view's gradient
     */
    private void getMySpacing(MotionEvent event) {
        // 两指中心点
        try {
            float pointX0 = event.getX(0);
            float pointY0 = event.getY(0);

            float pointX1 = event.getX(1);
            float pointY1 = event.getY(1);

            // Both branches give the midpoint (x0 + x1) / 2; the y branches do the same for y.
            if (pointX0 < pointX1) {
                centerx = pointX0 + Math.abs(pointX0 - pointX1) / 2;
            } else {
                centerx = pointX0 - Math.abs(pointX0 - pointX1) / 2;
            }
            if (pointY0 < pointY1) {
                centery = pointY0 + Math.abs(pointY0 - pointY1) / 2;
            } else {
                centery = pointY0 - Math.abs(pointY0 - pointY1) / 2;
            }

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * 双指间距
     */
    private float getSpacing(MotionEvent event) {

        // If reading the second pointer throws, these defaults make the result sqrt(2), about
        // 1.414.
        float x = 1;
        float y = 1;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException e) {

        }

        // 两点间距离
        float spacing = (float) Math.sqrt(x * x + y * y);

        Log.i(tag, "spacing :" + spacing);

        return spacing;
    }

    /**
     * 分区
     * @return
     */
    public List<ViewArae> getAraeList() {
        return araeList;
    }

    public void setAraeList(List<ViewArae> araeList) {
        this.araeList = araeList;
    }

    /**
     * Returns the live map, so changes made by callers show up on the next draw.
     */
    public Map<Integer, ArrayList<Float>> getDrawPoints() {
        return drawPoints;
    }

    /**
     * keySet returns a view backed by drawPoints, so it follows later changes to the map.
     */
    public Set<Integer> getMapPointsId() {
        return drawPoints.keySet();
    }

    /**
     * 清除设置点数据
     */
    public void clearTouchPoints() {
        // Only the touch point list is emptied; the map data and paths stay.
        touchPoints.clear();
        invalidate();
    }

    /**
     * 重置所有点数据
     */
    public void clearData() {
        touchPoints.clear();
        invalidate();
    }

    //清除分区
    public void clearAera() {
        invalidate();
    }

    public void setRobotBitmapId(int robotBitmapId) {
        this.robotBitmapId = robotBitmapId;
        // The bitmap is decoded at once, but nothing is invalidated, so the new icon appears on
        // the next redraw.
        robotBitmap = BitmapFactory.decodeResource(getResources(), robotBitmapId);
    }

    public void setChargeBitmapId(int chargeBitmapId) {
        this.chargeBitmapId = chargeBitmapId;
        chargeBitmap = BitmapFactory.decodeResource(getResources(), chargeBitmapId);
    }
}
