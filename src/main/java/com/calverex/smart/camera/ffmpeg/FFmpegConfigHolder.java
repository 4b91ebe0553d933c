/*
 * Supplies FFmpegManager's library loader and logger from the builder that build or
 * buildWithoutInit stores. If no builder is set, an empty one is created, and an unset loader or
 * logger gives a new default instance on each call.
 */
package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

public final class FFmpegConfigHolder {

    public static FFmpegManager.Builder builder;

    public static ILibLoader getLibLoader() {
        if (builder == null) {
            builder = FFmpegManager.Builder();
        }

        ILibLoader iLibLoader = builder.getILibLoader();

        return iLibLoader == null ? new DefaultLibLoader() : iLibLoader;
    }

    public static ILog getLog() {
        if (builder == null) {
            builder = FFmpegManager.Builder();
        }

        ILog iLog = builder.getILog();

        return iLog == null ? new DefaultLog() : iLog;
    }
}
