/*
 * Builds the motion and sound detection settings list for one camera device and routes item
 * actions to the matching func object. On construction it registers as a PTZ listener and asks the
 * cloud whether the timer item should show. Each getListShowData call rebuilds mFuncList from the
 * device's data-point support and flattens the supported funcs into mData. Data-point updates on
 * watched codes, and the cloud timer answer, post MSG_UPDATE_LIST on mHandler. onDestroy removes
 * the PTZ listener and tears down the business object, so it must follow the constructor's
 * registration.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness
import com.calverex.smart.ipc.panelmore.func.FuncAlarmInterVal
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem
import com.calverex.smart.ipc.panelmore.func.FuncCrySoundSwitch
import com.calverex.smart.ipc.panelmore.func.FuncDesignatedScreenswitch
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle
import com.calverex.smart.ipc.panelmore.func.FuncFaceDetection
import com.calverex.smart.ipc.panelmore.func.FuncHumanFliter
import com.calverex.smart.ipc.panelmore.func.FuncLocalOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorAlarmInterval
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorRecordingTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMotionTracking
import com.calverex.smart.ipc.panelmore.func.FuncOutOffBounds
import com.calverex.smart.ipc.panelmore.func.FuncPetFliter
import com.calverex.smart.ipc.panelmore.func.FuncSirenLinkage
import com.calverex.smart.ipc.panelmore.func.FuncTriggerSirenSwitch
import com.calverex.smart.ipc.panelmore.func.FuncVehicleDetection

class MotionMonitorModel(ctx: Context?, handler: SafeHandler?, devId: String?) :
    BasePanelMoreModel(ctx, devId, handler), IMotionMonitorModel, IThingIPCPTZListener {

    /**
     * Stays false until the cloud timer request answers. initAllFuncList reads it when it creates
     * FuncMotionMonitorOpenTime, and refreshUI copies it into an item that already exists. A
     * failed request and a missing result both end as true.
     */
    private var isShowCloudTimer = false

    /**
     * Ordered funcs, section titles included. The order sets the display order and which func wins
     * a lookup in onOperate and getFuncById. Rebuilt from scratch on every initList.
     */
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()
    /**
     * Holds only the items of supported funcs. getListShowData returns this same instance, so the
     * next call clears and refills what callers hold.
     */
    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    /**
     * Created on first use, which is the request made in init. onDestroy uses the same instance.
     */
    private val panelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    /**
     * Message codes sent through mHandler. Several are handed to funcs as their success, failure
     * or click codes. All values here are distinct.
     */
    companion object {
        const val MSG_OPERATE_SUCC = 0x68f
        const val MSG_UPDATE_LIST = 0x68e
        const val MSG_MOTION_SCREEN_SETTING_SUCC = 0x68d

        const val MSG_OPERATE_FAIL = 0x690
        const val MSG_GOTO_TIME_PIECE_CONFIG = 0x691
        const val MSG_GOTO_SENSITIVITY = 0x692

        const val MSG_DESIGNATED_SCREEN_SETTING = 0x693
        const val MSG_GOTO_LOCAL_OPEN_TIME = 0x694

        const val MSG_GOTO_ALARM_INTERVAL = 0x695
        const val MSG_OPERATE_OBJECT_OUTLINE_SUCCESS = 0x696
        const val MSG_RECORDING_TIME_CLICK = 0x697
        const val MSG_ALARM_INTERVAL = 0x698
        const val MSG_OUT_OFF_BOUNDS_CLICK = 0x699

        const val MSG_CLICK_SMART_FRAME = 0x69C

        const val MSG_OPERATE_SUCC_UPDATE = 0x69a
        const val MSG_OPERATE_FAIL_UPDATE = 0x69b


    }

    /**
     * Registration comes first so PTZ data-point updates reach onPTZDeviceDpUpdate. The cloud
     * request starts before any list exists.
     */
    init {
        mMQTTCamera.ptzManager.addPTZListener(this)
        requestCloudTimerBusiness()
    }

    /**
     * Appends without clearing, so callers must clear mFuncList first. The header shows when any
     * listed code is supported. motion_tracking is checked through ptzManager rather than the
     * camera's own support table.
     */
    private fun initAllFuncList() {
        if (mMQTTCamera == null) return
        var titleSupport = mMQTTCamera.querySupportByDPCode("motion_switch")
                || mMQTTCamera.querySupportByDPCode("motion_sensitivity")
                || mMQTTCamera.querySupportByDPCode("motion_area_switch")
                || mMQTTCamera.ptzManager.querySupportByDPCode("motion_tracking")
                 || mMQTTCamera.querySupportByDPCode("humanoid_filter")
                || mMQTTCamera.querySupportByDPCode("pet_detection")
                || mMQTTCamera.querySupportByDPCode("ipc_object_outline")
                || mMQTTCamera.querySupportByDPCode("ipc_local_link")
                || mMQTTCamera.querySupportByDPCode("ipc_face_detection")
        mFuncList.add(
            FuncDynamicTitle(
                "camerasetting_header_alarm_type_motion_detected",
                R.string.ipc_alarm_type_motion_detected_txt,
                titleSupport
            )
        )
        // 消息通知
        mFuncList.add(FuncMotionMonitorSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,mMQTTCamera))
        // 录像时长
        mFuncList.add(FuncMotionMonitorRecordingTime(mMQTTCamera))
        // 报警间隔
        mFuncList.add(FuncMotionMonitorAlarmInterval(mMQTTCamera))
        // 侦测灵敏度
        mFuncList.add(FuncMotionMonitorSensitivity(mMQTTCamera))
        // 指定画面侦测
        mFuncList.add(FuncDesignatedScreenswitch(mMQTTCamera))
        // 人形检测
        mFuncList.add(FuncHumanFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        // 人脸检测
        mFuncList.add(FuncFaceDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        // 移动追踪
        mFuncList.add(FuncMotionTracking(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        // 宠物检测
        mFuncList.add(FuncPetFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        // 车辆检测
        mFuncList.add(FuncVehicleDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        // 输出物体大小/动态类型/轨迹及方向
        mFuncList.add(
            FuncCommonEnumItem(
                MSG_CLICK_SMART_FRAME,
                mMQTTCamera, R.string.ipc_settings_object_outline,
                "ipc_object_outline",
                null,
                "camerasetting_smart_frame"
            )
        )
        // 声光报警
        mFuncList.add(FuncSirenLinkage(mMQTTCamera))
        // 越界检测
        mFuncList.add(FuncOutOffBounds(mMQTTCamera))

        // The sound section header uses the same rule: it is shown if any of the three sound codes
        // is supported.
        val soundDetectSupport = mMQTTCamera.querySupportByDPCode("decibel_switch")
                || mMQTTCamera.querySupportByDPCode("decibel_sensitivity")
                || mMQTTCamera.querySupportByDPCode("cry_detection_switch")
        mFuncList.add(
            FuncDynamicTitle(
                "camerasetting_header_sound_detected_switch_settings",
                R.string.ipc_sound_detected_switch_settings,
                soundDetectSupport
            )
        )
        // 声音检测
        mFuncList.add(FuncBaseSoundCheck(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))
        //声音检测灵敏度
        mFuncList.add(FuncBaseSoundSensitivity(1218,mMQTTCamera))
        //哭声检测
        mFuncList.add(FuncCrySoundSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera))

        // The time funcs are built before their header so the header's support can be computed
        // from them. They are then added after it. FuncMotionMonitorOpenTime receives
        // isShowCloudTimer as it stands at build time.
        val timeSettings = arrayListOf<ICameraFunc>(
            FuncMotionMonitorOpenTime(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera,
                MSG_GOTO_TIME_PIECE_CONFIG,
                isShowCloudTimer
            ),
            FuncLocalOpenTime(MSG_GOTO_LOCAL_OPEN_TIME,mMQTTCamera),
            FuncAlarmInterVal(MSG_GOTO_ALARM_INTERVAL,mMQTTCamera),
            FuncTriggerSirenSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE ,mMQTTCamera)
        )
        // The header is supported when at least one time func reports isSupport(). If none does,
        // initList drops the header along with them.
        mFuncList.add(
            FuncDynamicTitle(
                "camerasetting_header_alarm_timer_settings",
                R.string.ipc_alarm_timer_settings_txt,
                timeSettings.any { it.isSupport() } == true
            )
        )
        // Adding the funcs after their header keeps the title above its items in mData.
        mFuncList.addAll(timeSettings)

    }

    /**
     * Funcs are cleared first because initAllFuncList only appends. Unsupported funcs stay in
     * mFuncList for lookups but contribute no items. A supported func may add several items via
     * getDisplayableItemClassType.
     */
    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mFuncList.forEach {
            if (it.isSupport()) {
                val displayableItemClassType = it.getDisplayableItemClassType(mContext)
                mData.addAll(displayableItemClassType)
            }
        }
    }

    /**
     * Returns an empty string when no device bean is present. That empty id then goes to the cloud
     * timer request.
     */
    override fun getDevId(): String {
        return mDeviceBean?.devId ?: ""
    }


    /**
     * 是否支持运动检测
     */
    override fun isSupportMotionMonitor(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_switch")
    }

    /**
     * 运动检测是否开启
     */
    override fun isMotionMonitorOpen(): Boolean {
        // A missing or null value counts as off.
        val queryValueByDPCode = mMQTTCamera.queryValueByDPCode(
            "motion_switch",
            Boolean::class.java
        ) as Boolean?
        return queryValueByDPCode ?: false
    }

    /**
     * 是否支持声音检测
     */
    override fun isSupportSoundCheck(): Boolean {
        return mMQTTCamera.querySupportByDPCode("decibel_switch")
    }

    /**
     * 是否开启声音检测
     */
    override fun isSoundOpen(): Boolean {
        // A missing or null decibel_switch value counts as off.
        val queryValueByDPCode = mMQTTCamera.queryValueByDPCode(
            "decibel_switch",
            Boolean::class.java
        ) as Boolean?
        return queryValueByDPCode ?: false
    }

    /**
     * 是否支持指定画面侦测
     */
    override fun isSupportMotionScreen(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_area_switch")
    }

    /**
     * 是否支持多边形侦测
     */
    override fun isSupportDetectionPolygonArea(): Boolean {
        return mMQTTCamera.querySupportByDPCode("ipc_polygon_switch") ||
                mMQTTCamera.querySupportByDPCode("ipc_detection_area")
    }

    /**
     * 是否开启指定画面
     */
    override fun isMotionScreenOpen(): Boolean {
        // A missing or null motion_area_switch value counts as off.
        val queryValueByDPCode = mMQTTCamera.queryValueByDPCode(
            "motion_area_switch",
            Boolean::class.java
        ) as Boolean?
        return queryValueByDPCode ?: false
    }

    /**
     * 是否设置了指定画面侦测
     */
    override fun getScreenNapShot(): Boolean {
        // With polygon support, an area counts as set when multi_motion_area is non-empty.
        // Otherwise, a device without motion_area support always yields true. Example: polygon
        // supported and multi_motion_area empty gives false; no polygon and no motion_area support
        // gives true.
        return if (isSupportDetectionPolygonArea()) {
            val queryValueByDPCode = mMQTTCamera.queryValueByDPCode(
                "multi_motion_area",
                String::class.java
            ) as String?
            TextUtils.isEmpty(queryValueByDPCode).not()
        } else {
            if (mMQTTCamera.querySupportByDPCode("motion_area").not()) true
            else TextUtils.isEmpty(
                mMQTTCamera.queryValueByDPCode(
                    "motion_area",
                    String::class.java
                ) as String?
            ).not()
        }
    }

    /**
     * True only when the device does not support ipc_alarm_ind.
     */
    override fun isSupportMotionLinked(): Boolean {
        return !mMQTTCamera.querySupportByDPCode("ipc_alarm_ind")
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean
    ) {
        // Matches on an exact id, or on an id that starts with the func's id, such as the func id
        // plus a suffix. The first match in list order wins, so an earlier func with a shorter
        // prefix id shadows later ones. With no match the action is dropped silently. mHandler is
        // passed so the func can post its own result message.
        mFuncList.firstOrNull {
            id == it.getId() || id.startsWith(it.getId())
        }?.onOperate(id, type, status, mHandler)
    }

    /**
     * Rebuilding on every call makes support flags reflect the device's current data points. It
     * also replaces every func object that callers may have obtained before.
     */
    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    /**
     * Uses the same prefix rule and precedence as onOperate. Returns null when nothing matches.
     */
    override fun getFuncById(id: String): ICameraFunc? {
        mFuncList.forEach {
            if (id == it.getId() || id.startsWith(it.getId())) {
                return it
            }
        }
        return null
    }

    /**
     * Only these codes trigger a refresh. A null dpCode equals none of them, so it is ignored.
     * Codes checked elsewhere in this class, such as multi_motion_area, post nothing here.
     */
    override fun onDeviceDpUpdate(dpCode: String?) {
        if (TextUtils.equals(dpCode, "motion_area_switch")
            || TextUtils.equals(dpCode, "ipc_face_detection")
            || TextUtils.equals(dpCode, "motion_switch")
            || TextUtils.equals(dpCode, "motion_sensitivity")
            || TextUtils.equals(dpCode, "humanoid_filter")
            || TextUtils.equals(dpCode, "pet_detection")
            || TextUtils.equals(dpCode, "ipc_object_outline")
            || TextUtils.equals(dpCode, "ipc_alarm_ind")
            || TextUtils.equals(dpCode, "decibel_switch")
            || TextUtils.equals(dpCode, "decibel_sensitivity")
            || TextUtils.equals(dpCode, "cry_detection_switch")
            || TextUtils.equals(dpCode, "motion_interval")
            || TextUtils.equals(dpCode, "motion_timer_switch")
            || TextUtils.equals(dpCode, "ipc_auto_siren")
            || TextUtils.equals(dpCode, "ipc_alarm_vehicle")
            || TextUtils.equals(dpCode, "onvif_auth_method")
        ) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    override fun onPTZDeviceDpUpdate(dpCode: String?) {
        // motion_tracking arrives through the PTZ manager rather than onDeviceDpUpdate, so it is
        // handled separately.
        if (TextUtils.equals(dpCode, "motion_tracking")){
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    private fun requestCloudTimerBusiness() {
        val devId = getDevId()
        // Both callbacks end in refreshUI, so the list refreshes whether the request succeeds or
        // not.
        panelMoreBusiness.getCloudTimerStatus(devId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // A failed request shows the cloud timer item.
                isShowCloudTimer = true
                refreshUI()
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // A null result or a missing businessResult field also counts as true. Only an
                // explicit false hides the item.
                isShowCloudTimer = bizResult?.getBoolean("businessResult") ?: true
                refreshUI()
            }
        })
    }

    /**
     * If the answer arrives before the list is built, no open-time func exists and nothing is
     * posted. The next initList then picks up isShowCloudTimer anyway.
     */
    private fun refreshUI() {
        val timerItem =
            mFuncList.firstOrNull { it is FuncMotionMonitorOpenTime } as? FuncMotionMonitorOpenTime
                ?: return
        // Updates the existing item so its support changes without waiting for a rebuild.
        // MSG_UPDATE_LIST then signals the change.
        timerItem.isSupport = isShowCloudTimer
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
    }

    /**
     * Undoes the registration made in init and tears down the business object used by the cloud
     * timer request.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMQTTCamera.ptzManager.removePTZListener(this)
        panelMoreBusiness.onDestroy()
    }
}
