package com.calverex.smart.album.contract

import com.calverex.smart.album.bean.IMediaBean

interface AlbumContract {
    interface View {
        /** The album's rows, newest day first; empty when there is nothing. */
        fun updateData(mediaBeans: List<IMediaBean>)
    }
}
