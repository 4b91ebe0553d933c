package com.calverex.smart.ipc.panel.api.cloud.bean;

/** Deleting cloud video: the states, and the page's check of a range before it is deleted. */
public class CloudDeleteStatus {
    public enum DeleteStatus { DELETE_TIME_RANGE_ERROR, DELETE_TIME_RECHECK, DELETE_TIME_SUCCESS, DELETE_TIME_ERROR }

    /** The page's answer to a check: true deletes the range. */
    public interface IDeleteConfirm {
        void onConfirm(boolean confirmed);
    }

    public interface IDeleteStatusListener {
        /** The range (seconds) about to be deleted, whether it is the whole day, whether it touches the day shown. */
        void onDeleteStatusCheck(DeleteStatus status, long startTime, long endTime, boolean today, boolean inSelectDay,
                                 IDeleteConfirm confirm);
    }
}
