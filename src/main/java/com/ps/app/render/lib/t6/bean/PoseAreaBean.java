/*
 * Reads one base-station position from a message and expands it into a square area outline before
 * the shared area preprocessing runs. parseData returns a list holding at most one area, and
 * preProcess depends on the point that parseData stored.
 */
package com.ps.app.render.lib.t6.bean;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基站所在区域
 */
public class PoseAreaBean extends AreaBean {
    /**
     * Side length of the square, in metres per the comment; preProcess divides it by the map
     * resolution.
     */
    public static float sPoseAreaWidth=1.5f;//基站占地面积1.5m*1.5m
    private PointF mPointF;

    public PoseAreaBean() {

    }

    public static List<AreaBean> parseData(String msg) {
        byte[] bytes = ByteUtil.cast2Byte(msg);
        return parseData(bytes);
    }

    /**
     * Two shorts from the data start give x and y in tenths, so a stored 153 becomes 15.3. Any
     * exception while reading is swallowed, so a short buffer returns an empty list.
     */
    public static List<AreaBean> parseData(byte[] bytes) {
        List<AreaBean> list = new ArrayList<>();
        int index = ByteUtil.getDataStartIndex(bytes);

        try {
            PoseAreaBean areaBean = new PoseAreaBean();
            areaBean.mPointF = new PointF();

            areaBean.mPointF.x = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;
            index++;
            index++;
            areaBean.mPointF.y = ByteUtil.byteCastShort(bytes[index], bytes[index + 1]) / 10f;

            areaBean.setAreaType(AreaTypeBean.TYPE_POSE_AREA);
            list.add(areaBean);
        } catch (Exception e) {
        }
        ByteUtil.i("PoseAreaBean", "解析后的数据:" + new Gson().toJson(list));

        return list;
    }

    /**
     * Example: a width of 1.5 at resolution 0.05 gives 30 map units, so the corners sit 15 units
     * each way from the point. They are added as (x-15, y-15), (x+15, y-15), (x+15, y+15) and
     * (x-15, y+15) before the parent processing runs.
     */
    @Override
    public void preProcess(T6MapBean mp) {
        //以点为中心，向四周拓宽sPoseAreaWidth，换算为地图点计算
        float lengthPot = sPoseAreaWidth / mp.getMapResolution();

        float startX = mPointF.x - lengthPot / 2;
        float startY = mPointF.y - lengthPot / 2;

        PointF startPointF = new PointF(startX, startY);

        PointF startPointF2 = new PointF(mPointF.x + lengthPot / 2, startY);

        PointF startPointF3 = new PointF(startPointF2.x, mPointF.y + lengthPot / 2);

        PointF startPointF4 = new PointF(startPointF.x, startPointF3.y);

        addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, startPointF));
        addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, startPointF2));
        addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, startPointF3));
        addPoint(new AreaCtrlPointBean(AreaCtrlPointTypeBean.TYPE_NULL, startPointF4));
        super.preProcess(mp);
    }

    @Override
    public void initModelBitmap() {

    }

    /**
     * Pose areas have no name image.
     */
    @Override
    public Bitmap getNameBitmap() {
        return null;
    }
}
