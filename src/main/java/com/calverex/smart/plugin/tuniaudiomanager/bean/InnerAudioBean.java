/*
 * Settings of one audio context. Volume and playback rate both default to 1.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioBean {
    public String contextId;
    public String src;
    public boolean loop;
    public Double volume = 1d;
    public float playbackRate = 1f;
}
