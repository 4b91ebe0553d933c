/*
 * Maps a file download's state to an integer status code and back.
 */
package com.calverex.smart.optimus.sweeper.api.enums;

public enum SweeperFileDownloadEnum {
    /**
     * 下载中
     */
    DOWNLOADING(1),
    /**
     * 下载成功
     */
    DOWNLOAD_SUCCESS(2),
    /**
     * 下载失败
     */
    DOWNLOAD_FAILED(-1);

    private int status;

    SweeperFileDownloadEnum(int status) {
        this.status = status;
    }

    /**
     * Scans the constants in declaration order, so to(2) gives DOWNLOAD_SUCCESS. Any code with no
     * match, such as 0, returns null rather than throwing.
     */
    public static SweeperFileDownloadEnum to(int status) {
        for (SweeperFileDownloadEnum q : SweeperFileDownloadEnum.values()) {
            if (q.status == status) {
                return q;
            }
        }
        return null;
    }

    public int getType() {
        return status;
    }

    /**
     * Changing status alters that shared constant for every caller, including what to() matches
     * afterwards.
     */
    public void setType(int status) {
        this.status = status;
    }
}
