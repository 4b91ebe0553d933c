/*
 * Turns touch gestures on the map into edits of the editable areas: polygons, rectangles and
 * two-point virtual walls. onTouchDown hit-tests the press through getSelectedArea and
 * checkCtrlPoint, then stores the hit area, a clone of it and the converted press point.
 * onTouchMove passes each move to moveArea, which rewrites the live area as the clone plus the
 * offset from that press point, and it only does so in CUSTOMIZE_AREA and APOINT modes. onTouchUp
 * treats a still tap as a click that deletes the area, adds or removes a point, or selects it, and
 * then always clears the current area. checkCharging reports whether restricted areas or virtual
 * walls come within a fixed radius of the charging point, and it reuses a cached grid of sample
 * points.
 */
package com.ps.app.render.lib.t6;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.render.lib.a900.view.OnMapTouchListener;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointTypeBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"SuspiciousNameCombination", "ConstantConditions"})
public class AreaTouch implements OnMapTouchListener {

    // Tolerance used by initChargeHandlePoint: if the charging point has moved less than this on
    // both axes, the cached sample grid in mCList is kept.
    private static final float THRESHOLD = 0.00001f;

    // Raw event coordinates of the press; onTouchUp passes them with the release position to
    // isClick to tell a tap from a drag.
    protected float downX;
    protected float downY;
    public final String TAG = getClass().getSimpleName();
    private MapDataInterface mMapDataInterface;
    /**
     * 当前操作的区域
     */
    private AreaBean mAreaBean;

    /**
     * 按下时区域的副本
     */
    private AreaBean mAreaBeanClone;
    // Press position after countMoveScalePoint. Each move measures its offset from here, not from
    // the previous move, so offsets never pile up.
    private Float[] mDownPoint;
    // Shared scratch region for isContainsPoint and checkCharging; each use resets it with setPath
    // before calling contains.
    protected Region mRegion = new Region();
    // Integer sample points on a step-2 grid that fall inside the disc around the charging point;
    // initChargeHandlePoint rebuilds the list.
    private List<Point> mCList = new ArrayList<>();
    // Charging point that mCList was last built for; it stays null until the first build.
    private PointF mLastChargeHandlePoint;

