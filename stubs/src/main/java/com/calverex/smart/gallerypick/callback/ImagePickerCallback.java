// Stand-in for the platform gallery kit's picker answer (com.calverex.smart.gallerypick.callback.ImagePickerCallback).
package com.calverex.smart.gallerypick.callback;

import java.util.HashMap;

public interface ImagePickerCallback {
    /** The picker's answer: "uri" of the file taken, "thumbnailPath" of a video's still. */
    void invoke(HashMap<String, Object> params);
}
