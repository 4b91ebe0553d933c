/*
 * Turns scene models (NormalScene, SceneCondition, SceneAction, ExecuteLogDetail) into display
 * data: drawable ids, icon URLs, localized titles and subtitles, effective-time text, scene status
 * and action counts. Most helpers branch on a condition's numeric entityType or an action's
 * actionExecutor string, and fall back to a generic device icon or to the raw exprDisplay text.
 * Device and group lookups go through DeviceUtil, so results change with which devices it can
 * resolve at call time. Temperature text is re-expressed in the app's display unit, using a
 * precomputed convertTemp value when one exists and TempUtil conversion otherwise. generateTitle
 * builds on title and subtitle, so changes to those also change generated scene names.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingTimeUtils
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.GeofencingType
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.TimeInterval
import com.calverex.smart.scene.model.constant.TimerType
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.deviceTypeConditionArray
import com.calverex.smart.scene.model.edit.PreConditionExpr
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.utils.TemperatureUtils
import com.calverex.utilscore.config.ThingAppConfig
import java.text.SimpleDateFormat

/**
 * Condition entity types whose cloud icon is taken from defaultIconUrl instead of a device lookup.
 */
private val specialTypeConditions = arrayOf(10, 99)
/**
 * Condition entity types whose cloud icon is their own iconUrl.
 */
private val weatherTypeConditions = arrayOf(3, 16)
/**
 * SceneAction.cloudIcon checks actionExecutor against this array to decide whether the icon comes
 * from a device lookup.
 */
val deviceTypeActions = deviceTypeActionArray

/**
 * Loop codes that getTimerSubtitle turns into a fixed label through timerTypeMap; any other loops
 * string except the once mode is read as a weekday mask.
 */
private val normalTimerArray = arrayOf(
    TimerType.MODE_REPEAT_WEEKEND.type,
    TimerType.MODE_REPEAT_WEEKDAY.type,
    TimerType.MODE_REPEAT_EVERYDAY.type
)
/**
 * Keys are the same "type" strings that getWeatherSunTitle compares against "sunrise".
 */
val sunSetMap = mapOf(
    "sunset" to SunSetRiseRule.SunType.SUNSET,
    "sunrise" to SunSetRiseRule.SunType.SUNRISE,
)

/**
 * 获取zigbee网关设备下子设备的动作
 * */
val NormalScene.filterZigbeeActions: List<SceneAction>
    get() {
        // Keeps, in their original order, the actions that target a Zigbee sub-device. Null
        // actions, server-only actions, actions without an entityId and devices DeviceUtil cannot
        // resolve are all skipped, so an unresolved device never lands in the result.
        val list = mutableListOf<SceneAction>()
        actions?.forEach {
            if (it == null || it.isOnlyServerExecute()) {
                return@forEach
            }

            val devId = it.entityId
            if (devId.isNullOrEmpty()) {
                return@forEach
            }

            // 当前设备无法获取到的话，不做更新处理
            val device = DeviceUtil.getDevice(devId)?: return@forEach
            if (device.isZigBeeSubDev) {
                list.add(it)
            }
        }
        return list
    }

/**
 * 清空Action的 GID，SID，gwId
 * */
fun clearZigbeeActionGidSid(actions: List<SceneAction>): List<SceneAction> {
    // Changes each action's extraProperty map in place and returns the same list, so the caller's
    // actions lose gid, sid and gwId too; actions whose extraProperty is null are left as they
    // are.
    actions.forEach {
        it.extraProperty?.apply {
            remove("gid")
            remove("sid")
            remove("gwId")
        }
    }
    return actions
}

/**
 * Toggle and dpStep executors, plus light-scenario actions, count as server-only;
 * filterZigbeeActions leaves them out.
 */
fun SceneAction.isOnlyServerExecute(): Boolean{
    return TextUtils.equals(actionExecutor, "toggle") || TextUtils.equals(actionExecutor, "dpStep") || this.isLightScenarioLib()
}

/**
 * Returns true at the first action that is not "dpIssue" (a null action also counts, because
 * null?.actionExecutor is null), or whose device is unresolved or not a Zigbee sub-device. A
 * dpIssue action with a null entityId does not make the scene complex, and a null or empty action
 * list gives false.
 */
fun NormalScene.isComplexScene() : Boolean {
    actions?.forEach {
        if (it?.actionExecutor != "dpIssue") return true
        it?.entityId?.run {
            DeviceUtil.getDevice(this)?.let { dev ->
                if (!dev.isZigBeeSubDev) return true
            } ?: return true
        }
    }
    return false
}

fun NormalScene.isLocal(): Boolean {
    // Bound to either the panel or the WiFi panel.
    return isBoundForPanel || isBoundForWiFiPanel
}

fun NormalScene.isZigbeeLocal(): Boolean {
    // True when any action reports isLocalAction or the scene is bound for the panel; unlike
    // isLocal, the WiFi panel binding is not checked here. A null actions list counts as no local
    // action.
    var result = actions?.any {
        it?.isLocalAction() == true
    }?:false
    result = result || isBoundForPanel
    return result
}

