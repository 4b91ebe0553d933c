/*
 * Declares the panel model for a device album list: loading all files, fetching uncached files in
 * an index range, checking the connection and SD card state, and deleting files in bulk.
 */
package com.calverex.smart.ipc.localphotovideo.model

import com.calverex.smart.camera.base.model.IPanelModel
import com.calverex.smart.ipc.localphotovideo.bean.IMediaBean

interface ILocalAlbumModel : IPanelModel {
    fun getDatas():ArrayList<IMediaBean>
    fun getAllFiles()
    fun findUnCachedFile(from: Int, to: Int)
    fun isDevOnline(): Boolean
    fun stateSDCard(): Int
    fun cancelDownload()
    fun isConnecting():Boolean
    fun connect()
    fun deleteFiles(filenames: MutableList<String>)
}