    // Must be called before any touch event, because every handler dereferences mMapDataInterface
    // without a null check.
    public void setMapDataInterface(MapDataInterface mapDataInterface) {
        mMapDataInterface = mapDataInterface;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Both arrays hold the same converted press point: mDownPoint is kept for the move
        // offsets, touchPoint is used for hit testing.
        mDownPoint = mMapDataInterface.countMoveScalePoint(downX, downY);
        Float[] touchPoint = mMapDataInterface.countMoveScalePoint(downX, downY);
        // Only these four modes can pick an area; in any other mode mAreaBean stays null, because
        // onTouchUp always clears it.
        if (mMapDataInterface.getMapShowMode() == MapShowMode.CUSTOMIZE_AREA
                || mMapDataInterface.getMapShowMode() == MapShowMode.APOINT
                || mMapDataInterface.getMapShowMode() == MapShowMode.SELECT_CUSTOMIZE_AREA
                || mMapDataInterface.getMapShowMode() == MapShowMode.EDIT_MODEL_AREA) {
            // Besides returning the area, getSelectedArea sets that area's current control point
            // index (or -1) through checkCtrlPoint, which moveArea and onTouchUp read later.
            AreaBean selectArea = getSelectedArea(touchPoint);
            if (selectArea != null) {
                // In EDIT_MODEL_AREA every control point becomes TYPE_MOVE and no selection
                // happens here; onTouchUp selects the area only if the gesture was a tap.
                if (mMapDataInterface.getMapShowMode() == MapShowMode.EDIT_MODEL_AREA) {
                    mMapDataInterface.cleanAreaSelected();
                    //所有控制点都设为移动点
                    for (AreaCtrlPointBean point : selectArea.getPointFList()) {
                        point.setPointType(AreaCtrlPointTypeBean.TYPE_MOVE);
                    }
                } else if (mMapDataInterface.getMapShowMode() != MapShowMode.SELECT_CUSTOMIZE_AREA) {
                    //清除所有选中
                    mMapDataInterface.cleanAreaSelected();
                    selectArea.setSelected(true);
                    selectArea.initCtrlPointType();
                    mMapDataInterface.onAreaSelected(selectArea);
                }
                this.mAreaBean = selectArea;
                // 备份按下时的区域
                try {
                    // The clone is the fixed baseline: moveArea writes clone coordinates plus the
                    // total offset into the live area, so the clone must reflect the area as it
                    // was at press time.
                    this.mAreaBeanClone = selectArea.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTouchPointerDown(MotionEvent event) {

    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        // While the map is being scaled the move is not handled here, and false is returned.
        if (mMapDataInterface.isScale()) {
            return false;
        }
        float moveX = event.getX();
        float moveY = event.getY();
        Float[] worldXY = mMapDataInterface.countMoveScalePoint(moveX, moveY);
        if (mMapDataInterface.getMapShowMode() == MapShowMode.CUSTOMIZE_AREA
                || mMapDataInterface.getMapShowMode() == MapShowMode.APOINT) {
            if (mAreaBean != null) {
                // Nothing moves unless a press in these modes hit an area, because mAreaBean is
                // only set in onTouchDown.
                moveArea(event, mAreaBean, worldXY);
                //检查指哪扫车充电
                mMapDataInterface.onChargingTip(checkCharging());
                mMapDataInterface.viewFlush();
                // True is returned only when an area was actually edited by this move.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        mMapDataInterface.countMoveScalePoint(moveX, moveY);
        if (mMapDataInterface.getMapShowMode() == MapShowMode.CUSTOMIZE_AREA && mAreaBean != null) {
            //如果是精细定制
            //如果up并没有任何move事件,那么就是一次点击事件
            //选中区域,加减,删除
            if (isClick(downX, downY, event.getX(), event.getY())) {
                // Index found by checkCtrlPoint on press; -1 means the tap landed inside the area
                // but on no control point, so nothing below runs.
                int index = mAreaBean.getCurrCtrlPointIndex();
                //如果是选中控制点
                if (index != -1) {
                    AreaCtrlPointBean areaCtrlPointBean = mAreaBean.getPointFList().get(index);
                    List<AreaCtrlPointBean> areaCtrlPointBeanList = mAreaBean.getPointFList();
                    // Both delete types remove the whole area and report a null selection.
                    if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_DELETE
                            || areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_ONLY_DELETE) {
                        //删除这个区域
                        mMapDataInterface.deleteArea(mAreaBean);
                        mMapDataInterface.onAreaSelected(null);
                    } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_ADD) {
                        //新增点
                        //点约束
                        if (areaCtrlPointBeanList.size() >= 10) {
                            mMapDataInterface.onPointLimit();
                        } else {
                            AreaCtrlPointBean areaCtrlPointBean1 = areaCtrlPointBeanList.get(areaCtrlPointBeanList.size() - 1);
                            // The new point copies the last point's y and sits to its left by the
                            // default width divided by the screen/map ratio; for example, a width
                            // of 60 with a ratio of 2 places it 30 units left of the last point.
                            PointF addPoint = new PointF(areaCtrlPointBean1.getPointF().x - mMapDataInterface.getAreaDefaultWidth() / mMapDataInterface.getMapBean().getScreenOrMapRatio(), areaCtrlPointBean1.getPointF().y);
                            AreaCtrlPointBean addPointCtrlPoint = new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_ADD, addPoint);
                            areaCtrlPointBeanList.add(addPointCtrlPoint);
                            // The point count changed, so point roles are recomputed and
                            // preProcess rebuilds the area's derived data.
                            mAreaBean.initCtrlPointType();
                            mAreaBean.preProcess(mMapDataInterface.getMapBean());
                        }
                    } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_MINUS) {
                        //减少点
                        areaCtrlPointBeanList.remove(index);
                        //为了刷新控制点
                        mAreaBean.initCtrlPointType();
                        mAreaBean.preProcess(mMapDataInterface.getMapBean());
                        //点约束
                        if (areaCtrlPointBeanList.size() == 3) {
                            mMapDataInterface.onPointLowerLimit();
                        }
                    }
                    // Runs after any control-point tap, including a delete, so the charging tip
                    // reflects the new geometry.
                    mMapDataInterface.onChargingTip(checkCharging());
                }
            }
        } else if (mMapDataInterface.getMapShowMode() == MapShowMode.EDIT_MODEL_AREA) {
            // A tap in this mode selects the area hit on press; a drag selects nothing.
            if (isClick(downX, downY, event.getX(), event.getY())) {
                if (mAreaBean != null) {
                    mAreaBean.setSelected(true);
                    mMapDataInterface.onAreaSelected(mAreaBean);
                }
            }
        } else if (mMapDataInterface.getMapShowMode() == MapShowMode.SELECT_CUSTOMIZE_AREA) {
            if (mAreaBean != null) {
                if (isClick(downX, downY, event.getX(), event.getY())) {
                    // Each tap flips selection, so tapping twice deselects.
                    mAreaBean.setSelected(!mAreaBean.isSelected());
                }
            }
        }
        // Cleared in every mode so that a later move without a fresh hit on press changes nothing.
        mAreaBean = null;
        mMapDataInterface.viewFlush();
    }

    /**
     * 移动区域
     *
     * @param event
     * @param areaBean
     */
    private void moveArea(MotionEvent event, AreaBean areaBean, Float[] worldXY) {
        // Offsets are measured from the press point and divided by getScreenOrMapRatio to get map
        // units. For example, a 40-unit move with ratio 2 gives an offset of 20. Y is subtracted
        // from the clone below because map y runs opposite to screen y.
        T6MapBean mapBean = mMapDataInterface.getMapBean();
        float offsetX = worldXY[0] - mDownPoint[0];
        float offsetY = worldXY[1] - mDownPoint[1];
        float offsetXWorld = offsetX / mapBean.getScreenOrMapRatio();
        float offsetYWorld = offsetY / mapBean.getScreenOrMapRatio();
        // An index of -1 means the press hit the area body, so the final else branch moves every
        // point.
        int index = areaBean.getCurrCtrlPointIndex();
        if (index != -1) {
            AreaCtrlPointBean pointFNew = areaBean.getPointFList().get(index);
            AreaCtrlPointBean pointFOld = mAreaBeanClone.getPointFList().get(index);
            //虚拟墙需要独立运动
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL
                    || areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER
                    || areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                // Virtual walls move only the grabbed endpoint, with a minimum length enforced.
                moveVirtualWall(areaBean, worldXY);
            } else {
                //如果是拉伸,
                if (pointFNew.getPointType() == AreaCtrlPointTypeBean.TYPE_STRETCH) {
                    //nomal
                    pointFNew.getPointF().x = pointFOld.getPointF().x + offsetXWorld;
                    pointFNew.getPointF().y = pointFOld.getPointF().y - offsetYWorld;

                    // Stretch rebuild: with the dragged handle already moved, point 0 stays fixed,
                    // and points 1, 2 and 3 are recomputed as a parallelogram aligned with the
                    // clone's original 0→1 edge. The code reads points 0 to 3, so the area must
                    // have at least four points and the stretch handle is read as index 2.
                    List<PointF> clonePList = new ArrayList<>();
                    for (int i = 0; i < areaBean.getPointFList().size(); i++) {
                        AreaCtrlPointBean pointFCurrent = areaBean.getPointFList().get(i);
                        float clonePX = T6MapDataUtil.worldToViewConvertX(pointFCurrent.getPointF().x, mapBean);
                        float clonePY = T6MapDataUtil.worldToViewConvertY(pointFCurrent.getPointF().y, mapBean);
                        clonePList.add(new PointF(clonePX, clonePY));
                    }

                    //按下时区域的点1和点0
                    PointF tp_n0 = new PointF(T6MapDataUtil.worldToViewConvertX(mAreaBeanClone.getPointFList().get(1).getPointF().x, mapBean), T6MapDataUtil.worldToViewConvertY(mAreaBeanClone.getPointFList().get(1).getPointF().y, mapBean));
                    // tp_n0 and tp_0 are the clone's points 1 and 0 in screen space; angle0 is the
                    // direction of the original 0→1 edge, in radians in [0, 2π).
                    PointF tp_0 = new PointF(T6MapDataUtil.worldToViewConvertX(mAreaBeanClone.getPointFList().get(0).getPointF().x, mapBean), T6MapDataUtil.worldToViewConvertY(mAreaBeanClone.getPointFList().get(0).getPointF().y, mapBean));
                    //旋转前的区域
                    double angle0 = getAngleEz(tp_n0, tp_0);
                    LogUtils.d("angle0:" + angle0 * (180 / Math.PI));

                    //拉伸后的点2
                    double angle1 = getAngleEz(clonePList.get(2), tp_0);
                    // angle1 is the direction from the original point 0 to the dragged point 2.
                    LogUtils.d("angle1:" + angle1 * (180 / Math.PI));

                    //拉伸点到点0的距离
                    double R = Math.sqrt((double) (clonePList.get(2).x - clonePList.get(0).x) * (clonePList.get(2).x - clonePList.get(0).x) + (double) (clonePList.get(2).y - clonePList.get(0).y) * (clonePList.get(2).y - clonePList.get(0).y));
                    //区域和旋转角的偏移量
                    double angle1_offset = angle1 - angle0;
                    //offsetArea:代表平移方向量
                    double offsetArea = Math.cos(angle1_offset) * R;
                    // R is the 0→2 diagonal. offsetArea is its projection onto the original edge
                    // and yOffsetArea its perpendicular part; for example, R=100 with a 30°
                    // difference gives 86.6 and 50.
                    double yOffsetArea = Math.sqrt(R * R - offsetArea * offsetArea);

                    //限制需要控制的trapezoid的最小尺寸，暂定0.5m * 0.5m
                    float minSizeMapFloat = (float) 0.5 / mapBean.getMapResolution();
                    // Minimum side of 0.5 divided by the map resolution gives map units, which the
                    // ratio turns into screen units; for example, resolution 0.05 gives 10, and
                    // ratio 3 then gives 30.
                    float minSizeScreenFloat = minSizeMapFloat * mapBean.getScreenOrMapRatio();
                    double angle1_degree = angle1_offset * (180 / Math.PI);
                    // Shifts the angle difference into [0, 360) so the quadrant tests below hold.
                    if (angle1_degree < 0) {
                        angle1_degree += 360;
                    }

                    //方向判断：超限判断
                    if (offsetArea < minSizeScreenFloat || (angle1_degree > 90 && angle1_degree < 180)) {
                        // A drag past 90° to 180° from the original edge, or a too-short
                        // projection, pins the length along the edge to the minimum.
                        offsetArea = minSizeScreenFloat;
                        LogUtils.d("IF1");
                    }
                    // A drag past 270°, or a too-short perpendicular part, pins the width to the
                    // minimum.
                    if (yOffsetArea < minSizeScreenFloat || (angle1_degree > 270)) {
                        yOffsetArea = minSizeScreenFloat;
                        LogUtils.d("IF2");
                    }
                    // A drag into the opposite quadrant (180° to 270°) pins both sides to the
                    // minimum.
                    if (angle1_degree > 180 && angle1_degree < 270) {
                        offsetArea = minSizeScreenFloat;
                        yOffsetArea = minSizeScreenFloat;
                        LogUtils.d("IF3");
                    }

                    //点1 (沿原方向)
                    double point1_screen_x = clonePList.get(0).x + Math.cos(angle0) * offsetArea;
                    // Point 1 lies along the original edge direction at distance offsetArea from
                    // point 0.
                    double point1_screen_y = clonePList.get(0).y + Math.sin(angle0) * offsetArea;

                    //刷新AP坐标
                    areaBean.getPointFList().get(1).getPointF().x = T6MapDataUtil.viewToWorldConvertX((float) point1_screen_x, mapBean) / 10;
                    areaBean.getPointFList().get(1).getPointF().y = T6MapDataUtil.viewToWorldConvertY((float) point1_screen_y, mapBean) / 10;

                    //点3 (垂直于原方向)
                    double point3_screen_x = clonePList.get(0).x - Math.sin(angle0) * yOffsetArea;
                    // Point 3 uses the edge direction turned by 90° (−sin, cos), at distance
                    // yOffsetArea from point 0.
                    double point3_screen_y = clonePList.get(0).y + Math.cos(angle0) * yOffsetArea;

                    //刷新AP坐标
                    areaBean.getPointFList().get(3).getPointF().x = T6MapDataUtil.viewToWorldConvertX((float) point3_screen_x, mapBean) / 10;
                    areaBean.getPointFList().get(3).getPointF().y = T6MapDataUtil.viewToWorldConvertY((float) point3_screen_y, mapBean) / 10;

                    //点2 (三点决定一个斜四边形)
                    double lenPoint1to2 = Math.sqrt(offsetArea * offsetArea + yOffsetArea * yOffsetArea);
                    // Point 2 is reached from point 0 along the diagonal of the two sides. After
                    // the clamps above, offsetArea is never below minSizeScreenFloat, so the atan
                    // ratio has a non-zero denominator whenever that minimum is positive.
                    double point2_angle = Math.PI / 2 - Math.atan(yOffsetArea / offsetArea) - angle0;

                    double point2_screen_x = clonePList.get(0).x + Math.sin(point2_angle) * lenPoint1to2;
                    double point2_screen_y = clonePList.get(0).y + Math.cos(point2_angle) * lenPoint1to2;

                    //刷新AP坐标
                    areaBean.getPointFList().get(2).getPointF().x = T6MapDataUtil.viewToWorldConvertX((float) point2_screen_x, mapBean) / 10;
                    areaBean.getPointFList().get(2).getPointF().y = T6MapDataUtil.viewToWorldConvertY((float) point2_screen_y, mapBean) / 10;

                }
                //如果是旋转点
                else if (pointFNew.getPointType() == AreaCtrlPointTypeBean.TYPE_ROTATE) {
                    // Rotation uses the clone's points in screen space and their centroid, so each
                    // move rotates the press-time shape rather than the last result.
                    List<PointF> clonePList = new ArrayList<>();
                    for (int i = 0; i < mAreaBeanClone.getPointFList().size(); i++) {
                        AreaCtrlPointBean pointFCurrent = mAreaBeanClone.getPointFList().get(i);
                        float clonePX = T6MapDataUtil.worldToViewConvertX(pointFCurrent.getPointF().x, mapBean);
                        float clonePY = T6MapDataUtil.worldToViewConvertY(pointFCurrent.getPointF().y, mapBean);
                        clonePList.add(new PointF(clonePX, clonePY));
                    }
                    PointF centerPoint = T6MapDataUtil.getCenterOfGravityPoint(clonePList);
                    // The rotation amount is the angle of the current touch around the centroid
                    // minus the angle of the press point.
                    float tAngle = getAngle(new PointF(mDownPoint[0], mDownPoint[1]), centerPoint);
                    Float[] floats = mMapDataInterface.countMoveScalePoint(event.getX(), event.getY());
                    //的到角度
                    float newAngle = getAngle(new PointF(floats[0], floats[1]), centerPoint);
                    float targetAngle = newAngle - tAngle;
                    //对每个点的相对于中心点的坐标进行计算。然后重新计算AP的坐标
                    for (int i = 0; i < mAreaBeanClone.getPointFList().size(); i++) {
                        //计算得到对应关系
                        AreaCtrlPointBean pointFCurrent = mAreaBeanClone.getPointFList().get(i);
                        float clonePX = T6MapDataUtil.worldToViewConvertX(pointFCurrent.getPointF().x, mapBean);
                        float clonePY = T6MapDataUtil.worldToViewConvertY(pointFCurrent.getPointF().y, mapBean);
                        //象限坐标
                        float cX = clonePX - centerPoint.x;
                        float cY = clonePY - centerPoint.y;
                        // atan(cY/cX) only covers −90° to 90°, so points left of the centroid
                        // (cX<0) get xS=yS=−1, which mirrors the result through the centroid and
                        // restores the half-plane. For example, cX=−10, cY=0 and a target angle of
                        // 0 lands back at centroid x−10.
                        float cAngle = (float) Math.atan(cY / cX);
                        float cR = (float) Math.sqrt(cX * cX + cY * cY);
                        float tNAngle = cAngle + targetAngle;
                        float newX;
                        float newY;
                        AreaCtrlPointBean pointFNew2 = areaBean.getPointFList().get(i);
                        int xS = 1;
                        int yS = 1;
                        // This condition is true for every cX>=0, whatever the sign of cY.
                        if ((cX >= 0 && cY <= 0) || (cX >= 0 && cY > 0)) {
                            xS = 1;
                            yS = 1;
                        } else if (cX <= 0 && cY <= 0) {
                            xS = -1;
                            yS = -1;
                        } else if (cX <= 0 && cY > 0) {
                            xS = -1;
                            yS = -1;
                        }
                        newX = centerPoint.x + xS * (float) (cR * Math.cos(tNAngle));
                        newY = centerPoint.y + yS * (float) (cR * Math.sin(tNAngle));
                        pointFNew2.getPointF().x = T6MapDataUtil.viewToWorldConvertX(newX, mapBean) / 10;
                        pointFNew2.getPointF().y = T6MapDataUtil.viewToWorldConvertY(newY, mapBean) / 10;
                    }
                }
                //如果不可移动，那就不动
                else if (pointFNew.getPointType() == AreaCtrlPointTypeBean.TYPE_ONLY_DELETE) {

                } else {
                    //nomal
                    pointFNew.getPointF().x = pointFOld.getPointF().x + offsetXWorld;
                    // Any other control point type moves only that point by the offset from its
                    // clone position.
                    pointFNew.getPointF().y = pointFOld.getPointF().y - offsetYWorld;
                }
            }
        } else {
            // No control point was hit: every point becomes its clone position plus the same
            // offset, which translates the whole area.
            for (int i = 0; i < areaBean.getPointFList().size(); i++) {
                AreaCtrlPointBean pointFNew = areaBean.getPointFList().get(i);
                AreaCtrlPointBean pointFOld = mAreaBeanClone.getPointFList().get(i);
                //直接刷新新的ctrlPoint
                pointFNew.getPointF().x = pointFOld.getPointF().x + offsetXWorld;
                pointFNew.getPointF().y = pointFOld.getPointF().y - offsetYWorld;
            }
        }
        // Runs after every branch, including the no-op TYPE_ONLY_DELETE case, so derived geometry
        // always matches the points.
        areaBean.preProcess(mapBean);
    }

    // Float form of getAngleEz, used by the rotate branch.
    private float getAngle(PointF oldPoint, PointF currentPoint) {
        return (float) getAngleEz(oldPoint, currentPoint);
    }

    // Returns the direction from currentPoint to oldPoint in radians in [0, 2π), built from atan
    // of |y|/|x| and a quadrant table. For example, (1,1) gives 45°, (−1,1) gives 135°, (−1,−1)
    // gives 225° and (1,−1) gives 315°; (0,−5) gives atan(∞)=90° and then 270°.
    private double getAngleEz(PointF oldPoint, PointF currentPoint) {
        float x = oldPoint.x - currentPoint.x;
        float y = oldPoint.y - currentPoint.y;
        double tempAngle = Math.abs(y) / Math.abs(x);
        tempAngle = Math.atan(tempAngle);
        tempAngle = tempAngle * (180 / Math.PI);
        tempAngle = (float) tempAngle;
        double resultAngle = tempAngle;
        if (x >= 0 && y <= 0) {
            resultAngle = 360 - tempAngle;
        } else if (x >= 0 && y > 0) {
            resultAngle = tempAngle;
        } else if (x <= 0 && y > 0) {
            resultAngle = 90 - tempAngle + 90;
        } else if (x <= 0 && y <= 0) {
            resultAngle = 180 + tempAngle;
        }
        // With y=0 and x>0 the first branch yields exactly 360, which is folded to 0 to keep the
        // range half-open.
        if ((int) resultAngle == 360) {
            resultAngle = 0;
        }
        resultAngle = resultAngle * Math.PI / 180;
        return resultAngle;
    }

    /**
     * 虚拟墙旋转
     *
     * @param area
     * @param worldXY
     */
    private void moveVirtualWall(AreaBean area, Float[] worldXY) {
        // Only the grabbed endpoint moves; the other endpoint stays. The caller only reaches this
        // with a valid control point index, never −1.
        T6MapBean mapBean = mMapDataInterface.getMapBean();
        float offsetX = worldXY[0] - mDownPoint[0];
        float offsetY = worldXY[1] - mDownPoint[1];
        float offsetXWorld = offsetX / mapBean.getScreenOrMapRatio();
        float offsetYWorld = offsetY / mapBean.getScreenOrMapRatio();
        int index = area.getCurrCtrlPointIndex();
        AreaCtrlPointBean pointFNew = area.getPointFList().get(index);
        AreaCtrlPointBean pointFOld = mAreaBeanClone.getPointFList().get(index);
        // The partner is point 1 when index 0 is grabbed, and point 0 for any other index.
        AreaCtrlPointBean pFCombine = area.getPointFList().get(index == 0 ? 1 : 0);
        //刷新被点击的移动点的坐标
        pointFNew.getPointF().x = pointFOld.getPointF().x + offsetXWorld;
        pointFNew.getPointF().y = pointFOld.getPointF().y - offsetYWorld;
        //限制长度
        float x = pFCombine.getPointF().x - pointFNew.getPointF().x;
        float y = pFCombine.getPointF().y - pointFNew.getPointF().y;
        float len = (float) Math.sqrt(x * x + y * y);
        float minSizeMapFloat = 0.5f / mapBean.getMapResolution();
        if (len < minSizeMapFloat) {
            // If the wall is shorter than 0.5/resolution map units, the endpoint is placed exactly
            // that far from the partner on the same line. atan only spans ±90°, so x>0 flips the
            // sign. For example, partner (10,0), dragged (9,0) and minimum 10 give a new endpoint
            // of (0,0).
            float tan = y / x;
            float f = (float) Math.atan(tan);
            float v = (float) (Math.cos(f) * minSizeMapFloat);
            float v1 = (float) (Math.sin(f) * minSizeMapFloat);
            if (x > 0) {
                v = v * -1;
                v1 = v1 * -1;
            }
            pointFNew.getPointF().x = pFCombine.getPointF().x + v;
            pointFNew.getPointF().y = pFCombine.getPointF().y + v1;
        }
    }

    /**
     * 获得被选中的区域
     *
     * @return
     */
    private AreaBean getSelectedArea(Float[] floats) {
        // Two passes. First, a control point of an already selected, editable area wins, even if
        // the touch is outside its shape. Otherwise, areas are tested from the end of the list
        // backwards, and the first whose shape contains the touch is returned.
        List<AreaBean> areaBeanList = mMapDataInterface.getAreaDrawEditableList();
        T6MapBean mapBean = mMapDataInterface.getMapBean();
        float scale = mMapDataInterface.getScale();
        // Scale is floored at 1, so hit sizes shrink when zoomed in but never grow past their base
        // size.
        scale = Math.max(1, scale);
        for (AreaBean areaBean : areaBeanList) {
            if (areaBean.getShowType() != AreaShowTypeBean.ONLY_SHOW) {
                if (areaBean.isSelected()) {
                    checkCtrlPoint(areaBean, floats);
                    if (areaBean.getCurrCtrlPointIndex() != -1) {
                        return areaBean;
                    }
                }
            }
        }
        for (int i = areaBeanList.size() - 1; i >= 0; i--) {
            AreaBean areaBean = areaBeanList.get(i);
            Path path = null;
            if (areaBean.getShowType() != AreaShowTypeBean.ONLY_SHOW) {
                if (areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL ||
                        areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP ||
                        areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                    //虚拟墙也需要判断路径
                    AreaCtrlPointBean point0 = areaBean.getPoint(0);
                    AreaCtrlPointBean point1 = areaBean.getPoint(1);
                    PointF point0F = new PointF();
                    point0F.x = T6MapDataUtil.worldToViewConvertX(point0.getPointF().x, mapBean);
                    point0F.y = T6MapDataUtil.worldToViewConvertY(point0.getPointF().y, mapBean);
                    PointF point1F = new PointF();
                    point1F.x = T6MapDataUtil.worldToViewConvertX(point1.getPointF().x, mapBean);
                    point1F.y = T6MapDataUtil.worldToViewConvertY(point1.getPointF().y, mapBean);
                    //直接计算多边形
                    float v = Math.abs(point0F.x - point1F.x);
                    // Walls get a band about 50/scale wide. x and y are the half-width's
                    // components perpendicular to the wall; for example, a horizontal wall at
                    // scale 1 gives x=0 and y=25. A vertical wall gives v=0, and the ratio becomes
                    // infinite, so atan yields π/2 and x=25, y=0.
                    double atan = Math.abs(point0F.y - point1F.y) / v;
                    //反正切,获得弧度
                    double atan1 = Math.atan(atan);
                    float x = (float) ((50.0f / scale / 2) * Math.sin(atan1));
                    float y = (float) ((50.0f / scale / 2) * Math.cos(atan1));
                    PointF leftTopF;
                    PointF leftBottomF;
                    PointF rightTopF;
                    PointF rightBottomF;
                    // The four slope cases choose the offset signs so the corners sit on both
                    // sides of the wall and the corner order still traces a closed quadrilateral.
                    if (point0F.x < point1F.x) {
                        if (point0F.y > point1F.y) {
                            leftTopF = new PointF(point0F.x - x, point0F.y - y);
                            rightTopF = new PointF(point0F.x + x, point0F.y + y);
                            rightBottomF = new PointF(point1F.x + x, point1F.y + y);
                            leftBottomF = new PointF(point1F.x - x, point1F.y - y);
                        } else {
                            rightTopF = new PointF(point0F.x + x, point0F.y - y);
                            leftTopF = new PointF(point0F.x - x, point0F.y + y);
                            leftBottomF = new PointF(point1F.x - x, point1F.y + y);
                            rightBottomF = new PointF(point1F.x + x, point1F.y - y);
                        }
                    } else {
                        if (point0F.y > point1F.y) {
                            rightTopF = new PointF(point0F.x + x, point0F.y - y);
                            leftTopF = new PointF(point0F.x - x, point0F.y + y);
                            leftBottomF = new PointF(point1F.x - x, point1F.y + y);
                            rightBottomF = new PointF(point1F.x + x, point1F.y - y);
                        } else {
                            leftTopF = new PointF(point0F.x - x, point0F.y - y);
                            rightTopF = new PointF(point0F.x + x, point0F.y + y);
                            rightBottomF = new PointF(point1F.x + x, point1F.y + y);
                            leftBottomF = new PointF(point1F.x - x, point1F.y - y);
                        }
                    }
                    PointF[] pointFS = new PointF[4];
                    pointFS[0] = leftTopF;
                    pointFS[1] = rightTopF;
                    pointFS[2] = rightBottomF;
                    pointFS[3] = leftBottomF;
                    path = createPath(pointFS);
                } else {
                    List<AreaCtrlPointBean> pointFList = areaBean.getPointFList();
                    /**
                     * 把区域的所有点转换成视图坐标
                     */
                    PointF[] pointFS = new PointF[pointFList.size()];
                    // Other areas are hit-tested as the polygon of all their points, converted to
                    // the same screen space as the touch point.
                    for (int i1 = 0; i1 < pointFList.size(); i1++) {
                        float getPointFViewX = pointFList.get(i1).getPointF().x;
                        float getPointFViewY = pointFList.get(i1).getPointF().y;
                        float x = T6MapDataUtil.worldToViewConvertX(getPointFViewX, mapBean);
                        float y = T6MapDataUtil.worldToViewConvertY(getPointFViewY, mapBean);
                        PointF pointF = new PointF(x, y);
                        pointFS[i1] = pointF;
                    }
                    path = createPath(pointFS);
                }
                if (path != null) {
                    // On a hit, checkCtrlPoint also records which control point, if any, is under
                    // the finger.
                    if (isContainsPoint(path, floats)) {
                        checkCtrlPoint(areaBean, floats);
                        return areaBean;
                    }
                }
            }
        }
        //如果点击区域外,则不选中
        return null;
    }

    /**
     * 在点击到了区域之后,判断控制点的点击
     *
     * @param areaBean
     * @param floats
     */
    private void checkCtrlPoint(AreaBean areaBean, Float[] floats) {
        // The index is reset first so a miss leaves −1. Each non-TYPE_NULL point gets a square hit
        // box of half-size radius/scale, and the first point in list order that contains the touch
        // wins.
        areaBean.setCurrCtrlPointIndex(-1);
        T6MapBean mapBean = mMapDataInterface.getMapBean();
        float scale = mMapDataInterface.getScale();
        scale = Math.max(1, scale);
        float r = mMapDataInterface.getAreaCtrlPointRadius() / scale;
        List<AreaCtrlPointBean> pointFList = areaBean.getPointFList();
        PointF point = new PointF();
        PointF[] rectPFS = new PointF[4];
        for (int i = 0; i < pointFList.size(); i++) {
            //遍历控制点,看哪个控制点被点击了
            AreaCtrlPointBean areaCtrlPointBean = pointFList.get(i);
            if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_NULL) {
                continue;
            }
            point.x = T6MapDataUtil.worldToViewConvertX(areaCtrlPointBean.getPointF().x, mapBean);
            point.y = T6MapDataUtil.worldToViewConvertY(areaCtrlPointBean.getPointF().y, mapBean);
            //获得矩形
            rectPFS[0] = new PointF(point.x - r, point.y - r);
            rectPFS[1] = new PointF(point.x + r, point.y - r);
            rectPFS[2] = new PointF(point.x + r, point.y + r);
            rectPFS[3] = new PointF(point.x - r, point.y + r);
            Path rectPath = createPath(rectPFS);
            if (isContainsPoint(rectPath, floats)) {
                areaBean.setCurrCtrlPointIndex(i);
                return;
            }
        }
    }

