package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

/**
 * The RTSP player loads the FFmpeg libraries through the camera's loader.
 */
public class LibLoaderWrapper extends com.calverex.smart.camera.biz.impl.LibLoaderWrapper {
}
