/*
 * Turns taps and drags on the map into area selection changes, following the show mode read from
 * MapDataInterface on each event. onTouchDown records the start point. In split mode with a
 * selected area, onTouchMove stores the start and current points, converted through
 * countMoveScalePoint, as a split line and redraws. onTouchUp acts only when isClick accepts the
 * start and end points, then looks up the area containing the point: merge mode toggles areas and
 * keeps at most two, split mode deselects or selects one after clearing, the edit modes select and
 * report one, and select-area mode toggles. setMapDataInterface must be called before move or up
 * events.
 */
package com.ps.app.render.lib.t6;

import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.ps.app.render.lib.a900.view.OnMapTouchListener;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoAreaTouch implements OnMapTouchListener
{
    public final String TAG = getClass().getSimpleName();
    private MapDataInterface mMapDataInterface;
    /**
     * Holds either nothing or exactly two converted points, start then current, read through
     * getSplitData.
     */
    private List<Float[]> mSplitData = new ArrayList<>();
    /**
     * Ids of areas picked for merging, oldest first, trimmed to two on each merge tap.
     */
    List<Integer> mMergeList = new ArrayList<>();

    public void setMapDataInterface(MapDataInterface mapDataInterface)
    {
        mMapDataInterface = mapDataInterface;
    }

    protected float downX, downY;

    @Override
    public void onTouchDown(MotionEvent event)
    {
        downX = event.getX();
        downY = event.getY();
    }

    @Override
    public void onTouchPointerDown(MotionEvent event)
    {

    }

    @Override
    public boolean onTouchMove(MotionEvent event)
    {
        // Outside split mode, or with nothing selected, returns false and leaves the split line
        // untouched.
        if (mMapDataInterface.getMapShowMode() != MapShowMode.SPLIT)
        {
            return false;
        }
        if (mMapDataInterface.getSelectedAutoArea().size() == 0)
        {
            return false;
        }
        float x = event.getX();
        float y = event.getY();

        // Both ends are converted on every move, so the line uses the transform in effect at that
        // moment.
        Float[] currXY = mMapDataInterface.countMoveScalePoint(x, y);
        Float[] downXY = mMapDataInterface.countMoveScalePoint(downX, downY);

        mSplitData.clear();
        mSplitData.add(downXY);
        mSplitData.add(currXY);

        mMapDataInterface.viewFlush();
        return true;

    }

    @Override
    public void onTouchUp(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        // Converted once up front and shared by every mode branch.
        Float[] xy = mMapDataInterface.countMoveScalePoint(x, y);

        if (mMapDataInterface.getMapShowMode() == MapShowMode.MERGE)
        {
            // A drag in merge mode changes nothing.
            if (!isClick(downX, downY, event.getX(), event.getY()))
            {
                return;
            }
            MapAutoAreaBean selectAutoAreaBean = selectAutoArea(xy);
            if (null == selectAutoAreaBean)
            {
                return;
            }
            boolean hadSelected = false;
            // Tapping an id already in the list deselects that area, drops the id and stops there.
            for (int i = 0; i < mMergeList.size(); i++)
            {
                if (selectAutoAreaBean.getAutoAreaId() == mMergeList.get(i))
                {
                    hadSelected = true;
                    selectAutoAreaBean.setSelected(false);
                    mMergeList.remove(i);
                    mMapDataInterface.viewFlush();
                    break;
                }
            }
            if (hadSelected)
            {
                return;
            }
            Log.d(TAG, "选中分区id:" + selectAutoAreaBean.getAutoAreaId());
            selectAutoAreaBean.setSelected(true);
            mMergeList.add(selectAutoAreaBean.getAutoAreaId());

            List<MapAutoAreaBean> autoAreaData = mMapDataInterface.getSelectedAutoArea();

            // 移除已不再处于选中状态的分区
            for (int i = 0; i < mMergeList.size(); i++)
            {
                // Finds the bean for each listed id; an id whose bean is no longer selected is
                // removed, and i-- keeps the next id from being skipped.
                for (MapAutoAreaBean temp : autoAreaData)
                {
                    if (temp.getAutoAreaId() == mMergeList.get(i))
                    {
                        if (!temp.isSelected())
                        {
                            mMergeList.remove(i);
                            i--;
                        }
                        break;
                    }
                }
            }


            // Drops the oldest ids and deselects their areas; example: [3, 5, 7] removes 3,
            // deselects area 3 and leaves [5, 7].
            while (mMergeList.size() > 2)
            {
                int temp = mMergeList.remove(0);
                for (MapAutoAreaBean t : autoAreaData)
                {
                    if (t.getAutoAreaId() == temp)
                    {
                        t.setSelected(false);
                    }
                }
            }

            mMapDataInterface.viewFlush();


        } else if (mMapDataInterface.getMapShowMode() == MapShowMode.SPLIT)
        {

            boolean hadTouch = isClick(downX, downY, event.getX(), event.getY());
            if (hadTouch)
            {
                // A tap clears the split line before selecting, while a drag leaves it for
                // drawing.
                cleanSplitData();//清理分割线数据
                MapAutoAreaBean selectAutoAreaBean = selectAutoArea(xy);
                if (null == selectAutoAreaBean)
                {
                    return;
                }

                // Tapping the selected area deselects it; any other area first has all selections
                // cleared through the interface.
                if (selectAutoAreaBean.isSelected())
                {
                    selectAutoAreaBean.setSelected(false);
                } else
                {
                    mMapDataInterface.cleanAutoAreaSelected();

                    selectAutoAreaBean.setSelected(true);
                }
                mMapDataInterface.viewFlush();

            }

        } else if (mMapDataInterface.getMapShowMode() == MapShowMode.EDIT_AUTO_AREA || mMapDataInterface.getMapShowMode() == MapShowMode.EDIT_MODEL_AUTO_AREA)
        {

            boolean hadTouch = isClick(downX, downY, event.getX(), event.getY());

            if (hadTouch)
            {
                MapAutoAreaBean selectAutoAreaBean = selectAutoArea(xy);
                if (null == selectAutoAreaBean)
                {
                    return;
                }
                // Selects the tapped area even if it is already selected, then reports it through
                // onAutoAreaSelected.
                mMapDataInterface.cleanAutoAreaSelected();
                selectAutoAreaBean.setSelected(true);
                mMapDataInterface.onAutoAreaSelected(selectAutoAreaBean);
                mMapDataInterface.viewFlush();
            }

        } else if (mMapDataInterface.getMapShowMode() == MapShowMode.SELECT_AREA)
        {

            boolean hadTouch = isClick(downX, downY, event.getX(), event.getY());

            if (hadTouch)
            {
                MapAutoAreaBean selectAutoAreaBean = selectAutoArea(xy);
                if (null == selectAutoAreaBean)
                {
                    return;
                }

                // Toggles only the tapped area, so several areas can be selected at once.
                selectAutoAreaBean.setSelected(!selectAutoAreaBean.isSelected());
                mMapDataInterface.viewFlush();
            }
        }


    }

    /**
     * 查找包含该坐标的分区
     */
    private MapAutoAreaBean selectAutoArea(Float[] xy)
    {

        // Returns the first area, in list order, that has a cell containing xy, or null when there
        // is no map bean or no hit. Each map cell becomes a view square of side screenOrMapRatio.
        T6MapBean bean = mMapDataInterface.getMapBean();
        if (bean == null)
        {
            return null;
        }

        List<MapAutoAreaBean> autoAreaBeans = bean.getAutoAreaData();
        float resolution = bean.getScreenOrMapRatio();
        float ratioX = bean.getOffsetWidth();
        float ratioY = bean.getOffsetHeight();
        RectF rectF = new RectF();

        for (MapAutoAreaBean autoAreaBean : autoAreaBeans)
        {
            // Only ids 0 to 31 are tested; other areas can never be picked.
            if (autoAreaBean.getAutoAreaId() < 0 | autoAreaBean.getAutoAreaId() > 31)
            {
                continue;
            }
            for (int i = 0; i < autoAreaBean.getPoints().size(); i++)
            {
                Point point = autoAreaBean.getPoints().get(i);
                rectF.left = T6MapDataUtil.mapToViewConvert(point.x, resolution, ratioX);
                rectF.top = T6MapDataUtil.mapToViewConvert(point.y, resolution, ratioY);
                // Example: with a ratio of 4 and a converted left of 40, the cell covers x from 40
                // up to 44.
                rectF.right = rectF.left + resolution;
                rectF.bottom = rectF.top + resolution;
                if (rectF.contains(xy[0], xy[1]))
                {
                    return autoAreaBean;
                }
            }
        }

        return null;
    }

    public List<Float[]> getSplitData()
    {
        return mSplitData;
    }

    public void cleanSplitData()
    {
        mSplitData.clear();
    }

    /**
     * Resets the split line and the merge list but leaves each bean's selected flag unchanged.
     */
    public void clearData()
    {
        cleanSplitData();
        mMergeList.clear();
    }
}
