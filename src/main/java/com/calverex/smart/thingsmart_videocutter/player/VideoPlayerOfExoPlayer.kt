/*
 * Wraps a single ExoPlayer that lives from initPlayer until releasePlayer. Every other call goes
 * through the nullable player, so before init or after release those calls do nothing and the
 * position reads 0. The expected order is initPlayer, setupPlayer, setPlayerView and
 * setMediaSource, then play, pause and seek.
 */
package com.calverex.smart.thingsmart_videocutter.player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/** The cutter's preview: an ExoPlayer made once the page is there, playing the video over and over. */
class VideoPlayerOfExoPlayer(private val context: Context) {
    private var player: ExoPlayer? = null

    fun initPlayer() {
        player = ExoPlayer.Builder(context).build()
    }

    fun setupPlayer() {
        player?.setRepeatMode(Player.REPEAT_MODE_ALL)
    }

    fun setPlayerView(view: PlayerView) {
        player?.let { view.setPlayer(it) }
    }

    fun setMediaSource(path: String) {
        player?.setMediaItem(MediaItem.fromUri(path))
        player?.prepare()
    }

    fun startPlayer() {
        player?.play()
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun seekToPosition(positionMillSec: Long) {
        player?.seekTo(positionMillSec)
    }

    fun getPlayerCurrentPosition(): Long = player?.currentPosition ?: 0L

    fun releasePlayer() {
        player?.release()
        // Clearing the reference makes later calls no-ops and lets initPlayer build a fresh
        // player.
        player = null
    }
}
