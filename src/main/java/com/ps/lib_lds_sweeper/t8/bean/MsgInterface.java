/*
 * Defines how each outgoing message is framed. Implementers supply a command byte and an optional
 * payload, and getSendStr assembles header, protocol version, length field, command, payload and
 * checksum into a hex string. Header, version and length width have defaults that implementers may
 * override.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface MsgInterface {

    byte FRAME_HEADER_AA = (byte) 0xAA;
    byte FRAME_HEADER_AB = (byte) 0xAB;

    byte PROTOCOL_HEADER_VERSION_00 = 0;
    byte PROTOCOL_HEADER_VERSION_01 = 1;

    default byte getFrameHeader() {
        return FRAME_HEADER_AA;
    }

    default byte getProtocolHeaderVersion() {
        return PROTOCOL_HEADER_VERSION_00;
    }

    default int getLengthSize() {
        return getDataLengthSizeFromVersion(getProtocolHeaderVersion());
    }

    byte getCmd();

    default byte[] getData() {
        return new byte[]{};
    }

    default String getDp() {
        return "15";
    }

    static int getDataLengthSizeFromVersion(byte version) {
        return ByteUtil.getDataLengthSizeFromVersion(version);
    }

    default Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    default byte[] getLengthData(byte[] data) {
        // The encoded length counts the command byte as well as the payload, so a three-byte
        // payload is sent with length 4.
        return ByteUtil.encodeHexBytes(getLengthSize(), data.length + 1);
    }

    default int getDataStartIndex() {
        return 2 + 2 + 4;
    }

    default String getSendStr() {
        List<Byte> list = new ArrayList<>();
        list.add(getFrameHeader());
        list.add(getProtocolHeaderVersion());

        byte[] sendData = getData();
        byte[] sendLengthData = getLengthData(sendData);
        for (byte ele : sendLengthData) {
            list.add(ele);
        }

        byte cmd = (byte) getCmd();
        list.add(cmd);
        // 校验和：命令字加上全部数据字节
        int check = cmd;
        for (byte b : sendData) {
            check += b;
            list.add(b);
        }

        // Only the low eight bits of the sum are sent. Command 50 with data 8, 22, 0 sums to 80,
        // sent as 0x50; a sum of 300 would be sent as 44.
        byte checkByte = (byte) check;
        list.add(checkByte);

        return ByteUtil.encodeHexString(list2Arr(list));
    }

    default byte[] list2Arr(List<Byte> list) {
        byte[] sendArr = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sendArr[i] = list.get(i);
        }
        return sendArr;
    }
}
