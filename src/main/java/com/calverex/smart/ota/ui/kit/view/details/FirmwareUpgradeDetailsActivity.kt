/*
 * Shows the firmware-upgrade details screen for one device, taken from the "devId" extra, and acts
 * as the view that OtaUpgradePresenter drives. The presenter is created in initData, asks for
 * firmware info at once, and then pushes status, progress, switch state and notices back through
 * the override callbacks. User actions go the other way: the upgrade button and the auto-upgrade
 * switch call into the presenter. For devices whose productId equals the hard-coded id checked
 * here, a once-a-second Timer counts down the expected upgrade time and shows a timeout tip when
 * it runs out. The result of the screen is sent back to the caller as the current OTA status in a
 * RESULT_OK intent.
 */
package com.calverex.smart.ota.ui.kit.view.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.presenter.OtaUpgradePresenter
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.widget.FirmwareInfoCard
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 固件升级详情页
 *
 * @see com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
 */
class FirmwareUpgradeDetailsActivity : BaseActivity(), OtaUpgradeContract.IFirmwareUpgradeView {

    private lateinit var mDeviceId: String
    private lateinit var mFirmwareInfoCard: FirmwareInfoCard
    private lateinit var mOtaTopTipText: TextView
    /**
     * Evaluated lazily on first read, so it must not be read before initData has set mDeviceId. An
     * empty id, or a device that DeviceUtils cannot find, counts as not supporting auto-upgrade.
     */
    private val isSupportAutoUpgrade: Boolean by lazy {
        if (mDeviceId.isEmpty()) {
            false
        } else {
            DeviceUtils.getDeviceBean(mDeviceId)?.isSupportAutoUpgrade ?: false
        }
    }
    private lateinit var mOtaAutoUpgradeSwitcher: SwitchButton
    private lateinit var mSwitchDescText: TextView
    private lateinit var llAutoUpgradeFooter: LinearLayout
    private lateinit var mOtaTopTipLayout: LinearLayout

    /**
     * Views of the timeout tip; only showOTATimeOutView changes them.
     */
    private lateinit var llTimeOutTip: LinearLayout
    private lateinit var ivOTATimeOut: ImageView
    private lateinit var tvOTATimeOut: TextView
    /**
     * The Timer and its task belong to this activity; startCountdownTimer replaces both and
     * stopCountdownTimer cancels and nulls both.
     */
    private var timer: Timer? = null
    private var countdownTask: TimerTask? = null
    /**
     * Seconds left before the timeout tip appears. The value is lowered on the Timer thread and is
     * set to 0 by every stopCountdownTimer call.
     */
    private var countdownTimer: Long = 60L


