// Stand-in for the media player SDK's RTSP player (com.calverex.smart.mediaplayer.ThingMediaPlayer), a native decoder
// not in the tree. It keeps the player's state: a stream opens for a well-formed rtsp:// address, plays only once
// opened, and records or snapshots only while playing. No decoder runs, so no frame arrives and a snapshot is
// reported failed (running info type 7) to the listeners.
package com.calverex.smart.mediaplayer;

import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingMediaPlayer {
    private static final int RUN_INFO_SNAPSHOT = 7;
    private final List<MediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> properties = new HashMap<>();
    private boolean created;
    private String stream;
    private boolean playing;
    private String recording;

    public void createMediaPlayer() {
        created = true;
    }

    public void destroyMediaPlayer() {
        closeStream();
        listeners.clear();
        properties.clear();
        created = false;
    }

    public void regesiterMediaPlayerListener(MediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void unRegesiterMediaPlayerListener(MediaPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** 0 when the address is an rtsp:// address with a host and a port, else -1. */
    public int openStream(String url) {
        if (!created || url == null) return -1;
        try {
            URI uri = new URI(url);
            if (!"rtsp".equals(uri.getScheme()) || uri.getHost() == null || uri.getPort() <= 0) return -1;
        } catch (Exception e) {
            return -1;
        }
        stream = url;
        return 0;
    }

    public void closeStream() {
        stream = null;
        playing = false;
        recording = null;
    }

    public int startPlay() {
        if (stream == null) return -1;
        playing = true;
        return 0;
    }

    public int stopPlay() {
        playing = false;
        recording = null;
        return 0;
    }

    public int snatShot(String path) {
        if (!playing) return -1;
        ThingRunningInfo info = new ThingRunningInfo();
        info.ulRunInfoType = RUN_INFO_SNAPSHOT;
        info.ulError = 1;
        for (MediaPlayerListener l : listeners) l.onReceiveRunningInfo(info);
        return 0;
    }

    public int startRecord(String dir, String fileName, String picName, int a, int b) {
        if (!playing) return -1;
        recording = dir + fileName;
        return 0;
    }

    public int stopRecord() {
        if (recording == null) return -1;
        recording = null;
        return 0;
    }
}
