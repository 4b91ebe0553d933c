/*
 * Asks Android to index a newly written file so media apps can find it, using two separate scan
 * requests.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

object ScanMediaUtil {
    fun notifyScanMedia(reactContext: ReactApplicationContext, file: File?) {
        if (file == null) return
        val uri = Uri.fromFile(file)
        reactContext.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                uri
            )
        )
        // This scan is given the file's parent directory, not the file itself, and its completion
        // callback ignores the result.
        MediaScannerConnection.scanFile(
            reactContext,
            arrayOf(file.parent),
            null
        ) { _: String?, _: Uri? -> }
    }

}
