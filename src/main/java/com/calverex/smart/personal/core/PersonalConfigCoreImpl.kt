/*
 * Answers feature and configuration questions for the personal center from three kinds of source.
 * Most methods read a PackConfig value by key and pass an Android resource as its default; some
 * read the resource alone. Others use the cached user's extras or a Tangram service path. Each
 * method is an independent read with no shared state beyond the lazily loaded resources. The MFA
 * checks parse the user's "setting" extra as JSON and fall back to false whenever a step is
 * missing or fails. getAboutUsUrl also probes bundled assets to choose between a configured link
 * and a local page.
 */
package com.calverex.smart.personal.core

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum
import java.io.IOException

class PersonalConfigCoreImpl : IPersonalConfigCore {

    /**
     * Loaded once, on first use, from the application context.
     */
    private val resources: Resources by lazy { MicroContext.getApplication().resources }

    override fun isSupportScan(): Boolean {
        return PackConfig.getBoolean("is_scan_support", resources.getBoolean(R.bool.is_scan_support))
    }

    override fun isSupportHomeManager(): Boolean {
        return resources.getBoolean(R.bool.is_support_home_manager)
    }

    override fun isSupportDeviceList(): Boolean {
        return resources.getBoolean(R.bool.is_usercenter_show_devicelist)
    }

