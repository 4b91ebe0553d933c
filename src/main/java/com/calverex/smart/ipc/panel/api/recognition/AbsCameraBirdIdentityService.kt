package com.calverex.smart.ipc.panel.api.recognition

import com.calverex.smart.api.service.MicroService

/** The camera cloud's bird recognition, asked for by the album page. */
abstract class AbsCameraBirdIdentityService : MicroService() {
    abstract val presenter: IRecognitionPresenter?

    abstract fun initPresenter(devId: String, view: IRecognitionView)
}
