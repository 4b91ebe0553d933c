/*
 * Records microphone audio for plugin callers in two independent ways. start, pause, resume and
 * stop use Android MediaRecorder to write a file in the host's temp directory. Each such recording
 * is tracked as an AudioContextRecord in mMediaRecorders and found later by a linear search on
 * contextId. startRecording and stopRecording keep ThingRecorder instances in mRecorderMap, keyed
 * by contextId, and forward each captured sample buffer as an event through onRecordingEvent.
 * onContainerDestroy releases the recorders that either collection still holds.
 */
package com.calverex.smart.plugin.tunirecordingmanager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIError;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioContextRecord;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordBufferBean;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordContext;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordingRequest;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioStart;
import com.calverex.smart.plugin.tunirecordingmanager.utils.IRecordListener;
import com.calverex.smart.plugin.tunirecordingmanager.utils.ThingRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIRecordingManager extends ThingBaseUniPlugin implements ITUNIRecordingManagerSpec {
    public static final String TAG = "TUNIRecordingManager";
    /**
     * Streaming recorders by contextId. startRecording refuses an id that is already present, and
     * stopRecording removes the entry.
     */
    private final Map<String, ThingRecorder> mRecorderMap = new ConcurrentHashMap<>();
    /**
     * Extension for the next file. createMediaRecorder overwrites it on every start, so it must
     * run before the file path is built.
     */
    private String fileSuffix = ".aac";
    /**
     * File recorders that have started and not yet stopped. An entry is added only after
     * MediaRecorder.start succeeds, and stop removes it.
     */
    private final List<AudioContextRecord> mMediaRecorders = new ArrayList<>();

    public TUNIRecordingManager(TUNIContext context) {
        super(context);
    }


    @Override
    public void getRecorderManager(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        TUNIResultUtil.success(success);
    }


    @Override
    public void start(AudioStart value, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Permission is checked against the activity. Without RECORD_AUDIO granted, the call fails
        // with APP_NO_PERMISSION_ERROR before any recorder is created.
        int result = ActivityCompat.checkSelfPermission(getUniContext().getActivity(), Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {
            TUNIResultUtil.error(error, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        MediaRecorder mMediaRecorder = null;
        try {
            mMediaRecorder = createMediaRecorder(value);
            String tmpDir = getUniContext().getExtraEnv().getTempDir();
            // For format mp3 this builds <tempDir>/<currentMillis>.mp3, because
            // createMediaRecorder has just set fileSuffix.
            String filePath = tmpDir + File.separator + System.currentTimeMillis() + fileSuffix;
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // MediaRecorder needs the output file set after the output format and before prepare,
            // and prepare must come before start.
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The entry is stored only once start has succeeded, so a failed start leaves nothing
            // for pause, resume or stop to find.
            mMediaRecorders.add(new AudioContextRecord(value.contextId, mMediaRecorder, filePath));
            AudioRecordResult audioRecordResult = new AudioRecordResult();
            audioRecordResult.tempFilePath = filePath;
            TUNIResultUtil.success(success, audioRecordResult);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            TUNIResultUtil.error(error, 1, "");
        }

    }


    /**
     * Configures a MediaRecorder from the request. Channels, maximum duration, microphone source,
     * sample rate and bit rate come straight from the bean, and the format string picks the
     * container and fileSuffix. The encoder is always AAC. Android requires the audio source
     * before the output format, and the output format before the encoder, and this order keeps
     * both rules.
     */
    private MediaRecorder createMediaRecorder(AudioStart value) {
        MediaRecorder mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioChannels(value.numberOfChannels);
        mMediaRecorder.setMaxDuration(value.duration);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setAudioSamplingRate(value.sampleRate);
        mMediaRecorder.setAudioEncodingBitRate(value.encodeBitRate);
        mMediaRecorder.setAudioChannels(value.numberOfChannels);
        // The suffix follows the requested format name, so mp3 gives .mp3 with an MPEG_4 container
        // and wav gives .wav with AAC_ADTS. Only an unrecognised format such as ogg falls back to
        // .aac below.
        fileSuffix = "." + value.format;
        if (value.format.isEmpty()
                || "aac".equalsIgnoreCase(value.format)) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else if ("mp3".equalsIgnoreCase(value.format)) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } else if ("PCM".equalsIgnoreCase(value.format)
                || "wav".equalsIgnoreCase(value.format)) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        } else {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //default suffix
            fileSuffix = ".aac";
        }
        //格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        return mMediaRecorder;
    }

    @Override
    public void resume(AudioRecordContext value, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        AudioContextRecord mAudioContextRecord = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (AudioContextRecord context : mMediaRecorders) {
                if (context.contextId.equals(value.contextId)) {
                    context.recorder.resume();
                    mAudioContextRecord = context;
                }
            }
        }
        if (mAudioContextRecord == null) {
            TUNIResultUtil.error(error, 1, "");
            return;
        }
        AudioRecordResult audioRecordResult = new AudioRecordResult();
        audioRecordResult.tempFilePath = mAudioContextRecord.filePath;
        TUNIResultUtil.success(success, audioRecordResult);
    }

    @Override
    public void pause(AudioRecordContext value, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        AudioContextRecord mAudioContextRecord = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (AudioContextRecord context : mMediaRecorders) {
                if (context.contextId.equals(value.contextId)) {
                    context.recorder.pause();
                    mAudioContextRecord = context;
                }
            }
        }
        if (mAudioContextRecord == null) {
            TUNIResultUtil.error(error, 1, "");
            return;
        }
        AudioRecordResult audioRecordResult = new AudioRecordResult();
        audioRecordResult.tempFilePath = mAudioContextRecord.filePath;
        TUNIResultUtil.success(success, audioRecordResult);

    }

    @Override
    public void stop(AudioRecordContext value, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        AudioContextRecord mAudioContextRecord = null;
        for (AudioContextRecord context : mMediaRecorders) {
            if (context.contextId.equals(value.contextId)) {
                context.recorder.stop();
                context.recorder.release();
                context.recorder = null;
                mAudioContextRecord = context;
            }
        }
        if (mAudioContextRecord == null) {
            TUNIResultUtil.error(error, 1, "");
            return;
        }
        mMediaRecorders.remove(mAudioContextRecord);
        AudioRecordResult audioRecordResult = new AudioRecordResult();
        audioRecordResult.tempFilePath = mAudioContextRecord.filePath;
        TUNIResultUtil.success(success, audioRecordResult);

    }


    @Override
    public void startRecording(AudioRecordingRequest value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (value != null && !TextUtils.isEmpty(value.contextId)) {
            if (mRecorderMap.containsKey(value.contextId)) {
                TUNIResultUtil.error(errorCallback, 1, "");
                return;
            }
            int result = ActivityCompat.checkSelfPermission(getUniContext().getContext(), Manifest.permission.RECORD_AUDIO);
            if (result == PackageManager.PERMISSION_GRANTED) {
                // A missing period becomes 0, and the value is passed straight to ThingRecorder.
                ThingRecorder mediaRecorder = new ThingRecorder(value.period == null ? 0 : value.period.longValue());
                mediaRecorder.setRecordListener(new IRecordListener() {
                    @Override
                    public void onRecording(short[] buffer) {
                        if (null == buffer || buffer.length == 0) {
                            return;
                        }
                        List<Integer> data = new ArrayList<>();
                        for (short s : buffer) {
                            data.add((int) s);
                        }
                        AudioRecordBufferBean shortAudioBufferBean = new AudioRecordBufferBean();
                        shortAudioBufferBean.buffer = new ArrayList<>(data);
                        TUNIRecordingManager.this.onRecordingEvent(shortAudioBufferBean);
                    }
                });
                // The recorder is stored only after resume has been called on it. stopRecording
                // looks it up in this map by the same contextId.
                mediaRecorder.resume();
                mRecorderMap.put(value.contextId, mediaRecorder);
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            }
        } else {
            TUNIResultUtil.error(errorCallback, TUNIError.REQUIRED_PARAM_MISS);
        }
    }

    @Override
    public void stopRecording(AudioRecordContext value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (value != null && !TextUtils.isEmpty(value.contextId)) {
            ThingRecorder mediaRecorder = mRecorderMap.get(value.contextId);
            if (mediaRecorder != null) {
                mediaRecorder.pause();
            }
            mRecorderMap.remove(value.contextId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIError.REQUIRED_PARAM_MISS);
        }
    }

    @Override
    public void onRecordingEvent(AudioRecordBufferBean bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIRecordingManager.onRecordingEvent", bean);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        for (AudioContextRecord context : mMediaRecorders) {
            context.recorder.release();
            context.recorder = null;
        }
        mMediaRecorders.clear();
        for (Map.Entry<String, ThingRecorder> record : mRecorderMap.entrySet()) {
            record.getValue().release();
        }
    }
}
