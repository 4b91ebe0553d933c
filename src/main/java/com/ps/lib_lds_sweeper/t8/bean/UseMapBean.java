/*
 * Builds the command-46 request naming the map to use, overriding getFrameHeader to 0xAB and
 * getLengthSize to 4. getData writes the map id in 4 bytes, the URL's byte length in getCharset()
 * in 4 bytes, then the URL bytes.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用地图id
 */
public class UseMapBean implements MsgInterface {

    /**
     * 地图ID
     */
    private int mMapId;

    /**
     * 地图链接
     */
    private String mUrl;

    public UseMapBean() {
    }

    @Override
    public byte getFrameHeader() {
        return (byte) 0xAB;
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte[] getData() {
        List<Byte> content = new ArrayList<>();
        //地图ID
        byte[] mapIdByte = ByteUtil.encodeHexBytes(4, mMapId);
        for (byte itemMapId : mapIdByte) {
            content.add(itemMapId);
        }

        // setUrl must be called before getData, since a null mUrl fails here.
        byte[] urlData = mUrl.getBytes(getCharset());
        //地图链接长度
        byte[] urlByte = ByteUtil.encodeHexBytes(4, urlData.length);
        for (byte itemUrl : urlByte) {
            content.add(itemUrl);
        }
        //地图链接
        for (byte itemMapId : urlData) {
            content.add(itemMapId);
        }

        return list2Arr(content);
    }

    public int getMapId() {
        return mMapId;
    }

    public void setMapId(final int mapId) {
        this.mMapId = mapId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(final String url) {
        this.mUrl = url;
    }

    @Override
    public byte getCmd() {
        return 46;
    }
}
