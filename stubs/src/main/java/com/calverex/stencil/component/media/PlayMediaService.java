// Stand-in for the platform's push sound player (com.calverex.stencil.component.media.PlayMediaService): plays the
// sound file of INTENT_MEDIA_PLAY once and vibrates when INTENT_MEDIA_SHAKE is 1.
package com.calverex.stencil.component.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

public class PlayMediaService extends Service {
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra("INTENT_MEDIA_PLAY");
        if (intent != null && intent.getIntExtra("INTENT_MEDIA_SHAKE", 0) == 1) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(new long[]{300, 1000}, -1);
        }
        stopPlayer();
        if (!TextUtils.isEmpty(path)) {
            player = MediaPlayer.create(this, Uri.parse(path));
            if (player != null) {
                player.setOnCompletionListener(mp -> stopSelf());
                player.start();
            }
        }
        return START_NOT_STICKY;
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
