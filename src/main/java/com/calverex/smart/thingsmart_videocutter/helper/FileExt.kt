package com.calverex.smart.thingsmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import com.calverex.smart.gallery.util.ImageUtil
import java.io.File

/** The bitmap saved as a picture in the app's cache, or null when it can't be written. */
fun Bitmap.getFile(context: Context): File? = ImageUtil.getFile(context, this)

/** The file [name] in this folder, the folder made if needed; null when it can't be made. */
fun String.makeFilePath(name: String): File? {
    val dir = File(this)
    if (!dir.isDirectory && !dir.mkdirs()) return null
    return File(dir, name)
}
