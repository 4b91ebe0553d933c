// Stand-in for the platform's clean-architecture lifecycle helpers (com.calverex.smart.aac.clean.extension).
package com.calverex.smart.aac.clean.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.calverex.smart.aac.clean.core.exception.Failure

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, body: (T?) -> Unit) =
    liveData.observe(owner, Observer(body))

fun <L : LiveData<Failure>> failure(owner: LifecycleOwner, liveData: L, body: (Failure?) -> Unit) =
    liveData.observe(owner, Observer(body))
