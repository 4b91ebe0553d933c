/*
 * Declares the contract for a multi-device upgrade list screen. IPresenter loads the list, starts
 * single or batch upgrades and handles clicks, back presses and activity results. IDevListView
 * renders the list, the empty and failure states, and a latest-version reminder.
 */
package com.calverex.smart.ota.ui.kit.contract

import android.content.Intent
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

interface UpgradeDevListContract {
    interface IDevListView {
        fun hasFailureView(): Boolean
        fun showFailureView()
        fun removeFailureView()
        fun showEmptyView()
        fun exitPage()
        fun reloadDevList(
            statusBean: DevOtaStatusUIBean,
            validDeviceList: List<UpgradeDevUIBean>
        )

        fun displayDevList(deviceList: List<UpgradeDevUIBean>)
        fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean)
    }

    interface IPresenter {
        fun getUpgradeDevList()
        fun destroy()
        fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean)
        fun batchUpgrade(devList: List<String>)
        fun handleDevItemClick(curId: String)
        fun handleBackPressed()
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun startUpgrade(devId: String)
    }
}
