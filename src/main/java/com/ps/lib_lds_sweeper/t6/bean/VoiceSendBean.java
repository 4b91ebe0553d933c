/*
 * Builds the frame that pushes a voice package to the robot. Callers first set language id, MD5,
 * URL and, for header version 1, a dotted file version. getData then lays out the payload in that
 * order and getLengthData sizes it.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.ps.app.render.lib.t6.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

//主动发送语音包给扫地机
public class VoiceSendBean implements MsgInterface {
    /**
     * Defaults to 0, which leaves the file version bytes out of the payload.
     */
    private byte mProtocolHeaderVersion = 0;
    private int mLanguageId;
    private String mMd5;
    private String mUrl;
    private String mFileVersion;

    @Override
    public byte getProtocolHeaderVersion() {
        return mProtocolHeaderVersion;
    }

    public void setProtocolHeaderVersion(byte protocolHeaderVersion) {
        this.mProtocolHeaderVersion = protocolHeaderVersion;
    }

    @Override
    public byte[] getLengthData(byte[] content) {
        // The length is the content size plus one, so 50 content bytes give 51. That value is
        // handed to ByteUtil.intToByteLittle.
        int value = content.length + 1;
        return ByteUtil.intToByteLittle(value);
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
    public int getDataStartIndex() {
        return 14;
    }

    @Override
    public byte getCmd() {
        return (byte) 0x34;
    }

    @Override
    public byte[] getData() {
        List<Byte> data = new ArrayList<>();
        byte[] bytes = ByteUtil.encodeHexBytes(4, getLanguageId());
        for (byte aByte : bytes) {
            data.add(aByte);
        }
        if (mProtocolHeaderVersion == 1) {
            // Each dotted part is written as a single byte, so "1.0.3" adds 01 00 03. A null file
            // version throws here when the header version is 1.
            String[] fileVersions = getFileVersion().split("\\.");
            for (String fileVer : fileVersions) {
                byte b = Integer.valueOf(fileVer).byteValue();
                data.add(b);
            }
        }
        byte[] md5 = getMd5().getBytes(getCharset());
        // The MD5 length prefix is one byte, while the URL prefix below is four. Both count
        // encoded bytes, and a null MD5 or URL throws.
        byte[] lengthBytes1 = ByteUtil.encodeHexBytes(1, md5.length);
        for (byte aByte : lengthBytes1) {
            data.add(aByte);
        }
        for (byte b : md5) {
            data.add(b);
        }
        byte[] url = getUrl().getBytes(getCharset());
        byte[] lengthBytes2 = ByteUtil.encodeHexBytes(4, url.length);
        for (byte aByte : lengthBytes2) {
            data.add(aByte);
        }
        for (byte b : url) {
            data.add(b);
        }
        return list2Arr(data);
    }

    @Override
    public String getDp() {
        return "35";
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(int languageId) {
        this.mLanguageId = languageId;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getFileVersion() {
        return mFileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.mFileVersion = fileVersion;
    }
}
