/*
 * Builds a command frame as a hex string from defaults that implementing classes override.
 * getSendStr lays out a header byte, a version byte, a length field whose byte count depends on
 * the version, the command byte, the payload and a one-byte checksum, then hex-encodes them
 * through ByteUtil. Only getCmd has to be supplied.
 */
package com.ps.lib.hand.cleaner.f20.bean;

import com.ps.lib.hand.cleaner.f20.utils.ByteUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface MsgInterface {

    byte FRAME_HEADER_AA = (byte) 0xAA;
    byte FRAME_HEADER_AB = (byte) 0xAB;

    byte PROTOCOL_HEADER_VERSION_00 = 0x00;
    byte PROTOCOL_HEADER_VERSION_01 = 0x01;
    default byte getFrameHeader() {
        return FRAME_HEADER_AA;
    }

    default byte getProtocolHeaderVersion() {
        return PROTOCOL_HEADER_VERSION_00;
    }

    default int getLengthSize() {
        byte protocolHeaderVersion = getProtocolHeaderVersion();
        return getDataLengthSizeFromVersion(protocolHeaderVersion);
    }

    static int getDataLengthSizeFromVersion(byte protocolHeaderVersion) {
        return ByteUtil.getDataLengthSizeFromVersion(protocolHeaderVersion);
    }

    default Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    default byte[] getData() {
        return new byte[0];
    }

    default byte[] getLengthData(byte[] data) {
        // The length counts the command byte plus the payload, so an empty payload gives 1 and a
        // one-byte payload gives 2.
        return ByteUtil.encodeHexBytes(getLengthSize(),data.length + 1);
    }

    byte getCmd();

    default int getDataStartIndex() {
        return 8;
    }

    default String getDp(){
        return "112";
    }
    default String getSendStr() {
        List<Byte> bytes = new ArrayList<>();
        // 帧头 AB/AA
        bytes.add(getFrameHeader());
        // 版本 VV
        bytes.add(getProtocolHeaderVersion());

        byte[] data = getData();
        // 数据长度，自动计算 NN/NN/NN/NN/NN
        byte[] lengthData = getLengthData(data);
        for (byte byteData : lengthData) {
            bytes.add(byteData);
        }
        // 数据命令
        byte cmd = getCmd();
        bytes.add(cmd);
        // 数据详细
        for (byte datum : data) {
            // The checksum starts at the command byte and adds each payload byte with byte
            // wraparound. For command 3 and payload {5} it is 8, and 3 plus 0xFF gives 0x02.
            cmd += datum;
            bytes.add(datum);
        }
        // 校验值 SU
        bytes.add(cmd) ;
        return  ByteUtil.encodeHexString(list2Arr(bytes));

    }

    default byte[] list2Arr(List<Byte> list) {
        byte[] arr = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }
}
