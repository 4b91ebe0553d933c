/*
 * Exposes a React Native module for picking images or videos through a routed gallery picker,
 * taking a camera photo and cropping it, cropping a given image, saving an image to the album,
 * grabbing a video's first frame and querying codec or media info. Most calls store their JS
 * callback (and sometimes a path) in fields, request runtime permissions through a
 * PermissionAwareActivity with this module as listener, then start an activity.
 * onRequestPermissionsResult and onActivityResult dispatch on the request code to continue the
 * flow and reply. mCallback is shared by the gallery-picker and camera/album flows, so only one of
 * them can be pending at a time. Each reply clears its stored callback because a React Native
 * callback can be invoked only once.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.utils.AlbumUtils;
import com.calverex.stencil.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自定义组件类
 * 功能：1.实现从相机/相册选择图片并回调图片路径 2.实现保存相机以及截图图片到资源相册
 */
public class TRCTMultiImagePickerManager extends ReactContextBaseJavaModule implements ITRCTMultiImagePickerManagerSpec, PermissionListener, ActivityEventListener {
    private static final String TAG = TRCTMultiImagePickerManager.class.getSimpleName();
    private static final int IMAGE_SIZE = 500;
    /**
     * API level compared directly against SDK_INT to pick the URI grant flag, the picture
     * directory and the FileProvider URI.
     */
    private static final int NOUGAT_VERSION = 24;
    /**
     * Request codes must stay distinct from each other, because onRequestPermissionsResult and
     * onActivityResult choose the next step by code alone; 15001, 15002, 15003 and 15004 are used
     * for permission requests, the rest for activity results.
     */
    private static final int REQUEST_READ_STORAGE = 15001;
    private static final int REQUEST_READ_STORAGE_SAVE = 15002;
    private static final int REQUEST_CODE_OPEN_CAMERA = 15003;
    private static final int REQUEST_CODE_OPEN_GALLERY = 15004;
    private static final int CHOOSE_FROM_CAMERA = 15005;
    /**
     * Despite its name, this is the request code of the CropActivity started by the private
     * cropImage(File), for both the camera and the album flow, so its result is the cropped image.
     */
    private static final int CHOOSE_FROM_LOCAL = 15006;
    private static final int REQUEST_CODE_CROP_IMAGE = 15007;
    private static final int REQUEST_SELECT_MULTI_IMAGE = 16001;

    /**
     * Sub-directory under the picture root from getPicPath that holds camera captures, crop
     * outputs and copied files.
     */
    private static final String CACHE_PIC_PATH = "rnpic";
    /**
     * Pending reply for the public cropImage; cleared after one reply.
     */
    private Callback cropImageCallback;
    /**
     * Pending reply and source path for saveImageFileToAlbum, kept here because saving may finish
     * later in the permission callback.
     */
    private Callback saveCallback;
    private String savePath;
    /**
     * Pending reply shared by launchImageLibrary and launchRecongnizePicCameraAlbum; a second call
     * before the first returns overwrites it.
     */
    private Callback mCallback;
    /**
     * Maximum number of items passed to the picker as "max_picker"; 9 is both the default and the
     * value used for a nonpositive "imageCount".
     */
    private int mSelectMaxSize = 9;
    /**
     * Sent unchanged to the picker as "videoMaxLength"; 1000 * 100 gives 100000.
     */
    private int mVideoMaxLength = 1000 * 100;
    private boolean mIsSkipCutter = false;
    /**
     * Boxed Booleans; Bundle.putBoolean unboxes them when openGallery builds the picker arguments.
     */
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;
    /**
     * When true, RECORD_AUDIO is requested too and both the storage and audio results must be
     * granted before the picker opens.
     */
    private boolean isOpenAudioVisualizer = false;
    /**
     * Raw list of types forwarded to the picker only when non-empty; replaced or emptied on every
     * launchImageLibrary call.
     */
    private ArrayList supportImageTypes = new ArrayList();

