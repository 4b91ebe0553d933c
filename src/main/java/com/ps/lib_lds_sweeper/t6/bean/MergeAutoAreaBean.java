/*
 * Builds command 0x1E, whose payload is the raw sequence of area index bytes passed to add, in
 * insertion order, with no count prefix.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.List;

public class MergeAutoAreaBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x1E;
    }

    /**
     * 列表
     */
    private List<Byte> mList = new ArrayList<>();

    @Override
    public byte[] getData() {
        return list2Arr(mList);
    }

    public void add(byte index) {
        mList.add(index);
    }

    public int getSize() {
        return mList.size();
    }


}
