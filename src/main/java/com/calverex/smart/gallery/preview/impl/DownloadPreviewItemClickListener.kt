/*
 * The preview's save action: it takes the original URL of the picture shown, has
 * DownloadPictureUtil save it, and shows a toast for the result.
 */
package com.calverex.smart.gallery.preview.impl

import android.app.Activity
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewActionItem
import com.calverex.smart.utils.FamilyToastUtil

/**
 * The preview's default action: saves the picture shown to the phone.
 */
class DownloadPreviewItemClickListener : PreviewActionItem.OnActionItemClickListener {
    override fun onActionItemClick(context: Activity, photoPosition: Int, photoInfo: PhotoInfo) {
        // A picture without an original URL is skipped silently, with no toast.
        val url = photoInfo.originalUrl ?: return
        DownloadPictureUtil.downloadPicture(context, url, object : IDownloadResult {
            override fun onDownloadSuccess(filePah: String) {
                // The result can arrive on whatever thread Fresco finishes on, so the toast is
                // posted to the UI thread.
                context.runOnUiThread { FamilyToastUtil.showFamilyToast(context, "download success") }
            }

            // Progress is not shown.
            override fun onDownloadProgress(progress: Int) {}

            override fun onDownloadFailed() {
                context.runOnUiThread { FamilyToastUtil.showFamilyToast(context, "download failed") }
            }
        })
    }
}
