/*
 * Renders a robot map with path, virtual walls and user areas on a movable, scalable Android view,
 * and keeps those overlays in step with the map geometry. drawMap copies the map bean and works
 * out an integer screen-to-map ratio and centring offsets. It writes them into the bean, parses
 * its points, then runs preProcess on the path, each wall and each area against that bean before
 * calling viewFlush. onDraw hands the canvas to a fixed, ordered list of draw helpers, which, like
 * the two touch handlers, read state back through MapDataInterface. Selection, charging and
 * point-limit events are forwarded to an optional MapDataChangeListener, and the rotation angle is
 * kept in SPUtils under a per-robot key.
 */
package com.ps.app.render.lib.t6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.a900.view.MapMoveAndScale;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointTypeBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.PoseAreaBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.drawhelp.AreaModeDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.AreaNameDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.AutoAreaDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.AutoAreaModeDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.AutoAreaNameDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.ChargeHandleDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.DrawHelpInterface;
import com.ps.app.render.lib.t6.drawhelp.EditableAreaDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.NotEditableAreaDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.PathDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.RobotDrawHelp;
import com.ps.app.render.lib.t6.drawhelp.SplitLineDrawHelp;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

public class T6MapRenderView extends MapMoveAndScale implements MapDataInterface {
    /**
     * Set only through setRotationMap, which the constructor calls when the rotatable attribute is
     * true; it changes onMeasure and how getViewWidth and getViewHeight pick their sizes.
     */
    protected boolean mIsRotationMap;
    protected boolean mIsShowAreaName;
    protected boolean mIsShowAutoAreaName;
    /**
     * Bit flags read by the draw helpers through getAreaModeConfig: 0x1 order, 0x2 fan and 0x4
     * water, per the setters below; it starts at 0 with every bit off.
     */
    protected int mAreaModeBitmapConfig;
    /**
     * Same bit layout as mAreaModeBitmapConfig plus 0x8 for clean count, so the initial value 8
     * turns on only the clean-count bit.
     */
    protected int mAutoAreaModeBitmapConfig = 8;

    /**
     * Changed only by setCharge and read by helpers through isCharge.
     */
    private boolean mIsCharge;
    private boolean mIsDrawChargeArea;

    /**
     * A private clone of the bean passed to drawMap. While it is null, onDraw draws nothing and
     * the draw methods store overlays without projecting them.
     */
    private T6MapBean mMapBean;
    /**
     * Width and height come from onSizeChanged and stay 0 until the first layout;
     * setMapDataChangeListener treats mWidth > 0 as proof that layout has happened.
     */
    private int mWidth;
    private int mHeight;

    /**
     * List order is paint order: each helper draws over the ones before it, so the robot, added
     * last, is always on top.
     */
    private List<DrawHelpInterface> mDrawHelpInterfaces = new ArrayList<>();

    /**
     * SPUtils key "RotationMap_" plus the device uuid, built in setRotationMap. While it is null
     * or empty, the rotation reads as 0 and writes are dropped.
     */
    private String mRobotKey;

    private MapDataChangeListener mMapDataChangeListener;
    //单个点的区域半径,px
    private int mAreaCtrlPointRadius = SizeUtils.dp2px(12);
    //区域的默认宽,px
    protected float mAreaDefaultWidth = SizeUtils.dp2px(100);
    /**
     * A path set through drawPath; when non-null it takes precedence over the path held inside the
     * map bean, see getPathData.
     */
    private PathBean mPathBean;

    /**
     * getAllArea adds these into a List of AreaBean, so walls share the area pipeline for
     * selection, ids and deletion.
     */
    private List<VirtualWallBean> mVirtualWallBeans = new ArrayList<>();
    /**
     * Holds restricted, normal, depth, polygon, pose and staging areas together. Each draw method
     * removes only its own types before adding, so the other kinds survive.
     */
    private List<AreaBean> mAreaBeans = new ArrayList<>();
    private AutoAreaTouch mAutoAreaTouch;
    private AreaTouch mAreaTouch;

    private MapShowMode mMapShowMode;
    /**
     * 是否需要分析机器人角度
     */
    private boolean mAnalyzeRobotAngle = true;

    public T6MapRenderView(Context context) {
        this(context, null);
    }

