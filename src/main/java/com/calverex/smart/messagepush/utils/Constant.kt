/*
 * Holds shared preference keys, intent strings and hex digest values used across the message push
 * module, plus two helpers. md5 turns a string into a lowercase hexadecimal digest so that
 * installed package names can be compared against hashed lists, as NotifyUtils does.
 * getBroadcastAction builds an app-specific broadcast action by appending the package name to a
 * fixed prefix.
 */
package com.calverex.smart.messagepush.utils

import android.content.Context
import java.math.BigInteger
import java.security.MessageDigest

object Constant {
    const val TAG = "MessagePush_TAG"
    /**
     * Private; it is only read through getBroadcastAction, which appends the package name directly
     * with no separator.
     */
    private const val SEND_NOTIFICATION_BROADCAST = "send_notification"

    /**
     * Evaluated at compile time to 5000; the unit depends on how callers use it.
     */
    const val LOCATION_TIMER_INTERVAL = 5 * 1000
    const val CONFIG_PATH = "wearable:config"
    const val CONTENT = "content"
    const val PACKAGE_NAME = "packageName"
    const val NOTIFY_TYPE = "notify_type"


    /**
     * Together with VOLUME_CHANGED_ACTION these match the platform's volume change broadcast and
     * the extra that carries the stream's new volume value.
     */
    const val EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE"
    const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

    const val IDENTIFIER_FILTER_ALL_ONGOING = "identifierFilterAllOngoing"
    const val IDENTIFIER_DEMOTION_MSG_FILTER = "identifierDemotionMsgFilter"
    const val ONGOING_VALID_PERIOD = "ongoingValidPeriod"

    /**
     * Preference keys: PhoneUtils stores the call number under CALL_PHONE_NUMBER, and MusicUtils
     * stores the last app name and track info under the two MUSIC_ keys.
     */
    const val CALL_PHONE_NUMBER = "call_phone_number"
    const val IS_TELEPHONY_SERVICE_SUPPORT = "is_telephony_service_support"
    const val MUSIC_LAST_APP_NAME = "music_last_app_name"
    const val MUSIC_INFO_DATA = "music_info_data"
    /**
     * The spaces on both sides are part of the separator.
     */
    const val MUSIC_INFO_SEPARATE = " - "

    /**
     * Each PACKAGE_ value is in the form md5 produces (lowercase hex, no leading zeros), so the
     * string it is compared with has to pass through md5 as well.
     */
    const val PACKAGE_SYSTEMMANAGER = "9d4d0508e90796f92d8e9f90a2030a78"
    const val PACKAGE_CLOUDMUSIC = "25d38497d72d75227633ae777c2e0df5"
    const val PACKAGE_MIUI_PLAYER = "eb08c33acd502c1c6b0f3314b185245c"
    const val PACKAGE_QQMUSIC = "fa622cc5eaa708b0ae17bab55196cd82"
    const val PACKAGE_SPOTIFY = "438eb925998df20b3482ec25499d226"
    const val PACKAGE_BBKMUSIC = "aa16906ca4fe55d46e3ce47c885b210f"
    const val PACKAGE_MEDIACONTROLLER = "59e0de673a82b3a0ab53acba565e9be1"
    const val PACKAGE_OPPO_MUSIC = "17a4e9ffbc2d66cf86d024ef08a27b00"
    const val PACKAGE_KUGOU = "69cdb90e184b6179c4f50a78f8e8a42e"
    const val PACKAGE_KUWO = "d5f10a22435816bb768306b78096bf60"
    const val PACKAGE_KR328 = "1ed813789000d97ac1c6fc69779c1198"
    const val PACKAGE_AMAZON_MP3 = "5744ec5f290d57c8d661ef31c5cf064"
    const val PACKAGE_MEDIACENTER = "1f40989e023e9570016f6b580365d110"
    const val PACKAGE_ANDROID = "c31b32364ce19ca8fcd150a417ecce58"
    const val PACKAGE_APPLE_MUSIC = "b842316e563230167e12cc31f5ffaf19"
    const val PACKAGE_LUNA = "7b0192bb095934fb799cb01ad0976f3a"
    const val PACKAGE_YOUTUBE_MUSIC = "801c3494cc30bc6d615367769f98046d"
    const val PACKAGE_BROWSER = "49155841c6884bc96d738b5d1b102654"
    const val PACKAGE_DOWNLOADS = "55c7b68000043d751cf3e478e0c054b7"
    const val PACKAGE_MM = "e39d2c7de19156b0683cd93e8735f348"
    const val PACKAGE_VENDING = "b5a5c5cb02ca09c784c5d88160e2ec24"
    const val PACKAGE_WHATSAPP = "6012fa4d4ddec268fc5c7112cbb265e7"
    const val PACKAGE_KATANA = "a23b203fd3aafc6dcb84e438dda678b6"
    const val PACKAGE_SKYPE = "b1f7bbf91b565db9420d418963bac8aa"
    const val PACKAGE_TWITTER = "b2fce7a16bf2b728d6ffa28c8d60efb"
    const val PACKAGE_ORCA = "be80aec1db9a2b53c9d399db0c602181"
    const val PACKAGE_LINE = "94c3c0214f41e8559bec03caf75c21c7"
    const val PACKAGE_LINKEDIN = "254de13a4bc8758c9908fff1f73e3725"
    const val PACKAGE_VIBER = "7ce04c763914e01b61700c480fb34db2"
    const val PACKAGE_INSTAGRAM = "1c337646f29875672b5a61192b9010f9"
    const val PACKAGE_CMCCWM = "d4600777aca7596a2b42c9343ac30853"
    const val PACKAGE_SETTINGS = "fc704e6b13c4fb26bf5e411f75da84f2"
    const val PACKAGE_QQ = "9d26c6446fd7bb8e41d99b6262b17def"
    const val PACKAGE_OUTLOOK = "45e686c594768066ad9911d54d96f72b"
    const val PACKAGE_XIMALAYA = "87d52913f1a966b4b3cfa0021377103"
    const val PACKAGE_QQ_TIM = "cb819d8fa60af39fdbc84f6c72b4cf1c"

    const val PACKAGE_INCALLUI = "83205596e5bc50f461d1fb1edf82f8b4"

    @JvmStatic
    fun md5(input: String) :String{
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest(input.toByteArray())).toString(16)
    }

    @JvmStatic
    fun getBroadcastAction(context: Context): String{
        return SEND_NOTIFICATION_BROADCAST + context.packageName
    }

}
