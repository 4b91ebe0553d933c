/*
 * Holds fixed string identifiers for two scene reminder services and three action executor names,
 * read as compile-time constants wherever they are referenced.
 */
package com.calverex.smart.outdoor.util

object ValuesConstants {

    /**
     * Keep this value verbatim, since it is opaque text that cannot be rebuilt from its name.
     */
    const val SCENE_REMINDER_SERVICE_EXPOSE = "thing_lki9f4pkugx1g11wtvaktpmjczpj58pp"

    const val SCENE_REMINDER_SERVICE_BUY = "thing_yymtmbv4xeh15ylz51pyrphp9wqcbmc9"

    const val ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend"

    const val ACTIONEXECUTOR_SMS_NOTICE = "smsSend"

    const val ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger"

}
