/*
 * Wraps one Speed value, fixed at construction; the model's speed calls emit it, and the page's
 * onPlayBackSpeed receives it.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/** The playback speed. */
public class PlayVideoSpeed {
    public enum Speed { HALF, NORMAL, DOUBLE, FOUR }

    private final Speed speed;

    public PlayVideoSpeed(Speed speed) {
        this.speed = speed;
    }

    public Speed getSpeed() { return speed; }
}
