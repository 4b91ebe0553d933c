package com.calverex.smart.optimus.sweeper.api.bean;

/**
 * The "data" of a file download push (MQTT protocol of SweeperFileDownload): the file type and its
 * download status and rate.
 */
public class SweeperDownloadBean {
    private String type;
    private DownloadData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DownloadData getData() {
        return data;
    }

    public void setData(DownloadData data) {
        this.data = data;
    }

    public static class DownloadData {
        private int status;
        private int rate;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
