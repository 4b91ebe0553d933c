package com.calverex.smart.ipc.panel.api.cloud.bean;

/** The state of recording the cloud video to the phone, told to the page. */
public class CloudRecordStatus {
    public enum RecordStatus { PREVIEW_RECORD, PREVIEW_ERROR, RECORD_END_SUCCESS, RECORD_END_ERROR, RECORD_INTERCEPT }

    private final RecordStatus status;

    public CloudRecordStatus(RecordStatus status) {
        this.status = status;
    }

    public RecordStatus getStatus() {
        return status;
    }
}
