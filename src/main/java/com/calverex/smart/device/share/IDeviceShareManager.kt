/*
 * Declares device-sharing operations, all asynchronous and returning nothing. Each takes a
 * nullable Business.ResultListener typed to its result, covering share-link creation, support
 * checks, paged user and contact queries, accepting shares, changing deadlines and parsing share
 * or scanned links. Parameters such as type, shareSource and mode are plain Ints, and the
 * companion object holds named Int constants whose prefixes match them; nothing here checks the
 * values passed.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

/**
 * Provides service functionality to share device with other family member or friends
 */
interface IDeviceShareManager {

    fun createShareLink(uiName: String?, type:Int, groupId: Long,shareSource: Int, shareCount: Int, listener : Business.ResultListener<ShareDeviceLinkResultBean>?)

    fun checkDeviceIsSupportShare(devId: String?, type: Int, listener: Business.ResultListener<Boolean>?)

    /**
     * Paging is by page and pageSize only, and the interface states no starting index, so check an
     * implementation before assuming 0 or 1.
     */
    fun queryDeviceSharedUserList(resId: String?, type:Int, page: Int, pageSize: Int, listener: Business.ResultListener<SharedUserInfoListBean>?)

    fun querySharedCount(resId: String?, type:Int, listener: Business.ResultListener<Long>?)

    fun queryShareDeviceContactListByPage(page: Int, pageSize: Int, listener : Business.ResultListener<ShareDevicesContactListResultBean>?)

    fun acceptSharedDevice(acceptShareRequestBean: AcceptShareRequestBean, listener : Business.ResultListener<Boolean>?)

    fun updateSharedDeadline(relationId: Long, resId: String?, type: Int, mode: Int, limitTime: Long, listener : Business.ResultListener<Boolean>?)

    fun parseSharedDeviceLinkResult(url: String?, listener : Business.ResultListener<ShareShortLinkResult>?)

    fun parseShortLinkScanResult(url: String?, listener : Business.ResultListener<ShortLinkScanBean>?)

    fun onDestroy()

    /**
     * There are three groups: SHARED_BY_* covers 1–2, SHARE_SOURCE_* covers 0–6 and SHARE_MODE_*
     * covers 0–1. Values overlap across groups, so an Int alone does not show which group it came
     * from.
     */
    companion object {
        const val SHARED_BY_DEVICE = 1

        const val SHARED_BY_DEVICE_GROUP = 2

        const val SHARE_SOURCE_ACCOUNT = 0

        const val SHARE_SOURCE_QQ = 1

        const val SHARE_SOURCE_WECHAT = 2

        const val SHARE_SOURCE_SMS = 3

        const val SHARE_SOURCE_MAILBOX = 4

        const val SHARE_SOURCE_COPY = 5

        const val SHARE_SOURCE_OTHER = 6

        const val SHARE_MODE_FOREVER = 0

        const val SHARE_MODE_LIMIT = 1
    }
}
