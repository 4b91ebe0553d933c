/*
 * Shows a tip screen whose every exit ends the Wi-Fi input flow through
 * ActivatorInputWifiManager.quit rather than navigating within it. The layout is inflated in
 * onCreateView, and then the click and back handlers are wired to the new binding. The back icon
 * and the system back gesture both report CANCEL, while the done button reports SKIP.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayWifilistFailureTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

class WifiListFailureTipFragment : BaseFragment() {
    override fun getPageName(): String = this::class.java.simpleName

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()
    /**
     * Assigned only in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPlugplayWifilistFailureTipBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlugplayWifilistFailureTipBinding.inflate(inflater, container, false)
        // Both setup calls read binding, so they must follow the inflate above.
        initView()
        initBackPressed()
        return binding.root
    }

    private fun initView() {
        binding.iMvback.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
        }

        binding.btnDoneNext.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
        }
    }

    private fun initBackPressed() {
        // Passing true enables the callback at once, so system back is consumed here and reported
        // as CANCEL instead of popping the back stack.
        val handlerBackPress = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not register a second callback.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            handlerBackPress
        )
    }
}
