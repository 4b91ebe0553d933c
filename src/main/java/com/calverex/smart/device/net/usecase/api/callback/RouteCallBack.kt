package com.calverex.smart.device.net.usecase.api.callback

/** Told when a device's network settings page can't be opened, with one of the error codes below. */
interface RouteCallBack {
    fun onFail(errorCode: Int, errorMsg: String)

    companion object {
        const val ERROR_NOT_SUPPORT = 1
        const val ERROR_INVALID_URL = 2
    }
}
