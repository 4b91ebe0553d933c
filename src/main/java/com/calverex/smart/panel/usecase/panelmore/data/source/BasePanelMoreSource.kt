/*
 * Builds the rows of a device or group panel's "more" menu and hands them to a subclass as UI
 * items. Subclasses pass a shared list and an order value to the builder methods. Some builders
 * append a row right away after checking the admin flag, the share state, attribute bits or
 * configuration. Others start a request and append later from its callback, then republish through
 * handleDataList. handleDataList sorts the list, stores it in mMenuList, converts it and passes it
 * to the abstract callbackData. The admin flag is read first in init and may be replaced by
 * setBaseData. onDestroy releases the API model and the business object.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.panel.base.bean.ThirdControlBean
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.InstructionBean
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import com.calverex.smart.panel.usecase.panelmore.utils.DataTransferUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sim.api.AbsIotCardFlowService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.stencil.utils.PreferencesUtil

/**
 * Subclasses supply callbackData and decide which builders run and with what order values.
 * setBaseData should run before builders that read mDevId, position, mOtaStatus or a per-device
 * admin flag. Until then those fields keep their defaults: an empty id, an empty position, -1 and
 * the flag from init.
 */
abstract class BasePanelMoreSource constructor(ctx: Context) : IPanelMoreSource {

    /**
     * Used for every string lookup and resource flag, and passed to the IoT card logic and the
     * shortcut plugin.
     */
    protected var mContext: Context = ctx

    private val TAG: String = "BasePanelMoreSource"

    protected var isThirdControlSupport: Boolean = true

    /**
     * Used only by getProductInstruction and released in onDestroy.
     */
    private val panelMoreBusiness: PanelMoreBusiness = PanelMoreBusiness()

    /**
     * Lowest gateway cadv that lets a ZigBee sub-device offer group creation in getCreateGroup.
     * Because it is open, a subclass can raise or lower that threshold.
     */
    open val VERSION_1_0_2 = "1.0.2"

    /**
     * Assigned in init. Every asynchronous check goes through this model with the safe-call
     * operator, so no request is made while it is null.
     */
    protected var mPanelMoreApiModel: PanelMoreApiModel? = null
        set(value) {
            field = value
        }

    protected var mDevId: String = ""
    protected var position: String? = ""
    protected var mPanelName: String? = ""

    protected var isAdmin: Boolean = false

    /**
     * The status codes read here are 1, meaning a new firmware exists, and 2, meaning an upgrade
     * is running. The default -1 matches neither.
     */
    protected var mOtaStatus: Int = -1

    /**
     * The list last published by handleDataList. The offline and third-control updaters edit and
     * republish this list, not the lists given to the builders.
     */
    protected var mMenuList: ArrayList<IMenuBean> = ArrayList()

    /**
     * Receives the converted items each time the list is published, either from handleDataList or
     * after an offline row is removed.
     */
    protected abstract fun callbackData(data: List<IUIItemBean>?)

    override fun setBaseData(
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int
    ) {
        position = panelPosition
        mPanelName = panelName
        mDevId = devId
        mOtaStatus = otaStatus
        // The per-device answer replaces the global admin flag from init only when the service
        // exists and returns a value. If it returns null, the value from getBaseInfo stays.
        val uuid = MicroContext.findServiceByInterface<PanelMoreUseCaseService>(PanelMoreUseCaseService::class.java.name)?.isAdmin(devId)
        uuid?.let {
            isAdmin = it
            return
        }
    }

    /**
     * This runs after the property initializers above, so isAdmin starts as false before
     * getBaseInfo may set it. Because it runs from the base constructor, an override of
     * getBaseInfo executes before the subclass's own property initializers.
     */
    init {
        mPanelMoreApiModel = PanelMoreApiModel()
        getBaseInfo()
    }

    /**
     * 获取是否为管理员
     */
    open fun getBaseInfo() {
        // If the service is not registered, isAdmin stays false, which hides every admin-only row.
        val absDevBaseInfoService: AbsDevBaseInfoService? = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevBaseInfoService>(AbsDevBaseInfoService::class.java.name) as AbsDevBaseInfoService?
        if (absDevBaseInfoService != null) {
            isAdmin = absDevBaseInfoService.getIsAdmin()
        }
    }


