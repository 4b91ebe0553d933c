/*
 * Builds the merge-areas command 0x1E. Its payload is exactly the bytes passed to add, in call
 * order, and it is empty if add was never called.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并分区块
 */
public class MergeAutoAreaBean implements MsgInterface {

    private List<Byte> mList = new ArrayList<>();

    @Override
    public byte[] getData() {
        return list2Arr(mList);
    }

    public void add(byte data) {
        mList.add(data);
    }

    public int getSize() {
        return mList.size();
    }

    @Override
    public byte getCmd() {
        return 0x1E;
    }
}
