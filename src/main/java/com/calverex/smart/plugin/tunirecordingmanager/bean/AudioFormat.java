/*
 * Holds one string value for each audio format: PCM, AAC, MP3 and WAV.
 */
package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * 录音识别
 */

public class AudioFormat {
    /**
     * 原始格式
     */
    public String PCM;

    public String aac;
    public String mp3;
    public String wav;
}
