// Stand-in for the camera SDK's P2P camera (named by the video-lock IPC API only): its play modes.
package com.calverex.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE { LIVE, PLAYBACK }
}
