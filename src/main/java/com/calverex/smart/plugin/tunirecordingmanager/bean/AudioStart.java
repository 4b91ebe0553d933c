/*
 * Start options for a recording, with defaults: aac format at an 8000 sample rate, two channels
 * and a 48000 bit rate; contextId and frameSize have none.
 */
package com.calverex.smart.plugin.tunirecordingmanager.bean;

public class AudioStart {
    public Integer duration = 60000;
    public Integer sampleRate = 8000;
    public Integer numberOfChannels = 2;
    public Integer encodeBitRate = 48000;
    public String format = "aac";
    public String audioSource = "auto";
    /**
     * 异步操作id，用于结束录音
     */
    public String contextId;

    public Long  frameSize;
}
