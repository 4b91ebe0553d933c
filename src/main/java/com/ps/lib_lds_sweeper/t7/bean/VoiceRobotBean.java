/*
 * Parses the device's voice package status from a hex string: starting at character 14, eight hex
 * digits give the language id, the next two the status and the two after that the progress. The
 * parsed bean is logged as JSON before it is returned.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;

public class VoiceRobotBean implements MsgInterface {

    /**
     * 语言包id
     */
    private int mLanguageId;
    /**
     * 状态
     */
    private byte mStatus;
    /**
     * 0-100进度
     */
    private int mSchedule;

    @Override
    public byte getCmd() {
        return (byte) 0x00;
    }

    @Override
    public int getDataStartIndex() {
        return 14;
    }

    public static VoiceRobotBean parseData(String data) {
        VoiceRobotBean bean = new VoiceRobotBean();

        // Offsets count hex characters, two per byte, so starting at 14 skips 7 bytes before the
        // data.
        int index = bean.getDataStartIndex();

        bean.setLanguageId(ByteUtil.encodeHexInt(data.substring(index, index + 8)));
        index = index + 8;

        bean.setStatus(ByteUtil.encodeHexByte(data.substring(index, index + 2)));
        index = index + 2;

        // Progress takes two hex characters, one byte, stored as an int in the 0 to 100 range.
        bean.setSchedule(ByteUtil.encodeHexByte(data.substring(index, index + 2)));

        LogUtils.d("VoiceRobotBeanParseData :" + new Gson().toJson(bean));
        return bean;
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
}
