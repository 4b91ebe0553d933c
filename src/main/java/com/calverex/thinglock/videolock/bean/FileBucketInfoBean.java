/*
 * Describes where one stored file lives: bucket, key, path and a URL. It is the payload of
 * ILockReportListener.onLockMessageArrived and of IVideoLockManager.getLatestPicture.
 */
package com.calverex.thinglock.videolock.bean;

public class FileBucketInfoBean {

    /**
     * bucket : 桶
     * fileKey : 文件key
     * filePath : 文件路径
     */

    public String bucket;
    public String fileKey;
    public String filePath;
    /**
     * Not covered by the field note above; it holds the file's URL beside the bucket, key and
     * path. It stays null until set.
     */
    public String fileUrl;

    public String getBucket() {
        return bucket;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
