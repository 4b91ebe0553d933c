/*
 * Feeds a RecyclerView with scanned devices from discovery: the ListAdapter base holds the current
 * list and compares each submitted list using DiscoverDeviceDiff. onCreateViewHolder inflates one
 * row layout per holder, and onBindViewHolder hands the bean at a position to
 * DiscoverDeviceViewHolder.binding.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.R

/**
 *  Discover Device Adapter
 *
 * @param context Context
 */
class DiscoverDeviceAdapter(val context: Context) :
    ListAdapter<ThingActivatorScanDeviceBean, RecyclerView.ViewHolder>(DiscoverDeviceDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.activator_item_find_blue, parent, false)
        return DiscoverDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only DiscoverDeviceViewHolder,
        // whatever the viewType.
        val getData = getItem(position)
        (holder as DiscoverDeviceViewHolder).binding(getData)
    }
}
