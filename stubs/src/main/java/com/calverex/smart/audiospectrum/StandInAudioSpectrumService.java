// Stand-in for the platform's audio spectrum service (AbsAudioSpectrumService), whose player and visualizer are
// native: it plays a PCM WAV file in time on the main thread, 10 frames a second, and reports each frame's spectrum
// (a 32-point Fourier transform of the frame's first samples, in Visualizer's byte layout); the end, or a file it
// cannot read, goes to the listeners as MediaPlayer's completion or error would.
package com.calverex.smart.audiospectrum;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.calverex.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.calverex.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.calverex.smart.audiospectrum.api.OnAudioPlayFailing;
import com.calverex.smart.audiospectrum.api.OnAudioSpectrumData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StandInAudioSpectrumService extends AbsAudioSpectrumService {
    private static final int FFT = 32;

    @Override
    public IAudioSpectrumInstance create(Context context, String path) {
        return new Player(context, path);
    }

    private static final class Player implements IAudioSpectrumInstance {
        private final Context context;
        private final String path;
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnAudioSpectrumData data;
        private OnAudioPlayFailing failing;
        private OnAudioPlayCompletion completion;
        /** Mono samples; the frame length; the next frame's start. */
        private short[] samples;
        private int frame;
        private int at;
        private final Runnable tick = this::tick;

        Player(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        @Override
        public void setListener(OnAudioSpectrumData data, OnAudioPlayFailing failing, OnAudioPlayCompletion completion) {
            this.data = data;
            this.failing = failing;
            this.completion = completion;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void play() {
            try {
                load();
            } catch (IOException e) {
                main.post(() -> failing.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
                return;
            } catch (IllegalArgumentException e) {
                main.post(() -> failing.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
                return;
            }
            at = 0;
            main.removeCallbacks(tick);
            main.post(tick);
        }

        @Override
        public void pause() {
            main.removeCallbacks(tick);
        }

        @Override
        public void resume() {
            if (samples == null) throw new IllegalStateException("not playing");
            main.removeCallbacks(tick);
            main.post(tick);
        }

        @Override
        public void stop() {
            main.removeCallbacks(tick);
            at = 0;
        }

        @Override
        public void release() {
            stop();
            samples = null;
        }

        /**
         * No sound is ever played: tick only steps through the samples every 100 ms and reports a
         * spectrum, unlike MediaPlayer, which plays the audio it is given.
         */
        private void tick() {
            if (samples == null) return;
            if (at >= samples.length) {
                completion.onCompletion();
                return;
            }
            data.onFftDataCapture(fft(samples, at));
            at += frame;
            main.postDelayed(tick, 100);
        }

        /** A 16-bit PCM WAV file, its channels mixed to one. */
        private void load() throws IOException {
            Uri uri = Uri.parse(path);
            byte[] bytes;
            try (InputStream in = uri.getScheme() == null ? new java.io.FileInputStream(path) : context.getContentResolver().openInputStream(uri)) {
                if (in == null) throw new IOException("cannot open " + path);
                bytes = in.readAllBytes();
            }
            ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // Only 16-bit PCM WAV files are read here; other formats that MediaPlayer decodes,
            // such as MP3, end in an unsupported-media error instead.
            if (bytes.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) throw new IllegalArgumentException("not a WAV file");
            int channels = 0, rate = 0;
            for (int p = 12; p + 8 <= bytes.length; ) {
                int id = b.getInt(p), size = b.getInt(p + 4);
                if (id == 0x20746d66) { // "fmt "
                    if (b.getShort(p + 8) != 1 || b.getShort(p + 22) != 16) throw new IllegalArgumentException("not 16-bit PCM");
                    channels = b.getShort(p + 10);
                    rate = b.getInt(p + 12);
                } else if (id == 0x61746164 && channels > 0) { // "data"
                    int n = Math.min(size, bytes.length - p - 8) / 2 / channels;
                    samples = new short[n];
                    for (int i = 0; i < n; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) sum += b.getShort(p + 8 + (i * channels + c) * 2);
                        samples[i] = (short) (sum / channels);
                    }
                    frame = Math.max(1, rate / 10);
                    return;
                }
                p += 8 + size + (size & 1);
            }
            throw new IllegalArgumentException("no PCM data");
        }

        /** Visualizer's layout: [0] the DC part, [1] the Nyquist part, then the real and imaginary parts of each bin. */
        private static byte[] fft(short[] s, int from) {
            byte[] out = new byte[FFT];
            for (int k = 0; k <= FFT / 2; k++) {
                double re = 0, im = 0;
                for (int n = 0; n < FFT && from + n < s.length; n++) {
                    double a = 2 * Math.PI * k * n / FFT;
                    re += s[from + n] * Math.cos(a);
                    im -= s[from + n] * Math.sin(a);
                }
                byte r = (byte) Math.max(-128, Math.min(127, Math.round(re / FFT / 256))), i = (byte) Math.max(-128, Math.min(127, Math.round(im / FFT / 256)));
                if (k == 0) out[0] = r;
                else if (k == FFT / 2) out[1] = r;
                else {
                    out[2 * k] = r;
                    out[2 * k + 1] = i;
                }
            }
            return out;
        }
    }
}
