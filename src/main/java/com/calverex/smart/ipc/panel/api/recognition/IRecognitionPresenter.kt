/*
 * The work the bird recognition service does for one camera. onCreate and onDestroy are its
 * lifecycle hooks, and the capacity check answers through a Business.ResultListener. Every other
 * call returns nothing.
 */
package com.calverex.smart.ipc.panel.api.recognition

import com.calverex.smart.android.network.Business
import java.io.File

/** The recognition service's work for one camera. */
interface IRecognitionPresenter {
    fun onCreate()
    fun onDestroy()
    fun getBirdIdentityCapacity(devId: String, listener: Business.ResultListener<Boolean>)
    fun getBirdIdentityService(serviceCode: String, extra: Map<String, Any>?)
    fun startBirdIdentity(requestId: String, picture: File)
    fun cancelBirdIdentity()
    fun buyCloudStorage(devId: String?)
}
