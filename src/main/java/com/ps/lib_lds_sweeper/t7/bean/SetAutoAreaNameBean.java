/*
 * Builds the payload of command 0x24, which names automatically generated areas: a count byte,
 * then for each area its id, the name's encoded byte length and the name bytes, padded with zeros
 * to 19 bytes. Names are collected with add before getData runs.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 功能: 向设备质量自动分区名称
 */
public class SetAutoAreaNameBean implements MsgInterface {
    /**
     * Keyed by area id, so adding the same id twice keeps only the last name; HashMap iteration
     * order decides the order of entries in the payload.
     */
    private Map<Byte, String> mData = new HashMap<>();

    @Override
    public byte getCmd() {
        return (byte) 0x24;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        array.add((byte)mData.size());
        for (Map.Entry<Byte, String> entry : mData.entrySet()) {
            array.add(entry.getKey());
            byte[] areaName = entry.getValue().getBytes(getCharset());
            int size = areaName.length;
            array.add((byte) size);
            for (byte data : areaName) {
                array.add(data);
            }
            // Pads each name to 19 bytes after its length byte, e.g. a 6-byte name gets 13 zero
            // bytes.
            for (int i = 0; i < 19 - size; i++) {
                array.add((byte) 0x00);
            }

        }
        return list2Arr(array);
    }

    public void add(byte autoAreaId, String autoAreaName) {
        mData.put(autoAreaId, autoAreaName);
    }
}