    override fun isSupportRecommendService(): Boolean {
        // Only the international region consults configuration; every other region always reports
        // true.
        return if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) {
            PackConfig.getBoolean("is_recommend_service_support", resources.getBoolean(R.bool.is_recommend_service_support))
        } else true
    }

    override fun isSupportOutdoorOfflineStore(): Boolean {
        /* APK打包配置，云端平台配置 三个条件都满足 */
        val offlineStore = PackConfig.getBoolean("is_support_outdoor_offline_store", resources.getBoolean(R.bool.is_support_outdoor_offline_store))
        // The outdoor flag below has no PackConfig override. All three must be true, so any single
        // false disables the feature.
        val builtinMap = PackConfig.getBoolean("is_support_builtin_map", resources.getBoolean(R.bool.is_support_builtin_map))
        val outdoor = resources.getBoolean(R.bool.is_outdoor_support)
        return offlineStore && builtinMap && outdoor
    }

    override fun isSupportHelpCenter(): Boolean {
        return PackConfig.getBoolean("is_about_menu_faq_need", resources.getBoolean(R.bool.is_about_menu_faq_need))
    }

    override fun isSupportOnlineCustomer(): Boolean {
        return PackConfig.getBoolean("is_online_customer_service_support", resources.getBoolean(R.bool.is_online_customer_service_support))
    }

    override fun isSupportLineNotify(): Boolean {
        // Also requires that the user's region code is not the one isChina checks for.
        return PackConfig.getBoolean("isSupportLineNotify", MicroContext.getApplication().resources.getBoolean(R.bool.isSupportLineNotify)) && !isChina()
    }

    override fun isShowAboutUs(): Boolean {
        return resources.getBoolean(R.bool.is_show_about_us)
    }

    override fun getAboutUsUrl(): String? {
        val context = MicroContext.getApplication()
        var aboutUsUrl: String
        var aboutUsAssetUrl: String
        // The language picks both the config key and the bundled asset. Both config keys share the
        // same resource default.
        if (ThingUtil.isZh(context)) {
            aboutUsUrl = PackConfig.getString("custom_manufactory_intro_link", resources.getString(R.string.custom_manufactory_intro_link))
            aboutUsAssetUrl = "file:///android_asset/custom_manufactory_intro.html"
        } else {
            aboutUsUrl = PackConfig.getString("custom_manufactory_intro_link_en", resources.getString(R.string.custom_manufactory_intro_link))
            aboutUsAssetUrl = "file:///android_asset/custom_manufactory_intro_en.html"
        }

        // Returns null only when the asset is missing and the link is empty.
        if (!existFile(context, aboutUsAssetUrl) && TextUtils.isEmpty(aboutUsUrl)) {
            return null
        }
        // A configured link wins over the asset. For example, with an empty link and the asset
        // present, the asset URL is returned.
        return if (TextUtils.isEmpty(aboutUsUrl)) aboutUsAssetUrl else aboutUsUrl
    }

    /**
     * Checks an asset by opening it; any IOException counts as absent. The opened stream is
     * closed right away.
     */
    private fun existFile(context: Context, target: String): Boolean {
        val assetManager = context.assets
        return try {
            // Strips the asset URL prefix to get the path that AssetManager.open expects.
            assetManager.open(target.replace("file:///android_asset/", "")).close()
            true
        } catch (e: IOException) {
            false
        }
    }

    override fun getAboutCompanyName(): String {
        return resources.getString(R.string.company_name)
    }

    override fun isShowOpenSource(): Boolean {
        return resources.getBoolean(R.bool.need_open_source)
    }

    override fun isSupportIfttt(): Boolean {
        return resources.getBoolean(R.bool.is_ifttt_support)
    }

    override fun isSupportGesture(): Boolean {
        return PackConfig.getBoolean("is_gesture_support", resources.getBoolean(R.bool.is_gesture_support))
    }

    override fun isDataAuthDefaultOpen(): Boolean {
        return PackConfig.getBoolean("privacy_settings_data_analysis_checked", resources.getBoolean(R.bool.privacy_settings_data_analysis_checked))
    }

    override fun isMarketPushDefaultOpen(): Boolean {
        return PackConfig.getBoolean("privacy_settings_personalized_push_checked", resources.getBoolean(R.bool.privacy_settings_personalized_push_checked))
    }

    override fun isShowWithdrawConsent(): Boolean {
        return PackConfig.getBoolean("is_privacy_withdraw_enable", resources.getBoolean(R.bool.is_privacy_withdraw_enable))
    }

    override fun isShowInformationExport(): Boolean {
        return resources.getBoolean(R.bool.is_show_person_info_export)
    }

    override fun isSupportThirdSdk(): Boolean {
        return PackConfig.getBoolean("is_third_sdk_enable", resources.getBoolean(R.bool.is_third_sdk_enable))
    }

    override fun isSupportChildPrivacy(): Boolean {
        return PackConfig.getBoolean("is_child_privacy_enable", resources.getBoolean(R.bool.is_child_privacy_enable))
    }

    override fun isOpenHomeDeviceDiscover(): Boolean {
        return PackConfig.getBoolean("is_open_home_device_discover", resources.getBoolean(R.bool.is_open_home_device_discover))
    }

    override fun getLineNotifyClientId(): String {
        // Empty when the key is not configured; there is no resource fallback.
        return PackConfig.getString("lineNotifyClientID", "")
    }

    override fun getLineNotifyCallbackURL(): String {
        return PackConfig.getString("lineNotifyCallbackURL", "")
    }

    override fun getCustomerServiceHotline(): String? {
        // Common apps show the hotline only when phoneCode() is "86". Other apps show it only for
        // accounts that are not foreign. Every other case returns null.
        if (ThingCommonUtil.isThingCommonApp(MicroContext.getApplication())) {
            // A missing IBaseUser service gives null, which is not "86", so no hotline is shown.
            if (PluginManager.service(IBaseUser::class.java)?.phoneCode() == "86") {
                return PackConfig.getString("customer_service_hotline", resources.getString(R.string.customer_service_hotline))
            }
        } else {
            if (!ThingBaseSdk.isForeignAccount()) {
                return PackConfig.getString("customer_service_hotline", resources.getString(R.string.customer_service_hotline))
            }
        }
        return null
    }

    override fun getUserAvatarMode(): UserAvatarMode {
        val modeStr = PackConfig.getString("portrait_edit_mode", MicroContext.getApplication().resources.getString(R.string.portrait_edit_mode))
        // "0" maps to TAKE_PHOTO and "1" to DEFAULT_ICON. Any other string, including an empty
        // one, gives DISABLE.
        return if ("0" == modeStr) {
            UserAvatarMode.TAKE_PHOTO
        } else if ("1" == modeStr) {
            UserAvatarMode.DEFAULT_ICON
        } else UserAvatarMode.DISABLE
    }

    override fun getWechatBindSwitch(): ThirdBindSwitch {
        val bindStr = PackConfig.getString("isBindedWechat", MicroContext.getApplication().getString(R.string.isBindedWechat))
        // "2" maps to OPEN and "3" to CLOSE_AGAIN. Anything else gives CLOSE.
        return if ("2" == bindStr) {
            ThirdBindSwitch.OPEN
        } else if ("3" == bindStr) {
            ThirdBindSwitch.CLOSE_AGAIN
        } else ThirdBindSwitch.CLOSE
    }

    override fun getLineBindSwitch(): ThirdBindSwitch {
        // Uses the same string-to-switch mapping as getWechatBindSwitch.
        val bindStr = PackConfig.getString("isBindedLine", MicroContext.getApplication().getString(R.string.isBindedWechat))
        return if ("2" == bindStr) {
            ThirdBindSwitch.OPEN
        } else if ("3" == bindStr) {
            ThirdBindSwitch.CLOSE_AGAIN
        } else ThirdBindSwitch.CLOSE
    }

    /**
     * True only when the user has passwordSet "1", a parsable setting containing an mfa object,
     * and mfa.appOpen equal to 1.
     */
    override fun isMfaUserSettingSupport(): Boolean {
        var isMfaUserSettingSupport = false
        val extras = PluginManager.service(IThingUserAggregationPlugin::class.java)?.userCoreManager?.user?.extras
        // Each precondition short-circuits. For example, passwordSet "0" returns false without
        // parsing anything.
        if (null != extras && extras.containsKey("passwordSet") && "1" == extras["passwordSet"].toString() && extras.containsKey("setting")) {
            try {
                val userSettingStr = extras["setting"].toString()
                val userSetting = JSON.parseObject(userSettingStr)
                if (userSetting.getJSONObject("mfa") != null) {
                    val mfaJson = userSetting.getJSONObject("mfa")
                    // An absent appOpen keeps the result false. A value that getInteger cannot
                    // convert throws, and the catch below also leaves it false.
                    if (null != mfaJson.getInteger("appOpen")) {
                        isMfaUserSettingSupport = mfaJson.getInteger("appOpen") == 1
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and the method returns false.
                L.e("PersonalAccountCoreImpl", e.message)
            }
        }
        return isMfaUserSettingSupport
    }

    /**
     * Same checks as isMfaUserSettingSupport, but reads mfa.personOpen, the key that
     * MfaUserSettingResultListener overwrites after a successful change.
     */
    override fun isMfaUserSettingOpen(): Boolean {
        var isMfaUserSettingSupport = false
        val extras = PluginManager.service(IThingUserAggregationPlugin::class.java)?.userCoreManager?.user?.extras
        if (null != extras && extras.containsKey("passwordSet") && "1" == extras["passwordSet"].toString() && extras.containsKey("setting")) {
            try {
                val userSettingStr = extras["setting"].toString()
                val userSetting = JSON.parseObject(userSettingStr)
                if (userSetting.getJSONObject("mfa") != null) {
                    val mfaJson = userSetting.getJSONObject("mfa")
                    if (null != mfaJson.getInteger("personOpen")) {
                        isMfaUserSettingSupport = mfaJson.getInteger("personOpen") == 1
                    }
                }
            } catch (e: Exception) {
                L.e("PersonalAccountCoreImpl", e.message)
            }
        }
        return isMfaUserSettingSupport
    }

    override fun isSupportChangeBoundAccount(): Boolean {
        var isSupport = true
        // If the Tangram service is not registered, the default of true is kept.
        val mTangramService = MicroContext.findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        if (null != mTangramService) {
            val configValueGetter = mTangramService.path("LoginSDK:ChangeBindSwitch")
            if (null != configValueGetter) {
                // A config path that exists but lacks the key also yields true.
                isSupport = configValueGetter.valueBoolean("ChangeBindSwitch", true)
            }
        }
        return isSupport
    }

    private fun isChina(): Boolean {
        // A missing user or a missing domain counts as outside the region.
        val user = ThingHomeSdk.getUserInstance().user ?: return false
        if (user.domain == null) {
            return false
        }
        val regionCode = user.domain.regionCode
        // Compares the domain's region code exactly against "AY".
        return "AY" == regionCode
    }

}
