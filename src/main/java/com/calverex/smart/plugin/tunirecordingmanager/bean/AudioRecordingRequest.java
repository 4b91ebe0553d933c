/*
 * Carries the context id and the callback period of a recording request.
 */
package com.calverex.smart.plugin.tunirecordingmanager.bean;

public class AudioRecordingRequest {
    /**
     * 异步操作id，用于结束录音
     */
    public String contextId;

    /**
     * 回调间隔（毫秒）
     */
    public Long  period;
}
