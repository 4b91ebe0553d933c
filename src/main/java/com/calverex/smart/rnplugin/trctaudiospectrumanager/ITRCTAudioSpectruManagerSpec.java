package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTAudioSpectruManagerSpec {
    void getLocalMediaLibrary(Callback resultCb, Callback errorCb);

    void audioPlay(String filePath, Callback errorCb, Callback successCb);

    void audioStop();

    void audioPause();

    void audioResume();

    void onSpectruData(ReadableMap spectrumData);
}
