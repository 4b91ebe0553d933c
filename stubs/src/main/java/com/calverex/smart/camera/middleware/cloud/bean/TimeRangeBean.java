// Stand-in for the camera SDK's cloud event (com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean): its
// span in seconds, its kind (v) and its snapshot.
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private int v;
    private String snapshotUrl;

    public int getStartTime() { return startTime; }

    public void setStartTime(int startTime) { this.startTime = startTime; }

    public int getEndTime() { return endTime; }

    public void setEndTime(int endTime) { this.endTime = endTime; }

    public int getV() { return v; }

    public void setV(int v) { this.v = v; }

    public String getSnapshotUrl() { return snapshotUrl; }

    public void setSnapshotUrl(String snapshotUrl) { this.snapshotUrl = snapshotUrl; }
}
