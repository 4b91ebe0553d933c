package com.calverex.smart.ipc.panel.api.cloud.bean;

/** The state of the cloud video player, told to the page. */
public class CloudVideoPlayStatus {
    public enum PlayStatus {
        LOADING_STREAM, LOAD_STREAM_FAIL, PREVIEW_PLAY, PREVIEW_PLAY_ERROR, PLAYING, PLAY_PAUSE, PLAY_RESUME, PLAY_END,
        PLAY_TIME_OVERFLOW, RECORD_EMPTY, EVENT_EMPTY, STOP_PLAY_SUCCESS, STOP_PLAY_ERROR
    }

    private final PlayStatus status;

    public CloudVideoPlayStatus(PlayStatus status) {
        this.status = status;
    }

    public PlayStatus getStatus() {
        return status;
    }
}
