/*
 * Serializes no-go areas, rectangles or polygons, for command 56 using protocol header version 1.
 * getData writes an add flag and the area count. Then, for each area, it writes a target byte
 * chosen from its AreaTypeBean type, the vertex count, and each vertex as two 2-byte coordinates
 * scaled by 10. A length-prefixed name padded to 19 bytes ends each area. Areas accumulate through
 * either add overload and are emitted in insertion order.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置禁区(矩形 多边形)
 */
public class SetRestrictedAreaBean implements MsgInterface {

    private List<AreaBean> mData = new ArrayList<>();

    public SetRestrictedAreaBean() {
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 1;
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //1 添加分区  2 编辑分区
        Byte flag = (byte) 0x01;
        content.add(flag);

        //禁区数量
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);

        for (AreaBean data : mData) {
            //禁区类型
            if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL ||
                    data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL) {
                // Rectangle and polygon variants of each kind share one target code: 0 for both
                // machines, 1 for sweeper, 2 for mop.
                content.add((byte) 0x00);//扫地机+拖地机(o)
            } else if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER ||
                    data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                content.add(flag);//扫地机(o)
            } else if (data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP ||
                    data.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                content.add((byte) 0x02);//拖地机(o)
            }

            //顶点数量
            List<AreaCtrlPointBean> points = data.getPointFList();
            Byte pointCount = (byte) points.size();
            content.add(pointCount);
            //顶点坐标
            for (AreaCtrlPointBean point : points) {
                // Coordinates are multiplied by 10 and truncated, so x = 12.34 becomes 123 before
                // being packed into 2 bytes.
                byte[] x = ByteUtil.encodeHexBytes(2, (long) (point.getPointF().x * 10));
                for (byte itemX : x) {
                    content.add(itemX);
                }
                byte[] y = ByteUtil.encodeHexBytes(2, (long) (point.getPointF().y * 10));
                for (byte itemY : y) {
                    content.add(itemY);
                }
            }

            byte[] contentData = data.getName().getBytes(getCharset());
            int contentDataLength = contentData.length;
            content.add((byte) contentDataLength);
            //禁区名称
            for (byte itemContent : contentData) {
                content.add(itemContent);
            }
            //补全20个字符
            for (int i = 0; i < (19 - contentDataLength); i++) {
                content.add((byte) 0x00);
            }
        }

        return list2Arr(content);
    }

    /**
     * 添加禁区数据
     *
     * @param data
     */
    public void add(AreaBean data) {
        mData.add(data);
    }

    /**
     * 添加禁区数据
     *
     * @param data
     */
    public void add(List<AreaBean> data) {
        mData.addAll(data);
    }

    @Override
    public byte getCmd() {
        return 56;
    }
}
