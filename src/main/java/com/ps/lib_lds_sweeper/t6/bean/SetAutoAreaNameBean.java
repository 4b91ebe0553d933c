/*
 * Builds the payload for command 0x24, which assigns names to auto areas. Ids and names are
 * collected in a HashMap, so adding an id again replaces its earlier name. getData then writes a
 * count byte and one fixed-layout record per entry.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetAutoAreaNameBean implements MsgInterface {

    private Map<Byte, String> mData;

    public SetAutoAreaNameBean() {
        mData = new HashMap<>();
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();

        // write amount
        bytes.add((byte) mData.size());

        // Entries come out in HashMap iteration order, not in the order they were added.
        for (Map.Entry<Byte, String> entry : mData.entrySet()) {
            // write area id
            bytes.add(entry.getKey());

            // Each record is the id, a length byte, the name bytes in getCharset() encoding, then
            // zero padding. A name that encodes to 7 bytes gets 12 zeros, giving 21 bytes in all.
            byte[] nameArr = entry.getValue().getBytes(getCharset());
            // write name size
            int nameSize = nameArr.length;
            bytes.add((byte) nameSize);
            // write name array
            for (byte b : nameArr) {
                bytes.add(b);
            }
            // add zero to name array size < max
            for (int i = 0; i < 19 - nameSize; i++) {
                bytes.add((byte) 0);
            }
        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x24;
    }

    public void add(byte autoId, String name) {
        mData.put(autoId, name);
    }

}
