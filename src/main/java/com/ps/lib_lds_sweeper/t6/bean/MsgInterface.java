/*
 * Defines how outgoing messages are framed. An implementer supplies a command byte and a payload.
 * getSendStr assembles the header byte, protocol version, length field, command, payload and a
 * checksum, and returns them as a hex string. The defaults are header 0xAA, version 0, a length
 * width derived from the version, UTF-8 text and an empty payload, so a command that needs nothing
 * else only overrides getCmd.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface MsgInterface {

    /**
     * 协议头标志-通用
     */
    byte FRAME_HEADER_AA = (byte) 0xAA;

    byte FRAME_HEADER_AB = (byte) 0xAB;

    byte PROTOCOL_HEADER_VERSION_00 = 0x00;

    byte PROTOCOL_HEADER_VERSION_01 = 0x01;

    default String getDp() {
        return "15";
    }

    /**
     * 协议头标记
     *
     * @return
     */
    default byte getFrameHeader() {
        return FRAME_HEADER_AA;
    }

    /**
     * 协议头版本
     *
     * @return
     */
    default byte getProtocolHeaderVersion() {
        return PROTOCOL_HEADER_VERSION_00;
    }

    /**
     * 数据长度所占字节数
     *
     * @return
     */
    default int getLengthSize() {
        return getDataLengthSizeFromVersion(getProtocolHeaderVersion());
    }

    static int getDataLengthSizeFromVersion(byte version) {
        return ByteUtil.getDataLengthSizeFromVersion(version);
    }

    /**
     * 命令字
     *
     * @return
     */
    byte getCmd();

    /**
     * 编码
     *
     * @return Charset
     */
    default Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    /**
     * 数据data的起始位置
     *
     * @return
     */
    default int getDataStartIndex() {
        return 8;
    }

    /**
     * 获取数据
     *
     * @return
     */
    default byte[] getData() {
        return new byte[]{};
    }

    /**
     * 默认获取数据长度
     *
     * @param data
     * @return
     */
    default byte[] getLengthData(byte[] data) {
        // The length is the payload length plus one: a three-byte payload yields 4, written in
        // getLengthSize bytes.
        return ByteUtil.encodeHexBytes(getLengthSize(), data.length + 1);
    }

    /**
     * 获取发送数据字符串
     *
     * @return
     */
    default String getSendStr() {
        List<Byte> list = new ArrayList<>();
        list.add(getFrameHeader());
        list.add(getProtocolHeaderVersion());
        byte[] data = getData();
        byte[] lengthData = getLengthData(data);
        for (byte b : lengthData) {
            list.add(b);
        }
        byte cmd = getCmd();
        list.add(cmd);
        for (byte b : data) {
            // The checksum is the byte sum of the command and the payload, wrapping at 256 and
            // leaving out the header and length. For example, command 0x40 with payload 0x01, 0xC0
            // sums to 0x101 and gives 0x01.
            cmd += b;
            list.add(b);
        }
        list.add(cmd);
        byte[] bytes = list2Arr(list);
        return ByteUtil.encodeHexString(bytes);
    }

    /**
     * Copies the list into a new array; a null element throws NullPointerException when it is
     * unboxed.
     */
    default byte[] list2Arr(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

}
