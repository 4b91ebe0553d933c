/*
 * Extensions that show a short toast from any thread using the application context, taking either
 * a string resource id or literal text.
 */
package com.calverex.smart.call.module.api.util

import android.os.Looper
import android.widget.Toast

import com.calverex.smart.api.MicroContext

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal fun Int.showToast() {
    val context = MicroContext.getApplication()
    // A toast must be created on the main thread. Callers on other threads therefore hand the work
    // to a new MainScope coroutine instead of showing it directly.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val toast = Toast.makeText(context, this, Toast.LENGTH_SHORT)
        toast.show()
    } else {
        MainScope().launch {
            val toast = Toast.makeText(context, this@showToast, Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}

/**
 * Uses the same thread handling as the Int version, but with literal text.
 */
internal fun String.showToast() {
    val context = MicroContext.getApplication()
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val toast = Toast.makeText(context, this, Toast.LENGTH_SHORT)
        toast.show()
    } else {
        MainScope().launch {
            val toast = Toast.makeText(context, this@showToast, Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
