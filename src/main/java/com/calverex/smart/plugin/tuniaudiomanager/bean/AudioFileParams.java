/*
 * Parameters naming an audio file by its path.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class AudioFileParams {
    public String path;
}