    public T6MapRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The rotation setup runs before any size is known. Because mMapBean is still null here,
     * rotationMap only stores the angle and rotates the view; the map projection waits for
     * onSizeChanged.
     */
    public T6MapRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.T6MapRenderView);
            boolean rotatable = array.getBoolean(R.styleable.T6MapRenderView_rotatable, false);
            if (rotatable) {
                SkipLibraryBean skipLibraryBean = DeviceOpenUtil.getSkipLibraryBean();
                // With no device or uuid available, the key becomes "RotationMap_" with an empty
                // id, and that shared key still persists the rotation.
                setRotationMap(skipLibraryBean != null && skipLibraryBean.deviceBean != null ? skipLibraryBean.deviceBean.getUuid() : "", true);
            }
            mAnalyzeRobotAngle = array.getBoolean(R.styleable.T6MapRenderView_analyze_robot_angle, true);
            array.recycle();
        }
        setBackground(getResources().getDrawable(R.drawable.shape_a900_map_bg));
        // Both touch handlers receive this view as their MapDataInterface, so they read and change
        // areas through the same methods the draw helpers use.
        mAutoAreaTouch = new AutoAreaTouch();
        mAutoAreaTouch.setMapDataInterface(this);
        addOnMapTouchListener(0, mAutoAreaTouch);

        mAreaTouch = new AreaTouch();
        mAreaTouch.setMapDataInterface(this);
        addOnMapTouchListener(0, mAreaTouch);

        mDrawHelpInterfaces.add(new AutoAreaDrawHelp());//自动区域
        mDrawHelpInterfaces.add(new NotEditableAreaDrawHelp());//尺寸分块
        mDrawHelpInterfaces.add(new PathDrawHelp());//足迹
        mDrawHelpInterfaces.add(new ChargeHandleDrawHelp());//充电座
        // The split-line helper takes the auto-area touch handler so it can draw the split points
        // that the handler collects; getSplitPointData reads the same data.
        SplitLineDrawHelp splitLineDrawHelp = new SplitLineDrawHelp(mAutoAreaTouch);//自动区域分割线
        mDrawHelpInterfaces.add(splitLineDrawHelp);
        mDrawHelpInterfaces.add(new AutoAreaNameDrawHelp());//自动区域名称
        mDrawHelpInterfaces.add(new AutoAreaModeDrawHelp());//自动区域模式
        mDrawHelpInterfaces.add(new EditableAreaDrawHelp());//尺寸
        mDrawHelpInterfaces.add(new AreaNameDrawHelp());//尺寸名称
        mDrawHelpInterfaces.add(new AreaModeDrawHelp());//尺寸模式
        mDrawHelpInterfaces.add(new RobotDrawHelp());//机器人 最高
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a rotatable map in portrait, the view is measured as a square whose side is the
        // height, so rotating it by 90 degrees with setRotation keeps the same square footprint.
        if (isRotationMap()) {//如果可以旋转地图
            int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            if (heightSize > widthSize) {
                setMeasuredDimension(heightSize, heightSize);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 画地图
     *
     * @param mapBean
     */
    public void drawMap(T6MapBean mapBean) {
        drawMap(mapBean, true);
    }

    /**
     * With copy false, the current mMapBean is projected again in place; rotationMap uses this to
     * recompute the geometry without copying.
     */
    private void drawMap(T6MapBean mapBean, boolean copy) {
        long start = System.currentTimeMillis();
        if (copy) {
            try {
                // A null bean clears the map, walls and areas through cleanMap, and then the null
                // check below ends the method.
                if (mapBean == null) {
                    cleanMap();
                } else {
                    mMapBean = mapBean.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
            }
        }

        if (mMapBean == null) {
            return;
        }
        // The ratio is clamped to at least 1, so the offset formulas below never divide by zero
        // and a tiny view still maps one cell to one pixel.
        int screenOrMapRatio = T6MapDataUtil.calculateScreenOrMapRatio(getViewWidth(), getViewHeight(), mMapBean);
        screenOrMapRatio = Math.max(screenOrMapRatio, 1);

        // Offsets are in map units and centre the map. For example, mWidth 1080, map width 400 and
        // ratio 2 give (1080 - 800) / 4 = 70, which is 140 px of margin on each side: 140 + 800 +
        // 140 = 1080.
        float offsetWidth = (mWidth - mMapBean.getWidth() * screenOrMapRatio) / (2 * screenOrMapRatio);
        float offsetHeight = (mHeight - mMapBean.getHeight() * screenOrMapRatio) / (2 * screenOrMapRatio);
        LogUtils.d("拷贝 耗时:" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();


        // The ratio and offsets must be stored before parsePointData and every preProcess call,
        // because the T6MapDataUtil conversions read them from the bean.
        mMapBean.setScreenOrMapRatio(screenOrMapRatio);
        mMapBean.setOffsetWidth(offsetWidth);
        mMapBean.setOffsetHeight(offsetHeight);
        mMapBean.parsePointData();

        LogUtils.d("解析地图 耗时:" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();

        // getPathData falls back to the map's own path when drawPath has not set one, so both
        // sources get projected.
        PathBean pathBean = getPathData();
        if (pathBean != null) pathBean.preProcess(mMapBean);
        // A non-null restricted list from the map replaces the whole mAreaBeans list, normal and
        // pose areas included. A null list keeps the current areas.
        List<AreaBean> restrictedAreaBeans = mMapBean.getRestrictedAreaList();
        if (restrictedAreaBeans != null) {
            mAreaBeans.clear();
            mAreaBeans.addAll(restrictedAreaBeans);
        }
        // Walls and areas are projected again because the ratio or offsets may have changed since
        // they were last processed.
        for (VirtualWallBean virtualWallBean : mVirtualWallBeans) {
            virtualWallBean.preProcess(mMapBean);
        }

        for (AreaBean area : mAreaBeans) {
            area.preProcess(mMapBean);
        }
        onChargingTip(mAreaTouch.checkCharging());
        LogUtils.d("其他耗时 耗时:" + (System.currentTimeMillis() - start));
        viewFlush();
    }

    /**
     * 画足迹
     *
     * @param pathBean
     */
    public void drawPath(PathBean pathBean) {
        // The path is stored as given, without cloning, even when no map exists yet; drawMap
        // projects it later through getPathData.
        mPathBean = pathBean;
        T6MapBean mapBean = getMapBean();
        if (mapBean == null) return;
        if (mPathBean == null) return;
        mPathBean.preProcess(mapBean);
        viewFlush();
    }

    @Override
    public PointF getRobotPos() {
        T6MapBean mapBean = getMapBean();
        if (mapBean == null) return null;
        PathBean pathBean = getPathData();
        if (pathBean == null) return null;
        short[] pathData = pathBean.getPathData();
        if (pathData == null || pathData.length < 2) return null;
        PointF robotPoint = new PointF();
        robotPoint.x = T6MapDataUtil.pathToViewConvertX(pathData[pathData.length - 2], mapBean);
        robotPoint.y = T6MapDataUtil.pathToViewConvertY(pathData[pathData.length - 1], mapBean);
        return robotPoint;
    }

    @Override
    public int getRobotRotate() {
        PathBean pathBean = getPathData();
        // With no path, the robot is reported at 90 degrees.
        return pathBean != null ? pathBean.getDirection() : 90;
    }

    /**
     * 画虚拟墙
     *
     * @param virtualWallBeans
     */
    public void drawVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        // Replaces every wall with clones of the given ones. If a clone fails partway, the walls
        // cloned so far stay and the rest are dropped.
        mVirtualWallBeans.clear();
        try {
            for (VirtualWallBean bean : virtualWallBeans) {
                mVirtualWallBeans.add(bean.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Without a map the clones are only stored; drawMap projects them once a map arrives.
        if (mMapBean != null) {
            for (VirtualWallBean mVirtualWallBean : mVirtualWallBeans) {
                mVirtualWallBean.preProcess(mMapBean);
            }
            onChargingTip(mAreaTouch.checkCharging());
            viewFlush();
        }
    }

    /**
     * 画禁区
     *
     * @param restrictedAreaBeans
     */
    public void drawRestrictedArea(List<AreaBean> restrictedAreaBeans) {
        // Only the six restricted types are removed; normal, depth, polygon, pose and staging
        // areas are kept. The index steps back after each removal so the element that shifts into
        // slot i is not skipped.
        for (int i = 0; i < mAreaBeans.size(); i++) {
            AreaBean area = mAreaBeans.get(i);
            if (area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                    area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL ||
                    area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER ||
                    area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER ||
                    area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP ||
                    area.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                mAreaBeans.remove(i);
                i--;
            }
        }
        try {
            for (AreaBean bean : restrictedAreaBeans) {
                mAreaBeans.add(bean.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (mMapBean != null) {
            for (AreaBean mAreaBean : mAreaBeans) {
                mAreaBean.preProcess(mMapBean);
            }
            onChargingTip(mAreaTouch.checkCharging());
            viewFlush();
        }
    }

    /**
     * Pose areas in EDIT show type are kept so an area being placed survives a refresh; every
     * other pose area is replaced. The new beans are added without cloning, and no charging check
     * follows.
     */
    public void drawPoseArea(List<AreaBean> poseAreaBeans) {//画A点
        for (int i = 0; i < mAreaBeans.size(); i++) {
            AreaBean area = mAreaBeans.get(i);
            if (area.getAreaType() == AreaTypeBean.TYPE_POSE_AREA) {
                if (area.getShowType() != AreaShowTypeBean.EDIT) {
                    mAreaBeans.remove(i);
                    i--;
                }
            }
        }
        mAreaBeans.addAll(poseAreaBeans);
        if (mMapBean != null) {
            for (AreaBean mAreaBean : mAreaBeans) {
                mAreaBean.preProcess(mMapBean);
            }
            viewFlush();
        }
    }

    /**
     * 画尺寸 / 深扫区域
     *
     * @param areaBeans
     */
    public void drawArea(List<AreaBean> areaBeans) {
        // Selection is carried over by matching ids, by calling setSelected on the caller's
        // incoming beans before they are cloned, so a refresh keeps the user's picks.
        for (AreaBean oldArea : mAreaBeans) {
            for (AreaBean newArea : areaBeans) {
                if (oldArea.getId() == newArea.getId()) {
                    newArea.setSelected(oldArea.isSelected());
                }
            }
        }
        for (int i = 0; i < mAreaBeans.size(); i++) {
            AreaBean area = mAreaBeans.get(i);
            // Only normal and depth areas, rectangular or polygon, are replaced; restricted, pose
            // and staging areas remain.
            if (area.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL ||
                    area.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH ||
                    area.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL ||
                    area.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                mAreaBeans.remove(i);
                i--;
            }
        }
        try {
            for (AreaBean bean : areaBeans) {
                mAreaBeans.add(bean.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (mMapBean != null) {
            for (AreaBean mAreaBean : mAreaBeans) {
                mAreaBean.preProcess(mMapBean);
            }
            viewFlush();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted while no map is loaded; each helper gets the canvas and this view as
        // its data source.
        if (mMapBean == null) return;
        for (DrawHelpInterface drawHelpInterface : mDrawHelpInterfaces) {
            drawHelpInterface.draw(canvas, this);
        }
    }

    /**
     * 创建一个虚拟墙
     */
    public void createVirtualWall() {
        // Expects drawMap to have set a map first, because the bean is used without a null check.
        T6MapBean mapBean = getMapBean();
        cleanAreaSelected();
        // The wall is a horizontal segment mAreaDefaultWidth pixels long, centred in the view. For
        // example, a 1080 px view and a 300 px default width put A at x 390 and B at x 690.
        float viewX = (mWidth - mAreaDefaultWidth) / 2;
        float viewY = mHeight / 2f;
        float mapY = T6MapDataUtil.viewToMapConvert(viewY, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight());
        PointF pointA = new PointF();
        // viewToMapConvert yields a map cell; x is then taken relative to the map origin, while y
        // is mapOY minus the cell, which flips the axis so map y grows upward.
        pointA.x = T6MapDataUtil.viewToMapConvert(viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx();
        pointA.y = mapBean.getMapOY() - mapY;

        PointF pointB = new PointF();
        pointB.x = T6MapDataUtil.viewToMapConvert(viewX + mAreaDefaultWidth, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx();
        pointB.y = pointA.y;
        VirtualWallBean virtualWallBean = new VirtualWallBean();
        // The first end carries the delete control and the second the move control.
        AreaCtrlPointBean pointA_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_DELETE, pointA);
        AreaCtrlPointBean pointB_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_VIRTUAL_WALL_MOVE, pointB);
        virtualWallBean.addPoint(pointA_CtrlPointBean);
        virtualWallBean.addPoint(pointB_CtrlPointBean);
        virtualWallBean.setSelected(true);
        virtualWallBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL);
        virtualWallBean.setShowType(AreaShowTypeBean.EDIT);
        virtualWallBean.preProcess(getMapBean());
        mVirtualWallBeans.add(virtualWallBean);
        onAreaSelected(virtualWallBean);
        onChargingTip(mAreaTouch.checkCharging());
        viewFlush();
    }

    public void createArea(AreaTypeBean areaType) {
        // Delegates with an empty name.
        createArea("", areaType);
    }

    /**
     * 创建区域
     *
     * @param name       区域名称 可以为空
     * @param areaType
     */
    public void createArea(String name, AreaTypeBean areaType) {
        LogUtils.d("createArea");
        T6MapBean mapBean = getMapBean();
        cleanAreaSelected();
        AreaBean areaBean = new AreaBean();
        // For a pose area, any pose area still being edited is removed first so only one exists.
        // createPoseArea returns null without a map, which the check below catches.
        if (areaType == AreaTypeBean.TYPE_POSE_AREA) {
            cleanAPointArea();
            areaBean = createPoseArea();
        } else if (areaType == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL ||
                areaType == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL ||
                areaType == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
            // The polygon starts as a pentagon: A top-left, B top-right, C half a width beyond B
            // at mid height, D below B and E below A. Each vertex gets its own control type.
            float viewX = (mWidth - mAreaDefaultWidth) / 2f;
            float viewY = (mHeight - mAreaDefaultWidth) / 2f;
            PointF pointA = new PointF(T6MapDataUtil.viewToMapConvert(viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
            PointF pointB = new PointF(T6MapDataUtil.viewToMapConvert(mAreaDefaultWidth + viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), pointA.y);
            PointF pointC = new PointF(T6MapDataUtil.viewToMapConvert(viewX + mAreaDefaultWidth * 3 / 2f, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY + mAreaDefaultWidth / 2f, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
            PointF pointD = new PointF(pointB.x, mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY + mAreaDefaultWidth, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
            PointF pointE = new PointF(pointA.x, pointD.y);

            AreaCtrlPointBean a_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_MOVE, pointA);
            AreaCtrlPointBean b_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_DELETE, pointB);
            AreaCtrlPointBean c_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_MINUS, pointC);
            AreaCtrlPointBean d_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_MOVE, pointD);
            AreaCtrlPointBean e_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_ADD, pointE);
            areaBean.addPoint(a_CtrlPointBean);
            areaBean.addPoint(b_CtrlPointBean);
            areaBean.addPoint(c_CtrlPointBean);
            areaBean.addPoint(d_CtrlPointBean);
            areaBean.addPoint(e_CtrlPointBean);
        } else if (areaType == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                areaType == AreaTypeBean.TYPE_AREA_NORMAL ||
                areaType == AreaTypeBean.TYPE_AREA_DEPTH ||
                areaType == AreaTypeBean.TYPE_STAGING_AREA) {
            // Rectangle from top-left A clockwise to D, one default width square centred in the
            // view, with delete on B and stretch on C. Any type not named in these branches keeps
            // an AreaBean with no points.
            float viewX = (mWidth - mAreaDefaultWidth) / 2f;
            float viewY = (mHeight - mAreaDefaultWidth) / 2f;
            PointF pointA = new PointF(T6MapDataUtil.viewToMapConvert(viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
            PointF pointB = new PointF(T6MapDataUtil.viewToMapConvert(mAreaDefaultWidth + viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), pointA.y);
            PointF pointC = new PointF(pointB.x, mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY + mAreaDefaultWidth, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
            PointF pointD = new PointF(pointA.x, pointC.y);

            AreaCtrlPointBean a_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointA);
            AreaCtrlPointBean b_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_ONLY_DELETE, pointB);
            AreaCtrlPointBean c_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_STRETCH, pointC);
            AreaCtrlPointBean d_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointD);
            areaBean.addPoint(a_CtrlPointBean);
            areaBean.addPoint(b_CtrlPointBean);
            areaBean.addPoint(c_CtrlPointBean);
            areaBean.addPoint(d_CtrlPointBean);
        }
        if (areaBean == null) return;
        areaBean.setName(name);
        areaBean.setSelected(true);
        areaBean.setAreaType(areaType);
        areaBean.setShowType(AreaShowTypeBean.EDIT);
        // The bean is projected before the id and cleaning order are assigned, and
        // initCtrlPointType runs last on the finished bean.
        areaBean.preProcess(getMapBean());
        areaBean.setId(createAreaId());
        areaBean.setCleaningOrder(getCleanOrder());
        areaBean.initCtrlPointType();
        mAreaBeans.add(areaBean);
        onAreaSelected(areaBean);
        onChargingTip(mAreaTouch.checkCharging());
        viewFlush();
    }

    /**
     * 获取可以插入的作业序号
     *
     * @return
     */
    private int getCleanOrder() {
        // Returns the smallest order from 1 to 100 not used by a selectable or editable area. For
        // example, used orders {1, 2, 4} give 3. If all 100 are taken it returns 1.
        int order = 1;
        List<AreaBean> areaList = getAreaDrawEditableList();
        for (int i = 1; i <= 100; i++) {
            boolean repeat = false;
            for (AreaBean areaBean : areaList) {
                if (areaBean.getCleaningOrder() == i) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                order = i;
                break;
            }
        }
        return order;
    }

    /**
     * Converts the fixed world size PoseAreaBean.sPoseAreaWidth to view pixels at the current map
     * scale.
     */
    public float getPoseAreaWidth() {
        return T6MapDataUtil.worldSizeToViewSizeConvert(PoseAreaBean.sPoseAreaWidth, getMapBean());
    }

    /**
     * Returns a pose square centred in the view, or null when no map is loaded.
     */
    public AreaBean createPoseArea() {
        T6MapBean mapBean = getMapBean();
        if (mapBean == null) return null;
        float width = getPoseAreaWidth();
        float viewX = (mWidth - width) / 2f;
        float viewY = (mHeight - width) / 2f;
        return createPoseArea(viewX, viewY, width);
    }

    /**
     * Builds a square whose top-left corner is at view point (viewX, viewY), corners A to D
     * clockwise, all without controls. It needs a loaded map, because mapBean is not checked.
     */
    public AreaBean createPoseArea(float viewX, float viewY, float width) {
        T6MapBean mapBean = getMapBean();
        AreaBean areaBean = new AreaBean();
        PointF pointA = new PointF(T6MapDataUtil.viewToMapConvert(viewX, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
        PointF pointB = new PointF(T6MapDataUtil.viewToMapConvert(viewX + width, mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth()) - mapBean.getMapOx(), pointA.y);
        PointF pointC = new PointF(pointB.x, mapBean.getMapOY() - T6MapDataUtil.viewToMapConvert(viewY + width, mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight()));
        PointF pointD = new PointF(pointA.x, pointC.y);

        AreaCtrlPointBean a_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointA);
        AreaCtrlPointBean b_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointB);
        AreaCtrlPointBean c_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointC);
        AreaCtrlPointBean d_CtrlPointBean = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, pointD);
        areaBean.addPoint(a_CtrlPointBean);
        areaBean.addPoint(b_CtrlPointBean);
        areaBean.addPoint(c_CtrlPointBean);
        areaBean.addPoint(d_CtrlPointBean);
        return areaBean;
    }

    /**
     * Returns the smallest id from 0 to 199 not used by any wall or area, walls included through
     * getAllArea. If all 200 are taken it returns 0.
     */
    private int createAreaId() {
        int id = 0;
        for (int i = 0; i < 200; i++) {
            boolean haveId = false;
            for (AreaBean areaBean : getAllArea()) {
                if (areaBean.getId() == i) {
                    haveId = true;
                    break;
                }
            }
            if (!haveId) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * 获得分割点
     *
     * @return mapBeanPoint
     */
    public short[] getSplitPointData() {
        // Produces {x1, y1, x2, y2} in world coordinates only when exactly two split points exist,
        // and null otherwise. Each value is cast to short, so any fraction is dropped.
        List<Float[]> splitData = mAutoAreaTouch.getSplitData();
        if (splitData.size() == 2) {
            short mapBeanPointOneX = (short) T6MapDataUtil.viewToWorldConvertX(splitData.get(0)[0], mMapBean);
            short mapBeanPointOneY = (short) T6MapDataUtil.viewToWorldConvertY(splitData.get(0)[1], mMapBean);
            short mapBeanPointTwoX = (short) T6MapDataUtil.viewToWorldConvertX(splitData.get(1)[0], mMapBean);
            short mapBeanPointTwoY = (short) T6MapDataUtil.viewToWorldConvertY(splitData.get(1)[1], mMapBean);
            return new short[]{mapBeanPointOneX, mapBeanPointOneY, mapBeanPointTwoX, mapBeanPointTwoY};
        } else {
            return null;
        }
    }

    @Override
    public int getViewWidth() {
        // On a rotatable map at 0 or 180 degrees, the width is the screen width. At other angles
        // width and height swap, because the rotated view's height now lies along the screen's x
        // axis. A negative angle such as -90 gives a nonzero remainder and swaps too.
        if (isRotationMap()) {
            if (getMapRotationValue() % 180 == 0) {
                return getScreenWidth();
            } else {
                return mHeight;
            }
        } else {
            return mWidth;
        }
    }

    @Override
    protected int getViewHeight() {
        if (isRotationMap()) {
            if (getMapRotationValue() % 180 == 0) {
                return mHeight;
            } else {
                return getScreenWidth();
            }
        } else {
            return mHeight;
        }
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change re-runs drawMap, which clones the current bean and recomputes ratio and
        // offsets for the new size. The listener is told on every change, not only the first.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (mMapBean != null) {
            drawMap(mMapBean);
        }
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onViewInitFinish();
        }
    }

    @Override
    public boolean isShowAutoAreaName() {
        return mIsShowAutoAreaName;
    }

    @Override
    public boolean isShowAreaName() {
        return mIsShowAreaName;
    }

    public void setShowAreaName(boolean showAreaName) {
        mIsShowAreaName = showAreaName;
    }

    public void setShowAreaOrder(boolean showOrder) {
        if (showOrder) {
            // Setting is a plain OR. Clearing uses (x | m) ^ m, which equals x & ~m: with x =
            // 0b0110 and m = 1, (0b0111) ^ 1 = 0b0110.
            mAreaModeBitmapConfig = mAreaModeBitmapConfig | 0x00000001;
        } else {
            // Same clear pattern as above: OR the bit in, then XOR it out, so it ends at 0
            // whatever its prior value.
            mAreaModeBitmapConfig = (mAreaModeBitmapConfig | 0x00000001) ^ 0x00000001;
        }
    }

    public void setShowAreaFan(boolean showFan) {
        if (showFan) {
            mAreaModeBitmapConfig = mAreaModeBitmapConfig | 0x00000002;
        } else {
            mAreaModeBitmapConfig = (mAreaModeBitmapConfig | 0x00000002) ^ 0x00000002;
        }
    }

    public void setShowAreaWater(boolean showWater) {
        if (showWater) {
            mAreaModeBitmapConfig = mAreaModeBitmapConfig | 0x00000004;
        } else {
            mAreaModeBitmapConfig = (mAreaModeBitmapConfig | 0x00000004) ^ 0x00000004;
        }
    }

    @Override
    public int getAreaModeConfig() {
        return mAreaModeBitmapConfig;
    }

    @Override
    public int getAutoAreaModeConfig() {
        return mAutoAreaModeBitmapConfig;
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onAutoAreaSelected(mapAutoAreaBean);
        }
    }

    @Override
    public void onAreaSelected(AreaBean areaBean) {
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onAreaSelected(areaBean);
        }
    }

    @Override
    public void onChargingTip(boolean have) {
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onChargingTip(have);
        }
    }

    @Override
    public void onPointLowerLimit() {
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onPointLowerLimit();
        }
    }

    @Override
    public void onPointLimit() {
        if (mMapDataChangeListener != null) {
            mMapDataChangeListener.onPointLimit();
        }
    }

    public void setShowAutoAreaName(boolean showAutoAreaName) {
        mIsShowAutoAreaName = showAutoAreaName;
    }

    /**
     * Auto-area flags use the same 0x1, 0x2 and 0x4 bits as the area flags, in their own field.
     */
    public void setShowAutoAreaOrder(boolean showAutoAreaOrder) {
        if (showAutoAreaOrder) {
            mAutoAreaModeBitmapConfig = mAutoAreaModeBitmapConfig | 0x00000001;
        } else {
            mAutoAreaModeBitmapConfig = (mAutoAreaModeBitmapConfig | 0x00000001) ^ 0x00000001;
        }
    }

    public void setShowAutoAreaFan(boolean showAutoAreaFan) {
        if (showAutoAreaFan) {
            mAutoAreaModeBitmapConfig = mAutoAreaModeBitmapConfig | 0x00000002;
        } else {
            mAutoAreaModeBitmapConfig = (mAutoAreaModeBitmapConfig | 0x00000002) ^ 0x00000002;
        }
    }

    public void setShowAutoAreaWater(boolean showAutoAreaWater) {
        if (showAutoAreaWater) {
            mAutoAreaModeBitmapConfig = mAutoAreaModeBitmapConfig | 0x00000004;
        } else {
            mAutoAreaModeBitmapConfig = (mAutoAreaModeBitmapConfig | 0x00000004) ^ 0x00000004;
        }
    }

    /**
     * Bit 0x8 is the one set by the field's initial value of 8.
     */
    public void setShowAutoAreaCleanCount(boolean showAutoAreaCleanCount) {
        if (showAutoAreaCleanCount) {
            mAutoAreaModeBitmapConfig = mAutoAreaModeBitmapConfig | 0x00000008;
        } else {
            mAutoAreaModeBitmapConfig = (mAutoAreaModeBitmapConfig | 0x00000008) ^ 0x00000008;
        }
    }

    @Override
    public boolean isDrawChargeArea() {
        return mIsDrawChargeArea;
    }

    public void setDrawChargeArea(boolean drawChargeArea) {
        mIsDrawChargeArea = drawChargeArea;
    }

    public void setMapDataChangeListener(MapDataChangeListener mapDataChangeListener) {
        mMapDataChangeListener = mapDataChangeListener;
        // A listener attached after layout would otherwise miss onViewInitFinish, so it is called
        // right away when mWidth is already positive.
        if (mWidth > 0 && mMapDataChangeListener != null) {
            mMapDataChangeListener.onViewInitFinish();
        }
    }

    @Override
    public boolean isRotationMap() {
        return mIsRotationMap;
    }

    public void rotationMap(int value) {
        // Java's remainder keeps the sign: 450 becomes 90 and -90 stays -90. The value is stored
        // before the view is rotated.
        value = value % 360;
        putMapRotationValue(value);
        LogUtils.d("地图旋转角度:" + value);
        setRotation(value);
        repositionMap();
        if (mMapBean != null) {
            // The map is re-projected in place, because getViewWidth and getViewHeight may have
            // swapped and the ratio and offsets depend on them.
            drawMap(mMapBean, false);
        }
    }

    @Override
    public int getMapRotationValue() {
        // Without a key, the map always reads as unrotated.
        if (TextUtils.isEmpty(mRobotKey)) return 0;
        return SPUtils.getInstance().getInt(mRobotKey, 0);
    }

    protected void putMapRotationValue(int value) {
        if (TextUtils.isEmpty(mRobotKey)) {
            return;
        }
        SPUtils.getInstance().put(mRobotKey, value);
    }

    private void setRotationMap(String robotId, boolean rotationMap) {
        LogUtils.d("setRotationMap " + robotId + "," + rotationMap);
        mRobotKey = "RotationMap_" + robotId;
        mIsRotationMap = rotationMap;
        // Applies the stored angle at once, so a reopened view shows the last rotation for that
        // robot.
        if (rotationMap) {
            int value = getMapRotationValue();
            rotationMap(value);
        }
    }

    @Override
    public MapShowMode getMapShowMode() {
        return mMapShowMode;
    }

    @Override
    public void setMapShowMode(MapShowMode mapShowMode) {
        mMapShowMode = mapShowMode;
        // Leaving A-point mode discards any pose area still in EDIT.
        if (mMapShowMode != MapShowMode.APOINT) {
            cleanAPointArea();
        }
    }

    /**
     * 清除自动区域已选
     */
    @Override
    public void cleanAutoAreaSelected() {
        if (mMapBean != null) {
            for (MapAutoAreaBean mapAutoAreaBean : mMapBean.getAutoAreaData()) {
                mapAutoAreaBean.setSelected(false);
            }
        }
    }

    /**
     * 清除尺寸已选
     */
    @Override
    public void cleanAreaSelected() {
        LogUtils.d("cleanAreaSelected");
        // Only SELECT and EDIT areas, walls included, are cleared; ONLY_SHOW areas keep their
        // flag.
        for (AreaBean areaBean : getAreaDrawEditableList()) {
            areaBean.setSelected(false);
        }
    }

    /**
     * 清除自动区域分割数据
     */
    @Override
    public void cleanSplitData() {
        mAutoAreaTouch.cleanSplitData();
    }

    /**
     * 清除A点尺寸
     */
    public void cleanAPointArea() {
        // Removes only pose areas in EDIT, the opposite of what drawPoseArea removes. It does not
        // call viewFlush; callers redraw afterwards.
        for (int i = 0; i < mAreaBeans.size(); i++) {
            AreaBean areaBean = mAreaBeans.get(i);
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_POSE_AREA) {
                if (areaBean.getShowType() == AreaShowTypeBean.EDIT) {
                    mAreaBeans.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 清除数据,仅清除页面数据和选中项
     */
    public void clearData() {
        // Clears selections, split points and touch state but keeps the map, walls and areas.
        cleanAutoAreaSelected();
        cleanSplitData();
        mAutoAreaTouch.clearData();
        viewFlush();
    }

    /**
     * 清除所有地图数据,页面仅剩空
     */
    public void cleanMap() {
        // The path set through drawPath is kept, and the listener is not notified.
        mMapBean = null;
        mAreaBeans.clear();
        mVirtualWallBeans.clear();
        viewFlush();
    }

    /**
     * 删除一个区域
     *
     * @param areaBean
     */
    @Override
    public void deleteArea(AreaBean areaBean) {
        // Matching is by reference, not by equals. The method returns straight after removing an
        // element, so the for-each loop never continues over the changed list.
        for (VirtualWallBean mVirtualWallBean : mVirtualWallBeans) {
            if (areaBean == mVirtualWallBean) {
                mVirtualWallBeans.remove(mVirtualWallBean);
                viewFlush();
                return;
            }
        }
        // Reached only when the bean was not a wall; the break likewise stops iteration right
        // after removal.
        for (AreaBean mAreaBean : mAreaBeans) {
            if (areaBean == mAreaBean) {
                mAreaBeans.remove(mAreaBean);
                viewFlush();
                break;
            }
        }
    }

    @Override
    public List<MapAutoAreaBean> getSelectedAutoArea() {
        // A new list of the selected auto areas on each call; empty when no map is loaded.
        List<MapAutoAreaBean> selected = new ArrayList<>();
        if (mMapBean != null) {
            for (MapAutoAreaBean mapAutoAreaBean : mMapBean.getAutoAreaData()) {
                if (mapAutoAreaBean.isSelected()) {
                    selected.add(mapAutoAreaBean);
                }
            }
        }
        return selected;
    }

    @Override
    public List<AreaBean> getSelectedArea() {
        List<AreaBean> selected = new ArrayList<>();
        for (AreaBean areaBean : getAreaDrawEditableList()) {
            if (areaBean.isSelected()) {
                selected.add(areaBean);
            }
        }
        return selected;
    }

    @Override
    public List<AreaBean> getStagingArea() {
        List<AreaBean> stagingArea = new ArrayList<>();
        for (AreaBean area : getAreaDrawEditableList()) {
            if (area.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                stagingArea.add(area);
            }
        }
        return stagingArea;
    }

    public List<MapAutoAreaBean> getAutoArea() {
        if (mMapBean != null) {
            List<MapAutoAreaBean> autoAreaData = mMapBean.getAutoAreaData();
            if (autoAreaData != null) {
                // This is the bean's own list, so changes to it reach the map. Without data a new
                // empty list is returned.
                return autoAreaData;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public T6MapBean getMapBean() {
        return mMapBean;
    }

    @Override
    public List<AreaBean> getAllArea() {
        // A new list holding the same objects, walls first and areas after.
        List<AreaBean> allArea = new ArrayList<>();
        allArea.addAll(mVirtualWallBeans);
        allArea.addAll(mAreaBeans);
        return allArea;
    }

    @Override
    public List<AreaBean> getAreaDrawNotEditableList() {
        List<AreaBean> allArea = getAllArea();
        List<AreaBean> areaDrawNotEditableList = new ArrayList<>();
        for (AreaBean area : allArea) {
            // Only ONLY_SHOW entries are taken, then reordered below.
            if (area.getShowType() == AreaShowTypeBean.ONLY_SHOW) {
                areaDrawNotEditableList.add(area);
            }
        }
        List<AreaBean> areaBeanList = new ArrayList<>();
        for (int i = 0; i < areaDrawNotEditableList.size(); i++) {
            AreaBean areaBean = areaDrawNotEditableList.get(i);
            // Normal, depth, polygon, pose and staging areas move to the end in their original
            // order, so walls and restricted areas come first. For example, [normalA, restrictedB,
            // poseC] becomes [restrictedB, normalA, poseC].
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_POSE_AREA ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_STAGING_AREA) {
                areaBeanList.add(areaBean);
                // remove shifts later entries down, so i steps back to check the one now at i.
                areaDrawNotEditableList.remove(areaBean);
                i--;
            }
        }
        areaDrawNotEditableList.addAll(areaBeanList);
        return areaDrawNotEditableList;
    }

    @Override
    public List<AreaBean> getAreaDrawEditableList() {
        List<AreaBean> allArea = getAllArea();
        List<AreaBean> areaDrawEditableList = new ArrayList<>();
        for (AreaBean area : allArea) {
            // Unselected SELECT and EDIT areas come first and selected ones after, so a helper
            // drawing in list order paints the selected areas last.
            if (area.getShowType() == AreaShowTypeBean.SELECT || area.getShowType() == AreaShowTypeBean.EDIT) {
                if (!area.isSelected()) areaDrawEditableList.add(area);
            }
        }

        for (AreaBean area : allArea) {
            if (area.getShowType() == AreaShowTypeBean.SELECT || area.getShowType() == AreaShowTypeBean.EDIT) {
                if (area.isSelected()) areaDrawEditableList.add(area);
            }
        }

        return areaDrawEditableList;
    }

    /**
     * 获取可用自动区域
     *
     * @return
     */
    public int getAutoAreaCount() {
        int count = 0;
        if (mMapBean != null) {
            List<MapAutoAreaBean> autoAreaData = mMapBean.getAutoAreaData();
            if (autoAreaData != null && !autoAreaData.isEmpty()) {
                for (MapAutoAreaBean autoArea : autoAreaData) {
                    // Only auto areas with ids from 0 to 31 are counted; others are skipped.
                    if (autoArea.getAutoAreaId() < 0 || autoArea.getAutoAreaId() > 31)
                        continue;
                    count++;
                }
            }
        }
        return count;
    }

    public List<VirtualWallBean> getVirtualWallBeans() {
        // Returns the live list; changes made through it skip preProcess and viewFlush.
        return mVirtualWallBeans;
    }

    public List<AreaBean> getAreaBeans() {
        return mAreaBeans;
    }

    @Override
    public PathBean getPathData() {
        // A path from drawPath wins; otherwise the map's own path is used, and null is returned
        // when neither exists.
        PathBean pathBean = mPathBean;
        if (pathBean == null && getMapBean() != null) {
            pathBean = getMapBean().getPathBean();
        }
        return pathBean;
    }

    /**
     * 机器人是否在充电座
     *
     * @return
     */
    @Override
    public boolean isCharge() {
        return mIsCharge;
    }

    @Override
    public boolean isAnalyzeRobotAngle() {
        return mAnalyzeRobotAngle;
    }

    /**
     * 外部可以提供标记为设置机器人是否在充电座
     *
     * @param charge
     */
    public void setCharge(boolean charge) {
        // viewFlush is called only when the flag actually changes.
        if (mIsCharge != charge) {
            mIsCharge = charge;
            viewFlush();
        }
    }

    @Override
    public float getAreaCtrlPointRadius() {
        return mAreaCtrlPointRadius;
    }

    @Override
    public float getAreaDefaultWidth() {
        return mAreaDefaultWidth;
    }
}
