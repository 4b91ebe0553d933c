// Stand-in for the camera SDK's bus event (com.calverex.smart.camera.utils.event.model.CameraNotifyModel): what a
// camera player did (action, sub-action), its status and its data.
package com.calverex.smart.camera.utils.event.model;

public class CameraNotifyModel {
    public enum ACTION { PLAYBACK_DATA, CLOUD_VIDEO }

    public enum SUB_ACTION { REQUEST_DAY_DATE, VIDEO_INFO }

    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    private final Object obj;

    public CameraNotifyModel(ACTION action, SUB_ACTION subAction, int status, Object obj) {
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }
}
