// Stand-in for the FFmpeg toolkit's library loader hook (com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader): how its native libraries are loaded.
package com.calverex.smart.camera.ffmpeg.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
