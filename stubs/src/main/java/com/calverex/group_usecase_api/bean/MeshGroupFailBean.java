// Stand-in for the platform's group use-case bean of a mesh device that failed to join or leave a group
// (com.calverex.group_usecase_api.bean.MeshGroupFailBean).
package com.calverex.group_usecase_api.bean;

public class MeshGroupFailBean {
    public String devId;
    public String errorCode;

    public String getDevId() { return devId; }
    public String getErrorCode() { return errorCode; }
}
