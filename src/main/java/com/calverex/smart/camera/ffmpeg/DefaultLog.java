package com.calverex.smart.camera.ffmpeg;

import android.util.Log;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

/**
 * Writes the FFmpeg manager's lines to the phone's log.
 */
class DefaultLog implements ILog {
    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
