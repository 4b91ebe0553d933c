/*
 * Declares the audio recording contract offered to plugin callers, in two groups. start, pause,
 * resume and stop drive a recording into a temporary file, identified by a context id, and return
 * that file's path in an AudioRecordResult. startRecording and stopRecording manage a streaming
 * recorder, also keyed by context id, whose sample buffers are pushed out through
 * onRecordingEvent.
 */
package com.calverex.smart.plugin.tunirecordingmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordBufferBean;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordContext;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordingRequest;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioStart;

public interface ITUNIRecordingManagerSpec {
    void getRecorderManager(final ITUNIChannelCallback<ThingPluginResult> success , final ITUNIChannelCallback<ThingPluginResult> error);
    void start(final AudioStart value, final ITUNIChannelCallback<ThingPluginResult< AudioRecordResult>> success, final ITUNIChannelCallback<ThingPluginResult> error);
    void resume(final AudioRecordContext value, final ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, final ITUNIChannelCallback<ThingPluginResult> error);
    void pause(final AudioRecordContext value, final ITUNIChannelCallback<ThingPluginResult< AudioRecordResult>> success, final ITUNIChannelCallback<ThingPluginResult> error);
    void stop(final AudioRecordContext value, final ITUNIChannelCallback<ThingPluginResult< AudioRecordResult>> success, final ITUNIChannelCallback<ThingPluginResult> error);
    void startRecording(final AudioRecordingRequest value, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void stopRecording(final AudioRecordContext value, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> errorCallback);
    /**
     * Takes no callbacks, unlike the other methods, because it pushes captured data out instead of
     * answering a request.
     */
    void onRecordingEvent(AudioRecordBufferBean bean);
}
