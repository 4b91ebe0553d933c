/*
 * Lists the toast styles, each tied to the drawable resource that becomes that toast's icon.
 */
package com.calverex.smart.widget.common.toast.api

import com.calverex.smart.uicommoncomponents.R

enum class ThingCommonToastStyleEnum(val drawabelRes: Int) {
    SUCCESS(R.drawable.thing_common_toast_icon_success),
    ERROR(R.drawable.thing_common_toast_icon_error),
    ALARM(R.drawable.thing_common_toast_icon_alarm)
}
