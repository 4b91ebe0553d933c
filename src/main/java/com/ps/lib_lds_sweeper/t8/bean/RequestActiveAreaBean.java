/*
 * Requests command 79 with a single zero byte as payload, using protocol version 1, which also
 * changes the length-field width through getLengthSize.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestActiveAreaBean implements MsgInterface {

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) (0));
        return list2Arr(list);
    }

    @Override
    public byte getCmd() {
        return 79;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return MsgInterface.PROTOCOL_HEADER_VERSION_01;
    }

}
