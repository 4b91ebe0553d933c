/*
 * Process-wide singleton that plays raw audio clips through one static MediaPlayer and passes
 * start and stop events to registered listeners. It implements the listener interface itself, so
 * its onTTSStart and onTTSStop just forward to every listener in registration order. A stored
 * preference, on by default, records whether voice playback is wanted, and callers check it before
 * playing. Only one clip plays at a time, because each play first stops and releases the previous
 * player.
 */
package com.caldator.v2.utils;

import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ps.app.main.lib.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PlayTTSUtil implements OnTTSPlayListener {

    private static PlayTTSUtil sPlayTTSUtil;
    /**
     * Non-null only from playVoice until the next stop; addTTSPlayListener treats non-null as
     * playing.
     */
    private static MediaPlayer mMediaPlayer;
    private List<OnTTSPlayListener> mOnTTSPlayListeners = new ArrayList<>();


    private PlayTTSUtil() {

    }

    /**
     * Double-checked creation under the class lock; destroy resets the field, so the next call
     * builds a new instance.
     */
    public static  PlayTTSUtil getInstance() {
        if(sPlayTTSUtil == null) {
            synchronized (PlayTTSUtil.class) {
                if (sPlayTTSUtil == null) {
                    sPlayTTSUtil = new PlayTTSUtil();
                }
            }
        }
        return sPlayTTSUtil;
    }

    /**
     * 播放语音，id就是资源文件
     */
    public void playVoice(int voiceId) {
        // Releasing the old player also sends onTTSStop before the new start event.
        stopVoice();
        mMediaPlayer = MediaPlayer.create(BaseApplication.getInstance(), voiceId);
        // When the clip ends, the player is released and listeners get onTTSStop.
        mMediaPlayer.setOnCompletionListener((player)-> {
            LogUtils.d("播放完成");
            stopVoice();
        });
        mMediaPlayer.start();
        onTTSStart();
    }

    /**
     * 停止播放
     */
    public void stopVoice(){
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Listeners are told to stop even when there was no player.
        onTTSStop();
    }

    public void pause() {
        if(mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Returns true while a player exists, resuming it if paused; false tells the caller there is
     * nothing to resume.
     */
    public boolean continueTTS() {
        if(mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
            return true;
        }
        return false;
    }


    public void addTTSPlayListener(OnTTSPlayListener listener) {
        // Null and already registered listeners are ignored, and a new listener is given the
        // current state at once.
        if(listener != null && !mOnTTSPlayListeners.contains(listener)) {
            mOnTTSPlayListeners.add(listener);
            if(mMediaPlayer != null) {
                listener.onTTSStart();
            } else {
                listener.onTTSStop();
            }
        }
    }

    public void removeTTSPlayListener(OnTTSPlayListener listener) {
        if(mOnTTSPlayListeners != null) {
            mOnTTSPlayListeners.remove(listener);
        }
    }

    @Override
    public void onTTSStart() {
        for(OnTTSPlayListener listener: mOnTTSPlayListeners) {
            listener.onTTSStart();
        }
    }

    @Override
    public void onTTSStop() {
        for(OnTTSPlayListener listener: mOnTTSPlayListeners) {
            listener.onTTSStop();
        }
    }


    public boolean isPlayTTS() {
        // Stored under key "mIsPlayTTS" in the default SPUtils preferences; true when never set.
        return SPUtils.getInstance().getBoolean("mIsPlayTTS", true);
    }

    public void setPlayTTS(boolean playTTS) {
        SPUtils.getInstance().put("mIsPlayTTS", playTTS);;
    }

    public void destroy() {
        // Stopping first lets listeners receive the stop event before the list is cleared.
        stopVoice();
        sPlayTTSUtil = null;
        mOnTTSPlayListeners.clear();
        mOnTTSPlayListeners = null;
    }

}
