/*
 * Builds the payload for command 0x26: one count byte followed by the auto-area ids in the order
 * they were passed to add. An empty order gives a single zero byte.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.List;

public class SetAutoAreaCleanOrder implements MsgInterface {

    private List<Byte> mData;

    public SetAutoAreaCleanOrder() {
        mData = new ArrayList<>();
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();
        bytes.add((byte) mData.size());
        bytes.addAll(mData);

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x26;
    }

    public void add(byte autoId) {
        mData.add(autoId);
    }

}
