/*
 * Builds the payload for command 0x14: a table version byte 0x01, a count byte, and then the
 * auto-area ids in the order they were added.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.List;

public class StartAutoAreaCleanBean implements MsgInterface {

    private List<Byte> mData;

    public StartAutoAreaCleanBean() {
        mData = new ArrayList<>();
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();

        // table version
        bytes.add((byte) 0x01);

        // count
        bytes.add((byte) mData.size());

        // Ids are written one byte each with no padding.
        bytes.addAll(mData);

        return list2Arr(bytes);
    }

    public void add(byte b) {
        mData.add(b);
    }

    @Override
    public byte getCmd() {
        return 0x14;
    }
}
