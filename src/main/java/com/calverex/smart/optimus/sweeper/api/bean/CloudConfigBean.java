package com.calverex.smart.optimus.sweeper.api.bean;

/**
 * A sweeper's cloud storage: the bucket its files are kept in.
 */
public class CloudConfigBean {
    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
