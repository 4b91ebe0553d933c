/*
 * Each resume starts one thread that loops over read while a volatile flag is set; pause clears
 * the flag, waits for that thread, then stops the recorder, and release pauses and frees it. The
 * AudioRecord is built lazily on the first resume, and again after a release. All three are
 * synchronized, so one start or stop runs at a time.
 */
package com.calverex.smart.plugin.tunirecordingmanager.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Reads 16-bit mono samples from the microphone and hands its listener those of each period
 * (in milliseconds) while it records; pause stops reading, resume goes on.
 */
public class ThingRecorder {
    private static final int SAMPLE_RATE = 16000;
    private final long period;
    private IRecordListener listener;
    private AudioRecord audioRecord;
    private Thread reader;
    private volatile boolean recording;

    public ThingRecorder(long period) {
        this.period = period > 0 ? period : 100;
    }

    public void setRecordListener(IRecordListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public synchronized void resume() {
        if (recording) {
            return;
        }
        // One read covers one period: at 16000 Hz and the default 100 ms that is 1600 samples.
        int samples = (int) (SAMPLE_RATE * period / 1000);
        if (audioRecord == null) {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least one period in bytes (two per sample, 3200 for 100 ms) and
            // never less than the platform minimum.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, samples * 2));
        }
        audioRecord.startRecording();
        recording = true;
        AudioRecord record = audioRecord;
        reader = new Thread(() -> {
            short[] buffer = new short[samples];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && listener != null) {
                    // Only the part just read is copied, so the listener gets its own array while
                    // the next read refills the buffer.
                    listener.onRecording(Arrays.copyOf(buffer, read));
                }
            }
        }, "ThingRecorder");
        reader.start();
    }

    public synchronized void pause() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Gives the loop up to two periods to finish its current read before the recorder
            // stops.
            reader.join(period * 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
    }

    public synchronized void release() {
        pause();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
