/*
 * Picks a picture processor for a push type by instantiating the classes in a fixed name list and
 * comparing each one's type. If none matches, it falls back to a base processor.
 */
package com.calverex.smart.pushcenter.spec;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.List;

public class PushPictureProcessFactory {

    public static final String TAG = "PushPictureProcessFactory";
    /**
     * Resolved by name at run time. A class absent from the app makes Class.forName throw, and
     * getProcess catches and logs that.
     */
    private final List<String> processClzNames = Arrays.asList(
            "com.calverex.smart.camera.push.IPCPictureProcess"
    );

    private PushPictureProcessFactory() {
    }

    private static class InnerPushPictureProcessFactory {
        private static final PushPictureProcessFactory mInstance = new PushPictureProcessFactory();
    }

    public static PushPictureProcessFactory getInstance() {
        return InnerPushPictureProcessFactory.mInstance;
    }


    /**
     * Each call makes a new instance of each candidate until one matches, and nothing is cached. A
     * candidate reporting an empty type is skipped.
     */
    public IPushPictureProcess getProcess(String type) {
        for (String processClzName : processClzNames) {
            try {
                IPushPictureProcess pictureProcess = (IPushPictureProcess) Class.forName(processClzName).newInstance();
                String pictureProcessType = pictureProcess.getType();
                if (TextUtils.isEmpty(pictureProcessType)) {
                    continue;
                }
                if (pictureProcessType.equals(type)) {
                    L.i(TAG, "pictureProcess: " + processClzName);
                    return pictureProcess;
                }
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
        }
        L.i(TAG, "pictureProcess: " + PushPictureBaseProcess.class.getSimpleName());
        // Reached when nothing matched or every lookup failed, so the result is never null.
        return new PushPictureBaseProcess();
    }
}