    /**
     * 是否从升级列表页跳转而来
     */
    private val isFromUpgradeDevList: Boolean by lazy {
        intent.getBooleanExtra(INTENT_KEY_FROM_DEV_LIST, false)
    }
    internal var mPresenter: OtaUpgradeContract.IOtaPresenter? = null
    /**
     * When true, the next switch callback is swallowed so that setting the switch from code does
     * not open the confirm dialog or write the status back.
     */
    private var mSwitchInitial = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate.")
        setContentView(R.layout.ota_activity_firmware_upgrade_details)
        // initData must run before initView, because initView reads isSupportAutoUpgrade, and that
        // lazy value needs mDeviceId to be set.
        initData()
        initToolbar()
        hideTitleBarLine()
        initView()
    }
    /**
     * Sets keepScreenOn on the toolbar title view, which keeps the screen awake while this window
     * is visible. Nothing happens if there is no toolbar or no title view.
     */
    private fun keepScreenON(){
        if (mToolBar != null) {
            val toolbarTitle = mToolBar.findViewById<TextView>(R.id.toolbar_title)
            if (toolbarTitle != null) {
                toolbarTitle.keepScreenOn = true
            }
        }

    }

    private fun initData() {
        // A missing extra becomes an empty id, which turns off auto-upgrade support and makes
        // device lookups find nothing.
        mDeviceId = intent.getStringExtra("devId").orEmpty()
        mPresenter = OtaUpgradePresenter(this, mDeviceId, this).apply {
            requestFirmwareInfo()
        }
        // This is the first read of the lazy flag. The switch status is only fetched for devices
        // that support auto-upgrade.
        if (isSupportAutoUpgrade) {
            mPresenter?.fetchAutoUpgradeSwitchStatus()
        }
    }

    private fun initView() {
        setTitle(R.string.check_firmware_update)

        mFirmwareInfoCard = findViewById(R.id.info_card_ota)
        mOtaTopTipLayout = findViewById(R.id.ll_ota_top_tip)
        mOtaTopTipText = findViewById(R.id.tvOtaTipText)
        mOtaAutoUpgradeSwitcher = findViewById(R.id.ota_sb_auto_update)
        mSwitchDescText = findViewById(R.id.tv_ota_switch_desc)
        val llContainer  = findViewById<LinearLayout>(R.id.ll_ota_upgrade_page_container)
        llAutoUpgradeFooter = findViewById(R.id.ll_update_footer)
        val rlSwichBox  =  findViewById<RelativeLayout>(R.id.rl_ota_switch_box)
        val tvOtaSwitchTitle = findViewById<TextView>(R.id.tv_ota_switch_title)
        val tvOtaSwitchDesc = findViewById<TextView>(R.id.tv_ota_switch_desc)
        llTimeOutTip = findViewById(R.id.llTimeOutTip)
        ivOTATimeOut = findViewById(R.id.ivOTATimeOut)
        tvOTATimeOut = findViewById(R.id.tvOTATimeOut)
        mFirmwareInfoCard.setSupportAutoUpgrade(isSupportAutoUpgrade)

        if (isUseCustomTheme) {
            //夜间模式
            mFirmwareInfoCard.applyCustomDarkTheme()
            llContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.ota_ipc_bg_color_dark))
            rlSwichBox.setBackgroundColor(ContextCompat.getColor(this, R.color.ota_update_firmware_item_bg_dark))
            mOtaAutoUpgradeSwitcher.setBackDrawable(ContextCompat.getDrawable(this, R.drawable.ota_dark_switch_bg))
            tvOtaSwitchDesc.setTextColor(ContextCompat.getColor(this, R.color.ota_update_firmware_text_color2_dark))
            tvOtaSwitchTitle.setTextColor(ContextCompat.getColor(this, R.color.ota_update_firmware_text_color1_dark))
        }

        // The footer holding the auto-upgrade switch is shown only for supporting devices.
        // hideAutoUpgradeSwitchTab can still hide it later.
        llAutoUpgradeFooter.visibility = if (isSupportAutoUpgrade) View.VISIBLE else View.GONE
        // Turning the switch on needs confirmation first, and a cancel puts the switch back to
        // off. Turning it off writes false to the presenter right away.
        mOtaAutoUpgradeSwitcher.setOnCheckedChangeListener { _, isChecked ->
            if (mSwitchInitial) {
                mSwitchInitial = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    "",
                    getString(R.string.thing_firmware_auto_upgrade_switch_open_tip),
                    getString(R.string.thing_confirm),
                    getString(R.string.thing_cancel),
                    false,
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(o: Any): Boolean {
                            mPresenter?.modifyAutoUpgradeSwitchStatus(true)
                            val value = HashMap<String, Any?>()
                            value["position"] = "auto"
                            // Records the event with position "auto", which tells it apart from
                            // the "mannul" position that startUpgrade records.
                            OTALogRecorder.getInstance()
                                .recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", value)
                            return true
                        }

                        override fun onCancel(o: Any): Boolean {
                            mOtaAutoUpgradeSwitcher.setChecked(false)
                            return true
                        }

                    })
            } else {
                mPresenter?.modifyAutoUpgradeSwitchStatus(false)
            }
        }

        // If the device is reported as BLE-local-online through a master, the dialog is shown
        // instead of starting the upgrade. When the BLE plugin is missing, the flag stays false
        // and the upgrade starts.
        mFirmwareInfoCard.handleUpgradeClick {
            //检测是蓝牙主设备后添加提示
            var bleLocalOnlineByMaster = false
            getBleManager()?.apply {
                bleLocalOnlineByMaster = isBleLocalOnlineByMaster(mDeviceId)
            }

            L.i(TAG, "handleUpgradeClick  bleLocalOnlineByMaster=$bleLocalOnlineByMaster")

            if (bleLocalOnlineByMaster) {
                showSlaveDevUpgradeDialog()
            } else {
                startUpgrade()
            }
        }
    }

    /**
     * 固件升级子任务提示
     */
    private fun showSlaveDevUpgradeDialog() {
        // The cancel text is empty. Confirming closes the whole page rather than starting an
        // upgrade.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            "",
            getString(R.string.thing_ota_auto_slave_dev_upgrade_tip),
            getString(R.string.thing_confirm),
            "",
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(p0: Any?): Boolean {
                    finish()
                    return true
                }

                override fun onCancel(p0: Any?): Boolean {
                    return true
                }

            })
    }

    /**
     * The same button has two roles. While the card is in a cancelable waiting state, a click
     * cancels waiting for the device to wake. Otherwise a click starts the upgrade unless the
     * beacon check blocks it. The in-progress animation flag is applied in both cases, but not
     * after the early return.
     */
    fun startUpgrade() {
        val isWaiting = mFirmwareInfoCard.isWaitingCancelable()
        if (isWaiting) {
            mPresenter?.cancelForWaking()
            OTALogRecorder.getInstance()
                .recordOtaEventV2("thing_2btrz77fzedhwq6phad2fiw4thing3vfqxc")
        } else {
            if (notUpgradeBeaconDevice(mDeviceId)) {
                OtaDialogUtils.showTipDialog(
                    this,
                    getString(R.string.thing_ota_require_gateway),
                    getString(R.string.thing_confirm)
                )
                return
            }
            mPresenter?.startUpgrade()
            val value = HashMap<String, Any>()
            value["position"] = "mannul"
            OTALogRecorder.getInstance()
                .recordOtaEventV2("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", value)
        }
        mFirmwareInfoCard.applyAnimationInProgress(
            mPresenter?.isSupportAnimationInProgress() ?: false
        )
    }

    /**
     * Beacon 设备的父设备缺失或离线时不可升级
     */
    private fun notUpgradeBeaconDevice(devId: String): Boolean {
        var deviceBean = DeviceUtils.getDeviceBean(devId)
        if (deviceBean != null && deviceBean.isBeacon) {
            if (deviceBean.parentDevId == null) {
                return true
            }
            val parentBean = DeviceUtils.getDeviceBean(deviceBean.parentDevId ?: "") ?: return true
            if (!parentBean.isOnline) {
                return true
            }
        }
        return false
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        hideTitleBarLine()
        if (isUseCustomTheme) {
            mToolBar.setBackgroundColor(resources.getColor(R.color.ota_update_firmware_item_bg_dark))
            // 黑夜模式
            mToolBar.findViewById<TextView>(R.id.toolbar_title)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
            mToolBar.setNavigationIcon(R.drawable.thingsmart_back_white)
        }
        // Called after the title view exists, so keepScreenON can find the toolbar title.
        keepScreenON()
    }

    override fun initSystemBarColor() {
        if (isUseCustomTheme) {
            setStatusBarColor(this, resources.getColor(R.color.ota_update_status_bar_night_mode_color))
        } else {
            super.initSystemBarColor()
        }
    }

    /**
     * The card is always updated. The countdown logic runs only for the matching productId. Status
     * 2 keeps the tip as it is and restarts the timer. Status 100 shows the reminder with the
     * seconds count and starts the timer. Any other status hides the tip and stops the timer.
     */
    override fun onUpgradeStatusChanged(
        otaStatus: Int,
        firmwareType: Int,
        list: List<UpgradeInfoBean>
    ) {
        L.i(TAG, "otaStatus = $otaStatus; firmwareType = $firmwareType；list = ${JSON.toJSONString(list)}")
        mFirmwareInfoCard.notifyData(otaStatus, firmwareType, list)


        var deviceBean = DeviceUtils.getDeviceBean(mDeviceId!!)
       if (deviceBean?.productId == "mwllseqnhzar191l"){
            when (otaStatus) {
                2->{
                    // Uses the first item with upgradeStatus 1. The timer is stopped before the
                    // assignment, because stopCountdownTimer resets countdownTimer to 0. For
                    // example, a timeout of 120 gives 150 seconds. If no item matches,
                    // countdownTimer keeps whatever value it had.
                    for (i in list){
                        if (i.upgradeStatus == 1){
                            stopCountdownTimer()
                            countdownTimer = i.timeout+30L
                            L.i(TAG, "IN_PROGRESS countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    showOTATimeOutView(3)
                }
                100->{
                    for (i in list){
                        if (i.upgradeStatus == 1){
                            stopCountdownTimer()
                            countdownTimer = i.timeout+30L
                            L.i(TAG, "START countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    showOTATimeOutView(2)
                }
                else ->{
                    showOTATimeOutView(0)
                }
            }
        }
    }

    /**
     * 获取蓝牙manager
     */
    private fun getBleManager(): IThingBleManager? {
        // Returns null when the BLE plugin service is not registered.
        return (PluginManager.service(IThingBlePlugin::class.java) as IThingBlePlugin?)?.getThingBleManager()
    }
    override fun displayUpgrading(progress: Int,remainTime:Int) {
        L.v(TAG, "displayUpgrading: $progress")
        // Sets remainTime before the progress value.
        mFirmwareInfoCard.remainTime = remainTime
        mFirmwareInfoCard.upgradingProcess = progress
    }


    override fun displayTopNotification(remind: String, hidden: Boolean) {
        if (hidden) {
            mOtaTopTipLayout.visibility = View.GONE
        } else {
            mOtaTopTipLayout.visibility = View.VISIBLE
            mOtaTopTipText.text = remind
        }
    }

    /**
     * The flag is set only when the switch is turned on from code. That way the callback caused by
     * this setChecked(true) is skipped and does not open the confirm dialog.
     */
    override fun onAutoUpgradeStatusChanged(isOpen: Boolean) {
        mSwitchInitial = isOpen
        mOtaAutoUpgradeSwitcher.setChecked(isOpen)
    }

    override fun hideAutoUpgradeSwitchTab() {
        llAutoUpgradeFooter.visibility = View.GONE
    }

    override fun disableUpgradeClick() {
        mFirmwareInfoCard.disableUpgradeButton()
    }

    override fun displaySwitchDescText(desc: String) {
        mSwitchDescText.text = desc
    }

    /**
     * 升级成功
     */
    override fun showUpgradeSuccess() {
        // No toast when the page was opened from the upgrade list, or after onDestroy has released
        // the presenter.
        if (!isFromUpgradeDevList && mPresenter != null) {
            ThingToast.show(this, getString(R.string.thing_device_upgrade_success))
        }
        // Forces the card to 100% with no time left, and hides the timeout tip and stops its
        // countdown.
        displayUpgrading(100, 0)
        showOTATimeOutView(0)
    }

    override fun exitPage() {
        finishActivity()
    }

    override fun updateConfirmButtonText(text: String) {
        mFirmwareInfoCard.updateUpgradeButtonText(text)
    }

    override fun updateFailInfo(text: String) {
        mFirmwareInfoCard.updateFailInfo(text)
    }

        override fun updateUpgradeInfo() {
        mPresenter?.requestFirmwareInfo()
    }

    override fun getPageName(): String {
        return FirmwareUpgradeDetailsActivity::class.java.simpleName
    }

    override fun isUseCustomTheme(): Boolean {
        // The "isNight" extra chooses the dark colors used in initView, initToolbar and
        // initSystemBarColor.
        return intent.getBooleanExtra("isNight", false)
    }

    override fun onBackPressed() {
        // Pages opened from the list close at once with their result. Otherwise the presenter
        // decides what Back does.
        if (isFromUpgradeDevList) {
            finishActivity()
        } else {
            mPresenter?.handleBackPressed()
        }
    }

    override fun finishActivity() {
        val intent = Intent()
        // The caller reads the presenter's current status under INTENT_KEY_OTA_UPGRADE_STATE. This
        // value is null if the presenter is already gone.
        intent.putExtra(INTENT_KEY_OTA_UPGRADE_STATE, mPresenter?.getCurrentStatus())
        setResult(Activity.RESULT_OK, intent)
        // Above API 33 the activity closes with finish(). On API 33 and below it goes through the
        // base class finishActivity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            finish()
        } else {
            super.finishActivity()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pages opened from the upgrade list never ask the presenter to check for a notification
        // when the page stops.
        if (isFromUpgradeDevList) {
            return
        }
        mPresenter?.checkShowNotification()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy.")
        // The presenter is destroyed and set to null, so later callbacks see it as gone. Stopping
        // the timer afterwards ends any countdown that is still running.
        mPresenter?.let {
            it.destroy()
            mPresenter = null
        }
        stopCountdownTimer()
        super.onDestroy()

    }

    /**
     * 设置状态栏颜色
     */
    private fun setStatusBarColor(activity: Activity, statusColor: Int) {
        val window = activity.window
        // Translucent status must be cleared and system-bar drawing turned on, or statusBarColor
        // has no effect. The content's first child then stops fitting system windows, and insets
        // are applied again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        val mChildView = (window.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0)
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false)
            ViewCompat.requestApplyInsets(mChildView)
        }
    }

    /**
     * Returns at once for every other product. The view work is posted with runOnUiThread because
     * this method is also called from the Timer thread. Type 1 shows the error tip, type 2 shows
     * the reminder with the current seconds, type 3 only restarts the timer, and any other type
     * just stops it.
     */
    override fun showOTATimeOutView(type:Int){
        var deviceBean = DeviceUtils.getDeviceBean(mDeviceId!!)
        if (deviceBean?.productId != "mwllseqnhzar191l"){
            return
        }
        runOnUiThread {
            // Each call except type 3 first hides the tip, and only types 1 and 2 make it visible again.
            if (type != 3) llTimeOutTip.visibility = View.GONE
            when (type){
                1->{//升级失败
                    llTimeOutTip.visibility = View.VISIBLE
                    llTimeOutTip.setBackgroundColor(resources.getColor(R.color.thing_theme_color_m2_alpha_10))
                    tvOTATimeOut.setTextColor(resources.getColor(R.color.thing_theme_color_m2))
                    ivOTATimeOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ota_icon_error_tip))
                    tvOTATimeOut.text = getString(R.string.ota_upgrading_time_out_tip)
                    stopCountdownTimer()
                }
                2->{//开始升级
                    llTimeOutTip.visibility = View.VISIBLE
                    ivOTATimeOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ota_icon_tip))
                    // The text is built once from countdownTimer, so it shows the starting count
                    // and is not refreshed on each tick.
                    tvOTATimeOut.text = getString(R.string.ota_upgrading_time_out_remind)+countdownTimer+getString(R.string.scene_time_unit_second)
                    startCountdownTimer()
                }
                3->{//升级中
                    startCountdownTimer()
                }
                else->{//正常
                    stopCountdownTimer()
                }
            }
        }
    }

    /**
     * Any earlier timer and task are cancelled first, so only one countdown runs at a time. The
     * delay is 0, so the first decrement happens right away: 150 becomes 149 as soon as the timer
     * starts.
     */
    private fun startCountdownTimer() {
        timer?.cancel()
        countdownTask?.cancel()
        timer = Timer()
        countdownTask = object : TimerTask() {
            override fun run() {
                countdownTimer--
                if (countdownTimer <= 0L){
                    showOTATimeOutView(1)
                    stopCountdownTimer()
                }
            }
        }
        timer!!.schedule(countdownTask, 0, 1000)
    }

    private fun stopCountdownTimer() {
        try {
            // Resetting to 0 means a countdown always needs a fresh value set before it is started
            // again. Exceptions are only printed.
            countdownTimer = 0
            timer?.cancel()
            timer = null
            countdownTask?.cancel()
            countdownTask = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "firmware_ota_FirmwareUpgradeDetailsActivity"
        /**
         * This request code is used only when the page is started from an Activity context.
         */
        const val REQUEST_CODE_OTA_UPGRADE_FINISHED = 1002
        const val INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state"
        const val INTENT_KEY_FROM_DEV_LIST = "from_dev_list"

        /**
         * 跳转到OTA升级界面
         *
         * @param context 上下文
         * @param bundle  带参跳转，可为空
         */
        @JvmStatic
        public fun gotoFirmwareUpgradeActivity(context: Context, bundle: Bundle?) {
            // The given bundle is copied into the intent. It must carry "devId", and it may carry
            // "isNight" and INTENT_KEY_FROM_DEV_LIST.
            var intent = Intent(context, FirmwareUpgradeDetailsActivity::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            // An Activity caller gets a result back through the request code. Any other context
            // needs FLAG_ACTIVITY_NEW_TASK to start an activity, and gets no result.
            if (context is Activity) {
                ActivityUtils.startActivityForResult(
                    context,
                    intent,
                    REQUEST_CODE_OTA_UPGRADE_FINISHED,
                    0,
                    false
                )
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
