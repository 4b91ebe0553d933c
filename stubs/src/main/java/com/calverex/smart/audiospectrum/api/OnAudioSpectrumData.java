// Stand-in for the platform's spectrum listener (com.calverex.smart.audiospectrum.api.OnAudioSpectrumData): FFT
// frames in the layout of Android's Visualizer (real and imaginary parts as bytes).
package com.calverex.smart.audiospectrum.api;

public interface OnAudioSpectrumData {
    void onFftDataCapture(byte[] fft);
}
