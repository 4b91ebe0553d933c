/*
 * Creates one TextToSpeech engine on the first request and speaks once its init callback reports
 * success. Later requests speak at once while the engine stays ready. Each speak sets the locale
 * and rate, replaces the utterance listener with the new callback and flushes any queued speech.
 * stop halts speech but keeps the engine, and onDestroy shuts it down so the next request builds a
 * new one.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager.audio;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.Locale;

/**
 * Speaks a panel's text with the phone's text-to-speech engine, in the locale and at the rate JS
 * asks for; the engine is started on the first text.
 */
public class TextToSpeechManager {

    public interface TTSCallBack {
        void onCompletion();

        void onError();
    }

    private TextToSpeech textToSpeech;
    private boolean ready;

    public void textSpeechPlay(final String text, final float speechRate, final String locale, final TTSCallBack callBack) {
        if (textToSpeech != null && ready) {
            speak(text, speechRate, locale, callBack);
            return;
        }
        // An engine whose init failed or has not yet finished is shut down and replaced. So a
        // second request made before init ends starts a fresh engine.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(ThingSmartSdk.getApplication(), status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                speak(text, speechRate, locale, callBack);
            } else {
                callBack.onError();
            }
        });
    }

    private void speak(String text, float speechRate, String locale, final TTSCallBack callBack) {
        if (!TextUtils.isEmpty(locale)) {
            // A locale such as en_US becomes en-US, the form that forLanguageTag parses.
            textToSpeech.setLanguage(Locale.forLanguageTag(locale.replace('_', '-')));
        }
        // A zero or negative rate keeps the engine's current rate.
        if (speechRate > 0) {
            textToSpeech.setSpeechRate(speechRate);
        }
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                callBack.onCompletion();
            }

            @Override
            public void onError(String utteranceId) {
                callBack.onError();
            }
        });
        // The text doubles as the utterance id. QUEUE_FLUSH drops anything still queued, so only
        // the newest text plays.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text) != TextToSpeech.SUCCESS) {
            callBack.onError();
        }
    }

    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ready = false;
    }
}
