/*
 * Builds a RecyclerView list of scanned Wi-Fi networks, grouped under 2.4G and 5G section headers
 * and followed by a manual-input row and a refresh row. setDataList flattens the scan results into
 * WifiFreqTypeBean rows and flags the first and last row of each group, so the binder can pick
 * rounded-corner backgrounds. getItemViewType returns each row's type, and onCreateViewHolder uses
 * it to choose one of three holders. A tap on a network row or the manual row passes that row's
 * bean to onItemClick. A tap on the refresh row spins its icon and calls refreshClick only when
 * the animation ends.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqRefreshBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqTypeBinding
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.theme.ThingTheme

class WifiFreqListAdapter(
    val context: Context,
    val onItemClick: (WifiFreqTypeBean) -> Unit,
    val refreshClick: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. The list starts empty and setDataList rebuilds it wholly, and the
     * adapter position indexes straight into it for both the view type and the bound bean.
     */
    private var dataList = mutableListOf<WifiFreqTypeBean>()

    /**
     * On null or empty input, the list holds a 5G header and, if the current SSID is non-empty,
     * one made-up row for the connected network, flagged as both first and last. Every path ends
     * with the manual and refresh rows, so there are always at least three rows: for example
     * header, manual and refresh when there is no SSID.
     */
    fun setDataList(list: List<WifiScanBean>?) {
        dataList.clear()
        if (list.isNullOrEmpty()) {
            //add 5G
            dataList.add(WifiFreqTypeBean(type = TYPE_5G_FREQ))
            val currentSSID = Wifi.currentSSID()
            if (currentSSID.isNotEmpty()) {
                // Because this row is tagged as 5G, bind dims it to 0.2 alpha like any other 5G
                // row.
                dataList.add(WifiFreqTypeBean(scanBean = WifiScanBean().apply {
                    ssid = currentSSID
                    setWifiType(TYPE_5G_FREQ)
                    isNeedPwd = true
                    signalStrengthLevel = 4 //为了显示满格
                }, isFirst = true, isBottom = true))
            }
        } else {
            val list24G = mutableListOf<WifiFreqTypeBean>()
            val list5G = mutableListOf<WifiFreqTypeBean>()
            // Sorting before splitting keeps each group strongest-first. Any bean not reported as
            // 5G goes to the 2.4G group. For example, levels 2(5G), 4(2.4G), 3(5G) give 2.4G [4]
            // and 5G [3, 2].
            list.sortedByDescending { it.signalStrengthLevel }.forEach {
                if (it.isWifiType() == TYPE_5G_FREQ) {
                    list5G.add(WifiFreqTypeBean(scanBean = it))
                } else {
                    list24G.add(WifiFreqTypeBean(scanBean = it))
                }
            }
            logi("2.4g list = ${list24G}")
            logi("5g list = ${list5G}")
            // A header is added only for a non-empty group, and the 2.4G group always comes before
            // the 5G group. When a group has one row, that row gets both isFirst and isBottom,
            // which selects the fully rounded background.
            if (list24G.isNotEmpty()) {
                dataList.add(WifiFreqTypeBean(type = TYPE_24G_FREQ))
                list24G.first().isFirst = true
                list24G.last().isBottom = true
                dataList.addAll(list24G)
            }
            if (list5G.isNotEmpty()) {
                dataList.add(WifiFreqTypeBean(type = TYPE_5G_FREQ))
                list5G.first().isFirst = true
                list5G.last().isBottom = true
                dataList.addAll(list5G)
            }
        }
        dataList.add(WifiFreqTypeBean(type = TYPE_MANUAL_INPUT))
        dataList.add(WifiFreqTypeBean(type = TYPE_REFRESH))
        // Every call redraws the whole list. There is no diffing of old and new rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Network rows and the manual-input row share one layout, and bind tells them apart.
            // Both header types fall through to the else branch.
            TYPE_WIFI_SSID, TYPE_MANUAL_INPUT -> {
                WifiFreqViewHolder(
                    ActivatorRecycleWifiListItemBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                )
            }

            TYPE_REFRESH -> {
                FreqRefreshViewHolder(
                    ItemWifiFreqRefreshBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                )
            }

            else -> {
                FreqTypeViewHolder(
                    ItemWifiFreqTypeBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A tag left on a recycled view is cast to an attach-state listener and detached before
        // the new bind.
        if (holder.itemView.tag != null) {
            holder.itemView.removeOnAttachStateChangeListener(holder.itemView.tag as View.OnAttachStateChangeListener)
        }
        val itemType = getItemViewType(position)
        when (itemType) {
            TYPE_24G_FREQ -> {
                (holder as FreqTypeViewHolder).tvTitle.text =
                    getString(R.string.activator_24g_wifi_title)
            }

            TYPE_5G_FREQ -> {
                (holder as FreqTypeViewHolder).tvTitle.text =
                    getString(R.string.activator_5g_wifi_title)
            }

            TYPE_REFRESH -> {
                // The click listener is set again on every bind. refreshClick runs only from
                // onAnimationEnd, so the spin plays in full before the caller reloads.
                // clearAnimation resets the icon at that point.
                holder.itemView.setOnClickListener {
                    // 先执行动画
                    val animation = AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_config_wifi_progress
                    ).apply {
                        interpolator = LinearInterpolator()
                    }
                    val ivRefresh = (holder as FreqRefreshViewHolder).ivRefresh
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            ivRefresh.clearAnimation()
                            refreshClick.invoke()
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }

                    })
                    ivRefresh.startAnimation(animation)
                }
            }

            else -> {
                // The bean captured here is what onItemClick receives, so the manual-input row
                // hands over a bean whose scanBean is null.
                val wifiFreqBean = dataList[position]
                val wifiHolder = holder as WifiFreqViewHolder
                wifiHolder.bind(wifiFreqBean)
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(wifiFreqBean)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    class WifiFreqViewHolder(itemView: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        private val tvWifiName: TextView = itemView.tvWifiName
        private val iconLock: ImageView = itemView.iconLock
        private val iconWifi: ImageView = itemView.iconWifi
        /**
         * Rows that have a scanBean get a background from their group flags: fully rounded if
         * alone, top corners if first, bottom corners if last, and the flat theme colour in
         * between. Margins are set in both branches because a holder can be reused between a
         * network row and the manual row, which adds a 16dp top margin.
         */
        fun bind(wifiFreqBean: WifiFreqTypeBean) {
            if (wifiFreqBean.scanBean != null && wifiFreqBean.type != TYPE_MANUAL_INPUT) {
                if (wifiFreqBean.isFirst && wifiFreqBean.isBottom) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                } else if (wifiFreqBean.isFirst) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
                } else if (wifiFreqBean.isBottom) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
                } else {
                    itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
                }
                (itemView.rootView.layoutParams as RecyclerView.LayoutParams).setMargins(
                    0,
                    0,
                    0,
                    0
                )
                iconWifi.visibility = View.VISIBLE
                // Alpha is set in both branches because holders are reused. 5G rows are drawn at
                // 0.2 and all others at full opacity.
                if (wifiFreqBean.scanBean.isWifiType() == TYPE_5G_FREQ) {
                    tvWifiName.alpha = 0.2f
                    iconLock.alpha = 0.2f
                    iconWifi.alpha = 0.2f
                } else {
                    tvWifiName.alpha = 1f
                    iconLock.alpha = 1f
                    iconWifi.alpha = 1f
                }
                tvWifiName.text = wifiFreqBean.scanBean.ssid
                // INVISIBLE keeps the lock icon's layout space, unlike GONE.
                iconLock.visibility =
                    if (wifiFreqBean.scanBean.isNeedPwd) View.VISIBLE
                    else View.INVISIBLE
                iconWifi.setImageResource(getWifiIconRes(wifiFreqBean.scanBean.signalStrengthLevel).resId)
            } else {
                // 手动输入条目配置最外层margin 及底部配置
                (itemView.rootView.layoutParams as RecyclerView.LayoutParams).setMargins(
                    0,
                    dp2px(16),
                    0,
                    0
                )
                tvWifiName.text = itemView.context.getString(R.string.activator_manual_input)
                iconLock.visibility = View.INVISIBLE
                iconWifi.visibility = View.INVISIBLE
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
            }
        }

        /**
         * Levels 1 to 4 map to matching icons. Any other level, including 0 or a negative value,
         * gives STRENGTH_NONE.
         */
        private fun getWifiIconRes(level: Int): WifiRssiIcon {
            return when (level) {
                1 -> WifiRssiIcon.STRENGTH_1
                2 -> WifiRssiIcon.STRENGTH_2
                3 -> WifiRssiIcon.STRENGTH_3
                4 -> WifiRssiIcon.STRENGTH_4
                else -> {
                    WifiRssiIcon.STRENGTH_NONE
                }
            }
        }
    }

    class FreqTypeViewHolder(itemView: ItemWifiFreqTypeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle = itemView.tvTitle
    }

    class FreqRefreshViewHolder(itemView: ItemWifiFreqRefreshBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val ivRefresh = itemView.ivRefresh
    }

    /**
     * By default the type is a network row. isFirst and isBottom are mutable so setDataList can
     * flag group ends after the rows are built. Header, manual and refresh rows carry a null
     * scanBean.
     */
    data class WifiFreqTypeBean(
        val type: Int = TYPE_WIFI_SSID,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val scanBean: WifiScanBean? = null
    )

    /**
     * These codes act both as row kinds and as RecyclerView view types. TYPE_5G_FREQ is also the
     * value compared with WifiScanBean.isWifiType() and passed to setWifiType.
     */
    companion object {
        private const val TYPE_WIFI_SSID = 0
        private const val TYPE_24G_FREQ = 1
        private const val TYPE_5G_FREQ = 2
        private const val TYPE_MANUAL_INPUT = 3
        private const val TYPE_REFRESH = 4
    }
}
