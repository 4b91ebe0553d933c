/*
 * RecyclerView holder for a scanned-device row: it finds the icon and name views once at
 * construction and fills them on each bind.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.widget.ThingSimpleDraweeView

class ActivatorFindBlueViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
    val imgIcon: ThingSimpleDraweeView = item.findViewById(R.id.img_icon)
    val tvName: TextView = item.findViewById(R.id.tv_name)

    /**
     * Must run on every bind, because a recycled holder still shows the previous device's name and
     * icon.
     */
    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        tvName.text = deviceBean.name
        imgIcon.setImageURI(deviceBean.icon)
    }
}
