/*
 * Encodes straight virtual walls for command 18. It writes a wall count byte, then the vertices of
 * every wall in order. Each x and y is scaled by 10, truncated and packed into 2 bytes. No
 * per-wall vertex count is written; only the total wall count precedes the coordinates.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置虚拟墙(直线)
 */
public class SetVirtualWallBean implements MsgInterface {

    private List<VirtualWallBean> mData = new ArrayList<>();

    public SetVirtualWallBean() {
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //虚拟墙数量
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);
        //虚拟墙数据
        for (AreaBean data : mData) {
            List<AreaCtrlPointBean> pointList = data.getPointFList();
            for (AreaCtrlPointBean ponitBean : pointList) {
                // A vertex at (3.56, 7.5) is sent as 35 and 75.
                byte[] x = ByteUtil.encodeHexBytes(2, (long) (ponitBean.getPointF().x * 10));
                for (byte itemX : x) {
                    content.add(itemX);
                }
                byte[] y = ByteUtil.encodeHexBytes(2, (long) (ponitBean.getPointF().y * 10));
                for (byte itemY : y) {
                    content.add(itemY);
                }
            }
        }

        return list2Arr(content);
    }

    /**
     * 添加虚拟墙数据
     *
     * @param data
     */
    public void add(VirtualWallBean data) {
        mData.add(data);
    }

    /**
     * 添加虚拟墙数据
     *
     * @param data
     */
    public void add(List<VirtualWallBean> data) {
        mData.addAll(data);
    }

    @Override
    public byte getCmd() {
        return 18;
    }
}
