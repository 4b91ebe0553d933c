package com.calverex.smart.gallery.preview.contract

import android.content.Context

/**
 * The full-screen picture preview: its page, and the presenter that saves the picture shown.
 */
interface ImagePreviewContract {
    interface View

    interface Presenter {
        fun downloadPicture(url: String)

        fun checkSelfPermission(context: Context): Boolean
    }
}
