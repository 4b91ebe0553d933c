package com.calverex.smart.album.presenter

import android.content.Context
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContentContract

/** One picture or video of the album shown full screen: deleting it. */
class AlbumContentPresenter(private val context: Context, private var view: AlbumContentContract.View?) {

    fun deleteFile(mediaBean: MediaBean?) {
        if (mediaBean != null && deleteMedia(context, mediaBean)) {
            view?.onDeleteMediaFinish(mediaBean)
        }
    }

    fun onDestroy() {
        view = null
    }
}
