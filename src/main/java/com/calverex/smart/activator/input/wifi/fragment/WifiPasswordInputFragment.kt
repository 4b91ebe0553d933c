/*
 * Collects the Wi-Fi password for an SSID passed in the fragment arguments, then hands both to
 * ActivatorInputWifiManager.quit. onViewCreated reads the arguments first, then styles the
 * toolbar, builds the view and registers back handling. Two text watchers on the password field
 * keep the lock icon, eye toggle, length warning and next button in step with the typed text. The
 * full-screen flag from the activity-scoped view model picks between a card-style layout with
 * theme colors and a tinted system bar. The back arrow and the system back key both pop the
 * navigation back stack.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.ActivatorFragmentWifiPasswordInputBinding
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.R as KitR
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * @description 密码输入
 */
class WifiPasswordInputFragment : Fragment() {

    /**
     * Shared with the hosting activity; here only its full-screen flag is read, by both initView
     * and setupToolbar.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * True means the password is shown as plain text. It starts true to match the
     * HideReturnsTransformationMethod set in initView, is flipped by the eye icon, and is read by
     * updateIvSwitchStatus to pick the eye image.
     */
    private var mIsShowPassword = true

    /**
     * Read from the "ssid" argument. If it is null or empty, the next button does nothing.
     */
    private var givenSsid: String? = null
    /**
     * True only when the "from" argument is exactly "freqType". A missing argument gives false,
     * because TextUtils.equals compares null to a non-null string as unequal.
     */
    private var fromFreqType: Boolean = false

