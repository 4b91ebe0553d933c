package com.calverex.smart.album.activity

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

/** The album's delete question: on yes the chosen files go and the page leaves selecting. */
class FooterMangerListener(private val activity: AlbumActivity) : BooleanConfirmAndCancelListener {
    override fun onConfirm(data: Any?): Boolean {
        activity.mPresenter?.deleteSelectFiles()
        activity.tvCancel.performClick()
        return true
    }

    override fun onCancel(data: Any?): Boolean = true
}
