/*
 * Builds the payload for command 0x38, which sends restricted areas, and reports protocol header
 * version 0x01. The payload starts with a table version byte of 2 and an area-count byte. Each
 * area is then written as a restriction-kind byte and a shape byte, both derived from its
 * AreaTypeBean type. These are followed by a point-count byte, the points scaled by ten into two
 * bytes per axis, and a length-prefixed name padded to 19 bytes.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SetRestrictedAreaBean implements MsgInterface {

    private List<AreaBean> mData;

    public SetRestrictedAreaBean() {
        mData = new ArrayList<>();
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();
        // table version
        bytes.add((byte) 2);
        // count
        bytes.add((byte) mData.size());
        // rectType
        for (AreaBean data : mData) {
            // The restriction kind is 0 for the "all" types, 1 for the sweeper types and 2 for the
            // mop types, with rectangle and polygon variants mapped alike. A type outside these
            // six writes no byte here.
            if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL) {
                bytes.add((byte) 0);
            } else if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                bytes.add((byte) 1);
            } else if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                bytes.add((byte) 2);
            }

            // shape type
            if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP) {
                bytes.add((byte) 0);
            } else if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER
                    || data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                bytes.add((byte) 1);
            }

            List<AreaCtrlPointBean> pointFList = data.getPointFList();

            // pointFList
            bytes.add((byte) pointFList.size());
            for (AreaCtrlPointBean t6PointF : pointFList) {
                // Coordinates are multiplied by ten and truncated to a long before taking two
                // bytes. For example, x = 12.34 becomes 123.
                byte[] xArr = ByteUtil.encodeHexBytes(2, (long) (t6PointF.getPointF().x * 10));
                for (byte b : xArr) {
                    bytes.add(b);
                }
                byte[] yArr = ByteUtil.encodeHexBytes(2, (long) (t6PointF.getPointF().y * 10));
                for (byte b : yArr) {
                    bytes.add(b);
                }
            }

            byte[] nameArr = data.getName().getBytes(getCharset());
            // name size
            int nameSize = nameArr.length;
            bytes.add((byte) nameSize);
            // name
            for (byte b : nameArr) {
                bytes.add(b);
            }
            // add zero to name array size < max
            for (int i = 0; i < 19 - nameSize; i++) {
                bytes.add((byte) 0);
            }

        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x38;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    public void add(AreaBean areaBean) {
        mData.add(areaBean);
    }

    public void add(List<AreaBean> areaBeans) {
        mData.addAll(areaBeans);
    }
}
