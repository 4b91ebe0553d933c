// Stand-in for the camera SDK's cloud storage day (com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean):
// the day (yyyy-MM-dd) and its first and last second.
package com.calverex.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() { return uploadDay; }

    public void setUploadDay(String uploadDay) { this.uploadDay = uploadDay; }

    public long getCurrentStartDayTime() { return currentStartDayTime; }

    public void setCurrentStartDayTime(long time) { this.currentStartDayTime = time; }

    public long getCurrentDayEndTime() { return currentDayEndTime; }

    public void setCurrentDayEndTime(long time) { this.currentDayEndTime = time; }
}
