/*
 * Wraps a single video surface that fills the frame. When the view's own visibility changes, it
 * passes the new value to every registered callback.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The panel's RTSP video view: it holds the video surface and tells its callbacks when it is shown or hidden.
 */
public class RTSPMediaPlayerView extends FrameLayout {

    /**
     * viewState is the visibility value that Android passes to onVisibilityChanged.
     */
    public interface VisibilityCallback {
        void run(int viewState);
    }

    private final YUVMonitorTextureView mMonitor;
    /**
     * A copy-on-write list lets a callback be added while the list is being looped over.
     */
    private final List<VisibilityCallback> callbacks = new CopyOnWriteArrayList<>();

    public RTSPMediaPlayerView(Context context) {
        super(context);
        mMonitor = new YUVMonitorTextureView(context);
        // The surface fills the whole frame.
        addView(mMonitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives callers the surface that the video is drawn on.
     */
    public YUVMonitorTextureView getmMonitor() {
        return mMonitor;
    }

    public void addVisibilityCallback(VisibilityCallback callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android calls this method for changes on ancestors too, and only the view's own changes
        // are passed on. Fields are set only after the superclass constructor returns, so a call
        // made during it finds callbacks null.
        if (changedView != this || callbacks == null) return;
        for (VisibilityCallback c : callbacks) c.run(visibility);
    }
}
