/*
 * Plays audio through MediaPlayer instances kept in a list of records keyed by a caller-chosen
 * context id, and reads file durations with MediaMetadataRetriever. play finds or creates the
 * record for an id, and startPlayer prepares asynchronously, then applies loop, volume and speed,
 * starts, and turns on progress monitoring. Monitoring keeps one Timer per context id in a map;
 * every 500 ms it posts a main-thread runnable that computes the played fraction and pushes it out
 * through timeUpdate on the event bus. pause and destroy turn monitoring off, resume turns it on
 * again, and onContainerDestroy releases every player, cancels every timer and clears the handler.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContext;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.MediaRecord;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages audio playback and audio files.
 *
 */
public class TUNIAudioManager extends ThingBaseUniPlugin implements ITUNIAudioManagerSpec {
    /**
     * Progress runnables are posted here so the player is read on the main thread, not on a Timer
     * thread; each is posted with its player as token so destroy can drop only that player's
     * pending work. onContainerDestroy sets it to null, which is why destroy checks it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Audio Players
     */
    private final List<MediaRecord> mMediaRecords = new ArrayList<>();

    /**
     * Cycle monitoring
     */
    private Map<String, Timer> mProgressTimerMap = new HashMap<>();

    public TUNIAudioManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // No player is created here; a record for an id appears only on the first play with that
        // id.
        TUNIResultUtil.success(result);
    }

    @Override
    public void play(InnerAudioBean bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The loop does not stop at a match, so every record with this id is restarted; since a
        // record is added only when none matches, there is normally one per id.
        boolean havePlayer = false;
        try {

            for (MediaRecord mediaRecord : mMediaRecords) {
                if (mediaRecord.contextId.equals(bean.contextId)) {
                    // Stopping first puts the player in a state where prepareAsync is allowed. The
                    // reused player keeps the data source it was created with; only loop, volume
                    // and rate from the bean apply on this path.
                    mediaRecord.mediaPlayer.stop();
                    startPlayer(mediaRecord.mediaPlayer, bean);
                    havePlayer = true;
                }
            }
            if (!havePlayer) {
                MediaPlayer mediaPlayer1 = new MediaPlayer();
                if (getContext() != null) {
                    try {
                        mediaPlayer1.setDataSource(getContext(), Uri.parse(bean.src));
                    } catch (Exception e) {
                        // The new player is released before rethrowing, so a bad src leaves no
                        // record and the outer catch reports BASEKIT_AUDIO_PLAY_ERROR.
                        mediaPlayer1.release();
                        throw e;
                    }
                    // The record is added before preparation ends, so seek, stop or pause on this
                    // id find it at once.
                    mMediaRecords.add(new MediaRecord(bean.contextId, mediaPlayer1));
                    startPlayer(mediaPlayer1, bean);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
                    return;
                }
            }
            // Success means preparation was requested, not that playback began; outcomes of the
            // async prepare do not reach this callback.
            TUNIResultUtil.success(result);

        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_AUDIO_PLAY_ERROR);
        }
    }

    public void startPlayer(MediaPlayer mediaPlayer1, InnerAudioBean bean) {
        // Returns at once; all settings and the start happen in onPrepared. Volume is applied to
        // both channels, and playbackRate becomes the speed, so 1.5 plays half again as fast.
        mediaPlayer1.prepareAsync();
        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(bean.loop);
                mp.setVolume(bean.volume.floatValue(), bean.volume.floatValue());
                PlaybackParams playbackParams = new PlaybackParams();
                playbackParams.setSpeed(bean.playbackRate);
                mp.setPlaybackParams(playbackParams);
                mp.start();
                // Keyed by the bean's context id; if a timer already runs for it, no second one is
                // made.
                turnOnMonitoringProgress(bean.contextId, mp);
            }
        });
    }

    @Override
    public void seek(InnerAudioSeekBean bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            for (MediaRecord mediaRecord : mMediaRecords) {
                if (mediaRecord.contextId.equals(bean.contextId)) {
                    // Position is in seconds and seekTo takes milliseconds: 2.5 becomes 2500.
                    mediaRecord.mediaPlayer.seekTo((int) (bean.position.floatValue() * 1000.0F));
                    TUNIResultUtil.success(result);
                    return;
                }
            }
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_AUDIO_SEEK_ERROR);
        }
    }

    @Override
    public void stop(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            for (MediaRecord mediaRecord : mMediaRecords) {
                if (mediaRecord.contextId.equals(bean.contextId)) {
                    // Monitoring is left running; its runnable emits nothing while the player is
                    // not playing.
                    mediaRecord.mediaPlayer.stop();
                    TUNIResultUtil.success(result);
                    return;
                }
            }
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_AUDIO_STOP_ERROR);
        }
    }

    @Override
    public void destroy(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // If no contextId matches, the incorrect-contextId error is reported.
        MediaRecord removedRecord = null;
        for (MediaRecord mediaRecord : mMediaRecords) {
            if (mediaRecord.contextId.equals(bean.contextId)) {
                // Cancelling the timer and removing queued runnables tagged with this player comes
                // before release, so no pending runnable touches a released player.
                turnOffMonitoringProgress(mediaRecord.contextId);
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(mediaRecord.mediaPlayer);
                }
                mediaRecord.mediaPlayer.release();
                mediaRecord.mediaPlayer = null;
                TUNIResultUtil.success(result);
                // The record is removed after the loop, because removing during the for-each would
                // throw ConcurrentModificationException.
                removedRecord = mediaRecord;
            }
        }
        if (removedRecord == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
            return;
        }
        mMediaRecords.remove(removedRecord);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();

        //release all audio
        for (MediaRecord mediaRecord : mMediaRecords) {
            // Every player is released first; the timers are cancelled afterwards, and their
            // posted runnables are removed with the handler below.
            mediaRecord.mediaPlayer.release();
            mediaRecord.mediaPlayer = null;
        }
        mMediaRecords.clear();

        for (Timer timer : mProgressTimerMap.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        mProgressTimerMap.clear();

        if (mainHandler != null) {
            // A null token removes all pending runnables, whatever player tagged them.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    @Override
    public void pause(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            for (MediaRecord mediaRecord : mMediaRecords) {
                if (mediaRecord.contextId.equals(bean.contextId)) {
                    mediaRecord.mediaPlayer.pause();
                    // Cancels the timer and removes it from the map, so a later resume creates a
                    // fresh one.
                    turnOffMonitoringProgress(mediaRecord.contextId);
                    TUNIResultUtil.success(result);
                    return;
                }
            }
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        }
    }

    @Override
    public void resume(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            for (MediaRecord mediaRecord : mMediaRecords) {
                if (mediaRecord.contextId.equals(bean.contextId)) {
                    // A record that is already playing is skipped, so resuming a playing context
                    // falls through to the INCORRECT_PARAM error.
                    if (mediaRecord.mediaPlayer.isPlaying()) {
                        continue;
                    }
                    mediaRecord.mediaPlayer.start();
                    // Restarts the 500 ms progress reports that pause turned off.
                    turnOnMonitoringProgress(mediaRecord.contextId, mediaRecord.mediaPlayer);
                    TUNIResultUtil.success(result);
                    return;
                }
            }
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, bean.contextId + "is incorrect");
        }
    }

    @Override
    public void getAudioFileDuration(AudioFileParams audioFileParams, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Without a path there is nothing to read, so the call ends with INCORRECT_PARAM.
        if (audioFileParams == null || audioFileParams.path == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String duration;
        try {
            // A path the retriever cannot open throws a RuntimeException, caught below and
            // reported as INCORRECT_PARAM after release.
            mediaMetadataRetriever.setDataSource(audioFileParams.path);
            // Duration comes back as milliseconds in a string, or null when the file carries none.
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            try {
                mediaMetadataRetriever.release();
            } catch (java.io.IOException ignored) {
                // release declares IOException from Android 10 on
            }
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        try {
            mediaMetadataRetriever.release();
        } catch (java.io.IOException ignored) {
            // release declares IOException from Android 10 on; the duration is already read
        }


        AudioFileResponse audioFileResponse = new AudioFileResponse();
        // A null or empty duration yields 0 rather than an error.
        if (TextUtils.isEmpty(duration)) {
            audioFileResponse.duration = 0;
        } else {
            // Parses the millisecond string, e.g. "183000" gives 183000.
            int i = Integer.valueOf(duration);
            audioFileResponse.duration = i;
        }
        TUNIResultUtil.success(result, audioFileResponse);
    }

    @Override
    public void timeUpdate(TimeUpdateResponse response) {
        if (getUniContext() != null) {
            // Skipped when the uni context is null; otherwise the response is sent under the fixed
            // name "TUNIAudioManager.timeUpdate" with its context id.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAudioManager.timeUpdate", response.contextId, response);
        }
    }

    @Override
    public void onTimeUpdate(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Only acknowledges; events flow whenever monitoring runs, whether or not this was called.
        TUNIResultUtil.success(result);
    }


    private void turnOnMonitoringProgress(String contextId, MediaPlayer mediaPlayer) {
        // Runs on the Timer's own thread, so it does no player work itself and only posts to the
        // main handler.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (null != mediaPlayer) {
                    // Posting at the current uptime runs the runnable as soon as possible, and the
                    // player token lets destroy remove it.
                    mainHandler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            // A positive duration guards the division; getDuration returns -1 when
                            // the length is unknown.
                            if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                                // The time sent is a fraction of the length, not seconds: 30000 ms
                                // into 120000 ms gives 0.25.
                                float progress = Float.valueOf(mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
                                if (progress >= 0 && progress <= 1) {
                                    TimeUpdateResponse timeUpdateResponse = new TimeUpdateResponse();
                                    timeUpdateResponse.contextId = contextId;
                                    timeUpdateResponse.time = progress;
                                    TUNIAudioManager.this.timeUpdate(timeUpdateResponse);
                                }
                            }
                        }
                    }, mediaPlayer, SystemClock.uptimeMillis());
                }
            }
        };

        // One timer per context id; if one exists, the task built above is dropped unused. The
        // first run is immediate, then every 500 ms.
        if (!mProgressTimerMap.containsKey(contextId)) {
            Timer mTimer = new Timer();
            mProgressTimerMap.put(contextId, mTimer);
            mTimer.schedule(timerTask, 0, 500);
        }
    }

    private void turnOffMonitoringProgress(String contextId) {
        // The entry is removed as well as cancelled because a cancelled Timer cannot be scheduled
        // again, and the map check in turnOnMonitoringProgress would otherwise block a new one.
        if (mProgressTimerMap.containsKey(contextId)) {
            if (null != mProgressTimerMap.get(contextId)) {
                mProgressTimerMap.get(contextId).cancel();
                mProgressTimerMap.remove(contextId);
            }
        }
    }

}
