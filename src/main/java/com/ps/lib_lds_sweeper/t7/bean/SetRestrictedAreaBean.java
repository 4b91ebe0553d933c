/*
 * Encodes command 0x1A, the restricted areas sent to the device. For each added AreaBean it writes
 * a type byte (0 for all, 1 for sweeping, 2 for mopping, rectangle and polygon forms alike), a
 * point count, and each point as two 2-byte values of the coordinate times ten. The leading count
 * byte is the number of areas added.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetRestrictedAreaBean implements MsgInterface {
    private List<AreaBean> mData = new ArrayList<>();

    @Override
    public byte getCmd() {
        return (byte) 0x1A;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        array.add((byte) mData.size());
        AreaBean item;
        for (int i = 0; i < mData.size(); i++) {
            item = mData.get(i);
            // An area type outside these six writes no type byte, so that record then starts
            // directly with its point count.
            if (item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL
                    || item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL) {
                array.add((byte) 0x00);
            } else if (item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER
                    || item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                array.add((byte) 0x01);
            } else if (item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP
                    || item.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                array.add((byte) 0x02);
            }
            List<AreaCtrlPointBean> ctrlPointList = item.getPointFList();
            array.add((byte)ctrlPointList.size());
            for (AreaCtrlPointBean ctrl : ctrlPointList) {
                // Coordinates are scaled by 10 and truncated toward zero, e.g. x = 12.37 becomes
                // 123, which is then written in 2 bytes.
                byte[] tempX = ByteUtil.encodeHexBytes(2, (long) (ctrl.getPointF().x * 10.0F));
                for (byte x : tempX) {
                    array.add(x);
                }
                byte[] tempY = ByteUtil.encodeHexBytes(2, (long) (ctrl.getPointF().y * 10.0F));
                for (byte y : tempY) {
                    array.add(y);
                }
            }
        }
        return list2Arr(array);
    }

    public void add(AreaBean item) {
        mData.add(item);
    }

    /**
     * Appends in list order after any areas already added, so the area count in getData covers
     * both.
     */
    public void add(List<AreaBean> list) {
        mData.addAll(list);
    }



}
