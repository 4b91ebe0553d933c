/*
 * Provides file helpers for the image preview: reading a stream into a byte array and writing it
 * to a path, creating target files in the external Pictures directory or the cache directory, and
 * probing files. It also measures image dimensions. The download subscribers chain createNewFile
 * or createCacheFile, then readFromStream, then writeToStream. getWidthHeight tries up to three
 * size sources in turn (bounds-only decode, EXIF tags, full decode) and then swaps width and
 * height for 90 or 270 degree EXIF rotation.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {
    /**
     * 通过数据流获取字节数组
     */
    @Throws(IOException::class)
    fun readFromStream(inStream: InputStream): ByteArray {
        // Copies in 1024-byte chunks until read returns -1, then closes the caller's input stream
        // as well, so the stream cannot be reused afterwards.
        val outStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len = 0
        while (inStream.read(buffer).also { len = it } != -1) {
            outStream.write(buffer, 0, len)
        }
        outStream.flush()
        outStream.close()
        inStream.close()
        return outStream.toByteArray()
    }

    /**
     * 字节数据写入文件
     */
    @Throws(IOException::class)
    fun writeToStream(filePath: String, data: ByteArray) {
        // Overwrites any existing file. The stream is closed even if write throws.
        val fos = FileOutputStream(filePath)
        try {
            fos.write(data)
            fos.flush()
        } finally {
            fos.close()
        }
    }

    /**
     * /storage/emulated/0/Android/data/packageName/files/Pictures/
     */
    fun createNewFile(
        context: Context,
        fileName: String?
    ): File? {
        // A null or empty name gives null before any directory is touched.
        if (TextUtils.isEmpty(fileName)) {
            return null
        }
        val path: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var file: File? = File(path, fileName!!)
        try {
            path?.mkdirs()
            // If the file already exists, createNewFile just returns false, so the existing File
            // is returned and later overwritten. Only an IOException turns the result into null.
            file?.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            file = null
        }
        return file
    }

    /**
     * 创建缓存文件
     */
    fun createCacheFile(context: Context, fileName: String): File? {
        val cacheDir = File(context.cacheDir.absolutePath)
        // mkdirs creates the cache directory if it is missing. An existing file is returned as-is;
        // the result is null only when an IOException occurs.
        var file: File? = File(context.cacheDir.absolutePath, fileName)
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            file?.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            file = null
        }
        return file
    }

    /**
     * 通过路径获取文件名
     */
    fun getFileName(url: String): String {
        // "a/b/c.png" gives "c.png"; a path with no separator comes back whole.
        return url.substring(
            url.lastIndexOf(File.separator) + 1
        )
    }

    fun exists(filePath: String): Boolean {
        if (TextUtils.isEmpty(filePath))
            return false

        var file = File(filePath)

        // Directories count as missing; only a regular file returns true.
        return file.exists() && file.isFile
    }

    fun fileScan(reactContext: Context?, path: String) {
        if (reactContext == null) {
            return
        }
        // Asks the media scanner to index the file so it shows up in galleries. The completion
        // callback only logs, and a null context skips the scan.
        MediaScannerConnection.scanFile(
            reactContext, arrayOf(path), null
        ) { path1, uri -> L.i("TAG", "Finished scanning $path1") }
    }

    /**
     * 获取图片的宽度和高度
     * @param imagePath
     * return 宽度和高度， 宽度索引为0，高度索引为1
     */
    fun getWidthHeight(imagePath: String): IntArray {
        // An empty path gives [0, 0] without touching the file.
        if (imagePath.isEmpty()) {
            return intArrayOf(0, 0)
        }
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; they stay
        // -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(imagePath, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var imageWidth = options.outWidth
        var imageHeight = options.outHeight
        if (imageHeight == -1 || imageWidth == -1) {
            try {
                val exifInterface = ExifInterface(imagePath)
                val contentLength =
                    exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                val contentWidth =
                    exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                imageHeight = contentLength
                imageWidth = contentWidth
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            // The full decode is the last resort and loads every pixel; the bitmap is recycled
            // right after its size is read.
            val bitmap = BitmapFactory.decodeFile(imagePath)
            if (bitmap != null) {
                imageWidth = bitmap.width
                imageHeight = bitmap.height
                try {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val angle = getOrientation(imagePath)
        // Sizes come from the stored pixels, so a 4000 x 3000 file tagged ROTATE_90 is returned as
        // [3000, 4000], its displayed size.
        if (angle == 90 || angle == 270) {
            val temp = imageHeight
            imageHeight = imageWidth
            imageWidth = temp
        }
        return intArrayOf(imageWidth, imageHeight)
    }

    private fun getOrientation(imagePath: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(imagePath)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // Flipped or transposed orientations, a missing tag and read errors all give 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * 获取下载路径
     */
    fun getImageDownloadPath(context: Context): String {
        // Returns the relative path "Pictures/Download/", not an absolute one.
        return Environment.DIRECTORY_PICTURES + "/Download/"
    }

    /**
     * 获取缓存路径
     */
    fun getImageCachePath(context: Context): String {
        return context.cacheDir.absolutePath
    }
}
