// Stand-in for the camera SDK's P2P camera listener (named by the video-lock IPC API only).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public abstract class AbsP2pCameraListener {
}