    /**
     * 面板头部
     */
    open fun getBaseInfo(menuBeanList: MutableList<IMenuBean>, mIconUrl: String?, mName: String?) {
        // Only admins get a clickable header ("1"), for example to open the device image action.
        // Others get "0".
        val clickable = if (isAdmin) "1" else "0"
        val devInfoBean = IMenuBean()
        val dataMap = HashMap<String, Any?>()
        dataMap["iconUrl"] = mIconUrl
        dataMap["devName"] = mName
        // The room position goes into the header data only when home management is supported.
        // Otherwise the map has just the icon URL and the name.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            dataMap["devPosition"] = position
        }
        devInfoBean.data = dataMap
        devInfoBean.click = clickable
        devInfoBean.order = PanelMoreConfigTag.TYPE_DEVICE_IMG
        devInfoBean.target = R.id.action_show_dev_img.toString()
        devInfoBean.tag = PanelMoreConfigTag.TAG_HEADER
        menuBeanList.add(devInfoBean)
    }

    /**
     * 获取单个设备信息
     */
    open fun getDeviceInfo(devId: String?): DeviceBean? {
        // Reads from the in-memory device cache and makes no network call.
        return BusinessInjectManager.getInstance().getDeviceCoreCache()
            .getDeviceBean(devId)
    }

    /**
     * 获取群组信息
     */
    open fun getGroupInfo(devId: String): GroupBean? {
        try {
            // Group ids are numeric, so a device id such as "abc" fails toLong(). The exception is
            // logged as "not a group" and null is returned. A numeric id such as "12345" is looked
            // up as group 12345 and may still return null.
            return BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getGroupBean(devId.toLong())
        } catch (e: Exception) {
            L.d(TAG, "not a group")
            return null
        } finally {
        }
        return null
    }


    open fun getSectionOther(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Adds only a section heading, through addSubHeadingItem, tagged as the "other" section.
        val deviceOtherTitle = mContext.getString(R.string.thing_device_detail_section_other)
        addSubHeadingItem(menuBeanList, deviceOtherTitle, order, PanelMoreConfigTag.TAG_OTHER_SECTION)
    }

    /*
     * 使用说明
     * */open fun getProductInstruction(
        menuBeanList: ArrayList<IMenuBean>,
        pid: String,
        order: Float
    ) {
        // This runs asynchronously, so the row is added after the method returns. The callback
        // then republishes the same list through handleDataList. A failure is only logged, and no
        // row is added.
        panelMoreBusiness.queryShowInstruction(pid, object : Business.ResultListener<InstructionBean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: InstructionBean?,
                apiName: String?
            ) {
                L.d(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: InstructionBean?,
                apiName: String?
            ) {
                bizResult?.run {
                    // The row appears only when the server marks it visible and returns a
                    // non-empty URL. The URL goes into the row's data so the web action can open
                    // it.
                    if (!isVisible || url == null) {
                        return
                    }
                    if (url.isNotEmpty()) {
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.thing_device_detail_product_instruction),
                                "1",
                                R.id.action_goto_web.toString(),
                                order,
                                PanelMoreConfigTag.TAG_PRODUCT_INSTRUCTION,
                                bizResult.url
                            )
                        )
                        handleDataList(menuBeanList)
                    }
                }
            }
        })
    }

    /**
     * 意见反馈
     */
    open fun getFeedBack(menuBeanList: MutableList<IMenuBean>, order: Float) {
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.help_and_feedback),
                "1",
                R.id.action_feedback.toString(),
                order,
                PanelMoreConfigTag.TAG_FEEDBACK
            )
        )
    }

    /**
     * 网络检测
     */
    open fun getNetworkCheck(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Shared devices never get the network-check row.
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // The row is added only when bit 0x400 of baseAttribute is set. For example, a value of
        // 0x400 or 0x401 passes and 0x001 does not.
        if ((mDeviceBean.baseAttribute and 0x400L) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_network_status_init),
                    mContext.getString(R.string.thing_device_network_check_immediately),
                    "1",
                    R.id.action_dev_network_check.toString(),
                    order,
                    PanelMoreConfigTag.TAG_NETWORK_CHECK
                )
            )
        }
    }

    /**
     * 固件升级
     */
    open fun getOTA(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // Four gates in order: admin, not shared, a non-null mode list, and a non-empty mode list.
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if (mDeviceBean.otaUpgradeModes == null) {
            return
        }
        if (mDeviceBean.otaUpgradeModes.isNotEmpty()) {
            // The subtitle is empty while mOtaStatus is 2 and is the firmware_no_update_title
            // string for any other status. The last argument is true only when mOtaStatus is 1.
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.check_firmware_update),
                    if (otaUpgrading()) "" else mContext.getString(R.string.firmware_no_update_title),
                    "1",
                    R.id.action_check_update.toString(),
                    order,
                    PanelMoreConfigTag.TAG_OTA,
                    otaHasNewVersion()
                )
            )
        }
    }

    // ota 升级中
    private fun otaUpgrading(): Boolean {
        return mOtaStatus == 2
    }

    // ota 有新固件
    private fun otaHasNewVersion(): Boolean {
        return mOtaStatus == 1
    }

    /**
     * 连接云激活
     */
    open fun getSupportConnectCloudActivation(
        menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if (!isOnline(mDeviceBean)) {
            return
        }
        // When meta has ext_module_in, the row shows only if that value equals 0. Without the key,
        // the row shows when wifiEnableState is 1. For example, meta without the key and
        // wifiEnableState 1 shows the row.
        val extModuleIn = mDeviceBean.meta?.get("ext_module_in")
        val isShow = if (extModuleIn != null) extModuleIn == 0 else mDeviceBean.wifiEnableState == 1
        if (isShow) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_connect_cloud_activation),
                    mContext.getString(R.string.thing_device_connect_cloud_activation_tip),
                    "1",
                    R.id.action_connect_cloud_activation.toString(),
                    order,
                    PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION,
                    false
                )
            )
        }
    }

    /**
     * Devices that are not Bluetooth, BLE mesh or beacon use isOnline directly. The others count
     * as online unless their product has Wi-Fi. In that case BLE-mesh-Wi-Fi devices use
     * isCloudOnline and the rest use isOnline. A Bluetooth device without Wi-Fi therefore counts
     * as online even when disconnected.
     */
    private fun isOnline(data: DeviceBean): Boolean {
        return if (!data.isBluetooth && !data.isBleMesh && !data.isBeacon) {
            data.isOnline
        } else {
            var isOnline = true
            if (data.productBean.hasWifi()) {
                isOnline = if (data.isBlueMeshWifi) {
                    data.isCloudOnline
                } else {
                    data.isOnline
                }
            }
            isOnline
        }
    }

    /**
     * 检查是否支持红外转发
     */
    open fun getControlShow(
        menuBeanList: ArrayList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // A missing family service gives home id 0, which skips the check.
        var id = 0L
        id = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId
            ?: 0
        // This needs both a current home and a device id set by setBaseData. The list and order go
        // to ControlShowCallback, which receives the result of the asynchronous check.
        if (id != 0L && !TextUtils.isEmpty(mDevId)) {
            mPanelMoreApiModel?.checkSupportInfraredSubDev(mDevId, ControlShowCallback(id,this, menuBeanList, order))
        }
    }

    /**
     * 设备信息
     */
    open fun getDevInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_equipment_information),
                "1",
                R.id.action_dev_info.toString(),
                order,
                PanelMoreConfigTag.TAG_DEV_INFO
            )
        )
    }


    /**
     * 来源于其他人的分享
     */
    open fun getDevFrom(menuBeanList: MutableList<IMenuBean>, devFrom: String?, isShare: Boolean, order: Float) {
        // The "shared from" row needs both a shared device and home-management support. Its click
        // flag is "0", and devFrom is shown as the subtitle.
        if (!isShare) {
            return
        }
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_share_beshared),
                devFrom,
                "0",
                R.id.action_dev_from.toString(),
                order,
                PanelMoreConfigTag.TAG_DEV_FROM
            )
        )
    }

    /**
     * 流量充值
     */
    open fun getIotCardSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        var absIotCardFlowService: AbsIotCardFlowService? = MicroContext.findServiceByInterface<AbsIotCardFlowService>(
            AbsIotCardFlowService::class.java.name
        )

        // Without the IoT card service, no recharge row is possible.
        if (null == absIotCardFlowService) {
            return
        }
        // The logic is released once it has answered, so its presenter leaves the event bus.
        if (absIotCardFlowService.obtainLogic(mContext).run { supportDataRecharge(mDevId).also { onDestroy() } }) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_detail_iot_card_recharge),
                    "1",
                    R.id.action_cellular_manage.toString(),
                    order,
                    PanelMoreConfigTag.TAG_CELLULAR_MANAGE
                )
            )
        }
    }

    /**
     * 配件管理
     */
    open fun getAccessoriesManager(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // Both flags are read from meta. A missing or empty meta map means no accessories row.
        if (mDeviceBean.meta == null || mDeviceBean.meta.isEmpty()) {
            return
        }
        // Only a real Boolean counts. A string "true" or a missing key is treated as false.
        val supportAssistActive: Boolean = if (mDeviceBean.meta["supportAssistActive"] is Boolean) {
            (mDeviceBean.meta["supportAssistActive"]) as Boolean
        } else {
            //安卓侧 meta's supportAssistActive is undefine
            false
        }
        val enableFittings: Boolean = if (mDeviceBean.meta["enableFittings"] is Boolean) {
            (mDeviceBean.meta["enableFittings"]) as Boolean
        } else {
            //安卓侧 meta's field enableFittings is undefine
            false
        }
        //如果 "是否开启配件助手"，以及领配件 都没有开启  那么直接返回
        if (!supportAssistActive && !enableFittings) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.panel_accessories_manager),
                "1",
                R.id.action_accessories_manager.toString(),
                order,
                PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER
            )
        )
    }


    /**
     * 场景自动化
     */
    open fun getSceneSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        // The resource flag turns scene rows off for the whole build. The same flag gates
        // getGroupSceneAuto.
        if (!mContext.resources.getBoolean(R.bool.is_scene_support)) {
            return
        }
        // Devices flagged as BLE-mesh-Wi-Fi, 433-Wi-Fi, ZigBee-Wi-Fi or infrared-Wi-Fi do not get
        // the scene row. All other devices do.
        if (
            !mDeviceBean.isBleMeshWifi &&
            !mDeviceBean.is433Wifi &&
            !mDeviceBean.isZigBeeWifi &&
            !mDeviceBean.isInfraredWifi
        ) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_scene_and_automation),
                    "1",
                    R.id.action_smart_and_auto.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }

    /**
     * 同步控制
     */
    open fun getDevSync(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean?,
        order: Float
    ) {
        if (mDeviceBean == null) {
            return
        }
        // Needs bit 0x1000000000 of attribute, which is above the 32-bit range, hence the Long
        // literal. A null device adds nothing.
        if (mDeviceBean.attribute and 0x1000000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_sync_control_item),
                    "1",
                    R.id.action_sync_control.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SYNC_CONTROL
                )
            )
        }
    }

    /**
     * 添加到桌面
     */
    open fun addToDeskTop(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {

        var id: Long = 0
        id = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId
            ?: 0
        // A shortcut row needs a current home, a non-empty device id and a registered shortcut
        // service.
        if (id != 0L && !TextUtils.isEmpty(devId)) {
            val absShortcutService: AbsShortcutService? = MicroContext.getServiceManager()
                .findServiceByInterface<AbsShortcutService>(AbsShortcutService::class.java.name)
            if (absShortcutService == null) {
                return
            }
            // The factory result is cast to IDeviceShortcutPlugin. The plugin then decides, from
            // the context and a model of the device and home, whether a shortcut can be pinned.
            val shortcutPlugin =
                absShortcutService.factory(mContext, 1) as IDeviceShortcutPlugin
            if (shortcutPlugin.canPinShortcut(
                    mContext,
                    ShortcutModel(mContext, devId, id)
                )
            ) {
                menuBeanList.run {
                    add(
                        IMenuBean(
                            mContext.getString(R.string.panel_add_shortcut),
                            "1",
                            R.id.action_add_shortcut.toString(),
                            order,
                            PanelMoreConfigTag.TAG_ADD_TO_DESKTOP
                        )
                    )
                }
            }
        }
    }

    /**
     * 分享设备
     */
    open fun getDevShare(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.menu_title_share),
                "1",
                R.id.action_share.toString(),
                order,
                PanelMoreConfigTag.TAG_SHARE
            )
        )
    }


    protected fun getCreateGroup(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // Admin only, the device must support groups, and shared devices are excluded.
        if (!isAdmin || !mDeviceBean.isSupportGroup) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // BLE mesh counts here only without Wi-Fi. Virtual ZigBee sub-devices, pure BLE mesh
        // devices and virtual beacons get no group row.
        val isBleMesh = mDeviceBean.isBleMesh && !mDeviceBean.isBleMeshWifi
        val isBleBeacon = mDeviceBean.isBeacon
        if (mDeviceBean.isVirtual && (mDeviceBean.isZigBeeSubDev || isBleMesh || isBleBeacon)) {
            return
        }
        if (!mDeviceBean.isZigBeeSubDev) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_create),
                    "1",
                    R.id.action_add_group.toString(),
                    order,
                    PanelMoreConfigTag.TAG_GROUP_CREATE
                )
            )
        } else {
            // ZigBee sub-devices depend on their gateway, found through meshId in the device
            // cache. If meshId or the cached gateway is missing, no row is added.
            val meshId = mDeviceBean.meshId ?: return
            val meshBean = BusinessInjectManager.getInstance()
                .getDeviceCoreCache().getDeviceBean(meshId)
            if (meshBean == null) return
            // The row is added when compareVersion reports the gateway's cadv at or above
            // VERSION_1_0_2. Otherwise it is left out.
            if (ThingUtil.compareVersion(meshBean.cadv, VERSION_1_0_2) >= 0) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_create),
                        "1",
                        R.id.action_add_group.toString(),
                        order,
                        PanelMoreConfigTag.TAG_GROUP_CREATE
                    )
                )
            }
        }

    }

    /**
     * 精确位置授权管理
     */
    protected fun getLocationAccess(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (!isAdmin) {
            return
        }

        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // The stored value is keyed per device id. An empty value means the device has no location
        // setting, and no row is added.
        val local: String = PreferencesUtil.getString("location-dimensionKey-${mDeviceBean.devId}")
        if (local.isNotEmpty()) {
            // Only the exact text "true" counts as allowed. Any other non-empty value shows the
            // "not allowed" subtitle and passes false as the switch data.
            val isOpen :Boolean = "true" == local
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_detail_location_auth_manage),
                    if (isOpen) mContext.getString(R.string.thing_location_auth_apply_allowed) else mContext.getString(
                        R.string.thing_location_auth_apply_not_allowed
                    ),
                    "1",
                    R.id.action_location_access.toString(),
                    order,
                    PanelMoreConfigTag.TAG_LOCATION_ACCESS,
                    isOpen
                )
            )
        } else {
            L.d(TAG, "Current device not support precise location access settings.")
        }
    }

    /*
    * 群组分享 group
    * */open fun getGroupShare(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        // Only groups of type 0 get the share row. It reuses action_share and TAG_SHARE, so it is
        // handled like device sharing. Its title comes from the SDK's application context, not
        // mContext.
        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    ThingSdk.getApplication()
                        .getString(R.string.thing_panel_share_group),
                    "1",
                    R.id.action_share.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SHARE
                )
            )
        }
    }

    /*
    * 群组 场景自动化
    * */open fun getGroupSceneAuto(menuBeanList: MutableList<IMenuBean>, order: Float) {
        if (!mContext.resources.getBoolean(R.bool.is_scene_support)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_scene_and_automation),
                "1",
                R.id.action_smart_and_auto.toString(),
                order,
                PanelMoreConfigTag.TAG_SCENE_AUTO
            )
        )
    }

    /*
    * 多开关控制
    * */open fun getMultiControl(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // Needs admin rights, a device that is not shared, and bit 0x100000000 of attribute.
        if (mDeviceBean.attribute and 0x100000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_bind_multi_control_link),
                    "1",
                    R.id.action_mutil_switch_link.toString(),
                    order,
                    PanelMoreConfigTag.TAG_MULTI_CONTROL
                )
            )
        }
    }

    /*
    * 设备联动
    * */open fun getDevLink(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // Infrared-Wi-Fi, ZigBee-Wi-Fi and 433-Wi-Fi devices never get the link row, whatever
        // their attribute bit 0x20000000 says.
        if (mDeviceBean.isInfraredWifi) {
            return
        }
        if (mDeviceBean.isZigBeeWifi) {
            return
        }
        if (mDeviceBean.is433Wifi) {
            return
        }
        if (mDeviceBean.attribute and 0x20000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link),
                    "1",
                    R.id.action_link.toString(),
                    order,
                    PanelMoreConfigTag.TAG_DEV_LINK
                )
            )
        }
    }

    /*
     *群组成员管理 group
     * */
    open fun getGroupDeviceManage(
        menuBeanList: MutableList<IMenuBean>,
        groupBean: GroupBean,
        order: Float
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        // The subtitle is the member count, for example "3" for three devices. It is "0" when the
        // group returns no device list.
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.group_edit_devices),
                "" + (groupBean.getDeviceBeans()?.size ?: 0),
                "1",
                R.id.action_edit_group.toString(),
                order,
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
            )
        )
    }

    /**
     * A spacer row that is not clickable and has no title or target. value is handed to the row as
     * its data.
     */
    open fun getEmptyArea(menuBeanList: MutableList<IMenuBean>, value: Int?, order: Float) {
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order,
                PanelMoreConfigTag.TAG_EMPTY,
                value
            )
        )
    }

    open fun getRemoveItem(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // Shared devices get "remove share" whatever the admin flag says. Admins of devices they
        // own get "remove device". Non-admins of devices they own get no remove row.
        if (isSharedDevice(mDeviceBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_share_delete),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.cancel_connect),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_DEVICE
                )
            )
        }
    }

    /*
    * 解散群组
    * */open fun getRemoveItem(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean, order: Float) {
        // Same rule for groups: shared groups get "remove share", admins get "dismiss group", and
        // anyone else gets nothing.
        if (isSharedDevice(mGroupBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_share_delete),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_dismiss),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_GROUP
                )
            )
        }
    }

    /*
    * 支持推荐商品
    * */open fun getSupportRecommendGoods(
        menuBeanList: ArrayList<IMenuBean>,
        deviceBean: DeviceBean?,
        order: Float
    ) {
        if (deviceBean == null) {
            return
        }
        // With no user plugin, user or phone code, the method returns and no request is sent. The
        // phone code is used as the country code.
        val countryCode: String = PluginManager.service<IThingUserPlugin>(IThingUserPlugin::class.java)?.userInstance?.user?.phoneCode ?: return

        mPanelMoreApiModel?.querySupportRecommendGoods(
            countryCode,
            deviceBean.productId,
            SupportRecommendGoodsCallback(menuBeanList, order,this)
        )
    }

    /*
* 支持第三方控制
* **/
    open fun getSupportThirdControlList(
        menuBeanList: ArrayList<IMenuBean>,
        devId: String,
        order: Float
    ) {
        // The result is applied asynchronously. A null or empty list adds nothing, and errors are
        // ignored, so the section simply stays absent.
        mPanelMoreApiModel?.updateThirdControl(devId, object : IThingResultCallback<List<ThirdControlBean>> {
            override fun onSuccess(result: List<ThirdControlBean>?) {
                if (result == null || result.isEmpty()) {
                    return
                }
                //设置已经获取到的三方控制数据，刷新数据
                addThirdControlData(menuBeanList, result, order)
                // Republishes the list this method was given, which then becomes mMenuList.
                handleDataList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {

            }
        })
    }


    /**
     * 获取离线状态总开关的支持状态
     */
    open fun getOfflineSupport(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        //是否支持离线
        mPanelMoreApiModel?.getIsSupportOffLine(devId) { isSupport: Boolean ->
            updateOfflineItem(menuBeanList, isSupport, order)
        }
    }

    /**
     * 更新离线item
     */
    protected fun updateOfflineItem(
        menuBeanList: MutableList<IMenuBean>,
        isSupport: Boolean,
        order: Float
    ) {
        //不支持
        if (!isSupport) {
            return
        }
        //获取离线状态
        mPanelMoreApiModel?.getOffLineStatus(mDevId) { isOffline: Boolean ->
            val offlineItem = IMenuBean(
                mContext.getString(R.string.thing_activator_off_line_warn), "1", "", order,
                PanelMoreConfigTag.TAG_OFFLINE_REMIND, true
            )
            // Switch mode 1 means the device reports being offline and 0 means it does not.
            offlineItem.setSwitchMode(if (isOffline) 1 else 0)
            val deviceOfflineTitle = mContext.getString(R.string.thing_activator_dev_off_line_warn)

            //添加分组标题
            addSubHeadingItem(
                menuBeanList,
                deviceOfflineTitle,
                order - 0.1f,
                PanelMoreConfigTag.TAG_OFFLINE_REMIND
            )
            menuBeanList.add(offlineItem)
            handleDataList(mMenuList)
        }
    }

    protected fun addSubHeadingItem(
        menuBeanList: MutableList<IMenuBean>,
        title: String, order: Float, tag: String?
    ) {
        // Headings are not clickable ("0"), have no target, and are marked with the SUBHEADING
        // menu type.
        val item = IMenuBean(
            title,
            "0",
            "",
            order,
            tag
        )
        item.setMenuTypeEnum(IMenuBean.MenuTypeEnum.SUBHEADING)
        menuBeanList.add(item)
    }


    /**
     * 排序
     */
    open fun sortMenu(mMenuBeanList: ArrayList<IMenuBean>) {
        // Lists of zero or one entry are left alone. Larger lists are sorted in place by
        // SortMenuComparator, so callers see their own list reordered.
        if (mMenuBeanList.size > 1) {
            mMenuBeanList.sortWith(SortMenuComparator())
        }
    }

    /**
     * 获取离线状态
     */
    open fun getOfflineItemStatus() {
        // Updates every TAG_OFFLINE_REMIND entry in mMenuList, including the heading that shares
        // the tag, and then republishes.
        mPanelMoreApiModel?.getOffLineStatus(mDevId) { isOffline: Boolean ->
            for (menuItem in mMenuList) {
                if (menuItem.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                    if (isOffline) {
                        menuItem.setSwitchMode(1)
                    } else {
                        menuItem.setSwitchMode(0)
                    }
                }
            }
            handleDataList(mMenuList)
        }
    }

    /**
     * 获取是否支持设备信息
     */
    open fun isSupportDeviceInfo(
        menuBeanList: ArrayList<IMenuBean>,
        deviceBean: DeviceBean, order: Float
    ) {
        if (!isAdmin) {
            return
        }
        // Needs admin rights and bit 0x1000 of devAttribute. The pack setting open_device_network
        // then decides, and it counts as true when it is not configured.
        if ((deviceBean.devAttribute and 0x1000L) == 0L) {
            return
        }
        val isOpenDeviceInfo: Boolean = PackConfig.getBoolean("open_device_network", true)
        if (isOpenDeviceInfo) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_net_pool_set_device_net),
                    "1",
                    R.id.action_device_net_info.toString(),
                    order,
                    PanelMoreConfigTag.TAG_DEVICE_NET_INFO
                )
            )
            handleDataList(menuBeanList)
        }
    }

    /**
     * 判断是否支持迁移
     */
    open fun isSupportMigration(menuBeanList: ArrayList<IMenuBean>, order: Float) {
        // Asynchronous. The list, this source and the order go to IsSupportMigrationCallback,
        // which handles the answer.
        mPanelMoreApiModel?.checkSupportMigration(mDevId, IsSupportMigrationCallback(menuBeanList,this, order))
    }

    /**
     * 判断是否支持评价
     */
    open fun isSupportEvaluate(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float) {
        // Virtual devices are skipped before any request is sent.
        if (deviceBean.isVirtual) {
            return
        }
        mPanelMoreApiModel?.checkSupportEvaluate(deviceBean, IsSupportEvaluateCallback(menuBeanList,this, order))
    }

    /**
     * Works on mMenuList, so it applies to a list already published by handleDataList.
     */
    protected fun updateOfflineItem(isSupport: Boolean) {
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()) {
            val menuItem = iterator.next()
            if (menuItem.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                if (isSupport) {
                    // When supported, every offline-tagged entry gets data true. A status request
                    // is made for entries whose order is not TYPE_DEVICE_OFFLINE_REMIND_SECTION,
                    // so a section entry alone does not trigger one.
                    menuItem.setData(true)
                    var isNeedRequestOfflineStatus = false
                    if (menuItem.order == PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND_SECTION) {
                        isNeedRequestOfflineStatus = true
                    }
                    if (!isNeedRequestOfflineStatus) {
                        getOfflineItemStatus()
                    }
                } else {
                    // When unsupported, both the row and its heading share the tag and are
                    // removed. The list is published after each removal without being sorted
                    // again.
                    iterator.remove()
                    //不支持离线了，也需要移除相关分组的标题
                    val callBackData = DataTransferUtil.menu2IUIItemBean(mMenuList)
                    callbackData(callBackData)
                }
            }
        }
    }

    /**
     * Puts the new result on every TAG_THIRD_CONTROL entry in mMenuList, including the heading
     * added with that tag. It does not publish, so the caller must republish for the change to
     * show.
     */
    protected fun addThirdControlData(result: List<ThirdControlBean>) {
        for (menuItem in mMenuList) {
            if (menuItem.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)) {
                menuItem.data = result
            }
        }
    }

    /**
     * Removes both the control rows and their section entries from mMenuList. It does not publish.
     */
    protected fun removeThirdControlData() {
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()) {
            val menuItem = iterator.next()
            if (menuItem.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL) ||
                menuItem.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL_SECTION)
            ) {
                iterator.remove()
                continue
            }
        }
    }

    protected fun addThirdControlData(
        menuBeanList: MutableList<IMenuBean>,
        result: List<ThirdControlBean>,
        order: Float
    ) {
        // Adds a heading at order - 0.1f and a non-clickable row whose data is the control list.
        // Both use TAG_THIRD_CONTROL.
        val deviceControlTitle = mContext.getString(R.string.thing_device_detail_section_control)
        //设置分组header
        addSubHeadingItem(menuBeanList, deviceControlTitle, order - 0.1f, PanelMoreConfigTag.TAG_THIRD_CONTROL)
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order, PanelMoreConfigTag.TAG_THIRD_CONTROL,
                result
            )
        )

    }


    /**
     * The single publish path for builders. It sorts, stores this list as mMenuList and sends the
     * converted items. When several asynchronous builders finish, the list passed by the last one
     * becomes mMenuList.
     */
    open fun handleDataList(menuBeanList: ArrayList<IMenuBean>) {
        sortMenu(menuBeanList)
        mMenuList = menuBeanList as ArrayList<IMenuBean>
        val callBackData = DataTransferUtil.menu2IUIItemBean(menuBeanList)
        callbackData(callBackData)
    }

    /**
     * A configured web row: the title, order and URL come from the config bean, and it opens
     * through the web action with TAG_H5.
     */
    open fun gotoWeb(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean) {
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title,
                "1",
                R.id.action_goto_web.toString(),
                panelMoreConfigBean.order,
                PanelMoreConfigTag.TAG_H5, panelMoreConfigBean.url
            )
        )
    }

    open fun getIsAdmin(): Boolean {
        return isAdmin
    }


    /**
     * Open so that a subclass can change the share rule used by every share check in the device
     * builders.
     */
    open fun isSharedDevice(mDeviceBean: DeviceBean): Boolean {
        return mDeviceBean.isShare
    }

    open fun isSharedDevice(mGroupBean: GroupBean): Boolean {
        return mGroupBean.isShare
    }

    private fun isLowPowerDevice(data: DeviceBean): Boolean {
        return if (data.productBean == null) {
            false
        } else {
            data.productBean.attribute and 0x1000L != 0L
        }
    }

    /**
     * Releases the API model and the business object.
     */
    open fun onDestroy() {
        if (mPanelMoreApiModel != null) {
            mPanelMoreApiModel!!.onDestroy()
        }
        panelMoreBusiness.onDestroy()
    }
}
