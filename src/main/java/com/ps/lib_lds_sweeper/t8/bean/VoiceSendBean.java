/*
 * Builds the byte payload for a voice-pack download request: the language id, then the md5 text
 * and the download url, each text preceded by its length. getData appends these in a fixed order
 * to a boxed byte list and converts it with list2Arr. The other overrides return fixed values that
 * go with this payload. md5 and url must be set before getData, because a null one makes getBytes
 * throw NullPointerException.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言下载地址
 *
 * Hex(4byte uint)语音包id（语言id号）
 * Hex(1byte uint)语音包md5校验长度
 * String语音包md5校验内容
 * Hex(4byte uint)语音包下载地址长度
 * String语音包下载地址
 */
public class VoiceSendBean implements MsgInterface {

    /** 语言ID */
    private int mLanguageId;
    /** md5 */
    private String mMd5;
    /** 下载地址 */
    private String mUrl;

    @Override
    public byte[] getData() {
        List<Byte> list = new ArrayList<>();
        // The width argument is 4 here, 1 for the md5 length and 4 for the url length.
        byte[] languageIdBytes = ByteUtil.encodeHexBytes(2 * 2, getLanguageId());
        //语言ID
        for (byte languageIdByte : languageIdBytes) {
            list.add(languageIdByte);
        }
        //md5校验
        byte[] md5Bytes = getMd5().getBytes(getCharset());
        //获取md5内容长度的字节数组
        byte[] md5LengthBytes = ByteUtil.encodeHexBytes(1, md5Bytes.length);
        for (byte byteL : md5LengthBytes) {
            list.add(byteL);
        }
        //添加md5内容
        for (byte byteL : md5Bytes) {
            list.add(byteL);
        }

        byte[] urlBytes = getUrl().getBytes(getCharset());
        //获取下载地址长度字节
        byte[] urlLengthBytes = ByteUtil.encodeHexBytes(4, urlBytes.length);
        for (byte byteL : urlLengthBytes) {
            list.add(byteL);
        }
        for (byte byteU : urlBytes) {
            list.add(byteU);
        }
        return list2Arr(list);
    }

    @Override
    public int getLengthSize() {
        return 4;
    }

    @Override
    public byte getFrameHeader() {
        return -85;
    }

    @Override
    public int getDataStartIndex() {
        return 14;
    }

    @Override
    public byte getCmd() {
        return 0x34;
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
    public String getDp() {
        return "35";
    }
}
