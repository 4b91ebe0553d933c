package com.calverex.smart.camera.biz.impl;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/** Drops a local picture from Fresco's caches, so that it is read again from the file. */
class FrescoUtils {
    static void evictFromCache(String path) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromCache(Uri.fromFile(new File(path)));
        }
    }
}
