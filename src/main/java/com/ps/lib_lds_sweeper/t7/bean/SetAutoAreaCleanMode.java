/*
 * Builds command 0x22, which sets per-area cleaning settings for automatic areas. The payload is a
 * count byte followed by five bytes per added area: id, fan level, water pump, mopping Y path
 * value and cleaning times, each cast to a byte. Areas keep the order of the add calls, and the
 * count keeps only its low 8 bits.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置自动分区清扫模式
 */
public class SetAutoAreaCleanMode implements MsgInterface {

    List<MapAutoAreaBean> mData = new ArrayList<>();

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();

        list.add((byte) mData.size());
        for (MapAutoAreaBean mapAutoAreaBean : mData) {
            //分区ID
            list.add((byte) mapAutoAreaBean.getAutoAreaId());
            //模式  吸尘档位
            list.add((byte) mapAutoAreaBean.getFanLevel());
            //水量档位  水泵转速
            list.add((byte) mapAutoAreaBean.getWaterPump());
            //边刷等级
            list.add((byte) mapAutoAreaBean.getMoppingYPath());
            //清扫次数
            list.add((byte) mapAutoAreaBean.getCleaningTimes());
        }
        return list2Arr(list);
    }

    public void add(MapAutoAreaBean mapAutoAreaBean) {
        mData.add(mapAutoAreaBean);
    }

    @Override
    public byte getCmd() {
        return 0x22;
    }


}
