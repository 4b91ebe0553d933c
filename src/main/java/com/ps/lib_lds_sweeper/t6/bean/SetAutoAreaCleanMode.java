/*
 * Encodes command 0x22 as a one-byte count followed by five bytes per auto area, in the order the
 * areas were added. The five bytes are the id, fan level, water pump, mopping path and cleaning
 * times, each truncated to a byte.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;

import java.util.ArrayList;
import java.util.List;

public class SetAutoAreaCleanMode implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x22;
    }

    public void add(MapAutoAreaBean bean) {
        mData.add(bean);
    }

    List<MapAutoAreaBean> mData = new ArrayList<>();

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) mData.size());
        for (MapAutoAreaBean areaBean : mData) {
            list.add((byte) areaBean.getAutoAreaId());
            list.add((byte) areaBean.getFanLevel());
            list.add((byte) areaBean.getWaterPump());
            list.add((byte) areaBean.getMoppingYPath());
            list.add((byte) areaBean.getCleaningTimes());
        }

        return list2Arr(list);
    }

}
