/*
 * Decodes the robot's voice-package status frame from a hex string into language id, optional file
 * version, status and schedule. Offsets start at getDataStartIndex and advance field by field, and
 * the frame's second byte decides whether a file version field is present.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;

public class VoiceRobotBean implements MsgInterface {
    private int mLanguageId;
    private byte mStatus;
    private int mSchedule;
    private byte mProtocolVersion;
    private int mFileVersion;

    public static VoiceRobotBean parseData(String data) {
        byte[] bytes = ByteUtil.cast2Byte(data);
        VoiceRobotBean result = new VoiceRobotBean();
        // Index counts hex characters, two per byte, so 14 skips the first seven bytes of the
        // frame.
        int index = result.getDataStartIndex();
        // Only version 1 inserts a four-byte file version after the language id. Any other value
        // reads no extra field.
        result.mProtocolVersion = bytes[1];
        result.setLanguageId(ByteUtil.encodeHexInt(data.substring(index, index + 8)));
        index += 8;
        if (result.mProtocolVersion != 0) {
            if (result.mProtocolVersion == 1) {
                result.mFileVersion = ByteUtil.encodeHexInt(data.substring(index, index + 8));
                index += 8;
            }
        }
        // With version 0, status sits at chars 22-24 and schedule at 24-26. With version 1 they
        // shift to 30-32 and 32-34.
        result.setStatus(ByteUtil.encodeHexByte(data.substring(index, index + 2)));
        index += 2;
        result.setSchedule(ByteUtil.encodeHexByte(data.substring(index, index + 2)));
        // Logs the decoded bean as JSON at debug level before returning it.
        LogUtils.d("VoiceRobotBeanParseData :" + new Gson().toJson(result));
        return result;
    }

    @Override
    public int getDataStartIndex() {
        return 14;
    }

    @Override
    public byte getCmd() {
        return (byte) 0x00;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(int languageId) {
        this.mLanguageId = languageId;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        this.mStatus = status;
    }

    public int getSchedule() {
        return mSchedule;
    }

    public void setSchedule(int schedule) {
        this.mSchedule = schedule;
    }

    public byte getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.mProtocolVersion = protocolVersion;
    }

    public int getFileVersion() {
        return mFileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.mFileVersion = fileVersion;
    }
}
