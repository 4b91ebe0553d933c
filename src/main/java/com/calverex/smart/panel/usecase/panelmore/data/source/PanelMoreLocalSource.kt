/*
 * Builds a device's or group's menu. getMenuList keeps the caller's callback, walks the configured
 * entries and lets each tag's helper add its row. It then sends the first batch. The built-in
 * menuConfig numbers its 29 tags 1 to 29 in list order, so header gets 1f and remove gets 29f.
 * Helpers that wait on the cloud append to the same list later and call handleDataList again, so
 * the caller can receive several growing lists through callbackData.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion as Tag
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * The settings menu built in: each entry of the menu's configuration (here the built-in one, in this order)
 * is asked of the device or group; entries found later by the cloud join and the rows are sent again.
 */
open class PanelMoreLocalSource(ctx: Context) : BasePanelMoreSource(ctx) {

    /**
     * Replaced by each getMenuList call, so late async answers are delivered to the most recent
     * caller.
     */
    private var mCallback: IThingResultCallback<List<IUIItemBean>>? = null

    /** The menu's entries and their places. */
    protected open fun menuConfig(): List<PanelMoreConfigBean> = listOf(
        Tag.TAG_HEADER, Tag.TAG_DEV_INFO, Tag.TAG_DEV_FROM, Tag.TAG_MODIFY_GROUP_DEV, Tag.TAG_THIRD_CONTROL,
        Tag.TAG_SCENE_AUTO, Tag.TAG_DEV_LINK, Tag.TAG_MULTI_CONTROL, Tag.TAG_SYNC_CONTROL, Tag.TAG_SHARE,
        Tag.TAG_GROUP_CREATE, Tag.TAG_OFFLINE_REMIND, Tag.TAG_REMOTE_CONTROL, Tag.TAG_OTHER_SECTION,
        Tag.TAG_PRODUCT_INSTRUCTION, Tag.TAG_FEEDBACK, Tag.TAG_NETWORK_CHECK, Tag.TAG_DEVICE_NET_INFO, Tag.TAG_OTA,
        Tag.TAG_CONNECT_CLOUD_ACTIVATION, Tag.TAG_CELLULAR_MANAGE, Tag.TAG_ACCESSORIES_MANAGER,
        Tag.TAG_LOCATION_ACCESS, Tag.TAG_ADD_TO_DESKTOP, Tag.TAG_RECOMMEND_GOODS, Tag.TAG_MIGRATION,
        Tag.TAG_EVALUATE, Tag.TAG_EMPTY, Tag.TAG_REMOVE
    ).mapIndexed { i, tag -> PanelMoreConfigBean(tag, i + 1f) }

