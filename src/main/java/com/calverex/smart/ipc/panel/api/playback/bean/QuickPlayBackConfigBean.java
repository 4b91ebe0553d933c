package com.calverex.smart.ipc.panel.api.playback.bean;

/** Quick playback (a tap plays the event at once): whether the camera has it, and how far back it starts (seconds). */
public class QuickPlayBackConfigBean {
    private final boolean support;
    private final int backSeconds;

    public QuickPlayBackConfigBean(boolean support, int backSeconds) {
        this.support = support;
        this.backSeconds = backSeconds;
    }

    public boolean isSupport() { return support; }

    public int getBackSeconds() { return backSeconds; }
}