val SceneCondition.localIcon: Int
    get() {
        // Picks a drawable by entityType; only type 12 looks further at entitySubIds, and any
        // unmapped type or sub id falls back to the generic device icon.
        return when (entityType) {
            // 定时
            6 -> {
                R.drawable.scene_ic_timer
            }
            // 地理围栏
            10 -> {
                R.drawable.scene_ic_geofence
            }
            // 安防
            12 -> {
                when (entitySubIds) {
                    "condition" -> R.drawable.scene_ic_change_security_mode   //触发条件
                    "alarm" -> R.drawable.scene_ic_security_alarm // 布防警报
                    else -> R.drawable.scene_ic_device
                }
            }
            // 手动执行
            99 -> {
                R.drawable.scene_ic_manual
            }
            else -> {
                R.drawable.scene_ic_device
            }
        }
    }

val SceneCondition.cloudIcon: String?
    get() {
        // Device conditions prefer the icon of the live device, then productPic, deleteDevIcon and
        // iconUrl, in that order; entity types not listed return null.
        return when (entityType) {
            in specialTypeConditions -> defaultIconUrl
            //天气的条件
            in weatherTypeConditions -> iconUrl
            //设备条件
            in deviceTypeConditionArray -> entityId?.let { DeviceUtil.getDevice(it)?.iconUrl } ?: (productPic ?: deleteDevIcon ?: iconUrl)
            //安防条件
            12 -> iconUrl
            else -> null
        }
    }

val SceneAction.cloudIcon: String?
    get() {
        // Device actions prefer the live device's icon, then productPic, deleteDevIcon and
        // defaultIconUrl. Group actions need an entityId that parses as a Long, because toLong
        // throws otherwise. Light-scene and armed-state actions return null; every other executor
        // uses defaultIconUrl.
        return if (actionExecutor in deviceTypeActions) { //设备类型
            entityId?.let { DeviceUtil.getDevice(it)?.iconUrl } ?: (productPic ?: deleteDevIcon ?: defaultIconUrl)
        } else if (actionExecutor == "deviceGroupDpIssue") { //设备组
            entityId?.let {
                // When entityId is set, this lambda never returns null: it ends with "" if neither
                // the group nor its first member has an icon. So deleteDevIcon and defaultIconUrl
                // are used only when entityId is null.
                DeviceUtil.getGroupDevice(it.toLong())?.iconUrl ?: (DeviceUtil.getGroupDevices(it.toLong())?.firstOrNull()?.iconUrl ?: "")
            } ?: (deleteDevIcon ?: defaultIconUrl)
        } else if (actionExecutor == "ruleLightTrigger" || actionExecutor == "armedState") {
            null
        } else if (actionExecutor == "batchControl") {
            relationGroup?.groups?.firstOrNull()?.let {
                // Uses the first group's "entityId", cast to String. If that device is not found,
                // the let yields null and the productPic chain below takes over.
                it["entityId"]?.let { id -> DeviceUtil.getDevice(id as String)?.iconUrl }
            } ?: (productPic ?: deleteDevIcon ?: defaultIconUrl)
        } else {
            defaultIconUrl
        }
    }

val SceneAction.localIcon: Int
    get() {
        // Maps each executor to a drawable; plain device executors such as "dpIssue", and any
        // unknown executor, fall back to the device icon.
        return when (actionExecutor) {
            "ruleTrigger" -> R.drawable.scene_ic_manual_icon
            "deviceGroupDpIssue" -> R.drawable.scene_ic_device_group
            "ruleEnable" -> R.drawable.scene_ic_automation
            "delay" -> R.drawable.scene_ic_delay
            "ruleLightTrigger" -> R.drawable.scene_ic_lightscene
            "smsSend" -> R.drawable.scene_ic_sms
            "mobileVoiceSend" -> R.drawable.scene_ic_phone
            "ruleDisable" -> R.drawable.scene_ic_automation
            "appPushTrigger" -> R.drawable.scene_ic_message
            "armedState" -> R.drawable.scene_ic_change_security_mode
            "batchControl" -> R.drawable.scene_ic_batch_control
            else -> R.drawable.scene_ic_device
        }
    }

val ExecuteLogDetail.cloudIcon: String?
    get() {
        // The device lookup runs on every call, but an explicit actionEntityUrl always takes
        // precedence over the device icon.
        var url = actionEntityId?.let { DeviceUtil.getDevice(it)?.iconUrl }

        return actionEntityUrl ?: url
    }

val ExecuteLogDetail.localIcon: Int
    get() {
        // Unlike SceneAction.localIcon, unknown executors here get the device-group drawable, and
        // delay, batchControl and armedState have no entry of their own.
        return when (actionExecutor) {
            "ruleTrigger" -> R.drawable.scene_ic_manual_icon
            "ruleEnable" -> R.drawable.scene_ic_automation
            "ruleLightTrigger" -> R.drawable.scene_ic_lightscene
            "smsSend" -> R.drawable.scene_ic_sms
            "mobileVoiceSend" -> R.drawable.scene_ic_phone
            "ruleDisable" -> R.drawable.scene_ic_automation
            "appPushTrigger" -> R.drawable.scene_ic_message
            else -> R.drawable.scene_ic_device_group
        }
    }

