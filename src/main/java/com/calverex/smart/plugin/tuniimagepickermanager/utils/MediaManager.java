/*
 * Lets the user take a photo or video with the camera, or pick media from the gallery, as set by a
 * ChooseMediaBean. showSheet offers both choices and sends the user to openCamera or openGallery.
 * openCamera checks the listener, the camera permission and the image picker service, then
 * launches the camera. It copies the captured file, and any thumbnail, into the strFile directory
 * and reports them through the MediaPickerListener. openGallery only routes to the gallery picker
 * with REQUEST_CODE_CHOOSE_MEDIA and never calls the listener, so setMediaPickerListener must be
 * called before openCamera or showSheet.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.gallerypick.api.AbsImagePickerService;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagepickermanager.R;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempMediaFileCB;
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet;
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.io.FilesKt;

/**
 * 1. must check camera permission
 * 2. camera or album supports photos and videos
 */
public class MediaManager {
  private Activity mActivity;
  private ChooseMediaBean mMediaBean;
  public static final int REQUEST_CODE_CHOOSE_MEDIA = 10001;
  private MediaPickerListener mListener;
  /**
   * Looked up in the constructor and again in openCamera if it is still null.
   */
  private AbsImagePickerService mImagePickerService;
  /**
   * Directory that receives the copies of camera results; copies keep the source file names and
   * overwrite any file with the same name.
   */
  private String mStrFile;

  private static int IMAGE = 1;
  private static int VIDEO = 2;
  private static int MIX;

  public MediaManager(Activity activity, ChooseMediaBean bean, String strFile) {
    mActivity = activity;
    mMediaBean = bean;
    mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
    mStrFile = strFile;
  }


  public void setMediaPickerListener(MediaPickerListener listener) {
    mListener = listener;
  }

  /**
   * Returns without any callback when no listener is set; permission and service failures go to
   * onFail before the camera opens.
   */
  public void openCamera() {
    if (mListener == null) {
      return;
    }

    // A denied camera permission fails at once; this method never requests the permission.
    if (PackageManager.PERMISSION_DENIED == mActivity.checkSelfPermission(Manifest.permission.CAMERA)) {
      mListener.onFail(TUNIPluginError.APP_NO_PERMISSION_ERROR);
      return;
    }

    if (mImagePickerService == null) {
      mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
    }

    if (mImagePickerService == null) {
      mListener.onFail(TUNIPluginError.UNDEFINED_SERVICE_ERROR);
      return;
    }

    // For images the map stays empty; for video it carries mediaType and durationLimit, and
    // durationLimit comes from maxDuration, which is 10 by bean default.
    HashMap<String, Object> map = new HashMap<>();
    ChooseMediaCB chooseMediaCB = new ChooseMediaCB();
    TempMediaFileCB tempMediaFileCB = new TempMediaFileCB();

    if (TextUtils.equals("video", mMediaBean.mediaType)) {
      map.put("mediaType", "video");
      map.put("durationLimit", mMediaBean.maxDuration);
      chooseMediaCB.type = "video";
      tempMediaFileCB.fileType = "video";
    } else {
      chooseMediaCB.type = "image";
      tempMediaFileCB.fileType = "image";
    }

    mImagePickerService.launchCamera(mActivity, map, new ImagePickerCallback() {
      @Override
      public void invoke(HashMap<String, Object> params) {
        // uri is required and a missing one reports BASEKIT_IMAGE_PICKER_ERROR; thumbnailPath is
        // optional.
        String tempUri = null;
        if (params.containsKey("uri") && params.get("uri") != null) {
          tempUri = (String) params.get("uri");
        }

        String tempThumbUri = null;
        if (params.containsKey("thumbnailPath") && params.get("thumbnailPath") != null) {
          tempThumbUri = (String) params.get("thumbnailPath");
        }

        if (tempUri == null) {
          mListener.onFail(TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
          return;
        }

        File filePreview = null;
        File file = ThingUriUtils.uri2File(Uri.parse(tempUri));

        File tempPreviewFile = null;
        File tempPreviewFile1 = new File(mStrFile, file.getName());

        if (tempThumbUri != null) {
          filePreview = new File(tempThumbUri);
          tempPreviewFile = new File(mStrFile, filePreview.getName());
        }

        // Both copies overwrite and use an 8 KiB buffer, and the main file is copied before the
        // thumbnail; a failure in either copy reports INTERNAL_ERROR and no success.
        try {
          FilesKt.copyTo(file, tempPreviewFile1, true, 8 * 1024);
          if (filePreview != null) {
            FilesKt.copyTo(filePreview, tempPreviewFile, true, 8 * 1024);
            tempMediaFileCB.thumbTempFilePath = tempPreviewFile.getAbsolutePath();
          }
          tempMediaFileCB.tempFilePath = tempPreviewFile1.getAbsolutePath();
          // size is the byte length of the copy, not of the source.
          tempMediaFileCB.size = tempPreviewFile1.length();

          // tempFiles starts null on this new ChooseMediaCB, so each camera result yields a list
          // with one entry.
          if (chooseMediaCB.tempFiles == null) {
            chooseMediaCB.tempFiles = new ArrayList<>();
          }
          chooseMediaCB.tempFiles.add(tempMediaFileCB);

          if (mListener != null) {
            mListener.onSuccess(chooseMediaCB);
          }
        } catch (Exception e) {
          mListener.onFail(TUNIPluginError.INTERNAL_ERROR);
          return;
        }
      }
    });
  }

  /**
   * Allows at most count items; a mediaType other than "image" or "video" sets neither show flag.
   */
  public void openGallery() {
    Bundle bundle = new Bundle();
    bundle.putInt("max_picker", mMediaBean.count);

    if (TextUtils.equals("image", mMediaBean.mediaType)) {
      bundle.putBoolean("isShowImage", true);
      bundle.putBoolean("isShowVideo", false);
    } else if (TextUtils.equals("video", mMediaBean.mediaType)) {
      bundle.putBoolean("isShowVideo", true);
      bundle.putBoolean("isShowImage", false);
    }
    UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "gallerypicker", bundle, REQUEST_CODE_CHOOSE_MEDIA));
  }

  /**
   * A which value of 0 opens the camera and any other value opens the gallery; cancelling reports
   * BASEKIT_IMAGE_PICKER_ERROR to the listener.
   */
  public void showSheet(int count) {
    List<String> items = Arrays.asList(mActivity.getString(R.string.my_profile_choose_pic_from_camera)
            , mActivity.getString(R.string.my_profile_choose_pic_from_local));

    new ThingCommonActionSheet.Builder(mActivity)
            .setOptions(items, (dialog, which, index) -> {
              if (which == 0) {
                openCamera();
              } else {
                openGallery();
              }
            })
            .setCancelButton(mActivity.getString(R.string.thing_cancel))
            .setOnCancelListener(new IThingCommonActionSheet.OnCancelListener() {
              @Override
              public void onCancel(IThingCommonActionSheet iThingCommonActionSheet) {
                mListener.onFail(TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
              }
            })
            .create()
            .show();
  }
}
