/*
 * One download event: the state is fixed at construction, and two of the three constructors add
 * either an error code or a progress value. With no setters, nothing changes afterwards.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/** The state of a cloud video download, with its error code or its progress (percent). */
public class CloudDownLoadStatus {
    public enum DownLoadStatus {
        DOWN_LOAD_START_SUCCESS, DOWN_LOAD_START_ERROR, DOWN_LOAD_PROGRESS, DOWN_LOAD_END_SUCCESS, DOWN_LOAD_END_ERROR,
        DOWN_LOAD_CANCEL
    }

    private final DownLoadStatus status;
    private String errorCode;
    /**
     * Stays 0 unless the progress constructor is used, just as errorCode stays null unless the
     * error constructor is used.
     */
    private int progress;

    public CloudDownLoadStatus(DownLoadStatus status) {
        this.status = status;
    }

    public CloudDownLoadStatus(DownLoadStatus status, String errorCode) {
        this(status);
        this.errorCode = errorCode;
    }

    public CloudDownLoadStatus(DownLoadStatus status, int progress) {
        this(status);
        this.progress = progress;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }
}
