package com.calverex.smart.ipc.panel.api.recognition

import com.alibaba.fastjson.JSONObject

/** A page that asks the camera cloud to recognise what a picture shows (a bird). */
interface IRecognitionView {
    fun onServiceExpire()
    fun onRecognitionStart()
    /** code 2: done, with the result; below 0: failed. */
    fun onRecognitionEnd(code: Int, result: JSONObject?)
    fun showLoading()
    fun showLoading(strId: Int)
    fun hideLoading()
    fun finishActivity()
    fun showToast(msg: String?)
    fun showToast(strId: Int)
}
