/*
 * Implements IPersonalMessageCore as a thin facade over two business helpers. Message reads and
 * family lookups go to MessageBusiness. Push-device lists, push switches and the line UUID go to
 * LinePushDeviceManagerBusiness. Calls are asynchronous and report through Business.ResultListener
 * callbacks, which are passed straight through except in the two list queries, where the listener
 * is wrapped in an adapter. Both helpers live as long as this object and are released together in
 * onDestroy.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.api.IPersonalMessageCore
import com.calverex.smart.personal.core.bean.FamilyGroupBean
import com.calverex.smart.personal.core.bean.LinePushDeviceBean

class PersonalMessageCoreImpl : IPersonalMessageCore {
    /**
     * Both helpers are built eagerly when this core is constructed, so they are allocated even if
     * only one group of calls is ever used.
     */
    private val messageBusiness = MessageBusiness()
    private val linePushBusiness = LinePushDeviceManagerBusiness()

    /**
     * Destroys both helpers in turn. Nothing in this class calls it, so the holder of the core has
     * to call it when done.
     */
    override fun onDestroy() {
        messageBusiness.onDestroy()
        linePushBusiness.onDestroy()
    }

    override fun getFamilyByDevice(
        devId: String?,
        listener: Business.ResultListener<FamilyGroupBean>?
    ) {
        messageBusiness.getFamilyByDevice(devId, listener)
    }

    override fun getFamilyByScene(
        sceneId: String?,
        listener: Business.ResultListener<FamilyGroupBean>?
    ) {
        messageBusiness.getFamilyByScene(sceneId, listener)
    }

    /**
     * msgSrcIds is a single string passed through unchanged, so if several ids are meant, the
     * caller must join them in whatever form the helper expects.
     */
    override fun readMessageList(
        msgType: Int,
        msgSrcIds: String?,
        listener: Business.ResultListener<Boolean>?
    ) {
        messageBusiness.readMessageList(msgType, msgSrcIds, listener)
    }

    override fun readAllMessage(msgType: Int, listener: Business.ResultListener<Boolean>?) {
        messageBusiness.readAllMessage(msgType, listener)
    }

    //推送设备
    override fun getSupportPushDeviceList(
        homeId: Long,
        listener: Business.ResultListener<List<LinePushDeviceBean>>?
    ) {
        // The helper's listener is typed on ArrayList while the interface promises a List
        // listener, so an anonymous listener bridges the two generic types. Each callback forwards
        // the same response, result and apiName unchanged. With a null listener the request still
        // runs, but its outcome is dropped.
        linePushBusiness.getPushDeviceList(
            homeId,
            object : Business.ResultListener<ArrayList<LinePushDeviceBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LinePushDeviceBean>?,
                    apiName: String?
                ) {
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LinePushDeviceBean>?,
                    apiName: String?
                ) {
                    listener?.onSuccess(bizResponse, bizResult, apiName)
                }
            }
        )
    }

    override fun savePushDeviceList(
        devIds: List<String>,
        listener: Business.ResultListener<Boolean>?
    ) {
        linePushBusiness.savePushDeviceList(devIds, listener)
    }

    override fun getCheckedPushDeviceList(listener: Business.ResultListener<List<LinePushDeviceBean>>?) {
        // Uses the same ArrayList-to-List bridge as getSupportPushDeviceList, but this query takes
        // no home id.
        linePushBusiness.getCheckedPushDeviceList(
            object : Business.ResultListener<ArrayList<LinePushDeviceBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LinePushDeviceBean>?,
                    apiName: String?
                ) {
                    listener?.onFailure(bizResponse, bizResult, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<LinePushDeviceBean>?,
                    apiName: String?
                ) {
                    listener?.onSuccess(bizResponse, bizResult, apiName)
                }
            }
        )
    }

    override fun saveFinalPushDeviceList(
        devIds: List<String>,
        listener: Business.ResultListener<Boolean>?
    ) {
        linePushBusiness.saveFinalPushDeviceList(devIds, listener)
    }

    //推送开关状态
    override fun getPushSwitchStatusByType(type: Int, listener: Business.ResultListener<Boolean>?) {
        linePushBusiness.getPushSwitchStatusByType(type, listener)
    }

    /**
     * isClose is forwarded unchanged to setPushSwitchByType, so its true/false sense is whatever
     * that helper defines.
     */
    override fun setPushSwitchStatusByType(
        type: Int,
        isClose: Boolean,
        listener: Business.ResultListener<Boolean>?
    ) {
        linePushBusiness.setPushSwitchByType(type, isClose, listener)
    }

    /**
     * uid, nativeUrl and appId go to the helper unchanged, and the UUID string comes back only
     * through the listener.
     */
    override fun getLineUUid(
        uid: String?,
        nativeUrl: String?,
        appId: Int,
        listener: Business.ResultListener<String>?
    ) {
        linePushBusiness.getLineUUid(uid, nativeUrl, appId, listener)
    }

}
