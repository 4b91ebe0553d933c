/*
 * Fills one discovered-device row with a name and an icon. Both views are looked up once when the
 * holder is built and are set again on every binding call, so a reused row shows nothing from its
 * previous device.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.device.discover.R
import com.calverex.smart.widget.ThingSimpleDraweeView

/**
 *Discover device view holder
 */
class DiscoverDeviceViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
    val imgIcon = item.findViewById<ThingSimpleDraweeView>(R.id.img_icon)
    val tvName = item.findViewById<TextView>(R.id.tv_name)

    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        var deviceName = "New Device"
        // A null or empty name becomes "New Device", but a name made only of spaces is kept,
        // because isNullOrEmpty does not test for blanks.
        deviceName = deviceBean.name.takeUnless { name ->
            name.isNullOrEmpty()
        } ?: deviceName
        tvName.text = deviceName


        val iconUrl = deviceBean.icon
        // With no usable icon URL, a bundled drawable is shown instead: devices whose supported
        // modes include LIGHTNING get config_bitmap, and all others get the default BLE icon.
        if (iconUrl.isNullOrBlank()) {
            val supprotActivatorTypeList = deviceBean.supprotActivatorTypeList
            if (supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
                imgIcon.setActualImageResource(R.drawable.config_bitmap)
            } else {
                imgIcon.setActualImageResource(R.drawable.config_popup_default_ble_icon)
            }
            return
        }  else {
            imgIcon.setImageURI(deviceBean.icon)
        }


    }

}
