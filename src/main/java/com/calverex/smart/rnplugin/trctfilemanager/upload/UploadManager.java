package com.calverex.smart.rnplugin.trctfilemanager.upload;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Runs queued uploads one at a time: each success or failure starts the next, and every state
 * change is sent to JS as "onUploadProgress" with code 1 progress, 0 success, 2 error or 3
 * cancelled.
 */
public class UploadManager {

    private final ReactContext mReactContext;

    private final Queue<FileUpload> mUploadQueue = new ArrayDeque<>();

    public UploadManager(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void addUpload(List<UploadFileBean> list) {
        for (UploadFileBean fileBean : list) {
            FileUpload upload = new FileUpload(fileBean);
            mUploadQueue.offer(upload);
        }
        // execute starts one upload only; if one is already running, a second add starts a
        // parallel one.
        execute();
    }

    private void execute() {
        // poll removes the upload from the queue when it starts, so onCancel and onDestroy, which
        // walk the queue, cannot reach an upload already in progress.
        final FileUpload upload = mUploadQueue.poll();
        if (upload == null) {
            return;
        }
        upload.upload(new FileUpload.OnUploadListener() {
            @Override
            public void onProgress(long progress) {
                WritableMap map=Arguments.createMap();
                map.putDouble("progress",progress);
                map.putInt("code",1);
                sendEvent(upload.getFileBean(),map);
            }

            @Override
            public void onSuccess(String taskId) {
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
        // Only uploads still waiting are cancelled; they stay in the queue, so execute may later
        // start them anyway.
        for (FileUpload fileUpload : mUploadQueue) {
            UploadFileBean fileBean = fileUpload.getFileBean();
            if (fileBean.getTaskId().equals(taskId)) {
                fileUpload.onDestroy();
                WritableMap map=Arguments.createMap();
                map.putInt("code",3);
                sendEvent(fileUpload.getFileBean(),map);
            }
        }
    }

    public void sendEvent(UploadFileBean bean,WritableMap params) {
        // taskId is added to every event so JS can tell concurrent uploads apart.
        params.putString("taskId",bean.getTaskId());
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUploadProgress", params);
    }

    public void onCancelAll(){
        onDestroy();
    }

    public void onDestroy(){
        for (FileUpload fileUpload : mUploadQueue) {
            fileUpload.onDestroy();
        }
    }



}
