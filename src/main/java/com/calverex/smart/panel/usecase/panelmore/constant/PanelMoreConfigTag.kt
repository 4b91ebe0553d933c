/*
 * String constants name each kind of menu entry. PanelMoreLocalSource matches each configured
 * entry's tag against them in its when branches, and a tag that matches no branch adds nothing.
 * Two float constants are fixed orders that sit beside the orders built from the configuration.
 */
package com.calverex.smart.panel.usecase.panelmore.constant

/**
 * The kinds (tags) of the settings menu's entries, as the configuration and the sources name them, and the
 * places (orders) that the code fixes.
 */
class PanelMoreConfigTag {
    /**
     * They are const vals in a companion object, so they are compile-time constants and can be
     * used directly as when branch values.
     */
    companion object {
        const val TAG_HEADER = "header"
        const val TAG_DEV_INFO = "devInfo"
        const val TAG_DEV_FROM = "devFrom"
        const val TAG_SHARE = "share"
        const val TAG_GROUP_CREATE = "groupCreate"
        const val TAG_MODIFY_GROUP_DEV = "modifyGroupDev"
        const val TAG_SCENE_AUTO = "sceneAuto"
        const val TAG_DEV_LINK = "devLink"
        const val TAG_MULTI_CONTROL = "multiControl"
        const val TAG_SYNC_CONTROL = "syncControl"
        const val TAG_THIRD_CONTROL_SECTION = "thirdControlSection"
        const val TAG_THIRD_CONTROL = "thirdControl"
        const val TAG_OTHER_SECTION = "otherSection"
        const val TAG_OFFLINE_REMIND = "offlineRemind"
        const val TAG_FEEDBACK = "feedback"
        const val TAG_PRODUCT_INSTRUCTION = "productInstruction"
        const val TAG_NETWORK_CHECK = "networkCheck"
        const val TAG_DEVICE_NET_INFO = "deviceNetInfo"
        const val TAG_OTA = "ota"
        const val TAG_CONNECT_CLOUD_ACTIVATION = "connectCloudActivation"
        const val TAG_CELLULAR_MANAGE = "cellularManage"
        const val TAG_ACCESSORIES_MANAGER = "accessoriesManager"
        const val TAG_LOCATION_ACCESS = "locationAccess"
        const val TAG_ADD_TO_DESKTOP = "addToDesktop"
        const val TAG_REMOTE_CONTROL = "remoteControl"
        const val TAG_RECOMMEND_GOODS = "recommendGoods"
        const val TAG_MIGRATION = "migration"
        const val TAG_EVALUATE = "evaluate"
        /**
         * This tag is not in the built-in list, so it only appears when a configuration file names
         * it, together with a title and a url.
         */
        const val TAG_H5 = "h5"
        const val TAG_EMPTY = "empty"
        const val TAG_REMOVE = "remove"

        /**
         * At 0f it sorts ahead of every built-in entry, because the built-in orders start at 1.
         */
        const val TYPE_DEVICE_IMG = 0f
        /**
         * Equals the place the built-in list gives offlineRemind: it is the twelfth tag, so
         * mapIndexed gives 11 + 1 = 12f.
         */
        const val TYPE_DEVICE_OFFLINE_REMIND_SECTION = 12f
    }
}
