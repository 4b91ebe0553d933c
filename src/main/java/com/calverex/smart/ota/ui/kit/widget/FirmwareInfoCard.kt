/*
 * Renders a firmware update card that shows either an update panel (new version or upgrade in
 * progress) or a latest-version panel, chosen by the OTA status code passed to notifyData.
 * notifyData stores the status and firmware list, switches panels through setHasNewVersion, and
 * then fills the visible panel with showUpgradingPanelInfo, showNewVersionPanelInfo or
 * showLatestVersionPanelInfo. All view fields are bound once in init, and the firmware list exists
 * only after the first accepted notifyData call. Callers then push progress through
 * upgradingProcess and remainTime, control the button with disableUpgradeButton and
 * resetUpgradeButton, and report errors with updateFailInfo. setSupportAutoUpgrade must be called
 * before notifyData for the auto-upgrade tip to appear in the bottom text.
 */
package com.calverex.smart.ota.ui.kit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.core.extension.asColorWithAlpha

/**
 * 固件版本信息卡
 *
 * 1. there may be new version
 * 2. there is in upgrading
 * 3. latest version now
 *
 */
class FirmwareInfoCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "firmware_ota_FirmwareInfoCard"
    }

    /**
     * Assigned from the constructor context in init, before initializeView inflates the layout
     * with it.
     */
    private val mContext: Context

    /**
     * Written only through setHasNewVersion, so it mirrors the panel chosen by the most recent
     * accepted notifyData call.
     */
    private var hasNewVersion = false

    private lateinit var mUpdatingPanel: ConstraintLayout
    private lateinit var mLatestVersionPanel: LinearLayout

    private lateinit var mTvDescription: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvUpgradingLeftDesc: TextView
    private lateinit var mTvUpgradingRightDesc: TextView
    private lateinit var mTvBottomRemind: TextView

    private lateinit var mUpgradingProgressBar: DynamicProgressBar
    private lateinit var mElectionProgressBar: DynamicProgressBar
    private lateinit var mBtnUpgrade: TextView

    // latest panel
    private lateinit var mTvLatestVersionTitle: TextView
    private lateinit var mTvLatestVersionDesc: TextView

    /**
     * Assigned only in notifyData; isDataInitialized reports whether this has happened yet.
     */
    private lateinit var mFirmwareList: List<UpgradeInfoBean>

    /**
     * the callback for notify upgrade
     */
    private var mClickCallback: (() -> Unit)? = null

    /**
     * Stores the flag and shows exactly one of the two panels.
     */
    private fun setHasNewVersion(hasNewVersion: Boolean) {
        this.hasNewVersion = hasNewVersion
        showPanelByStatus(hasNewVersion)
    }

    /**
     * Recomputed on every read: 0 when no list is bound or the list is empty, otherwise the size
     * of what OtaDataWrapper.getTargetStatusFirmwares returns for status values 1, 2 and 5.
     */
    private val mLeftFirmwareCount: Int
        get() {
            if (isDataInitialized() && mFirmwareList.isNotEmpty()) {
                return OtaDataWrapper.getTargetStatusFirmwares(
                    mFirmwareList,
                    1,
                    2,
                    5
                ).size
            }
            return 0
        }

    /**
     * mContext is set first because initializeView inflates through it.
     */
    init {
        mContext = context
        initializeView()
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this card and
     * findViewById on the card resolves them. The button listener forwards to mClickCallback, so
     * clicks before handleUpgradeClick is called do nothing.
     */
    private fun initializeView() {
        LayoutInflater.from(mContext).inflate(R.layout.ota_card_info_layout, this, true)
        mUpdatingPanel = findViewById(R.id.rl_ota_update)
        mLatestVersionPanel = findViewById(R.id.ll_latest_version)
        mTvTitle = findViewById(R.id.tv_sub_title)
        mTvDescription = findViewById(R.id.tv_description)
        mTvUpgradingLeftDesc = findViewById(R.id.tv_progress_left_text)
        mTvUpgradingRightDesc = findViewById(R.id.tv_progress_right_text)
        mTvBottomRemind = findViewById(R.id.tv_bottom_message)
        mUpgradingProgressBar = findViewById(R.id.pb_progress)
        mElectionProgressBar = findViewById(R.id.pb_election)
        mBtnUpgrade = findViewById(R.id.tv_operation)
        mTvLatestVersionTitle = findViewById(R.id.tv_latest_version_title)
        mTvLatestVersionDesc = findViewById(R.id.tv_latest_version_info)
        mBtnUpgrade.setOnClickListener {
            mClickCallback?.run { invoke() }
        }
    }

    private fun showPanelByStatus(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            mLatestVersionPanel.visibility = GONE
            mUpdatingPanel.visibility = VISIBLE
        } else {
            mUpdatingPanel.visibility = GONE
            mLatestVersionPanel.visibility = VISIBLE
        }
    }

    /**
     * Non-positive input returns early and leaves the previous label text in place. For 125
     * seconds, min is 2 and second is 5, giving "2" plus the minute unit and "5" plus the second
     * unit, wrapped in the ota_upgrading_remain_time format. The seconds part is always added, so
     * 120 renders as 2 minutes and 0 seconds.
     */
    private fun setRemainTimeText(remainSecondTime: Int) {
        if (remainSecondTime <= 0) {
            return
        }
        var remainTime: String
        val min = remainSecondTime / 60
        val second = remainSecondTime % 60
        var minStr = ""
        if (min > 0) {
            minStr = "$min${context.getString(R.string.scene_time_unit_minute)}"
        }
        var secondStr = ""
        if (second >= 0) {
            secondStr = "$second${context.getString(R.string.scene_time_unit_second)}"
        }
        remainTime = minStr + secondStr
        remainTime = context.getString(R.string.ota_upgrading_remain_time, remainTime)
        mTvUpgradingLeftDesc.text = remainTime
    }

    /**
     * Writes into the same left label that showUpgradingPanelInfo and updateFailInfo also set, so
     * whichever call runs last decides the text.
     */
    var remainTime: Int = 0
        set(remainTime) {
            field = remainTime
            setRemainTimeText(field)
        }

    /**
     * The setter pushes the value straight to the upgrading bar; showUpgradingPanelInfo sets 90
     * for PID-mode firmware.
     */
    var upgradingProcess: Int = 0
        /**
         * Return the upgrading progress response by sub device.
         */
        get() = field
        /**
         * You could update the currently process of upgrading progress.
         */
        set(passedSize) {
            field = passedSize
            mUpgradingProgressBar.setCurrentProgress(field)
        }
    /**
     * Last status accepted by notifyData; stays -1 until a status passes its filter.
     */
    private var mOtaStatus: Int = -1

    /**
     * Show upgrading status info.
     *
     * @param status current firmware's status.
     * @param otaType current sub device's ota type.
     */
    private fun showUpgradingPanelInfo(status: Int, otaType: Int) {
        // If no firmware matches otaType, nothing on the panel changes, including button
        // visibility.
        val upgradeFirmware = OtaDataWrapper.extractFirmwareByType(mFirmwareList, otaType) ?: return
        val isWaiting = status == 5
        val isElectioning = status == 11
        // Only the waiting state (status 5) shows the button, with the cancel text that
        // isWaitingCancelable compares against.
        if (isWaiting) {
            mBtnUpgrade.visibility = VISIBLE
            mBtnUpgrade.text = mContext.getString(R.string.cancel)
        } else {
            mBtnUpgrade.visibility = GONE
        }
        // Throws IllegalStateException when no firmware list has been bound.
        check(isDataInitialized()) {
            "You haven't initialize ota data now, please call #bindFirmwareList first."
        }


        mTvTitle.text =
            "${mContext.getString(if (isWaiting) R.string.ota_update_waiting_for_upgrading else R.string.ota_upgrading_to)}:V${upgradeFirmware.version}"
        // Waiting uses the firmware's waitingDesc, status 102 uses the transferring tip, and every
        // other status uses upgradingDesc.
        val tip =
            if (isWaiting) upgradeFirmware.waitingDesc else if (status == 102) mContext.getString(
                R.string.thing_direct_connection_transferring_tip
            ) else upgradeFirmware.upgradingDesc
        mTvDescription.text= tip
        mTvUpgradingLeftDesc.visibility = VISIBLE
        // Resets the colour because updateFailInfo may have switched this label to the failure
        // colour.
        val tokenPrimaryColor = ThingTheme.B3().n2
        mTvUpgradingLeftDesc.setTextColor(tokenPrimaryColor)
        // Label priority: waiting, then preparation for election or status 100, then transferring
        // for 102, otherwise the generic upgrading text.
        mTvUpgradingLeftDesc.text = if (isWaiting) mContext.getString(
            R.string.ota_update_waiting_wake_up
        ) else if (isElectioning || status == 100) mContext.getString(
            R.string.galaxy_link_ota_upgrading_firmware_preparation
        ) else if (status == 102) mContext.getText(R.string.thing_direct_connection_ota_transferring) else mContext.getString(
            R.string.ota_upgrading_firmware
        )

        // Counts the other firmwares still pending. With 3 counted, "2" goes into the
        // ota_need_upgrade_count format; with 1 or fewer, or while waiting, the right label is
        // hidden.
        val totalFirmwares = mLeftFirmwareCount
        if (totalFirmwares - 1 > 0 && !isWaiting) {
            mTvUpgradingRightDesc.visibility = VISIBLE
            var formatStr = mContext.getString(R.string.ota_need_upgrade_count)
            formatStr = String.format(formatStr, totalFirmwares - 1)
            mTvUpgradingRightDesc.text = formatStr
        } else {
            mTvUpgradingRightDesc.visibility = GONE
        }
        // Bold covers the first tipString.second.length characters of tipString.first.
        val tipString =
            OtaDataWrapper.getFirmwareTipSpanStringPair(mContext, 1, upgradeFirmware)
        val spanTitle: Spannable = SpannableString(tipString.first)
        spanTitle.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            tipString.second.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        mTvBottomRemind.text = spanTitle
        // Firmwares with status 1 or 2 are the candidates checked for autoSwitch.
        val readyGrantFirmwares = mFirmwareList.filter {
            it.upgradeStatus == 1 || it.upgradeStatus == 2
        }
        // When auto-upgrade is supported and no candidate has autoSwitch (which includes an empty
        // candidate list), the unavailable tip goes on its own line above the bottom text.
        // Embedding spanTitle in a string template keeps only its characters, so the combined text
        // carries only the colour span.
        if (isSupportAutoUpgrade) {
            val autoUpgrade = readyGrantFirmwares.firstOrNull { it.autoSwitch }
            if (autoUpgrade == null) {
                val tipUniAutoTip =
                    "${resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip)}\n$spanTitle"
                val highTipSpannable = SpannableStringBuilder(tipUniAutoTip)
                // The end index is the tip's length, so the colour stops before the newline and
                // the firmware text.
                val autoTipEstEndIndex =
                    resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length

                highTipSpannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.thing_theme_color_m4)),
                    0,
                    autoTipEstEndIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                mTvBottomRemind.text = highTipSpannable
            }
        }
        // The election state shows a full election bar. Every other state shows the upgrading bar
        // with its default paint, which clears any error background set by resetUpgradeButton.
        if (isElectioning) {
            mUpgradingProgressBar.visibility = GONE
            mElectionProgressBar.visibility = VISIBLE
            mElectionProgressBar.setCurrentProgress(100)
        } else {
            mElectionProgressBar.visibility = GONE
            mUpgradingProgressBar.visibility = VISIBLE
            mUpgradingProgressBar.setDefaultBackgroundPaint()
        }
        if (upgradeFirmware.upgradeMode == UpgradeModeEnum.PID) {
            this.upgradingProcess = 90
        }
    }


    /**
     * Show the info of firmwares that have a new version.
     *
     * @param otaMethod the way the device is upgraded.
     * @param canUpgrade whether the upgrade button stays enabled.
     */
    private fun showNewVersionPanelInfo(otaMethod: OtaMethod, canUpgrade: Boolean) {
        // Hides all progress widgets and status labels left over from the upgrading panel before
        // showing the upgrade button.
        mElectionProgressBar.visibility = GONE
        mUpgradingProgressBar.visibility = GONE
        mTvUpgradingLeftDesc.visibility = GONE
        mTvUpgradingRightDesc.visibility = GONE
        mBtnUpgrade.visibility = VISIBLE
        mBtnUpgrade.text = mContext.getString(R.string.ota_upgrade)
        // Only disables the button; a true canUpgrade does not undo an earlier disable, which only
        // resetUpgradeButton restores.
        if (!canUpgrade) {
            disableUpgradeButton()
        }

        val firmwareCount: Int = mLeftFirmwareCount
        // With more than one pending firmware the title has no version. Otherwise the first ready
        // firmware supplies it, and if there is none the method returns here, leaving the
        // description and bottom text from the previous call.
        if (firmwareCount > 1) {
            mTvTitle.text = mContext.getString(R.string.ota_has_new_version)
        } else {
            val upgradeFirmware = OtaDataWrapper.getFirstReadyFirmware(mFirmwareList) ?: return
            mTvTitle.text =
                "${mContext.getString(R.string.ota_has_new_version)}:V${upgradeFirmware.version}"
        }
        // SingleBleMethod shows a fixed string, MeshMethod shows the first ready firmware's
        // upgradingDesc (empty if none), and WifiMethod or any other method shows the total size
        // of the ready packages.
        val detailText =
            if (otaMethod == SingleBleMethod) {
                mContext.getString(R.string.thing_ota_ble_content)
            } else if (otaMethod == MeshMethod) {
                val firmware = OtaDataWrapper.getFirstReadyFirmware(mFirmwareList)
                firmware?.upgradingDesc ?: ""
            } else {
                OtaDataWrapper.getReadyFirmwarePackagesTotalSize(mFirmwareList)
            }
        mTvDescription.text = detailText
        // Inside apply, `this` and filter refer to mFirmwareList. toString drops any spans the
        // builder carried, so the bottom text is plain.
        mFirmwareList.apply {
            val firmwareTipSpanString = OtaDataWrapper.getFirmwaresUpgradeSpanStringBuilder(mContext, firmwareCount, this)
            mTvBottomRemind.text = firmwareTipSpanString.toString()

            val readyGrantFirmwares = filter {
                it.upgradeStatus == 1 || it.upgradeStatus == 2
            }
            // Same auto-upgrade rule as in showUpgradingPanelInfo: the coloured tip is prepended
            // when no status 1 or 2 firmware has autoSwitch.
            if (isSupportAutoUpgrade) {
                val autoUpgrade = readyGrantFirmwares.firstOrNull { it.autoSwitch }
                if (autoUpgrade == null) {
                    val tipUniAutoTip =
                        "${resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip)}\n${firmwareTipSpanString}"
                    val highTipSpannable = SpannableStringBuilder(tipUniAutoTip)
                    val autoTipEstEndIndex =
                        resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length

                    highTipSpannable.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.thing_theme_color_m4)),
                        0,
                        autoTipEstEndIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    mTvBottomRemind.text = highTipSpannable
                }
            }
        }
    }

    /**
     * Only the description is filled; the title keeps its layout text.
     */
    private fun showLatestVersionPanelInfo() {
        mTvLatestVersionDesc.text = OtaDataWrapper.getLatestVersionTips(mFirmwareList)
    }

    private fun isDataInitialized(): Boolean {
        return this::mFirmwareList.isInitialized
    }

    /**
     * Replaces any earlier callback; the single button listener from initializeView calls
     * whichever callback was set last.
     */
    fun handleUpgradeClick(click: () -> Unit) {
        mClickCallback = click
    }

    /**
     * Gives the button a grey rounded background and grey text, then disables it. The text colour
     * is set inside apply, on the freshly built drawable chain.
     */
    fun disableUpgradeButton() {
        mBtnUpgrade.background = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .run { cornerRadius(context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1)) }
            .solidColor(ThingTheme.B3().n9)
            .build()
            .apply { mBtnUpgrade.setTextColor(ThingTheme.B3().n6) }
        mBtnUpgrade.isEnabled = false
    }

    /**
     * Restores the tinted rounded button, makes it visible and re-enables it. It then marks
     * whichever bar is showing as failed: the election bar if it is visible, otherwise the
     * upgrading bar.
     */
    fun resetUpgradeButton() {
        mBtnUpgrade.background = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .run { cornerRadius(context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1)) }
            .solidColor(ThingTheme.m4.asColorWithAlpha(0.1F))
            .build()
            .apply { mBtnUpgrade.setTextColor(ThingTheme.m4.asColorWithAlpha(0.7F)) }
        mBtnUpgrade.visibility = VISIBLE
        mBtnUpgrade.isEnabled = true
        if (mElectionProgressBar.visibility == GONE) {
            mUpgradingProgressBar.setErrorBackground()
        } else {
            mElectionProgressBar.setErrorBackground()
        }
    }

    /**
     * Call this method to update version info.
     */
    fun notifyData(
        status: Int, otaType: Int, list: List<UpgradeInfoBean>,
        otaMethod: OtaMethod = WifiMethod,
    ) {
        // Statuses outside 0, 1, 2, 5, 11, 100 and 102 are dropped entirely, keeping the previous
        // list, status and panel.
        if (!(status == 1 || status == 2 || status == 5 || status == 0 || status == 100 || status == 11 || status == 102)
        ) {
            return
        }
        // Stored before branching, because mLeftFirmwareCount and every fill routine read the new
        // list.
        mOtaStatus = status
        this.mFirmwareList = list
        // Order matters: OtaDataWrapper.isUpgrading is tested first, then 0 gives the
        // latest-version panel, then 11 gives election. Every remaining accepted status shows the
        // new-version panel.
        if (OtaDataWrapper.isUpgrading(status)) {
            setHasNewVersion(true)
            showUpgradingPanelInfo(status, otaType)
            return
        }
        if (status == 0) {
            setHasNewVersion(false)
            showLatestVersionPanelInfo()
            return
        }
        if (status == 11) {
            setHasNewVersion(true)
            showUpgradingPanelInfo(status, otaType)
            return
        }
        setHasNewVersion(true)
        showNewVersionPanelInfo(otaMethod, OtaDataWrapper.checkIfCanUpgrade(list))
    }

    /**
     * True after the waiting state set the cancel text, or after updateUpgradeButtonText set that
     * same string.
     */
    fun isWaitingCancelable(): Boolean {
        return TextUtils.equals(mBtnUpgrade.text.toString(), context.getString(R.string.cancel))
    }

    /**
     * Sets fixed colours once. Later calls to disableUpgradeButton, resetUpgradeButton,
     * showUpgradingPanelInfo or updateFailInfo overwrite the button styling or the left label
     * colour.
     */
    fun applyCustomDarkTheme() {
        mBtnUpgrade.setBackgroundResource(R.drawable.ota_dark_blue_color)
        mBtnUpgrade.setTextColor(Color.WHITE)
        mUpdatingPanel.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_item_bg_dark
            )
        )
        mTvTitle.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )
        mTvDescription.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )
        mTvUpgradingLeftDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )
        mTvUpgradingRightDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )
        mTvBottomRemind.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )
        mLatestVersionPanel.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_item_bg_dark
            )
        )
        mTvLatestVersionTitle.setTextColor(Color.WHITE)
        mTvLatestVersionDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )
    }

    /**
     * Affects only the upgrading bar, not the election bar.
     */
    fun applyAnimationInProgress(applyAnimation: Boolean) {
        mUpgradingProgressBar.setSupportAnim(applyAnimation)
    }

    /**
     * Overwritten by the next notifyData, updateFailInfo or showUpgradingPanelInfo that sets
     * button text.
     */
    fun updateUpgradeButtonText(content: String) {
        mBtnUpgrade.text = content
    }

    /**
     * Read only while a panel is being filled, so a change takes effect on the next notifyData.
     */
    private var isSupportAutoUpgrade = false

    fun setSupportAutoUpgrade(isSupportAutoUpgrade: Boolean) {
        this.isSupportAutoUpgrade = isSupportAutoUpgrade
    }

    /**
     * The failure text is shown in the label at 70% alpha of theme colour m2, and the button
     * switches to retry. resetUpgradeButton then re-enables the button and marks the visible bar
     * as failed without changing the text.
     */
    fun updateFailInfo(text: String) {
        val tokenPrimaryColor = ThingTheme.m2.asColorWithAlpha(0.7F)
        mTvUpgradingLeftDesc.setTextColor(tokenPrimaryColor)
        mTvUpgradingLeftDesc.text = text
        mTvUpgradingLeftDesc.visibility = VISIBLE
        mBtnUpgrade.text = context.getText(R.string.thing_device_upgrade_action_retry)
        resetUpgradeButton()
    }
}
