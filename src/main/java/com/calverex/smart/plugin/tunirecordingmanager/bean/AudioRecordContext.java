/*
 * Names a recording context by its id string.
 */
package com.calverex.smart.plugin.tunirecordingmanager.bean;

public class AudioRecordContext {
    public String contextId;
}
