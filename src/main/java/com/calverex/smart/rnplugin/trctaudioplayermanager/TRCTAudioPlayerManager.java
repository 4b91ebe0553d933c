/*
 * Connects JavaScript to an AudioPlayer for URL playback and to a TextToSpeechManager for speech.
 * Both are created with the module and released in onCatalystInstanceDestroy. Each playback and
 * speech request wraps the JS Callback in a listener that invokes it with true on completion and
 * false on error. audioPlay and audioResume make the same AudioPlayer.play call and differ only in
 * the boolean passed as its second argument. getCurrentAudioInfo reports the current URL only
 * while the player says it is playing.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.smart.rnplugin.trctaudioplayermanager.audio.AudioPlayer;
import com.calverex.smart.rnplugin.trctaudioplayermanager.audio.TextToSpeechManager;

public class TRCTAudioPlayerManager extends ReactContextBaseJavaModule implements ITRCTAudioPlayerManagerSpec{

    /**
     * getName also returns this value, so it is the name JavaScript uses to reach this module.
     */
    public static final String TAG = "TYRCTAudioPlayerManager";

    private final AudioPlayer audioPlayer;

    private final TextToSpeechManager textToSpeechManager;

    public TRCTAudioPlayerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        audioPlayer = new AudioPlayer(reactContext);
        textToSpeechManager = new TextToSpeechManager();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // React Native calls this when the bridge instance is torn down; nothing else in this
        // module releases the player or the speech engine, so their resources would stay held
        // without it.
        super.onCatalystInstanceDestroy();
        if (audioPlayer != null) {
            audioPlayer.onDestroy();
        }

        if (textToSpeechManager != null) {
            textToSpeechManager.onDestroy();
        }
    }

    @ReactMethod
    @Override
    public void audioPlay(String url, final Callback callback) {
        if (audioPlayer != null) {
            // Passing true as the second argument is the only difference from audioResume.
            // onPrepared is left empty, so JS hears nothing until playback completes or fails.
            audioPlayer.play(url, true, new AudioPlayer.AudioCallBack() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void audioStop() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @ReactMethod
    @Override
    public void audioPause() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @ReactMethod
    @Override
    public void audioResume(String url, final Callback callback) {
        if (audioPlayer != null) {
            // The call is identical to audioPlay except that false is passed as the second
            // argument to play.
            audioPlayer.play(url,false, new AudioPlayer.AudioCallBack() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void getCurrentAudioInfo(Callback callback) {
        // When isPlaying is false, the callback is invoked with no arguments, so JS receives
        // undefined instead of a URL.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            String playUrl = audioPlayer.getPlayUrl();
            if (callback != null) {
                callback.invoke(playUrl);
            }
        } else {
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @ReactMethod
    @Override
    public void textSpeechPlay(String text,float speechRate,String locale, final Callback callback) {
        // Without a speech manager, JS gets false at once instead of waiting for a completion that
        // never comes.
        if (textToSpeechManager == null) {
            if (callback != null) {
                callback.invoke(false);
            }
        } else {
            // The text, speechRate and locale values are passed through unchanged, so
            // TextToSpeechManager decides which rates and locales it accepts.
            textToSpeechManager.textSpeechPlay(text, speechRate, locale, new TextToSpeechManager.TTSCallBack() {
                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void textSpeechStop() {
        if (textToSpeechManager != null) {
            textToSpeechManager.stop();
        }
    }
}
