/*
 * Encodes a list of areas as command 0x3A under header version 1. The payload starts with type
 * byte 3 and the area count. After that comes one record per area: a four-byte id, a constant 1, a
 * flag that is 0 for normal and depth areas and 1 otherwise, and the point count followed by the
 * points. The record continues with a kind byte, the cleaning order, mode and gear bytes, five
 * zero bytes, and the name padded to 19 bytes.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x3A;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    private List<AreaBean> mData = new ArrayList<>();

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 3);
        // The count is a single byte, so 256 areas would be written as 0.
        list.add((byte) mData.size());
        for (AreaBean areaBean : mData) {
            for (byte b : ByteUtil.encodeHexBytes(4, areaBean.getId())) {
                list.add(b);
            }
            list.add((byte) 0x01);
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || areaBean.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH) {
                list.add((byte) 0x00);
            } else {
                list.add((byte) 0x01);
            }
            List<AreaCtrlPointBean> pointFList = areaBean.getPointFList();
            list.add((byte) pointFList.size());
            for (AreaCtrlPointBean pointF : pointFList) {
                // Each coordinate is scaled by ten, truncated, and written in two bytes, so x =
                // 12.34 becomes 123.
                byte[] bytes = ByteUtil.encodeHexBytes(2, (long) (pointF.getPointF().x * 10.0F));
                for (byte b : bytes) {
                    list.add(b);
                }
                bytes = ByteUtil.encodeHexBytes(2, (long) (pointF.getPointF().y * 10.0F));
                for (byte b : bytes) {
                    list.add(b);
                }
            }
            // The kind byte is 1 for plain and polygon normal areas and 2 for every other type.
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL
                    || areaBean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                list.add((byte) 0x01);
            } else {
                list.add((byte) 0x02);
            }
            list.add((byte) areaBean.getCleaningOrder());
            int cleaningMode;
            if (areaBean.getSuctionGears() == 0xFF || areaBean.getCisternGears() == 0xFF) {
                cleaningMode = 0xFF;
            } else {
                // The mode is derived from the gears: 0xFF in either gear forces 0xFF. Otherwise
                // suction 0 gives 2, nonzero water gives 0, and suction with water 0 gives 1. For
                // example, suction 2 with water 0 gives 1.
                cleaningMode = areaBean.getSuctionGears() == 0x00 ? 2 : areaBean.getCisternGears() != 0x00 ? 0 : 1;
            }
            list.add((byte) cleaningMode);
            list.add((byte) areaBean.getSuctionGears());
            list.add((byte) areaBean.getCisternGears());

            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);

            String name = areaBean.getName();
            // The name is encoded with getCharset, which is UTF-8; a null name throws
            // NullPointerException.
            byte[] bs = name.getBytes(getCharset());
            int length = bs.length;
            list.add((byte) length);
            for (byte b : bs) {
                list.add(b);
            }

            // Pads the name to 19 bytes after its length byte; a name longer than 19 bytes gets no
            // padding and makes its record longer.
            for (int j = 0; j < 19 - length; j++) {
                list.add((byte) 0);
            }

        }

        return list2Arr(list);
    }

    public void add(AreaBean bean) {
        mData.add(bean);
    }

    public void add(List<AreaBean> list) {
        mData.addAll(list);
    }

}
