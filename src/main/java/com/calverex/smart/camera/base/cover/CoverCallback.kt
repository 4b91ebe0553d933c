package com.calverex.smart.camera.base.cover

/** Where a camera's cover picture is (a cloud address or a local file) and the key it is encrypted with. */
interface CoverCallback {
    fun onResult(path: String?, key: String?)
}
