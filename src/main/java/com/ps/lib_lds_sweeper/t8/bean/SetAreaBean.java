/*
 * Serialises a list of areas into the command 58 payload under protocol version 1. The payload
 * starts with a 3 and the area count, then holds one fixed-order record per area: id, shape flag,
 * points, type flag, order, clean mode, gears, padding and a name field.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetAreaBean implements MsgInterface {

    private List<AreaBean> mData = new ArrayList<>();

    public SetAreaBean() {

    }


    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 3);
        // Counts and sizes are cast to one byte, so more than 255 areas or points wrap around.
        list.add((byte) mData.size());
        for (AreaBean bean : mData) {

            byte[] idBytes = ByteUtil.encodeHexBytes(4, bean.getId());
            for (byte b : idBytes) {
                list.add(b);
            }

            list.add((byte) 1);
            // Normal and depth areas get 0 in this byte; every other type gets 1.
            if (bean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || bean.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH) {
                list.add((byte) 0);
            } else {
                list.add((byte) 1);
            }

            List<AreaCtrlPointBean> areaPath = bean.getPointFList();
            list.add((byte) areaPath.size());
            for (AreaCtrlPointBean pointBean : areaPath) {

                // Coordinates are scaled by ten and truncated, so x = 12.34 is sent as 123 in two
                // bytes.
                byte[] xBytes = ByteUtil.encodeHexBytes(2, (long) (pointBean.getPointF().x * 10));
                for (byte b : xBytes) {
                    list.add(b);
                }
                byte[] yBytes = ByteUtil.encodeHexBytes(2, (long) (pointBean.getPointF().y * 10));
                for (byte b : yBytes) {
                    list.add(b);
                }
            }


            if (bean.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || bean.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                list.add((byte) 1);
            } else {
                list.add((byte) 2);
            }

            list.add((byte) bean.getCleaningOrder());

            // Mode is 2 when suction is 0, else 0 when the cistern gear is non-zero, else 1. For
            // example, suction 3 with cistern 2 gives 0, and suction 3 with cistern 0 gives 1.
            int modelType = 1;
            if (bean.getSuctionGears() == 0) {
                modelType = 2;
            }else if (bean.getCisternGears() != 0) {
                modelType = 0;
            }
            list.add((byte) modelType);

            list.add((byte) bean.getSuctionGears());
            list.add((byte) bean.getCisternGears());
            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);
            list.add((byte) 0);

            String areaName = bean.getName();
            // The name must be non-null and is encoded as UTF-8.
            byte[] nameBytes = areaName.getBytes(getCharset());
            int nameSize = nameBytes.length;
            list.add((byte) nameSize);

            for (byte b : nameBytes) {
                list.add(b);
            }

            // Pads the name to 19 bytes, so "abc" is written as 3, its three bytes and 16 zeros. A
            // name longer than 19 bytes gets no padding and lengthens the record.
            for (int i = 0; i < 19 - nameSize; i++) {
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

    @Override
    public byte getCmd() {
        return 58;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return PROTOCOL_HEADER_VERSION_01;
    }

}