fun SceneCondition.title(context: Context): String {
    // Each entityType gets its own text builder. Types with no branch, and branches with no better
    // data, show exprDisplay or an empty string.
    return when (entityType) {
        // 设备
        1 -> entityName ?: ""
        // 温度
        3 -> {
            // The stored text is rewritten in the current unit only for sub id "temp" with a
            // non-empty tempUnit; every other weather condition shows exprDisplay unchanged.
            if (TextUtils.isEmpty(extraInfo?.tempUnit).not() && (entitySubIds == "temp")) {
                getTempTitle(true,expr,extraInfo,exprDisplay)
            } else {
                exprDisplay ?: ""
            }
        }
        6 -> getTimerTitle(context, expr)
        10 -> getGeofenceTitle(context, expr, extraInfo)
        12 -> when (entitySubIds) {
            "condition" -> exprDisplay ?: context.getString(R.string.scene_change_security_mode)
            "alarm" -> exprDisplay ?: context.getString(R.string.scene_security_alarm)
            else -> exprDisplay ?: ""
        }
        // 日出日落
        16 -> getWeatherSunTitle(context, expr)
        // Type 99 ignores the expression and always shows the same fixed string.
        99 -> context.getString(R.string.scene_click_execute)
        else -> exprDisplay ?: ""
    }
}

/**
 * Expects expr[0] to be a three-element list whose index 1 is an operator key for valueStatusMap
 * and whose index 2 is an Int value. It then keeps the text of exprDisplay before the first
 * separator and appends operator, converted value and unit sign. For example, "A<dot>B" becomes
 * "A<dot>" followed by that status text.
 */
fun getTempTitle(isTemp: Boolean, expr: List<Any>?, extraInfo: ConditionExtraInfo?,
    exprD: String?
): String {
    var exprDisplay1 = exprD
    // Without extraInfo there is no source unit to convert from, so the stored text is returned as
    // is.
    if (extraInfo == null) return exprDisplay1 ?: ""
    if (isTemp && expr?.isNotEmpty() == true) {
        (expr[0] as List<*>?)?.apply {
            if (size == 3) {
                // The value at index 2 must be an Int; any other type throws ClassCastException,
                // and title does not catch it.
                val intValue = get(2) as Int
                // Value choice: unchanged when the stored unit already matches the app unit, else
                // the precomputed convertTemp entry for the app unit, else a numeric conversion
                // that takes dpScale into account.
                val newIntValue: Int? = if (TempUtil.isTempEqual(extraInfo.tempUnit, TemperatureUtils.getTempUnit())) {
                    intValue
                } else if (extraInfo.convertTemp?.containsKey(TemperatureUtils.getTempUnit()) == true) { // 转换单位
                    extraInfo.convertTemp[TemperatureUtils.getTempUnit()] as Int?
                } else {
                    TempUtil.transferTemp(
                        extraInfo.tempUnit, TemperatureUtils.getTempUnit(),
                        get(2) as Int, extraInfo.dpScale
                    )
                }

                var statusString: String? = null
                // The operator at index 1 selects a string resource that starts the status text.
                valueStatusMap[get(1)]?.let {
                    statusString =
                        (MicroContext.getApplication().getString(it)
                                + newIntValue + TemperatureUtils.getTempUnitSign())
                }
                exprDisplay1?.let {
                    MicroContext.getApplication().getString(R.string.thing_scene_dot).apply {
                        // split(this)[0] keeps only the text before the first separator; if the
                        // plain dot is found, the function returns here.
                        if (it.contains(this)) {
                            return "${it.split(this)[0]}${MicroContext.getApplication().getString(R.string.thing_scene_dot)}$statusString"
                        }
                    }
                }
                exprDisplay1?.let {
                    MicroContext.getApplication().getString(R.string.thing_scene_space_dot).apply {
                        if (it.contains(this)) {
                            // The spaced separator form is normalized to the plain dot. The result
                            // is only stored, so the method returns it at its end.
                            exprDisplay1 = "${it.split(this)[0]}${MicroContext.getApplication().getString(R.string.thing_scene_dot)}$statusString"
                        }
                    }
                }
            }
        }
    }
    return exprDisplay1 ?: ""
}

fun SceneCondition.subtitle(context: Context): String {
    // Device-condition subtitles are built inside a try, so any cast or conversion error falls
    // back to the raw exprDisplay. Types 9 and 11 show the members listed in extraInfo.
    return when (entityType) {
        1 -> try {
            getDevConditionSubTitle(exprDisplay, expr, extraInfo, entityId) ?: ""
        } catch (e: Exception) {
            exprDisplay ?: ""
        }
        6 -> getTimerSubtitle(context, expr)
        9, 11 -> extraInfo?.members ?: ""
        10 -> ""
        else -> entityName ?: ""
    }
}

