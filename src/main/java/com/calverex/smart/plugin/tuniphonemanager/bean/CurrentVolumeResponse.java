/*
 * Holds a volume reading and its volume mode as nullable boxed fields.
 */
package com.calverex.smart.plugin.tuniphonemanager.bean;

public class CurrentVolumeResponse {
    /**
     * 音量
     */
    public Float value;
    /**
     * 音量类型
     */
    public Integer volumeMode;
}
