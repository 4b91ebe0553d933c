// Stand-in for the platform's local music list (com.calverex.smart.audiospectrum.api.LocalMusicHelper): the
// phone's music from its media store (title, path, artist, length as m:ss).
package com.calverex.smart.audiospectrum.api;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calverex.smart.audiospectrum.api.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicHelper {
    public static final LocalMusicHelper INSTANCE = new LocalMusicHelper();

    public List<Song> getList(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (c != null && c.moveToNext()) {
                long seconds = c.getLong(3) / 1000;
                songs.add(new Song(c.getString(0), c.getString(1), c.getString(2), seconds / 60 + ":" + String.format("%02d", seconds % 60)));
            }
        } catch (SecurityException e) {
            return songs;
        }
        return songs;
    }
}
