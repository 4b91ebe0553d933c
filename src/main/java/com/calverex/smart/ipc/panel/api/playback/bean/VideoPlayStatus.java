/*
 * One playback state with a success flag and an optional payload held in a single untyped slot.
 * The flag and state are fixed, and the payload is set only by the three-argument constructors.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/** A playback state told to the page: whether it succeeded, the state, and what goes with it. */
public class VideoPlayStatus {
    public enum PlayStatus {
        NONE, CONNECTING, P2P_CONNECTED, LOADING_STREAM, RECORD_LOADING, RECORD_EMPTY, PREVIEW_PLAY, PLAY, PAUSE, FRAME_OVER,
        OVER, SDCARD_FORMAT, NO_SDCARD, SDCARD_ERROR
    }

    private final boolean success;
    private final PlayStatus status;
    private Object object;

    public VideoPlayStatus(boolean success, PlayStatus status) {
        this.success = success;
        this.status = status;
    }

    /**
     * A boolean third argument selects this overload over the Object one and stores the seek flag
     * as a Boolean, so readers of getObject must cast it back.
     */
    public VideoPlayStatus(boolean success, PlayStatus status, boolean bySeek) {
        this(success, status);
        this.object = bySeek;
    }

    public VideoPlayStatus(boolean success, PlayStatus status, Object object) {
        this(success, status);
        this.object = object;
    }

    public boolean isSuccess() { return success; }

    public PlayStatus getStatus() { return status; }

    public Object getObject() { return object; }
}
