/*
 * Measures microphone loudness and streams it to React Native as audioRecorderChange events.
 * startListening stores a weak reference to the React context and starts a background loop that
 * reads 16-bit PCM at 8000 Hz, turns each read into a decibel value, and then waits up to 100 ms.
 * stopListening clears the run flag and the context, so the loop ends and then stops and releases
 * the recorder. mAudioRecord, guarded by mLock, marks which recorder is current, so a loop also
 * exits once another recorder replaces it.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

import java.lang.ref.WeakReference;

/**
 * 录音进行音量检测
 */
public class Recorder {

    private static final String TAG = "AudioRecord";

    //采样率
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    //缓冲区字节大小
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private WeakReference<ReactContext> mReactContext;

    private AudioRecord mAudioRecord;
    private volatile boolean isGetVoiceRun;
    private final Object mLock = new Object();

    private void getNoiseLevel() {
        // A start while the flag is set is ignored, and the existing loop keeps running.
        if (isGetVoiceRun) {
            return;
        }

        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        synchronized (mLock) {
            mAudioRecord = audioRecord;
        }

        isGetVoiceRun = true;
        ThreadEnv.computation().execute(new Runnable() {
            public void run() {
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    synchronized (mLock) {
                        // State is cleared only if no newer recorder has taken over, so a failed
                        // start cannot reset a later session.
                        if (mAudioRecord == audioRecord) {
                            isGetVoiceRun = false;
                            mAudioRecord = null;
                        }
                    }
                    audioRecord.release();
                    return;
                }
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun && mAudioRecord == audioRecord) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (short aBuffer : buffer) {
                        // Sums squares in a long. Each 16-bit sample squared is at most 2^30, so
                        // each product fits in an int and the total stays within range.
                        v += aBuffer * aBuffer;
                    }
                    // 平方和除以读取长度，得到音量大小。
                    if (v != 0) {
                        // Mean power in decibels: for example, a sum of 1,000,000 over r = 100
                        // gives 10 * log10(10000) = 40. A zero sum is skipped above, which avoids
                        // taking the log of zero.
                        double db = 10 * Math.log10(v / (double) r);
                        if (db < 1000) {
                            sendVolume(db);
                        }
                    }
                    synchronized (mLock) {
                        try {
                            // Waiting on mLock paces the loop at about one reading per 100 ms plus
                            // read time.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Cleanup runs on the worker thread only after the loop sees the flag cleared by
                // stopListening or a newer recorder in place.
                audioRecord.stop();
                audioRecord.release();
                synchronized (mLock) {
                    if (mAudioRecord == audioRecord) {
                        mAudioRecord = null;
                    }
                }
            }
        });

    }

    private void sendVolume(double volume) {
        if (mReactContext != null) {
            ReactContext reactContext = mReactContext.get();
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putDouble("volume", volume);
                TRCTCommonUtil.sendEvent(reactContext, "audioRecorderChange", writableMap);
            }
        }
    }

    public void stopListening() {
        isGetVoiceRun = false;
        // Dropping the context stops further volume events even before the loop notices the flag.
        mReactContext = null;
    }

    public void startListening(ReactContext reactContext) {
        mReactContext = new WeakReference<>(reactContext);
        getNoiseLevel();
    }

}
