/*
 * Backs the profile screen from several sources. Version and user info come from the backend
 * through commonService and verifyTokenSubscribe. The new-message check comes from the Tuya
 * message SDK, app update files from DownloadManager, and Alexa or Google account linking from the
 * Tuya social-login bind manager. The bind methods wrap the caller's callback only to add debug
 * log lines before passing each result on. The class keeps no fields of its own.
 */
package com.ps.app.lib.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.bean.VersionBean;
import com.ps.app.lib.download.DownFileCallback;
import com.ps.app.lib.download.DownloadManager;
import com.ps.app.main.lib.api.Result;
import com.tuya.smart.bind.TuyaSocialLoginBindManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MessageHasNew;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class MyFragModel extends ApiModel {

    public MyFragModel(Context context) {
        super(context);
    }

    /**
     * The version check result reaches the subscriber as a VersionBean inside Result.
     */
    public void getVersion(Observer subscriber) {
        Observable<Result<VersionBean>> version = commonService.version();
        verifyTokenSubscribe(version, subscriber);
    }

    public void getUserInfo(Observer subscriber) {
        Observable<Result<UserInfo>> observable = commonService.getUserInfo();
        verifyTokenSubscribe(observable, subscriber);
    }

    public void getMessage(ITuyaDataCallback<MessageHasNew> iTuyaDataCallback) {
        TuyaHomeSdk.getMessageInstance().requestMessageNew(iTuyaDataCallback);
    }

    /**
     * The shared DownloadManager is first pointed at vurl, then downloads under verName and
     * reports to downFileCallback.
     */
    public void downloadPath(String vurl, String verName, DownFileCallback downFileCallback) {
        DownloadManager.getInstance().downloadPath(vurl).download(verName, downFileCallback);
    }

    /**
     * The outcome, and on failure the error code and message, go to callback.
     */
    public void alexaBind(Activity activity, String code, ITuyaResultCallback<Boolean> callback) {
        // Both bind methods share this log tag, so filtering on it shows the whole linking
        // sequence.
        Log.d("klsjdfs", "alexaBind");
        // The wrapper uses callback without a null check, so it must be non-null. A null callback
        // only fails once the SDK answers.
        TuyaSocialLoginBindManager.Companion.getInstance().alexaBind(activity, code, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.d("klsjdfs", "alexaBind onSuccess");
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d("klsjdfs", "alexaBind onError");
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same flow as alexaBind: the outcome, and on failure the error code and message, go to callback.
     */
    public void googleBind(Activity activity, String code, ITuyaResultCallback<Boolean> callback) {
        Log.d("klsjdfs", "googleBind");
        TuyaSocialLoginBindManager.Companion.getInstance().googleBind(activity, code, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.d("klsjdfs", "googleBind onSuccess");
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d("klsjdfs", "googleBind onError");
                callback.onError(errorCode, errorMsg);
            }
        });
    }
}
