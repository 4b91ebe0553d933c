/*
 * Loads the FFmpeg native libraries and a wrapper library once per process, using the loader and
 * logger set on a Builder. build stores the builder in FFmpegConfigHolder and then calls init,
 * while buildWithoutInit only stores it and leaves loading for a later call.
 */
package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

public class FFmpegManager {

    public static final String TAG = "FFmpegManager";

    /**
     * volatile so a finished load on one thread is seen by others; it turns true only after all
     * seven loads return.
     */
    public static volatile boolean mIsLibLoaded = false;

    public static Builder Builder() {
        return new Builder();
    }

    public static synchronized void init() {
        loadLibraries();
    }


    public static void loadLibraries() {
        FFmpegConfigHolder.getLog().i(TAG, "loadLibrary ffmpeg libs");
        if (!mIsLibLoaded) {
            try {
                // If any load throws an Exception, the rest are skipped and the flag stays false,
                // so a later call starts again from avutil.
                FFmpegConfigHolder.getLibLoader().loadLibrary("avutil");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avcodec");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avfilter");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avformat");
                FFmpegConfigHolder.getLibLoader().loadLibrary("swresample");
                FFmpegConfigHolder.getLibLoader().loadLibrary("swscale");

                FFmpegConfigHolder.getLibLoader().loadLibrary("ThingFFmpegWrapper");
                mIsLibLoaded = true;
            } catch (Exception e) {
                FFmpegConfigHolder.getLog().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static class Builder {

        public ILibLoader mILibLoader;
        public ILog mILog;

        public Builder() {

        }

        public Builder setILibLoader(ILibLoader ILibLoader) {
            mILibLoader = ILibLoader;
            return this;
        }

        public Builder setILog(ILog ILog) {
            mILog = ILog;
            return this;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public ILog getILog() {
            return mILog;
        }

        /**
         * The builder must be stored before init runs, because loadLibraries gets its loader and
         * logger through FFmpegConfigHolder; running init first would use the defaults.
         */
        public void build() {
            FFmpegConfigHolder.builder = this;
            //加载so库
            init();
        }

        public void buildWithoutInit() {
            FFmpegConfigHolder.builder = this;
        }
    }
}
