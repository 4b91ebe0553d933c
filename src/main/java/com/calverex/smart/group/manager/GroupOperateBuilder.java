/*
 * Bundles the inputs for one group operation: a group id and name, a list of selected device ids,
 * and four callbacks for progress, success, failure and device-query results. Values are filled
 * through setters on a no-argument instance, or through the nested Builder. Builder.build() passes
 * the Builder to a private constructor that copies each field across. No method here invokes the
 * callbacks; the class only holds them for code that reads them through the getters.
 */
package com.calverex.smart.group.manager;

import com.calverex.smart.group.manager.callback.FailureCallback;
import com.calverex.smart.group.manager.callback.ProcessCallback;
import com.calverex.smart.group.manager.callback.QueryDeviceCallback;
import com.calverex.smart.group.manager.callback.SuccessCallback;

import java.io.Serializable;
import java.util.List;

public class GroupOperateBuilder implements Serializable {
        private long groupId;
        private String groupName;
        /**
         * Kept by reference, not copied: the caller's list and this field are the same object.
         */
        private List<String> allSelectDeviceList;
        private ProcessCallback processCallback;
        private SuccessCallback successCallback;
        private FailureCallback failureCallback;
        private QueryDeviceCallback queryDeviceCallback;

    /**
     * All fields start null, except groupId, which starts at 0.
     */
    public GroupOperateBuilder() {}

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getAllSelectDeviceList() {
        return allSelectDeviceList;
    }

    public void setAllSelectDeviceList(List<String> allSelectDeviceList) {
        this.allSelectDeviceList = allSelectDeviceList;
    }

    public ProcessCallback getProcessCallback() {
        return processCallback;
    }

    public void setProcessCallback(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    public SuccessCallback getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public FailureCallback getFailureCallback() {
        return failureCallback;
    }

    public void setFailureCallback(FailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    public QueryDeviceCallback getQueryDeviceCallback() {
        return queryDeviceCallback;
    }

    public void setQueryDeviceCallback(QueryDeviceCallback queryDeviceCallback) {
        this.queryDeviceCallback = queryDeviceCallback;
    }

    /**
     * Assigns the seven Builder fields directly, so the callbacks and the device list are shared
     * with the Builder rather than duplicated.
     */
    private GroupOperateBuilder(Builder builder) {
        groupId = builder.groupId;
        groupName = builder.groupName;
        allSelectDeviceList = builder.allSelectDeviceList;
        processCallback = builder.processCallback;
        successCallback = builder.successCallback;
        failureCallback = builder.failureCallback;
        queryDeviceCallback = builder.queryDeviceCallback;
    }


    /**
     * Each setter stores one value and returns this, so calls chain. A field whose setter is never
     * called stays null in the built object, or 0 for groupId.
     */
    public static class Builder{
        long groupId;
        String groupName;
        List<String> allSelectDeviceList;
        ProcessCallback processCallback;
        SuccessCallback successCallback;
        FailureCallback failureCallback;
        QueryDeviceCallback queryDeviceCallback;

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setAllSelectDeviceList(List<String> allSelectDeviceList) {
            this.allSelectDeviceList = allSelectDeviceList;
            return this;
        }

        public Builder setProcessCallback(ProcessCallback processCallback) {
            this.processCallback = processCallback;
            return this;
        }

        public Builder setSuccessCallback(SuccessCallback successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder setFailureCallback(FailureCallback failureCallback) {
            this.failureCallback = failureCallback;
            return this;
        }

        public Builder setQueryDeviceCallback(QueryDeviceCallback queryDeviceCallback) {
            this.queryDeviceCallback = queryDeviceCallback;
            return this;
        }

        /**
         * Returns a fresh instance on each call, taking whatever values the Builder holds at that
         * moment.
         */
        public GroupOperateBuilder build() {
            return new GroupOperateBuilder(this);
        }
    }


}
