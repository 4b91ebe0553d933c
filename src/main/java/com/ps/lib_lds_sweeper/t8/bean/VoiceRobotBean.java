/*
 * Parses a robot voice-pack report from a hex string into a language id, a status byte and a
 * progress value. parseData creates the bean and reads fixed-width fields starting at
 * getDataStartIndex. It stores each field through its setter, then logs the bean as JSON. Each
 * byte takes two hex characters, so every field width is doubled.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.render.lib.t6.utils.ByteUtil;

/**
 *
 *  语言包：
 *      Hex(4byte uint) ：语言编号
 *  语言状态：
 *      Hex(1byte uint) ：语言状态
 *      Hex(1byte uint) ：当前下载进度
 *
 */
public class VoiceRobotBean implements MsgInterface {

    /** 语言ID */
    private int mLanguageId;
    /** 状态 */
    private byte mStatus;
    /** 进度 */
    private int mSchedule;

    public static VoiceRobotBean parseData(String dataStr){
        VoiceRobotBean voiceRobotBean = new VoiceRobotBean();
        //获取字符串中int类型数据
        int dataStartIndex = voiceRobotBean.getDataStartIndex();
        int languageIdLength = 4 * 2;
        // With a start index of 14, the id spans characters 14 to 21, status 22 to 23 and progress
        // 24 to 25. A string shorter than 26 characters makes substring throw
        // StringIndexOutOfBoundsException.
        String languageIdStr = dataStr.substring(dataStartIndex, dataStartIndex + languageIdLength);
        voiceRobotBean.setLanguageId(ByteUtil.encodeHexInt(languageIdStr));
        int index1 = dataStartIndex + languageIdLength;
        //获取字符串中byte类型的数据
        int statusLength = 1 * 2;
        String statusStr = dataStr.substring(index1, index1 + statusLength);
        voiceRobotBean.setStatus(ByteUtil.encodeHexByte(statusStr));

        int index2 = index1 + statusLength;
        int schedulerLength = 1 * 2;
        String scheduleStr = dataStr.substring(index2, index2 + schedulerLength);
        voiceRobotBean.setSchedule(ByteUtil.encodeHexByte(scheduleStr));
        // Each call builds a new Gson and serializes the whole bean, so every parse writes all
        // three fields to the debug log.
        LogUtils.d("VoiceRobotBeanParseData :" + new Gson().toJson(voiceRobotBean));
        return voiceRobotBean;
    }

    /**
     * 获取起始下标
     */
    @Override
    public int getDataStartIndex() {
        return 14;
    }

    @Override
    public byte getCmd() {
        return 0;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(int languageId) {
        mLanguageId = languageId;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public int getSchedule() {
        return mSchedule;
    }

    public void setSchedule(int schedule) {
        mSchedule = schedule;
    }
}
