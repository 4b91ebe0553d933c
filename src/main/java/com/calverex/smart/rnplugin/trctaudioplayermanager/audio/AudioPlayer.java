/*
 * Keeps one MediaPlayer, the url it was made for and a paused flag. play either resumes that
 * player or releases it and prepares a new one asynchronously, starting it from the prepared
 * listener. An error, whether from setting the source or during playback, releases the player and
 * calls the callback's onError.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one audio url at a time for a panel. play with fromStart false goes on from where the same
 * url was paused; any other play starts the url from its beginning.
 */
public class AudioPlayer {

    public interface AudioCallBack {
        void onPrepared();

        void onCompletion();

        void onError();
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private String playUrl;
    private boolean paused;

    public AudioPlayer(Context context) {
        // The application context keeps the player from holding on to the panel's activity.
        this.context = context.getApplicationContext();
    }

    public void play(String url, boolean fromStart, final AudioCallBack callBack) {
        // Resuming needs all four conditions: not fromStart, paused, a live player and the same
        // url. Example: after pausing url A, play(A, false) resumes, while play(B, false) starts B
        // from the beginning.
        if (!fromStart && paused && mediaPlayer != null && TextUtils.equals(url, playUrl)) {
            paused = false;
            listen(callBack);
            mediaPlayer.start();
            return;
        }
        // Any old player is released before a new one is made, so two never play at once.
        stop();
        playUrl = url;
        mediaPlayer = new MediaPlayer();
        listen(callBack);
        mediaPlayer.setOnPreparedListener(mp -> {
            callBack.onPrepared();
            mp.start();
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            // Preparing asynchronously keeps network loading off the caller's thread, and start
            // waits for onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
            callBack.onError();
        }
    }

    private void listen(final AudioCallBack callBack) {
        mediaPlayer.setOnCompletionListener(mp -> {
            paused = false;
            callBack.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stop();
            callBack.onError();
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            return true;
        });
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void stop() {
        paused = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void onDestroy() {
        stop();
    }
}
