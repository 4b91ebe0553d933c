/*
 * Requests restricted areas and virtual walls with command 0x4F under protocol version 1, so the
 * length field size follows that version; the payload is a single zero byte.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主动获取防区（禁区+虚拟墙）指令
 */
public class RequestActiveAreaBean implements MsgInterface {
    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 0);
        return list2Arr(list);
    }

    @Override
    public byte getCmd() {
        return 0x4F;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return MsgInterface.PROTOCOL_HEADER_VERSION_01;
    }
}
