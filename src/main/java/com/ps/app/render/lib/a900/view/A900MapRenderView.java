/*
 * Draws a robot cleaner's map in an Android View and turns touches on it into room selections,
 * split lines, a movable point-clean square and editable polygon areas. drawMap turns a map
 * snapshot into per-room cell points and cached Paths, fixing an integer map-to-screen ratio and
 * centring offsets that every later world/view conversion reuses. onDraw applies one Matrix for
 * pan and pinch zoom before painting each layer; onTouchEvent maps touches back through that
 * Matrix and acts by the TypeOperate chosen with setOperate. Results go out through the
 * MapDataChangeListener from setAddMapData, which also supplies the first map once the view is
 * measured.
 */
package com.ps.app.render.lib.a900.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.a900.bean.AeraDrawInfo;
import com.ps.app.render.lib.a900.bean.AraePoint;
import com.ps.app.render.lib.a900.bean.CustomizAeraDrawInfo;
import com.ps.app.render.lib.a900.bean.LastTouchDownBean;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.utils.ConversionLdsMapDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map, selection and gesture state live in fields shared by onDraw, onTouchEvent and the public
 * setters. Positions held in fields are unzoomed view coordinates, that is before mMatrix is
 * applied, except allPathPoints and chargeHandlePos, which hold world values.
 */
public class A900MapRenderView extends View {

    /**
     * The only pan/zoom transform: onDraw concatenates it, countMoveScalePoint undoes it for
     * touches, and getScale reads its x-scale entry as the zoom. It only ever receives uniform
     * scales and translations, so that one entry is the whole zoom; map rotation is applied to the
     * View itself with setRotation instead.
     */
    private Matrix mMatrix = new Matrix();//矩阵
    /**
     * Scratch array for Matrix.getValues, reused by every getScale call so drawing does not
     * allocate it each time.
     */
    private float[] matrixValues = new float[9];

    /**
     * Measured size, filled in by the runnable posted from init; both stay 0 until then, and
     * drawMap, createNewArea, resetPointArea and every world/view conversion read them.
     */
    protected int height;
    protected int width;
    protected String tag = getClass().getSimpleName();
    protected Paint paint;
    protected Paint araeBackgroundPaint;
    protected Paint araeBoxPaint;
    protected Paint addButtonPaint;
    protected Paint addTextPaint;
    protected Paint pathLinePaint;
    protected int addButtonRadius;
    /**
     * Whole screen pixels per map cell. drawMap recomputes it and keeps it at least 1; every
     * conversion and hit square uses the value current at that moment, so areas already converted
     * under an older ratio are not rescaled.
     */
    protected int screenOrMapRatio = 1;//地图转屏幕比例
    //地图横竖补偿
    protected int offsetw;
    /**
     * Centring offsets counted in map cells, not pixels: drawMap halves the leftover pixels and
     * divides by the ratio. Example: view 1080 wide, map 200 cells, ratio 5 gives (1080 - 1000) /
     * 2 / 5 = 8 cells.
     */
    protected int offseth;

    //触摸类型 1拖动 2缩放
    protected int moveType = 0;
    /**
     * Distance between the first two pointers at the last zoom step; toScale2 divides the new
     * distance by it to get an incremental factor, then stores the new distance.
     */
    protected float spacing;//缩放间距
    protected float maxScale = 5;//最大缩放5倍
    protected float minScale = 0.5f;//最小缩放0.5
    //缩放中心点
    protected float centerx = 0f;
    /**
     * Midpoint of the pinch at the previous zoom step; toScale2 translates by how far the midpoint
     * moved so the map follows the fingers, and repositionMap sets it back to 0.
     */
    protected float centery = 0f;
    // 移动时，点移动
    protected float downX;
    protected float upX;
    // 移动时，点移动
    protected float downY;
    /**
     * The down positions serve tap tests, a finger that ends within 10 px of downX and downY
     * counting as a tap; the up positions hold the previous move position so each ACTION_MOVE pans
     * by the delta since the last event.
     */
    protected float upY;
    // 区域默认宽度
    protected float defaultAraeWidth = SizeUtils.dp2px(100);
    /**
     * Last snapshot passed to drawMap. Its x_min, y_min and resolution feed every world/view
     * conversion, so createOldArea, setPointsAll, the pile and robot drawing and checkCharging
     * dereference it and need a map first; drawPathLien and the world getters return early while
     * it is null.
     */
    protected LdsMapTransferData data20002;
    /**
     * Centre of the point-clean square in unzoomed view coordinates; these are int fields, so each
     * move through movePointArae is truncated to whole pixels.
     */
    protected int ponitleft = 100;//圆点初始化位置
    protected int ponitTop = 100;//圆点初始化位置
    /**
     * Half the side of the square that both the charging-pile and robot icons are drawn into,
     * before their draw methods divide it by the zoom.
     */
    protected int chargeBitmaoRadius = SizeUtils.dp2px(12);//充电桩
    private Bitmap mRobotBitmap;
    private Bitmap mAreaAddPoint;
    private Bitmap mAreaReducePoint;
    private Bitmap mAreaDelete;
    private Bitmap mAreaStretch;
    protected Bitmap mSelectAreaBitmap;
    private Bitmap mChargingPileBitmap;
    private Bitmap mChooseAreaBitmap;
    /**
     * Base border width of the point-clean square; drawPoint divides it by the zoom and doubles
     * it.
     */
    protected int mChooseAreaRadius = SizeUtils.dp2px(4);//点区域边框的宽度
    protected int pathPaintLineWidth = SizeUtils.dp2px(1);
    protected int splitPaintLineWidth = SizeUtils.dp2px(2);
    //区域
    protected List<ViewArae> araeList = new ArrayList<>();
    /**
     * Shared scratch Region; isClickArae and checkCharging each reset it with setPath before
     * testing, so its contents matter only within one call.
     */
    protected Region region = new Region();//区域
    protected Paint pointPaint;
    private Paint areaPaint;
    protected Paint splitPaint;
    private Paint mChooseAreaPaint;
    private Paint mAreaNamePaint;
    // 用于点击区域判断偏移量
    protected float areaOddsetx = 0;
    /**
     * Offset from the dragged area's first vertex, or from the point-clean centre in APOINT mode,
     * to the finger at ACTION_DOWN; moveNormalArae and movePointArae subtract it so the shape
     * keeps its grip instead of snapping its anchor under the finger.
     */
    protected float areaOddsety = 0;
    // 当前点击区域
    protected ViewArae arae;
    // 选中的自动分区
    protected List<Integer> aeraId = new ArrayList<>();
    /**
     * Room id to a flat list alternating x and y in unzoomed view coordinates, one pair per map
     * cell; drawMap builds a square of side screenOrMapRatio centred on each pair. drawMap swaps
     * in a whole new map, so references taken earlier keep the old rooms.
     */
    protected Map<Integer, ArrayList<Float>> drawPoints = new HashMap<>();
    /**
     * Same keys as drawPoints, each room's cells merged into one Path so onDraw issues a single
     * drawPath per room.
     */
    protected Map<Integer, Path> drawPointsPath = new HashMap<>();//优化渲染速度 提前生成所有的Path
    //操作类型
    protected TypeOperate operate = TypeOperate.ONLYSHOW;
    //切割分区线
    protected List<Float[]> touchPoints = new ArrayList<>();
    //充电点
    private boolean mIsCharge;
    /**
     * World x and y of the charging pile when the snapshot's state is "find", empty otherwise;
     * emptiness decides whether the pile is drawn, whether drawRobot may place the robot on it,
     * and whether checkCharging tests anything.
     */
    protected List<Integer> chargeHandlePos = new ArrayList<>();
    //记录区域ID的最大值
    protected int mCurrAreaId = 100;
    // 判断是否移动圆点
    protected boolean isPointAreaMove;
    /**
     * Half the side of the point-clean square, set in drawMap by converting the world size 750
     * with the snapshot's resolution and the ratio.
     */
    protected float pointAreaCleanRadius;
    /**
     * drawMap converts the world size 500 the same way; extensionArea keeps a stretched room at
     * least this wide and high.
     */
    protected float roomAreaMinWidth = 0f;//房间建议的最小宽度
    protected boolean isSelectAera;
    //显示充电区域
    private boolean mIsDrawChargeArea = false;
    //区域颜色管理
    protected Map<Integer, AeraDrawInfo> mAeraColorPool = new HashMap<>();
    //动态生成的区域颜色管理
    protected Map<com.ps.app.render.lib.bean.AreaActive, CustomizAeraDrawInfo> mCustomizEreaColorPool = new HashMap<>();

    private LastTouchDownBean mLastTouchDownBean;//上一次记录Down事件及坐标

    /**
     * World coordinates of the live path, replaced wholesale by setPointsAll; drawRobot places the
     * robot on its last element.
     */
    protected CopyOnWriteArrayList<Integer[]> allPathPoints = new CopyOnWriteArrayList<>();//实时路径

    protected MapDataChangeListener addMapData;
    /**
     * View-space Path rebuilt once per setPointsAll, so onDraw only strokes it.
     */
    protected Path mAllPath = new Path(); // 路径
    // 自动区域的点击 (EDIT_MODEL_AUTO_AREA)
    private AutoAreaTouch mAutoAreaTouch;

    /**
     * 点模式 区域 当前操作的Rect
     */
    protected RectF pointRect = new RectF();


    public A900MapRenderView(Context context) {
        this(context, null);
    }

