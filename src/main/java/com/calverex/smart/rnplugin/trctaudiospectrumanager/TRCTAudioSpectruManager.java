/*
 * Connects a React Native screen to an audio spectrum service. It lists the songs on the device,
 * plays one file at a time through an instance made by that service, and streams FFT captures back
 * to JS as device events. One field holds the current playback instance: audioPlay replaces it,
 * the stop, pause and resume methods act on it, and module teardown or host destroy releases it.
 * Both the play call and the library call first check a runtime permission and ask the current
 * activity for it when it is missing. A denied microphone permission leads to a dialog that can
 * open the app's system settings page.
 */
package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.calverex.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.calverex.smart.audiospectrum.api.LocalMusicHelper;
import com.calverex.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.calverex.smart.audiospectrum.api.OnAudioPlayFailing;
import com.calverex.smart.audiospectrum.api.OnAudioSpectrumData;
import com.calverex.smart.audiospectrum.api.bean.Song;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;

import java.util.Collections;
import java.util.List;

public class TRCTAudioSpectruManager extends ReactContextBaseJavaModule implements ITRCTAudioSpectruManagerSpec, PermissionListener, LifecycleEventListener, OnAudioSpectrumData {

    private static final String TAG = "TRCTAudioSpectruManager";

    /**
     * The two request codes tell which pending request a result answers: microphone results go to
     * this module's own listener, storage results to the inline listener in getLocalMediaLibrary.
     */
    private static final int REQUEST_RECORD_AUDIO = 10010;

    private static final int REQUEST_READ_EXTERNAL_STORAGE = 10020;

    /**
     * Indexed by position: 0 is the microphone and 2 is the permission that gates reading local
     * audio. Index 2 is chosen once when the class loads: READ_MEDIA_AUDIO on API 33 (Tiramisu)
     * and later, READ_EXTERNAL_STORAGE before that.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The single playback instance. It is null until the first successful audioPlay and becomes
     * null again after teardown or host destroy.
     */
    private IAudioSpectrumInstance mAudioSpectrumInstance;

    private AbsAudioSpectrumService mService;


