/*
 * Builds the command-22 point-clean request from area shapes. Each add reduces an area's vertices
 * to the single point returned by T6MapDataUtil.getCenterOfGravityPoint. It appends that point's x
 * and y, scaled by 10 and truncated, as 2 bytes each. getData returns the accumulated bytes
 * without any count.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import android.graphics.PointF;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下发指哪扫
 */
public class StartAPointCleanBean implements MsgInterface {

    private List<Byte> mData = new ArrayList<>();

    public StartAPointCleanBean() {
    }

    @Override
    public byte[] getData() {

        // Calling add twice yields 8 bytes: two points back to back.
        return list2Arr(mData);
    }

    /**
     * 添加
     *
     * @param data
     */
    public void add(AreaBean data) {
        //获取顶点
        List<AreaCtrlPointBean> pointList = data.getPointFList();
        List<PointF> rowList = new ArrayList<>();
        for (AreaCtrlPointBean point : pointList) {
            rowList.add(point.getPointF());
        }

        PointF centerPoint = T6MapDataUtil.getCenterOfGravityPoint(rowList);
        byte[] x = ByteUtil.encodeHexBytes(2, (long) (centerPoint.x * 10));
        for (byte itemX : x) {
            mData.add(itemX);
        }
        byte[] y = ByteUtil.encodeHexBytes(2, (long) (centerPoint.y * 10));
        for (byte itemY : y) {
            mData.add(itemY);
        }
    }

    @Override
    public byte getCmd() {
        return 22;
    }
}