    public A900MapRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Color pools and bitmaps are loaded before init, whose Paints read colors and whose posted
     * runnable may already draw a map.
     */
    public A900MapRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(getResources().getDrawable(R.drawable.shape_a900_map_bg));
        initAeraColorPool();
        initCustomizEreaColorPool();
        initRobotBitmap();
        initChargingPileBitmap();
        initSelectAreaBitmap();
        init();

    }

    /**
     * 区域颜色初始化
     */
    protected void initAeraColorPool() {
        // Keys 1 to 15 and 16 to 30 share the same fifteen default/selected pairs, so room 17
        // looks like room 2; keys 0 and -1 use one color for both states. onDraw skips rooms with
        // no entry, so ids outside -1..30 are not filled.
        Resources resources = getResources();
        mAeraColorPool.put(0, new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_null_1), resources.getColor(R.color.map_lds_auto_area_color_null_1)));
        mAeraColorPool.put(-1, new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_null_2), resources.getColor(R.color.map_lds_auto_area_color_null_2)));
        List<AeraDrawInfo> aeraDrawInfos = new ArrayList<>();
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_1), resources.getColor(R.color.map_lds_auto_area_color_1_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_2), resources.getColor(R.color.map_lds_auto_area_color_2_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_3), resources.getColor(R.color.map_lds_auto_area_color_3_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_4), resources.getColor(R.color.map_lds_auto_area_color_4_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_5), resources.getColor(R.color.map_lds_auto_area_color_5_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_6), resources.getColor(R.color.map_lds_auto_area_color_6_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_7), resources.getColor(R.color.map_lds_auto_area_color_7_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_8), resources.getColor(R.color.map_lds_auto_area_color_8_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_9), resources.getColor(R.color.map_lds_auto_area_color_9_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_10), resources.getColor(R.color.map_lds_auto_area_color_10_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_11), resources.getColor(R.color.map_lds_auto_area_color_11_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_12), resources.getColor(R.color.map_lds_auto_area_color_12_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_13), resources.getColor(R.color.map_lds_auto_area_color_13_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_14), resources.getColor(R.color.map_lds_auto_area_color_14_sel)));
        aeraDrawInfos.add(new AeraDrawInfo(resources.getColor(R.color.map_lds_auto_area_color_15), resources.getColor(R.color.map_lds_auto_area_color_15_sel)));
        for (int i = 1; i <= 15; i++) {
            mAeraColorPool.put(i, aeraDrawInfos.get(i - 1));
            mAeraColorPool.put(i + 15, aeraDrawInfos.get(i - 1));
        }
    }

    /**
     * 自定义区域颜色
     */
    protected void initCustomizEreaColorPool() {
        // Four area kinds, each with a default fill, an edit fill used while the area is editable,
        // a frame color and a handle color; drawArea2 skips any area whose kind has no entry here.
        Resources resources = getResources();
        //禁区
        CustomizAeraDrawInfo forbidAllEraser = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_forbid_all_def));
        forbidAllEraser.setEditColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_edit));
        forbidAllEraser.setFrameColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_frame));
        forbidAllEraser.setPointColor(resources.getColor(R.color.map_lds_customize_area_forbid_all_point));
        mCustomizEreaColorPool.put(com.ps.app.render.lib.bean.AreaActive.FORBID_ALL, forbidAllEraser);
        //禁拖
        CustomizAeraDrawInfo forbidMopEraser = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_forbid_mop_def));
        forbidMopEraser.setEditColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_edit));
        forbidMopEraser.setFrameColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_frame));
        forbidMopEraser.setPointColor(resources.getColor(R.color.map_lds_customize_area_forbid_mop_point));
        mCustomizEreaColorPool.put(com.ps.app.render.lib.bean.AreaActive.FORBID_MOP, forbidMopEraser);
        //普通区域
        CustomizAeraDrawInfo normalEraser = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_normal_def));
        normalEraser.setEditColor(resources.getColor(R.color.map_lds_customize_area_normal_edit));
        normalEraser.setFrameColor(resources.getColor(R.color.map_lds_customize_area_normal_frame));
        normalEraser.setPointColor(resources.getColor(R.color.map_lds_customize_area_normal_point));
        mCustomizEreaColorPool.put(com.ps.app.render.lib.bean.AreaActive.NORMAL, normalEraser);
        //重点清扫
        CustomizAeraDrawInfo depthEraser = new CustomizAeraDrawInfo(resources.getColor(R.color.map_lds_customize_area_depth_def));
        depthEraser.setEditColor(resources.getColor(R.color.map_lds_customize_area_depth_edit));
        depthEraser.setFrameColor(resources.getColor(R.color.map_lds_customize_area_depth_frame));
        depthEraser.setPointColor(resources.getColor(R.color.map_lds_customize_area_depth_point));
        mCustomizEreaColorPool.put(com.ps.app.render.lib.bean.AreaActive.DEPTH, depthEraser);
    }

    protected void initRobotBitmap() {
        initRobotBitmap(R.drawable.a900_robot);
    }

    /**
     * The resId overloads let a subclass draw another icon; getBitmapFromDrawable throws for
     * drawables that are neither bitmaps nor vectors.
     */
    protected void initRobotBitmap(int resId) {
        mRobotBitmap = getBitmapFromDrawable(getContext(), resId);

    }

    protected void initChargingPileBitmap() {
        initChargingPileBitmap(R.drawable.a900_chargingpile);
    }

    protected void initChargingPileBitmap(int resId) {
        mChargingPileBitmap = getBitmapFromDrawable(getContext(), resId);
    }

    protected void initSelectAreaBitmap() {
        initSelectAreaBitmap(R.drawable.svg_a900_area_choose);
    }

    protected void initSelectAreaBitmap(int resId) {
        mSelectAreaBitmap = getBitmapFromDrawable(getContext(), resId);
    }

    private void init() {
        mMatrix.setScale(1, 1);
        mAutoAreaTouch = new AutoAreaTouch();
        mAutoAreaTouch.setMapDataInterface(new ViewMapDataInterface());
        mChooseAreaBitmap = getBitmapFromDrawable(getContext(), R.drawable.a900_choosearea);
        mAreaAddPoint = getBitmapFromDrawable(getContext(), R.drawable.a900_area_addpoint);
        mAreaReducePoint = getBitmapFromDrawable(getContext(), R.drawable.a900_area_reducepoint);
        mAreaDelete = getBitmapFromDrawable(getContext(), R.drawable.a900_area_delete);
        mAreaStretch = getBitmapFromDrawable(getContext(), R.drawable.a900_area_stretch);
        paint = new Paint();
        paint.setAntiAlias(true);
        araeBackgroundPaint = new Paint();
        araeBackgroundPaint.setAntiAlias(true);
        araeBackgroundPaint.setStyle(Paint.Style.FILL);
        araeBackgroundPaint.setStrokeWidth(5);
        araeBoxPaint = new Paint();
        araeBoxPaint.setAntiAlias(true);
        araeBoxPaint.setStyle(Paint.Style.STROKE);
        addButtonPaint = new Paint();
        addButtonPaint.setAntiAlias(true);
        addButtonRadius = SizeUtils.dp2px(12);
        addTextPaint = new Paint();
        addTextPaint.setAntiAlias(true);
        //路径
        pathLinePaint = new Paint();
        pathLinePaint.setAntiAlias(true);
        pathLinePaint.setStyle(Paint.Style.STROKE);
        pathLinePaint.setColor(getResources().getColor(R.color.map_lds_map_path_color));
        pathLinePaint.setStrokeWidth(pathPaintLineWidth);
        //圆点
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        //分隔线
        splitPaint = new Paint();
        splitPaint.setAntiAlias(true);
        splitPaint.setStyle(Paint.Style.STROKE);
        splitPaint.setColor(0xFF000000);
        splitPaint.setStrokeWidth(splitPaintLineWidth);
        mChooseAreaPaint = new Paint();
        mChooseAreaPaint.setStyle(Paint.Style.STROKE);
        mChooseAreaPaint.setColor(getResources().getColor(R.color.map_lds_customize_area_point_frame));
        mAreaNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaNamePaint.setTextSize(SizeUtils.sp2px(12));
        mAreaNamePaint.setTextAlign(Paint.Align.CENTER);
        // post defers this so getMeasuredWidth and getMeasuredHeight are read after measurement;
        // drawMap needs that size to fit the map, which is why the first snapshot is pulled here
        // and not in the constructor.
        post(() -> {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            //计算出缩放比
            screenWidth = width < height ? width : height;

            // The listener must already be set when this runs for the first map to appear;
            // onViewInitFinish is called even when the listener returned no snapshot.
            if (addMapData != null) {
                LdsMapTransferData data = addMapData.setData20002();
                if (data != null) {
                    drawMap(data);
                }
                // the view has its size: the screen may start taking maps
                addMapData.onViewInitFinish();
            }

        });
    }

    /**
     * Also needed before editing touches: several touch paths call onChangeArea on it without a
     * null check.
     */
    public void setAddMapData(MapDataChangeListener addMapData) {
        this.addMapData = addMapData;
    }

    /**
     * drawMap divides this by the map width to get the ratio; it is 0 until the posted runnable
     * runs.
     */
    protected float screenWidth;//视图宽高中较短的一边

    /**
     * Appends without checking for duplicates; this is the same list the tap handlers toggle and
     * getAutoAreaId returns.
     */
    public void addAutoAreaId(int aeraId) {
        this.aeraId.add(aeraId);
    }

    public List<Integer> getAutoAreaId() {
        return aeraId;
    }

    /** The rooms' cleaning settings (fan level, water, order, state), one per room id, as the screens edit them. */
    protected List<com.ps.app.render.lib.bean.AutoAreaBean> mAutoAreaModel = new ArrayList<>();
    /** The rooms as the device reported them (id, name, settings). */
    protected List<AreaTransferData> mAutoAreaValue = new ArrayList<>();
    protected boolean mShowAutoAreaName;
    protected boolean mShowAutoAreaModel;
    protected boolean mShowAutoAreaOrder;
    protected boolean mShowAutoAreaFanWater;
    protected boolean mShowAreaModel;
    protected boolean mShowAreaOrder;
    protected boolean mShowAreaFanWater;
    protected int mMapRotation;

    public void setAutoAreaValue(List<AreaTransferData> autoAreaValue) {
        // A null list becomes a new empty one; otherwise the caller's list is kept by reference
        // and read by drawAutoAreaName and the EDITAUTOAREA tap.
        mAutoAreaValue = autoAreaValue == null ? new ArrayList<>() : autoAreaValue;
        invalidate();
    }

    /** Takes each room's settings from the device's rooms; getAutoAreaModel hands back what was edited. */
    public void setAutoAreaModel(List<AreaTransferData> autoAreaValue) {
        // Rebuilds the list from scratch; mode "depth" gives DEPTH and any other mode, null
        // included, gives NORMAL. Cells come from the current drawPoints and drawMap re-runs
        // setAutoAreaPoints, so either call order ends with cells attached.
        mAutoAreaModel.clear();
        if (autoAreaValue != null) {
            for (AreaTransferData data : autoAreaValue) {
                com.ps.app.render.lib.bean.AutoAreaBean bean = new com.ps.app.render.lib.bean.AutoAreaBean(data.getId());
                bean.setName(data.getName());
                bean.setFanLevel(data.getFanLevel());
                bean.setWaterPump(data.getWaterPump());
                bean.setCleanOrder(data.getCleanOrder());
                bean.setActive("depth".equals(data.getMode()) ? com.ps.app.render.lib.bean.AreaActive.DEPTH : com.ps.app.render.lib.bean.AreaActive.NORMAL);
                mAutoAreaModel.add(bean);
            }
        }
        setAutoAreaPoints();
        invalidate();
    }

    /** Gives each room its cells as drawn (the points of drawPoints), where AutoAreaTouch looks for a tap. */
    private void setAutoAreaPoints() {
        // Truncates each coordinate to int; the i + 1 < size bound drops a trailing unpaired
        // value, and a room with no cells is left with an empty point list and zero sums.
        for (com.ps.app.render.lib.bean.AutoAreaBean bean : mAutoAreaModel) {
            bean.mPoints.clear();
            bean.mSumX = 0;
            bean.mSumY = 0;
            ArrayList<Float> cells = drawPoints.get(bean.mId);
            for (int i = 0; cells != null && i + 1 < cells.size(); i += 2) {
                bean.addPoint(cells.get(i).intValue(), cells.get(i + 1).intValue(), cells.get(i).intValue(), cells.get(i + 1).intValue());
            }
        }
    }

    /**
     * Returns the live list, so callers see and make edits directly.
     */
    public List<com.ps.app.render.lib.bean.AutoAreaBean> getAutoAreaModel() {
        return mAutoAreaModel;
    }

    public void setShowAutoAreaName(boolean show) {
        mShowAutoAreaName = show;
        invalidate();
    }

    public void setShowAutoAreaModel(boolean show) {
        mShowAutoAreaModel = show;
        invalidate();
    }

    public void setShowAutoAreaOrder(boolean show) {
        mShowAutoAreaOrder = show;
        invalidate();
    }

    public void setShowAutoAreaFanWater(boolean show) {
        mShowAutoAreaFanWater = show;
        invalidate();
    }

    public void setShowAreaModel(boolean show) {
        mShowAreaModel = show;
        invalidate();
    }

    public void setShowAreaOrder(boolean show) {
        mShowAreaOrder = show;
        invalidate();
    }

    public void setShowAreaFanWater(boolean show) {
        mShowAreaFanWater = show;
        invalidate();
    }

    /** A fixed map-to-screen ratio; 0 lets drawMap fit the map to the view again. */
    public void setScreenOrMapRatio(int ratio) {
        // Values of 0 or below are stored as 1.
        screenOrMapRatio = ratio <= 0 ? 1 : ratio;
    }

    public List<Float[]> getTouchPoints() {
        return touchPoints;
    }

    public int getMapRotationValue() {
        return mMapRotation;
    }

    /** Turns the map by the given angle (degrees, kept within 0..359). */
    public void rotationMap(int rotation) {
        // The double modulo keeps negatives in range: -90 gives ((-90 % 360) + 360) % 360 = 270,
        // and 450 gives 90. setRotation turns the whole View about its pivot, outside mMatrix, and
        // Android delivers touches to onTouchEvent already in the view's own frame.
        mMapRotation = ((rotation % 360) + 360) % 360;
        setRotation(mMapRotation);
    }


    /**
     * Picks the whole number of pixels per cell that fits the map width into screenWidth, derives
     * the centring offsets, asks ConversionLdsMapDataUtils for each room's cell points and caches
     * one Path per room. It then re-attaches cells to the room settings, sets pathPaintLineWidth
     * to half the ratio in integer arithmetic (ratio 5 gives 2), derives the point-clean and
     * minimum-room sizes and reloads the pile. Example: screenWidth 1080 and width 200 give ratio
     * 5; before measurement screenWidth is 0 and the max keeps the ratio at 1.
     */
    public void drawMap(LdsMapTransferData data20002) {
        this.data20002 = data20002;
        int mapWidth = data20002.getWidth(); // 原始地图宽度
        int mapHeight = data20002.getHeight();// 原始地图高度
        // A reported size of 1 is fitted as 100 cells; any other size is used as given.
        if (mapWidth == 1) {
            mapWidth = 100;
        }
        if (mapHeight == 1) {
            mapHeight = 100;
        }
        //地图像素与屏幕 像素比模式
        // at least one pixel a cell: a map can come before the view has its size
        screenOrMapRatio = Math.max(1, (int) (screenWidth / mapWidth));
        paint.setStrokeWidth(screenOrMapRatio);//区域线的宽度
        //计算横竖补偿差
        offsetw = (width - mapWidth * screenOrMapRatio) / 2 / screenOrMapRatio;
        offseth = (height - mapHeight * screenOrMapRatio) / 2 / screenOrMapRatio;
        Log.i(tag, "mapWidth :" + mapWidth + "|| mapHeight ：" + mapHeight);
        Log.i(tag, "offsetw :" + offsetw + "|| offseth ：" + offseth);
        Log.i(tag, "width :" + width + "|| height ：" + height);

        // Replaces the map object rather than refilling it, so earlier references from
        // getDrawPoints or getMapPointsId keep the previous rooms.
        drawPoints = ConversionLdsMapDataUtils.transferDataEz(data20002, offsetw, offseth, screenOrMapRatio);
        drawPointsPath.clear();
        // Half a cell, so each square is centred on its point: with ratio 5 the point (40, 60)
        // becomes the square from 37.5, 57.5 to 42.5, 62.5.
        float offsetH = ((float) screenOrMapRatio) / 2;
        Path drawPointsPathTemp;
        for (Map.Entry<Integer, ArrayList<Float>> entry : drawPoints.entrySet()) {
            ArrayList<Float> v = entry.getValue();
            drawPointsPathTemp = new Path();
            // length is size - 1 so i + 1 stays in range; an odd trailing value is ignored.
            for (int i = 0, length = entry.getValue().size() - 1; i < length; i += 2) {
                float left = v.get(i) - offsetH;
                float top = v.get(i + 1) - offsetH;
                float right = left + screenOrMapRatio;
                float bottom = top + screenOrMapRatio;
                drawPointsPathTemp.addRect(left, top, right, bottom, Path.Direction.CCW);
            }
            drawPointsPath.put(entry.getKey(), drawPointsPathTemp);
        }
        // drawPoints was just replaced, so the room settings must pick up the new cells for
        // AutoAreaTouch's hit tests.
        setAutoAreaPoints();
        //更新路径线宽度
        pathPaintLineWidth = screenOrMapRatio / 2;
        // 一键清扫区域大小
        pointAreaCleanRadius = ConversionLdsMapDataUtils.worldSizeToViewSizeCoordinate(750, data20002.getResolution(), screenOrMapRatio);
        //房间建议的最小宽度
        roomAreaMinWidth = ConversionLdsMapDataUtils.worldSizeToViewSizeCoordinate(500, data20002.getResolution(), screenOrMapRatio);
        Log.i(tag, "screenWidth :" + screenWidth + "|| screenOrMapRatio ：" + screenOrMapRatio + "data20002.getResolution():" + data20002.getResolution());

        // The pile list is emptied first and refilled only when the state is "find", so a map
        // without a found pile hides the icon and makes checkCharging return false.
        String pos = data20002.getChargeHandleState();
        chargeHandlePos.clear();
        if ("find".equals(pos)) {
            List<Integer> ints = Arrays.asList(data20002.getChargeHandlePos());
            chargeHandlePos.addAll(ints);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything after this is drawn in unzoomed view coordinates; the Matrix adds pan and
        // zoom, so sizes that must look constant on screen are divided by getScale.
        canvas.concat(mMatrix);
        for (Map.Entry<Integer, ArrayList<Float>> entry : drawPoints.entrySet()) {
            int keyId = entry.getKey();
            AeraDrawInfo areaDrawInfo = mAeraColorPool.get(keyId);
            // Rooms whose id has no color entry are skipped.
            if (areaDrawInfo != null) {
                drawRendering(canvas, keyId, areaDrawInfo, aeraId);
            }
        }
        if (mShowAutoAreaName) {
            drawAutoAreaName(canvas);
        }
        if (!chargeHandlePos.isEmpty()) {
            drawChargingPile(canvas);
        }
        // In SELECTCUSTOMIZEAREA the path is drawn first so the areas cover it; in every other
        // mode it is drawn over them.
        if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
            drawPathLien(canvas);// 绘制路径
            drawArea2(canvas);
        } else {
            drawArea2(canvas);
            drawPathLien(canvas);// 绘制路径
        }
        // The mode decides whether the point-clean square or the split line shows; at most one of
        // them is drawn.
        if (operate == TypeOperate.APOINT) {
            drawPoint(canvas);
        } else if (operate == TypeOperate.SPLIT) {
            drawSplitLine(canvas);
        }

        // The robot's position comes from the path's last point, so with no path it is not drawn
        // even after setCharge(true).
        if (!allPathPoints.isEmpty()) {
            drawRobot(canvas);
        }


    }

    /** Each room's name, as the device reported it, in the middle of the room's cells. */
    private void drawAutoAreaName(Canvas canvas) {
        // The label sits at the mean of the cell points: the list holds two values per cell, so
        // dividing each sum by size / 2 is written as x * 2 / size; three cells with x 10, 20 and
        // 30 give 60 * 2 / 6 = 20.
        for (AreaTransferData room : mAutoAreaValue) {
            ArrayList<Float> cells = drawPoints.get(room.getId());
            if (cells == null || cells.isEmpty() || room.getName() == null) {
                continue;
            }
            float x = 0, y = 0;
            for (int i = 0; i < cells.size(); i += 2) {
                x += cells.get(i);
                y += cells.get(i + 1);
            }
            canvas.drawText(room.getName(), x * 2 / cells.size(), y * 2 / cells.size(), mAreaNamePaint);
        }
    }

    /**
     * Index 0 of the matrix values is the x scale; with only uniform scales and translations
     * applied it equals the current zoom, 1 after repositionMap.
     */
    private float getScale() {
        mMatrix.getValues(matrixValues);
        float scale = matrixValues[0];
        return scale;
    }

    /**
     * 分割时的分割线条
     *
     * @param canvas
     */
    private void drawSplitLine(Canvas canvas) {
        // Draws a polyline through the stored points; splitMove and splitUp keep at most two, so
        // on screen it is one straight segment from the first move point to the latest.
        if (touchPoints.isEmpty())
            return;
        Path path = new Path();
        path.close();
        for (int i = 0; i < touchPoints.size(); i++) {
            if (i == 0)
                path.moveTo(touchPoints.get(i)[0], touchPoints.get(i)[1]);
            else
                path.lineTo(touchPoints.get(i)[0], touchPoints.get(i)[1]);
        }
        canvas.drawPath(path, splitPaint);
    }

    /**
     * 选择一键清扫的区域
     */
    private synchronized void selectAutoArea(Float[] float2, boolean isMul) {
        // A tap on an already selected room removes it (the iterator drops every copy); a tap on
        // another room adds it when isMul is true or makes it the only selection otherwise. -99
        // means no room was hit and nothing changes.
        int area = selectAutoArea(float2);
        if (area == -99) // 说明未点击到点，不进行下面操作
            return;
        Iterator<Integer> iterator = aeraId.iterator();
        if (aeraId.contains(area)) {
            while (iterator.hasNext()) {
                if (iterator.next() == area) {
                    iterator.remove();
                }
            }
        } else {
            if (isMul) {
                aeraId.add(area);
            } else {
                aeraId.clear();
                aeraId.add(area);
            }
        }
        invalidate();
    }

    private synchronized void selectMergeArea(Float[] float2) {
        // Keeps at most two rooms for a merge, a third tap dropping the oldest. Example: selection
        // [3, 5] and a tap on room 7 leave [5, 7]; tapping 5 next leaves [7].
        int area = selectAutoArea(float2);
        if (area == -99) // 未点击到区域
            return;
        Iterator<Integer> iterator = aeraId.iterator();
        if (aeraId.contains(area)) {
            while (iterator.hasNext()) {
                if (iterator.next() == area) {
                    iterator.remove();
                }
            }
        } else {
            if (aeraId.size() >= 2) {
                aeraId.remove(0);
            }
            aeraId.add(area);
        }

        invalidate();
    }

    private synchronized void selectSplitArea(Float[] float2) {
        // Single selection: tapping the selected room clears it, tapping another room replaces it,
        // and a tap on no room leaves the selection as it was.
        int area = selectAutoArea(float2);
        if (aeraId.contains(area)) {
            aeraId.clear();
        } else {
            if (area != -99) {
                aeraId.clear();
                aeraId.add(area);
            }
        }
        invalidate();
    }

    private void splitMove(float moveX, float moveY, Float[] float2) {
        // Draws only once exactly one room is selected. After the finger has moved more than 20 px
        // on either axis from its down point, the list is cut back to its first point and the
        // newest appended, so it holds the first qualifying move point and the latest.
        if (aeraId.size() != 1)
            return;
        if (moveX > 20 || moveY > 20) {
            while (touchPoints.size() > 1) {
                touchPoints.remove(1);
            }
            touchPoints.add(float2);
        }
    }

    private synchronized void splitUp(float moveX, float moveY, Float[] float2) {
        // Trims the line to its first and last point. If the finger ended within 20 px on both
        // axes of its down point the line is dropped instead, and a release on the selected room
        // also deselects it; onTouchEvent only calls this after more than 10 px of travel, so that
        // branch covers releases between 10 and 20 px.
        LogUtils.i("splitUp :" + touchPoints.size());
        if (touchPoints.size() > 2) {
            Float[] float1 = touchPoints.get(0);
            Float[] floatLast = touchPoints.get(touchPoints.size() - 1);
            touchPoints.clear();
            touchPoints.add(float1);
            touchPoints.add(floatLast);
        }
        if (!(moveX > 20 || moveY > 20)) {
            touchPoints.clear();
            int area = selectAutoArea(float2);
            if (aeraId.size() > 0) {
                if (area == aeraId.get(0)) {
                    isSelectAera = false;
                    aeraId.clear();
                }
            }
        }

    }

    private int selectAutoArea(Float[] float2) {
        // Returns the first room, in HashMap iteration order, with a cell square containing the
        // point, treating each pair as the top-left of a square of side screenOrMapRatio; ids 127,
        // 0 and -1 are never returned. Cost grows with the total number of cells, with one RectF
        // allocated per cell.
        for (Integer aeraId : drawPoints.keySet()) {
            if (aeraId == 127 || aeraId == 0 || aeraId == -1)
                continue;
            ArrayList<Float> v = drawPoints.get(aeraId);
            for (int i = 0; i < v.size(); i += 2) {
                Float left = v.get(i);
                Float top = v.get(i + 1);
                RectF rectF = new RectF(left, top, left + screenOrMapRatio, top + screenOrMapRatio);
                if (rectF.contains(float2[0], float2[1])) {
                    return aeraId;
                }
            }
        }
        return -99;
    }

    /**
     * Does nothing for an id missing from either map; a room in the selection list gets its
     * selected color, any other its default.
     */
    private void drawRendering(Canvas canvas, int areaId, AeraDrawInfo areaDrawInfo, List<Integer> aeraId) {
        if (drawPoints.containsKey(areaId) && drawPointsPath.containsKey(areaId)) {
            int color;
            if (aeraId.contains(areaId)) {
                color = areaDrawInfo.getSelColor();
            } else {
                color = areaDrawInfo.getDefColor();
            }
            paint.setColor(color);
            canvas.drawPath(drawPointsPath.get(areaId), paint);
        }
    }

    /**
     * 新建区域
     */
    public void createNewArea(String name) {
        createNewArea(name, com.ps.app.render.lib.bean.AreaActive.NORMAL);
    }

    public void createNewArea(String name, com.ps.app.render.lib.bean.AreaActive areaActive) {
        createNewArea(name, areaActive, "default");
    }

    /**
     * Builds an editable, selected area of side defaultAraeWidth in the middle of the unzoomed
     * view, ignoring pan and zoom. "room" gives a square; any other model a pentagon whose extra
     * vertex juts half a width to the right. Example: a 1080 x 1920 view and width 300 give left
     * 390 and top 810, square corners (390, 810) to (690, 1110), pentagon tip (840, 960). The
     * previous current area is deselected before the new one is appended and reported.
     */
    public void createNewArea(String name, com.ps.app.render.lib.bean.AreaActive areaActive, String modelType) {
        float halfRectWideH = defaultAraeWidth;
        float left = (width - halfRectWideH) / 2;
        float top = (height - halfRectWideH) / 2;
        ViewArae arae = new ViewArae();
        List<AraePoint> points = new ArrayList<>();
        switch (modelType) {
            case "room":
                //房间模式 默认正方形
                float roomDefaultWideWidth = defaultAraeWidth;
                Float[] float1 = {left, top};
                Float[] float2 = {left + roomDefaultWideWidth, top};
                Float[] float3 = {left + roomDefaultWideWidth, top + roomDefaultWideWidth};
                Float[] float14 = {left, top + roomDefaultWideWidth};
                points.add(new AraePoint(float1));
                points.add(new AraePoint(float2));
                points.add(new AraePoint(float3));
                points.add(new AraePoint(float14));
                break;
            default:
                Float[] float11 = new Float[]{left, top};
                Float[] float12 = new Float[]{left + defaultAraeWidth, top};
                Float[] float13 = new Float[]{left + defaultAraeWidth + defaultAraeWidth / 2, top + defaultAraeWidth / 2};
                Float[] float22 = new Float[]{left + defaultAraeWidth, top + defaultAraeWidth};
                Float[] float23 = new Float[]{left, top + defaultAraeWidth};
                points.add(new AraePoint(float11));
                points.add(new AraePoint(float12));
                points.add(new AraePoint(float13));
                points.add(new AraePoint(float22));
                points.add(new AraePoint(float23));
                break;
        }
        arae.setAppModel(modelType);
        arae.setPoints(points);
        // Ids come from the counter, which createOldArea raises to at least 100 and to the highest
        // loaded id, so a new id is above every id loaded so far.
        int areaId = ++mCurrAreaId;
        arae.setAreaId(areaId);
        arae.setActive(areaActive);
        arae.setEditAble(true);
        arae.setRoomName(name);
        arae.setSelectedState(true);
        arae.setTag(String.valueOf(areaId));
        if (this.arae != null) {
            this.arae.setSelectedState(false);
        }
        this.arae = arae;
        araeList.add(arae);
        if (addMapData != null) {
            addMapData.onAreaStatu(true);
            addMapData.onChangeArea(arae);
        }
        // checkCharging reads the area's stored path, so the path must exist before the tip is
        // computed below.
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0)
                path.moveTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
            else
                path.lineTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
        }
        path.close();
        arae.setPath(path);//闭合
        if (addMapData != null) {
            addMapData.onChargingTip(checkCharging());
        }
        invalidate();
    }

    /**
     * Replaces all areas, converting each world vertex to view coordinates with the current map,
     * so drawMap must have run and the list must be non-null. Active "forbid" with forbid type
     * "mop" becomes FORBID_MOP and any other forbid type FORBID_ALL; an active string other than
     * the three cases leaves setActive uncalled. Areas are not made editable here, which
     * setOperate with a kind list does; selection is restored only in SELECTCUSTOMIZEAREA.
     */
    public void createOldArea(List<AreaTransferData> areaTransferDataList) {
        //清一次
        araeList.clear();

        if (!areaTransferDataList.isEmpty()) {
            for (AreaTransferData a : areaTransferDataList) {
                ViewArae arae = new ViewArae();
                List<AraePoint> points = new ArrayList<>();
                for (Integer[] vertexs : a.getVertexs()) {
                    Float[] float1 = ConversionLdsMapDataUtils.worldToViewCoordinate(vertexs, height, data20002.getX_min(), data20002.getY_min(), data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
                    AraePoint point = new AraePoint(float1);
                    points.add(point);
                }
                arae.setAppModel(a.getAppModel());
                arae.setPoints(points);
                arae.setAreaId(a.getId());
                mCurrAreaId = Math.max(mCurrAreaId, a.getId());
                switch (a.getActive()) {
                    case "normal":
                        arae.setActive(com.ps.app.render.lib.bean.AreaActive.NORMAL);
                        break;
                    case "forbid":
                        switch (a.getForbidType()) {
                            case "mop":
                                arae.setActive(com.ps.app.render.lib.bean.AreaActive.FORBID_MOP);
                                break;
                            case "all":
                            default:
                                arae.setActive(com.ps.app.render.lib.bean.AreaActive.FORBID_ALL);
                                break;
                        }
                        break;
                    case "depth":
                        arae.setActive(com.ps.app.render.lib.bean.AreaActive.DEPTH);
                        break;
                }
                arae.setRoomName(a.getName());
                arae.setTag(a.getTag());
                arae.setCleanOrder(a.getCleanOrder());
                arae.setFanLevel(a.getFanLevel());
                arae.setWaterPump(a.getWaterPump());
                if (operate == TypeOperate.SELECTCUSTOMIZEAREA && a.selectStuta) {
                    arae.setSelectedState(true);
                }
                araeList.add(arae);
            }
        }
        // Keeps new ids above 100 even when nothing was loaded.
        mCurrAreaId = Math.max(mCurrAreaId, 100);
        invalidate();
    }


    public List<AreaTransferData> getAllArea() {
        // Reverses createOldArea's mapping of kinds to strings and converts each vertex back to
        // world coordinates, truncated to int. Mode is always "default" and the tag is rebuilt
        // from the id, so a loaded tag is not carried through. The list and its items are new
        // objects; editing them does not change the view.
        List<AreaTransferData> allArea = new ArrayList<>();
        for (ViewArae arae : getAraeList()) {
            AreaTransferData areaTransferData = new AreaTransferData();
            if (arae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_ALL) {
                areaTransferData.setActive("forbid");
                areaTransferData.setForbidType("all");
            } else if (arae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_MOP) {
                areaTransferData.setActive("forbid");
                areaTransferData.setForbidType("mop");
            } else if (arae.getActive() == com.ps.app.render.lib.bean.AreaActive.NORMAL) {
                areaTransferData.setActive("normal");
            } else if (arae.getActive() == com.ps.app.render.lib.bean.AreaActive.DEPTH) {
                areaTransferData.setActive("depth");
            }
            areaTransferData.setSelectStuta(arae.isSelectedState());
            areaTransferData.setId(arae.getAreaId());
            areaTransferData.setName(arae.getRoomName());
            areaTransferData.setMode("default");
            areaTransferData.setAppModel(arae.getAppModel());
            areaTransferData.setTag(String.valueOf(arae.getAreaId()));
            areaTransferData.setCleanOrder(arae.getCleanOrder());
            areaTransferData.setFanLevel(arae.getFanLevel());
            areaTransferData.setWaterPump(arae.getWaterPump());
            List<Integer[]> worldMapAreaPoints = getWorldMapAreaPoints(arae);
            areaTransferData.setVertexs(worldMapAreaPoints);
            allArea.add(areaTransferData);
        }
        return allArea;
    }


    /**
     * Removes by equals and redraws only when something was removed.
     */
    public void deleteArea(ViewArae arae) {
        if (araeList.contains(arae)) {
            araeList.remove(arae);
            invalidate();
        }
    }

    /**
     * 设置实时路径点
     */
    public void setPointsAll(CopyOnWriteArrayList<Integer[]> pointsAll) {
        // Keeps the caller's list by reference and rebuilds mAllPath from it; a non-null list
        // needs a loaded map. The conversion returns separate runs, each begun with moveTo so runs
        // are not joined, and every x is shifted left by pathPaintLineWidth.
        this.allPathPoints = pointsAll;
        mAllPath.reset(); // 路径
        mAllPath.close();
        if (this.allPathPoints != null) {
            List<List<Float[]>> allPathPoint = ConversionLdsMapDataUtils.countWorldToViewCoordinatePath(allPathPoints, height, data20002.getX_min(), data20002.getY_min(),
                    data20002.getResolution(), screenOrMapRatio, offsetw, offseth
                    , true);
            for (int i = 0; i < allPathPoint.size(); i++) {
                List<Float[]> float1s = allPathPoint.get(i);
                for (int j = 0; j < float1s.size(); j++) {
                    if (j == 0)
                        mAllPath.moveTo(float1s.get(j)[0] - pathPaintLineWidth, float1s.get(j)[1]);
                    else
                        mAllPath.lineTo(float1s.get(j)[0] - pathPaintLineWidth, float1s.get(j)[1]);
                }
            }
        }
        invalidate();
    }

    public CopyOnWriteArrayList<Integer[]> getAllPathPoints() {
        return allPathPoints;
    }

    /**
     * Renders the point-clean marker into a new 300 x 300 bitmap each frame: edit-colored fill,
     * border, and the choose icon in a centred square 36% of the side (108 px, from 96 to 204),
     * then stretches that bitmap into pointRect. pointRect is recomputed here from the centre and
     * pointAreaCleanRadius, so touch tests use the square from the last draw.
     */
    protected void drawPoint(Canvas canvas) {
        //点和框的大小
        int width = 300;
        int height = 300;
        Bitmap smallBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        width = smallBitmap.getWidth();
        height = smallBitmap.getHeight();
        Rect mBounds = new Rect(0, 0, width, height);
        Canvas bitmapCanvas = new Canvas(smallBitmap);
        bitmapCanvas.drawColor(getResources().getColor(R.color.map_lds_customize_area_point_edit));//背景色
        // The border width is divided by the zoom and doubled, but it is drawn inside the
        // offscreen bitmap, which is then stretched into pointRect.
        mChooseAreaPaint.setStrokeWidth(mChooseAreaRadius / getScale() * 2);//点框的大小
        bitmapCanvas.drawRect(mBounds, mChooseAreaPaint);//边框
        // 绘制bitmap
        int centerAreaOddsetXY = mBounds.centerX();
        int leftRightAdd = (int) (width * 0.36);//点的大小
        Bitmap bitmapMotify = mChooseAreaBitmap;
        int bitmaoWidth = mChooseAreaBitmap.getWidth();
        int bitmaoHeight = mChooseAreaBitmap.getHeight();
        Rect bBounds = new Rect(0, 0, bitmaoWidth, bitmaoHeight);
        Rect bBj = new Rect(centerAreaOddsetXY - leftRightAdd / 2, centerAreaOddsetXY - leftRightAdd / 2, centerAreaOddsetXY + leftRightAdd / 2, centerAreaOddsetXY + leftRightAdd / 2);
        bitmapCanvas.drawBitmap(bitmapMotify, bBounds, bBj, mChooseAreaPaint);
        pointRect.left = ponitleft - pointAreaCleanRadius;
        pointRect.top = ponitTop - pointAreaCleanRadius;
        pointRect.right = ponitleft + pointAreaCleanRadius;
        pointRect.bottom = ponitTop + pointAreaCleanRadius;
        canvas.drawBitmap(smallBitmap, mBounds, pointRect, pointPaint);
    }

    /**
     * 绘制充电桩
     *
     * @param canvas
     */
    private void drawChargingPile(Canvas canvas) {
        // Places the icon on the pile's view position in a square of side twice
        // chargeBitmaoRadius, then shrinks it by the zoom about its centre so it keeps its size on
        // screen. Example: radius 36 gives a 72 px box; at zoom 2 it becomes 36 units wide with
        // its left edge moved in by 18, which the Matrix draws 72 px wide again.
        int bHeight = mChargingPileBitmap.getHeight();
        int bWidth = mChargingPileBitmap.getWidth();
        Rect bounds = new Rect(0, 0, bWidth, bHeight);
        // The two-slot array matches the x and y pair the list holds when the pile was found.
        Float[] chargeViewPos = ConversionLdsMapDataUtils.worldToViewCoordinate(chargeHandlePos.toArray(new Integer[2]),
                height, data20002.getX_min(), data20002.getY_min(), data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        RectF mBJ = new RectF(chargeViewPos[0].intValue() - chargeBitmaoRadius, chargeViewPos[1].intValue() - chargeBitmaoRadius, chargeViewPos[0].intValue() + chargeBitmaoRadius, chargeViewPos[1].intValue() + chargeBitmaoRadius);
        float bjWidth = mBJ.right - mBJ.left;
        float bjHeight = mBJ.bottom - mBJ.top;
        float bjWidth1 = bjWidth / getScale();
        float bjHeight1 = bjHeight / getScale();
        float bjWidthDiff = (bjWidth - bjWidth1) / 2;
        float bjHeightDiff = (bjHeight - bjHeight1) / 2;
        mBJ.left = mBJ.left + bjWidthDiff;
        mBJ.top = mBJ.top + bjHeightDiff;
        mBJ.right = mBJ.left + bjWidth1;
        mBJ.bottom = mBJ.top + bjHeight1;
        if (mIsDrawChargeArea) {
            int color = getResources().getColor(R.color.map_lds_charge_area_color);
            pointPaint.setColor(color);
            // Radius in view pixels is 0.5 divided by the resolution, times the ratio: resolution
            // 0.05 and ratio 5 give 0.5 / 0.05 * 5 = 50. checkCharging uses the same radius.
            float radius = (float) (0.5f / data20002.getResolution() * screenOrMapRatio);
            canvas.drawCircle(chargeViewPos[0], chargeViewPos[1], radius, pointPaint);
        }
        canvas.drawBitmap(mChargingPileBitmap, bounds, mBJ, pointPaint);
    }

    /**
     * Takes effect at the next redraw; nothing is invalidated here, and the same holds for
     * setCharge.
     */
    public void setDrawChargeArea(boolean drawChargeArea) {
        this.mIsDrawChargeArea = drawChargeArea;
    }

    public boolean isCharge() {
        return mIsCharge;
    }

    public void setCharge(boolean isCharge) {
        this.mIsCharge = isCharge;
    }

    /**
     * Puts the robot on the pile while charging and the pile is known, otherwise on the last path
     * point, in the same zoom-compensated square as drawChargingPile.
     */
    private void drawRobot(Canvas canvas) {
        int bHeight = mRobotBitmap.getHeight();
        int bWidth = mRobotBitmap.getWidth();
        Rect bounds = new Rect(0, 0, bWidth, bHeight);
        Integer[] currentViewPos;
        if (isCharge() && !chargeHandlePos.isEmpty()) {
            currentViewPos = chargeHandlePos.toArray(new Integer[2]);
        } else {
            currentViewPos = this.allPathPoints.get(this.allPathPoints.size() - 1);
        }
        Float[] robotViewPos = ConversionLdsMapDataUtils.worldToViewCoordinate(currentViewPos,
                height, data20002.getX_min(), data20002.getY_min(), data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        RectF mBJ = new RectF(robotViewPos[0].intValue() - chargeBitmaoRadius, robotViewPos[1].intValue() - chargeBitmaoRadius, robotViewPos[0].intValue() + chargeBitmaoRadius, robotViewPos[1].intValue() + chargeBitmaoRadius);
        float bjWidth = mBJ.right - mBJ.left;
        float bjHeight = mBJ.bottom - mBJ.top;
        float scale = getScale();
        float bjWidth1 = bjWidth / scale;
        float bjHeight1 = bjHeight / scale;
        float bjWidthDiff = (bjWidth - bjWidth1) / 2;
        float bjHeightDiff = (bjHeight - bjHeight1) / 2;
        mBJ.left = mBJ.left + bjWidthDiff;
        mBJ.top = mBJ.top + bjHeightDiff;
        mBJ.right = mBJ.left + bjWidth1;
        mBJ.bottom = mBJ.top + bjHeight1;
        Log.d("sldfjlksdf", "scale:" + getScale() + ",right:" + mBJ.right + ",bottom:" + mBJ.bottom);
        canvas.drawBitmap(mRobotBitmap, bounds, mBJ, pointPaint);
    }

    /**
     * 绘制区域
     */
    protected void drawArea2(Canvas canvas) {
        //将可编辑的放到后面显示
        List<ViewArae> arae1s;
        // Reorders araeList on every draw in two stable passes: non-editable areas and the one
        // with id 999 first, then editable ones; then unselected before selected. The last entries
        // are drawn on top and isClickArae walks from the end, so the topmost area wins a tap.
        // araeList becomes a new list each time, so one obtained from getAraeList or passed to
        // setAraeList stops tracking the view after the next draw.
        List<ViewArae> arae2s;
        List<ViewArae> arae3s = new ArrayList<>();

        arae1s = new ArrayList<>();
        arae2s = new ArrayList<>();

        for (ViewArae i : araeList) {
            if (i.isEditAble() && i.getAreaId() != 999) {
                arae2s.add(i);
            } else
                arae1s.add(i);
        }
        arae3s.addAll(arae1s);
        arae3s.addAll(arae2s);
        araeList = arae3s;
        //将选中的放到最后显示
        arae2s = new ArrayList<>();
        arae3s = new ArrayList<>();
        arae1s = new ArrayList<>();
        for (ViewArae v : araeList) {
            if (v.isSelectedState())
                arae1s.add(v);
            else
                arae2s.add(v);
        }
        arae3s.addAll(arae2s);
        arae3s.addAll(arae1s);

        araeList = arae3s;
        for (ViewArae v : arae3s) {
            // Areas whose kind has no color entry are neither drawn nor given a fresh path.
            CustomizAeraDrawInfo eraser = mCustomizEreaColorPool.get(v.getActive());
            if (eraser == null) continue;//不加空指针出现
            //绘制区域
            int color = 0;
            // The area with id 999 gets fixed point colors and is forced non-editable here, so
            // isClickArae and checkCharging skip it afterwards.
            if (v.getAreaId() == 999) {
                color = getResources().getColor(R.color.map_lds_customize_area_point_def);
                araeBackgroundPaint.setColor(color);
                v.setEditAble(false);
            } else {
                color = v.isEditAble() ? eraser.getEditColor() : eraser.getDefColor();
                araeBackgroundPaint.setColor(color);
            }
            List<AraePoint> points = v.getPoints();
            // The path is rebuilt from the vertices each frame and stored on the area; isClickArae
            // and checkCharging test against this stored copy.
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                if (i == 0)
                    path.moveTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
                else
                    path.lineTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
            }
            path.close();
            v.setPath(path);//闭合
            canvas.drawPath(path, araeBackgroundPaint);
            //绘制区域边框
            float strokeWidth = SizeUtils.dp2px(v.isEditAble() ? 3 : 1) / getScale();
            // The border is 3 dp while editable and 1 dp otherwise, divided by the zoom to keep
            // its screen width: 3 dp at density 3 is 9 px, which at zoom 3 becomes 3 units and is
            // drawn 9 px wide again.
            araeBoxPaint.setStrokeWidth(strokeWidth);
            if (v.getAreaId() == 999) {
                araeBoxPaint.setColor(getResources().getColor(R.color.map_lds_customize_area_point_frame));
            } else {
                araeBoxPaint.setColor(eraser.getFrameColor());
            }
            canvas.drawPath(path, araeBoxPaint);
            // the area's clean order, in its middle, where the screen shows orders
            if (mShowAreaOrder && v.getCleanOrder() > 0) {
                // The number is centred on the path's bounding box; orders of 0 or below are not
                // drawn.
                RectF orderBounds = new RectF();
                path.computeBounds(orderBounds, true);
                canvas.drawText(String.valueOf(v.getCleanOrder()), orderBounds.centerX(), orderBounds.centerY(), mAreaNamePaint);
            }
            //绘制点
            if (v.isSelectedState()) {
                // Handles appear only on selected areas, in squares of half-side addButtonRadius
                // over the zoom. In CUSTOMIZEAREA each vertex gets the icon for its type,
                // EXTENSION a filled circle and any unlisted type nothing; in SELECTCUSTOMIZEAREA
                // only the first vertex gets the choose icon.
                float scale = addButtonRadius / getScale();
                RectF clickRectF = new RectF();
                if (operate == TypeOperate.CUSTOMIZEAREA) {
                    for (int i = 0; i < points.size(); i++) {
                        clickRectF.left = points.get(i).mPoint[0] - scale;
                        clickRectF.top = points.get(i).mPoint[1] - scale;
                        clickRectF.right = clickRectF.left + scale * 2;
                        clickRectF.bottom = clickRectF.top + scale * 2;
                        switch (points.get(i).mType) {
                            case ADD:
                                canvas.drawBitmap(mAreaAddPoint, new Rect(0, 0, mAreaAddPoint.getWidth(), mAreaAddPoint.getHeight()), clickRectF, addTextPaint);
                                break;
                            case MINUS:
                                canvas.drawBitmap(mAreaReducePoint, new Rect(0, 0, mAreaReducePoint.getWidth(), mAreaReducePoint.getHeight()), clickRectF, addTextPaint);
                                break;
                            case REMOVE:
                                canvas.drawBitmap(mAreaDelete, new Rect(0, 0, mAreaDelete.getWidth(), mAreaDelete.getHeight()), clickRectF, addTextPaint);
                                break;
                            case STRETCH:
                                canvas.drawBitmap(mAreaStretch, new Rect(0, 0, mAreaStretch.getWidth(), mAreaStretch.getHeight()), clickRectF, addTextPaint);
                                break;
                            case EXTENSION:
                                addTextPaint.setColor(eraser.getPointColor());
                                canvas.drawCircle(points.get(i).mPoint[0], points.get(i).mPoint[1], scale * 0.9f, addTextPaint);
                                break;
                        }
                    }
                } else if (operate == TypeOperate.SELECTCUSTOMIZEAREA && points.size() > 0) {
                    clickRectF.left = points.get(0).mPoint[0] - scale;
                    clickRectF.top = points.get(0).mPoint[1] - scale;
                    clickRectF.right = clickRectF.left + scale * 2;
                    clickRectF.bottom = clickRectF.top + scale * 2;
                    canvas.drawBitmap(mSelectAreaBitmap, new Rect(0, 0, mSelectAreaBitmap.getWidth(), mSelectAreaBitmap.getHeight()), clickRectF, addTextPaint);
                }
            }
        }
    }

    /**
     * Leaves out ids 0, -1 and 127, the same ids selectAutoArea never returns.
     */
    public int getAutoAreaCount() {
        int aeraCount = 0;
        for (Map.Entry<Integer, ArrayList<Float>> entry : drawPoints.entrySet()) {
            if (entry.getKey() != 0 && entry.getKey() != -1 && entry.getKey() != 127) {
                aeraCount++;
            }
        }
        return aeraCount;
    }

    /**
     * 求质点
     *
     * @return
     */
    public static PointF getCenterOfGravityPoint(List<PointF> mPxPoints) {
        // Polygon centroid from shoelace sums, pairing each vertex with the one before it and
        // wrapping the last to the first. The signed area cancels, so either winding works: the
        // square (0,0), (2,0), (2,2), (0,2) gives area -4 and sums -4 and -4, hence (1, 1). An
        // empty list or zero area divides by zero and yields NaN or infinity.
        Float area = 0.0f;
        Float x = 0.0f;
        Float y = 0.0f;
        for (int i = 1; i <= mPxPoints.size(); i++) {
            Float iLat = mPxPoints.get(i % mPxPoints.size()).x;
            Float iLng = mPxPoints.get(i % mPxPoints.size()).y;
            Float nextLat = mPxPoints.get(i - 1).x;
            Float nextLng = mPxPoints.get(i - 1).y;
            Float temp = (iLat * nextLng - iLng * nextLat) / 2.0f;
            area += temp;
            x += temp * (iLat + nextLat) / 3.0f;
            y += temp * (iLng + nextLng) / 3.0f;
        }
        x = x / area;
        y = y / area;
        return new PointF(x, y);
    }

    /**
     * 绘制路径
     *
     * @param canvas
     */
    private void drawPathLien(Canvas canvas) {
        // Nothing is drawn until a map has arrived.
        if (data20002 == null)
            return;
        canvas.drawPath(mAllPath, pathLinePaint);

    }

    /**
     * Returns an empty list before a map arrives; otherwise each view vertex is converted to world
     * coordinates and truncated toward zero, only the first two slots of each array being filled.
     */
    public List<Integer[]> getWorldMapAreaPoints(ViewArae arae) {
        List<Integer[]> str1 = new ArrayList<>();
        if (data20002 == null)
            return str1;
        List<AraePoint> points = arae.getPoints();
        for (AraePoint point : points) {
            float[] floats = ConversionLdsMapDataUtils.viewToWorldViewCoordinate(point.mPoint, height, data20002.getX_min(), data20002.getY_min(),
                    data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
            Integer[] ints = new Integer[floats.length];
            ints[0] = (int) floats[0];
            ints[1] = (int) floats[1];
            str1.add(ints);
        }
        return str1;
    }

    /**
     * Only the first and last points of the split line are converted; a line with fewer than two
     * points gives an empty list.
     */
    public List<Integer[]> getWorldMapSplitPoints() {
        List<Integer[]> ints = new ArrayList<>();
        if (data20002 == null)
            return ints;
        if (touchPoints.size() < 2)
            return ints;
        Float[] p1 = touchPoints.get(0);
        Float[] p2 = touchPoints.get(touchPoints.size() - 1);
        float[] ints1 = ConversionLdsMapDataUtils.viewToWorldViewCoordinate(p1, height, data20002.getX_min(), data20002.getY_min(),
                data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        float[] ints2 = ConversionLdsMapDataUtils.viewToWorldViewCoordinate(p2, height, data20002.getX_min(), data20002.getY_min(),
                data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        Integer[] integers = {(int) ints1[0], (int) ints1[1]};
        Integer[] integers1 = {(int) ints2[0], (int) ints2[1]};
        ints.add(integers);
        ints.add(integers1);
        return ints;
    }

    /**
     * The same live list as getAutoAreaId.
     */
    public List<Integer> getSplitOrMergeAreaId() {
        return aeraId;
    }

    /**
     * Converts pointRect's top-left and bottom-right corners and builds four vertices from their
     * values as (x1, y1), (x2, y1), (x2, y2), (x1, y2). Id 999 is the id drawArea2 treats
     * specially, and pointRect is the square from the last drawPoint call.
     */
    public AreaTransferData getPointAreaCleanData() {
        if (data20002 == null)//点没数据
            return null;
        if (pointRect == null)
            return null;
        AreaTransferData data = new AreaTransferData();
        data.setId(999);
        data.setName("point_clean");
        data.setActive("normal");
        data.setTag("point_clean");
        data.setMode("point");
        List<Integer[]> vertexs = new ArrayList<>();
        float[] p1 = ConversionLdsMapDataUtils.viewToWorldViewCoordinate(new Float[]{pointRect.left, pointRect.top}, height, data20002.getX_min(), data20002.getY_min(),
                data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        float[] p2 = ConversionLdsMapDataUtils.viewToWorldViewCoordinate(new Float[]{pointRect.right, pointRect.bottom}, height, data20002.getX_min(), data20002.getY_min(),
                data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        Integer[] i1 = {(int) p1[0], (int) p1[1]};
        Integer[] i2 = {(int) p2[0], (int) p1[1]};
        Integer[] i3 = {(int) p2[0], (int) p2[1]};
        Integer[] i4 = {(int) p1[0], (int) p2[1]};
        vertexs.add(i1);
        vertexs.add(i2);
        vertexs.add(i3);
        vertexs.add(i4);
        data.setVertexs(vertexs);
        return data;
    }


    /**
     * 将触摸点换算为缩放平移前的视图坐标
     *
     * @return
     */
    private Float[] countMoveScalePoint(float x, float y) {
        // Mapping the view's rectangle through the Matrix shows where the unzoomed origin now
        // sits; subtracting it and dividing by the zoom inverts a scale-plus-translate transform.
        // Example: zoom 2 with the origin moved to (100, 50) turns a touch at (300, 250) into
        // (100, 100).
        RectF rect = new RectF();
        rect.set(0, 0, width, height);
        mMatrix.mapRect(rect);
        float scale = getScale();
        float scaleX = (x - rect.left) / scale;
        float scaleY = (y - rect.top) / scale;
        return new Float[]{scaleX, scaleY};
    }

    /**
     * Acts only in CUSTOMIZEAREA, SELECTCUSTOMIZEAREA and EDIT_MODEL_AREA, walking araeList from
     * the end so the topmost area is tried first and skipping non-editable ones. A selected area's
     * vertex handles are tested before its polygon. In CUSTOMIZEAREA a handle hit records the
     * vertex index and a body hit sets index -1 and EXTENSION; in SELECTCUSTOMIZEAREA either hit
     * toggles selection. A miss returns a new area with id -1, never null.
     */
    private ViewArae isClickArae(Float[] float2) {
        float pointX = float2[0];
        float pointY = float2[1];
        //虚拟区域  用于返回或者判断
        ViewArae virtualArae = new ViewArae();
        virtualArae.setAreaId(-1);

        if (operate == TypeOperate.CUSTOMIZEAREA || operate == TypeOperate.SELECTCUSTOMIZEAREA || operate == TypeOperate.EDIT_MODEL_AREA) {
            Path path;
            for (int i = araeList.size() - 1; i >= 0; i--) {
                ViewArae temArae = araeList.get(i);
                if (!temArae.isEditAble()) continue;
                //先判断点区域
                if (temArae.isSelectedState()) {
                    List<AraePoint> points = temArae.getPoints();
                    // Half-side of each handle's hit square, cast to int, matching the drawn
                    // handle size of addButtonRadius over the zoom.
                    int scale = (int) (addButtonRadius / getScale());
                    RectF clickRectF = new RectF();
                    //遍历点
                    for (int j = 0, length = points.size(); j < length; j++) {
                        AraePoint aeraPoint = points.get(j);
                        // Vertices of type NULL have no drawn handle and cannot be grabbed.
                        if (aeraPoint.mType == ViewArae.TypeOperate.NULL) continue;//延伸点 不做用户感知
                        float x0 = aeraPoint.mPoint[0];
                        float y0 = aeraPoint.mPoint[1];
                        clickRectF.left = x0 - scale;
                        clickRectF.top = y0 - scale;
                        clickRectF.right = x0 + scale;
                        clickRectF.bottom = y0 + scale;
                        boolean b = clickRectF.contains(pointX, pointY);
                        Log.i(tag, "--判断点是否则范围内  拉升点----：" + j + "   contains :" + b);
                        if (b) {
                            if (operate == TypeOperate.CUSTOMIZEAREA) {
                                temArae.setSelectedState(true);
                                temArae.setAreaPointId(j);
                            }
                            if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                                temArae.setSelectedState(!temArae.isSelectedState());
                            }
                            return temArae;
                        }
                    }
                }
                //再判断路径
                path = temArae.getPath();
                if (path == null) continue;
                RectF rectF = new RectF();
                //计算路径边界
                path.computeBounds(rectF, true);

                // Region.setPath needs a clip, so the path's own bounds serve; the test then takes
                // integer coordinates, resolving hits to whole pixels.
                region.setPath(path, new Region((int) rectF.left, (int) rectF.top
                        , (int) rectF.right, (int) rectF.bottom));
                boolean conta = region.contains((int) pointX, (int) pointY);
                Log.i(tag, "--判断点是否则范围内----" + conta + "   第 " + i + " 区域");
                if (conta) {
                    if (operate == TypeOperate.CUSTOMIZEAREA) {
                        temArae.setSelectedState(true);
                        temArae.setAreaPointId(-1);
                        temArae.setEventType(ViewArae.TypeOperate.EXTENSION);
                    }
                    if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                        temArae.setSelectedState(!temArae.isSelectedState());
                    }
                    invalidate();
                    return temArae;
                }
            }

        }
        return virtualArae;
    }

    private void resetOtherArea() {
        // Deselects every area whose id differs from the current one; arae must be non-null, and
        // areas sharing its id are left as they are.
        for (ViewArae viewArae : araeList) {
            Log.i(tag, "resetOtherAreae 选择的 arae:" + arae.getAreaId() + "集合里的   arae:" + viewArae.getAreaId());
            if (arae.getAreaId() != viewArae.getAreaId()) {
                viewArae.setSelectedState(false);
                viewArae.setAreaPointId(-1);
                viewArae.setEventType(ViewArae.TypeOperate.EXTENSION);
            }
        }
    }

    /**
     * 移动框状区域
     *
     * @param float2
     */
    private void moveNormalArae(Float[] float2) {
        // Translates all vertices so the first sits at the finger minus the down offset. Example:
        // offset (10, 5), first vertex (100, 100), finger (130, 120): each vertex moves by (20,
        // 15), putting the first at (120, 115).
        List<AraePoint> points = arae.getPoints();
        float movex = float2[0] - points.get(0).mPoint[0];
        float movey = float2[1] - points.get(0).mPoint[1];
        for (AraePoint point : points) {
            point.mPoint[0] += (movex - areaOddsetx);
            point.mPoint[1] += (movey - areaOddsety);
        }
    }

    /**
     * 移动圆形点
     *
     * @param float2
     */
    private void movePointArae(Float[] float2) {
        // Same grip rule for the point-clean centre; the compound assignment to int fields
        // truncates, so sub-pixel parts of each move are lost.
        float temX = float2[0] - ponitleft;
        float temY = float2[1] - ponitTop;
        ponitleft += temX - areaOddsetx;
        ponitTop += temY - areaOddsety;
    }

    /**
     * 移动点 分割
     *
     * @param float2
     */
    private Float[] moveSplitPoint(Float[] float2, float x, float y) {
        //获取改变的偏移量
        float tempOffsetx = float2[0] - x;
        // The result equals float2 up to float rounding, since x is subtracted and added back.
        float tempOffsety = float2[1] - y;
        Float[] moveEndNew = new Float[]{x + tempOffsetx, y + tempOffsety};
        return moveEndNew;
    }

    //圆点回复初始位置
    public void resetPointArea() {
        // Recentres the point-clean square on the middle of the unzoomed view, ignoring pan and
        // zoom.
        ponitleft = width / 2;//圆点初始化位置
        ponitTop = height / 2;//圆点初始化位置
        invalidate();
    }

    /**
     * 移动/延伸区域
     *
     * @param float2
     */
    private void extensionArea(Float[] float2) {
        // For "room" areas a REMOVE handle drags the point-clean centre, and a STRETCH handle
        // resizes the rectangle with the first vertex fixed: the dragged vertex, the second
        // vertex's x and the fourth vertex's y follow the finger, each side kept at least
        // roomAreaMinWidth. Example: first vertex x 100, minimum 50, finger at x 120 makes width
        // 20, raised to 50, so x becomes 150. Other models move only the grabbed vertex. An
        // invalid index is logged, not thrown.
        try {
            List<AraePoint> points = arae.getPoints();
            AraePoint araePoint = points.get(arae.getAreaPointId());
            float x = float2[0] - araePoint.mPoint[0];
            float y = float2[1] - araePoint.mPoint[1];
            switch (arae.getAppModel()) {
                case "room":
                    if (araePoint.mType == ViewArae.TypeOperate.REMOVE) {
                        movePointArae(float2);
                    } else if (araePoint.mType == ViewArae.TypeOperate.STRETCH) {
                        float miniSize = this.roomAreaMinWidth;//最小尺寸
                        AraePoint topLeftPoint = points.get(0);//左上角 为固点
                        araePoint.mPoint[0] = araePoint.mPoint[0] + x;//当前点
                        araePoint.mPoint[0] = topLeftPoint.mPoint[0] + Math.max((araePoint.mPoint[0] - topLeftPoint.mPoint[0]), miniSize);
                        araePoint.mPoint[1] = araePoint.mPoint[1] + y;//当前点
                        araePoint.mPoint[1] = topLeftPoint.mPoint[1] + Math.max((araePoint.mPoint[1] - topLeftPoint.mPoint[1]), miniSize);
                        AraePoint topRight = points.get(1);//右上角点
                        topRight.mPoint[0] = topRight.mPoint[0] + x;
                        topRight.mPoint[0] = topLeftPoint.mPoint[0] + Math.max((topRight.mPoint[0] - topLeftPoint.mPoint[0]), miniSize);
                        AraePoint bottomLeftPoint = points.get(3);//左下角点
                        bottomLeftPoint.mPoint[1] = bottomLeftPoint.mPoint[1] + y;
                        bottomLeftPoint.mPoint[1] = topLeftPoint.mPoint[1] + Math.max((bottomLeftPoint.mPoint[1] - topLeftPoint.mPoint[1]), miniSize);
                    }
                    break;
                default:
                    araePoint.mPoint[0] = araePoint.mPoint[0] + x;
                    araePoint.mPoint[1] = araePoint.mPoint[1] + y;
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e(tag, "extensionArea:" + e.getMessage());
        }
    }

    private synchronized void addAreaPointOperate() {
        List<AraePoint> points = arae.getPoints();
        int tempId = arae.getAreaPointId();
        // A vertex is added only when the tapped handle is the last vertex and the area has fewer
        // than ten; at ten the listener hears onPointLimit.
        if (tempId != points.size() - 1) {
            return;
        }
        if (points.size() >= 10) {
            if (addMapData != null) {
                addMapData.onPointLimit();
            }
            return;
        }
        AraePoint araePoint = points.get(tempId);
        // The new vertex goes defaultAraeWidth left of the last one: from (500, 800) with width
        // 300 it lands at (200, 800).
        Float[] float1 = {(araePoint.mPoint[0] - defaultAraeWidth), araePoint.mPoint[1]};
        points.add(tempId + 1, new AraePoint(float1));
        //防止添加的点与已有点重合
        for (int i = 0; i < points.size(); i++) {
            // Any later vertex on the same whole-pixel spot as an earlier one is pushed right by
            // defaultAraeWidth, in one pass comparing truncated coordinates.
            for (int j = points.size() - 1; j > i; j--) {
                if ((int) points.get(i).mPoint[0].floatValue() == (int) points.get(j).mPoint[0].floatValue()
                        && (int) points.get(i).mPoint[1].floatValue() == (int) points.get(j).mPoint[1].floatValue()) {
                    points.get(j).mPoint[0] = points.get(j).mPoint[0] + defaultAraeWidth;
                }
            }
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0)
                path.moveTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
            else
                path.lineTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
        }
        path.close();
        arae.setPath(path);//闭合
        arae.notifyDataSetChanged();//通知区域数据改变
        if (addMapData != null) {
            addMapData.onChargingTip(checkCharging());
        }
        invalidate();
    }

    private synchronized void minusAreaPointOperate() {
        List<AraePoint> points = arae.getPoints();
        // An area keeps at least four vertices; at four the listener hears onPointLowerLimit and
        // nothing is removed.
        if (points.size() == 4) {
            if (addMapData != null) {
                addMapData.onPointLowerLimit();
            }
            return;
        }
        int tempId = arae.getAreaPointId();
        if (tempId >= points.size()) {
            return;
        }
        points.remove(tempId);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0)
                path.moveTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
            else
                path.lineTo(points.get(i).mPoint[0], points.get(i).mPoint[1]);
        }
        path.close();
        arae.setPath(path);//闭合
        arae.notifyDataSetChanged();//通知区域数据改变
        invalidate();
    }

    /**
     * Every branch consumes the event. ACTION_DOWN checks for a double tap, converts the touch and
     * runs the mode's tap logic; POINTER_DOWN switches to pinch; MOVE edits, pans or zooms
     * depending on mode; POINTER_UP hands the drag to the remaining finger; UP and CANCEL finish
     * split lines, handle taps and room picks, a tap meaning no more than 10 px of travel on
     * either axis.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currX = event.getX();//指触屏的X轴坐标
        float currY = event.getY();//指触屏的Y轴坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 第一个手指按下事件
                moveType = 1;
                touchPoints.clear();
                // 连续两次点击回正地图
                long downTime = event.getDownTime();
                // A second down within 200 ms and 50 px on both axes of the previous one resets
                // the Matrix and returns, skipping all mode logic for that down.
                if (mLastTouchDownBean == null) {
                    mLastTouchDownBean = new LastTouchDownBean();
                    mLastTouchDownBean.mTime = downTime;
                    mLastTouchDownBean.mX = currX;
                    mLastTouchDownBean.mY = currY;
                } else {
                    if ((downTime - mLastTouchDownBean.mTime < 200)
                            && (Math.abs(mLastTouchDownBean.mX - currX) < 50)
                            && (Math.abs(mLastTouchDownBean.mY - currY)) < 50) {
                        //回正图像  初始化界面
                        repositionMap();
                        return true;
                    }
                    mLastTouchDownBean.mTime = downTime;
                    mLastTouchDownBean.mX = currX;
                    mLastTouchDownBean.mY = currY;
                }
                Float[] float2 = countMoveScalePoint(currX, currY);
                if (operate == TypeOperate.CUSTOMIZEAREA) {
                    ViewArae viewArae = isClickArae(float2);
                    // A hit makes that area current and deselects the others; the grip offset is
                    // recorded only when the body, not a handle, was hit. A miss clears the
                    // current area so later moves pan.
                    if (viewArae.getAreaId() != -1) {
                        arae = viewArae;
                        addMapData.onChangeArea(arae);
                        resetOtherArea();
                        //记录按下点与区域首点的偏移
                        if (arae.isSelectedState() && arae.getAreaPointId() == -1) {
                            areaOddsetx = float2[0] - arae.getPoints().get(0).mPoint[0];
                            areaOddsety = float2[1] - arae.getPoints().get(0).mPoint[1];
                            Log.i(tag, "onTouchEvent areaOddsetx:" + areaOddsetx + "   areaOddsety:" + areaOddsety);
                        }
                    } else {
                        arae = null;
                    }
                    invalidate();
                }
                if (operate == TypeOperate.APOINT) {
                    // pointRect is the square from the last draw; the touch is truncated to int
                    // before the test, and the grip offset is recorded even on a miss.
                    isPointAreaMove = pointRect.contains(float2[0].intValue(), float2[1].intValue());
                    areaOddsetx = float2[0] - ponitleft;
                    areaOddsety = float2[1] - ponitTop;
                }
                if (operate == TypeOperate.SELECTAREA) {
                    // Multi-select: each down toggles the room under it.
                    selectAutoArea(float2, true);
                }
                if (operate == TypeOperate.MERGE) {
                    selectMergeArea(float2);
                }
                if (operate == TypeOperate.EDIT_MODEL_AUTO_AREA) {
                    mAutoAreaTouch.onTouchDown(event);
                }
                upX = currX;
                downX = currX;// 首个手指按下事件触发时，记录第一次手指按下的点
                upY = currY;
                downY = currY;// 首个手指按下事件触发时，记录第一次手指按下的点
                break;
            // A second finger also counts as a down for double-tap timing; getX without an index
            // reads the first pointer. The midpoint and spacing taken here are the baseline for
            // toScale2.
            case MotionEvent.ACTION_POINTER_DOWN:// 多个手指按下
                // 记录当前点信息
                mLastTouchDownBean.mTime = event.getDownTime();
                mLastTouchDownBean.mX = currX;
                mLastTouchDownBean.mY = currY;
                moveType = 2;
                getMySpacing(event);
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:// 手指滑动
                // Each move pans by the delta since the previous event, so upX and upY are updated
                // only after every mode has acted.
                if (moveType == 1) { //拖动
                    if (operate == TypeOperate.CUSTOMIZEAREA) {
                        if (arae != null && arae.isSelectedState()) {//拉升点
                            Float[] float3 = countMoveScalePoint(currX, currY);
                            if (arae.getAreaPointId() == -1) {
                                moveNormalArae(float3);
                            } else {
                                if (arae.getEventType() == ViewArae.TypeOperate.EXTENSION)
                                    extensionArea(float3);
                            }
                        } else {
                            // With no selected area the drag pans the map instead.
                            mMatrix.postTranslate(currX - upX, currY - upY);
                        }
                    }
                    if (operate == TypeOperate.APOINT) {
                        if (isPointAreaMove) {
                            movePointArae(countMoveScalePoint(currX, currY));
                        } else {
                            mMatrix.postTranslate(currX - upX, currY - upY);
                        }
                    }
                    if (operate == TypeOperate.SELECTAREA || operate == TypeOperate.ONLYSHOW || operate == TypeOperate.SELECTCUSTOMIZEAREA ||
                            operate == TypeOperate.MERGE) {
                        mMatrix.postTranslate(currX - upX, currY - upY);
                    }
                    // Until a room is selected the drag pans; after that it draws the split line,
                    // with travel measured from the down point in screen pixels.
                    if (operate == TypeOperate.SPLIT) {
                        if (aeraId.size() == 0) {//未选择地图
                            mMatrix.postTranslate(currX - upX, currY - upY);
                        } else {
                            Float[] float3 = countMoveScalePoint(currX, currY);
                            Float[] moveSplitPoint = moveSplitPoint(float3, currX, currY);
                            float moveX = Math.abs(downX - currX);
                            float moveY = Math.abs(downY - currY);
                            splitMove(moveX, moveY, moveSplitPoint);
                        }
                    }
                    invalidate();
                    upX = currX;
                    upY = currY;
                } else if (moveType == 2) {//缩放
                    toScale2(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:// 多个手指松开
                // When one of exactly two fingers lifts, the other one (index 0 or 1, whichever
                // did not lift) becomes the new down point so the drag continues without a jump;
                // the current area and split line are dropped. With three or more fingers nothing
                // changes.
                if (event.getPointerCount() == 2) {
                    arae = null;//取消选择区域
                    moveType = 1;
                    touchPoints.clear();
                    upX = event.getX(event.getActionIndex() == 1 ? 0 : 1);
                    downX = upX;// 以剩余手指的位置作为新的按下点
                    upY = event.getY(event.getActionIndex() == 1 ? 0 : 1);
                    downY = upY;// 以剩余手指的位置作为新的按下点
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:// 最后一个手指松开操作
                // More than 10 px of travel finishes the split line; anything less is a tap that
                // picks or drops the room to split.
                if (operate == TypeOperate.SPLIT) {
                    float currX1 = event.getX();//指触屏的X轴坐标
                    float currY1 = event.getY();//指触屏的Y轴坐标
                    if (Math.abs(currX1 - downX) > 10 || Math.abs(currY1 - downY) > 10) {
                        Float[] float3 = countMoveScalePoint(currX, currY);
                        float moveX = Math.abs(downX - currX);
                        float moveY = Math.abs(downY - currY);
                        splitUp(moveX, moveY, float3);
                        invalidate();
                    } else {
                        touchPoints.clear();
                        Float[] point = countMoveScalePoint(currX1, currY1);
                        selectSplitArea(point);
                    }
                } else if ((operate == TypeOperate.CUSTOMIZEAREA && arae != null && arae.isSelectedState())) {
                    // On a tap over a handle, ADD, MINUS and REMOVE run their action; other handle
                    // types do nothing on release. The charging check runs after every release
                    // with a selected area, drags included.
                    if (arae.getAreaPointId() != -1) {
                        float currX1 = event.getX();//指触屏的X轴坐标
                        float currY1 = event.getY();//指触屏的Y轴坐标
                        if (!(Math.abs(currX1 - downX) > 10 || Math.abs(currY1 - downY) > 10)) {
                            AraePoint aeraPoint = arae.getPoints().get(arae.getAreaPointId());
                            if (aeraPoint != null) {
                                switch (aeraPoint.mType) {
                                    case ADD:
                                        addAreaPointOperate();
                                        break;
                                    case MINUS:
                                        minusAreaPointOperate();
                                        break;
                                    case REMOVE:
                                        deleteArea(arae);
                                        arae = null;
                                        addMapData.onChangeArea(arae);
                                        break;
                                }
                            }
                        }
                    }
                    if (addMapData != null) {
                        addMapData.onChargingTip(checkCharging());
                    }
                    return true;
                } else if (operate == TypeOperate.SELECTCUSTOMIZEAREA) {
                    // A drag ends here with no change; a tap toggles the area under it.
                    float currX1 = event.getX();//指触屏的X轴坐标
                    float currY1 = event.getY();//指触屏的Y轴坐标
                    if (Math.abs(currX1 - downX) > 10 || Math.abs(currY1 - downY) > 10) {
                        return true;
                    }
                    isClickArae(countMoveScalePoint(currX1, currY1));
                } else if (operate == TypeOperate.EDITAUTOAREA && addMapData != null
                        && Math.abs(currX - downX) <= 10 && Math.abs(currY - downY) <= 10) {
                    // a tap picks a room of the map (as AutoAreaTouch does): it goes to the screen, with its name
                    // where the device named it (the rename pages), also where no name is kept (the A900's clean count)
                    int id = selectAutoArea(countMoveScalePoint(currX, currY));
                    // The tap replaces the selection with that one room; the bean's name stays
                    // unset when mAutoAreaValue has no entry for the id.
                    if (id != -99) {
                        aeraId.clear();
                        aeraId.add(id);
                        invalidate();
                        com.ps.app.render.lib.bean.AutoAreaBean bean = new com.ps.app.render.lib.bean.AutoAreaBean(id);
                        for (AreaTransferData room : mAutoAreaValue) {
                            if (room.getId() == id) {
                                bean.setName(room.getName());
                                break;
                            }
                        }
                        addMapData.onAutoAreaSelected(bean);
                    }
                } else if (operate == TypeOperate.EDIT_MODEL_AUTO_AREA) {
                    // No redraw is requested here; AutoAreaTouch asks for one through the
                    // interface.
                    mAutoAreaTouch.onTouchUp(event);
                } else if (operate == TypeOperate.EDIT_MODEL_AREA && addMapData != null
                        && Math.abs(currX - downX) <= 10 && Math.abs(currY - downY) <= 10) {
                    // a tap on an area hands it to the screen, which sets its model or order
                    ViewArae viewArae = isClickArae(countMoveScalePoint(currX, currY));
                    if (viewArae.getAreaId() != -1) {
                        addMapData.onChangeArea(viewArae);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 判断是否在禁区
     */
    private boolean checkCharging() {
        // Reports whether any editable FORBID_ALL or FORBID_MOP area covers part of the disc
        // around the pile, radius as in drawChargingPile. Every whole pixel in the disc's bounding
        // square is sampled, returning at the first inside both the disc and an area's Region;
        // radius 50 means up to 10 000 samples per area. It reads the path drawArea2 or the edit
        // methods stored last.
        if (chargeHandlePos.isEmpty())
            return false;
        Integer[] chargeHandlePos1 = chargeHandlePos.toArray(new Integer[2]);
        float radius = (float) (0.5f / data20002.getResolution() * screenOrMapRatio);
        Float[] chargeViewPos = ConversionLdsMapDataUtils.worldToViewCoordinate(chargeHandlePos1,
                height, data20002.getX_min(), data20002.getY_min(), data20002.getResolution(), screenOrMapRatio, offsetw, offseth);
        Rect rectangle = new Rect();
        rectangle.left = (int) (chargeViewPos[0] - radius);
        rectangle.top = (int) (chargeViewPos[1] - radius);
        rectangle.right = (int) (rectangle.left + (radius * 2));
        rectangle.bottom = (int) (rectangle.top + (radius * 2));
        Path path;
        for (ViewArae arae : araeList) {
            if (!arae.isEditAble())
                continue;
            if (!(arae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_ALL)
                    && !(arae.getActive() == com.ps.app.render.lib.bean.AreaActive.FORBID_MOP))
                continue;
            path = arae.getPath();
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            region.setPath(path, new Region((int) rectF.left, (int) rectF.top
                    , (int) rectF.right, (int) rectF.bottom));
            for (int i = rectangle.left; i < rectangle.right; i++) {
                for (int j = rectangle.top; j < rectangle.bottom; j++) {
                    float dis_x = Math.abs(i - chargeViewPos[0]);//Get the distance in x coordinate
                    float dis_y = Math.abs(j - chargeViewPos[1]);//Get the distance in y coordinate
                    float distance = (float) Math.sqrt(dis_x * dis_x + dis_y * dis_y);//Get the straight distance in plane
                    if ((distance <= radius) && region.contains(i, j)) {//判断点区域
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 还原地图初始比例
     */
    public void repositionMap() {
        // setTranslate replaces the whole matrix, so after both calls it is the identity: zoom 1
        // and no pan.
        mMatrix.setScale(1, 1);
        mMatrix.setTranslate(0, 0);
        centerx = 0;
        centery = 0;
        invalidate();
    }

    /**
     * 缩放
     *
     * @param event
     */
    private void toScale2(MotionEvent event) {
        // Zooms about the midpoint of the first two pointers. Within bounds the factor is the new
        // spacing over the stored one, skipped when the spacing jumps more than 300 px or the
        // factor falls below 0.1; the matrix follows the midpoint's movement, then scales around
        // it. Example: spacing 200 to 220 gives 1.1. This branch does not clamp, so a step can
        // pass maxScale; the next move then scales by maxScale / scale, such as 5 / 5.5, back to
        // 5.
        float touchX1 = centerx;
        float touchY1 = centery;
        try {
            touchX1 = (event.getX(1) + event.getX(0)) / 2;
            touchY1 = (event.getY(1) + event.getY(0)) / 2;
        } catch (IllegalArgumentException e) {
            //取不到第二个触摸点时，沿用上一次的缩放中心点
        }
        float scale = getScale();
        //是否恰好处于最小缩放
        boolean isAtMinScale = Math.abs(scale - minScale) < 0.000001f;
        if ((scale > minScale || isAtMinScale) && scale <= maxScale) {
            Log.i(tag, "scale :" + 1);
            float spacing1 = getSpacing(event);
            if (Math.abs(spacing - spacing1) > 300) {
                //间距变化过大时忽略
                return;
            }
            float scaleRatio = spacing1 / spacing;
            if (scaleRatio < 0.1) {
                return;
            }
            //计算出缩放比例
            spacing = spacing1;
            mMatrix.postTranslate(touchX1 - centerx, touchY1 - centery);
            mMatrix.postScale(scaleRatio, scaleRatio, touchX1, touchY1);
            //记录好缩放的中心点
            centerx = touchX1;
            centery = touchY1;
        } else if (scale > maxScale) {
            Log.i(tag, "scale :" + 2);
            scale = maxScale / scale;
            mMatrix.postTranslate(touchX1 - centerx, touchY1 - centery);
            mMatrix.postScale(scale, scale, touchX1, touchY1);
            centerx = touchX1;
            centery = touchY1;
        } else if (scale < minScale) {
            Log.i(tag, "scale :" + 3);
            scale = minScale / scale;
            mMatrix.postTranslate(touchX1 - centerx, touchY1 - centery);
            mMatrix.postScale(scale, scale, touchX1, touchY1);
            centerx = touchX1;
            centery = touchY1;
        }
        Log.i(tag, "scale :" + scale);
        if (scale > minScale && scale < maxScale) {
            invalidate();
        }
    }

    /**
     * Sets the pinch midpoint when the second finger lands, so the first toScale2 step has no
     * translation.
     */
    private void getMySpacing(MotionEvent event) {
        try {
            float touchX1 = event.getX(0);
            float touchY1 = event.getY(0);
            float touchX2 = event.getX(1);
            float touchY2 = event.getY(1);
            Log.i(tag, "scale center point touchX1 :" + touchX1 + "  touchX2:" + touchX2);
            Log.i(tag, "scale center point touchY1 :" + touchY1 + "  touchY2:" + touchY2);
            //使用event.getX 可以不获取 rawX 和rawY
            centerx = (touchX2 + touchX1) / 2;
            centery = (touchY2 + touchY1) / 2;
        } catch (IllegalArgumentException e) {
            //取不到第二个触摸点时，沿用上一次的缩放中心点
        }
        Log.i(tag, "scale center point centerx :" + centerx + "  centery:" + centery);
        Log.i(tag, "scale center----------------------------------------------------------------");
    }

    /**
     * 获取两个触摸点的像素距离
     *
     * @param event
     * @return
     */
    private float getSpacing(MotionEvent event) {
        // If the second pointer is missing both deltas stay 1 and the result is about 1.414 rather
        // than 0.
        float x = 1;
        float y = 1;
        try {
            x = (event.getX(0) - event.getX(1));
            y = (event.getY(0) - event.getY(1));
        } catch (IllegalArgumentException ee) {
        }
        float spacing = (float) Math.sqrt(x * x + y * y);
        Log.i(tag, "spacing :" + spacing);
        return spacing;
    }

    /**
     * 获取两个触摸点的位移角度
     *
     * @param event
     * @return
     */
    private float getDegree(MotionEvent event) {
        // Angle of the vector from pointer 1 to pointer 0 in degrees, from -180 to 180: deltas (0,
        // 10) give 90.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public TypeOperate getOperate() {
        return operate;
    }

    public void setOperate(TypeOperate operate) {
        setOperate(operate, null);
    }

    /**
     * 设置操作类型及可编辑的区域类型
     *
     * @param useArea
     */
    public void setOperate(TypeOperate operate, List<com.ps.app.render.lib.bean.AreaActive> useArea) {
        // Leaving CUSTOMIZEAREA deselects the current area and resets its handle state. In the
        // three area-editing modes a kind list opens matching areas for editing and never closes
        // others. The split line and room selection are cleared on every mode change.
        this.operate = operate;
        if (arae != null && operate != TypeOperate.CUSTOMIZEAREA) {
            arae.setAreaPointId(-1);
            arae.setSelectedState(false);
            arae.setEventType(ViewArae.TypeOperate.EXTENSION);//默认是点延伸
        }
        //是否编辑区域分类
        if (useArea != null && (this.operate == TypeOperate.CUSTOMIZEAREA || this.operate == TypeOperate.SELECTCUSTOMIZEAREA
                || this.operate == TypeOperate.EDIT_MODEL_AREA)) {
            for (ViewArae i : araeList) {
                if (useArea.contains(i.getActive())) {
                    i.setEditAble(true);//开放对应类型的区域
                }
            }
        }
        touchPoints.clear();
        aeraId.clear();
        invalidate();
    }

    /**
     * Makes the area current without changing any selection flags.
     */
    public void operateArea(ViewArae arae) {
        this.arae = arae;
        invalidate();
    }

    public List<ViewArae> getAraeList() {
        return araeList;
    }

    /**
     * Stored by reference with no redraw; drawArea2 replaces it with a reordered copy at the next
     * draw.
     */
    public void setAraeList(List<ViewArae> araeList) {
        this.araeList = araeList;
    }

    /**
     * Live map until the next drawMap replaces it.
     */
    public Map<Integer, ArrayList<Float>> getDrawPoints() {
        return drawPoints;
    }

    /**
     * 获取所有地图
     *
     * @return
     */
    public Set<Integer> getMapPointsId() {
        // Key-set view of the current map; after drawMap it still reflects the old one.
        return drawPoints.keySet();
    }

    public void clearTouchPoints() {
        touchPoints.clear();
        invalidate();
    }

    /**
     * Clears both the split line and the room selection; clearAera clears only the selection.
     */
    public void clearData() {
        touchPoints.clear();
        aeraId.clear();
        invalidate();
    }

    public void clearAera() {
        aeraId.clear();
        invalidate();
    }


    /**
     * Bitmap drawables hand back their own bitmap; vector drawables are rendered once into a new
     * bitmap at their intrinsic size; any other type throws IllegalArgumentException.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * This view as the touch helpers (AutoAreaTouch) see it; what they report goes on to the screen's listener.
     */
    private class ViewMapDataInterface implements MapDataInterface {
        /**
         * Lets AutoAreaTouch read and change this view's state through MapDataInterface. Callbacks
         * go straight to addMapData with no null check, so the listener must be set before that
         * mode is used; getMapDataParseBean returns null.
         */
        @Override
        public TypeOperate getOperate() {
            return operate;
        }

        @Override
        public void viewFlush() {
            invalidate();
        }

        @Override
        public Float[] countMoveScalePoint(float x, float y) {
            return A900MapRenderView.this.countMoveScalePoint(x, y);
        }

        @Override
        public com.ps.app.render.lib.bean.MapDataParseBean getMapDataParseBean() {
            return null;
        }

        @Override
        public Context getContext() {
            return A900MapRenderView.this.getContext();
        }

        @Override
        public List<ViewArae> getAraeList() {
            return araeList;
        }

        @Override
        public void setSelectedArea(ViewArae viewArae) {
            operateArea(viewArae);
        }

        @Override
        public ViewArae getSelectedArea() {
            return arae;
        }

        @Override
        public int getScreenOrMapRatio() {
            return screenOrMapRatio;
        }

        @Override
        public int getRealityHeight() {
            return height;
        }

        @Override
        public float getScale() {
            return A900MapRenderView.this.getScale();
        }

        @Override
        public int getAddButtonRadius() {
            return addButtonRadius;
        }

        @Override
        public List<com.ps.app.render.lib.bean.AutoAreaBean> getAutoAreaModel() {
            return mAutoAreaModel;
        }

        @Override
        public List<Integer> getAutoAreaId() {
            return aeraId;
        }

        @Override
        public List<Float[]> getTouchPoints() {
            return touchPoints;
        }

        @Override
        public void onPointLimit() {
            addMapData.onPointLimit();
        }

        @Override
        public void onPointLowerLimit() {
            addMapData.onPointLowerLimit();
        }

        @Override
        public LdsMapTransferData setData20002() {
            return addMapData.setData20002();
        }

        @Override
        public void onChangeArea(ViewArae viewArae) {
            addMapData.onChangeArea(viewArae);
        }

        @Override
        public void onAreaStatu(boolean isValid) {
            addMapData.onAreaStatu(isValid);
        }

        @Override
        public void onChargingTip(boolean isNeedCharging) {
            addMapData.onChargingTip(isNeedCharging);
        }

        @Override
        public void onAutoAreaSelected(com.ps.app.render.lib.bean.AutoAreaBean autoAreaBean) {
            addMapData.onAutoAreaSelected(autoAreaBean);
        }
    }

    /**
     * Modes read by onTouchEvent and onDraw. ONLYSHOW, SELECTAREA, SELECTCUSTOMIZEAREA and MERGE
     * pan on drag; SELECTAREA and MERGE pick rooms on down, EDITAUTOAREA on a tap; CUSTOMIZEAREA
     * edits areas; APOINT moves the point-clean square; SPLIT draws a split line;
     * EDIT_MODEL_AUTO_AREA goes to AutoAreaTouch; EDIT_MODEL_AREA hands a tapped area to the
     * listener. Pinch zoom works in every mode.
     */
    public enum TypeOperate {
        ONLYSHOW,
        SELECTAREA,
        CUSTOMIZEAREA, // 多种区域属性可编辑
        SELECTCUSTOMIZEAREA,
        APOINT,
        SPLIT,
        MERGE,
        EDITAUTOAREA,
        EDIT_MODEL_AUTO_AREA,
        EDIT_MODEL_AREA
    }

    /**
     * Callbacks from the view to its screen. setData20002 is asked once after the view is
     * measured; onChangeArea gets the current area, null after a deletion; onAreaStatu(true)
     * follows area creation; onPointLimit and onPointLowerLimit report the ten- and four-vertex
     * bounds; onChargingTip carries checkCharging's result.
     */
    public interface MapDataChangeListener {
        LdsMapTransferData setData20002();

        /**
         * 当改变区域时
         */
        void onChangeArea(ViewArae arae);

        void onAreaStatu(boolean onAreaStuta);

        void onPointLowerLimit();

        void onPointLimit();

        void onChargingTip(boolean isShow);

        /**
         * The view has its size and can draw maps.
         */
        default void onViewInitFinish() {
        }

        /** A room picked by a tap while rooms are renamed. */
        default void onAutoAreaSelected(com.ps.app.render.lib.bean.AutoAreaBean autoAreaBean) {
        }
    }
}
