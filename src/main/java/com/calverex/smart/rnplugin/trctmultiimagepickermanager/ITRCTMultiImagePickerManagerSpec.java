/*
 * Declares picker, album save, media probe, crop and frame-grab calls, each answering through one
 * callback. getCodecType and getMediaInfo take the same arguments as CodecTypeUtil's methods.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTMultiImagePickerManagerSpec {
    void launchImageLibrary(ReadableMap options, Callback callback);

    void saveImageFileToAlbum(String savePath, Callback callback);

    void getCodecType(String path, int frameSum, Callback callback);

    void getMediaInfo(String fileUri, Callback callback);

    void cropImage(ReadableMap request, Callback cropImageCallback);

    void getFrameFromVideo(String videoUriPath, Callback callback);

    void launchRecongnizePicCameraAlbum(ReadableMap options, Callback callback);
}
