package com.calverex.smart.ipc.panel.api.playback.bean;

/** A playback download's state: started, its progress (percent), done or failed with a code. */
public class PlayBackDownLoadStatus {
    public enum Status { START, PROGRESS, FINISH, STOP, FAIL }

    private final Status status;
    private final int value;

    public PlayBackDownLoadStatus(Status status, int value) {
        this.status = status;
        this.value = value;
    }

    public Status getStatus() { return status; }

    public int getValue() { return value; }

    @Override
    public String toString() { return status + " " + value; }
}