/**
 * The value is converted only when originTempUnit is set and differs from the unit shown for this
 * device; the result is then formatted with dpScale. In all other cases the comparison symbols in
 * exprDisplay are localized instead.
 */
private fun getDevConditionSubTitle(exprDisplay: String?, expr: List<Any>, extraInfo: ConditionExtraInfo?,
    entityId: String) :String?{
    if (extraInfo != null && !TextUtils.isEmpty(extraInfo.originTempUnit)) {
        val showTempUnit = TempUtil.getShowTempUnit(entityId)
        // Starts at 0, so a conversion that never runs, or one that yields null, still shows as 0
        // in transferShowTemp.
        var newIntValue: Int ?= 0
        (expr[0] as List<*>?)?.apply {
            if (size == 3) {
                // When the display unit equals the original unit, this whole block is skipped and
                // only symbol localization applies.
                if (!TempUtil.isTempEqual(showTempUnit, extraInfo.originTempUnit)) {
                    // convertTemp is keyed by unit, so the display sign is first turned back into
                    // a unit key.
                    val tempUnitBySign = TempUtil.getTempUnitBySign(showTempUnit)
                    // 转换单位
                    newIntValue = if (extraInfo.convertTemp?.containsKey(tempUnitBySign) == true) {
                        extraInfo.convertTemp[tempUnitBySign] as Int?
                    } else {
                        TempUtil.transferTemp(
                            extraInfo.originTempUnit, showTempUnit,
                            get(2) as Int, extraInfo.dpScale
                        )
                    }
                    val showTemp =
                        TempUtil.transferShowTemp((newIntValue ?: 0), extraInfo.dpScale ?: 0)
                    var subTitle: String? = null
                    valueStatusMap[get(1)]?.let {
                        subTitle =
                            (MicroContext.getApplication().getString(it) + showTemp + showTempUnit)
                    }
                    // Unlike getTempTitle, both separator forms return at once. If neither is
                    // present, the converted text is dropped and the original exprDisplay goes on
                    // to symbol localization.
                    exprDisplay?.also {
                        MicroContext.getApplication().getString(R.string.thing_scene_dot).apply {
                            if (it.contains(this)) {
                                return "${it.split(this)[0]}${
                                    MicroContext.getApplication().getString(R.string.thing_scene_dot)
                                }$subTitle"
                            }
                        }
                    }
                    exprDisplay?.also {
                        MicroContext.getApplication().getString(R.string.thing_scene_space_dot).apply {
                            if (it.contains(this)) {
                                return "${it.split(this)[0]}${
                                    MicroContext.getApplication().getString(R.string.thing_scene_dot)
                                }$subTitle"
                            }
                        }
                    }
                }
            }
        }
    }

    // Only one symbol kind is replaced, checked in the order '<', '=', '>'. So "x>=5" has only '='
    // localized and keeps '>', while "x<=5" has only '<' localized.
    if (exprDisplay?.contains('<') == true) {
        // 为了配合语言，这里主动转为本地化
        val lessAppend = MicroContext.getApplication().getString(R.string.thing_smart_scene_edit_lessthan)
        return exprDisplay.replace("<", lessAppend)
    }
    if (exprDisplay?.contains('=') == true) {
        // 为了配合语言，这里主动转为本地化
        val equalAppend = MicroContext.getApplication().getString(R.string.thing_smart_scene_edit_equal)
        return exprDisplay.replace("=", equalAppend)
    }
    if (exprDisplay?.contains('>') == true) {
        // 为了配合语言，这里主动转为本地化
        val moreAppend = MicroContext.getApplication().getString(R.string.thing_smart_scene_edit_morethan)
        return exprDisplay.replace(">", moreAppend)
    }
    return exprDisplay
}

private fun getTimerTitle(context: Context, expr: List<Any>?): String {
    // Reads the "time" string of the first expression map. A missing map or key still returns the
    // label followed by ':' and nothing after it.
    val time = (expr?.firstOrNull() as Map<*, *>?)?.get("time") as String?
    return context.getString(R.string.timer) + ':' + (time ?: "")
}

private fun getTimerSubtitle(context: Context, expr: List<Any>?): String {
    // A missing loops value counts as the once mode, which shows a formatted date. The listed
    // weekly codes use timerTypeMap, and any other string is decoded as a weekday mask. A null
    // expr gives "".
    var msg: String? = null
    expr?.let {
        val timerRule = it.firstOrNull() as Map<*, *>?
        val loops = timerRule?.get("loops") as String? ?: TimerType.MODE_REPEAT_ONCE.type
        if (loops == TimerType.MODE_REPEAT_ONCE.type) {
            msg = getOnceTimerSubtitle(context, timerRule?.get("date") as String?)
            return@let
        }
        msg = if (loops in normalTimerArray) {
            timerTypeMap[loops]?.let { context.getString(it) }
        } else {
            //自定义循环
            getCustomTimerSubtitle(context, loops)
        }
    }
    return msg ?: ""
}