    /**
     * Overridden configuration sources (such as PanelMoreCloudSource) change only which tags are
     * walked and their orders; the dispatch stays the same.
     */
    override fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>?) {
        mCallback = callback
        // A fresh list for each call. This one instance is shared with every helper and async
        // callback, which is how late entries end up in later sends.
        val list = ArrayList<IMenuBean>()
        val device = getDeviceInfo(mDevId)
        // A group is looked up only when no device matches the id; if neither matches, nothing is
        // added and an empty list is sent.
        val group = if (device == null) getGroupInfo(mDevId) else null
        for (config in menuConfig()) {
            if (device != null) addDeviceEntry(list, device, config)
            else if (group != null) addGroupEntry(list, group, config)
        }
        // First send with whatever the helpers added synchronously.
        handleDataList(list)
    }

    /**
     * Does nothing if getMenuList has not set a callback yet.
     */
    override fun callbackData(data: List<IUIItemBean>?) {
        mCallback?.onSuccess(data)
    }

    /**
     * Tags without a branch here, such as modifyGroupDev for a device, add nothing.
     */
    protected open fun addDeviceEntry(list: ArrayList<IMenuBean>, device: DeviceBean, config: PanelMoreConfigBean) {
        val order = config.order
        when (config.tag) {
            Tag.TAG_HEADER -> getBaseInfo(list, device.iconUrl, device.name)
            Tag.TAG_DEV_INFO -> getDevInfo(list, device, order)
            // Only for shared devices; if the API model is null, the safe call skips the lookup.
            // Otherwise the answer adds the row and resends the list.
            Tag.TAG_DEV_FROM -> if (isSharedDevice(device)) mPanelMoreApiModel?.getDevFrom(mDevId) {
                getDevFrom(list, it, true, order)
                handleDataList(list)
            }
            Tag.TAG_THIRD_CONTROL -> if (isThirdControlSupport) getSupportThirdControlList(list, mDevId, order)
            Tag.TAG_SCENE_AUTO -> getSceneSupport(list, device, order)
            Tag.TAG_DEV_LINK -> getDevLink(list, device, order)
            Tag.TAG_MULTI_CONTROL -> getMultiControl(list, device, order)
            Tag.TAG_SYNC_CONTROL -> getDevSync(list, device, order)
            Tag.TAG_SHARE -> getDevShare(list, device, order)
            Tag.TAG_GROUP_CREATE -> getCreateGroup(list, device, order)
            Tag.TAG_OFFLINE_REMIND -> getOfflineSupport(list, mDevId, order)
            Tag.TAG_REMOTE_CONTROL -> getControlShow(list, device, order)
            Tag.TAG_OTHER_SECTION -> getSectionOther(list, order)
            Tag.TAG_PRODUCT_INSTRUCTION -> getProductInstruction(list, device.productId, order)
            Tag.TAG_FEEDBACK -> getFeedBack(list, order)
            Tag.TAG_NETWORK_CHECK -> getNetworkCheck(list, device, order)
            Tag.TAG_DEVICE_NET_INFO -> isSupportDeviceInfo(list, device, order)
            Tag.TAG_OTA -> getOTA(list, device, order)
            Tag.TAG_CONNECT_CLOUD_ACTIVATION -> getSupportConnectCloudActivation(list, device, order)
            Tag.TAG_CELLULAR_MANAGE -> getIotCardSupport(list, device, order)
            Tag.TAG_ACCESSORIES_MANAGER -> getAccessoriesManager(list, device, order)
            Tag.TAG_LOCATION_ACCESS -> getLocationAccess(list, device, order)
            Tag.TAG_ADD_TO_DESKTOP -> addToDeskTop(list, mDevId, order)
            Tag.TAG_RECOMMEND_GOODS -> getSupportRecommendGoods(list, device, order)
            Tag.TAG_MIGRATION -> isSupportMigration(list, order)
            Tag.TAG_EVALUATE -> isSupportEvaluate(list, device, order)
            // Passes the whole configuration entry, because the web row needs its title and url,
            // not just the order.
            Tag.TAG_H5 -> gotoWeb(list, config)
            Tag.TAG_EMPTY -> getEmptyArea(list, null, order)
            Tag.TAG_REMOVE -> getRemoveItem(list, device, order)
        }
    }

    /**
     * Only seven tags apply to a group; every other tag is ignored.
     */
    protected open fun addGroupEntry(list: ArrayList<IMenuBean>, group: GroupBean, config: PanelMoreConfigBean) {
        val order = config.order
        when (config.tag) {
            Tag.TAG_HEADER -> getBaseInfo(list, group.iconUrl, group.name)
            Tag.TAG_MODIFY_GROUP_DEV -> getGroupDeviceManage(list, group, order)
            Tag.TAG_SHARE -> getGroupShare(list, group, order)
            Tag.TAG_SCENE_AUTO -> getGroupSceneAuto(list, order)
            Tag.TAG_H5 -> gotoWeb(list, config)
            Tag.TAG_EMPTY -> getEmptyArea(list, null, order)
            Tag.TAG_REMOVE -> getRemoveItem(list, group, order)
        }
    }
}
