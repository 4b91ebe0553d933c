package com.ps.lib_lds_sweeper.m7.bean;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A clean record as the vacuums' record screens show it: the cloud record, the map file that goes with it
 * (the *_use fields), every cloud id that belongs to it (mIds, deleted together) and whether it is marked for
 * deleting.
 */
public class M7HistoryBean extends SweeperHistoryBean {
    private String bucket_use;
    private String file_use;
    private String extend_use;
    private boolean delete;
    public List<String> mIds = new ArrayList<>();

    public String getBucket_use() {
        return bucket_use;
    }

    public void setBucket_use(String bucket_use) {
        this.bucket_use = bucket_use;
    }

    public String getFile_use() {
        return file_use;
    }

    public void setFile_use(String file_use) {
        this.file_use = file_use;
    }

    public String getExtend_use() {
        return extend_use;
    }

    public void setExtend_use(String extend_use) {
        this.extend_use = extend_use;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /** The id of the saved map (A900 history map) that holds this record; -1 or 0 when none does. */
    private long recordCollectId;
    /** The cloud files of the record (record and map), as a saved map lists them. */
    private final List<SweeperHistoryBean> srcData = new ArrayList<>();

    public long getRecordCollectId() {
        return recordCollectId;
    }

    public void setRecordCollectId(long recordCollectId) {
        this.recordCollectId = recordCollectId;
    }

    public List<SweeperHistoryBean> getSrcData() {
        return srcData;
    }

    public void addSrcData(SweeperHistoryBean bean) {
        srcData.add(bean);
    }
}
