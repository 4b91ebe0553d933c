/*
 * Hosts the Wi-Fi entry flow in a navigation graph whose start screen depends on the launch
 * extras. onCreate inflates the layout, copies the serialized InputWifiParams into the
 * activity-scoped InputWifiHomeViewModel, sizes the window, and only then builds the graph,
 * because initNavigation decides from view-model fields that initBundle must already have set. The
 * chosen start destination receives the intent extras as its arguments. A back press is reported
 * to ActivatorInputWifiManager as CANCEL, and the companion offers a launch that passes only the
 * skip flag.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.databinding.ActivatorActivityInputWifiNewBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.base.activity.PadFrameLayoutWrapper
import com.calverex.stencil.base.activity.PadStyleAdapter
import com.calverex.stencil.utils.BaseActivityUtils

internal class InputWifiActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityInputWifiNewBinding
    /**
     * Scoped to this activity and kept across configuration changes; initBundle still rewrites its
     * fields from the same intent after a recreation.
     */
    private val mInputWifiHomeViewModel: InputWifiHomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityInputWifiNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBundle()
        reSize()
        CommonUtil.initSystemBarColor(this, 0)
        initNavigation()
    }

    private fun initBundle() {
        // The extra may be missing, which launchWifiFreqList allows when wifiInfo is null; then
        // only the skip flag is read and the view model keeps its defaults.
        val wifiInfoParam =
            intent.getSerializableExtra("wifiInfoParam") as? InputWifiParams
        hkLogi("wifiInfoParam  $wifiInfoParam")
        if (wifiInfoParam == null) {
            mInputWifiHomeViewModel.needSkip = intent.getBooleanExtra(IS_NEED_SKIP, false)
            return
        }
        mInputWifiHomeViewModel.fullScreenStyle = wifiInfoParam.applyFullScreenStyle
        mInputWifiHomeViewModel.isMatter = wifiInfoParam.isMatter
        //is need showing skip button
        mInputWifiHomeViewModel.needSkip = wifiInfoParam.showSkip
        mInputWifiHomeViewModel.isPlugPlay = wifiInfoParam.isPlugPlay
        mInputWifiHomeViewModel.isPauseState = wifiInfoParam.isPauseState
        mInputWifiHomeViewModel.goSettingConnectWifi = wifiInfoParam.isGoSettingConnectWifi
        mInputWifiHomeViewModel.support5G = wifiInfoParam.support5G
        // Read from the intent rather than from the params, because launchWifiFreqList sends it as
        // a separate extra beside wifiInfoParam.
        mInputWifiHomeViewModel.showWifiFreqList =
            intent.getBooleanExtra("showWifiFreq", false)

        mInputWifiHomeViewModel.devId = wifiInfoParam.devId
        mInputWifiHomeViewModel.retryWifiSsid = wifiInfoParam.retryWifiSSid
        mInputWifiHomeViewModel.matterWifiList = wifiInfoParam.matterWifiList
        mInputWifiHomeViewModel.connectResult = wifiInfoParam.connectResult
        // A null list from the params is stored as an empty list.
        mInputWifiHomeViewModel.wifiList = wifiInfoParam.wifiInfoList ?: emptyList()
        mInputWifiHomeViewModel.openManualPage = wifiInfoParam.openManualPage
        mInputWifiHomeViewModel.configModeEnum = wifiInfoParam.configModeEnum

    }

    private fun reSize() {
        // Removes the decor padding and stretches the window to full width and height, anchored to
        // the bottom edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    private fun initNavigation() {
        val navController = findNavController(R.id.nav_host_wifiinput_fragment)
        val inflater = navController.navInflater

        val graph = inflater.inflate(R.navigation.activator_wifi_input_navigation)
        // Checked in order, and the first match wins: manual page, then pause state, then Matter,
        // then AP mode, else the home input page. For example, isPauseState true, an empty
        // wifiList, isPlugPlay true and retryWifiSsid "HomeNet" start on the home input page; the
        // same case with an empty retryWifiSsid starts on the failure tip.
        if (mInputWifiHomeViewModel.openManualPage) {
            graph.setStartDestination(R.id.fragment_manual_input)
        } else if (mInputWifiHomeViewModel.isPauseState) {
            //wifi empty, show failure tip
            if (mInputWifiHomeViewModel.wifiList.isNullOrEmpty()) {
                //plugplay device need show retry tip
                if (mInputWifiHomeViewModel.isPlugPlay) {
                    if (!mInputWifiHomeViewModel.retryWifiSsid.isNullOrEmpty()){
                        graph.setStartDestination(R.id.fragment_wifiinput_home)
                    }else{
                        graph.setStartDestination(R.id.fragment_wifilist_failure_tip)
                    }
                } else {
                    //wifi is empty, go input page
                    graph.setStartDestination(R.id.fragment_wifiinput_home)
                }
            } else {
                graph.setStartDestination(R.id.fragment_wifi_list)
            }
        } else if (mInputWifiHomeViewModel.isMatter) {
            // Compares each saved Matter network's SSID with the phone's current SSID using
            // TextUtils.equals, which treats two nulls as equal; a match skips the network list
            // and goes straight to input.
            val matterWifiList = mInputWifiHomeViewModel.matterWifiList
            if (!matterWifiList.isNullOrEmpty()) {
                val isExist = matterWifiList.any {
                    TextUtils.equals(it.ssid, Wifi.getCurrentSsid())
                }
                if (isExist) {
                    graph.setStartDestination(R.id.fragment_wifiinput_home)
                } else {
                    graph.setStartDestination(R.id.fragment_matter_wifi_list)
                }
            } else {
                graph.setStartDestination(R.id.fragment_wifiinput_home)
            }
        } else if (mInputWifiHomeViewModel.configModeEnum == ConfigModeEnum.AP) {
            graph.setStartDestination(R.id.fragment_ap_hotspot_list)
        } else {
            graph.setStartDestination(R.id.fragment_wifiinput_home)
        }


        // Applied after the branches above, so when mixed-frequency limits are supported and
        // showWifiFreq was sent, this overrides any start screen chosen there, even the manual
        // page.
        if (ThingSmartNetWork.isSupportMixFreqLimit()) {
            if (mInputWifiHomeViewModel.showWifiFreqList) {
                graph.setStartDestination(R.id.fragment_wifi_freq_list)
            }
        }

        // The launch extras become the start destination's arguments.
        navController.setGraph(graph, intent.extras)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reports CANCEL after the default back handling; quit also clears the manager's callback.
        ActivatorInputWifiManager.quit(this, InputWifiClickTypeEnum.CANCEL)
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter = PadFrameLayoutWrapper(0)

    /**
     * Android 8.0 设备不使用默认屏幕方向
     */
    override fun isDefaultScreenOrientation(): Boolean {
        // Matches API level 26 only; there, requestedOrientation is reset to unspecified before
        // returning false, while other levels return true without changing it.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            false
        } else true
    }

    override fun getPageName(): String = TAG

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for these two request codes that arrive without data are dropped and never reach
        // super; results for other codes always pass through.
        if (requestCode == REQUEST_OPEN_APP_DETAIL || requestCode == REQUEST_PERMISSION_LOCATION) {
            if (data == null) return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "InputWifiActivity"

        const val IS_NEED_SKIP = "is_need_skip"

        /**
         * onActivityResult checks 4098 and 4099; REQUESTCODE_WIFI_PWD is the default request code
         * of actionStart.
         */
        const val REQUEST_OPEN_GPS = 4097
        const val REQUEST_OPEN_APP_DETAIL = 4098
        const val REQUEST_PERMISSION_LOCATION = 4099

        const val REQUESTCODE_WIFI_PWD = 604

        @JvmStatic
        fun actionStart(
            context: Context,
            isNeedSkip: Boolean = false,
            requestCode: Int = REQUESTCODE_WIFI_PWD
        ) {
            val intent = Intent(context, InputWifiActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a running instance in the task: activities above it
            // are finished, and it receives the intent in onNewIntent, so onCreate and initBundle
            // do not run again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Only IS_NEED_SKIP is added here, with no wifiInfoParam; initBundle then reads only
            // the skip flag.
            intent.putExtra(IS_NEED_SKIP, isNeedSkip)
            BaseActivityUtils.startActivityForResult(
                context as Activity,
                intent,
                requestCode,
                3,
                false
            )
        }
    }

}
