/*
 * Downloads a preview picture by URL through DownloadPictureUtil and reports the outcome as a
 * toast, and checks or requests write access to external storage. Both methods cast mView to
 * ImagePreviewActivity, so the presenter must be built with that activity; any other Context
 * throws ClassCastException. The download callbacks post their toasts with runOnUiThread, so they
 * work whichever thread the download calls them on.
 */
package com.calverex.smart.gallery.preview.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.utils.FamilyToastUtil

class ImagePreviewPresenter(private var mView: Context): BasePresenter(), ImagePreviewContract.Presenter {

    companion object {
        private const val TAG = "ImagePreviewPresenter"
    }

    /**
     * An empty URL returns at once without calling any callback, so the view gets no success or
     * failure toast.
     */
    override fun downloadPicture(url: String) {
        if (TextUtils.isEmpty(url)) return

        DownloadPictureUtil.downloadPicture(mView as ImagePreviewActivity, url, object: IDownloadResult{
            override fun onDownloadSuccess(filePah: String) {
                L.e(TAG, "onDownloadSuccess $filePah")
                (mView as ImagePreviewActivity)?.let {
                    it.runOnUiThread {
                        FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download success")
                    }
                }
            }

            // Progress arrives as a whole percentage from 0 to 100 and is only logged; nothing is
            // shown to the user.
            override fun onDownloadProgress(progress: Int) {
                L.e(TAG, "onDownloadProgress $progress")
            }

            override fun onDownloadFailed() {
                L.e(TAG, "onDownloadFailed")
                (mView as ImagePreviewActivity)?.let {
                    it.runOnUiThread {
                        FamilyToastUtil.showFamilyToast(mView as ImagePreviewActivity, "download failed")
                    }
                }
            }
        })
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it returns false
     * at once. If the system asks for a rationale it does nothing more; if not, it starts a
     * permission request with request code 1, whose answer comes back later to the activity. The
     * grant is checked on the passed context, but the request always goes through mView.
     */
    override fun checkSelfPermission(context: Context): Boolean {
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return if (permission != PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mView as ImagePreviewActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
                ActivityCompat.requestPermissions(mView as ImagePreviewActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
            false
        } else {
            true
        }
    }
}