private fun getWeatherSunTitle(context: Context, expr: List<Any>?): String {
    // The offset is stored under the key named by "type" itself, for example
    // {"type":"sunset","sunset":-90}. A non-numeric value makes toInt throw. Any type other than
    // "sunrise" uses the sunset strings.
    var minstStr = ""
    if (expr != null) {
        val exprs = expr.firstOrNull() as Map<*, *>?
        val type = exprs?.get("type") as String? ?: ""
        val min = (exprs?.get(type)?.toString() ?: "0").toInt()
        // 0..59 and -60..-1 are shown as minutes, larger magnitudes as whole hours, with the
        // remainder dropped by integer division. For example, -90 becomes 1 hour before and 150
        // becomes 2 hours after. Note that -60 reads as 60 minutes before, while 60 reads as 1
        // hour after.
        when (min) {
            in 0..59 -> {
                minstStr = String.format(
                    context.getString(
                        if (type == "sunrise") R.string.scene_sunrise_after_minutes else R.string.scene_sunset_after_minutes,
                        min
                    )
                )
            }
            in -60..-1 -> {
                minstStr = String.format(
                    context.getString(
                        if (type == "sunrise") R.string.scene_sunrise_before_minutes else R.string.scene_sunset_before_minutes,
                        Math.abs(min)
                    )
                )
            }
            else -> {
                minstStr = if (min >= 60) {
                    String.format(
                        context.getString(
                            if (type == "sunrise") R.string.scene_sunrise_after_hours else R.string.scene_sunset_after_hours,
                            min / 60
                        )
                    )
                } else {
                    String.format(
                        context.getString(
                            if (type == "sunrise") R.string.scene_sunrise_before_hours else R.string.scene_sunset_before_hours,
                            Math.abs(min) / 60
                        )
                    )
                }
            }
        }
    }
    // The label always comes first, followed by a colon; a null expr leaves only "label:".
    return context.getString(R.string.scene_sunsetrise) + ":" + minstStr
}

private fun getGeofenceTitle(context: Context, expr: List<Any>?, extraInfo: ConditionExtraInfo?): String {
    // The enter, exit, inside or outside type sits at index 2 of the first expression list.
    // Shorter lists and unknown types give an empty description.
    var msg = (expr?.firstOrNull() as List<*>?)?.let {
        if (it.size <= 2)
            return@let ""
        when (it[2]) {
            GeofencingType.GEOFENCING_TYPE_ENTER.type -> context.getString(R.string.thing_geofence_arrive_desc)
            GeofencingType.GEOFENCING_TYPE_EXIT.type -> context.getString(R.string.thing_geofence_leave_desc)
            GeofencingType.GEOFENCING_TYPE_INSIDE.type -> context.getString(R.string.thing_scene_geofence_inside)
            GeofencingType.GEOFENCING_TYPE_OUTSIDE.type -> context.getString(R.string.thing_scene_geofence_outside)
            else -> ""
        }
    } ?: ""
    // Always joins description and geotitle with one space, so when both are missing the result is
    // a single space rather than an empty string.
    msg = "$msg ${extraInfo?.geotitle ?: ""}"
    return msg
}

private fun getOnceTimerSubtitle(context: Context, date: String?): String {
    // Parses the date with a pattern from string resources and re-formats it with a month-day
    // pattern chosen by app language. A blank date leaves curDate as "", which format rejects with
    // IllegalArgumentException. That error, like a ParseException, is caught and yields "".
    var msg: String? = try {
        val curDate = if (!date.isNullOrBlank()) {
            SimpleDateFormat(context.getString(R.string.thing_scene_date)).parse(date)
        } else {
            ""
        }
        // 根据当前语言不同，这里的显示的日期也不同
        val formatter = SimpleDateFormat(context.getString(
            if (!ThingAppConfig.isChineseLang()) {
                R.string.thing_scene_month_day
            }
            else {
                R.string.scene_month_day
            }))
        curDate?.let { formatter.format(it) }
    } catch (e: java.lang.Exception) {
        ""
    }
    return msg ?: ""
}

/**
 * Returns a SpannableStringBuilder because device subtitles may carry an ImageSpan color swatch. A
 * null executor, and every executor not listed below, is handled by getDeviceSubtitle.
 */
