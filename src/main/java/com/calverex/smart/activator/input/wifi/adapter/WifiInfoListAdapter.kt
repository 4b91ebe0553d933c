/*
 * Shows scanned Wi-Fi entries in a RecyclerView, one row each, and reports a tapped row's entry
 * through itemClickCallback. onCreateViewHolder inflates a row, WifiViewHolder looks up its name,
 * lock and signal views once, and onBindViewHolder fills them from list and attaches the click
 * listener. list is read by position each time a row is bound.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon

class WifiInfoListAdapter(
    val context: Context,
    val list: List<ThingActiveWifiInfoBean>,
    val itemClickCallback: (ThingActiveWifiInfoBean) -> Unit
) : RecyclerView.Adapter<WifiInfoListAdapter.WifiViewHolder>() {
    class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvWifiName: TextView = itemView.findViewById(R.id.tvWifiName)
        private val iconLock: ImageView = itemView.findViewById(R.id.iconLock)
        private val iconWifi: ImageView = itemView.findViewById(R.id.iconWifi)

        fun bind(wifiInfo: ThingActiveWifiInfoBean) {
            tvWifiName.text = wifiInfo.ssid
            // A sec value of 0 hides the lock; INVISIBLE rather than GONE keeps its space so row
            // layouts stay aligned.
            iconLock.visibility = if (wifiInfo.sec == 0) View.INVISIBLE else View.VISIBLE
            iconWifi.setImageResource(obtainWifiIconRes(wifiInfo.rssi).resId)
        }

        /**
         * Ranges are inclusive: an rssi of -70 falls in -77..-67 and gives STRENGTH_2, while
         * values above 0 or below -100 reach else and show STRENGTH_NONE.
         */
        private fun obtainWifiIconRes(rssi: Int): WifiRssiIcon = when (rssi) {
            in -100..-89 -> WifiRssiIcon.STRENGTH_NONE
            in -88..-78 -> WifiRssiIcon.STRENGTH_1
            in -77..-67 -> WifiRssiIcon.STRENGTH_2
            in -66..-56 -> WifiRssiIcon.STRENGTH_3
            in -55..0 -> WifiRssiIcon.STRENGTH_4
            else -> WifiRssiIcon.STRENGTH_NONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.activator_recycle_wifi_list_item, parent, false
        )
        return WifiViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        val wifiInfo = list[position]
        holder.bind(wifiInfo)
        // The listener is reset on every bind because holders are reused, so a tap always reports
        // the entry bound most recently.
        holder.itemView.setOnClickListener {
            itemClickCallback.invoke(wifiInfo)
        }
    }

    override fun getItemCount(): Int = list.size
}