    /**
     * 点选区域判断判断
     *
     * @param path
     * @param floats
     * @return
     */
    private boolean isContainsPoint(Path path, Float[] floats) {
        // The region is clipped to the path's bounds truncated to int, and the touch is also
        // truncated to int before the containment test.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        mRegion.setPath(path,
                new Region((int) bounds.left,
                        (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return mRegion.contains(floats[0].intValue(), floats[1].intValue());
    }

    private Path createPath(PointF[] pFS) {
        // The first point starts the path, each later point adds a straight edge, and close joins
        // the last point back to the first; an empty array gives an empty path.
        Path path = new Path();
        for (int i = 0; i < pFS.length; i++) {
            if (i == 0) {
                path.moveTo(pFS[i].x, pFS[i].y);
            } else {
                path.lineTo(pFS[i].x, pFS[i].y);
            }
        }
        path.close();
        return path;
    }

    /**
     * 初始化充电座坐标点的集合
     *
     * @param chargeHandlePoint 充电座位置
     * @param size              坐标点范围
     */
    private void initChargeHandlePoint(PointF chargeHandlePoint, float size) {
        // The grid is only rebuilt when the charging point moves by at least THRESHOLD on either
        // axis.
        if (mLastChargeHandlePoint != null) {
            float xDiff = Math.abs(mLastChargeHandlePoint.x - chargeHandlePoint.x);
            float yDiff = Math.abs(mLastChargeHandlePoint.y - chargeHandlePoint.y);
            if (xDiff < THRESHOLD && yDiff < THRESHOLD) {
                return;
            }
        }

        // Scans the square around the point on a step-2 integer grid and keeps points within size
        // of the center. For example, size 4 gives 4×4 candidates, of which the ones no more than
        // 4 away are kept.
        Rect chargeHandleRect = new Rect();
        chargeHandleRect.left = (int) (chargeHandlePoint.x - size);
        chargeHandleRect.top = (int) (chargeHandlePoint.y - size);
        chargeHandleRect.right = (int) (chargeHandleRect.left + 2 * size);
        chargeHandleRect.bottom = (int) (chargeHandleRect.top + 2 * size);
        mCList.clear();
        int step = 2;
        for (int i = chargeHandleRect.left; i < chargeHandleRect.right; i += step) {
            for (int j = chargeHandleRect.top; j < chargeHandleRect.bottom; j += step) {
                float xDiff = Math.abs(i - chargeHandlePoint.x);
                float yDiff = Math.abs(j - chargeHandlePoint.y);
                if ((float) Math.sqrt(xDiff * xDiff + yDiff * yDiff) <= size) {
                    mCList.add(new Point(i, j));
                }
            }
        }
        mLastChargeHandlePoint = chargeHandlePoint;
    }

    /**
     * 检测是否存在区域阻挡指哪扫车充电座
     *
     * @return true：存在；false不阻挡
     */
    public boolean checkCharging() {
        // Returns false outside CUSTOMIZE_AREA, so onTouchMove and onTouchUp report no blocking in
        // other modes.
        if (mMapDataInterface.getMapShowMode() != MapShowMode.CUSTOMIZE_AREA) {
            return false;
        }
        T6MapBean mapBean = mMapDataInterface.getMapBean();
        PointF chargeHandlePoint = mapBean.getChargeHandlePoint();
        List<AreaBean> areaList = mMapDataInterface.getAreaDrawEditableList();
        // EDIT areas whose type is not a restricted area or virtual wall are removed from the list
        // in place, and i is stepped back so the shifted element is checked too. Areas with any
        // other show type stay in the list and are tested.
        for (int i = 0; i < areaList.size(); i++) {
            AreaBean areaBean = areaList.get(i);
            if (areaBean.getShowType() == AreaShowTypeBean.EDIT) {
                AreaTypeBean areaType = areaBean.getAreaType();
                if (areaType != AreaTypeBean.TYPE_RESTRICTED_AREA_ALL
                        && areaType != AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL
                        && areaType != AreaTypeBean.TYPE_RESTRICTED_AREA_MOP
                        && areaType != AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP
                        && areaType != AreaTypeBean.TYPE_VIRTUAL_WALL
                        && areaType != AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER
                        && areaType != AreaTypeBean.TYPE_VIRTUAL_WALL_MOP
                        && areaType != AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER
                        && areaType != AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                    areaList.remove(i);
                    i--;
                }
            }
        }

        // No charging point, or nothing left to test, means nothing blocks it.
        if (chargeHandlePoint == null || areaList.isEmpty()) {
            return false;
        }

        // The blocking radius is 0.5 in world size, converted to view size; the same value sizes
        // the sample grid.
        float size = T6MapDataUtil.worldSizeToViewSizeConvert(0.5f, mapBean);

        long date = System.currentTimeMillis();
        initChargeHandlePoint(chargeHandlePoint, size);
        LogUtils.d("checkCharging 耗时:" + (System.currentTimeMillis() - date));

        // Walls are sampled along their length against the radius; other areas are tested against
        // the cached grid points.
        for (AreaBean areaBean : areaList) {
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL
                    || areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER
                    || areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                List<AreaCtrlPointBean> apPointFS = areaBean.getPointFList();
                /**
                 * 直接计算多边形
                 */
                PointF pointF0 = new PointF();
                pointF0.x = T6MapDataUtil.worldToViewConvertX(apPointFS.get(0).getPointF().x, mapBean);
                pointF0.y = T6MapDataUtil.worldToViewConvertY(apPointFS.get(0).getPointF().y, mapBean);
                PointF pointF1 = new PointF();
                pointF1.x = T6MapDataUtil.worldToViewConvertX(apPointFS.get(1).getPointF().x, mapBean);
                pointF1.y = T6MapDataUtil.worldToViewConvertY(apPointFS.get(1).getPointF().y, mapBean);
                //计算X轴高度
                float x0 = pointF0.x - pointF1.x;
                //计算Y轴高度
                float y0 = pointF0.y - pointF1.y;
                //反正切,获得弧度
                double a0 = x0 / y0;
                // atan(x0/y0) is the wall's angle from the y axis. When y0 is 0 the ratio is
                // infinite, so the angle is forced to 0 and the straight-interpolation branch
                // handles it.
                double atan1 = Math.atan(a0);
                if (y0 == 0) {
                    atan1 = 0;
                }
                //使用之前的比例求斜边
                int hypotenuse = (int) Math.abs(x0 / Math.sin(atan1));
                // The sample count is the wall length in view units; for example, x0=30 and y0=40
                // give atan≈0.6435, sin=0.6 and a length of 50. At angle 0 the larger component is
                // used instead.
                if (atan1 == 0) {
                    //直角三角形无法用边求斜边,直接拿数据
                    hypotenuse = (int) Math.max(Math.abs(x0), Math.abs(y0));
                }
                //沿虚拟墙逐点检测
                for (int index = 0; index <= hypotenuse; index++) {
                    float offsetX;
                    float offsetY = 0;
                    //计算需要补充的点
                    if (atan1 == 0) {
                        // Linear steps from point 0 toward point 1; this branch also covers x0=0,
                        // where atan(0) is 0. For example, x0=0 and y0=40 step by (0, −1) per
                        // index.
                        offsetX = hypotenuse == 0 ? 0 : -x0 * index / hypotenuse;
                        offsetY = hypotenuse == 0 ? 0 : -y0 * index / hypotenuse;
                    } else {
                        offsetX = (float) (Math.sin(atan1) * index);
                        offsetY = (float) (Math.cos(atan1) * index);
                        // The offsets must point from point 0 toward point 1. For example, x0=30
                        // and y0=40 give (0.6i, 0.8i), which is flipped to negative, while y0<0
                        // already yields a y offset of the right sign.
                        if (y0 > 0) {
                            offsetX = offsetX * -1;
                            offsetY = offsetY * -1;
                        }
                    }
                    //点填充
                    float centerX = pointF0.x + offsetX;
                    float centerY = pointF0.y + offsetY;
                    float x = centerX - chargeHandlePoint.x;
                    float y = centerY - chargeHandlePoint.y;
                    float len = (float) Math.sqrt(x * x + y * y);
                    // The first sample within the radius of the charging point reports blocking.
                    if (len < size) {
                        return true;
                    }
                }
                continue;
            }
            // The area's own path is tested against the grid; any sample point inside it counts as
            // blocking.
            Path path = areaBean.getPath();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            mRegion.setPath(path,
                    new Region((int) bounds.left,
                            (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            for (Point p : mCList) {
                if (mRegion.contains(p.x, p.y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
