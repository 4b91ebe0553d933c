// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2, not served by Maven Central): what its view calls.
package com.google.android.exoplayer2;

import android.view.SurfaceView;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    /** The view the video is drawn on. */
    void setVideoSurfaceView(SurfaceView surfaceView);
}
