/*
 * Builds command 42 with a fixed one-byte payload of 1, framed with the AB header and a four-byte
 * length field.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import java.util.ArrayList;
import java.util.List;

public class SaveMapBean implements MsgInterface {

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) (1));
        return list2Arr(list);
    }

    private int mMapId;

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mapId) {
        mMapId = mapId;
    }

    @Override
    public byte getCmd() {
        return 42;
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte getFrameHeader() {
        return FRAME_HEADER_AB;
    }

}
