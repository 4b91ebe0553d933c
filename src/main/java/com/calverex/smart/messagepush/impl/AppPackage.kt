package com.calverex.smart.messagepush.impl

import com.calverex.smart.messagepush.utils.Constant

/**
 * The kinds of message forwarded to a wearable, each with the type number the device knows it by and
 * the app it comes from (the digest of its package name, as Constant keeps them; the phone's own kinds
 * have a plain key instead). Apps of one kind share a type.
 */
enum class AppPackage(val type: Int, val packageName: String) {
    NONE(-1, "none"),
    PHONE(1, "phone"),
    MMS(2, "mms"),
    WECHAT(3, Constant.PACKAGE_MM),
    QQ(4, Constant.PACKAGE_QQ),
    QQ_TIM(4, Constant.PACKAGE_QQ_TIM),
    FACEBOOK(5, Constant.PACKAGE_KATANA),
    MESSENGER(6, Constant.PACKAGE_ORCA),
    TWITTER(7, Constant.PACKAGE_TWITTER),
    WHATSAPP(8, Constant.PACKAGE_WHATSAPP),
    LINE(9, Constant.PACKAGE_LINE),
    SKYPE(10, Constant.PACKAGE_SKYPE),
    LINKEDIN(11, Constant.PACKAGE_LINKEDIN),
    VIBER(12, Constant.PACKAGE_VIBER),
    INSTAGRAM(13, Constant.PACKAGE_INSTAGRAM),
    OUTLOOK(14, Constant.PACKAGE_OUTLOOK),
    Order(15, "order"),
    Music(16, "music"),
    Volume(17, "volume")
}
