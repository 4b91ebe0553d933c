package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

/**
 * Writes the FFmpeg manager's lines to the app's log.
 */
public class LogWrapper implements ILog {
    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