fun SceneAction.subtitle(context: Context): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    val executor = actionExecutor ?: return getDeviceSubtitle(this, context, extraProperty, actionDisplayNew, executorProperty, entityId)
    when (executor) {
        "ruleTrigger" -> {
            spannableStringBuilder.append(context.getString(R.string.thing_scene) + ":" + context.getString(R.string.thing_exe))
        }
        "ruleEnable" -> {
            spannableStringBuilder.append(context.getString(R.string.thing_automatic) + ":" + context.getString(R.string.thing_touch))
        }
        "delay" -> {
            spannableStringBuilder.append(executorProperty?.let { getDelaySubtitle(context, it) } ?: "")
        }
        "ruleLightTrigger" -> {
            spannableStringBuilder.append(context.getString(R.string.thing_scene_light) + ":" + context.getString(R.string.thing_exe))
        }
        "smsSend", "mobileVoiceSend" -> {
            spannableStringBuilder.append(actionDisplayNew?.let { getMessageSubtitle(context, it) } ?: "")
        }
        "ruleDisable" -> {
            spannableStringBuilder.append(context.getString(R.string.thing_automatic) + ":" + context.getString(R.string.thing_disable))
        }
        "appPushTrigger" -> {
            spannableStringBuilder.append(context.getString(R.string.scene_push_message_open))
        }
        "batchControl" -> {
            // Appends each "desc" entry one after another with no separator; null entries add
            // nothing.
            actionDisplayNew?.get("desc")?.let {
                it.forEach {
                    spannableStringBuilder.append(it ?: "")
                }
            }?: spannableStringBuilder.append("")
        }
        "armedState" ->{
            spannableStringBuilder.append(entityName?:"")
        }
        else -> return getDeviceSubtitle(this, context, extraProperty, actionDisplayNew, executorProperty, entityId)
    }
    return spannableStringBuilder
}

//通过16进制字符串转换成Color，解析失败返回-1
private fun String.hexStringToColor(): Int {
    // A missing '#' is added, so "FF0000" is parsed as "#FF0000". The -1 returned for empty or bad
    // input is 0xFFFFFFFF as an ARGB int, so the swatch is tinted opaque white.
    return try {
        if (this.isEmpty()) {
            -1
        } else {
            val string = if (this.startsWith("#")) {
                this
            } else {
                "#$this"
            }
            Color.parseColor(string)
        }
    } catch (e: Exception) {
        -1
    }
}

