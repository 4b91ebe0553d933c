package com.calverex.smart.plugin.tuniphonemanager.bean;

/** The stream (AudioManager stream type) whose volume is asked for. */
public class CurrentVolumeParams {
    public Integer volumeMode;
}