    /**
     * Set in onCreateView; the listeners and helpers below rely on it being inflated before
     * onViewCreated runs.
     */
    private lateinit var binding : ActivatorFragmentWifiPasswordInputBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentWifiPasswordInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData must run before initView, because initView reads givenSsid and fromFreqType to
        // build the title and subtitle.
        initData()
        setupToolbar()
        initView()
        initListeners()
    }

    private fun initListeners() {
        // 处理系统返回键事件
        registerBackPressCallback()
    }

    private fun initData() {
        arguments?.let {
            givenSsid = it.getString(KEY_SSID)
            fromFreqType = TextUtils.equals(it.getString(KEY_WIFI_FROM), "freqType")   //频段提示
        }
    }

    private fun initView() {
        val isFullScreen = activityViewModel.getFullScreenStyle()
        if(!isFullScreen){
            /// 非全面屏
            binding.container.setBackgroundResource(R.drawable.bleconfig_bg_device_not_find)
            requireActivity().window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = binding.container.layoutParams as FrameLayout.LayoutParams
            // The top margin is the difference of two dimensions, truncated to an int. For
            // example, 150.0 px minus 48.0 px gives 102.
            layoutParams.topMargin =
                (resources.getDimension(R.dimen.thing_dp_50) - resources.getDimension(R.dimen.thing_theme_dimen_c2)).toInt()
            binding.container.layoutParams = layoutParams

            // 在非全面屏设备上，可能需要使用主题色来覆盖这些颜色
            binding.etPassword.setTextColor(ThingTheme.B4().n1)
            binding.etPassword.setHintTextColor(ThingTheme.B4().n4)
            binding.dividerLine.setBackgroundColor(ThingTheme.B4().n7)

            // 同样更新眼睛图标颜色
            val eyeDrawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.config_choose_wifi_input_password_look
            )!!
            val tintedDrawable = DrawableUtils.tintDrawable(
                eyeDrawable,
                ThingTheme.M1().n1
            )
            binding.ivSwitch.setImageDrawable(tintedDrawable)
        }else{
            // In full-screen style the system bar takes the activator color. Its dark flag comes
            // from isDarkActivatorColor.
            CommonUtil.initSystemBarColor(
                requireActivity() as Activity,
                requireContext().getActivatorColor(),
                true,
                requireContext().isDarkActivatorColor()
            )
        }
        logd("mIsShowPassword：$mIsShowPassword")
        // Starts with the password visible, matching the initial mIsShowPassword value of true.
        binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        
        // 设置标题
        givenSsid?.let {
            binding.tvSubtitle.text = getString(R.string.thing_activator_passwd_input_desc, it)
        }
        
        // This runs after the subtitle set above, so it replaces both texts. If givenSsid is null,
        // String.format inserts the text "null".
        if (fromFreqType) {
            binding.tvTitle.text = getString(R.string.config_wifi_input_wifi_password_tip)
            binding.tvSubtitle.text = String.format(getString(R.string.current_wifi_name), givenSsid)
        }
        
        // 添加文本变化监听
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateIvSwitchStatus(s)
            }
        })
        
        // 初始状态禁用按钮
        binding.btnNext.isEnabled = false
        
        // 添加文本变化监听来启用/禁用按钮
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Enabled exactly when the field holds at least one character.
                binding.btnNext.isEnabled = !s.isNullOrEmpty()
            }
        })
        
        binding.btnNext.setOnClickListener {
            closeKeyboard()
            val input = binding.etPassword.text.toString()
            // Only runs when givenSsid is non-empty. A non-empty password goes straight to the
            // next step, and an empty one asks for confirmation first.
            givenSsid.takeIf { it.isNullOrEmpty() == false }?.let {
                if (TextUtils.isEmpty(input)) {
                    showEmptyPwdDialog()
                } else {
                    jumpToDispatchNavigation(input)
                }
            }
        }
        
        binding.ivSwitch.setOnClickListener {
            // Branches on the current state before it is flipped at the end of the handler.
            if (mIsShowPassword) {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            } else {
                binding.etPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                binding.ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            binding.etPassword.text?.let {
                binding.etPassword.setSelection(it.length)
            }
            // Flipped last, so that the branch above reads the state from before the click.
            mIsShowPassword = !mIsShowPassword
        }
        // Syncs the icons once for whatever text the field holds when the view is built.
        updateIvSwitchStatus(binding.etPassword.text)
    }

    private fun setupToolbar() {
        // 设置左侧返回图标点击事件
        val backIcon = binding.leftActionIcon
        val isFullScreen = activityViewModel.getFullScreenStyle()
        if(!isFullScreen){
            // The back icon is tinted only in non-full-screen style. A missing drawable is left
            // untouched.
            val drawable = backIcon.drawable
            drawable?.let {
                backIcon.setImageDrawable(DrawableUtils.tintDrawable(it, ThingTheme.B4().n6))
            }
        }
        backIcon.setOnClickListener {
            exitPage()
        }
    }

    private fun registerBackPressCallback() {
        // Created enabled and tied to viewLifecycleOwner, so it is removed together with the
        // fragment's view.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 视图存在时才处理返回事件
                if (view != null) {
                    exitPage()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Empty text tints the lock with activator color level 4 and hides the eye. Non-empty text
     * uses level 1 and shows the look or hide image according to mIsShowPassword.
     */
    private fun updateIvSwitchStatus(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            binding.ivLock.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), KitR.drawable.config_choose_wifi_input_password_lock)
                    ?.let { DrawableUtils.tintDrawable(it, requireContext().getActivatorColor(4)) }
            )
            binding.ivSwitch.visibility = View.GONE
        } else {
            binding.ivLock.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), KitR.drawable.config_choose_wifi_input_password_lock)
                    ?.let { DrawableUtils.tintDrawable(it, requireContext().getActivatorColor(1)) }
            )
            binding.ivSwitch.visibility = View.VISIBLE
            binding.ivSwitch.setImageResource(
                if (mIsShowPassword) {
                    KitR.drawable.config_choose_wifi_input_password_look
                } else {
                    KitR.drawable.config_choose_wifi_input_password_hide
                }
            )
        }
        
        binding.tvPwdError.visibility = View.GONE
        // The warning is hidden first and shown again only for 64 or more characters. For example,
        // 63 characters stay hidden and 64 show it.
        if (text != null && text.length >= 64) {
            binding.tvPwdError.visibility = View.VISIBLE
        }
    }

    private fun exitPage() {
        logd("exitPage", "WifiPasswordInputFragment")
        // Returns to the previous destination without passing any result.
        findNavController().popBackStack()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The default empty password is what the confirmation dialog's proceed path sends.
     */
    private fun jumpToDispatchNavigation(pwd: String = "") {
        // 跳转到下一步
        ActivatorInputWifiManager.quit(requireActivity(), givenSsid, pwd)
    }

    private fun showEmptyPwdDialog() {
        // Returns silently when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        ThingCommonDialog.Builder(activity)
            .setTitle(getString(R.string.thing_add_network_nocode))
            .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
            .setNegativeButton(getString(R.string.cancel))
            .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                override fun onClick(dialog: IThingCommonDialog, which: Int) {
                    // Only which == 0 proceeds, and it does so with an empty password. Every click
                    // dismisses the dialog.
                    if (which == 0) {
                        jumpToDispatchNavigation()
                    }
                    dialog.dismiss()
                }
            })
            .setDoubleButtonsOrientation(LinearLayout.VERTICAL)
            .setDialogType(1)
            .setShowCloseButton(false)
            .setDismissOnTouchOutside(true)
            .show()
    }

    private fun closeKeyboard() {
        val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard using the window token of the activity's decor view.
        manager.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    companion object {
        /**
         * Argument keys that initData reads.
         */
        private const val KEY_WIFI_FROM = "from"
        private const val KEY_SSID = "ssid"
    }
}
