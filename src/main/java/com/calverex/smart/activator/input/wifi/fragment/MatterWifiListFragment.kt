/*
 * Shows a list of Matter Wi-Fi networks kept in the shared activity view model and lets the user
 * pick one, rescan or give up. onCreateView inflates the binding, and onViewCreated sets the title
 * and back handling before initRecyclerView builds the adapter with three callbacks and fills it
 * from activityViewModel.matterWifiList. An open network ends the flow at once with its SSID,
 * while a secured network or the type 3 item navigates onward through the nearest NavHostFragment.
 * A refresh shows a full-page loader and rescans with activityViewModel.connectResult, then either
 * replaces the list or quits when nothing is found.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.MatterWifiAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.uispecs.component.ProgressUtils

class MatterWifiListFragment: Fragment() {

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentWifiFreqTypeListBinding
    /**
     * Scoped to the host activity, so the list and connectResult stored by earlier screens are
     * visible here.
     */
    private val activityViewModel by activityViewModels<InputWifiHomeViewModel>()
    /**
     * Set in initRecyclerView; refreshWifiList can use it because a refresh is only started from
     * this adapter's own callback.
     */
    private lateinit var mAdapter: MatterWifiAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = getString(R.string.activator_wifi_not_available_please_change)
        binding.leftActionIcon.setOnClickListener {
            // Pops this screen when there is a previous destination; otherwise the host activity is
            // closed and the flow reports a cancel.
            if (findNavController().previousBackStackEntry != null) {
                findNavController().popBackStack()
            } else {
                requireActivity().finish()
                ActivatorInputWifiManager.quit(requireActivity() as Activity, InputWifiClickTypeEnum.CANCEL)
            }
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The first lambda handles item clicks by type, the second starts a rescan and the third
        // ends the flow with NOT_FIND_WIFI.
        mAdapter = MatterWifiAdapter(requireContext(), { it ->
            when (it.type) {
                /**
                 * 查看更多
                 */
                3 -> {
                    var navController :NavController ? = null
                    var currentFragment: Fragment? = this@MatterWifiListFragment
                    // Walks up from this fragment through its parents. At each level it takes the
                    // fragment itself if it is a NavHostFragment, else the primary navigation
                    // fragment of its parent manager, and stops at the first match. If nothing
                    // matches, navController stays null and the navigation below is silently
                    // skipped.
                    while (currentFragment != null) {
                        if (currentFragment is NavHostFragment) {
                            navController = currentFragment.navController
                            break
                        }

                        // 检查 parentFragmentManager 的主导航 Fragment
                        val primaryNavFragment = currentFragment.parentFragmentManager.primaryNavigationFragment
                        if (primaryNavFragment is NavHostFragment) {
                            navController = primaryNavFragment.navController
                            break
                        }

                        // 继续向上查找
                        currentFragment = currentFragment.parentFragment
                    }

                    navController?.navigateAction(R.id.action_fragment_matter_wifi_list_to_fragment_manual_input)
                }

                /**
                 * WiFi列表项
                 */
                else -> {
                   // A security value of 0 counts as an open network, so the flow quits with the
                   // SSID and an empty password and skips the password screen. A null security
                   // goes to the password branch. The !! throws if an item whose type is not 3 has
                   // no scanBean.
                   if (it.scanBean!!.security != null && it.scanBean!!.security  == 0) {
                        ActivatorInputWifiManager.quit(requireActivity() as Activity, it.scanBean!!.ssid, "")
                    } else {
                        var navController :NavController ? = null
                        var currentFragment: Fragment? = this@MatterWifiListFragment
                        while (currentFragment != null) {
                            if (currentFragment is NavHostFragment) {
                                navController = currentFragment.navController
                                break
                            }

                            // 检查 parentFragmentManager 的主导航 Fragment
                            val primaryNavFragment = currentFragment.parentFragmentManager.primaryNavigationFragment
                            if (primaryNavFragment is NavHostFragment) {
                                navController = primaryNavFragment.navController
                                break
                            }

                            // 继续向上查找
                            currentFragment = currentFragment.parentFragment
                        }

                        // Passes the chosen SSID and the "from" value "freqType" to the password
                        // screen.
                        navController?.navigateAction(R.id.action_fragment_matter_wifi_list_to_fragment_pwd_input, Bundle().apply {
                            putString("ssid", it.scanBean!!.ssid)
                            putString("from", "freqType")
                        })

                    }
                }
            }
        }, {
            refreshWifiList()
        }, {
            ActivatorInputWifiManager.quit(requireActivity() as Activity, InputWifiClickTypeEnum.NOT_FIND_WIFI)
        })
        binding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        // The first display uses the list already held by the view model rather than a fresh scan.
        val list = activityViewModel.matterWifiList
        mAdapter.setDataList(list)
    }

    private fun refreshWifiList() {
        // The loader is shown before the asynchronous scan and hidden first thing in the callback,
        // so it closes on both empty and non-empty results.
        ProgressUtils.showLoadingViewFullPage(context)
        // The !! on connectResult throws if no connection result was stored before a refresh.
        ThingActivatorCoreKit.getMatterOperateManager()
            .searchAvailableWiFiList(activityViewModel.connectResult!!) { list ->
                logi("searchAvailableWiFiList list = $list")
                ProgressUtils.hideLoadingViewFullPage()
                // A null or empty scan result ends the whole flow instead of showing an empty
                // list.
                if (list.isNullOrEmpty()) {
                    ActivatorInputWifiManager.quit(requireActivity() as Activity, InputWifiClickTypeEnum.NOT_FIND_WIFI)
                    return@searchAvailableWiFiList
                }
                // Replaces the adapter's rows with the new scan result.
                mAdapter.setDataList(list)
            }
    }
}
