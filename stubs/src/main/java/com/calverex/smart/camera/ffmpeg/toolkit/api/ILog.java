// Stand-in for the FFmpeg toolkit's log hook (com.calverex.smart.camera.ffmpeg.toolkit.api.ILog).
package com.calverex.smart.camera.ffmpeg.toolkit.api;

public interface ILog {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
