/*
 * Builds the save-map command 0x2A with frame header 0xAB and a four-byte length field. The
 * payload is the single byte 0x01. mMapId is kept through its accessors and is not part of the
 * payload.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存地图数据
 */
public class SaveMapBean implements MsgInterface {

    private int mMapId;

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte getFrameHeader() {
        return MsgInterface.FRAME_HEADER_AB;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        list.add((byte) 0x01);

        return list2Arr(list);
    }

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mapId) {
        mMapId = mapId;
    }

    @Override
    public byte getCmd() {
        return 0x2A;
    }

}
