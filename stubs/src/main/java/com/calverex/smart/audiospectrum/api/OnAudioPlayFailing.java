// Stand-in for the platform's play error listener (com.calverex.smart.audiospectrum.api.OnAudioPlayFailing),
// with MediaPlayer's error codes.
package com.calverex.smart.audiospectrum.api;

public interface OnAudioPlayFailing {
    boolean onError(int what, int extra);
}