    public TRCTMultiImagePickerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registers for activity results for the module's lifetime, so results of activities
        // started from the current activity, including ones started through UrlRouter, reach
        // onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    /**
     * 选择本地图片
     */
    @Override
    @ReactMethod
    public void launchImageLibrary(ReadableMap options, Callback callback) {
        // Options only overwrite fields when their key is present, so a value set by an earlier
        // call stays in force when a later call omits that key; for example imageCount 3, then a
        // call without it, still allows 3.
        if (options.hasKey("imageCount")) {
            mSelectMaxSize = options.getInt("imageCount");
            // A zero or negative count such as 0 or -2 falls back to 9 rather than reaching the
            // picker.
            if (mSelectMaxSize <= 0) {
                mSelectMaxSize = 9;
            }
        }
        if (options.hasKey("videoMaxLength")) {
            mVideoMaxLength = options.getInt("videoMaxLength");
        }
        if (options.hasKey("isSkipCutter")) {
            mIsSkipCutter = options.getBoolean("isSkipCutter");
        }
        if (options.hasKey("isOpenAudioVisualizer")) {
            isOpenAudioVisualizer = options.getBoolean("isOpenAudioVisualizer");
        }

        if (options.hasKey("videoCutMinDuration")) {
            options.getInt("videoCutMinDuration");
        }
        if (options.hasKey("videoCutMaxDuration")) {
            options.getInt("videoCutMaxDuration");
        }

        if (options.hasKey("isShowImage")) {
            mIsShowImage = options.getBoolean("isShowImage");
        }
        if (options.hasKey("isShowVideo")) {
            mIsShowVideo = options.getBoolean("isShowVideo");
        }
        // Unlike the other options, this one is reset when absent: clearing it keeps a previous
        // call's type filter from carrying over.
        if (options.hasKey("supportImageTypes")) {
            supportImageTypes = options.getArray("supportImageTypes").toArrayList();
        } else {
            supportImageTypes.clear();
        }

        mCallback = callback;
        // Continues in onRequestPermissionsResult under REQUEST_READ_STORAGE, then openGallery;
        // the selection comes back in onActivityResult under REQUEST_SELECT_MULTI_IMAGE. With no
        // current activity nothing is requested.
        requestPermission(getCurrentActivity());
    }

    /**
     * 保存图片到相册
     */
    @Override
    @ReactMethod
    public void saveImageFileToAlbum(String savePath, Callback callback) {
        saveCallback = callback;
        this.savePath = savePath;

        // Before Android 13 both the read permission and WRITE_EXTERNAL_STORAGE are requested
        // together, and saving goes ahead only if every entry in the result is granted.
        if (!Utils.isReadStorage(getReactApplicationContext())) {
            // READ_MEDIA_IMAGES from Android 13 (TIRAMISU), READ_EXTERNAL_STORAGE before it.
            String permission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? Manifest.permission
                            .READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{permission} : new String[]{
                    permission,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // The grant result returns to onRequestPermissionsResult under
            // REQUEST_READ_STORAGE_SAVE, which calls saveImageToGallery only when every entry was
            // granted.
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(permissions, REQUEST_READ_STORAGE_SAVE, this);
            } else {
                // An activity that cannot route permission results back to this listener makes the
                // call throw to the bridge instead of failing silently.
                throw new UnsupportedOperationException(
                        getCurrentActivity().getClass().getSimpleName()
                                + " must implement " + PermissionAwareActivity.class.getSimpleName()
                );
            }
        } else {
            // Permission already held, so the image is saved and the callback answered before this
            // method returns.
            saveImageToGallery();
        }
    }

    @Override
    @ReactMethod
    public void getCodecType(String path, int frameSum, Callback callback) {
        // Works synchronously on the calling thread and hands the resulting string straight to JS.
        String codecType = CodecTypeUtil.getInstance().getCodecType(path, frameSum);
        callback.invoke(codecType);
    }

    @Override
    @ReactMethod
    public void getMediaInfo(String fileUri, Callback callback) {
        String result = CodecTypeUtil.getInstance().getMediaInfo(getReactApplicationContext(), fileUri);
        callback.invoke(result);
    }

