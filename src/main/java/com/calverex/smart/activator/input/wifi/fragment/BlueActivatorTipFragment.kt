/*
 * Shows a tip page with two choices. The top back icon and the system back gesture both pop this
 * page off the navigation stack. The done button ends the activation input flow with SKIP through
 * ActivatorInputWifiManager.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayBleActivatorTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class BlueActivatorTipFragment : BaseFragment() {

    lateinit var binding: FragmentPlugplayBleActivatorTipBinding

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * Gives the runtime class's toString, e.g. "class
     * com.calverex.smart.activator.input.wifi.fragment.BlueActivatorTipFragment".
     */
    override fun getPageName() = javaClass.toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentPlugplayBleActivatorTipBinding.inflate(inflater, container, false)
        // Runs inside onCreateView, right after binding is assigned, so the listeners can reach
        // the inflated views.
        initView()
        return binding.root
    }

    private fun initView() {
        binding.iMvback.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.btnDoneNext.setOnClickListener {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
        }
        initBackPressed()
    }

    private fun initBackPressed() {
        // Created enabled, so it catches every system back press while it is registered.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // Tying it to viewLifecycleOwner removes the callback when the view is destroyed, so
        // callbacks do not build up each time the view is created again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
