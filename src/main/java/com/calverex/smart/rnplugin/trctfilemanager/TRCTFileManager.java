/*
 * Lets JavaScript upload files and pick local files. For an upload, uploadFile wraps the request
 * in one UploadFileBean with a random taskId, queues it on a shared UploadManager and returns the
 * taskId at once; progress and the outcome arrive later as "onUploadProgress" events. For picking,
 * openLocal stores the JS callback, obtains a file selector manager from AbsFilePathService and
 * registers this module as its listener, then checks storage permissions before opening the file
 * manager. onActivityResult hands the chosen Uri to that selector manager, which answers through
 * getFilePath, and getFilePath invokes the stored callback. onHostDestroy stops all uploads.
 */
package com.calverex.smart.rnplugin.trctfilemanager;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.FileTypeEnum;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;
import com.calverex.smart.rnplugin.trctfilemanager.Utils.PermissionUtils;
import com.calverex.smart.rnplugin.trctfilemanager.Utils.Utils;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.calverex.smart.rnplugin.trctfilemanager.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TRCTFileManager extends ReactContextBaseJavaModule implements ITRCTFileManagerSpec,
        LifecycleEventListener, ActivityEventListener, IFilePathListener{

    /**
     * Created on the first uploadFile and set back to null by onHostDestroy, so the next upload
     * after a destroy builds a new manager.
     */
    private UploadManager mUploadManager;

    private AbsFilePathService mService;

    private IFileSelectorListenerManager mFileSelectorListenerManager;

    /**
     * Only the callback of the latest openLocal call is kept; a second pick before the first
     * result arrives replaces it, and the earlier callback is never invoked.
     */
    private Callback mPathCallback;

    /**
     * The permission listener acts only when the request code equals this value.
     */
    private final int REQUEST_READ_EXTERNAL_STORAGE = 100;

    /**
     * onActivityResult ignores every result that does not carry this request code.
     */
    private final int OPEN_FILE_REQUEST_CODE = 101;

    /**
     * Order matters: requestPermission reads index 0 as the read permission and index 1 as the
     * write permission.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Registering for lifecycle and activity events is what makes onHostDestroy and
     * onActivityResult reach this module.
     */
    public TRCTFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    @ReactMethod
    public void uploadFile(ReadableMap map, Callback callback) {
        String devId = map.getString("devId");
        String fileName = map.getString("fileName");
        String contentType = map.getString("contentType");
        String bizType = map.getString("bizType");
        // One UploadManager is shared by all calls, so cancelUploadFile and onHostDestroy reach
        // every queued upload.
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(getReactApplicationContext());
        }
        List<UploadFileBean> list = new ArrayList<>();
        // The random UUID string is returned to JS, matched by cancelUploadFile and added to every
        // upload event, so JS can tell concurrent uploads apart.
        String taskId = String.valueOf(UUID.randomUUID());
        list.add(new UploadFileBean(devId, fileName, contentType, taskId,bizType));
        mUploadManager.addUpload(list);
        WritableMap resultMap = Arguments.createMap();
        resultMap.putString("taskId", taskId);
        resultMap.putString("fileName", fileName);
        resultMap.putString("msg", "");
        // The callback fires before the upload has started, and msg is always empty here; success
        // or failure is reported only through events.
        callback.invoke(resultMap);
    }

    @Override
    @ReactMethod
    public void cancelUploadFile(String taskId) {
        if (mUploadManager != null) {
            // An unknown taskId, or a call made before any upload, does nothing.
            mUploadManager.onCancel(taskId);
        }
    }

    @Override
    @ReactMethod
    public void openLocalFile(Callback callback) {
        // Plain openLocalFile means all file types with multiple selection on.
        int fileTypeKey = FileTypeEnum.ALL.getFileTypeKey();
        boolean allowsMultipleSelection = true;
        openLocal(fileTypeKey, allowsMultipleSelection, callback);
    }

    @Override
    @ReactMethod
    public void openLocalFileWithTypes(int types, boolean allowsMultipleSelection, Callback callback) {
        openLocal(types, allowsMultipleSelection, callback);
    }

    @Override
    public String getName() {
        return "TYRCTFileManager";
    }

    /**
     * The service and selector manager are looked up once and then reused, but the listener and
     * callback are set again on every call, so results go to the latest caller.
     */
    public void openLocal(int type, boolean allowsMultipleSelection, Callback callback) {
        mPathCallback = callback;
        if (mService == null) {
            mService = (AbsFilePathService) MicroContext.findServiceByInterface(AbsFilePathService.class.getName());
        }
        if (mFileSelectorListenerManager == null) {
            mFileSelectorListenerManager = mService.create(getReactApplicationContext());
        }
        mFileSelectorListenerManager.setListener(this);
        requestPermission(type, allowsMultipleSelection, callback);
    }

    @Override
    public void onUploadProgress(ReadableMap map) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUploadProgress", map);
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostDestroy() {
        // Destroying cancels both the running and the queued uploads without sending cancel
        // events.
        if (mUploadManager != null) {
            mUploadManager.onDestroy();
            mUploadManager = null;
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with another request code or a cancelled pick are ignored, so the stored
        // callback is not invoked in those cases.
        if (requestCode == OPEN_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            WritableMap resultMap = Arguments.createMap();
            // A successful result without data is reported as an empty path rather than "error".
            if (data == null) {
                resultMap.putString("path", "");
                mPathCallback.invoke(resultMap);
                return;
            }
            //single file
            Uri uri = data.getData();
            if (uri != null) {
                if (mFileSelectorListenerManager != null) {
                    mFileSelectorListenerManager.getFilePath(uri);
                }
            } else {
                //multiple files
                ClipData mClipData = data.getClipData();
                if (mClipData != null) {
                    // Only the first item of a multi-selection is resolved and reported.
                    Uri uri1 = mClipData.getItemAt(0).getUri();
                    if (uri1 != null) {
                        if (mFileSelectorListenerManager != null) {
                            mFileSelectorListenerManager.getFilePath(uri1);
                        }
                    }
                }
            }
        }
    }

    private void requestPermission(int type, boolean allowsMultipleSelection, Callback callback) {
        // Without an activity nothing is opened and the callback is never invoked.
        if (getCurrentActivity() == null) {
            return;
        }
        boolean readPermission = PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[0]);
        boolean writePermission = PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[1]);

        if (readPermission && writePermission) {
            mFileSelectorListenerManager.openLocalFileManager(type, allowsMultipleSelection, getCurrentActivity());
        } else {

            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                // Both permissions are requested together; the listener then re-checks the actual
                // grants with ContextCompat instead of reading grantResults.
                activity.requestPermissions(PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE, new PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE &&
                                permissions != null && grantResults != null) {
                            if (ContextCompat.checkSelfPermission(getReactApplicationContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getReactApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {

                                mFileSelectorListenerManager.openLocalFileManager(type, allowsMultipleSelection,
                                        getCurrentActivity());
                            } else {
                                // Denial passes the number 99 to the callback instead of a result
                                // map.
                                callback.invoke(99);
                            }
                        }
                        return true;
                    }
                });
            } else if (getCurrentActivity() != null) {
                // An activity that cannot forward permission results makes the call throw instead
                // of opening the picker.
                throw new UnsupportedOperationException(
                        getCurrentActivity().getClass().getSimpleName()
                                + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
        }

    }

    @Override
    public void getFilePath(String path) {
        WritableMap resultMap = Arguments.createMap();
        if (path == null || path.isEmpty()) {
            resultMap.putString("path", "error");
        } else {
            resultMap.putString("path", path);
            try {
                double fileSize = Utils.getFileSize(path);
                resultMap.putDouble("fileSize", fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPathCallback.invoke(resultMap);
    }

}
