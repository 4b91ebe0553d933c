// Stand-in for the camera SDK's YUV video view (com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView): there is
// no GL renderer here, so a frame only sets the picture size the view reports, and the zoom scales the view.
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.view.TextureView;

import java.nio.ByteBuffer;

public class YUVMonitorTextureView extends TextureView {
    private int frameWidth;
    private int frameHeight;

    public YUVMonitorTextureView(Context context) {
        super(context);
    }

    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void setMScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public String toString() {
        return "YUVMonitorTextureView " + frameWidth + "x" + frameHeight;
    }
}
