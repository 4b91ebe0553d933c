/*
 * Gives feedback by vibrating, playing a bundled sound, or both, and each kind is gated by a
 * stored user setting that defaults to off. The option is a bit mask, 1 for shake and 2 for sound,
 * and only the exact values 1, 2 and 3 are matched. The MediaPlayer is created and prepared once,
 * reused by later calls, and released by destroy.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.calverex.smart.api.MicroContext;
import com.calverex.stencil.utils.PreferencesUtil;

public class ShakeAndVoiceHolder {

    MediaPlayer mMediaPlayer;

    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 1 << 1;
    private static final int OPTION_VOICE_SHAKE = OPTION_SHAKE | OPTION_VOICE;

    /**
     * 1 表示震动
     * 2 表示音乐
     * 3 表示震动和音乐
     */
    public void action(int option) {
        //获取震动配置
        boolean shakeEnable = PreferencesUtil.getBoolean("setting_shake_state", false);
        //获取音乐配置
        boolean voiceEnable = PreferencesUtil.getBoolean("setting_voice_state", false);
        if (shakeEnable && (option == OPTION_SHAKE || option == OPTION_VOICE_SHAKE)) {
            Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {10, 400};
            // Waits 10 ms, then vibrates for 400 ms; the repeat index -1 plays the pattern once.
            vibrator.vibrate(pattern, -1);
        }

        if (voiceEnable && (option == OPTION_VOICE || option == OPTION_VOICE_SHAKE)) {
            // Errors while opening, preparing or starting the player are swallowed, so the sound
            // does not play and vibration is unaffected.
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setVolume(1, 1);
                    AssetFileDescriptor decriptor =
                            MicroContext.getApplication().getAssets().openFd("dp_sound.mp3");
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                    mMediaPlayer.setDataSource(decriptor.getFileDescriptor(),
                            decriptor.getStartOffset(), decriptor.getLength());
                    mMediaPlayer.prepare();
                    decriptor.close();
                }
                mMediaPlayer.start();
            } catch (Exception e) {
            }
        }
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
}
