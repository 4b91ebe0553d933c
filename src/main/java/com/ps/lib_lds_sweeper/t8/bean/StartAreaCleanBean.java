/*
 * Builds the command-58 request to clean drawn areas, with protocol header version 1. getData
 * writes type 1, a cleaning-times byte and the area count. Then, for each area, it writes the
 * vertex count, the vertices scaled by 10 into 2-byte fields, and a 20-byte name block. setData
 * must supply a non-empty list first, because mData starts null and the cleaning count is read
 * from element 0.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下发 按禁区分区清扫(矩形 多边形)
 */
public class StartAreaCleanBean implements MsgInterface {

    private List<AreaBean> mData;

    public StartAreaCleanBean() {
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 1;
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //类型 分区1 禁区2 必选
        Byte type = (byte) 0x01;
        content.add(type);

        //清扫次数
        Byte cleaningTimes = (byte) mData.get(0).getCleaningTimes();
        content.add(cleaningTimes);

        //分区数量
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);

        for (AreaBean data : mData) {
            //顶点数量
            List<AreaCtrlPointBean> points = data.getPointFList();
            Byte pointCount = (byte) points.size();
            content.add(pointCount);
            //顶点坐标
            for (AreaCtrlPointBean point : points) {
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
            // Names are cut to 19 bytes and padded to 19, so the length byte plus the name is
            // always 20 bytes. "Kitchen" in a one-byte-per-char charset gives length 7, then 7
            // name bytes and 12 zeros.
            int contentDataLength = Math.min(contentData.length, 19);
            content.add((byte) contentDataLength);
            //分区名称
            for (int k = 0; k < contentDataLength; k++) {
                content.add(contentData[k]);
            }
            //补全20个字符
            for (int i = 0; i < (19 - contentDataLength); i++) {
                content.add((byte) 0x00);
            }
        }

        return list2Arr(content);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<AreaBean> data) {
        // The list reference is stored, not copied.
        mData = data;
    }

    @Override
    public byte getCmd() {
        return 58;
    }
}
