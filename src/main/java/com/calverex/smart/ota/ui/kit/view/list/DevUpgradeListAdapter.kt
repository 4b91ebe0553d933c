/*
 * Shows each UpgradeDevUIBean as a card with a name, an icon, version and description text, a
 * warning box and an upgrade button. ListAdapter compares items with DevUpgradeUIBeanDiffCallback,
 * onCreateViewHolder inflates a card and gives it the two click callbacks, and onBindViewHolder
 * passes the item to the holder's bind. bind styles the button and the warning box from canUpgrade
 * and otaStatus, then a beacon check can override that styling. A holder keeps the callbacks it
 * was given when it was created, so setOnItemClick must be called before rows are first created
 * for every row to use it.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.theme.ThingTheme

/**
 * upgradeClick receives the whole bean when a card's button is tapped. It is fixed at construction
 * and shared by every holder.
 */
class DevUpgradeListAdapter(
    val upgradeClick: ((UpgradeDevUIBean) -> Unit)? = null
) : ListAdapter<UpgradeDevUIBean, DevUpgradeListAdapter.DevUpgradeCardViewHolder>(
    DevUpgradeUIBeanDiffCallback()
) {

    /**
     * Receives the devId of a tapped card. It stays null until setOnItemClick is called, and while
     * null, card taps do nothing.
     */
    private var itemClick: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevUpgradeCardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.ota_recycle_item_device_upgrade, parent, false
        )
        // The holder keeps the callbacks that exist at this moment, so holders built before
        // setOnItemClick keep a null itemClick.
        return DevUpgradeCardViewHolder(itemView, itemClick, upgradeClick)
    }

    override fun onBindViewHolder(holder: DevUpgradeCardViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Affects only holders created after this call.
     */
    fun setOnItemClick(click: (String) -> Unit) {
        itemClick = click
    }

    /**
     * Finds its views once at creation and rewrites them on every bind, because RecyclerView
     * reuses the holder for other items.
     */
    inner class DevUpgradeCardViewHolder(
        val view: View,
        val itemClick: ((String) -> Unit)?,
        val upgradeClick: ((UpgradeDevUIBean) -> Unit)?
    ) : RecyclerView.ViewHolder(view) {
        private val mTvDevName: TextView = view.findViewById(R.id.ota_tv_dev_name)
        private val mIconView: SimpleDraweeView = view.findViewById(R.id.ota_upgrade_dev_img)
        private val mTvVersion: TextView = view.findViewById(R.id.ota_tv_versions)
        private val mTvUpgradeDesc: TextView = view.findViewById(R.id.ota_tv_upgrade_desc)
        private val mTvWarning: TextView = view.findViewById(R.id.ota_tv_dp_warning)
        private val mContainerWarning: LinearLayout = view.findViewById(R.id.ll_ota_warning_tip)
        private val mBeaconContainerWarning: LinearLayout =
            view.findViewById(R.id.ll_ota_beacon_warning_tip)
        private val mButtonUpgrade: TextView = view.findViewById(R.id.ota_tv_upgrade)
        private val mWarningIcon: ImageView = view.findViewById(R.id.ota_upgrade_warning_icon)

        /**
         * The order matters here. The canUpgrade branch sets up the button and the warning box
         * first, and the beacon check runs last, so its gray disabled button and hidden warning
         * box replace the earlier state. Both click listeners are set again on each bind so they
         * refer to the current data.
         */
        fun bind(data: UpgradeDevUIBean) {
            val context = view.context
            mTvDevName.setText(data.devName)
            // With no icon the image is cleared, since a recycled view may hold another one.
            if (!TextUtils.isEmpty(data.devIcon)) {
                mIconView.setImageURI(data.devIcon)
            } else {
                mIconView.setImageURI(null as String?)
            }
            mTvVersion.text = data.otaVersionInfo
            mTvUpgradeDesc.text = data.upgradeDesc
            if (data.canUpgrade) {
                // With canUpgrade true and otaStatus 4, the button is enabled, reads retry, and
                // warningRemind shows in error colors. Any status other than 2 or 4 gives the
                // normal enabled upgrade button and hides the warning box.
                when (data.otaStatus) {
                    // 升级中
                    2 -> {
                        // 升级按钮内容有变化
                        mButtonUpgrade.background = DrawableBuilder()
                            .shape(GradientDrawable.RECTANGLE)
                            .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                            .solidColor(ThingTheme.B3().n9)
                            .build()
                        mButtonUpgrade.text = context.getString(R.string.ota_upgrading)
                        mButtonUpgrade.isEnabled = false
                        mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                        // 升级中不显示警告信息
                        mContainerWarning.visibility = View.GONE
                    }

                    // 升级失败，可重试
                    4 -> {
                        // 升级按钮内容有变化
                        mButtonUpgrade.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ota_btn_upgrade_normal
                            )
                        mButtonUpgrade.text =
                            context.getText(R.string.thing_device_upgrade_action_retry)
                        mButtonUpgrade.isEnabled = true
                        mButtonUpgrade.setTextColor(ThingTheme.m4)
                        // 显示错误信息
                        showWarningOrError(
                            context,
                            data.warningRemind,
                            false
                        )
                    }

                    else -> {
                        mContainerWarning.visibility = View.GONE
                        // 设置 upgrade 样式
                        mButtonUpgrade.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ota_btn_upgrade_normal
                            )
                        mButtonUpgrade.text =
                            context.getString(R.string.ota_upgrade)
                        mButtonUpgrade.isEnabled = true
                        mButtonUpgrade.setTextColor(ThingTheme.m4)
                    }
                }
            } else {
                // 不可以升级的设备 需要显示提示警告框
                // 显示灰色 upgrade 按钮
                mButtonUpgrade.background = DrawableBuilder()
                    .shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                    .solidColor(ThingTheme.B3().n9)
                    .build()
                mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                // The label is the same one used for devices that can upgrade; only the gray
                // colors set here change the button's look.
                mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                // 不能升级的原因全部为提示色，支持升级的才可以判断升级中和升级失败
                showWarningOrError(
                    context,
                    data.warningRemind,
                    true
                )
            }

            // This check also runs when canUpgrade is true, so a beacon with a missing or offline
            // gateway gets a disabled button whatever its otaStatus is.
            if (isShowBeaconNotUpgrade(data.devId)) {
                // 显示beacon不能升级的提示框
                mBeaconContainerWarning.visibility = View.VISIBLE
                // 隐藏普通提示框但保留其占位
                mContainerWarning.visibility = View.INVISIBLE
                // 显示灰色 upgrade 按钮
                mButtonUpgrade.background = DrawableBuilder()
                    .shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                    .solidColor(ThingTheme.B3().n9)
                    .build()
                mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                mButtonUpgrade.isEnabled = false
                mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
            } else {
                mBeaconContainerWarning.visibility = View.GONE
            }

            // A tap on the card reports only the devId. Taps on the button go to its own listener
            // below, which reports the full bean.
            view.setOnClickListener {
                itemClick?.invoke(data.devId)
            }

            mButtonUpgrade.setOnClickListener {
                upgradeClick?.invoke(data)
            }
        }

        /**
         * Returns true only for a device that DeviceUtils finds and that is a beacon, and only
         * when its parent id is null, its parent is not found, or its parent is offline. A device
         * that is not found, or is not a beacon, gives false.
         */
        private fun isShowBeaconNotUpgrade(devId: String): Boolean {
            // beacon 设备在没有父设备、父设备不存在或父设备离线时不能升级
            val deviceBean = DeviceUtils.getDeviceBean(devId)
            if (null != deviceBean && deviceBean.isBeacon) {
                if (deviceBean.parentDevId == null) {
                    // Beacon 未配网，返回 true
                    return true;
                } else {
                    val parentDevId = deviceBean.parentDevId
                    val devNetGateWayBean: DeviceBean? = DeviceUtils.getDeviceBean(parentDevId?:"")
                    if (null == devNetGateWayBean) {
                        //没有网关
                        return true
                    } else {
                        //主子设备关系 看下主设备有没有网络，没网不能升级
                        return !devNetGateWayBean.isOnline
                    }
                }
            }
            return false
        }

        /**
         * Hides the shared box when tip is null or empty and shows it otherwise. isWarning true
         * picks the warning background, gray text and warning icon; false picks the error
         * background, error color and error icon.
         */
        private fun showWarningOrError(context: Context, tip: String?, isWarning: Boolean) {
            mContainerWarning.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE

            mContainerWarning.background = if (isWarning) ContextCompat.getDrawable(
                context,
                R.drawable.ota_bg_warning_card
            ) else ContextCompat.getDrawable(
                context,
                R.drawable.ota_bg_error_card
            )
            mTvWarning.text = tip
            mTvWarning.setTextColor(if (isWarning) ContextCompat.getColor(
                context,
                R.color.thing_theme_color_b3_n6
            ) else ContextCompat.getColor(context, R.color.thing_theme_color_m2))
            mWarningIcon.setImageDrawable(
                if (isWarning) ContextCompat.getDrawable(
                    context,
                    R.drawable.ota_ic_warning
                ) else ContextCompat.getDrawable(context, R.drawable.ota_icon_error_tip)
            )
        }
    }

}
