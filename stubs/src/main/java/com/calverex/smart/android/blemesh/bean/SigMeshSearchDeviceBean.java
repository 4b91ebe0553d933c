// Stand-in for the platform SDK's SIG mesh device found by a scan (com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean).
package com.calverex.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
