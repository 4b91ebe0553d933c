package com.calverex.smart.personal.core.api

import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode

/**
 * Read-only switches that decide which personal-center entries are shown and their defaults;
 * several "isSupport" flags are documented as hide flags, so check the meaning before inverting
 * one.
 */
interface IPersonalConfigCore {

    /**
     * Default state of the marketing push switch before the user has changed it.
     */
    val isMarketPushDefaultOpen: Boolean

    /**
     * Default state of the data authorization switch before the user has changed it.
     */
    val isDataAuthDefaultOpen: Boolean

    /**
     * Link opened by the about-us entry.
     */
    val aboutUsUrl: String

    /**
     * Company name shown on the about-us page.
     */
    val aboutCompanyName: String

    /**
     * 是否需要隐藏账号自毁入口
     */
    val isShowWithdrawConsent: Boolean

    /**
     * 是否隐藏关于我们
     */
    val isShowAboutUs: Boolean

    /**
     * Whether the personal information export entry is shown.
     */
    val isShowInformationExport: Boolean

    /**
     * 是否隐藏开源软件入口
     */
    val isShowOpenSource: Boolean

    /**
     * 是否隐藏服务与集成
     */
    val isSupportThirdSdk: Boolean

    /**
     * 是否支持首页管理
     */
    val isSupportHomeManager: Boolean

    /**
     * 是否隐藏设备列表
     */
    val isSupportDeviceList: Boolean

    /**
     * 是否隐藏扫一扫
     */
    val isSupportScan: Boolean

    /**
     * 是否隐藏ifttt
     */
    val isSupportIfttt: Boolean

    /**
     * 是否隐藏联系客服
     */
    val isSupportHelpCenter: Boolean

    /**
     * 客服电话
     */
    val customerServiceHotline: String

    /**
     * 是否支持推荐服务
     */
    val isSupportRecommendService: Boolean

    /**
     * 是否隐藏线下门店
     */
    val isSupportOutdoorOfflineStore: Boolean


    /**
     * 是否展示在线客服
     */
    val isSupportOnlineCustomer: Boolean

    /**
     * 是否展示MFA入口
     */
    val isMfaUserSettingSupport: Boolean

    /**
     * MFA默认用户开关状态
     */
    val isMfaUserSettingOpen: Boolean

    /**
     * 用户头像展示类型
     */
    val userAvatarMode: UserAvatarMode

    /**
     * Binding switch for the Line account, expressed as a ThirdBindSwitch value rather than a
     * plain Boolean.
     */
    val lineBindSwitch: ThirdBindSwitch

    /**
     * Binding switch for the WeChat account, same shape as the Line switch.
     */
    val wechatBindSwitch: ThirdBindSwitch



    /**
     * 可更改绑定账号
     */
    val isSupportChangeBoundAccount: Boolean

    /**
     * 展示用户儿童隐私
     */
    val isSupportChildPrivacy: Boolean

    /**
     * 支持Line Notify入口
     */
    val isSupportLineNotify:Boolean

    /**
     * Line Notify的client id
     */
    val lineNotifyClientId:String

    /**
     * 支持Line Notify回调地址
     */
    val lineNotifyCallbackURL:String

    /**
     * 是否支持手势解锁入口
     */
    val isSupportGesture:Boolean

    /**
     * 打开首页发现设备配置项
     */
    val isOpenHomeDeviceDiscover:Boolean
}
