// Stand-in for the camera SDK's video widget (com.calverex.smart.camera.middleware.widget.ThingCameraView): a plain
// frame holding one video view (no video is decoded); it turns the video view, lets double taps through or not,
// and follows the page's resume and pause.
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ThingCameraView extends FrameLayout {
    private AbsVideoViewCallback callback;
    private View videoView;
    private boolean doubleClickEnable;
    private boolean resumed;

    public ThingCameraView(Context context) {
        super(context);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /** Makes the video view of the given kind and hands it to the callback. */
    public void createVideoView(int type) {
        removeAllViews();
        videoView = new View(getContext());
        videoView.setTag(type);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callback != null) callback.onCreated(videoView);
    }

    public View getVideoView() {
        return videoView;
    }

    public void setCameraViewDoubleClickEnable(boolean enable) {
        doubleClickEnable = enable;
    }

    public boolean isDoubleClickEnable() {
        return doubleClickEnable;
    }

    public void setRotateAngle(float angle) {
        if (videoView != null) videoView.setRotation(angle);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }
}
