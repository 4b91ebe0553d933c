/*
 * Contract for an audio plugin whose requests each report through a success callback or an error
 * callback. Playback calls name a player by the context id carried in their bean, so a caller
 * creates a context, plays on it, and then seeks, pauses, resumes, stops or destroys that same id.
 * The duration query works on a file path and needs no context. timeUpdate is the one method
 * without callbacks and is the outbound path for playback progress.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContext;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;

public interface ITUNIAudioManagerSpec {
    void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void play(InnerAudioBean bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void seek( InnerAudioSeekBean bean,ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void  stop(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void  destroy(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
     void  pause(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void  resume(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    /**
     * The only method whose success callback carries a typed payload, an AudioFileResponse.
     */
    void  getAudioFileDuration(AudioFileParams audioFileParams, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void onTimeUpdate(InnerAudioContext bean, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    /**
     * Takes no callbacks, so nothing is answered to a requester; it only delivers the given
     * progress response.
     */
    void timeUpdate(TimeUpdateResponse response);
}
