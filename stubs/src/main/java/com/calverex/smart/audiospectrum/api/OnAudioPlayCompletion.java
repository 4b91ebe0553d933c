// Stand-in for the platform's play end listener (com.calverex.smart.audiospectrum.api.OnAudioPlayCompletion).
package com.calverex.smart.audiospectrum.api;

public interface OnAudioPlayCompletion {
    void onCompletion();
}
