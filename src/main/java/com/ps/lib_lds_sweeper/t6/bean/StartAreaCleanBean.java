/*
 * Builds the payload for command 0x4c (header version 0x01) from a list of area ids. It writes a
 * zero byte, a count byte, and for each id four id bytes followed by five zero bytes.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class StartAreaCleanBean implements MsgInterface {

    /**
     * Null until setData is called, and getData needs it set.
     */
    List<Integer> mData;

    public StartAreaCleanBean() {
    }

    @Override
    public byte[] getData() {
        List<Byte> bytes = new ArrayList<>();

        bytes.add((byte) 0);

        // count
        bytes.add((byte) mData.size());

        // area id
        for (Integer mDatum : mData) {
            byte[] idArr = ByteUtil.encodeHexBytes(4, mDatum);
            for (byte b : idArr) {
                bytes.add(b);
            }

            // five zero bytes after each id
            for (int i = 0; i < 5; i++) {
                // Each id therefore takes nine bytes, so two ids give a 20-byte payload.
                bytes.add((byte) 0);
            }
        }

        return list2Arr(bytes);
    }

    @Override
    public byte getCmd() {
        return 0x4c;
    }

    public void setData(List<Integer> areaIds) {
        mData = areaIds;
    }

    @Override
    public byte getProtocolHeaderVersion() {
        return 0x01;
    }
}
