package com.calverex.smart.plugin.tunirecordingmanager.utils;

/**
 * Receives the microphone's samples of each period.
 */
public interface IRecordListener {
    void onRecording(short[] buffer);
}
