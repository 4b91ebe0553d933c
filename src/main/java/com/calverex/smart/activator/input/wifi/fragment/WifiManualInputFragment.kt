/*
 * Lets the user type an SSID and password by hand and returns them to the caller through
 * ActivatorInputWifiManager.quit(activity, ssid, pwd). The confirm button stays disabled until the
 * SSID change listener sees a non-empty SSID. On confirm, the keyboard is hidden and an event is
 * recorded before the values are handed back. The back icon either pops the navigation stack or
 * closes the whole flow as CANCEL.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiManualInputBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiManualInputFragment : Fragment() {
    private lateinit var binding: FragmentWifiManualInputBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiManualInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.leftActionIcon.setOnClickListener {
            // A null previous entry means nothing is below this destination, so popping would
            // leave no screen; the activity is finished and CANCEL is reported instead.
            if (findNavController().previousBackStackEntry != null) {
                findNavController().popBackStack()
            } else {
                requireActivity().finish()
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }

        binding.chooseAndInputWifiView.hideWifiChange(View.INVISIBLE)
        // Starts disabled; only the SSID listener below can turn it on.
        binding.tvConfirm.isEnabled = false
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            // Re-evaluated on every SSID change, so clearing the field disables the button again.
            binding.tvConfirm.isEnabled = !TextUtils.isEmpty(binding.chooseAndInputWifiView.getSsid())
        }
        binding.tvConfirm.setOnClickListener {
            closeKeyboard()
            val ssid = binding.chooseAndInputWifiView.getSsid()
            val pwd = binding.chooseAndInputWifiView.getPassword()
            // The SSID is checked again at click time; an empty SSID shows a toast and keeps the
            // screen open. The password is passed as given, even if empty.
            if (ssid.isNotEmpty()) {
                // The manual-input click event is recorded only on the success path, before
                // quitting.
                ThingActivatorEventPointsUploadKit.getInstance().clickManualInput()
                ActivatorInputWifiManager.quit(requireActivity(), ssid, pwd)
            } else {
                ThingToast.show(
                    ThingSdk
                        .getApplication(), getString(
                        R.string.wifi_ssid_empty
                    )
                )
            }
        }
    }

    private fun closeKeyboard() {
        val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard using the window token of the activity's decor view, with no
        // extra flags (0).
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }
}
