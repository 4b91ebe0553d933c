package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

object UploadHelper {
    fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /** Removes the recording's cover picture: a content URI through the resolver, a file URI from disk. */
    fun deleteVideoThumbFile(context: ReactApplicationContext, imageUri: String) {
        if (imageUri.isEmpty()) {
            return
        }
        val uri = Uri.parse(imageUri)
        if (uri.scheme == "content") {
            context.contentResolver.delete(uri, null, null)
        } else {
            deleteFile(uri.path?.let { File(it) })
        }
    }
}
