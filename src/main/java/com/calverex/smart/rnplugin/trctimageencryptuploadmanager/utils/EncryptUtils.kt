package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import com.calverex.smart.camera.utils.ImageEncryptionUtil
import java.io.File

object EncryptUtils {
    /**
     * Copies the file to destPath and encrypts the copy with the local key (the camera's AES picture
     * format); null, with no copy left, when the file can't be read or there is no key.
     */
    fun encryptFile(localKey: String, file: File, destPath: String): File? {
        val dest = File(destPath)
        return try {
            file.copyTo(dest, true)
            if (ImageEncryptionUtil.encryptImage(null, localKey, destPath)) dest else null
        } catch (e: Exception) {
            null
        }.also { if (it == null) dest.delete() }
    }
}
