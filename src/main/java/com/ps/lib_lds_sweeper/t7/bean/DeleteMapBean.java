/*
 * Builds the delete-map command 0x2C. It overrides the default framing to use frame header 0xAB
 * and a four-byte length field, and sends the map id as the payload.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除地图数据
 */
public class DeleteMapBean implements MsgInterface {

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
        // The payload is the map id packed into four bytes, so the length field written by
        // getSendStr holds 5: four payload bytes plus the command byte.
        byte[] datas = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte data : datas) {
            list.add(data);
        }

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
        return 0x2C;
    }

}
