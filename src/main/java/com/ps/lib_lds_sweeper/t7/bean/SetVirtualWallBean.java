/*
 * Encodes command 0x12, the virtual walls: a count byte followed, for each wall, by every control
 * point as x then y, each the coordinate times ten truncated into 2 bytes.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetVirtualWallBean implements MsgInterface {

    private List<VirtualWallBean> mData = new ArrayList<>();

    @Override
    public byte getCmd() {
        return (byte) 0x12;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        array.add((byte) mData.size());
        VirtualWallBean item;
        for (int i = 0; i < mData.size(); i++) {
            item = mData.get(i);
            List<AreaCtrlPointBean> ctrlPointList = item.getPointFList();
            // No point count precedes a wall's points here, unlike the restricted area payload;
            // the bytes hold only the wall count and the coordinates.
            for (AreaCtrlPointBean ctrl : ctrlPointList) {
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

    public void add(VirtualWallBean item) {
        mData.add(item);
    }

    public void add(List<VirtualWallBean> list) {
        mData.addAll(list);
    }

}
