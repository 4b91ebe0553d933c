// Stand-in for the camera module's paths (com.calverex.smart.camera.utils.IPCCameraUtils): where camera
// media is cached on the phone.
package com.calverex.smart.camera.utils;

import java.io.File;

public class IPCCameraUtils {
    /** The cache of shared camera media, under the system's temporary folder. */
    public static final String CACHE_PATH = System.getProperty("java.io.tmpdir") + File.separator + "ipc_cache" + File.separator;
    /** Where downloaded camera media is saved before it goes to the phone's album. */
    public static final String DOWNLOAD_PATH = System.getProperty("java.io.tmpdir") + File.separator + "ipc_download" + File.separator;

    /** The phone's copies of a camera's own album: originals, thumbnails and video covers, a folder each. */
    public static String drivingRecorderOriginPath(String devId) {
        return CACHE_PATH + devId + File.separator + "origin" + File.separator;
    }

    public static String drivingRecorderThumbnailPath(String devId) {
        return CACHE_PATH + devId + File.separator + "thumbnail" + File.separator;
    }

    public static String drivingRecorderVideoCoverPath(String devId) {
        return CACHE_PATH + devId + File.separator + "cover" + File.separator;
    }

    /** Where a camera's silent snapshots (its cover on the home page) are kept. */
    public static String silenceSnapshotPath(String devId) {
        return CACHE_PATH + devId + File.separator + "snapshot" + File.separator;
    }
}
