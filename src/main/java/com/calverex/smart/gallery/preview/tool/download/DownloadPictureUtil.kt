package com.calverex.smart.gallery.preview.tool.download

import android.content.Context
import android.net.Uri
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Saves a picture to the phone: Fresco fetches its bytes and DownloadPictureSubscriber writes them
 * to the Pictures folder.
 */
object DownloadPictureUtil {
    @JvmStatic
    fun downloadPicture(context: Context, url: String, downloadResult: IDownloadResult) {
        Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(Uri.parse(url)), context)
            .subscribe(DownloadPictureSubscriber(downloadResult, url, context), CallerThreadExecutor.getInstance())
    }
}
