/*
 * Builds the binary payload of a message that carries a language id, an MD5 string and a URL, laid
 * out as length-prefixed fields. The frame header, command byte, dp key "35", length-field size
 * and data start index are fixed constants that MsgInterface callers read beside it.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceSendBean implements MsgInterface{
    private int mLanguageId;
    private String mMd5;
    private String mUrl;

    @Override
    public byte[] getData() {
        // Layout in order: the language id in a width-4 field from ByteUtil.encodeHexBytes, then
        // the MD5 byte count in a width-1 field and the MD5 bytes, then the URL byte count in a
        // width-4 field and the URL bytes.
        List<Byte> linkedList = new ArrayList<>();
        for (byte datum : ByteUtil.encodeHexBytes(4, getLanguageId())) {
            linkedList.add(datum);
        }

        // Both strings must be set before getData, since getBytes on null throws
        // NullPointerException; prefixes count encoded bytes in getCharset(), not characters.
        byte[] bytes = getMd5().getBytes(getCharset());
        for (byte datum : ByteUtil.encodeHexBytes(1, bytes.length)) {
            linkedList.add(datum);
        }
        for (byte aByte : bytes) {
            linkedList.add(aByte);
        }

        byte[] bytes1 = getUrl().getBytes(getCharset());
        for (byte datum : ByteUtil.encodeHexBytes(4, bytes1.length)) {
            linkedList.add(datum);
        }
        for (byte aByte : bytes1) {
            linkedList.add(aByte);
        }
        return list2Arr(linkedList);
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(int languageId) {
        mLanguageId = languageId;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public byte getFrameHeader() {
        return (byte) 0xab;
    }

    @Override
    public byte getCmd() {
        return 0x34;
    }

    @Override
    public String getDp() {
        return "35";
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public int getDataStartIndex() {
        return 14;
    }
}
