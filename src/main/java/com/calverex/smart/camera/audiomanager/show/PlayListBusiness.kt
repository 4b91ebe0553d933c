/*
 * Sends session-required version 1.0 requests that fetch a device's audio list, keyed by devId and
 * code, and that delete or rename one audio entry by id. Each method builds an ApiParams, fills in
 * its post data and hands it to the inherited asyncRequest along with the class the response is
 * parsed into. The outcome then arrives through the given listener.
 */
package com.calverex.smart.camera.audiomanager.show

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean

class PlayListBusiness : Business() {

    companion object {
        private const val API_AUDIO_LIST_GET = "thing.m.audio.by.code.get"
        private const val API_AUDIO_ID_DELETE = "thing.m.audio.by.code.id.delete"
        private const val API_AUDIO_ID_UPDATE = "thing.m.audio.by.code.id.update"
    }


    fun getPlayList(devId: String, code: String, listener: ResultListener<AudioListBean>?) {
        ApiParams(API_AUDIO_LIST_GET, "1.0").run {
            this.setSessionRequire(true)
            this.putPostData("devId", devId)
            this.putPostData("code", code)
            asyncRequest(this, AudioListBean::class.java, listener)
        }
    }

    /**
     * Sends the same request as getPlayList, but the response is parsed into an untyped JSONObject
     * instead of AudioListBean.
     */
    fun getPlayListRaw(devId: String, code: String, listener: ResultListener<JSONObject>?) {
        ApiParams(API_AUDIO_LIST_GET, "1.0").run {
            this.setSessionRequire(true)
            this.putPostData("devId", devId)
            this.putPostData("code", code)
            asyncRequest(this, JSONObject::class.java, listener)
        }
    }

    fun deleteAudio(id: Long, devId: String, code: String , listener: ResultListener<Boolean>?){
        ApiParams(API_AUDIO_ID_DELETE, "1.0").run {
            this.setSessionRequire(true)
            // The entry to delete is identified by id together with devId and code, and the
            // listener receives a Boolean result.
            this.putPostData("id", id)
            this.putPostData("devId", devId)
            this.putPostData("code", code)
            asyncRequest(this, Boolean::class.java, listener)
        }

    }

    fun updateAudio(id: Long, devId: String, code: String, name :String, listener: ResultListener<String>?){
        ApiParams(API_AUDIO_ID_UPDATE, "1.0").run {
            this.setSessionRequire(true)
            this.putPostData("id", id)
            this.putPostData("devId", devId)
            this.putPostData("code", code)
            // name is the new name sent for the entry with this id.
            this.putPostData("name", name)
            asyncRequest(this, String::class.java, listener)
        }

    }

}
