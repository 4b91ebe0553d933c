/*
 * Encodes command 0x2E, which selects a map by id and URL, under frame header 0xAB with a 4-byte
 * length field. The payload is the map id in 4 bytes, the URL's byte length in 4 bytes, then the
 * URL bytes in the bean's charset.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class UseMapBean implements MsgInterface {
    private int mMapId;
    private String mUrl;

    @Override
    public byte getFrameHeader() {
        return (byte) 0xAB;
    }

    @Override
    public byte getCmd() {
        return (byte) 0x2E;
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte[] getData() {
        List<Byte> array = new ArrayList<>();
        //mapId
        byte[] byteMapId = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte item : byteMapId) {
            array.add(item);
        }

        //url
        byte[] byteUrl = mUrl.getBytes(getCharset());
        // The length counts encoded bytes rather than characters, so it matches the URL bytes that
        // follow; mUrl must be set before getData.
        byte[] lengthUrl = ByteUtil.encodeHexBytes(4, byteUrl.length);
        for (byte item : lengthUrl) {
            array.add(item);
        }

        for (byte item : byteUrl) {
            array.add(item);
        }
        return list2Arr(array);
    }

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(int mapId) {
        this.mMapId = mapId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }


}
