// Stand-in for the camera SDK's snapshot options (named by the video-lock IPC API only).
package com.calverex.smart.android.camera.sdk.bean;

public class IPCSnapshotConfig {
}
