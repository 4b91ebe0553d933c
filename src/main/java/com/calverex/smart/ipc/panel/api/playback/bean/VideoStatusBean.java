package com.calverex.smart.ipc.panel.api.playback.bean;

/** What a tap on the video finds: recording, quick playback, and the play state. */
public class VideoStatusBean {
    private final boolean recording;
    private final boolean quickPlaySupport;
    private final VideoPlayStatus.PlayStatus playStatus;

    public VideoStatusBean(boolean recording, boolean quickPlaySupport, VideoPlayStatus.PlayStatus playStatus) {
        this.recording = recording;
        this.quickPlaySupport = quickPlaySupport;
        this.playStatus = playStatus;
    }

    public boolean isRecording() { return recording; }

    public boolean isQuickPlaySupport() { return quickPlaySupport; }

    public VideoPlayStatus.PlayStatus getPlayStatus() { return playStatus; }
}
