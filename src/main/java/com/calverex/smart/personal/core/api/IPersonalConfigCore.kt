/*
 * Declares read-only configuration switches for the personal center. Each one is a getter that
 * returns a Boolean flag, a URL or text, or a typed mode or switch value. Callers query them to
 * decide which entries to show and which defaults to apply. Nothing here takes parameters, so each
 * answer is fixed by the implementation and not by the caller.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode

/**
 * Getter-only contract, so its implementations can serve it from static config without any request
 * or callback.
 */
interface IPersonalConfigCore {

    /**
     * Default state for the marketing push switch before the user has changed it.
     */
    fun isMarketPushDefaultOpen(): Boolean

    /**
     * Default state for the data authorization switch before the user has changed it.
     */
    fun isDataAuthDefaultOpen(): Boolean

    /**
     * May return null, unlike getAboutCompanyName, which always returns a non-null String.
     */
    fun getAboutUsUrl(): String?

    fun getAboutCompanyName(): String

    /**
     * 是否需要隐藏账号自毁入口
     */
    fun isShowWithdrawConsent(): Boolean

    /**
     * 是否隐藏关于我们
     */
    fun isShowAboutUs(): Boolean

    /**
     * Flag for the personal information export entry, kept alongside the other entry switches.
     */
    fun isShowInformationExport(): Boolean

    /**
     * 是否隐藏开源软件入口
     */
    fun isShowOpenSource(): Boolean

    /**
     * 是否隐藏服务与集成
     */
    fun isSupportThirdSdk(): Boolean

    /**
     * 是否支持首页管理
     */
    fun isSupportHomeManager(): Boolean

    /**
     * 是否隐藏设备列表
     */
    fun isSupportDeviceList(): Boolean

    /**
     * 是否隐藏扫一扫
     */
    fun isSupportScan(): Boolean

    /**
     * 是否隐藏ifttt
     */
    fun isSupportIfttt(): Boolean

    /**
     * 是否隐藏联系客服
     */
    fun isSupportHelpCenter(): Boolean

    /**
     * 客服电话
     */
    fun getCustomerServiceHotline(): String?

    /**
     * 是否支持推荐服务
     */
    fun isSupportRecommendService(): Boolean

    /**
     * 是否隐藏线下门店
     */
    fun isSupportOutdoorOfflineStore(): Boolean


    /**
     * 是否展示在线客服
     */
    fun isSupportOnlineCustomer(): Boolean

    /**
     * 是否展示MFA入口
     */
    fun isMfaUserSettingSupport(): Boolean

    /**
     * MFA默认用户开关状态
     */
    fun isMfaUserSettingOpen(): Boolean

    /**
     * 用户头像展示类型
     */
    fun getUserAvatarMode(): UserAvatarMode

    /**
     * Line binding is described by a ThirdBindSwitch value rather than a plain Boolean.
     */
    fun getLineBindSwitch(): ThirdBindSwitch

    /**
     * WeChat binding uses the same ThirdBindSwitch type as Line, so both are handled in the same
     * way.
     */
    fun getWechatBindSwitch(): ThirdBindSwitch



    /**
     * 可更改绑定账号
     */
    fun isSupportChangeBoundAccount(): Boolean

    /**
     * 展示用户儿童隐私
     */
    fun isSupportChildPrivacy(): Boolean

    /**
     * 支持Line Notify入口
     */
    fun isSupportLineNotify(): Boolean

    /**
     * Line Notify的client id
     */
    fun getLineNotifyClientId(): String

    /**
     * 支持Line Notify回调地址
     */
    fun getLineNotifyCallbackURL(): String

    /**
     * 是否支持手势解锁入口
     */
    fun isSupportGesture(): Boolean

    /**
     * 打开首页发现设备配置项
     */
    fun isOpenHomeDeviceDiscover(): Boolean
}
