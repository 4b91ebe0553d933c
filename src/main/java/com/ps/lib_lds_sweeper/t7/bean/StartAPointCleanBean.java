/*
 * Encodes command 0x16, cleaning at a single point: add takes an area, computes its centre with
 * T6MapDataUtil.getCenterOfGravityPoint, and appends x and y as the coordinate times ten in 2
 * bytes each. getData returns the bytes collected so far.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import android.graphics.PointF;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能: 一键清扫指定地点
 */
public class StartAPointCleanBean implements MsgInterface {
    /**
     * Raw payload bytes; each add appends 4 more, with no count in front.
     */
    private List<Byte> mData = new ArrayList<>();


    @Override
    public byte getCmd() {
        return (byte) 0x16;
    }

    @Override
    public byte[] getData() {
        return list2Arr(mData);
    }

    public void add(AreaBean area) {
        List<AreaCtrlPointBean> ctrlPointList = area.getPointFList();
        List<PointF> points = new ArrayList<>();
        for (AreaCtrlPointBean ctrl : ctrlPointList) {
            points.add(ctrl.getPointF());
        }
        //获取区域中心点
        PointF point = T6MapDataUtil.getCenterOfGravityPoint(points);
        // e.g. a centre x of 3.46 becomes 34 before encoding.
        byte[] tempX = ByteUtil.encodeHexBytes(2, (long) (point.x * 10.0F));
        for (byte x : tempX) {
            mData.add(x);
        }
        byte[] tempY = ByteUtil.encodeHexBytes(2, (long) (point.y * 10.0F));
        for (byte y : tempY) {
            mData.add(y);
        }
    }

}
