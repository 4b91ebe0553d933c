/*
 * Declares what a screen showing one album entry needs: drawing its full image into a Fresco view,
 * deleting the entry and cancelling a download.
 */
package com.calverex.smart.ipc.localphotovideo.model

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean

interface ILocalAlbumContentModel {

    fun loadOriginImg(
        albumName: String,
        ig: DraweeView<GenericDraweeHierarchy>,
        bean: LocalAlbumBean
    )

    fun deleteFile(mediaBean: LocalAlbumBean)

    fun cancelDownload()
}
