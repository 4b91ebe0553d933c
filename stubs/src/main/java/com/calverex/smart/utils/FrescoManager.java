// Stand-in for the platform's image loader set-up (com.calverex.smart.utils.FrescoManager): starts Fresco
// (the served package) once, with its plain Java memory and no native code, which this build does not carry.
package com.calverex.smart.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class FrescoManager {
    private static volatile boolean sInitialized;

    public static synchronized void initFresco(Application application) {
        if (sInitialized) {
            return;
        }
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(application, config, null, false);
        sInitialized = true;
    }

    public static boolean hasInitialized() {
        return sInitialized;
    }
}
