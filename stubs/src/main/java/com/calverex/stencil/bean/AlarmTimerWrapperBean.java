// Stand-in for the platform's timer page argument (com.calverex.stencil.bean.AlarmTimerWrapperBean): the timer
// to edit (mode 0 adds a new one), with its device or group.
package com.calverex.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    private String devId;
    private String groupId;

    public AlarmTimerWrapperBean() {
    }

    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        alarmTimerBean = (AlarmTimerBean) in.readSerializable();
        devId = in.readString();
        groupId = in.readString();
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public AlarmTimerBean getAlarmTimerBean() { return alarmTimerBean; }
    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) { this.alarmTimerBean = alarmTimerBean; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeSerializable(alarmTimerBean);
        dest.writeString(devId);
        dest.writeString(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };
}
