// Stand-in for the platform's audio spectrum player (com.calverex.smart.audiospectrum.api.IAudioSpectrumInstance).
package com.calverex.smart.audiospectrum.api;

public interface IAudioSpectrumInstance {
    void setListener(OnAudioSpectrumData data, OnAudioPlayFailing failing, OnAudioPlayCompletion completion);

    String getPath();

    void play() throws IllegalAccessException;

    void pause() throws IllegalAccessException;

    void resume() throws IllegalAccessException;

    void stop() throws IllegalAccessException;

    void release();
}
