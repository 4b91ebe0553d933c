/*
 * Builds the command 34 payload: a count byte, then five bytes per auto area for id, fan level,
 * water pump, mopping path and cleaning times, each value cast to one byte. Two areas give 1 + 2 ×
 * 5 = 11 bytes.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;

import java.util.ArrayList;
import java.util.List;

public class SetAutoAreaCleanMode implements MsgInterface {

    List<MapAutoAreaBean> mData = new ArrayList<>();

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) (mData.size()));
        for (MapAutoAreaBean bean : mData) {
            list.add((byte) (bean.getAutoAreaId()));
            list.add((byte) (bean.getFanLevel()));
            list.add((byte) (bean.getWaterPump()));
            list.add((byte) (bean.getMoppingYPath()));
            list.add((byte) (bean.getCleaningTimes()));

        }
        return list2Arr(list);
    }


    public void add(MapAutoAreaBean bean) {
        mData.add(bean);
    }

    @Override
    public byte getCmd() {
        return 34;
    }
}
