/*
 * Bridges the host container's image and media requests to Android pickers, the camera, a crop
 * screen and a Kotlin helper, and reports results through channel callbacks. chooseImage,
 * chooseCropImage and chooseMedia store their success and failure callbacks in fields. They then
 * go straight to the album or the camera, or show an action sheet that lets the user choose.
 * Camera shots come back through an ImagePickerCallback. Gallery, crop and media results come back
 * later in onActivityResult, which uses the request code to pick the stored callbacks. Picked
 * files are copied into the container's temp directory before their paths are reported. Because
 * each kind of request keeps one pair of callback fields, a new call replaces the callbacks of any
 * call of the same kind still pending.
 */
package com.calverex.smart.plugin.tuniimagepickermanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.gallerypick.api.AbsImagePickerService;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginRequestCode;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.PreviewImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempFileCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempMediaFileCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.MediaManager;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.MediaPickerListener;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.OrientationUtils;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet;
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.io.FilesKt;

/**
 * Plugin object bound to one container context; it also holds the callbacks of pending requests
 * between the launch of another activity and its result.
 */
public class TUNIImagePickerManager extends ThingBaseUniPlugin implements ITUNIImagePickerManagerSpec {

    /**
     * onActivityResult tells flows apart only by request code, so this value, 4, 5 and
     * MediaManager.REQUEST_CODE_CHOOSE_MEDIA must all stay distinct from each other.
     */
    public static final int REQUEST_CODE_CHOOSE = TUNIPluginRequestCode.IMAGE_PICKER_CODE.getCode();
    public static final int REQUEST_CODE_CROP = 4;
    public static final int REQUEST_CODE_CROP_BITMAP = 5;

    private final String tempFileName = "img";
    /**
     * Sent as both outputX and outputY to the crop activity, so the crop is requested as a 600 by
     * 600 square.
     */
    private static final int SQUARE = 600;
    /**
     * Limit in kilobytes for compressImageOnByteArray; output above 2048 KB is recompressed.
     */
    private static final int IMAGE_SIZE = 2048;

    /**
     * Not final: it is looked up in the constructor and looked up again in the camera paths if
     * that first lookup returned null.
     */
    private AbsImagePickerService mImagePickerService;

    private final TUNIImagePickerManagerKT mImagePickerManagerKT;

    public TUNIImagePickerManager(TUNIContext mUniContext) {
        super(mUniContext);
        // The lookup can return null; openCamera and openCropCamera retry it and report
        // UNDEFINED_SERVICE_ERROR if it is still null.
        mImagePickerService = (AbsImagePickerService) MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        mImagePickerManagerKT = new TUNIImagePickerManagerKT(mUniContext.getContext());
    }

    /**
     * Set by chooseImage and read later by openCamera, the sheet's cancel listener and the
     * REQUEST_CODE_CHOOSE branches of onActivityResult.
     */
    private ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> mChooseSuccess;
    private ITUNIChannelCallback<ThingPluginResult> mChooseFailure;