    @Override
    @ReactMethod
    public void cropImage(ReadableMap request, Callback cropImageCallback) {
        L.d(TAG, "cropImage:" + JSONObject.toJSONString(request));
        // Stored before validation so the empty-path branch can answer through the shared failure
        // helper.
        this.cropImageCallback = cropImageCallback;

        String src = request.getString("path");
        // An empty or null path replies {success:false, error:"path is empty."} and clears the
        // callback before any activity starts.
        if (TextUtils.isEmpty(src)) {
            callback(this.cropImageCallback, "path is empty.");
            this.cropImageCallback = null;
            return;
        }

        if (getCurrentActivity() != null) {
            // Creates the picture directory now because callbackCropImagePath later copies the
            // crop result into it.
            mkPicDirs();
            Intent intent = new Intent("com.calverex.action.CROP");
            intent.setData(Uri.parse(src));
            // Requested width and height are passed to CropActivity as outputX and outputY; the
            // result arrives under REQUEST_CODE_CROP_IMAGE and is handled by
            // callbackCropImagePath.
            intent.putExtra("outputX", request.getInt("width"));
            intent.putExtra("outputY", request.getInt("height"));
            intent.setClass(getCurrentActivity(), CropActivity.class);
            getCurrentActivity().startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }
    }

    /**
     * Failure-only reply helper: always sends success false with the given text under "error"; a
     * null callback makes it a no-op, so callers may pass an already-cleared field.
     */
    private void callback(Callback callback, String result) {
        if (callback != null) {
            WritableMap callbackMap = Arguments.createMap();
            callbackMap.putBoolean("success", false);
            callbackMap.putString("error", result);
            callback.invoke(callbackMap);
        }
    }

