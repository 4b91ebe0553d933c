// Stand-in for ExoPlayer (com.google.android.exoplayer2, which Maven Central does not serve): the members the
// video cutter's player calls, played by the phone's own MediaPlayer. It prepares in the background and plays
// once ready if play() was asked; a seek before then is kept for it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class ExoPlayer implements Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek;

    private ExoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.seekTo((int) pendingSeek);
            if (playWhenReady) mp.start();
        });
    }

    public static final class Builder {
        /**
         * The context is ignored here, while ExoPlayer's builder uses it to set up the player.
         */
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    public void setRepeatMode(int repeatMode) {
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    public void setMediaItem(MediaItem item) {
        try {
            mediaPlayer.setDataSource(item.uri);
        } catch (IOException e) {
            // A source that cannot be opened throws here at once, while ExoPlayer reports such a
            // failure later as a player error to its listeners.
            throw new IllegalArgumentException(item.uri, e);
        }
    }

    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    public void play() {
        playWhenReady = true;
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long positionMs) {
        pendingSeek = positionMs;
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.setDisplay(null);
            }
        });
    }
}
