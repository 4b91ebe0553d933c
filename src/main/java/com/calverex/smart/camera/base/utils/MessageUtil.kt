package com.calverex.smart.camera.base.utils

import android.os.Message

/** Handler messages of the camera pages: a code, a result (0 success, 1 failure) and a value. */
object MessageUtil {
    @JvmStatic
    @JvmOverloads
    fun getMessage(what: Int, arg1: Int, obj: Any? = null): Message {
        val message = Message.obtain()
        message.what = what
        message.arg1 = arg1
        message.obj = obj
        return message
    }
}
