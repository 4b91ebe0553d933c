/*
 * Requests command 0x49 under header version 1, with the single payload byte 1; the length width
 * follows from version 1.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestVirtualWallBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x49;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 1);
        return list2Arr(list);
    }

}
