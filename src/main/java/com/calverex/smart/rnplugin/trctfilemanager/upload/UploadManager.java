/*
 * Runs FileUpload tasks one at a time, in FIFO order, and reports each one to JS as an
 * "onUploadProgress" event that carries its taskId. The code field tells the event apart: 1 is
 * progress with a percentage, 0 is success with bucket and cloudKey extras, 2 is an error with
 * errorCode and errorMsg, and 3 is a cancellation. mCurrentUpload holds the running upload. When
 * it succeeds, fails or is cancelled, execute starts the next one. Success and failure callbacks
 * from an upload that is no longer current are dropped, so a stopped upload cannot start a second
 * one.
 */
package com.calverex.smart.rnplugin.trctfilemanager.upload;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class UploadManager {

    private final ReactContext mReactContext;

    /**
     * ArrayDeque gives first-in, first-out order, so uploads run in the order they were added.
     */
    private final Queue<FileUpload> mUploadQueue = new ArrayDeque<>();

    private FileUpload mCurrentUpload;

    public UploadManager(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    /**
     * Each bean becomes its own FileUpload; an empty list leaves the queue unchanged but still
     * calls execute when nothing is running.
     */
    public void addUpload(List<UploadFileBean> list) {
        for (UploadFileBean fileBean : list) {
            FileUpload upload = new FileUpload(fileBean);
            mUploadQueue.offer(upload);
        }
        // execute starts one upload only; if one is already running, the new items wait for it.
        if (mCurrentUpload == null) {
            execute();
        }
    }

    private void execute() {
        // poll removes the upload from the queue when it starts; mCurrentUpload keeps it so
        // onCancel and onDestroy can still reach an upload already in progress.
        final FileUpload upload = mUploadQueue.poll();
        mCurrentUpload = upload;
        if (upload == null) {
            return;
        }
        upload.upload(new FileUpload.OnUploadListener() {
            @Override
            public void onProgress(long progress) {
                WritableMap map=Arguments.createMap();
                // The percentage is a long from FileUpload and is sent to JS as a double.
                map.putDouble("progress",progress);
                map.putInt("code",1);
                sendEvent(upload.getFileBean(),map);
            }

            @Override
            public void onSuccess(String taskId) {
                // A cancelled or destroyed upload reports nothing more and starts no other.
                if (mCurrentUpload != upload) {
                    return;
                }
                WritableMap map=Arguments.createMap();
                WritableMap success=Arguments.createMap();
                WritableMap extras=Arguments.createMap();
                extras.putString("bucket",upload.getFileBean().getBucket());
                extras.putString("cloudKey",upload.getFileBean().getCloudKey());
                success.putMap("extras",extras);
                map.putMap("success",success);
                map.putInt("code",0);
                sendEvent(upload.getFileBean(),map);
                execute();
            }

            @Override
            public void onFailure(String error, String msg) {
                if (mCurrentUpload != upload) {
                    return;
                }
                WritableMap map=Arguments.createMap();
                WritableMap errorMaps=Arguments.createMap();
                errorMaps.putString("errorCode",error);
                errorMaps.putString("errorMsg",msg);
                map.putInt("code",2);
                map.putMap("error",errorMaps);
                sendEvent(upload.getFileBean(),map);
                execute();
            }
        });
    }

    public void onCancel(String taskId) {
        // Waiting uploads are cancelled and removed from the queue; a running one is stopped and
        // the next one is started.
        Iterator<FileUpload> iterator = mUploadQueue.iterator();
        while (iterator.hasNext()) {
            FileUpload fileUpload = iterator.next();
            UploadFileBean fileBean = fileUpload.getFileBean();
            // Every queued entry with a matching taskId is removed, so duplicate taskIds are all
            // cancelled.
            if (fileBean.getTaskId().equals(taskId)) {
                iterator.remove();
                cancel(fileUpload);
            }
        }
        FileUpload running = mCurrentUpload;
        if (running != null && running.getFileBean().getTaskId().equals(taskId)) {
            // Clearing this before the cancel makes any late onSuccess or onFailure from the
            // stopped upload fail the identity check and do nothing.
            mCurrentUpload = null;
            cancel(running);
            // Starts the next queued upload, or leaves mCurrentUpload null when the queue is
            // empty.
            execute();
        }
    }

    // Stops the upload and tells JS it was cancelled (code 3).
    private void cancel(FileUpload upload) {
        upload.onDestroy();
        WritableMap map=Arguments.createMap();
        map.putInt("code",3);
        sendEvent(upload.getFileBean(),map);
    }

    public void sendEvent(UploadFileBean bean,WritableMap params) {
        // The taskId is written into the caller's map, so every event can be matched to its
        // uploadFile call.
        params.putString("taskId",bean.getTaskId());
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUploadProgress", params);
    }

    public void onCancelAll(){
        // Same effect as destroy: everything stops, and no code 3 events are sent.
        onDestroy();
    }

    /**
     * Sends no events. mCurrentUpload is cleared first, so callbacks from the running upload after
     * it is cancelled are ignored and start nothing.
     */
    public void onDestroy(){
        FileUpload running = mCurrentUpload;
        mCurrentUpload = null;
        for (FileUpload fileUpload : mUploadQueue) {
            fileUpload.onDestroy();
        }
        mUploadQueue.clear();
        if (running != null) {
            running.onDestroy();
        }
    }



}
