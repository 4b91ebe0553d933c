/*
 * Builds the delete-map message, command 0x2C sent under the AB frame header, whose payload is
 * only the map id encoded as four bytes.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除地图
 */
public class DeleteMapBean implements MsgInterface {

    @Override
    public byte getCmd() {
        return 0x2C;
    }

    @Override
    public int getLengthSize() {
        // Overrides the width that would otherwise come from the protocol version, so this
        // message's length field always takes four bytes.
        return 0x04;
    }

    @Override
    public byte getFrameHeader() {
        return FRAME_HEADER_AB;
    }

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        byte[] mapIdBytes = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte b : mapIdBytes) {
            list.add(b);
        }
        return list2Arr(list);
    }

    private int mMapId;

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mapId) {
        this.mMapId = mapId;
    }
}
