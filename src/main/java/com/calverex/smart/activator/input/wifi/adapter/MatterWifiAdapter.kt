/*
 * Builds the RecyclerView list for picking a Wi-Fi network. setDataList turns scan results into a
 * flat list of row beans, and each bean's type chooses both the layout and the binding logic.
 * After each call the rows are ordered as follows: a title row, the named networks strongest
 * first, a manual-input row, and a refresh/no-Wi-Fi row. Taps go back to the owner through the
 * three constructor callbacks. The only state is dataList, which is rebuilt as a whole on every
 * call and followed by a full refresh.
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

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemMatterWifiRefreshQuestBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqTypeBinding
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme

class MatterWifiAdapter(
    val context: Context,
    val onItemClick: (data: MatterWifiItemBean)-> Unit,
    val refreshClick: ()-> Unit,
    val noWifiClick: ()-> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount, getItemViewType and onBindViewHolder all index this list, so it should change
     * only inside setDataList, which notifies the adapter afterwards.
     */
    private var dataList = mutableListOf<MatterWifiItemBean>()


    // type: 0 = wifi item, 1 = title, 3 = manual input, 4 = refresh / no wifi
    data class MatterWifiItemBean(
        val type: Int = 0,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val scanBean: WiFiScanResult? = null
    )

    /**
     * Example: results "A" at -70, "B" at -50 and "" at -60 give five rows: [title, B (isFirst), A
     * (isBottom), manual input, refresh]. The empty-SSID result is dropped. An empty input still
     * yields three rows: title, manual input and refresh.
     */
    fun setDataList(list: List<WiFiScanResult>) {
        dataList.clear()
        // Sorting happens before filtering, so the first and last flags set below follow signal
        // order.
        val wiFiScanResultList = list.sortedByDescending { it.rssi }.toMutableList()

        val title = MatterWifiItemBean(
            type = 1
        )
        dataList.add(title)

        val realListBean = wiFiScanResultList
            .filter { !TextUtils.isEmpty(it.ssid) }
            .map {
                val bean = MatterWifiItemBean(
                    type = 0,
                    scanBean = it
                )
                bean
            }

        logi("matter wifi list is :$realListBean")

        // The flags mark the ends of the card so bind rounds only those corners. With a single
        // network both flags land on the same bean, and with no networks nothing is flagged.
        realListBean.firstOrNull()?.isFirst = true
        realListBean.lastOrNull()?.isBottom = true
        dataList.addAll(realListBean)

        val middleLine = MatterWifiItemBean(
            type = 3
        )
        dataList.add(middleLine)

        val refreshQuestionItem = MatterWifiItemBean(
            type = 4
        )

        dataList.add(refreshQuestionItem)

        logi("datalist wifi list is : $dataList")

        // A full notify is used because any position can shift when the list is rebuilt.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Network rows and the manual-input row share one layout.
            // MatterWifiItemViewHolder.bind tells them apart by type 3 or by a null scanBean.
            0, 3 -> {
                val binding =
                    ActivatorRecycleWifiListItemBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                MatterWifiItemViewHolder(binding)
            }

            4 -> {
                val binding =
                    ItemMatterWifiRefreshQuestBinding.inflate(LayoutInflater.from(context), parent, false)
                RefreshQuestViewHolder(binding)
            }

            else -> {
                val binding =
                    ItemWifiFreqTypeBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                FreqTypeViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If an earlier bind stored an attach-state listener in the view tag, it is removed here
        // so a recycled view does not keep it. Anything else stored in the tag would fail this
        // cast.
        holder.itemView.tag?.let {
            holder.itemView.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
        }
        when (getItemViewType(position)) {
            1 -> {
                holder as FreqTypeViewHolder
                // The heading text is a fixed string resource and does not depend on which
                // networks were scanned.
                holder.tvTitle.text = getString(R.string.activator_24g_wifi_title)
            }

            4 -> {
                holder as RefreshQuestViewHolder
                // Each tap plays the progress animation once on the icon. refreshClick fires only
                // from onAnimationEnd, so the owner is told when the spin finishes, not at the
                // moment of the tap.
                holder.llRefresh.setOnClickListener {
                    val anim = AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_config_wifi_progress
                    )
                    anim.interpolator = LinearInterpolator()

                    val ivRefresh = holder.ivRefresh

                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // Clearing the animation returns the icon to rest before the owner
                            // reloads the list.
                            ivRefresh.clearAnimation()
                            refreshClick()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                    holder.ivRefresh.startAnimation(anim)
                }
                holder.tvNoWifi.setOnClickListener {
                    noWifiClick()
                }
            }

            else -> {
                holder as MatterWifiItemViewHolder
                // The bean is captured by the listener, so a tap reports the row as it was bound.
                // The manual-input bean is reported too, with a null scanBean.
                val fiFiScanResult = dataList[position]
                holder.bind(fiFiScanResult)
                holder.itemView.setOnClickListener {
                    onItemClick(fiFiScanResult)
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    class MatterWifiItemViewHolder(itemView: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        private val tvWifiName: TextView = itemView.tvWifiName
        private val iconLock: ImageView = itemView.iconLock
        private val iconWifi: ImageView = itemView.iconWifi

        fun bind(
            wifiFreqBean: MatterWifiItemBean
        ) {
            val scanBean = wifiFreqBean.scanBean
            // The manual-input row has no scanBean and type 3, so it always takes the else branch.
            if (scanBean != null && wifiFreqBean.type != 3) {

                // Corners follow the flags: a lone network gets all corners rounded, the first row
                // gets top corners, the last row gets bottom corners, and middle rows get a plain
                // theme colour.
                if (wifiFreqBean.isFirst && wifiFreqBean.isBottom) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                } else if (wifiFreqBean.isFirst) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
                } else if (wifiFreqBean.isBottom) {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
                } else {
                    itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
                }
                // Margins are reset because holders are reused between network rows and the
                // manual-input row, and the manual-input row adds a 24dp top margin.
                val layoutParams = itemView.rootView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)

                iconWifi.visibility = View.VISIBLE
                tvWifiName.text = scanBean.ssid
                val security = scanBean.security
                // The lock shows for any security value other than 0, and also when security is
                // null.
                iconLock.visibility =
                    if (security == null || security.toInt() != 0) View.VISIBLE else View.INVISIBLE

                val rssi = scanBean.rssi
                val obtainWifiIconRes = obtainWifiIconRes(rssi)
                iconWifi.setImageResource(obtainWifiIconRes.resId)

            } else {
                val layoutParams = itemView.rootView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(0, dp2px(24), 0, 0)

                tvWifiName.text = itemView.context.getString(R.string.activator_manual_input)
                iconLock.visibility = View.INVISIBLE
                iconWifi.visibility = View.INVISIBLE
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
            }
        }

        /**
         * Buckets are half-open ranges. For example, -70 is in [-77, -66) and maps to STRENGTH_2,
         * and -50 maps to STRENGTH_4. Values below -100, or 1 and above, fall through to
         * STRENGTH_NONE.
         */
        private fun obtainWifiIconRes(rssi: Int): WifiRssiIcon {
            return when {
                -100 <= rssi && rssi < -88 -> WifiRssiIcon.STRENGTH_NONE
                -88 <= rssi && rssi < -77 -> WifiRssiIcon.STRENGTH_1

                -77 <= rssi && rssi < -66 -> WifiRssiIcon.STRENGTH_2

                -66 <= rssi && rssi < -55 -> WifiRssiIcon.STRENGTH_3

                -55 <= rssi && rssi < 1 -> WifiRssiIcon.STRENGTH_4
                else -> WifiRssiIcon.STRENGTH_NONE
            }
        }

    }

    class FreqTypeViewHolder(itemView: ItemWifiFreqTypeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle: TextView = itemView.tvTitle
    }


    class RefreshQuestViewHolder(itemView: ItemMatterWifiRefreshQuestBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val ivRefresh: ImageView = itemView.ivRefresh
        val tvNoWifi: TextView = itemView.tvNoWifi
        /**
         * The refresh tap target is the llLeft container, so taps anywhere in it start the
         * animation on ivRefresh.
         */
        val llRefresh: LinearLayout = itemView.llLeft
    }

}
