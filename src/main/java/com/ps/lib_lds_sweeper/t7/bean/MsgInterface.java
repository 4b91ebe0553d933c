/*
 * Defines how a command bean becomes a hex frame. getSendStr writes, in order: the frame header,
 * the protocol version, a length field whose size depends on the version, the command byte, the
 * payload from getData, and a one-byte checksum. Implementers must supply getCmd, and may override
 * the header, version, length size or payload. The finished byte list is returned as a hex string.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface MsgInterface {

    byte PROTOCOL_HEADER_VERSION_00 = 0;
    byte PROTOCOL_HEADER_VERSION_01 = 1;

    byte FRAME_HEADER_AA = (byte) 0xAA;
    byte FRAME_HEADER_AB = (byte) 0xAB;

    default String getDp() {
        return "15";
    }

    default int getLengthSize() {
        return getDataLengthSizeFromVersion(getProtocolHeaderVersion());
    }

    /**
     * 根据版本号获取数据长度所占的字节数
     *
     * @param version 版本号
     * @return 数据长度所占的字节数
     */
    static int getDataLengthSizeFromVersion(byte version) {
        return ByteUtil.getDataLengthSizeFromVersion(version);
    }

    default byte getFrameHeader() {
        return FRAME_HEADER_AA;
    }

    /**
     * 协议唯一标识
     *
     * @return
     */
    default byte getProtocolHeaderVersion() {
        return PROTOCOL_HEADER_VERSION_00;
    }

    default Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    default int getDataStartIndex() {
        return 8;
    }

    byte getCmd();

    default byte[] getData() {
        return new byte[0];
    }

    default byte[] getLengthData(byte[] datas) {
        // The length counts the payload plus the command byte, so a 4-byte payload gives length 5,
        // encoded in getLengthSize bytes.
        return ByteUtil.encodeHexBytes(getLengthSize(), datas.length + 1);
    }

    default String getSendStr() {
        List<Byte> list = new ArrayList<>();
        list.add(getFrameHeader());
        list.add(getProtocolHeaderVersion());

        byte[] datas = getData();
        byte[] lengthData = getLengthData(datas);
        for (byte lengthDatum : lengthData) {
            list.add(lengthDatum);
        }

        // The checksum starts from the command byte and adds each payload byte; header, version
        // and length are excluded. Signed addition still yields the sum modulo 256 once cast, so
        // cmd 0x2C with payload 01 02 gives 0x2F.
        int sumdata = getCmd();
        list.add((byte) sumdata);

        for (byte data : datas) {
            sumdata += data;
            list.add(data);
        }

        list.add((byte) sumdata);

        return ByteUtil.encodeHexString(list2Arr(list));
    }

    default byte[] list2Arr(List<Byte> list) {
        byte[] arr = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }

}
