/*
 * Shows a list of hotspots and lets the user join one, ending the activation input flow with a
 * result for ActivatorInputWifiManager. The first list comes from the activity-scoped
 * InputWifiHomeViewModel's wifiList. Tapping an entry either quits with CANCEL (type 3) or starts
 * a Wi-Fi connection, which quits with CONFIRM once the network is available. The adapter's second
 * callback rescans and filters the results through getApPrefixMatchList. If the scan fails or no
 * entries match, the flow ends with CANCEL. A full-page loading view covers each connect or scan
 * until its callback hides it.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.net.Network
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.ApHotSpotListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * A simple [Fragment] subclass.
 */
internal class ApHotSpotListFragment : Fragment() {

    /**
     * Assigned in onCreateView; any use before that, such as from initRecyclerView, would throw
     * because the property is lateinit.
     */
    private lateinit var binding: FragmentWifiFreqTypeListBinding

    /**
     * activityViewModels returns the activity's instance, so the wifiList filled by an earlier
     * screen of the same activity is visible here.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * Set in initRecyclerView; refreshWifiList's onSuccess writes new data into it, so a rescan
     * must only happen after the list is set up.
     */
    private lateinit var mAdapter: ApHotSpotListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleName = getString(R.string.choose_wifi_match_prefix_connect)
        "current titleName = $titleName".logi()

        binding.tvTitle.text = titleName

        binding.leftActionIcon.setOnClickListener {
            // With entries on the nav back stack, only this page is popped; otherwise there is
            // nowhere to go back to, so the activity is finished and the flow reports CANCEL.
            if (findNavController().backStack.isNotEmpty()){
                findNavController().popBackStack()
            }else{
                requireActivity().finish()
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {

        // The first lambda handles a tapped item and the second starts a rescan.
        mAdapter = ApHotSpotListAdapter(requireContext(), {

            // type 3: the "connect other network" item
            if (it.type == 3){
                // This item ends the flow with CANCEL instead of connecting to anything.
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }else{
                ProgressUtils.showLoadingViewFullPage(context)
                // Connects to the tapped entry's ssid with an empty password; the loading view
                // stays up until onAvailable or onUnavailable hides it.
                WifiConnectHelper.getInstance().startConnectWifi(requireContext(), it.scanBean?.ssid, "",
                    object : INetWorkCallback{
                        override fun onAvailable(network: Network) {
                            "startConnectWifi --- onAvailable".logi()
                            ProgressUtils.hideLoadingViewFullPage()
                            // A successful connection ends the flow with CONFIRM.
                            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CONFIRM)
                        }

                        override fun onUnavailable() {
                            ProgressUtils.hideLoadingViewFullPage()
                            "startConnectWifi --- onUnavailable".loge()
                            // On failure the user stays on this list and can tap another entry or
                            // rescan.
                            ThingToast.show(requireContext(), getString(R.string.config_connect_fail_title))
                        }

                    })
            }

        },{
            refreshWifiList()
        })

        binding.recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        //初始化列表
        mAdapter.setDataList(activityViewModel.wifiList)
    }

    private fun refreshWifiList() {
        ProgressUtils.showLoadingViewFullPage(context)
        // Scan results arrive in one of the two callbacks below, and each of them hides the
        // loading view shown just above.
        WifiScanHelper.getInstance().startScanWithType(requireContext(), 5, true, object : IThingDataCallback<List<WifiScanBean>?>{
            override fun onSuccess(result: List<WifiScanBean>?) {
                "startScanWithType onSuccess result = $result".logi()
                ProgressUtils.hideLoadingViewFullPage()
                val listBean = getApPrefixMatchList(requireContext(), result)
                // For example, if a scan returns 8 networks and none match, listBean is empty and
                // the flow quits with CANCEL instead of showing an empty list.
                if(result == null || result.isEmpty() || listBean.isEmpty()){
                    ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
                }else{
                    // Only the adapter gets the filtered list; the view model's wifiList is left
                    // as it was.
                    mAdapter.setDataList(listBean)
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                "startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMsg".loge()
                // A scan error also ends the flow with CANCEL rather than keeping the old list.
                ProgressUtils.hideLoadingViewFullPage()
                //退出
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        })
    }
}
