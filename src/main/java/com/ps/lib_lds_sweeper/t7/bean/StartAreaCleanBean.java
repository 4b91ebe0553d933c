/*
 * Encodes command 0x3A, cleaning selected areas: a fixed 0x01 byte, the cleaning count of the
 * first area, the area count, then per area its point count, its points as coordinates times ten
 * in 2 bytes each, and its name as a length byte plus up to 19 bytes padded with zeros. setData
 * must be called first, since mData starts out null.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能: 清扫指定区域
 */
public class StartAreaCleanBean implements MsgInterface {
    private List<AreaBean> mData;

    @Override
    public byte getCmd() {
        return (byte) 0x3A;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();

        array.add((byte) 0x01);
        // Only the first area's cleaning count is sent for the whole list, so the list must hold
        // at least one area.
        array.add((byte) mData.get(0).getCleaningTimes());
        AreaBean item;
        array.add((byte) mData.size());
        for (int i = 0; i < mData.size(); i++) {
            item = mData.get(i);
            List<AreaCtrlPointBean> ctrlPointList = item.getPointFList();

            array.add((byte) ctrlPointList.size());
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

            byte[] areaName = item.getName().getBytes(getCharset());
            // Names over 19 bytes are cut to 19, e.g. a 25-byte name sends length 19 and its first
            // 19 bytes, while a 5-byte name gets 14 zero bytes of padding.
            int size = Math.min(areaName.length, 19);
            array.add((byte) size);
            for (int k = 0; k < size; k++) {
                array.add(areaName[k]);
            }
            for (int j = 0; j < 19 - size; j++) {
                array.add((byte) 0x00);
            }
        }
        return list2Arr(array);
    }

    public void setData(List<AreaBean> data) {
        mData = data;
    }

}
