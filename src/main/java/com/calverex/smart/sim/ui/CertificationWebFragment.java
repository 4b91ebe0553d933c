/*
 * Hosts the certification web page and answers its camera and file requests. Permission requests
 * from the page are granted only for the scheme and host of the "Uri" argument. A file request
 * stores its callback and accept type. It then asks for CAMERA and RECORD_AUDIO under request code
 * 17 if needed and opens the camera for a photo or a video. A camera result, a cancel, a denied
 * permission, an unsupported type or a back press each give the stored callback a value or null
 * and clear it.
 */
package com.calverex.smart.sim.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.base.webview.WebViewFragment;
import com.calverex.smart.sim.util.CameraPhotoUtils;

import java.io.File;

public class CertificationWebFragment extends WebViewFragment {

    public static final String TAG = "CertificationWebFragment";

    /**
     * 用于处理web调用调用文件
     */
    private ValueCallback<Uri> mFileCallback;
    /**
     * Pending page callbacks: onShowFileChooser fills the array form and the openFileChooser
     * overloads fill the single-Uri form; each is nulled once it has been given a value.
     */
    private ValueCallback<Uri[]> mFileListCallback;
    private String resourceType = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeWebView();
    }

    private void initializeWebView() {
        mBuilder.getWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only the certification page's own site gets what it asks for; any other is denied.
                Uri page = Uri.parse(String.valueOf(requireArguments().getString("Uri")));
                Uri origin = request.getOrigin();
                // Authority includes the port, so a different port or subdomain counts as another
                // site and is denied.
                if (TextUtils.equals(page.getScheme(), origin.getScheme())
                        && TextUtils.equals(page.getAuthority(), origin.getAuthority())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mFileCallback = uploadMsg;
                resourceType = acceptType;
                requestPermission();
            }

            // Stores the callback only: resourceType keeps its previous value and no permission
            // request or camera is started.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                mFileCallback = uploadMsgs;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFileCallback = uploadMsg;
                resourceType = acceptType;
                requestPermission();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                mFileListCallback = filePathCallback;

                // Only the first accept type is used; an empty array keeps the previous
                // resourceType.
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    String type = acceptTypes[0];
                    L.i(TAG, "receive resource type from web:" + type);
                    resourceType = type;
                }

                requestPermission();

                // Returning true tells the WebView this fragment will call filePathCallback, so
                // the exits below hand it a value or null.
                return true;
            }
        });
    }

    private void requestPermission() {
        // With both permissions already granted the camera opens directly; otherwise the answer
        // comes back in onRequestPermissionsResult under code 17.
        if (requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || requireActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // Camera or audio permission not granted yet.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 17);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result decides, and CAMERA is listed first in the request; a denial
        // or empty result under code 17 gives the page null.
        if (requestCode == 17
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else if (requestCode == 17) {
            resetJsCallback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d(TAG, "onActivityResult, request code: " + requestCode + ", data: " + data);
        if (resultCode == Activity.RESULT_OK) {
            // 监听拍照结果的回传
            // A callback from a build-in camera
            if (requestCode == 34 || requestCode == 35) {
                // With no pending callback there is nowhere to deliver the capture.
                if (null == mFileCallback && null == mFileListCallback) {
                    return;
                }
                String path = CameraPhotoUtils.getPicFilename(requireContext(), isVideoType());
                Uri result;
                // When the camera returns no data URI, the file path from CameraPhotoUtils for the
                // current photo or video type is used instead.
                if (data == null || data.getData() == null) {
                    result = Uri.fromFile(new File(path));
                } else {
                    result = data.getData();
                }
                L.d(TAG, "camera file path: " + path);
                // The array callback wins when both are set, and only the one used is cleared.
                if (mFileListCallback != null) {
                    mFileListCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                    mFileListCallback = null;
                } else if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(result);
                    mFileCallback = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
                mFileCallback = null;
            }
            if (mFileListCallback != null) {
                mFileListCallback.onReceiveValue(null);
                mFileListCallback = null;
            }
        }
    }

    // check type from h5
    private boolean isVideoType() {
        return resourceType.contains("video");
    }

    private void takePhoto() {
        // An empty accept type defaults to photo capture.
        if (TextUtils.isEmpty(resourceType)) {
            openCamera("image/*");
        } else {
            openCamera(resourceType);
        }
    }

    private void openCamera(String acceptResource) {
        L.d(TAG, "openCamera, resource type: " + acceptResource);
        // "image" is checked first, so a type naming both opens photo capture; any other type,
        // such as application/pdf, gives the page null.
        if (acceptResource.contains("image")) {
            CameraPhotoUtils.openCamera(CertificationWebFragment.this, false);
        } else if (acceptResource.contains("video")) {
            CameraPhotoUtils.openCamera(CertificationWebFragment.this, true);
        } else {
            resetJsCallback();
        }
    }

    private void resetJsCallback() {
        if (mFileListCallback != null) {
            mFileListCallback.onReceiveValue(null);
            mFileListCallback = null;
        }
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(null);
            mFileCallback = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pending callbacks get null before the base back handling runs.
        resetJsCallback();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mFileCallback != null) {
            mFileCallback = null;
        }
        if (mFileListCallback != null) {
            mFileListCallback = null;
        }
        super.onDestroy();
    }
}
