package com.calverex.smart.activator.device.discover.adapter

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * Found devices are the same item when their unique id is; a row is redrawn when its name or icon changed.
 */
object DiscoverDeviceDiff : DiffUtil.ItemCallback<ThingActivatorScanDeviceBean>() {
    override fun areItemsTheSame(old: ThingActivatorScanDeviceBean, new: ThingActivatorScanDeviceBean) = old.uniqueId == new.uniqueId

    override fun areContentsTheSame(old: ThingActivatorScanDeviceBean, new: ThingActivatorScanDeviceBean) =
        old.uniqueId == new.uniqueId && old.name == new.name && old.icon == new.icon
}
