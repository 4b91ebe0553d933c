/*
 * Builds the outgoing use-map message. The frame header, four-byte length size and command byte
 * come from the MsgInterface overrides, and getData packs the map id and URL that callers set
 * beforehand through the setters.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

//使用地图
public class UseMapBean implements MsgInterface {
    private int mMapId;
    private String mUrl;

    @Override
    public byte getFrameHeader() {
        return (byte) 0xAB;
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte getCmd() {
        return (byte) 0x2E;
    }

    @Override
    public byte[] getData() {
        List<Byte> data = new ArrayList<>();
        byte[] bytes = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte aByte : bytes) {
            data.add(aByte);
        }
        // The URL must be set before getData runs. Its length prefix counts encoded bytes, not
        // characters, so a 10-byte URL gives an 18-byte payload (4 id + 4 length + 10).
        byte[] url = this.mUrl.getBytes(getCharset());
        byte[] urlLengthBytes = ByteUtil.encodeHexBytes(4, url.length);
        for (byte urlLengthByte : urlLengthBytes) {
            data.add(urlLengthByte);
        }
        for (byte b : url) {
            data.add(b);
        }
        return list2Arr(data);
    }

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mMapId) {
        this.mMapId = mMapId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
