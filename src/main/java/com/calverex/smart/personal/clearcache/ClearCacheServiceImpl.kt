/*
 * Reports and clears cached files for the app. A lazily built, reused list of cache directories
 * drives both the size report and the clearing. clearCache and clearCacheSync both end in
 * doClearCache, one on an I/O thread and one on the caller's thread. doClearCache walks each
 * directory and deletes files, keeping any whose path contains a panel pid or uiid. It then asks
 * the mini-app and RN container services to clear their own caches.
 */
package com.calverex.smart.personal.clearcache

import android.content.Context
import android.os.Build
import android.os.Environment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.clearcache.api.ClearCacheService
import com.calverex.smart.panelapi.AbsRNContainerClearCacheService
import com.calverex.smart.rntab.api.AbsPanelTabService
import com.calverex.stencil.utils.StorageUtil
import java.io.File
import kotlin.Throws

class ClearCacheServiceImpl : ClearCacheService() {

    companion object {
        const val TAG = "ClearCacheServiceImpl"
    }

    /**
     * List of cache directories
     */
    private var mCacheDirList: MutableList<String>? = null


    override fun getCacheSize(context: Context): String {
        // The size covers every directory from getCacheDir, as formatted by StorageUtil.
        return StorageUtil.getStorageSizeForM(getCacheDir(context));
    }


    override fun clearCache(context: Context?) {
        context?.also {
            // Returns at once and does the clearing on an I/O thread; a null context does nothing.
            ThreadEnv.io().execute { doClearCache(it) }
        }
    }

    override fun clearCacheSync(context: Context?) {
        context?.also {
           doClearCache(it)
        }
    }


    /**
     * Synchronized so that the I/O thread and a caller reaching this at the same time do not both
     * fill the list.
     */
    @Synchronized
    private fun getCacheDir(context: Context?): List<String> {
        if (null == context) {
            // A null context is not cached, so a later call with a context still builds the list.
            return emptyList()
        }
        if (null == mCacheDirList) {
            mCacheDirList = mutableListOf()
            mCacheDirList?.add("${StorageUtil.getThingCacheDirectory()}/h5")
            mCacheDirList?.add("${StorageUtil.getThingCacheDirectory()}/i18n")
            mCacheDirList?.add(StorageUtil.getThingDeletableCacheDirectory())
            mCacheDirList?.add(
                "${
                    StorageUtil.getInternalCacheDirectory(
                        context,
                        null
                    ).absolutePath}/splash"
            )
            // Camera
            mCacheDirList?.add(
                "${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) MicroContext.getApplication().getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                )?.path ?: ""
                else Environment.getExternalStorageDirectory().absolutePath}/Camera/Cache/"
            )
            // Mini program
            (MicroContext.findServiceByInterface(AbsMiniAppClearCacheService::class.java.name)
                    as? AbsMiniAppClearCacheService)?.cacheDir?.let { paths -> mCacheDirList?.addAll(paths) }

        }
        return mCacheDirList as MutableList<String>
    }

    private fun doClearCache(context: Context?) {
        // the folder want to be retained during clear cache
        val excludeList = mutableListOf<String>()
        (MicroServiceManager.getInstance()
            .findServiceByInterface(AbsPanelTabService::class.java.name)
                as? AbsPanelTabService)?.let {
            // Files whose absolute path contains any of these pids or uiids as a substring are
            // kept. For example, with pid p1 the file .../h5/p1/index.js survives.
            excludeList.addAll(it.panelPids)
            excludeList.addAll(it.panelUiids)
        }

        val cacheDirs = getCacheDir(context)
        // An exception in one directory skips the remaining ones, but the mini-app and RN caches
        // below are still cleared.
        try {
            cacheDirs.forEach {
                deleteFile(File(it), excludeList)
            }
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }

        // Mini program clear cache
        (MicroContext.findServiceByInterface(AbsMiniAppClearCacheService::class.java.name)
                as? AbsMiniAppClearCacheService)?.clearCache()

        // RN clear cache
        (MicroContext.findServiceByInterface(AbsRNContainerClearCacheService::class.java.name)
                as? AbsRNContainerClearCacheService)?.clearCache()

    }

    /**
     * clear file sync
     *
     */
    @Throws(SecurityException::class)
    private fun deleteFile(file: File?, excludeList: List<String>) {
        if (file == null) return
        if (!file.exists()) {
            return
        }
        // A directory with entries only has its children processed, so it stays on disk until a
        // later pass finds it empty. Empty directories are removed without the exclude check.
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (item in files) {
                    deleteFile(item, excludeList)
                }
            } else {
                FileUtil.deleteFileSafely(file)
            }
        } else {
            // Every exclude entry is checked, and a single match is enough to keep the file.
            var contained = false
            for (it in excludeList) {
                if (file.absolutePath.contains(it)) {
                    contained = true
                }
            }
            if (!contained) {
                FileUtil.deleteFileSafely(file)
            }
        }
    }

}
