/*
 * Backs a Wi‑Fi hotspot picker list. setDataList turns a raw scan result into a flat list of rows,
 * each tagged with a type: a title row, the named networks sorted by signal, an "other hotspot"
 * entry, and a refresh row. getItemViewType reads that tag, onCreateViewHolder picks one of three
 * holders from it, and onBindViewHolder fills the holder and routes taps to the two callbacks
 * passed in at construction. A refresh tap plays an animation and reports to refreshClick only
 * after the animation ends.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqRefreshBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqTypeBinding
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.theme.ThingTheme

/**
 * onItemClick receives the whole row bean; for the "other hotspot" row its scanBean is null, so
 * callers must handle that case.
 */
internal class ApHotSpotListAdapter(
    val context: Context,
    val onItemClick: (HotSpotItemBean) -> Unit,
    val refreshClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions here match adapter positions one to one, and only setDataList replaces the
     * contents.
     */
    private var dataList: MutableList<HotSpotItemBean> = mutableListOf()

    fun setDataList(list: List<ThingActiveWifiInfoBean>) {
        dataList.clear()
        // Strongest signal comes first: an rssi of -40 sorts ahead of -70.
        val scanBeanList = list.sortedByDescending { it.rssi }
        dataList.add(HotSpotItemBean(1))
        val listBean =
            scanBeanList.filter { !TextUtils.isEmpty(it.ssid) }.map { HotSpotItemBean(0, scanBean = it) }
        logi("matter wifi list is :${listBean}")
        // The flags are set after filtering, so they mark the first and last visible network rows.
        // A single network gets both flags. With no networks, no flags are set and the list holds
        // only the title, "other" and refresh rows.
        listBean.firstOrNull()?.isFirst = true
        listBean.lastOrNull()?.isBottom = true
        dataList.addAll(listBean)
        dataList.add(HotSpotItemBean(3))
        dataList.add(HotSpotItemBean(4))
        logi("datalist wifi list is : $dataList")
        // The whole list is rebuilt, so every row is invalidated rather than tracking individual
        // changes.
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 3 reuses the network row layout, and bind tells it apart by its type and
            // missing scanBean.
            0, 3 -> {
                MatterWifiItemViewHolder(ActivatorRecycleWifiListItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false))
            }
            4 -> {
                FreqRefreshViewHolder(ItemWifiFreqRefreshBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false))
            }
            else -> {
                FreqTypeViewHolder(ItemWifiFreqTypeBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0, 3 -> {
                val dataBean = dataList[position]
                val hotItemHolder = holder as MatterWifiItemViewHolder
                hotItemHolder.bind(dataBean)
                // The listener is set again on every bind, so a recycled holder always reports the
                // bean for its current position.
                holder.itemView.setOnClickListener {
                    onItemClick(dataBean)
                }
            }
            1 -> {
                (holder as FreqTypeViewHolder).tvTitle.text =
                    getString(R.string.choose_wifi_connect_in_app)
            }
            4 -> {
                val refreshViewHolder = holder as FreqRefreshViewHolder
                // Each tap loads a fresh animation on ivRefresh, so repeated taps restart it and
                // each completed run calls refreshClick once.
                refreshViewHolder.llRefresh.setOnClickListener {
                    val loadAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.anim_config_wifi_progress)
                    loadAnimation.interpolator = LinearInterpolator()
                    val view = refreshViewHolder.ivRefresh
                    loadAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        // The animation is cleared before the callback, so the icon is back at
                        // rest when the refresh starts.
                        override fun onAnimationEnd(animation: Animation?) {
                            view.clearAnimation()
                            refreshClick()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }

                    })
                    refreshViewHolder.ivRefresh.startAnimation(loadAnimation)
                }
            }
        }
    }

    override fun getItemCount() = dataList.size

    /**
     * The tag stored in the bean is returned unchanged, which ties onCreateViewHolder and
     * onBindViewHolder to the types assigned in setDataList.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    // type: 0 scanned hotspot, 1 title, 3 "other hotspot" entry, 4 refresh row
    data class HotSpotItemBean(
        val type: Int = 0,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val scanBean: ThingActiveWifiInfoBean? = null,
    )

    /**
     * Title holder, used for type 1 and for any other type not matched above.
     */
    class FreqTypeViewHolder(itemView: ItemWifiFreqTypeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle: TextView = itemView.tvTitle
    }

    class FreqRefreshViewHolder(itemView: ItemWifiFreqRefreshBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val ivRefresh: ImageView = itemView.ivRefresh
        val llRefresh: LinearLayout = itemView.llRefresh
    }

    internal class MatterWifiItemViewHolder(itemView: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {

        private val tvWifiName: TextView = itemView.tvWifiName
        private val iconLock: ImageView = itemView.iconLock
        private val iconWifi: ImageView = itemView.iconWifi
        fun bind(wifiFreqBean: HotSpotItemBean) {
            // The "other hotspot" entry gets a 24dp top gap, a fixed label and hidden icons, then
            // returns early so none of the scan fields are read.
            if (wifiFreqBean.scanBean == null || wifiFreqBean.type == 3) {
                (itemView.rootView.layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(0, dp2px(24), 0, 0)
                }
                tvWifiName.text = itemView.context.getString(R.string.choose_other_hotspot)
                iconLock.visibility = View.INVISIBLE
                iconWifi.visibility = View.INVISIBLE
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                return
            }
            // The background depends on the row's place in the group: a lone network uses the
            // all‑corner drawable, the ends use the top or bottom drawable, and middle rows use
            // the theme colour.
            if (wifiFreqBean.isFirst && wifiFreqBean.isBottom) {
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
            } else if (wifiFreqBean.isFirst) {
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
            } else if (wifiFreqBean.isBottom) {
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
            } else {
                itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
            }
            (itemView.rootView.layoutParams as RecyclerView.LayoutParams).apply {
                // The margin is reset here because a recycled holder may still carry the 24dp top
                // margin from an earlier "other hotspot" bind.
                setMargins(0, 0, 0, 0)
            }
            // It is made visible again for the same reason, since the "other" row hides it.
            // iconLock is set explicitly below on every bind.
            iconWifi.visibility = View.VISIBLE

            val scanBean = wifiFreqBean.scanBean
            tvWifiName.text = scanBean.ssid
            // Only sec == 1 shows the lock; any other value hides it.
            iconLock.visibility = if (scanBean.sec == 1) View.VISIBLE else View.INVISIBLE
            iconWifi.setImageResource(getWifiIconRes(scanBean.signalStrengthLevel).resId)
        }

        /**
         * Levels 1 to 4 map to their own icons, and anything else, such as 0 or 5, falls back to
         * STRENGTH_NONE.
         */
        private fun getWifiIconRes(level: Int): WifiRssiIcon {
            return when (level) {
                1 -> WifiRssiIcon.STRENGTH_1
                2 -> WifiRssiIcon.STRENGTH_2
                3 -> WifiRssiIcon.STRENGTH_3
                4 -> WifiRssiIcon.STRENGTH_4
                else -> WifiRssiIcon.STRENGTH_NONE
            }
        }
    }
}
