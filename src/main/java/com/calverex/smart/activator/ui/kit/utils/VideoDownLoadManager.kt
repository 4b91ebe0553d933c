package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import java.io.File
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads a guide's video into the app's cache (once per URL) and hands back its local file.
 */
class VideoDownLoadManager(context: Context) {
    private val dir = File(context.cacheDir, "activator_video").apply { mkdirs() }
    private val urls = LinkedHashMap<String, String>()
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()

    /** A video to fetch, under a key of the caller's. */
    fun addParams(key: String, url: String) {
        urls[key] = url
    }

    /** Fetches each added video; the callback gets its local path, and whether it was fetched. */
    fun downloadVideo(callback: (String, Boolean) -> Unit) {
        val pending = urls.values.toList()
        urls.clear()
        pending.forEach { url ->
            executor?.execute {
                val file = File(dir, url.hashCode().toUInt().toString(16) + ".mp4")
                val tmp = File(dir, file.name + ".part")
                val ok = file.exists() || runCatching {
                    URL(url).openStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                    check(tmp.renameTo(file))
                }.onFailure { tmp.delete() }.isSuccess
                callback(file.absolutePath, ok)
            }
        }
    }

    fun onDestroy() {
        executor?.shutdownNow()
        executor = null
    }
}