private fun getDeviceSubtitle(action: SceneAction, context: Context, extraProperty: Map<String, Any>?, actionDisplayNew: Map<String, List<String>>?,
                              executorProperty: Map<String, Any>?, entityId: String?): SpannableStringBuilder {
    // Checks run in a fixed order: an "rgba" property gives a color swatch; a temperature whose
    // origin unit differs from the display unit gives converted text; a light-scenario action
    // gives its "display" value. Anything else formats the first list in actionDisplayNew.
    val spannableStringBuilder = SpannableStringBuilder()
    val stringRes = actionDisplayNew?.values?.firstOrNull()
    extraProperty?.apply {
        if (containsKey("rgba")) {
            val text = context.getString(R.string.scene_color) + " :  "
            spannableStringBuilder.append(text)
            val d = ContextCompat.getDrawable(context, R.drawable.action_light_show_circle)
            d?.apply {
                setBounds(0, 0, d.minimumWidth, d.minimumHeight)//ondraw受此控制
                // The "rgba" value must be a String, or the cast throws.
                DrawableCompat.setTint(this, (get("rgba") as String).hexStringToColor())
                // The span covers the last character of text, which is the trailing space of " :
                // ", so the tinted circle is drawn in its place.
                spannableStringBuilder.setSpan(ImageSpan(d), text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return spannableStringBuilder
        } else if (entityId != null && containsKey("originTempUnit")) {
            val showTempUnit = TempUtil.getShowTempUnit(entityId)
            // When the units already match, this branch falls through to the light-scenario check
            // and the generic text below.
            if (!TempUtil.isTempEqual(showTempUnit, get("originTempUnit").toString())) {
                val showTempUnitSign = TempUtil.getTempUnitBySign(showTempUnit)
                var show = if (containsKey("convertTemp")) {
                    get("convertTemp").toString().let { convertTemp ->
                        try {
                            // convertTemp is kept as a JSON string and parsed into unit-to-value
                            // pairs. A parse error or a missing entry for the display unit yields
                            // null, so the value is computed instead.
                            JSONObject.parseObject<Map<String, Int>>(convertTemp, object : TypeReference<Map<String, Int>>() {}.type).let {
                                it[showTempUnitSign]
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                } else {
                    null
                }
                if (show == null) {
                    val originTempUnit = get("originTempUnit").toString()
                    // Needs the first executorProperty value to be an Int and dpScale to parse as
                    // an integer from its string form.
                    show = TempUtil.transferTemp(originTempUnit, showTempUnit, executorProperty?.values?.firstOrNull() as Int, get("dpScale").toString().toInt())
                }

                val append = ((stringRes?.get(0) ?: "")
                        + context.getString(R.string.thing_scene_space_dot)
                        + TempUtil.transferShowTemp(show ?: 0, get("dpScale") as Int)
                        + showTempUnit)
                spannableStringBuilder.append(append)
                return spannableStringBuilder
            }
        }
        //如果是灯光场景则显示以下内容
        if (action.isLightScenarioLib()) {
            spannableStringBuilder.append(get("display").toString())
            return spannableStringBuilder
        }
    }

    var string: String? = null
    stringRes?.let {
        // ["Switch","On"] gives "Switch:On", ["Switch"," "] gives "Switch" and a single-element
        // list gives its only entry.
        string = if (it.size > 1) {
            if (it[1].isBlank()) {
                it[0]
            } else {
                (it[0] + ":" + it[1])
            }
        } else it[0]
    }
    spannableStringBuilder.append(string ?: "")
    return spannableStringBuilder
}

private fun getDelaySubtitle(context: Context, property: Map<String, Any?>): String {
    // Both properties go through toString().toIntOrNull, so 5 and "5" are both read and
    // non-numeric values are ignored. Zero parts are left out: minutes 75 and seconds 30 give 1
    // hour, 15 minutes and 30 seconds, each number followed by its unit string. If every part is
    // zero or missing, the result is "".
    val delayBuilder = StringBuilder()
    val minute = property["minutes"]?.toString()?.toIntOrNull()
    val second = property["seconds"]?.toString()?.toIntOrNull()
    minute?.let {
        // 添加小时
        val hour = it / 60
        // 分钟
        val min = it % 60
        if (hour > 0) {
            delayBuilder.append(hour).append(context.getString(R.string.scene_time_unit_hour))
        }
        if (min > 0) {
            delayBuilder.append(min).append(context.getString(R.string.scene_time_unit_minute))
        }
    }

    second?.takeIf { it > 0 }?.apply {
        delayBuilder.append(this).append(context.getString(R.string.scene_time_unit_second))
    }
    return delayBuilder.toString()
}

private fun getMessageSubtitle(context: Context, actionDisplay: Map<String, List<String>>?): String {
    // An entry for "package_has_expired" takes precedence over the voice one; only the first
    // string of each list is used, and if neither has one, the push-message text is shown.
    val messageActionDisplay = actionDisplay?.get("voice_package_has_expired")
    val messageActionDisplay2 = actionDisplay?.get("package_has_expired")
    messageActionDisplay2?.firstOrNull()?.let {
        return it
    }
    messageActionDisplay?.firstOrNull()?.let {
        return it
    }
    return context.getString(R.string.scene_push_message_open)
}

fun NormalScene.effectiveTime(context: Context): String {
    // Only automation scenes show a period. Their first precondition's expression is formatted,
    // and without one the all-day string is used; every other scene type returns "".
    val preConditionExpr = preConditions?.firstOrNull()?.expr
    val timeStr = if (sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
        preConditionExpr?.getSceneEffectiveTime(context)?.toString() ?: context.getString(R.string.scene_all_day)
    } else {
        ""
    }
    return timeStr
}

fun getCustomTimerSubtitle(context: Context, mode: String): String {
    // The mask is read position by position, starting with Sunday at index 0. "0111110" gives
    // Monday to Friday joined with ", ", the joinToString default. A '1' from index 7 onward is
    // skipped, and with no '1' the result is empty.
    val strings = intArrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday
    )
    val stringBuilder = mutableListOf<String>()
    for (i in mode.indices) {
        if (mode[i] == '1') {
            if (i >= 7)
                continue
            stringBuilder.add(context.getString(strings[i]))
        }
    }
    return stringBuilder.joinToString()
}

private fun isTime24Mode(context: Context): Boolean {
    // 24-hour mode is assumed unless ThingTimeUtils reports 12-hour mode.
    return !ThingTimeUtils.isTimeMode12Hour()
}

fun PreConditionExpr.getSceneEffectiveTime(context: Context) :SpannableStringBuilder{
    val spannableStringBuilder = SpannableStringBuilder()
    // The three named intervals map to fixed strings. Any other value is shown as a custom range:
    // start, a dash, the day hint from judgeDay, a space, then end, with both times converted to
    // 12-hour form when the device uses it.
    if (timeInterval == TimeInterval.TIME_INTERVAL_ALL_DAY.value) {
        spannableStringBuilder.append(context.getString(R.string.scene_all_day))
    }else if (timeInterval == TimeInterval.TIME_INTERVAL_DAY.value) {
        spannableStringBuilder.append(context.getString(R.string.scene_day))
    }else if (timeInterval == TimeInterval.TIME_INTERVAL_NIGHT.value){
        spannableStringBuilder.append(context.getString(R.string.scene_night))
    }else{
        if (!isTime24Mode(context)) {
            spannableStringBuilder.append(TimeTransferUtils.twentyfourTo12(start)).append("-").append(TimeTransferUtils.judgeDay(context, start, end)).append(" ").append(TimeTransferUtils.twentyfourTo12(end))
        } else {
            spannableStringBuilder.append(start).append("-").append(TimeTransferUtils.judgeDay(context, start, end)).append(" ").append(end)
        }
    }
    return spannableStringBuilder
}

fun generateTitle(context: Context, editScene: NormalScene): String {
    // Automation scenes are named after their first condition, all other scenes after their first
    // action; if that element is missing, the title stays empty.
    val condition = editScene.conditions?.firstOrNull()
    val action = editScene.actions?.firstOrNull()
    val title = StringBuilder()
    val maxLength = 90

    if (editScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
        if (condition != null) {
            title.append(context.getString(R.string.scene_if)).append(" ")
            when (condition.entityType) {
                // Timer conditions combine time and repeat text, such as the timer label and time
                // followed by the weekday list.
                6 -> title.append(condition.title(context) + " " + condition.subtitle(context))
                11 -> title.append(context.getString(R.string.scene_family_member_go_home) + ':' + (condition.extraInfo?.members
                    ?: ""))
                10 -> title.append(condition.title(context))
                12 -> title.append("${condition.title(context)}:${condition.subtitle(context)}")
                16 -> title.append("${condition.entityName} ${condition.title(context)}")
                else -> title.append("${condition.entityName} ${condition.exprDisplay}")
            }
        }
    } else {
        if (action != null) {
            when (action.actionExecutor) {
                "smsSend" -> {
                    title.append("${context.getString(R.string.scene_send_notice)}->" +
                            "${context.getString(R.string.scene_note_notice)} ")
                }
                "ruleTrigger" -> {
                    title.append("${context.getString(R.string.scene_execute_manual)} ${action.entityName}")
                }
                "ruleEnable" -> {
                    title.append("${context.getString(R.string.scene_enable_automation)} ${action.entityName}")
                }
                "ruleLightTrigger" -> {
                    title.append("${context.getString(R.string.thing_scene_execute_light)} ${action.entityName}")
                }
                "delay" -> {
                    title.append("${context.getString(R.string.scene_delay)} ${action.subtitle(context)}")
                }
                "mobileVoiceSend" -> {
                    title.append("${context.getString(R.string.scene_send_notice)}->" +
                            "${context.getString(R.string.scene_phone_notice)} ")
                }
                "ruleDisable" -> {
                    title.append("${context.getString(R.string.scene_disable_automation)} ${action.entityName}")
                }
                "armedState" -> {
                    title.append("${context.getString(R.string.scene_change_security_mode)}:${action.subtitle(context)}")
                }
                "appPushTrigger" -> {
                    title.append("${context.getString(R.string.scene_send_notice)}->" +
                            "${context.getString(R.string.scene_push_message_phone)} ")
                }
                else -> {
                    val subtitle = action.subtitle(context)
                    title.append("\"${action.entityName}\"")
                    // Swatch subtitles lose their ImageSpan once turned into plain text, so they
                    // are left out together with blank ones; otherwise the text is appended after
                    // a colon.
                    title.append(if (subtitle.containsImageSpan() || subtitle.isBlank()) "" else ":$subtitle")
                }
            }
        }
    }
    // Titles are cut to at most 90 characters; shorter ones are returned whole.
    return if (title.length > maxLength) title.substring(0, maxLength) else title.toString()
}



private fun SpannableStringBuilder.containsImageSpan() :Boolean{
    // Checks the whole text, so a single ImageSpan anywhere is enough to return true.
    val imageSpans = this.getSpans(0, this.length, ImageSpan::class.java)
    return imageSpans.isNotEmpty()
}

fun NormalScene.sceneStatusType(): SceneStatusType {
    // An offline device takes precedence over a removed one. The scan stops at the first offline
    // device, while a removed mark only sets a flag and the scan goes on. Actions without an
    // entityId are looked up with "" and then judged only by their removal mark.
    var hasOffline = false
    var hasRemove = false
    if (!actions.isNullOrEmpty()) {
        for (action in actions){
            val device: DeviceBean? = DeviceUtil.getDevice(action.entityId?:"")
            if (device!=null && !device.isOnline){ //设备不在线
                hasOffline = true
                break
            }else if (action.isDevDelMark){ //被删除的设备
                hasRemove = true
            }
        }
    }

    // Conditions are checked only for automation scenes, and only if the actions showed neither an
    // offline nor a removed device.
    if (!hasOffline && !hasRemove && sceneType() == SceneType.SCENE_TYPE_AUTOMATION
        && !conditions.isNullOrEmpty()){
        for (condition in conditions!!){
            val device: DeviceBean? = DeviceUtil.getDevice(condition.entityId?:"")
            if (device != null && !device.isOnline){ //设备不在线
                hasOffline = true
                break
            }else if (condition.isDevDelMark){ //被删除的设备
                hasRemove = true
            }
        }
    }

    if (hasOffline) return SceneStatusType.SCENE_STATE_HAS_OFFLINE
    if (hasRemove) return SceneStatusType.SCENE_STATE_HAS_REMOVED
    return SceneStatusType.SCENE_STATE_NORMAL
}

fun NormalScene.mapToNormalSceneChooseItem(checkedList: List<String>):NormalSceneChooseItem {
    // The checked flag is true when this scene's id is in checkedList. Building the item also runs
    // sceneStatusType, which does a device lookup for each action and condition.
    return NormalSceneChooseItem(
        sceneType(),
        id,
        name,
        isEnabled,
        conditions,
        actions,
        sceneStatusType(),
        displayColor,
        coverIcon,
        checkedList.contains(id)
    )
}

fun getCanExecuteActionNum(sceneTasks: List<SceneAction>?):Int {
    // Counts actions not marked as belonging to a deleted device; a null list counts as 0.
    var num = 0
    if (sceneTasks != null) {
        for (sceneAction in sceneTasks){
            if (!sceneAction.isDevDelMark){
                num++
            }
        }
    }
    return num
}
