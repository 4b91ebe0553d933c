/*
 * Declares the contract for a single-device firmware upgrade screen. The view hands its lifecycle
 * events and user actions, such as starting an upgrade, toggling auto-upgrade, pressing back or
 * cancelling a wake wait, to IOtaPresenter. The presenter answers through IFirmwareUpgradeView
 * with status, progress, text, notification and page-exit updates.
 */
package com.calverex.smart.ota.ui.kit.contract

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

interface OtaUpgradeContract {
    interface IOtaPresenter {

        /**
         * activity onDestroy, remove listener.
         */
        fun destroy()

        fun requestFirmwareInfo()

        /**
         * 检查是否需要显示小红点
         */
        fun checkShowNotification()

        /**
         * 是否可操作升级
         */
        fun isControllable(): Boolean

        /**
         * 是否正在升级中
         */
        fun isUpgrading(): Boolean

        /**
         * 是否可升级
         */
        fun isCanUpgrade(): Boolean
        fun getCurrentStatus(): Int
        /**
         * The checker is nullable, so callers must handle the case where no click check is
         * available before acting on an upgrade click.
         */
        fun getUpgradeClickChecker(): IUpgradeChecker?

        /**
         * 是否为强制升级
         */
        fun isForceUpgrade(): Boolean
        fun isSupportAnimationInProgress(): Boolean
        fun fetchAutoUpgradeSwitchStatus()
        /**
         * open is the switch state being requested. The current state arrives separately through
         * the view's onAutoUpgradeStatusChanged.
         */
        fun modifyAutoUpgradeSwitchStatus(open: Boolean)
        fun startUpgrade()
        fun handleBackPressed()
        fun cancelForWaking()
    }

    interface IFirmwareUpgradeView {
        /**
         * Carries two separate integer statuses together with the full list of upgrade infos, so
         * the view can redraw the whole state from a single call.
         */
        fun onUpgradeStatusChanged(
            otaStatus: Int,
            upgradeStatus: Int,
            upgradeInfos: List<UpgradeInfoBean>
        )

        fun onAutoUpgradeStatusChanged(isOpen: Boolean)
        fun updateUpgradeInfo()
        fun displayUpgrading(percent: Int, remainTime: Int)
        fun updateConfirmButtonText(text: String)
        fun updateFailInfo(failInfo: String)
        fun displaySwitchDescText(switchDescText: String)
        fun showUpgradeSuccess()
        fun exitPage()
        fun disableUpgradeClick()
        fun hideAutoUpgradeSwitchTab()
        /**
         * isTransparentStatusBar defaults to true, so callers may pass only the reminder text.
         */
        fun displayTopNotification(
            reminder: String,
            isTransparentStatusBar: Boolean = true
        )

        fun showOTATimeOutView(status: Int)
    }
}
