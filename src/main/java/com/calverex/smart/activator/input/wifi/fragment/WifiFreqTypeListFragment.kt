/*
 * Lists nearby Wi-Fi networks after the chosen network proves unusable, so the user can pick
 * another one or enter a network by hand. When the view is created it shows a full-page loader,
 * builds the adapter with an item-click handler and a refresh callback, and starts a scan. The
 * scan result either ends the flow at once, when the current network is mixed-frequency, or fills
 * the list. The binding and adapter are lateinit and are assigned before the first scan starts,
 * and the scan callbacks rely on both.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.WifiFreqListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiFreqTypeListFragment : Fragment() {

    /**
     * Scoped to the hosting activity and shared with the other fragments there; only its
     * isGoSettingConnectWifi flag is read, in the click handler.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()
    private lateinit var binding: FragmentWifiFreqTypeListBinding
    /**
     * Assigned in initRecyclerView before the first refreshWifiList call; both scan callbacks call
     * setDataList on it.
     */
    private lateinit var mAdapter: WifiFreqListAdapter
    private fun onClickBack(){
        // Pops if another destination lies below this one. Otherwise this fragment is the root,
        // so the hosting activity is closed.
        if (findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()
        } else {
            requireActivity().finish()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown while the scan runs; both scan callbacks replace it with the "not available" title
        // unless the flow ends first.
        binding.tvTitle.text = getString(R.string.thing_detect_network_status)
        binding.leftActionIcon.setOnClickListener {
            onClickBack()
        }
        initRecyclerView()
    }

    @Suppress("DEPRECATION")
    private fun initRecyclerView() {
        // Both scan callbacks hide this loader before their isAdded check, so it is removed even
        // when the fragment has been detached.
        ProgressUtils.showLoadingViewFullPage(context)
        // The first lambda handles item clicks. Its checks run in order and each returns early, so
        // a 5G-only item never reaches the manual-input, settings or password branches.
        mAdapter = WifiFreqListAdapter(requireContext(), {
            val scanBean = it.scanBean
            // wifi type 2: 5G-only network
            if (scanBean != null && scanBean.isWifiType == 2) {
                ThingToast.show(
                    ThingSdk.getApplication(),
                    getString(R.string.click_5g_wifi_toast_content)
                )
                return@WifiFreqListAdapter
            }
            // item type 3: manual input entry
            if (it.type == 3) {
                // Walks up from this fragment to the nearest NavHostFragment. A match is either an
                // ancestor itself or the primary navigation fragment of an ancestor's parent
                // manager. If none is found, the click is ignored. The same search is repeated for
                // the password branch.
                var navController: NavController? = null
                var hostFragment: Fragment? = this
                while (hostFragment != null) {
                    if (hostFragment is NavHostFragment) {
                        navController = hostFragment.navController
                        break
                    }
                    val primaryNavFragment =
                        hostFragment.parentFragmentManager.primaryNavigationFragment
                    if (primaryNavFragment is NavHostFragment) {
                        navController = primaryNavFragment.navController
                        break
                    }
                    hostFragment = hostFragment.parentFragment
                }
                if (navController == null) return@WifiFreqListAdapter
                navController.navigateAction(R.id.action_fragment_freq_list_to_fragment_manual_input)
                return@WifiFreqListAdapter
            }
            // Logged only for items that got past the 5G-only and manual-input checks.
            ThingActivatorEventPointsUploadKit.getInstance().clickWifiListItem(it.scanBean)
            // If the tapped SSID differs from the connected one and the view model asks for
            // connecting through settings, the system Wi-Fi settings open and the activity closes.
            // TextUtils.equals treats two nulls as equal, so a null SSID with no current SSID does
            // not take this branch.
            if (!TextUtils.equals(
                    it.scanBean?.ssid,
                    Wifi.currentSsid
                ) && activityViewModel.isGoSettingConnectWifi
            ) {
                Wifi.openWifiSetting()
                activity?.finish()
                return@WifiFreqListAdapter
            }
            // Secured networks go to the password screen. Open networks end the flow right away
            // with the tapped SSID and an empty password.
            if (it.scanBean!!.isNeedPwd) {
                var navController: NavController? = null
                var hostFragment: Fragment? = this
                while (hostFragment != null) {
                    if (hostFragment is NavHostFragment) {
                        navController = hostFragment.navController
                        break
                    }
                    val primaryNavFragment =
                        hostFragment.parentFragmentManager.primaryNavigationFragment
                    if (primaryNavFragment is NavHostFragment) {
                        navController = primaryNavFragment.navController
                        break
                    }
                    hostFragment = hostFragment.parentFragment
                }
                if (navController == null) return@WifiFreqListAdapter
                // The password destination receives the tapped SSID under "ssid" and the marker
                // "freqType" under "from".
                navController.navigateAction(
                    R.id.action_fragment_freq_list_to_fragment_pwd_input,
                    Bundle().also { bundle ->
                        bundle.putString("ssid", it.scanBean!!.ssid)
                        bundle.putString("from", "freqType")
                    })
            } else {
                ActivatorInputWifiManager.quit(requireActivity(), it.scanBean!!.ssid, "")
            }
        }) {
            // The second lambda is the adapter's refresh request; it scans again without showing
            // the loader.
            refreshWifiList()
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        refreshWifiList()
    }

    private fun refreshWifiList() {
        // The result arrives through the callback below. Both paths first hide the loader and then
        // stop if the fragment is no longer added, so binding and requireActivity are not used
        // after removal.
        WifiScanHelper.getInstance().startScanWithType(
            requireContext(),
            5,
            true,
            object : IThingDataCallback<List<WifiScanBean>> {
                override fun onSuccess(result: List<WifiScanBean>?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    logi("startScanWithType onSuccess result = $result")
                    if (!isAdded) return

                    if (!result.isNullOrEmpty()) {
                        // wifi types 1 and 3 are mixed-frequency networks
                        if (result.filter { it.isWifiType == 1 || it.isWifiType == 3 }.any {
                                it.ssid == Wifi.currentSSID()
                            }) {
                            logi("current wifi is mult freq wifi !!!")
                            ActivatorInputWifiManager.quit(
                                requireActivity(),
                                arguments?.getString("ssid"),
                                arguments?.getString("password"),
                                InputWifiClickTypeEnum.MIX_FREQ
                            )
                            return
                        }
                    }
                    // Also reached for a null or empty result; that result is handed to
                    // setDataList unchanged.
                    binding.tvTitle.text = getString(R.string.activator_wifi_not_available_please_change)
                    mAdapter.setDataList(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    loge("startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMessage")
                    if (!isAdded) return
                    binding.tvTitle.text = getString(R.string.activator_wifi_not_available_please_change)
                    // A failed scan shows an empty list under the "not available" title.
                    mAdapter.setDataList(emptyList())
                }
            })
    }

}
