/*
 * Serialises custom areas into the set-areas command 0x3A under protocol version 1. The payload
 * starts with the byte 3 and the area count, then writes one record per area in the order add was
 * called. Each record holds a four-byte id, a byte 1, a type byte, the point count and points, and
 * a cleaning-type byte. These are followed by the order, speed, suction and mop levels, six fixed
 * zero bytes, and the name padded to 19 bytes.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义分区数据 下发
 */
public class SetAreaBean implements MsgInterface {

    private List<AreaBean> mData = new ArrayList<>();

    @Override
    public byte getProtocolHeaderVersion() {
        return MsgInterface.PROTOCOL_HEADER_VERSION_01;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 3);
        //自定义分区数量
        list.add((byte) mData.size());

        //自定义分区数据
        byte[] datas;
        for (AreaBean datum : mData) {
            //分区ID
            datas = ByteUtil.encodeHexBytes(4, datum.getId());
            for (byte data : datas) {
                list.add(data);
            }
            //保留字段
            list.add((byte) 1);

            //分区类型
            if (datum.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || datum.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH) {
                list.add((byte) 0);
            } else {
                list.add((byte) 1);
            }

            //自定义分区数据
            List<AreaCtrlPointBean> pointList = datum.getPointFList();
            //点的数量
            list.add((byte) pointList.size());
            for (AreaCtrlPointBean pointBean : pointList) {
                //X轴坐标小端模式存储, 1位小数
                datas = ByteUtil.encodeHexBytes(2, (long) (pointBean.getPointF().x * 10));
                for (byte data : datas) {
                    list.add(data);
                }
                //Y轴坐标小端模式存储, 1位小数
                datas = ByteUtil.encodeHexBytes(2, (long) (pointBean.getPointF().y * 10));
                for (byte data : datas) {
                    list.add(data);
                }
            }

            //分区数据类型
            if (datum.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL
                    || datum.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                //指定分区清扫
                list.add((byte) 1);
            } else {
                //多边形指定分区清扫
                list.add((byte) 2);
            }

            //清扫顺序 //分区清扫时此顺序生效 范围1-128 加上分区边界时递增 0xff
            list.add((byte) datum.getCleaningOrder());
            //速度档位1自动 2安静 3标准 4 强劲（优先使用此字段）取值如下
            byte v_sid = 0;
            // The speed byte is derived from the other two levels. Suction 0 gives 2; otherwise
            // mop 0 gives 1; otherwise it is 0. For example, suction 1 with mop 2 gives 0.
            if (datum.getSuctionGears() == 0) {
                //安静
                v_sid = (byte) 2;
            } else {
                if (datum.getCisternGears() == 0) {
                    //自动
                    v_sid = (byte) 1;
                } else {
                    v_sid = (byte) 0;
                }
            }
            list.add((byte) v_sid);

            //吸力档位0安静1标准2强力（如果此字段为自动 4，那么此字段用于速度档位，同5.38）此字段取值如下
            list.add((byte) datum.getSuctionGears());
            //拖布旋转速度档位0安静1标准2强力（如果此字段为自动 4，那么此字段用于拖布湿度档位，同5.38）此字段取值如下
            list.add((byte) datum.getCisternGears());
            //行驶方式（擦玻璃模式)
            list.add((byte) 0);
            //清扫巡航次数  越线模式0单次1往复
            list.add((byte) 0);
            //清扫模式（吸尘/扫地/拖地）吸尘(0)、扫地(1)、拖地(2)、扫拖(3)
            list.add((byte) 0);
            //边刷转速硬件使用 0-255
            list.add((byte) 0);
            //木地板模式（强拖模式）
            list.add((byte) 0);
            //分区名称长度
            byte[] bytes = datum.getName().getBytes(getCharset());
            int nameLen = bytes.length;
            list.add((byte) nameLen);
            //分区名称
            for (byte aByte : bytes) {
                list.add(aByte);
            }

            //保留字段+分区名不足长度补0
            for (int i = 0; i < 19 - nameLen; i++) {
                list.add((byte) 0);
            }

        }

        return list2Arr(list);
    }

    public void add(AreaBean areaBean) {
        mData.add(areaBean);
    }

    public void add(List<AreaBean> list) {
        mData.addAll(list);
    }

    @Override
    public byte getCmd() {
        return 0x3A;
    }

}