    @Override
    public void chooseImage(ChooseImageBean chooseImageBean, @NonNull ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // Stored before anything is launched, because the results arrive asynchronously and find
        // the callbacks only through these fields.
        this.mChooseSuccess = success;
        this.mChooseFailure = fail;
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Posted to the UI thread because every branch either shows a sheet or starts another
        // activity.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                List<String> sourceType = chooseImageBean.sourceType;
                // A missing count becomes 0; only the sheet path uses this local, while the album
                // path below recomputes the same value.
                int limitCount = chooseImageBean.count == null ? 0 : chooseImageBean.count.intValue();
                // Only a list with exactly one entry skips the sheet. "album" opens the gallery
                // and any other single value opens the camera. A null list, an empty one or one
                // with two entries shows the sheet.
                if (sourceType != null && sourceType.size() == 1) {
                    if ("album".equals(sourceType.get(0))) {
                        openGallery(chooseImageBean.count == null ? 0 : chooseImageBean.count.intValue());
                    } else {
                        openCamera();
                    }
                } else {
                    showSheet(limitCount);
                }
            }
        });
    }

    private ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> mChooseCropImageSuccess;

    private ITUNIChannelCallback<ThingPluginResult> mChooseCropImageFail;

    @Override
    public void chooseCropImage(ChooseCropImageBean cropImageBean, @NonNull ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // These fields are separate from the chooseImage ones, so a crop request and a plain pick
        // can be pending at the same time.
        this.mChooseCropImageSuccess = success;
        this.mChooseCropImageFail = fail;
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Same dispatch rule as chooseImage, but there is no count, because a crop always
                // works on one image.
                List<String> sourceType = cropImageBean.sourceType;
                if (sourceType != null && sourceType.size() == 1) {
                    if ("album".equals(sourceType.get(0))) {
                        openCropGallery();
                    } else {
                        openCropCamera();
                    }
                } else {
                    showCropSheet();
                }
            }
        });
    }

    /**
     * Takes a photo and reports it as a one-element chooseImage result, without cropping.
     */
    private void openCamera() {
        //check permission
        if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission("android.permission" +
                ".CAMERA")) {
            // A denied camera permission is reported as an error at once; this method does not ask
            // the user for it.
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        if (mImagePickerService == null)
            mImagePickerService = (AbsImagePickerService) MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        if (mImagePickerService == null) {
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        mImagePickerService.launchCamera(getActivity(), new HashMap<String, Object>(), new ImagePickerCallback() {
            @Override
            public void invoke(HashMap<String, Object> hashMap) {
                // The camera result is a map; a missing or null "uri" entry, for example after the
                // user backs out, is reported as a picker error.
                String path = hashMap.containsKey("uri") && (hashMap.get("uri") != null) ? (String) hashMap.get(
                        "uri") : null;
                if (path == null) {
                    TUNIResultUtil.error(mChooseFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                    return;
                }
                File file = ThingUriUtils.uri2File(Uri.parse(path));
                // The copy keeps the original file name inside the container's temp directory, so
                // the reported path is one the container controls.
                File targetFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                try {
                    // The true argument lets the copy overwrite an existing file of the same name;
                    // 8 KB is the buffer size.
                    FilesKt.copyTo(file, targetFile, true, 8 * 1024);
                    ChooseImageCB cb = new ChooseImageCB();
                    cb.tempFilePaths = Collections.singletonList(targetFile.getAbsolutePath());
                    TempFileCB tempFileCB = new TempFileCB();
                    tempFileCB.path = targetFile.getAbsolutePath();
                    tempFileCB.size = targetFile.length();
                    cb.tempFiles = Collections.singletonList(tempFileCB);
                    // The result shape matches the gallery path in onActivityResult, with one path
                    // and one TempFileCB holding its size in bytes.
                    TUNIResultUtil.success(mChooseSuccess, cb);

                } catch (Exception e) {
                    // Any failure while converting the URI or copying the file is reported as
                    // INTERNAL_ERROR, with the exception message attached.
                    TUNIResultUtil.error(mChooseFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the picker route with REQUEST_CODE_CHOOSE, so the picked paths come back in
     * onActivityResult as the "pickImgs" extra; selectCount is passed as max_picker, 0 when the
     * caller gave no count.
     */
    private void openGallery(int selectCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_picker", selectCount);
        bundle.putBoolean("isShowImage", true);
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(),
                "gallerypicker",
                bundle,
                REQUEST_CODE_CHOOSE));
    }

    /**
     * Sheet option index 0 opens the camera and any other index opens the gallery. Cancelling the
     * sheet reports a picker error to the chooseImage failure callback, so the caller still gets
     * an answer.
     */
    private void showSheet(int selectCount) {
        List<String> selectList = Arrays.asList(getContext().getString(R.string.my_profile_choose_pic_from_camera),
                getContext().getString(R.string.my_profile_choose_pic_from_local));
        IThingCommonActionSheet mSheet = new ThingCommonActionSheet.Builder(getActivity())
                .setOptions(selectList, (sheet, index, buttonPropertyBean) -> {
                    if (index == 0) {
                        openCamera();
                    } else {
                        openGallery(selectCount);
                    }
                }).setCancelButton(getContext().getString(R.string.thing_cancel))
                .setOnCancelListener(s -> TUNIResultUtil.error(mChooseFailure,TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR))
                .create();
        mSheet.show();
    }

    /**
     * Crop version of showSheet; cancelling reports to the chooseCropImage failure callback.
     */
    private void showCropSheet() {
        List<String> selectList = Arrays.asList(getContext().getString(R.string.my_profile_choose_pic_from_camera),
                getContext().getString(R.string.my_profile_choose_pic_from_local));
        IThingCommonActionSheet mSheet = new ThingCommonActionSheet.Builder(getActivity())
                .setOptions(selectList, (sheet, index, buttonPropertyBean) -> {
                    if (index == 0) {
                        openCropCamera();
                    } else {
                        openCropGallery();
                    }
                }).setCancelButton(getContext().getString(R.string.thing_cancel))
                .setOnCancelListener(s -> TUNIResultUtil.error(mChooseCropImageFail,TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR))
                .create();
        mSheet.show();
    }


    /**
     * Passes no file, so the crop intent has no data URI. It uses REQUEST_CODE_CROP with
     * return-data false, and onActivityResult then reads the result as a URI from data.getData().
     */
    private void openCropGallery() {
        cropImage(null, REQUEST_CODE_CROP, false);
    }

    /**
     * Takes a photo, straightens it when needed, then crops it under REQUEST_CODE_CROP_BITMAP, so
     * the cropped image comes back as a Bitmap extra.
     */
    private void openCropCamera() {
        if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission("android.permission" +
                ".CAMERA")) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        if (mImagePickerService == null)
            mImagePickerService = (AbsImagePickerService) MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        if (mImagePickerService == null) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        mImagePickerService.launchCamera(getActivity(), new HashMap<String, Object>(), new ImagePickerCallback() {
            @Override
            public void invoke(HashMap<String, Object> hashMap) {
                final String path = hashMap.containsKey("uri") && (hashMap.get("uri") != null) ? (String) hashMap.get(
                        "uri") : null;
                if (path == null) {
                    TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                    return;
                }
                // The decoded bitmap is used only in the rotation branch; otherwise the original
                // file is cropped as it is.
                File temp = ThingUriUtils.uri2File(Uri.parse(path));
                Bitmap bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
                // rotate JPEGs that carry a non-zero orientation before cropping
                if (OrientationUtils.isJPG(FilesKt.readBytes(temp)) && (getOrientation(temp.getAbsolutePath())
                        != 0)) {
                    bitmap = rotatingImage(bitmap, getOrientation(temp.getAbsolutePath()));
                    // The rotated image goes into a new temp file named after the current time in
                    // milliseconds, for example "1700000000000.jpg", and that file replaces the
                    // original as the crop source.
                    temp = new File(getUniContext().getExtraEnv().getTempDir(),
                            System.currentTimeMillis() + ".jpg");
                    try {
                        saveBitmapToJPG(bitmap, temp);
                        cropImage(temp, REQUEST_CODE_CROP_BITMAP, true);
                    } catch (IOException e) {
                        // A write failure is reported without a message, and no crop is started.
                        TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
                    }
                } else {
                    cropImage(temp, REQUEST_CODE_CROP_BITMAP, true);
                }
            }
        });
    }

    /**
     * The matrix rotates about the origin and createBitmap sizes the result to fit, so rotating a
     * 4000x3000 bitmap by 90 gives 3000x4000; the last argument turns on filtering when
     * resampling.
     */
    private Bitmap rotatingImage(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Loads the whole file at this path into memory and lets OrientationUtils parse the
     * orientation from the raw bytes.
     */
    private int getOrientation(String id) {
        File f = new File(id);
        byte[] bytes = FilesKt.readBytes(f);
        return OrientationUtils.getOrientation(bytes);
    }

    /**
     * Starts CropActivity for a result under the given request code. The third argument is sent as
     * "return-data". Callers pair true with REQUEST_CODE_CROP_BITMAP and false with
     * REQUEST_CODE_CROP, which matches how onActivityResult reads each result.
     */
    private void cropImage(File file, int requestCode, boolean needToDelete) {
        if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission("android.permission" +
                ".WRITE_EXTERNAL_STORAGE")) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }

        Intent intent = new Intent("com.calverex.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
        }
        intent.putExtra("return-data", needToDelete);
        intent.putExtra("outputX", SQUARE);
        intent.putExtra("outputY", SQUARE);
        // setClass gives the intent an explicit component, so CropActivity handles it whatever the
        // action string resolves to.
        intent.setClass(getContext(), CropActivity.class);
        // Needs a live activity; chooseCropImage checks for one before dispatching.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Draws the bitmap onto an opaque white ARGB_8888 canvas before encoding, because JPEG has no
     * alpha, so transparent pixels come out white. It then writes the result at quality 100,
     * creating the parent directories and the file if they are missing.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File file) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        OutputStream outputStream = new FileOutputStream(file);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, or any result code other than OK or CANCELED, is a picker error. A CANCELED
        // result with null data also lands here. CANCELED with non-null data matches neither this
        // check nor the success branch, so no callback is invoked.
        if (REQUEST_CODE_CHOOSE == requestCode && (data == null || (Activity.RESULT_OK != resultCode && resultCode != Activity.RESULT_CANCELED))) {
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }
        if (REQUEST_CODE_CHOOSE == requestCode && (Activity.RESULT_OK == resultCode)) {
            // If "pickImgs" is absent the loop below throws a NullPointerException, which the
            // catch reports as INTERNAL_ERROR.
            final ArrayList<String> pickImgs = data.getStringArrayListExtra("pickImgs");
            try {
                List<String> tempFilePaths = new ArrayList<>();
                List<TempFileCB> tempFiles = new ArrayList<>();
                // Each picked file is copied under its own name. Two picks with the same file name
                // map to one target, so the later copy overwrites the earlier one.
                for (String path : pickImgs) {
                    File file = ThingUriUtils.uri2File(Uri.parse(path));
                    File targetFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                    FilesKt.copyTo(file, targetFile, true, 8 * 1024);
                    tempFilePaths.add(targetFile.getAbsolutePath());
                    TempFileCB tempFileCB = new TempFileCB();
                    tempFileCB.path = targetFile.getAbsolutePath();
                    tempFileCB.size = targetFile.length();
                    tempFiles.add(tempFileCB);
                }
                ChooseImageCB cb = new ChooseImageCB();
                cb.tempFilePaths = tempFilePaths;
                cb.tempFiles = tempFiles;
                TUNIResultUtil.success(mChooseSuccess, cb);
            } catch (Exception e) {
                TUNIResultUtil.error(mChooseFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }

        }

        //选择裁剪照片返回
        if (REQUEST_CODE_CROP == requestCode && (data == null || (Activity.RESULT_OK != resultCode
                && resultCode != Activity.RESULT_CANCELED))) {
            // Error exit for the gallery crop flow, using the same data and result-code rule as
            // the picker.
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }
        //拍照裁剪返回
        if (REQUEST_CODE_CROP_BITMAP == requestCode && (data == null || (Activity.RESULT_OK != resultCode
                && resultCode != Activity.RESULT_CANCELED))) {
            // Same rule for the camera crop flow.
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }

        //选择裁剪照片返回 成功
        if (REQUEST_CODE_CROP == requestCode && (Activity.RESULT_OK == resultCode)) {
            try {
                // The crop activity returned a URI; it is resolved to a file and copied into the
                // temp directory under the same name.
                File file = ThingUriUtils.uri2File(data.getData());
                File targetFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                FilesKt.copyTo(file, targetFile, true, 8 * 1024);
                ChooseCropImageCB cb = new ChooseCropImageCB();
                cb.path = targetFile.getAbsolutePath();
                TUNIResultUtil.success(mChooseCropImageSuccess, cb);
            } catch (Exception e) {
                // Unlike the chooseImage path, the exception message is not passed on.
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
            }

        }

        //拍照裁剪返回 成功
        if (REQUEST_CODE_CROP_BITMAP == requestCode && (Activity.RESULT_OK == resultCode)) {
            // The cropped image arrives as the "data" extra because the camera flow set
            // return-data to true. A missing extras bundle throws, the stack trace is printed and
            // the bitmap stays null.
            Bitmap bitmap = null;
            try {
                bitmap = (Bitmap) data.getExtras().get("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
                return;
            }
            // Encoded as PNG and brought under IMAGE_SIZE kilobytes by compressImageOnByteArray.
            byte[] bytes = compressImageOnByteArray(bitmap, IMAGE_SIZE);
            // A random int, possibly negative, names the file, for example "-1234567.png" in the
            // temp directory.
            String fileName = "" + new SecureRandom().nextInt();
            boolean isSuccess =
                    FileUtil.byteToFile(bytes, getUniContext().getExtraEnv().getTempDir() + File.separator + fileName
                            + ".png");
            if (isSuccess) {
                // Rebuilds the path from the same directory and name used for the write. The
                // exists check only controls logging, and success is reported either way.
                File file = new File(getUniContext().getExtraEnv().getTempDir(), fileName + ".png");
                if (file.exists()) {
                    LogUtil.e("currentpic", file.getPath());
                }
                ChooseCropImageCB cb = new ChooseCropImageCB();
                cb.path = file.getAbsolutePath();
                TUNIResultUtil.success(mChooseCropImageSuccess, cb);
            } else {
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
            }
        }

        // The media flow reports to the fields set by chooseMedia; the listener given to
        // MediaManager calls the original callbacks directly.
        if (MediaManager.REQUEST_CODE_CHOOSE_MEDIA == requestCode && (data == null || (Activity.RESULT_OK != resultCode
                && resultCode != Activity.RESULT_CANCELED))) {
            TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }

        if (MediaManager.REQUEST_CODE_CHOOSE_MEDIA == requestCode && (Activity.RESULT_OK == resultCode)) {
            final ArrayList<String> pickImgs = data.getStringArrayListExtra("pickImgs");
            // Picked images and the video list are handled independently. If neither is present,
            // no callback is invoked.
            if (pickImgs != null && pickImgs.size() > 0) {
                //返回选择图片
                try {
                    List<String> tempFilePaths = new ArrayList<>();
                    List<TempMediaFileCB> tempFiles = new ArrayList<>();
                    for (String path : pickImgs) {
                        File file = ThingUriUtils.uri2File(Uri.parse(path));
                        File targetFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                        FilesKt.copyTo(file, targetFile, true, 8 * 1024);
                        tempFilePaths.add(targetFile.getAbsolutePath());
                        TempMediaFileCB tempFileCB = new TempMediaFileCB();
                        tempFileCB.tempFilePath = targetFile.getAbsolutePath();
                        tempFileCB.size = targetFile.length();
                        // Each entry is tagged "image" to match the result's overall type.
                        tempFileCB.fileType = "image";
                        tempFiles.add(tempFileCB);
                    }
                    ChooseMediaCB cb = new ChooseMediaCB();
                    cb.type = "image";
                    cb.tempFiles = tempFiles;
                    TUNIResultUtil.success(mChooseMediaSuccess, cb);
                } catch (Exception e) {
                    TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
                }
            }
            //选择返回视频
            String videoList =
                    data.getStringExtra("videoListJson");
            try {
                // parseArray returns null for a null string, so a missing "videoListJson" extra
                // leads to no callback; only the first video in the array is reported.
                JSONArray array = JSON.parseArray(videoList);
                if (array != null && array.size() > 0) {
                    JSONObject robject = array.getJSONObject(0);
                    ChooseMediaCB cb = new ChooseMediaCB();
                    cb.type = "video";
                    TempMediaFileCB tempFileCB = new TempMediaFileCB();
                    tempFileCB.fileType = "video";
                    String videoPath = robject.getString("path");
                    try {
                        if (!TextUtils.isEmpty(videoPath) && !new File(videoPath).exists()) {
                            videoPath = new File(new URI(videoPath)).getAbsolutePath();
                        }
                    } catch (URISyntaxException | IllegalArgumentException ignored) {
                        // ignored
                    }
                    // The "path" entry is reported as the thumbnail path and "videoUri" as the
                    // video path.
                    tempFileCB.thumbTempFilePath = videoPath;
                    String videoUri = robject.getString("videoUri");
                    try {
                        if (!TextUtils.isEmpty(videoUri) && !new File(videoUri).exists()) {
                            videoUri = new File(new URI(videoUri)).getAbsolutePath();
                        }
                    } catch (URISyntaxException | IllegalArgumentException ignored) {
                        // ignored
                    }
                    tempFileCB.tempFilePath = videoUri;
                    // A missing size or duration becomes 0; both values come from the picker's
                    // JSON as given.
                    tempFileCB.size = robject.getInteger("size") == null ? 0 : robject.getInteger("size").longValue();
                    tempFileCB.duration = robject.getInteger("duration") == null ? 0 : robject.getInteger("duration")
                            .longValue();
                    cb.tempFiles = Collections.singletonList(tempFileCB);
                    TUNIResultUtil.success(mChooseMediaSuccess, cb);
                }
            } catch (Exception e) {
                TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }


        }
    }

    /**
     * Encodes at quality 100, then, while the output in whole kilobytes is above size, re-encodes
     * at options and lowers options by 10. So options runs 100, 90, down to 10 and the loop stops
     * when options reaches 0. Integer division means 2,098,175 bytes (2048 KB) stops the loop,
     * while 2,098,176 bytes (2049 KB) does not.
     */
    private byte[] compressImageOnByteArray(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > size && options > 0) { //循环判断压缩后图片是否大于 size kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * Opens the gallery preview and reports success at once, without waiting for the user to close
     * it.
     */
    @Override
    public void previewImage(PreviewImageBean previewImageBean, @NonNull ITUNIChannelCallback<ThingPluginResult> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // An empty url list is rejected; current is passed as the start position without a range
        // check here.
        if(previewImageBean.urls.size() == 0){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        Bundle bundle = new Bundle();
        ArrayList<PhotoInfo> imagelist = new ArrayList<>();
        // Each url becomes a PhotoInfo with only its original url set.
        for (String url : previewImageBean.urls){
            PhotoInfo info = new PhotoInfo();
            info.setOriginalUrl(url);
            imagelist.add(info);
        }
        bundle.putParcelableArrayList("picture_content", imagelist);
        bundle.putInt("position", previewImageBean.current);
        bundle.putBoolean("isShowIndicator", true);
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(),
                "gallery_preview",
                bundle));

        TUNIResultUtil.success(success);
    }

    @Override
    public void getImageInfo(@NonNull GetImageInfoParams params, @NonNull ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // The success callback goes to the Kotlin helper as is; the error lambda adapts its
        // (error, message) call to the channel, and its null return serves as the Kotlin Unit
        // result.
        mImagePickerManagerKT.getImageInfo(params,success,(error, message) -> {
            TUNIResultUtil.error(fail, error, message);
            return null;
        });
    }

    @Override
    public void getVideoInfo(@NonNull GetVideoInfoParams params, @NonNull ITUNIChannelCallback<ThingPluginResult<VideoInfoCB>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // The callback lambdas wrap the channel callbacks for the Kotlin helper; their null return
        // serves as Kotlin Unit.
        mImagePickerManagerKT.getVideoInfo(params, cb -> {
            TUNIResultUtil.success(success,cb);
            return null;
        },(error, message) -> {
            TUNIResultUtil.error(fail, error, message);
            return null;
        });
    }

    @Override
    public void saveVideoToPhotosAlbum(@NonNull SaveVideoParams params, @NonNull ITUNIChannelCallback<ThingPluginResult> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // The saved path the helper passes back is not forwarded; the caller only gets a plain
        // success.
        mImagePickerManagerKT.saveVideoToPhotosAlbum(params, path -> {
            TUNIResultUtil.success(success);
            return null;
        },(error, message) -> {
            TUNIResultUtil.error(fail, error, message);
            return null;
        });
    }


    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mImagePickerService != null && getActivity() != null) {
            mImagePickerService.onResDestroy(getActivity());
        }
    }

    private ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> mChooseMediaSuccess;

    private ITUNIChannelCallback<ThingPluginResult> mChooseMediaFailure;

    @Override
    public void chooseMedia(final ChooseMediaBean chooseMediaBean, @NonNull ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null bean is rejected before the callback fields are written, so callbacks stored by
        // an earlier chooseMedia call stay in place.
        if (chooseMediaBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        this.mChooseMediaFailure = fail;
        this.mChooseMediaSuccess = success;

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // A new MediaManager is built for each call with the current activity and the
                // container's temp directory.
                MediaManager mediaChooser = new MediaManager(getUniContext().getActivity(), chooseMediaBean,getUniContext().getExtraEnv().getTempDir());
                MediaPickerListener listener = new MediaPickerListener() {
                    @Override
                    public void onSuccess(ChooseMediaCB cb) {
                        TUNIResultUtil.success(success, cb);
                    }

                    @Override
                    public void onFail(TUNIPluginError errorCode) {
                        TUNIResultUtil.error(fail, errorCode);
                    }
                };
                mediaChooser.setMediaPickerListener(listener);
                List<String> sourceType = chooseMediaBean.sourceType;
                // A missing count becomes 0. It reaches MediaManager only through showSheet; the
                // direct album and camera calls take their options from the bean given to the
                // constructor.
                int count = chooseMediaBean.count == null ? 0 : chooseMediaBean.count;
                if (sourceType != null && sourceType.size() == 1) {
                    if ("album".equals(sourceType.get(0))) {
                        mediaChooser.openGallery();
                    } else {
                        mediaChooser.openCamera();
                    }
                } else {
                    mediaChooser.showSheet(count);
                }

            }
        });
    }
}
