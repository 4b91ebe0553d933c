/*
 * Builds command 0x26 with a count byte followed by the added bytes in call order, so adding 3 and
 * then 1 gives the payload 02 03 01.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始自动分区清扫
 */
public class SetAutoAreaCleanOrder implements MsgInterface {

    private List<Byte> mData = new ArrayList<>();

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();

        list.add((byte) mData.size());
        list.addAll(mData);
        return list2Arr(list);
    }

    public void add(byte cleanOrder) {
        mData.add(cleanOrder);
    }

    @Override
    public byte getCmd() {
        return 0x26;
    }

}
