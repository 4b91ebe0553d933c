/*
 * Wraps AudioManager to read, scale and set stream volumes, and passes system volume-change
 * broadcasts on to a single listener as a fraction between 0 and 1. Build it with a Context, set a
 * listener, then call registerReceiver. unregisterReceiver detaches the broadcast and also clears
 * the listener, so a later registration needs the listener set again. The receiver holds the
 * observer only weakly, so broadcasts that arrive after the observer is collected are dropped.
 */
package com.calverex.smart.plugin.tuniphonemanager.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 监听音量变化。
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE
            = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private Context mContext;
    private AudioManager mAudioManager;
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    private VolumeChangeListener mVolumeChangeListener;
    /**
     * Guards both registerReceiver and unregisterReceiver, so each takes effect once per
     * registration cycle.
     */
    private boolean mRegistered = false;

    public VolumeChangeObserver(Context context) {
        mContext = context;

        // If getSystemService yields null, every volume method below falls back instead of calling
        // into it.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * 获取当前系统音量
     *
     * @param streamType 音量类型
     * @return 当前音量
     */
    public int getCurrentSystemVolume(int streamType) {
        if (mAudioManager == null) {
            // With no audio service, every stream reads as volume 0.
            return 0;
        }

        return mAudioManager.getStreamVolume(streamType);
    }

    /**
     * 获取系统最大音量
     *
     * @param streamType 音量类型
     * @return 最大音量值
     */
    public int getMaxSystemVolume(int streamType) {
        if (mAudioManager == null) {
            // Fallback maximum when the service is missing; getCurrentSystemVolume returns 0 in
            // the same case.
            return 7;
        }

        return mAudioManager.getStreamMaxVolume(streamType);
    }

    /**
     * 更新系统音量
     *
     * @param value      当前音量
     * @param streamType 音量类型
     */
    public void updateSystemVolume(float value, int streamType) {
        if (mAudioManager != null) {
            // value is a fraction of the stream maximum and the cast truncates toward zero: with a
            // maximum of 15 and value 0.5, index is (int) 7.5 = 7. FLAG_SHOW_UI makes the system
            // volume panel appear.
            int index = (int) (getMaxSystemVolume(streamType) * value);
            mAudioManager.setStreamVolume(streamType, index, AudioManager.FLAG_SHOW_UI);
        }
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        mVolumeChangeListener = volumeChangeListener;
    }

    /**
     * 注册监听系统音量变化的广播
     */
    public void registerReceiver() {
        // A receiver is built only when none is registered; repeated calls keep the existing one.
        if (mRegistered) {
            return;
        }
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);

        // The overload that takes a flags argument is used from Android O on; older releases use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter,
                    Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
        }
        mRegistered = true;
    }

    /**
     * 注销监听系统音量变化的广播
     */
    public void unregisterReceiver() {
        if (mRegistered) {
            try {
                mContext.unregisterReceiver(mVolumeBroadcastReceiver);
                // The listener is cleared only when unregistering succeeds; if it throws, the
                // stack trace is printed and mRegistered stays true.
                mVolumeChangeListener = null;
                mRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听系统音量变化
     */
    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Weak, so a registered receiver does not keep the observer reachable; onReceive returns
         * early once it has been collected.
         */
        private WeakReference<VolumeChangeObserver> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            mObserverWeakReference = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                VolumeChangeObserver observer = mObserverWeakReference.get();
                if (observer == null) {
                    return;
                }
                VolumeChangeListener listener = observer.getVolumeChangeListener();

                // Falls back to STREAM_RING when the broadcast carries no stream type.
                int streamType =
                        intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_RING);
                if (listener != null) {
                    int volume = observer.getCurrentSystemVolume(streamType);
                    // Example: a current volume of 5 on a stream whose maximum is 15 is reported
                    // as 5 / 15.0 ≈ 0.333; the float cast avoids integer division, which would
                    // give 0.
                    if (volume >= 0) {
                        // 返回 0 - 1 之间的值
                        listener.onVolumeChanged(
                                volume / (float) getMaxSystemVolume(streamType), streamType);
                    }
                }
            }
        }
    }

    /**
     * Gets the volume as a fraction of the stream maximum, plus the AudioManager stream type taken
     * from the broadcast.
     */
    public interface VolumeChangeListener {
        void onVolumeChanged(float value, int streamType);
    }
}
