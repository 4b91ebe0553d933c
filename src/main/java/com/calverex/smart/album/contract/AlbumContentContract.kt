package com.calverex.smart.album.contract

import com.calverex.smart.album.bean.MediaBean

interface AlbumContentContract {
    interface View {
        /** The file is gone from the phone. */
        fun onDeleteMediaFinish(mediaBean: MediaBean)
    }
}
