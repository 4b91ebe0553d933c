package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;

/**
 * Loads the FFmpeg libraries from the app's own native folder.
 */
class DefaultLibLoader implements ILibLoader {
    @Override
    public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        System.loadLibrary(libName);
    }
}
