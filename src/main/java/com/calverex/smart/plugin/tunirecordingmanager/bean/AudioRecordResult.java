package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * The path of the temporary file a recording produced.
 */
public class AudioRecordResult {
    public String tempFilePath;
}
