package com.calverex.smart.android.sweeper.bean;

/**
 * A file a laser vacuum keeps in the cloud (a clean record, a saved map): its id, time (seconds), name,
 * where it is kept (bucket and path) and the device's own note on it (extend).
 */
public class SweeperHistoryBean {
    private int id;
    private long time;
    private String fileName;
    private String file;
    private String bucket;
    private String extend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
