// Stand-in for the camera SDK's video widget callback (com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback).
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object videoView) {
    }
}
