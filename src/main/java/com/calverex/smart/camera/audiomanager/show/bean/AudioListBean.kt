package com.calverex.smart.camera.audiomanager.show.bean

/**
 * A device's recorded audio list for one DP code (thing.m.audio.by.code.get).
 */
class AudioListBean {
    var list: List<Audio>? = null

    class Audio {
        var id: Long = 0
        var name: String? = null
    }
}
