/*
 * Turns taps and drags on the map into selection changes for auto areas, depending on the
 * operation mode read from the MapDataInterface. Touch down stores the screen point. Move and up
 * convert screen points to map coordinates with countMoveScalePoint and hit-test them against each
 * area's grid squares. The selected id list and the touch point list are owned by the interface
 * and edited in place here, after which viewFlush asks for a redraw. A release counts as a tap
 * only when it lands within 10 px of the down point on both axes; larger movement is a drag, which
 * only the split mode uses, to draw a cut line.
 */
package com.ps.app.render.lib.a900.view;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.ps.app.render.lib.bean.AutoAreaBean;

import java.util.Iterator;
import java.util.List;

public class AutoAreaTouch implements OnMapTouchListener {

   

    /**
     * Screen position of the last ACTION_DOWN; onTouchUp compares against it for the tap test, and
     * SPLIT uses it as the start of the cut line.
     */
    protected float downX;
    protected float downY;

    /**
     * Source of the mode, coordinate conversion, area models and the shared selection and touch
     * point lists; it must be set before touch events reach this listener.
     */
    private MapDataInterface mMapDataInterface;

    public void setMapDataInterface(MapDataInterface mapDataInterface) {
        mMapDataInterface = mapDataInterface;
    }


    @Override
    public void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();

    }

    /**
     * While splitting with exactly one area selected, replaces the touch point list with a cut
     * line from the down point to the current finger position, and returns true. Both ends are
     * converted to map coordinates on every move. The true result makes MapTouch stop handing this
     * move to later listeners; in any other state the method returns false and leaves the line
     * alone.
     */
    @Override
    public boolean onTouchMove(MotionEvent event) {

        //滑动
        A900MapRenderView.TypeOperate operate = mMapDataInterface.getOperate();
        //集合只有一个元素 表示选中了一个区域
        if (operate == A900MapRenderView.TypeOperate.SPLIT && mMapDataInterface.getAutoAreaId().size() == 1) {
            float moveX = event.getX();
            float moveY = event.getY();
            Float[] newPoint = mMapDataInterface.countMoveScalePoint(moveX, moveY);
            Float[] oldPoint = mMapDataInterface.countMoveScalePoint(downX, downY);

            List<Float[]> points = mMapDataInterface.getTouchPoints();
            points.clear();
            points.add(oldPoint);
            points.add(newPoint);
            mMapDataInterface.viewFlush();
            return true;
        }
        return false;
    }

    @Override
    public void onTouchPointerDown(MotionEvent event) {
        
    }



    /**
     * Only events with one pointer are handled, so lifting one finger of a pinch (a pointer count
     * of two or more) does nothing. For example, down at (100,100) and up at (108,111) moves 11 px
     * on y, so each mode treats it as a drag.
     */
    @Override
    public void onTouchUp(MotionEvent event) {
        //接口为空 直接返回
        if (mMapDataInterface == null) {
            return;
        }


        int pCount = event.getPointerCount();
        //如果不是一根手指 直接返回
        if (pCount != 1) {
            return;
        }
        float upX = event.getX();
        float upY = event.getY();
        A900MapRenderView.TypeOperate operate = mMapDataInterface.getOperate();
        /******************************************************************************************/
        //选择区域模式
        if(operate == A900MapRenderView.TypeOperate.SELECTAREA){
            // Tapping adds an area to the selection, or removes it if it is already selected, and
            // keeps any others, so several areas can be chosen.
            if(Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10 ){
                return;
            }
            //获取具体点击的哪一个格子
            Float[] touchPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
            selectAutoArea(touchPoint,true);
        }else if(operate == A900MapRenderView.TypeOperate.EDIT_MODEL_AUTO_AREA){
            /************************************编辑模式************************************************/
            //点击事件 有偏移 不是点击
            if( Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10 ){
                return;

            }
            //获取具体点击的哪一个格子
            Float[] touchPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
            // With isAdd false, tapping an unselected area makes it the only selection, and
            // tapping a selected one removes it.
            selectAutoArea(touchPoint, false);

            //选中自动区域
            List<AutoAreaBean> models = mMapDataInterface.getAutoAreaModel();
            //选中的所有id
            List<Integer> selectIds = mMapDataInterface.getAutoAreaId();
            //若选中的不是正好1个 直接返回
            if (selectIds.size() != 1) {
                return;
            }
            //获取id
            int id = selectIds.get(0);
            for (AutoAreaBean model : models) {
                if (model.mId == id) {
                    mMapDataInterface.onAutoAreaSelected(model);
                    break;
                }
            }
        }else if(operate == A900MapRenderView.TypeOperate.EDITAUTOAREA){
            if( Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10 ){
                return;

            }
            Float[] touchPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
            // Unlike the mode above, tapping the already selected area keeps it selected, so the
            // callback fires again with the same model.
            selectAutoArea(touchPoint,false,false);
            List<AutoAreaBean> models = mMapDataInterface.getAutoAreaModel();
            List<Integer> selectIds = mMapDataInterface.getAutoAreaId();
            if (selectIds.size() != 1) {
                return;
            }
            int id = selectIds.get(0);
            for (AutoAreaBean model : models) {
                if (model.mId == id) {
                    mMapDataInterface.onAutoAreaSelected(model);
                    break;
                }
            }
        }else if(operate == A900MapRenderView.TypeOperate.SPLIT){
            //已选中区域
            List<Integer> selectIds = mMapDataInterface.getAutoAreaId();
            //大于阈值 (滑动事件)
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10 ) {
                // A drag stores the final cut line only when some area is selected; otherwise the
                // previous points stay as they were.
                if (selectIds.size() > 0) {
                    List<Float[]> points = mMapDataInterface.getTouchPoints();
                    points.clear();
                    Float[] newPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
                    Float[] oldPoint = mMapDataInterface.countMoveScalePoint(downX, downY);
                    points.add(oldPoint);
                    points.add(newPoint);
                }
            } else {
                //清除切割线的起止点
                List<Float[]> points = mMapDataInterface.getTouchPoints();
                // A tap clears the cut line. Tapping a selected area then empties the whole
                // selection, tapping another area replaces it, and tapping outside every area
                // (-99) keeps the selection.
                points.clear();
                //单击事件(将切割的区域圈选)
                Float[] endPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
                int autoAreaId = selectAutoArea(endPoint);
                if(selectIds.contains(autoAreaId)){
                    selectIds.clear();
                }else if(autoAreaId != -99){
                    selectIds.clear();
                    selectIds.add(autoAreaId);
                }
            }
            mMapDataInterface.viewFlush();
        }else if(operate == A900MapRenderView.TypeOperate.MERGE){
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10 ) {
                return;
            }
            Float[] touchPoint = mMapDataInterface.countMoveScalePoint(upX, upY);
            int autoId = selectAutoArea(touchPoint);
            if(autoId == -99){
                return;
            }else {
                List<Integer> autoAreaIds = mMapDataInterface.getAutoAreaId();
                Iterator<Integer> iterator = autoAreaIds.iterator();
                // Merge keeps at most two ids. Tapping a selected area removes it, and adding a
                // third drops the oldest: with [3, 5], tapping 7 gives [5, 7].
                if(autoAreaIds.contains(autoId)){
                    while (iterator.hasNext()){
                        int id = iterator.next();
                        if(id == autoId){
                            iterator.remove();
                        }
                    }
                }else {
                    if(autoAreaIds.size() >= 2){
                        // remove(0) uses the int index overload, so it drops the first (earliest
                        // added) id, not an id equal to 0.
                        autoAreaIds.remove(0);
                    }
                    autoAreaIds.add(autoId);
                }
                mMapDataInterface.viewFlush();
            }
        }

    }

    /**
     * 选中区域
     * @param clickPoint
     */
    private void selectAutoArea(Float[] clickPoint, boolean isAdd) {
        // Hit-tests the map point and toggles that id in the shared selection; with isAdd false,
        // any other ids are cleared before adding. A miss changes nothing and skips the redraw.
        List<Integer> selectIds = mMapDataInterface.getAutoAreaId();
        //需要去做选中/取消选中的区域id
        int autoAreaId = selectAutoArea(clickPoint);
        if(autoAreaId == -99){
            return;
        }else {
            Iterator<Integer> iterator = selectIds.iterator();
            if(selectIds.contains(autoAreaId)){
                // The iterator removes every copy of the id, not only the first.
                while(iterator.hasNext()){
                    int id = iterator.next();
                    if(id == autoAreaId){
                        iterator.remove();
                    }
                }
            }else {
                if(!isAdd){
                    selectIds.clear();
                }
                selectIds.add(autoAreaId);
            }
            mMapDataInterface.viewFlush();

        }
    }

    /**
     * 选中区域，已选中的区域仅在isRemove为true时取消选中
     * @param clickPoint
     * @param isAdd
     * @param isRemove
     */
    private void selectAutoArea(Float[] clickPoint, boolean isAdd, boolean isRemove) {
        // Works like the two-argument version, except that an already selected area stays selected
        // unless isRemove is true; only the EDITAUTOAREA mode calls it, with both flags false.
        List<Integer> selectIds = mMapDataInterface.getAutoAreaId();
        //去做选中/取消选中的区域id
        int autoAreaId = selectAutoArea(clickPoint);
        if(autoAreaId == -99){
            return;
        }else {
            Iterator<Integer> iterator = selectIds.iterator();
            if(selectIds.contains(autoAreaId)){
                if(isRemove){
                    while(iterator.hasNext()){
                        int id = iterator.next();
                        if(id == autoAreaId){
                            iterator.remove();
                        }
                    }
                }
            }else {
                if(!isAdd){
                    selectIds.clear();
                }
                selectIds.add(autoAreaId);
            }
            mMapDataInterface.viewFlush();

        }
    }

    /**
     * 获取点击的自动区域id
     * @param clickPoint 点击的起始点
     * @return
     */
    private int selectAutoArea(Float[] clickPoint) {
        // Returns the id of the first area, in model list order, that owns a grid square
        // containing the map point, or -99 when none does. Areas with id 127, 0 or -1 are never
        // matched.
        List<AutoAreaBean> models = mMapDataInterface.getAutoAreaModel();
        int gridSize = mMapDataInterface.getScreenOrMapRatio();
        for (AutoAreaBean model : models) {
            int id = model.mId;
            if (id == 127 || id == 0
                    || id == -1) {
                continue;
            }
            //遍历该区域的所有格子
            for (int i = 0; i < model.mPoints.size(); i++) {
                //获取左上角坐标
                AutoAreaBean.MyPoint point = model.mPoints.get(i);
                //表示一个自定义的矩形
                RectF targetRect = new RectF(point.x, point.y,point.x+gridSize,point.y+gridSize);
                // Each stored point is a square's top-left corner, and gridSize is its side.
                // RectF.contains is half-open: with gridSize 4 and corner (8,12), the point
                // (11.5,12) hits but (12,12) falls to the next square.
                if (targetRect.contains(clickPoint[0], clickPoint[1])) {
                    //返回点中的区域id
                    return id;
                } else {
                    continue;
                }
            }
        }
        return -99;
    }

}
