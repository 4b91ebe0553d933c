/*
 * Tells ListAdapter that two beans are the same row when their devId values match, and need no
 * rebind when the beans are equal.
 */
package com.calverex.smart.ota.ui.kit.view.list

import androidx.recyclerview.widget.DiffUtil

import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

import java.util.Objects

class DevUpgradeUIBeanDiffCallback : DiffUtil.ItemCallback<UpgradeDevUIBean>() {
    override fun areItemsTheSame(
        oldItem: UpgradeDevUIBean,
        newItem: UpgradeDevUIBean
    ): Boolean {
        // Objects.equals counts two null ids as equal.
        return Objects.equals(oldItem.devId, newItem.devId)
    }

    override fun areContentsTheSame(
        oldItem: UpgradeDevUIBean,
        newItem: UpgradeDevUIBean
    ): Boolean {
        return newItem == oldItem
    }
}
