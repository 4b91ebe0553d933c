package com.calverex.smart.rnplugin.trctaudioplayermanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTAudioPlayerManagerSpec {
    void audioPlay(String url, Callback callback);

    void audioStop();

    void audioPause();

    void audioResume(String url, Callback callback);

    void getCurrentAudioInfo(Callback callback);

    void textSpeechPlay(String text, float speechRate, String locale, Callback callback);

    void textSpeechStop();
}
