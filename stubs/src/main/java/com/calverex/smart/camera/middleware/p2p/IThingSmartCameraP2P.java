// Stand-in for the camera SDK's smart camera (named by the video-lock IPC API only).
package com.calverex.smart.camera.middleware.p2p;

public interface IThingSmartCameraP2P {
}