    @Override
    @ReactMethod
    public void getFrameFromVideo(String videoUriPath, Callback callback) {
        // An empty path returns at once and the callback is not invoked.
        if (TextUtils.isEmpty(videoUriPath)) {
            return;
        }

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            Uri videoUri = Uri.parse(videoUriPath);
            media.setDataSource(getReactApplicationContext(), videoUri);
            // Each call writes a new IMG_<currentTimeMillis>.jpg into the app's external cache
            // directory, so frames from earlier calls are not overwritten.
            File file = new File(getReactApplicationContext().getExternalCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");

            // Time 0 in microseconds asks for the frame at the start of the video.
            Bitmap bitmap = media.getFrameAtTime(0);
            Utils.saveBitmapFile(bitmap, file.getAbsolutePath());

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            callback.invoke(Uri.fromFile(file).toString());
        } catch (Exception e) {
            // A failure anywhere above, such as an unreadable URI or a frame that cannot be
            // decoded or saved, replies with an empty string instead of an error map.
            callback.invoke("");
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed on both paths;
                // a failure while releasing is ignored so it cannot replace the reply already
                // sent.
                media.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    @ReactMethod
    public void launchRecongnizePicCameraAlbum(ReadableMap options, Callback callback) {
        mCallback = callback;
        // isSelectCamera 1 starts the camera flow, any other number the album flow; null options
        // or a missing key start nothing while the callback stays stored.
        if (options != null && options.hasKey("isSelectCamera")) {
            int isSelectCamera = options.getInt("isSelectCamera");
            if (isSelectCamera == 1) {
                chooseFromCamera();
            } else {
                chooseFromLocal();
            }
        }
    }

    /**
     * 图片保存到相册中
     */
    private void saveImageToGallery() {
        Uri uri = Uri.parse(savePath);
        String gallerysavePath = AlbumUtils.getInstance().notifyAlbum(uri.getPath(), "image/jpg", false);
        L.d(TAG, "savePath: " + savePath + ", uriPath: " + uri.getPath() + ", notifyAlbum: " + gallerysavePath);

        // An empty result from notifyAlbum is reported as failure with des "Path is null";
        // otherwise success with a fixed message.
        if (TextUtils.isEmpty(gallerysavePath)) {
            WritableMap createMap = new WritableNativeMap();
            createMap.putBoolean("success", false);
            createMap.putString("des", "Path is null");
            if (null != saveCallback) {
                saveCallback.invoke(createMap);
            }
        } else {
            WritableMap createMap = new WritableNativeMap();
            createMap.putBoolean("success", true);
            createMap.putString("des", "Image saved successfully");
            if (null != saveCallback) {
                saveCallback.invoke(createMap);
            }
        }

        // Cleared after the single reply so later permission results cannot answer the same JS
        // call twice.
        saveCallback = null;
        savePath = null;
    }

    /**
     * 申请权限，并根据回调判断授权是否成功
     */
    private void requestPermission(final Activity mCurrentActivity) {
        if (mCurrentActivity == null) {
            return;
        }

        // The read permission always sits at index 0 of the request, which
        // onRequestPermissionsResult relies on.
        String permission =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? Manifest.permission
                        .READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (mCurrentActivity instanceof PermissionAwareActivity) {
            String[] permissions = {permission};
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // cannot take the extra permissions.
            List<String> permissionArrays = new ArrayList(Arrays.asList(permissions));

            // Example on Android 13 with video and visualizer on: the request becomes
            // [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, RECORD_AUDIO], and only indices 0 and 2 are
            // checked when the result arrives.
            if (mIsShowVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionArrays.add(Manifest.permission.READ_MEDIA_VIDEO);
            }

            if (isOpenAudioVisualizer) {
                permissionArrays.add(Manifest.permission.RECORD_AUDIO);
            }

            String[] permissionsArrays = new String[permissionArrays.size()];
            ((PermissionAwareActivity) mCurrentActivity).requestPermissions(permissionArrays.toArray(permissionsArrays), REQUEST_READ_STORAGE, this);
        } else {
            throw new UnsupportedOperationException(
                    mCurrentActivity.getClass().getSimpleName()
                            + " must implement " + PermissionAwareActivity.class.getSimpleName()
            );
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loaded for every request code, since both the pick and the save branches may need the
        // storage hint.
        String hintString = MicroContext.getApplication().getResources()
                .getString(R.string.thing_set_read_external_permission);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty result array, which can happen when the request is interrupted, ends the
            // flow without a dialog or a reply.
            if (permissions == null || grantResults == null || grantResults.length == 0) {
                return false;
            }
            if (isOpenAudioVisualizer) {
                // RECORD_AUDIO is always the last permission requested.
                int audioIndex = grantResults.length - 1;
                // Both the storage result at index 0 and the audio result at the last index must
                // be granted; each denied one shows its own dialog, so two dialogs can appear.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[audioIndex] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(hintString);
                    }
                    if (grantResults[audioIndex] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(MicroContext.getApplication().getResources()
                                .getString(R.string.thing_use_visualizer_permission));
                    }
                }
            } else {
                // Only index 0 is checked here, so a READ_MEDIA_VIDEO result at index 1 does not
                // block the picker.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    showPermissionDialog(hintString);
                }
            }
        } else if (REQUEST_READ_STORAGE_SAVE == requestCode) {
            if (permissions == null || grantResults == null) {
                return false;
            }
            // Every entry must be granted for the save to proceed; an empty result array leaves
            // granted true, so the save goes ahead.
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                saveImageToGallery();
            } else {
                showPermissionDialog(hintString);
            }
        }

        // The camera and album chains request one permission at a time, so index 0 is their only
        // result.
        boolean stepGranted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Re-entering the chooser re-checks all of its permissions: for the camera, a CAMERA grant
        // leads to a request for the read permission under the same code, and that grant calls
        // chooseFromCamera a third time, which now opens the camera.
        if (requestCode == REQUEST_CODE_OPEN_CAMERA && stepGranted) {
            chooseFromCamera();
        } else if (requestCode == REQUEST_CODE_OPEN_GALLERY && stepGranted) {
            chooseFromLocal();
        }
        return false;
    }

    private void openGallery() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // Starts the routed "gallerypicker" page for a result; its reply arrives in
        // onActivityResult under REQUEST_SELECT_MULTI_IMAGE through the listener registered in the
        // constructor.
        UrlBuilder urlBuilder = new UrlBuilder(currentActivity, "gallerypicker");
        urlBuilder.setRequestCode(REQUEST_SELECT_MULTI_IMAGE);
        Bundle bundle = new Bundle();
        bundle.putInt("max_picker", mSelectMaxSize);
        bundle.putInt("videoMaxLength", mVideoMaxLength);

        bundle.putBoolean("isShowImage", mIsShowImage);
        bundle.putBoolean("isShowVideo", mIsShowVideo);
        bundle.putBoolean("isSkipCutter", mIsSkipCutter);

        // The key is left out rather than sent empty, so the picker receives no type filter at
        // all.
        if (supportImageTypes != null && supportImageTypes.size() > 0) {
            bundle.putStringArrayList("supportImageTypes", supportImageTypes);
        }

        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    private void showPermissionDialog(String hintString) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The hint text is formatted by CommonUtil.formatString with the launcher application's
        // name before it is shown.
        DialogUtil.simpleSmartDialog(activity, CommonUtil.formatString(hintString, MicroContext
                .getLauncherApplicationAgent()
                .getAppName()), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 1 opens this app's system details screen, where permissions can be
                // changed; any other button only closes the dialog.
                if (which == 1) {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
                    activity.startActivity(localIntent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Handled separately from the switch below, which reaches its default case for this code.
        if (requestCode == REQUEST_SELECT_MULTI_IMAGE) {
            if (mCallback == null) {
                return;
            }
            final Callback pickerCallback = mCallback;
            // Cleared before the reply is built because a React Native callback may only be
            // invoked once.
            mCallback = null;
            // The reply map is built on ThreadEnv.io(), so the picker callback is invoked from
            // that background thread, not the main thread.
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    WritableMap map = Arguments.createMap();
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        ArrayList<String> imgs = data.getStringArrayListExtra("pickImgs");
                        String videoJsonList = data.getStringExtra("videoListJson");

                        map.putBoolean("success", true);
                        // Images take precedence: when both image paths and a video list come
                        // back, only the images are reported.
                        if (imgs != null && imgs.size() > 0) {
                            // 处理选择的图片
                            WritableArray array = Arguments.createArray();
                            for (String imgPath : imgs) {
                                WritableMap writableMap = Arguments.createMap();
                                // The name is a random number from 0 to 99 turned into a string,
                                // so two items in one reply can share a name.
                                writableMap.putString("name", String.valueOf(new Random().nextInt(100)));
                                writableMap.putString("path", imgPath);
                                array.pushMap(writableMap);
                            }
                            map.putArray("result", array);
                        } else if (!TextUtils.isEmpty(videoJsonList)) {
                            // 处理选择的视频
                            WritableArray array = Arguments.createArray();
                            try {
                                // Each video object must carry path, videoUri, size and duration;
                                // a missing or mistyped field stops the loop, keeping earlier
                                // entries. Example: with three videos and the second lacking
                                // duration, the reply holds one video and success stays true.
                                JSONArray jsonArray = new JSONArray(videoJsonList);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WritableMap imageMap = Arguments.createMap();
                                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Random random = new Random();

                                    imageMap.putString("name", String.valueOf(random.nextInt(100)));
                                    imageMap.putString("path", jsonObject.getString("path"));
                                    imageMap.putBoolean("isVideo", true);
                                    imageMap.putString("videoUri", jsonObject.getString("videoUri"));
                                    imageMap.putInt("size", jsonObject.getInt("size"));
                                    imageMap.putInt("duration", jsonObject.getInt("duration"));
                                    array.pushMap(imageMap);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            map.putArray("result", array);
                        } else {
                            map.putBoolean("success", false);
                            map.putString("error", "");
                        }

                    } else {
                        map.putBoolean("success", false);
                        map.putString("error", "");
                    }
                    pickerCallback.invoke(map);
                }
            });
        }

        // Results other than RESULT_OK are not answered in this switch, so any stored crop or pick
        // callback stays set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CROP_IMAGE:
                    callbackCropImagePath(data);
                    break;
                case CHOOSE_FROM_CAMERA: {
                    // The camera wrote to the fixed capture path given in openCamera, so the file
                    // is found again without storing it; it is then cropped and the crop result
                    // arrives under CHOOSE_FROM_LOCAL.
                    File captureFile = new File(getCameraFilePath());
                    cropImage(captureFile);
                    break;
                }
                case CHOOSE_FROM_LOCAL: {
                    saveBitmap(data);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void saveBitmap(Intent data) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The Uri of the cropped image that CropActivity returned.
        Uri srcUri = data.getData();

        WritableMap result = Arguments.createMap();
        if (srcUri == null) {
            result.putString("error", "saveImageFile");
            result.putBoolean("success", false);
        } else {
            // The copy is named temp<currentTimeMillis>.png in the picture directory, with a .png
            // name whatever the source format.
            String fileName = getPicTempFilename();
            String localPath = getPicPath() + fileName;
            File file = ThingUriUtils.uri2File(srcUri);

            boolean copyResult = FileUtil.copyFile(file.getAbsolutePath(), localPath);
            if (copyResult) {
                WritableMap map = Arguments.createMap();
                // fileSize is the source file's length in bytes, stored as a double for the JS
                // number type.
                map.putDouble("fileSize", file.length());
                map.putString("localPath", localPath);
                result.putBoolean("success", true);
                WritableArray array = Arguments.createArray();
                array.pushMap(map);
                result.putArray("result", array);
            } else {
                result.putString("error", "saveImageFile");
                result.putBoolean("success", false);
            }
        }

        // Answers the shared picker callback only if it is still set, then clears it.
        if (mCallback != null) {
            mCallback.invoke(result);
            mCallback = null;
        }
    }

    private void callbackCropImagePath(Intent data) {
        if (getCurrentActivity() == null) {
            return;
        }
        // A missing result Uri replies "crop failure" through the failure helper and clears the
        // callback.
        Uri destUri = data.getData();
        if (destUri == null) {
            L.d(TAG, "callbackCropImagePath destUri is null");
            callback(this.cropImageCallback, "crop failure");
            this.cropImageCallback = null;
            return;
        } else {
            L.d(TAG, "callbackCropImagePath destUri:" + destUri);
        }
        String outputPath = getCropFilePath();
        // The crop output is copied to a new temp<millis>crop_img.jpg, and the reply carries that
        // copy's path rather than the Uri CropActivity returned.
        boolean copyResult = FileUtil.copyFile(ThingUriUtils.uri2File(destUri).getAbsolutePath(), outputPath);
        L.d(TAG, "callbackCropImagePath copyResult:" + copyResult);

        // Only a successful copy replies; a failed copy is logged above and leaves
        // cropImageCallback set.
        if (copyResult) {
            WritableMap resultMap = Arguments.createMap();
            resultMap.putBoolean("success", true);
            resultMap.putString("result", outputPath);
            if (cropImageCallback != null) {
                cropImageCallback.invoke(resultMap);
                cropImageCallback = null;
            }
        }
    }

    ////////////////////////基础功能支持/////////////////////////////////////////
    public void chooseFromCamera() {
        // Two permission checks in order, CAMERA then the read permission, both under
        // REQUEST_CODE_OPEN_CAMERA; each returns false while its request is pending, and the flow
        // resumes from onRequestPermissionsResult.
        if (requestPermission(getCurrentActivity(), Manifest.permission.CAMERA, REQUEST_CODE_OPEN_CAMERA, getReactApplicationContext().getString(R.string.thing_set_photo))) {
            String permission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? Manifest.permission
                            .READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (requestPermission(getCurrentActivity(), permission, REQUEST_CODE_OPEN_CAMERA, getReactApplicationContext().getString(R.string.thing_set_read_external_permission))) {
                openCamera();
            }
        }
    }

    private void chooseFromLocal() {
        String permission =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? Manifest.permission
                        .READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Read permission first, then WRITE_EXTERNAL_STORAGE only below Android 13; when both are
        // held the crop screen opens with no source Uri, and its result goes to saveBitmap under
        // CHOOSE_FROM_LOCAL.
        if (requestPermission(getCurrentActivity(), permission, REQUEST_CODE_OPEN_GALLERY, getReactApplicationContext().getString(R.string.thing_set_photoalbum))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_OPEN_GALLERY, getReactApplicationContext().getString(R.string.thing_set_photoalbum))) {
                cropImage(null);
            }
        }
    }

    /**
     * Returns true only when the permission is already held; every other path returns false and
     * either shows the tip, asks the system, or does nothing.
     */
    public boolean requestPermission(final Activity context, final String permission, int requestCode, final String tip) {
        if (!Utils.selfPermissionGranted(context, permission)) {
            // When a rationale should be shown, the tip is shown as a toast on the UI thread and
            // no request is made; an empty tip or no current activity returns without a toast.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                if (TextUtils.isEmpty(tip)) {
                    return false;
                }
                if (getCurrentActivity() == null) {
                    return false;
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, tip);

                    }
                });
            } else {
                // Asks the system with the caller's request code, so onRequestPermissionsResult
                // can resume the right chain.
                if (context instanceof PermissionAwareActivity) {
                    ((PermissionAwareActivity) context).requestPermissions(new String[]{permission}, requestCode, this);
                } else {
                    throw new UnsupportedOperationException(
                            context.getClass().getSimpleName()
                                    + " must implement " + PermissionAwareActivity.class.getSimpleName()
                    );
                }
            }
            return false;
        }
        return true;
    }

    private void openCamera() {
        if (getCurrentActivity() != null) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Lets the camera app read the URI as well; the extra output Uri below is a
            // FileProvider Uri on these versions.
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            File file = new File(getCameraFilePath());
            // The capture path is fixed, so a previous capture is deleted first to keep an old
            // photo from being taken as the new one.
            if (file.exists()) {
                FileUtil.deleteFileSafely(file);
            }
            // The directory must exist before the camera app is told to write into it.
            mkPicDirs();
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(getCurrentActivity(), file));
            getCurrentActivity().startActivityForResult(captureIntent, CHOOSE_FROM_CAMERA);
        }
    }

    private void cropImage(File file) {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent("com.calverex.action.CROP");
            if (file != null) {
                intent.setData(Uri.fromFile(file));
            }
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
            intent.setClass(getCurrentActivity(), CropActivity.class);
            getCurrentActivity().startActivityForResult(intent, CHOOSE_FROM_LOCAL);
        }
    }

    /**
     * True when the directory already exists or was created; callers ignore the result.
     */
    private boolean mkPicDirs() {
        File file = new File(getPicPath());
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Fixed name shared by openCamera and the CHOOSE_FROM_CAMERA result; each capture replaces the
     * last.
     */
    private String getCameraFilePath() {
        return getPicPath() + "img.jpg";
    }

    private String getCropFilePath() {
        // Example: at millis 12345 the name is "temp12345crop_img.jpg", so successive crops do not
        // overwrite each other.
        String fileName = "temp" + System.currentTimeMillis() + "crop_img.jpg";
        return getPicPath() + fileName;
    }

    private String getPicPath() {
        // From API 24 the app-specific Pictures directory is used, otherwise StorageUtil's
        // external cache directory; both end with "rnpic" and a trailing separator so callers
        // append file names directly.
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            return getCurrentActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + CACHE_PIC_PATH + File.separator;
        } else {
            return StorageUtil.getExternalCacheDirectory(getCurrentActivity(), "") + File.separator + CACHE_PIC_PATH + File.separator;
        }
    }

    private String getPicTempFilename() {
        return "temp" + System.currentTimeMillis() + ".png";
    }

    private Uri getCaptureImageOutputUri(Context context, File file) {
        Uri imageUri;
        // A FileProvider Uri is used only when the external cache directory exists and the API
        // level is at least 24; otherwise a plain file Uri is returned.
        if (context.getExternalCacheDir() != null && Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            imageUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    @Override
    public String getName() {
        // The name JS uses to look up this module.
        return "TYRCTMultiImagePickerManager";
    }

    /**
     * Required by ActivityEventListener; new intents need no handling here.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
