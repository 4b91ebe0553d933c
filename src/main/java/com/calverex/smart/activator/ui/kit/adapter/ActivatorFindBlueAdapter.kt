/*
 * Shows scanned devices in a RecyclerView. ListAdapter compares each submitted list with
 * DiscoverDeviceDiff, onCreateViewHolder inflates one activator_item_find_blue row per holder, and
 * onBindViewHolder passes the bean at that position to the holder's binding method.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceDiff
import com.calverex.smart.activator.ui.kit.R

/**
 * The found devices of the find-Bluetooth sheet, one icon and name each.
 */
class ActivatorFindBlueAdapter(val context: Context) :
    ListAdapter<ThingActivatorScanDeviceBean, ActivatorFindBlueViewHolder>(DiscoverDeviceDiff) {

    /**
     * Inflates with the adapter's own context and does not attach the row, because RecyclerView
     * adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ActivatorFindBlueViewHolder(LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue, parent, false))

    override fun onBindViewHolder(holder: ActivatorFindBlueViewHolder, position: Int) = holder.binding(getItem(position))
}
