/*
 * Builds the command-38 payload that sets the automatic-area clean order. It writes a count byte,
 * then the area ids in the order add was called.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动分区清扫顺序
 */
public class SetAutoAreaCleanOrder implements MsgInterface {

    private List<Byte> mData = new ArrayList<>();

    public SetAutoAreaCleanOrder() {
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //顺序数量
        Byte cleanCount = (byte) mData.size();
        content.add(cleanCount);

        //顺序
        content.addAll(mData);

        return list2Arr(content);
    }

    /**
     * 添加分区Id
     *
     * @param id
     */
    public void add(final byte id) {
        // Duplicates are kept, so an id added twice is sent twice.
        mData.add(id);
    }

    @Override
    public byte getCmd() {
        return 38;
    }
}
