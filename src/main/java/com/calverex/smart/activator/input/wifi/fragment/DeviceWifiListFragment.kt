/*
 * Shows the Wi-Fi networks held by the activity-scoped InputWifiHomeViewModel and lets the user
 * pick one. onViewCreated styles the page from the view model's fullScreenStyle flag, sends both a
 * toolbar icon and the system back button to the same cancel exit, and fills the RecyclerView.
 * Picking a network whose sec is 0 ends the flow through ActivatorInputWifiManager.quit with its
 * SSID. Any other value navigates to password input and passes the SSID under the "ssid" key.
 * wifiList is read only once, when the view is built, so the view model must already hold it.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.WifiInfoListAdapter
import com.calverex.smart.activator.input.wifi.databinding.ActivatorFragmentDeviceWifiListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.CommonUtil

class DeviceWifiListFragment : Fragment() {

    /**
     * Assigned in onCreateView. Any access before that throws, so every helper below runs only
     * from onViewCreated.
     */
    private lateinit var binding: ActivatorFragmentDeviceWifiListBinding

    /**
     * Shared with every fragment of the host activity, so fullScreenStyle, isPlugPlay and wifiList
     * come from whoever filled the view model earlier.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentDeviceWifiListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        initView()
        initBackPressed()
    }

    private fun initBackPressed() {
        // It is enabled from the start, so system back always ends the flow instead of popping the
        // navigation back stack.
        val callback = object : OnBackPressedCallback(true /** default to enabled */) {
            override fun handleOnBackPressed() {
                handlePageExit()
            }
        }
        // Tying it to viewLifecycleOwner removes the callback when the view is destroyed, so a
        // recreated view does not stack duplicates.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun initView() {
        if (!activityViewModel.fullScreenStyle) {
            binding.container.setBackgroundResource(R.drawable.bleconfig_bg_device_not_find)
            // The cast requires the container's parent to be a FrameLayout, otherwise this throws
            // ClassCastException.
            val params = binding.container.layoutParams as FrameLayout.LayoutParams
            // The difference of the two pixel dimensions is truncated, so 150 minus 24.5 gives
            // 125.5 and then a margin of 125.
            params.topMargin = (resources.getDimension(R.dimen.thing_dp_50)
                    - resources.getDimension(R.dimen.thing_theme_dimen_c2)).toInt()
            binding.container.layoutParams = params
            binding.tvTitle.setTextColor(ThingTheme.B4().n1)
            binding.tvSubtitle.setTextColor(ThingTheme.B4().n2)
        } else {
            CommonUtil.initSystemBarColor(
                requireActivity(), getActivatorColor(requireContext()),
                true, isDarkActivatorColor(requireContext())
            )
        }
        if (activityViewModel.isPlugPlay) {
            binding.tvBleConnect.visibility = View.VISIBLE
            binding.tvBleConnect.setOnClickListener {
                Navigation.findNavController(it).navigate(R.id.action_fragment_wifi_list_to_ble_active_tip)
            }
        }
        // If the list is null or empty, no adapter is set and the title and subtitle keep their
        // layout text.
        activityViewModel.wifiList?.let { list ->
            if (list.isNotEmpty()) {
                binding.rvWifiList.layoutManager = LinearLayoutManager(requireContext())
                binding.rvWifiList.adapter =
                    WifiInfoListAdapter(requireContext(), list) { wifiBean ->
                        view?.let {
                            // sec 0 skips password entry and finishes with the chosen SSID.
                            if (wifiBean.sec == 0) {
                                ActivatorInputWifiManager.quit(
                                    requireActivity(), wifiBean.ssid
                                )
                            } else {
                                Navigation.findNavController(it).navigate(
                                    R.id.action_fragment_wifi_list_to_fragment_pwd_input,

                                    Bundle().apply {
                                        putString("ssid", wifiBean.ssid)
                                    })
                            }
                        }


                    }
                binding.tvTitle.text = getString(R.string.thing_activator_wifi_list_title)
                binding.tvSubtitle.text = getString(R.string.thing_activator_wifi_list_desc)
            }
        }
    }

    /**
     * 设置返回按钮
     */
    private fun setUpToolbar() {
        obtainToolbarActionIconBtn().setOnClickListener {
            handlePageExit()
        }
    }

    private fun obtainToolbarActionIconBtn(): ImageView {
        // Card style puts the exit icon on the right and full screen puts it on the left. The
        // chosen icon is also made visible here.
        val imageView = if (!activityViewModel.fullScreenStyle) {
            binding.rightActionIcon
        } else {
            binding.leftActionIcon
        }
        imageView.isVisible = true
        return imageView
    }

    private fun handlePageExit() {
        ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
    }

    companion object {
        /**
         * Lets Java callers write DeviceWifiListFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): DeviceWifiListFragment {
            return DeviceWifiListFragment()
        }
    }
}
