// Stand-in for the media player SDK's running report (com.calverex.smart.mediaplayer.bean.ThingRunningInfo): its
// type (6: the pull failed, 7: a snapshot) and whether it is an error.
package com.calverex.smart.mediaplayer.bean;

public class ThingRunningInfo {
    public int ulRunInfoType;
    public int ulError;

    @Override
    public String toString() {
        return "ThingRunningInfo{type=" + ulRunInfoType + ", error=" + ulError + "}";
    }
}
