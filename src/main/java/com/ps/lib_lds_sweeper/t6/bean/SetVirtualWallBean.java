/*
 * Builds the payload for command 0x48, which sends virtual walls, and reports protocol header
 * version 0x01. The payload is that version byte, a wall-count byte, and for each wall a type byte
 * followed by its points.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetVirtualWallBean implements MsgInterface {

    private List<VirtualWallBean> mData;

    public SetVirtualWallBean() {
        mData = new ArrayList<>();
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();

        // table version
        bytes.add(getProtocolHeaderVersion());

        // count
        bytes.add((byte) mData.size());

        // Each VirtualWallBean is read through its AreaBean type and point list.
        for (AreaBean bean : mData) {
            List<AreaCtrlPointBean> pointFList = bean.getPointFList();

            // The wall type is 1 for the sweeper type, 2 for the mop type, and 0 for any other
            // area type.
            byte vwType = (byte) 0;
            if (bean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                vwType = (byte) 0x01;
            } else if (bean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                vwType = (byte) 0x02;
            }
            bytes.add(vwType);

            // No point-count byte is written, so the number of points per wall is implied by the
            // layout. Each point is x and y times ten, truncated, two bytes each.
            for (AreaCtrlPointBean t6PointF : pointFList) {
                byte[] xArr = ByteUtil.encodeHexBytes(2, (long) (t6PointF.getPointF().x * 10));
                for (byte b : xArr) {
                    bytes.add(b);
                }

                byte[] yArr = ByteUtil.encodeHexBytes(2, (long) (t6PointF.getPointF().y * 10));
                for (byte b : yArr) {
                    bytes.add(b);
                }
            }
        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x48;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    public void add(VirtualWallBean virtualWallBean) {
        mData.add(virtualWallBean);
    }

    public void add(List<VirtualWallBean> virtualWallBeans) {
        mData.addAll(virtualWallBeans);
    }
}
