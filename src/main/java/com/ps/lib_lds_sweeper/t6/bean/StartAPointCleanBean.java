/*
 * Builds the payload for command 0x16 from clicked areas. Each add call reduces an area's control
 * points to their centre of gravity, through T6MapDataUtil. That point is appended as x and y,
 * each multiplied by ten and truncated to two bytes.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import android.graphics.PointF;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;

import java.util.ArrayList;
import java.util.List;

public class StartAPointCleanBean implements MsgInterface {

    private List<Byte> mData;

    public StartAPointCleanBean() {
        mData = new ArrayList<>();
    }

    @Override
    public byte[] getData() {

        // The accumulated point bytes are sent as they are, with no count byte, so two add calls
        // give eight bytes.
        return list2Arr(mData);
    }

    @Override
    public byte getCmd() {
        return 0x16;
    }

    public void add(AreaBean mClickedAreaData) {
        List<AreaCtrlPointBean> clickedAreaPointVOList = mClickedAreaData.getPointFList();
        List<PointF> pointFList = new ArrayList<>();
        for (AreaCtrlPointBean pointVO : clickedAreaPointVOList) {
            pointFList.add(pointVO.getPointF());
        }
        // One point stands for the whole area, so only its position, not its shape, reaches the
        // payload.
        PointF pointF = T6MapDataUtil.getCenterOfGravityPoint(pointFList);

        byte[] xArr = ByteUtil.encodeHexBytes(2, (long) (pointF.x * 10));
        for (byte b : xArr) {
            mData.add(b);
        }
        byte[] yArr = ByteUtil.encodeHexBytes(2, (long) (pointF.y * 10));
        for (byte b : yArr) {
            mData.add(b);
        }
    }
}
