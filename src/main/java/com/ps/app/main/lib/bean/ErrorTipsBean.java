/*
 * A mutable report with paired getters and setters and no checks. One instance carries the app,
 * region and user context once, plus a list of LogsBean entries, each holding one error met during
 * the flow. The nested LogsBean is static, so entries can be built on their own and then put in
 * the list with setLogs. Every field is null or 0 until it is set.
 */
package com.ps.app.main.lib.bean;

import java.util.List;

/**
 * A report of errors the user met in one flow (login, pairing, ...), with the app and region it
 * happened in; uploaded to the app cloud by ErrorTipsUtils.
 */
public class ErrorTipsBean {
    /**
     * A free String rather than an enum, so any flow name is accepted as given.
     */
    private String logType;
    private String appName;
    private String appVersion;
    private String countryCode;
    private String countryAbbr;
    private String region;
    private String username;
    private String uid;
    private String productName;
    /**
     * Null until setLogs is called. getLogs returns this same list object, so adding to it changes
     * the report.
     */
    private List<LogsBean> logs;

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryAbbr() {
        return countryAbbr;
    }

    public void setCountryAbbr(String countryAbbr) {
        this.countryAbbr = countryAbbr;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    /**
     * One error entry. It is built separately and collected into the outer report's logs list.
     */
    public static class LogsBean {
        private String code;
        private String msg;
        /**
         * The time is kept as a String, exactly as the caller formatted it, with no parsing here.
         */
        private String timestamp;
        private String input;
        /**
         * An int that is 0 when never set. It is read and written only through getSetp and
         * setSetp, under this spelling.
         */
        private int setp;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public int getSetp() {
            return setp;
        }

        public void setSetp(int setp) {
            this.setp = setp;
        }
    }
}
