/*
 * Wraps the server calls that choose which devices push notifications through LINE, read and set
 * notice switches, and fetch a state value used when binding LINE. Each method builds ApiParams
 * from a companion API name at version "1.0", adds any post data, and passes it to an inherited
 * Business async helper that reports to the given listener. The methods share no state. Some calls
 * mark the session as required and the others leave that flag untouched.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.personal.core.bean.LinePushDeviceBean

class LinePushDeviceManagerBusiness : Business() {

    companion object {

        /**
         * LINE 设备
         */
        const val PUSH_DEVICE_LIST = "thing.m.group.support.push.device.list"

        const val PUSH_DEVICE_BATCH_SAVE = "thing.m.my.checked.push.device.batch.save"

        const val CHECKED_PUSH_DEVICE_LIST = "thing.m.my.checked.push.device.list"

        const val PUSH_DEVICE_FINAL_SAVE = "thing.m.my.checked.push.device.final.save"


        const val GET_MSG_NOTICE_SWITCH_STATUS = "thing.m.msg.notice.switch.status"

        const val LINE_MSG_NOTICE_SET = "thing.m.msg.notice.switch.setting"

        //绑定line时获取的oauth2->sid
        const val GET_LINE_OAUTH2_STATE = "thing.p.messier.state.identity.store"
    }

    /**
     * homeId goes in as the request's group id. The reply is parsed as a list of
     * LinePushDeviceBean and delivered to a listener that cannot be null.
     */
    fun getPushDeviceList(homeId: Long, listener: ResultListener<ArrayList<LinePushDeviceBean>>) {
        val apiParams = ApiParams(PUSH_DEVICE_LIST, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(homeId)
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    /**
     * The whole devIds list is posted under the single key "devIds", and the reply is read as a
     * boolean.
     */
    fun savePushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(PUSH_DEVICE_BATCH_SAVE, "1.0")
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * Unlike getPushDeviceList, this sends no group id and no session flag, and it accepts a
     * nullable listener.
     */
    fun getCheckedPushDeviceList(listener: ResultListener<ArrayList<LinePushDeviceBean>>?) {
        val apiParams = ApiParams(CHECKED_PUSH_DEVICE_LIST, "1.0")
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    /**
     * Sends the same payload as savePushDeviceList but to the final-save API name.
     */
    fun saveFinalPushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(PUSH_DEVICE_FINAL_SAVE, "1.0")
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }

    //获取line 推送通知开关状态
    fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>?) {
        // The switch type is posted as "type". The reply is parsed through asyncRequest as a
        // Boolean class rather than through asyncRequestBoolean.
        val apiParams = ApiParams(GET_MSG_NOTICE_SWITCH_STATUS, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type",type)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    //设置line 推送通知开关
    fun setPushSwitchByType(type: Int,  isClose: Boolean, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(LINE_MSG_NOTICE_SET, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type",type)
        // isClose is posted as "close", so passing true asks the server to turn the switch off.
        apiParams.putPostData("close",isClose)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    //绑定line时获取的oauth2->sid
    fun getLineUUid(uid: String?, nativeUrl: String?, appId: Int, listener: ResultListener<String>?) {
        val apiParams = ApiParams(GET_LINE_OAUTH2_STATE, "1.0")
        // uid, nativeUrl and appId are grouped into one JSON object, which is posted as a single
        // field named "value".
        val map = JSONObject()
        map["uid"] = uid
        map["nativeUrl"] = nativeUrl
        map["appId"] = appId
        map.toJSONString()
        apiParams.putPostData("value",map)
        // The reply is parsed as a plain String.
        asyncRequest(apiParams, String::class.java,listener)
    }


}
