/*
 * Encodes command 0x14, cleaning chosen automatic areas: a cleaning count fixed at 1, the number
 * of ids, then the ids in the order they were added.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能: 开始自动分区清扫
 */
public class StartAutoAreaCleanBean implements MsgInterface {
    private List<Byte> mData = new ArrayList<>();


    @Override
    public byte getCmd() {
        return (byte) 0x14;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        //清扫次数
        array.add((byte) 0x01);
        array.add((byte) mData.size());

        array.addAll(mData);
        return list2Arr(array);
    }

    public void add(byte id) {
        mData.add(id);
    }

}
