/*
 * Builds the delete-map message: command 44, whose payload is the map id written into four bytes
 * by ByteUtil.encodeHexBytes. It is framed with the AB header and a fixed four-byte length field
 * instead of the version-derived width.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteMapBean implements MsgInterface {

    private int mMapId;

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        byte[] by = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte b : by) {
            list.add(b);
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
        return 44;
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
