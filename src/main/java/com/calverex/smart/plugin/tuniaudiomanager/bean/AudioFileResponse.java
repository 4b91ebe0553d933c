/*
 * An audio file's duration, held as an int.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class AudioFileResponse {
    public int duration;
}
