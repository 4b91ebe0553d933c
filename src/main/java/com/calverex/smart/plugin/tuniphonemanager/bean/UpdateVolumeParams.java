package com.calverex.smart.plugin.tuniphonemanager.bean;

/** A volume (0-1 of the stream's maximum) for a stream (AudioManager stream type; none: media). */
public class UpdateVolumeParams {
    public float value;
    public Integer volumeMode;
}