    public TRCTAudioSpectruManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Looked up once here; audioPlay repeats the lookup for as long as the field is still
        // null.
        mService = (AbsAudioSpectrumService) MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());

    }

    @Override
    public String getName() {
        // JS finds the module under this name, which differs from the class name.
        return "TYRCTAudioSpectruManager";
    }

    @Override
    public void initialize() {
        L.d(TAG, "initialize");
        // Registered here and removed in onCatalystInstanceDestroy, so onHostDestroy receives host
        // events only while the module is alive.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        L.d(TAG, "onCatalystInstanceDestroy");
        // The listener is removed before release so that a later host destroy cannot touch this
        // module after teardown.
        getReactApplicationContext().removeLifecycleEventListener(this);
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
            mAudioSpectrumInstance = null;
        }
        super.onCatalystInstanceDestroy();
    }


    @Override
    @ReactMethod
    public void getLocalMediaLibrary(Callback resultCb, Callback errorCb) {
        L.d(TAG, "getLocalMedia: ");
        // The permission request does not block. When it is needed, the list is read and returned
        // only after the permission is granted. A denied or cancelled request is reported through
        // errorCb with code 99.
        if (!PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[2])) {
            //读取存储权限未申请，去申请
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                L.d(TAG, "getLocalMedia: need Permissions");
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(new String[]{PERMISSIONS[2]}, REQUEST_READ_EXTERNAL_STORAGE, new PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && permissions != null && grantResults != null ) {
                            // A single permission was requested; an empty result means the
                            // request was cancelled.
                            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                                // Re-entering runs the permission check again, which now passes,
                                // so the list is built and returned on this path.
                                getLocalMediaLibrary(resultCb, errorCb);
                            } else {
                                errorCb.invoke(99);
                            }
                        }
                        return true;
                    }
                });
                return;
            } else {
                // With no current activity, no request is made and execution falls through to read
                // the list anyway. A non-null activity that cannot request permissions is a hard
                // error.
                if (getCurrentActivity() != null) {
                    throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName());
                }
            }
        }

        // Each song becomes a map with title, songPath, singer and time, and image is always null.
        // An empty list gives an empty array, which is still passed to resultCb.
        List<Song> list = LocalMusicHelper.INSTANCE.getList(getReactApplicationContext());
        WritableArray localMediaLibraryList = new WritableNativeArray();
        L.d(TAG, "getLocalMedia: " + list.size());
        for (int i = 0; i < list.size(); i++) {
            Song userInfo = list.get(i);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("title", userInfo.getName());
            writableMap.putString("songPath", userInfo.getPath());
            writableMap.putString("singer", userInfo.getSinger());
            writableMap.putString("time", userInfo.getTime());
            writableMap.putString("image", null);
            localMediaLibraryList.pushMap(writableMap);
        }
        resultCb.invoke(localMediaLibraryList);

    }

    @Override
    @ReactMethod
    public void audioPlay(String filePath, Callback errorCb, Callback successCb) {
        L.d(TAG, "audioPlay filePath: " + filePath);
        // A null or empty path does nothing and invokes no callback.
        if (filePath != null && !filePath.isEmpty()) {
            if (!PermissionUtils.isHoldSinglePermission(getReactApplicationContext(),
                    PERMISSIONS[0])) {
                if (getCurrentActivity() instanceof PermissionAwareActivity) {
                    PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                    // The request does not start playback. On a grant nothing happens, so JS must
                    // call audioPlay again; on a denial onRequestPermissionsResult shows the
                    // settings dialog.
                    activity.requestPermissions(new String[]{PERMISSIONS[0]}, REQUEST_RECORD_AUDIO, this);
                } else {
                    if (getCurrentActivity() != null) {
                        throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName());
                    }
                }
                return;
            }
            // Only one instance plays at a time, so the previous one is released before a new one
            // is created.
            if (mAudioSpectrumInstance != null) {
                mAudioSpectrumInstance.release();
            }
            if (mService == null) {
                mService = (AbsAudioSpectrumService) MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());
            }
            // If the service or the new instance is missing, the call ends silently without
            // invoking either callback.
            if (mService == null) {
                return;
            }
            mAudioSpectrumInstance = mService.create(getReactApplicationContext(), filePath);
            if (mAudioSpectrumInstance == null) {
                return;
            }
            // This module receives the FFT data. The two inline listeners report errors and
            // completion to JS, using the file path read from the field at the moment they fire.
            mAudioSpectrumInstance.setListener(this, new OnAudioPlayFailing() {
                @Override
                public boolean onError(int what, int extra) {
                    L.d(TAG, "onError, what: " + what);
                    if (errorCb != null) {
                        WritableMap params = Arguments.createMap();
                        params.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                        // ret carries the error code what as a string, for example 5 becomes "5";
                        // extra is not forwarded.
                        params.putString("ret", String.valueOf(what));
                        errorCb.invoke(params);
                    }
                    return false;
                }
            }, new OnAudioPlayCompletion() {
                @Override
                public void onCompletion() {
                    L.d(TAG, "onCompletion");
                    if (successCb != null) {
                        WritableMap params = Arguments.createMap();
                        params.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                        successCb.invoke(params);
                    }
                }
            });
            try {
                // A failure to start is only logged, and neither JS callback fires.
                mAudioSpectrumInstance.play();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }

    }

    @Override
    @ReactMethod
    public void audioStop() {
        L.d(TAG, "audioStop");
        // Stop, pause and resume do nothing before the first play and after release. Their
        // exceptions are logged, not reported to JS.
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.stop();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    @ReactMethod
    public void audioPause() {
        L.d(TAG, "audioPause");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.pause();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    @ReactMethod
    public void audioResume() {
        L.d(TAG, "audioResume");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.resume();
            } catch (IllegalAccessException | IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }


    @Override
    public void onSpectruData(ReadableMap spectrumData) {
        if (getReactApplicationContext() != null) {
            try {
                // Emitted as the device event onSpectruData, so JS must subscribe to that name to
                // receive frames.
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onSpectruData", spectrumData);
            } catch (RuntimeException e) {
                // Emitting before JS is ready throws a RuntimeException; it is caught and logged,
                // and that frame is dropped.
                L.e(TAG, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }

        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");

    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        // Host destroy, like the module's teardown, releases the instance and clears the field.
        // Pause does not stop playback.
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
            mAudioSpectrumInstance = null;
        }
    }


    @Override
    public void onFftDataCapture(byte[] fft) {
        WritableMap spectruMap = Arguments.createMap();
        // left holds an array built from a one-element list that wraps the whole FFT byte array;
        // right is always empty.
        WritableNativeArray leftData = Arguments.makeNativeArray(Collections.singletonList(fft));
        L.d(TAG, "onFftDataCapture, left: " + leftData);
        spectruMap.putArray("left", leftData);
        spectruMap.putArray("right", Arguments.createArray());
        onSpectruData(spectruMap);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the microphone request is handled here. A grant needs no action, and an empty
        // result shows no dialog.
        if (requestCode == REQUEST_RECORD_AUDIO && permissions != null && grantResults != null) {
            if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                L.e(TAG, "PERMISSION_DENIED");
                showPermissionDialog();
            }
        }
        // Returns true whatever the request code or outcome.
        return true;
    }

    private void showPermissionDialog(){
        Activity activity = getCurrentActivity();
        // Without a current activity there is nothing to host the dialog, so none is shown.
        if(activity == null){
            return;
        }
        // The message string is formatted with the launcher application's name.
        DialogUtil.simpleSmartDialog(activity, CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.thing_use_visualizer_permission),
                MicroContext.getLauncherApplicationAgent().getAppName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a click reported with which equal to 1 opens the app details
                        // settings page for this package.
                        if (which == 1) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
                            activity.startActivity(intent);
                        }
                    }
                });
    }
}
