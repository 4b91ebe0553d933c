/*
 * Collects the Wi-Fi name and password a device should use during activation and passes them on
 * through ActivatorInputWifiManager.quit, or routes to another screen first. onViewCreated sets up
 * the toolbar, texts and listeners, then registers a broadcast receiver, a Wi-Fi callback and a
 * keyboard layout listener; onDestroyView removes all three. System location and location
 * permission must both be on before setSSID fills the name from the current Wi-Fi and prefills a
 * stored password; onResume and all three Wi-Fi callbacks run setSSID again. Confirm branches on
 * whether the activity-scoped view model holds a devId: without one the credentials go out after 5
 * GHz and open-network checks, and with one the product's guide info is fetched first. mDialogShow
 * and mIsDialogShowing stop the location prompt and the no-Wi-Fi prompt from being shown twice.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiinputHomeBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.extension.res2String
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * The state in activityViewModel is scoped to the host activity, so other fragments of that
 * activity read and write the same devId, retryWifiSsid, matterWifiList and mode flags that this
 * page branches on.
 */
class InputWifiHomeFragment : BaseFragment() {
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * Assigned in onCreateView, before onViewCreated registers any listener or callback that reads
     * it.
     */
    private lateinit var binding: FragmentWifiinputHomeBinding
    /**
     * True while a location prompt from showOpenLocationInfoDialog or showReopenLocationInfoDialog
     * is up. Both methods check and set it, so only one of them can show at a time, and either
     * dialog button clears it.
     */
    private var mDialogShow = false //显示位置信息
    /**
     * Guards showOpenWifiDialog. It is cleared by that dialog's buttons, or by onWifiConnected
     * when that method dismisses noWifiDialog.
     */
    private var mIsDialogShowing = false //wifi没有打开
    /**
     * Set only when the change-Wi-Fi action opens the system settings. onWifiChanged reads it to
     * decide whether the password error tip may be hidden.
     */
    private var isClickChangeWiFi = false
    /**
     * Set to true by onPermissionGrant. updateNoPermissionTip overwrites it with the inverse of
     * the tip's visibility, and checkWifiNetworkStatus reads it to refresh that tip.
     */
    private var hasPermission: Boolean = false
    /**
     * Reset to false on each confirm and set to true after any connect success or failure. While
     * it is false, onWifiConnectSuccess also dismisses the no-Wi-Fi dialog.
     */
    private var mIsDispatched = false

    /**
     * Nullable so that it starts as null. The first layout pass therefore always counts as a
     * change and sets the title and skip visibility; after that, only real keyboard show/hide
     * transitions do any work.
     */
    private var isKeyboardShown: Boolean? = null

    /**
     * Holds the dialog last returned by showOpenWifiDialog, so onWifiConnected can close it when
     * Wi-Fi comes back.
     */
    private var noWifiDialog: Dialog? = null

    /**
     * Keeps the exact listener instance that was added, because removeOnGlobalLayoutListener in
     * onDestroyView needs the same object.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun getPageName() = javaClass.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        return FragmentWifiinputHomeBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the toolbar and initView texts and listeners come first, then
        // initEvent registers receivers and runs the first permission check. That check can call
        // setSSID, which writes into the views configured here.
        setupToolbar()
        initView()
        initEvent()
        logi("current page width = ${getScreenWidth()},page height = ${getScreenHeight()}",
            "InputWifiHomeFragment")
        hkLogi("is pnp ${activityViewModel.isPlugPlay()} ," + activityViewModel.isNeedSkip())
    }

    private fun setupToolbar() {
        // Full-screen style gets a back icon on the left; otherwise a close icon goes on the
        // right. Both quit with CANCEL, the same result as the system back press.
        if (activityViewModel.fullScreenStyle) {
            binding.toolbar.addLeftAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.BACK.resId,
                    {
                        ActivatorInputWifiManager.quit(requireActivity(),
                            InputWifiClickTypeEnum.CANCEL)
                    })
            )

            (binding.toolbar.getLeftAction(0) as ThingImageView).apply {
                // Sets the left action's own drawable again with a theme color. The cast assumes
                // that index 0 is the ThingImageView created for the back icon just added.
                setImageDrawable(drawable, requireContext().getActivatorColor(6))
            }
        } else {
            binding.toolbar.addRightAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.CLOSE.resId,
                    {
                        ActivatorInputWifiManager.quit(requireActivity(),
                            InputWifiClickTypeEnum.CANCEL)
                    })
            )
        }
    }

    /**
     * 初始化相关view
     */
    fun initView() {
        // Titles and skip visibility come in three modes. isMatter shows skip only when
        // isNeedSkip; isPlugPlay always shows it; every other case hides it with INVISIBLE, which
        // keeps its layout space.
        if (activityViewModel.fullScreenStyle) {
            adaptForFullScreenStyle()
        }
        if (activityViewModel.isMatter()) {
            binding.tvSkip.visibility =
                if (activityViewModel.isNeedSkip()) View.VISIBLE else View.INVISIBLE
            with(binding.tvWifiTitle) {
                text = getString(R.string.config_wifi_ez_fragment_title)
            }
            with(binding.tvWifiTitleDes) {
                text = getString(R.string.input_24g_wifi)
            }
            with(binding.tvSkip) {
                text = getString(R.string.thing_activator_skip_not_wifi_device)
            }
        } else if (activityViewModel.isPlugPlay()) {
            binding.tvSkip.visibility = View.VISIBLE
            with(binding.tvWifiTitle) {
                this.text = getString(R.string.thing_activator_wifi_input_alert_title)
            }
            with(binding.tvWifiTitleDes) {
                this.text = getString(R.string.thing_activator_wifi_input_alert_desc)
            }
        } else {
            binding.tvSkip.visibility = View.INVISIBLE
            with(binding.tvWifiTitle) {
                this.text = getString(R.string.thing_activator_input_wifi_title_des)
            }
            with(binding.tvWifiTitleDes) {
                this.text = getString(R.string.thing_activator_input_wifi_title)
            }
        }

        logd("activityViewModel.retryWifiSsid:" + activityViewModel.retryWifiSsid)
        // In pause state with a non-empty retryWifiSsid, that name is prefilled and the
        // wrong-password tip is shown. The titles are then overwritten, including those just set
        // for Matter mode: isPlugPlay keeps its alert texts, and every other mode gets the
        // wrong-password texts.
        if (activityViewModel.isPauseState()) {
            val ssid = activityViewModel.retryWifiSsid
            if (ssid != null && ssid.isNotEmpty()) {
                with(binding.chooseAndInputWifiView) {
                    setSsid(ssid)
                    setPwdTipError(getString(R.string.thing_activator_config_wifipwd_error_tip))
                }
                if (!activityViewModel.isPlugPlay()) {
                    with(binding.tvWifiTitle) {
                        this.text = getString(R.string.thing_activator_passwd_wrong_input_title)
                    }
                    with(binding.tvWifiTitleDes) {
                        this.text = getString(R.string.thing_activator_passwd_wrong_input_desc)
                    }
                } else {
                    with(binding.tvWifiTitle) {
                        this.text = getString(R.string.thing_activator_wifi_input_alert_title)
                    }
                    with(binding.tvWifiTitleDes) {
                        this.text = getString(R.string.thing_activator_wifi_input_alert_desc)
                    }
                }
            }
        }
        binding.tvSkip.setOnClickListener {
            // view?.let skips the action if a click arrives after the view is gone. isPlugPlay
            // moves on to the BLE tip destination inside this navigation graph instead of leaving
            // the flow.
            view?.let {
                if (activityViewModel.isPlugPlay()) {
                    Navigation.findNavController(it)
                        .navigate(R.id.action_ble_activator_tip)
                } else {
                    hkLogi("is click skip")
                    ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
                }
            }
        }
        //确认按钮
        binding.tvConfirm.setOnClickListener {
            // Every field edit refreshes the button's enabled state through checkConfirmButton,
            // but onConfirmClick does not re-check any rule itself.
            onConfirmClick()
        }

        //更换Wifi
        binding.chooseAndInputWifiView.setOnChangeWifiListener {
            // In Matter mode with a known matterWifiList, the user picks from an in-app list.
            // Otherwise the system Wi-Fi settings open, and isClickChangeWiFi is marked so the
            // next onWifiChanged can clear the password error tip.
            if (activityViewModel.isMatter() && activityViewModel.matterWifiList.isNotEmpty()) {
                Navigation.findNavController(binding.chooseAndInputWifiView)
                    .navigate(R.id.action_go_matter_wifi_list)
            } else {
                Wifi.openWifiSetting()
                isClickChangeWiFi = true
            }
        }

        //Ssid修改
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            // Edits to the SSID and to the password both re-evaluate the confirm button rule in
            // checkConfirmButton.
            checkConfirmButton()
        }

        //密码修改
        binding.chooseAndInputWifiView.setOnPasswordChangeListener {
            checkConfirmButton()
        }

        // 权限修改
        binding.chooseAndInputWifiView.setOnClickPermissionListener {
            // Runs checkPermission with its defaults, an empty scene and ignoreMsg false.
            // initEvent and onGpsStatusChanged pass ignoreMsg true instead.
            checkPermission()
        }
        // The back callback is registered last and bound to the view lifecycle.
        initBackPressed()
    }

    private fun adaptForFullScreenStyle() {
        CommonUtil.initSystemBarColor(
            requireActivity() as Activity,
            requireContext().getActivatorColor(),
            true,
            requireContext().isDarkActivatorColor(),
        )
        // The container takes the activator color, and its top margin is removed. The cast
        // requires the container's layout params to be LinearLayout.LayoutParams; any other parent
        // type would throw ClassCastException.
        binding.container.setBackgroundColor(requireContext().getActivatorColor())
        val params = binding.container.layoutParams
        (params as LinearLayout.LayoutParams).topMargin = 0
        binding.container.layoutParams = params
        binding.tvWifiTitle.setTextColor(requireContext().getActivatorColor(1))
        binding.tvWifiTitleDes.setTextColor(requireContext().getActivatorColor(1))
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        // The connectivity/location receiver and the Wi-Fi callback are registered before the
        // first permission check. The keyboard listener comes last, after the permission check.
        registerBroadcastReceiver()
        addWifiCallback()
        // The scene passed is the host activity's simple class name, with ignoreMsg true.
        // activity!! throws if the fragment is detached, which cannot happen during onViewCreated.
        checkPermission(activity!!::class.simpleName, true)
        registerKeyboardShown()
    }


    /**
     * back键
     */
    private fun initBackPressed() {
        // Enabled from the start. Because it is bound to viewLifecycleOwner, the dispatcher drops
        // it when the view is destroyed, so it needs no manual removal.
        val backPressed = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this@InputWifiHomeFragment.viewLifecycleOwner,
            backPressed)
    }

    private fun registerKeyboardShown() {
        // Uses the activity's content frame, because its bottom and the window's visible frame
        // show how much space the soft keyboard takes.
        val view = this.activity?.window?.decorView?.findViewById<View>(Window.ID_ANDROID_CONTENT)
        val listener = ViewTreeObserver.OnGlobalLayoutListener addOnGlobalLayoutListener@{
            // view!! relies on the content view having been found when the listener was built; the
            // listener only runs once it is attached to that view's observer.
            val isKeyboardShown: Boolean = this.isKeyboardShown(view!!)
            if (this.isKeyboardShown == isKeyboardShown) return@addOnGlobalLayoutListener
            this.isKeyboardShown = isKeyboardShown
            // When the keyboard opens, the title and skip are hidden only if the confirm button
            // overlaps the input (isHideTitle). Otherwise, and whenever the keyboard closes, skip
            // follows the rule isNeedSkip or isPlugPlay. For example, a non-Matter page with
            // isNeedSkip true shows skip here even though initView made it INVISIBLE.
            if (isKeyboardShown) {
                if (isHideTitle()) {
                    binding.tvWifiTitle?.visibility = View.GONE
                    binding.tvSkip.visibility = View.GONE
                } else {
                    binding.tvWifiTitle?.visibility = View.VISIBLE
                    if (activityViewModel.isNeedSkip() || activityViewModel.isPlugPlay()) {
                        binding.tvSkip.visibility = View.VISIBLE
                    } else {
                        binding.tvSkip.visibility = View.INVISIBLE
                    }
                }
            } else {
                binding.tvWifiTitle?.visibility = View.VISIBLE
                if (activityViewModel.isNeedSkip() || activityViewModel.isPlugPlay()) {
                    binding.tvSkip.visibility = View.VISIBLE
                } else {
                    binding.tvSkip.visibility = View.INVISIBLE
                }
            }
        }
        keyboardLayoutListener = listener
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    private fun isKeyboardShown(rootView: View): Boolean {
        // The threshold is 100 dp, converted to pixels with the display density.
        val softKeyboardHeight = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        // Compares the root view's bottom with the bottom of the visible window frame. For
        // example, at density 3 the threshold is 300 px: with a root bottom of 2340 and a visible
        // bottom of 1500 the difference is 840, so the keyboard counts as shown; a difference of 0
        // means it is hidden.
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }

    private fun isHideTitle(): Boolean {
        val confirmRect = Rect()
        // Both rectangles are in global screen coordinates. A confirm button top of 900 with an
        // input bottom of 1000 means the keyboard has pushed the button over the input, so the
        // title and skip are hidden to make room.
        binding.tvConfirm.getGlobalVisibleRect(confirmRect)
        val wifiInputRect = Rect()
        binding.chooseAndInputWifiView.getGlobalVisibleRect(wifiInputRect)
        L.e(
            "TAG",
            "confirmRect=${confirmRect.top} wifiInputRect=${wifiInputRect.top}  ${wifiInputRect.bottom}")
        if (confirmRect.top < wifiInputRect.bottom) {
            return true
        }
        return false
    }

    /**
     * The default argument reads Wifi.currentSsid on each call. In pause state, a non-empty
     * retryWifiSsid takes priority over any passed ssid, clears both tips and locks the SSID
     * field.
     */
    private fun setSSID(ssid: String = Wifi.currentSsid) {
        if (activityViewModel.isPauseState()) {
            val wifiSsid = activityViewModel.retryWifiSsid
            if (wifiSsid != null && wifiSsid.isNotEmpty()) {
                binding.chooseAndInputWifiView.setSsid(wifiSsid)
                checkConfirmButton()
                onNoWifiTip(false)
                onNoPermissionTip(false)
                binding.chooseAndInputWifiView.disableInputSsid()
                return
            }
        }

        // A known SSID is shown and locked, and a saved password is looked up by prefixed key plus
        // SSID. If the first key is empty, the autoscan key is tried next. An empty SSID unlocks
        // manual entry and checks whether Wi-Fi is off.
        if (ssid.isNotEmpty()) {
            binding.chooseAndInputWifiView.setSsid(ssid)
            var password = ThingSecurityPreferenceGlobalUtil.getString(
                "THING_WIFI_PASSWD" + ssid)
            logd("InputWifi THING_WIFI_PASSWD :ssid:" + ssid)
            if (TextUtils.isEmpty(password)) { //取不到配网密码
                password = ThingSecurityPreferenceGlobalUtil.getString(
                    "THING_AUTOSCAN_WIFI_PASSWD" + ssid)
            }
            if (password.isNotEmpty()) {
                binding.chooseAndInputWifiView.setPassword(password)
            } else {
                // Clears the field when nothing is stored, so a password prefilled for a
                // previously shown SSID does not stay next to a new name.
                binding.chooseAndInputWifiView.setPassword("")
            }
            checkConfirmButton()
            onNoWifiTip(false)
            onNoPermissionTip(false)
            binding.chooseAndInputWifiView.disableInputSsid()
        } else {
            binding.chooseAndInputWifiView.enableInputSsid()
            checkWifiEnable()
        }
    }

    private fun onConfirmClick() {

        closeKeyboard()
        // Resets the flag so that the next connect success after confirming again dismisses the
        // no-Wi-Fi dialog.
        mIsDispatched = false
        val ssid = binding.chooseAndInputWifiView.getSsid()
        val password = binding.chooseAndInputWifiView.getPassword()

        val devId = activityViewModel.devId
        // With no devId, the credentials go through the 5 GHz, open-network and empty-password
        // checks in jumpToDispatchNavigation. With a devId, only an empty password prompts the
        // user before the guide info is fetched.
        if (devId.isNullOrEmpty()) {
            jumpToDispatchNavigation()
        } else {
            if (TextUtils.isEmpty(password)) {
                showEmptyPwdDialog()
            } else {
                judgeGuideInfoByPid()
            }
        }
    }

    private fun goNext() {
        // Runs after the user accepts the empty-password or open-network dialog. It repeats the
        // devId split but skips every check: without a devId, the entered SSID and password are
        // handed to quit as they are.
        val devId = activityViewModel.devId
        if (devId.isNullOrEmpty()) {
            ActivatorInputWifiManager.quit(requireActivity(),
                binding.chooseAndInputWifiView.getSsid(),
                binding.chooseAndInputWifiView.getPassword())
        } else {
            judgeGuideInfoByPid()
        }
    }

    private fun showEmptyPwdDialog() {
        // 没有密码的弹窗
        activity?.also {
            ThingCommonDialog.Builder(it)
                .setTitle(getString(R.string.thing_add_network_nocode))
                .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
                .setNegativeButton(getString(R.string.cancel))
                .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(
                        dialog: IThingCommonDialog,
                        which: Int,
                    ) {
                        // which 0 is the positive continue button. Any button closes the dialog,
                        // and only continue moves on through goNext.
                        if (which == 0) {
                            goNext()
                        }
                        dialog.dismiss()
                    }
                })
                .setDoubleButtonsOrientation(1)
                .setDialogType(1)
                .setShowCloseButton(false)
                .setDismissOnTouchOutside(true)
                .show()
        }
    }

    private fun showNoRecommandWifiDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            requireActivity(),
            getString(R.string.open_wifi_no_password_title),
            getString(R.string.open_wifi_no_password_content),
            getString(R.string.thing_activator_still_continue),
            getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                // Returning true from either callback lets the dialog close. Only confirm
                // continues, through goNext.
                override fun onCancel(cancel: Any?) = true

                override fun onConfirm(cancel: Any?): Boolean {
                    goNext()
                    return true
                }
            })
    }


    //跳转到配网页面
    private fun jumpToDispatchNavigation() { //进入配网页面
        val ssid = binding.chooseAndInputWifiView.getSsid()
        val password = binding.chooseAndInputWifiView.getPassword()
        // All three conditions must hold: the phone is on 5 GHz, the device does not support 5
        // GHz, and the network layer allows the frequency limit. Only then is the user sent to the
        // frequency screen with ssid and password in the arguments.
        if (NetworkUtils.is5G() && !activityViewModel.support5G
            && ThingSmartNetWork.isSupportMixFreqLimit()
        ) {
            var currentFragment: Fragment? = this

            var finalNavHost: NavController? = null
            // 遍历父级，查找 NavHostFragment
            do {
                // Walks up from this fragment. At each level it takes the fragment itself if it is
                // a NavHostFragment, or else its parent manager's primary navigation fragment if
                // that is one, and stops at the first match. If no level matches, the method
                // returns without navigating or quitting.
                if (currentFragment is NavHostFragment) {
                    finalNavHost = currentFragment.navController
                    break
                }

                // 使用 getPrimaryNavigationFragment() 获取 NavHostFragment（如果存在）
                val primaryNavigationFragment =
                    currentFragment?.parentFragmentManager?.primaryNavigationFragment
                if (primaryNavigationFragment is NavHostFragment) {
                    finalNavHost = primaryNavigationFragment.navController
                    break
                }

                // 移动到下一个父 Fragment
                currentFragment = currentFragment?.parentFragment
            } while (currentFragment != null)

            if (finalNavHost == null) {
                return
            }

            val args = Bundle()
            args.putString("ssid", ssid)
            args.putString("password", password)
            finalNavHost.navigateAction(R.id.action_go_wifi_freq, args)

            return
        }

        // The open-network dialog shows only when the entered name matches the currently connected
        // SSID and that network needs no password. Otherwise an empty password prompts, and a
        // non-empty one is handed straight to quit.
        if (TextUtils.equals(Wifi.currentSSID(),
                ssid) && !Wifi.needPassword()) { // 当前wifi不需要密码
            showNoRecommandWifiDialog()
        } else if (TextUtils.isEmpty(password)) { // 没有密码的弹窗
            showEmptyPwdDialog()
        } else {
            ActivatorInputWifiManager.quit(requireActivity(), ssid, password)
        }
    }

    private fun showOverMaxLengthTip() {
        // Shows a tip with an empty title. Both buttons return true and so only close the dialog;
        // neither one changes the fields.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context!!,
            "",
            res2String(R.string.thing_config_dev_pwd_length_over_tip, context!!),
            res2String(R.string.config_wifi_continue, context!!),
            res2String(R.string.cancel, context!!),
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(cancel: Any?) = true

                override fun onConfirm(cancel: Any?) = true
            })
    }

    /**
     * 通过pid获取配网指南内容
     */
    private fun judgeGuideInfoByPid() {
        // Callers reach this only after checking that devId is non-empty, so devId!! holds. If no
        // device bean is found for it, the page backs out instead of fetching.
        val deviceBean = SDKOperateManager.getDeviceBean(activityViewModel.devId!!)
        if (deviceBean == null) {
            BaseActivityUtils.back(activity, 4)
            return
        }

        val pid = deviceBean.productId
        ThingActivatorCoreKit.getCommonBizOpt().getGuideInfoByPid(pid,
            object : Business.ResultListener<ThingPidGuideInfoBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: ThingPidGuideInfoBean?,
                    apiName: String?,
                ) {
                    // The request is asynchronous, so the fragment may be gone when it returns.
                    // Without the isAdded check, requireActivity and binding would be used on a
                    // detached fragment.
                    if (!isAdded) return
                    // A null result, a null list or an empty list all quit with a null guide and
                    // the entered credentials. Only a non-empty list is passed on to be shown.
                    if (result == null || result.guideInfo == null || result.guideInfo.isEmpty() || result.guideInfo.size == 0) { //配网指南为空，不跳转去展示
                        ActivatorInputWifiManager.quit(requireActivity(),
                            null,
                            binding.chooseAndInputWifiView.getSsid(),
                            binding.chooseAndInputWifiView.getPassword())
                    } else { //跳转去展示配网指南
                        ActivatorInputWifiManager.quit(requireActivity(),
                            result,
                            binding.chooseAndInputWifiView.getSsid(),
                            binding.chooseAndInputWifiView.getPassword())
                    }
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ThingPidGuideInfoBean?,
                    apiName: String?,
                ) {
                    if (!isAdded) return
                    // A failed request falls back exactly like an empty guide, so activation
                    // continues without one.
                    ActivatorInputWifiManager.quit(requireActivity(),
                        null,
                        binding.chooseAndInputWifiView.getSsid(),
                        binding.chooseAndInputWifiView.getPassword())
                }
            })
    }


    /**
     * 检测确认按钮是否可点击
     */
    private fun checkConfirmButton() {
        val wifiNameView = binding.chooseAndInputWifiView
        val confirmButton = binding.tvConfirm
        var enable = false

        // The button is enabled when the SSID is non-empty and either it differs from the
        // connected SSID or the password meets Wifi.getPasswordMinLength. For example, with "A"
        // connected and a minimum of 8, "A" with a 5-character password stays disabled, while "B"
        // with no password is enabled.
        if (!TextUtils.equals(wifiNameView.getSsid(), "")
            && (!TextUtils.equals(Wifi.currentSSID(), wifiNameView.getSsid())
                    || wifiNameView.getPassword().length >= Wifi.getPasswordMinLength())) {
            enable = true
        }

        confirmButton.isEnabled = enable
    }

    /**
     * 检查Wifi是否打开
     */
    private fun checkWifiEnable() {
        // Acts only when Wi-Fi is off. Nothing here hides the tip again; setSSID hides it once an
        // SSID is found.
        if (!Wifi.isEnabled()) {
            showOpenWifiDialog()
            onNoWifiTip(true)
        }
    }

    /**
     * 检查Wifi提示展示
     * @param isShow
     */
    private fun onNoWifiTip(isShow: Boolean) {
        binding.chooseAndInputWifiView.showNoWifiTip(isShow)
    }

    /**
     * 检查权限提示展示
     * @param isShow
     */
    private fun onNoPermissionTip(isShow: Boolean) {
        binding.chooseAndInputWifiView.showNoPermissionTip(isShow)
    }

    /**
     * 打开位置信息设置页面
     */
    private fun openLocationSettingPage() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        ActivityUtils.startActivityForResult(requireActivity(),
            intent,
            4097,
            0,
            false)
    }


    /**
     * Wifi网络检查
     */
    private fun checkWifiNetworkStatus() {
        // Runs on each connectivity broadcast but acts only while Wi-Fi is enabled. Passing
        // !hasPermission leaves hasPermission unchanged and just re-syncs the tip with it, then
        // closes any open no-Wi-Fi dialog.
        if (Wifi.isEnabled()) {
            updateNoPermissionTip(!hasPermission)
            onWifiConnected()
        }
    }

    private fun onWifiConnected() {
        // The flag is cleared only when a showing dialog is actually dismissed here.
        noWifiDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                mIsDialogShowing = false
            }
        }
    }


    /**
     * 系统定位状态发生改变
     */
    private fun onGpsStatusChanged() {
        // Any change of location providers runs the full permission check again with the same
        // arguments as initEvent, so turning system location on resumes SSID filling.
        checkPermission(activity!!::class.simpleName, true)
    }

    private fun closeKeyboard() {
        val imm = activity
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard using the decor view's window token, so it closes whichever
        // field has focus.
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /**
     * 注册位置信息变化广播
     */
    private val mLocationReceiver: MyReceiver = MyReceiver()

    fun openAppSettingPage() {
        // Opens this app's own details page; the package URI chooses which app's settings are
        // shown.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null) //with a package
        intent.data = uri
        ActivityUtils.startActivityForResult(requireActivity(),
            intent,
            4098,
            0,
            false)
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }

            // Connectivity changes refresh the Wi-Fi state, and location-provider changes re-check
            // permission. Any other action, or a null intent, is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                checkWifiNetworkStatus()
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                onGpsStatusChanged()
            }
        }
    }


    private inline fun PermissionUtil.checkLocationPermission(
        context: Context,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        // 检查 Android 12 及以上权限
        val hasFineLocation =
            PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, context)
        // On Android 12 and above both fine and coarse location are required; below that, fine
        // location alone is enough. onSuccess or onFail runs exactly once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasCoarseLocation = PermissionUtil.checkSinglePermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                context
            )

            if (hasFineLocation && hasCoarseLocation) {
                onSuccess.invoke()
            } else {
                onFail.invoke()
            }
        } else {
            // 低于 Android 12 的兼容处理
            if (hasFineLocation) {
                onSuccess.invoke()
            } else {
                onFail.invoke()
            }
        }
    }

    /**
     * 检查定位权限
     */
    private fun checkPermission(scene: String? = "", ignoreMsg: Boolean = false) {
        //判断系统定位是否关闭
        if (!PermissionUtil.checkSystemGPSLocation(activity)) {
            // If system location is off, only the enable-location prompt shows and nothing else
            // runs. The check is retried when a providers-changed broadcast arrives or the
            // permission tip is tapped.
            showOpenLocationInfoDialog()
            return
        }
        activity?.also {
            // If the permission is already held, SSID filling starts at once. Otherwise a request
            // goes out, and a grant takes the same path as having it already.
            PermissionUtil.getInstance().checkLocationPermission(it, {
                onPermissionGrant()
            }, {
                PermissionUtil.requestLocationPermission(it,
                    scene,
                    ignoreMsg,
                    object : PermissionUIListener {
                        override fun onGranted(
                            permissions: MutableList<String>?,
                            isAllGranted: Boolean,
                        ) {
                            onPermissionGrant()
                        }

                        override fun onDenied(permissions: MutableList<String>?) {
                            // After a denial, the no-permission tip shows only when a rationale
                            // would be shown; otherwise the tip is left as it was.
                            if (PermissionUtil.shouldShowLocationRequestPermissionRationale(activity)) {
                                updateNoPermissionTip(true)
                            }
                        }

                        override fun onPermissionOriginResult(
                            permissions: Array<out String>,
                            grantResults: IntArray,
                        ) {
                            // do nothing
                        }
                    },
                    object : PermissionUIDismissListener {
                        override fun onDismissList() {
                            // 需要有对应弹窗监听然后缺失列表时，可处理具体逻辑
                        }
                    },
                    LimitTimeCallBack { })
            })
        }


    }

    private fun onPermissionGrant() {
        // The grant is recorded first, then setSSID fills the name and password from the current
        // network.
        hasPermission = true
        setSSID()
    }

    /**
     * 更新定位权限状态提示信息
     *
     * @param isShow
     */
    private fun updateNoPermissionTip(isShow: Boolean) {
        onNoPermissionTip(isShow)
        // Keeps hasPermission as the inverse of the tip: showing the tip means permission is
        // treated as missing.
        hasPermission = !isShow
    }


    /**
     * 显示wifi链接失败弹窗
     */
    private fun showWifiConnectFailDialog() {
        val context = activity
        // Shows an empty title. The message is resolved only when an activity exists; otherwise
        // null is passed.
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
            "",
            if (context == null) null else res2String(R.string.config_wifi_connect_fail_tip, context))
    }


    /**
     * 打开Wifi的弹窗
     */
    private fun showOpenWifiDialog() {
        // Returns early while a dialog from an earlier call is still marked as showing. The flag
        // is set before the dialog is built, so repeated connectivity or setSSID calls do not
        // stack dialogs.
        if (mIsDialogShowing || requireContext() == null) {
            return
        }

        mIsDialogShowing = true
        // The returned dialog is kept so that onWifiConnected can dismiss it once Wi-Fi comes
        // back.
        noWifiDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            getString(R.string.thing_ez_current_no_wifi),
            getString(R.string.thing_activator_no_wifi_content),
            getString(R.string.thing_ap_connect_go),
            getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    mIsDialogShowing = false
                }

                override fun onConfirmClick() {
                    Wifi.openWifiSetting()
                    mIsDialogShowing = false
                }
            })
    }

    /**
     * 显示打开位置信息的弹窗
     */
    private fun showOpenLocationInfoDialog() {
        // Cancelling marks permission as missing and shows the tip, while confirming opens the
        // system location settings. Both buttons clear mDialogShow, so the prompt can appear again
        // on the next check.
        if (mDialogShow) {
            return
        }
        mDialogShow = true
        val context = activity ?: return
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            res2String(R.string.thing_simple_confirm_title, context),
            res2String(R.string.thing_notify_location_setup, context),
            res2String(R.string.setup, context),
            res2String(R.string.thing_cancel, context),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    updateNoPermissionTip(true)
                    mDialogShow = false
                }

                override fun onConfirmClick() {
                    openLocationSettingPage()
                    mDialogShow = false
                }
            })
    }


    /**
     * 重新打开位置信息的弹窗
     */
    private fun showReopenLocationInfoDialog() {
        // Also returns early when a permission rationale would be shown. Confirming here opens
        // this app's details page rather than the location settings.
        if (mDialogShow || PermissionUtil.shouldShowLocationRequestPermissionRationale(activity)) {
            return
        }
        mDialogShow = true
        val context = activity ?: return
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            res2String(R.string.thing_simple_confirm_title, context),
            res2String(R.string.wifi_to_reopen_permission_location, context),
            res2String(R.string.setup, context),
            res2String(R.string.thing_cancel, context),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    updateNoPermissionTip(true)
                    mDialogShow = false
                }

                override fun onConfirmClick() {
                    openAppSettingPage()
                    mDialogShow = false
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs setSSID again on each resume, so a network or Wi-Fi state changed in the system
        // settings opened from this page is picked up on return.
        setSSID()
    }

    /**
     * 添加Wifi连接状态的回调
     */
    private fun addWifiCallback() {
        if (activity != null) {
            // Wifi.init runs before the callback is added, and only while the fragment has an
            // activity.
            Wifi.init()
            Wifi.addWifiCallback(mWifiCallback)
        }
    }

    /**
     * wifi状态变化的回调
     */
    private val mWifiCallback: Wifi.WifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid: String) {
            logd("InputWifi onWifiChanged:$ssid +  " + Wifi.currentSsid)
            // The password error tip is cleared only when the user used change-Wi-Fi and the new
            // non-empty SSID differs from the retry SSID. setSSID then runs with the reported
            // SSID, though a pause-state retry SSID still takes priority.
            if (!TextUtils.isEmpty(ssid) && !TextUtils.equals(activityViewModel.retryWifiSsid,
                    ssid) && isClickChangeWiFi) {
                binding.chooseAndInputWifiView.hidePwdTipError()
            }
            setSSID(ssid)
        }

        override fun onWifiConnectSuccess(ssid: String) {
            logd("InputWifi onWifiConnectSuccess:$ssid")
            // Before a connect result has been handled since the last confirm, success also
            // dismisses the no-Wi-Fi dialog; after that it only refreshes the SSID.
            if (!mIsDispatched) {
                onWifiConnected()
            }
            setSSID(ssid)
            mIsDispatched = true
        }

        override fun onWifiConnectFail(ssid: String) {
            logd("InputWifi onWifiConnectFail:$ssid")
            // Shows the failure dialog, marks the result as handled and refreshes from the current
            // SSID rather than the failed one.
            showWifiConnectFailDialog()
            mIsDispatched = true
            setSSID()
        }
    }

    /**
     * 移除Wifi状态的回调监听
     */
    private fun remoteWifiCallback() {
        // Removes the same callback instance that addWifiCallback added.
        Wifi.removeWifiCallback(mWifiCallback)
    }


    /**
     * 注册监听广播
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        // A single receiver handles both connectivity and location-provider changes; MyReceiver
        // tells them apart by action.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        context?.registerReceiver(mLocationReceiver, filter)
    }


    /**
     * 反注册广播
     */
    private fun unRegisterBroadcastReceiver() {
        // Pairs with registerBroadcastReceiver: registration happens in onViewCreated and removal
        // in onDestroyView, both through the fragment's context.
        context?.unregisterReceiver(mLocationReceiver)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every registration made in initEvent, so no broadcast, Wi-Fi callback or layout
        // pass reaches a destroyed view.
        unRegisterBroadcastReceiver()
        remoteWifiCallback()
        keyboardLayoutListener?.let {
            // Looks up the content view again the same way registerKeyboardShown did, so the
            // listener is removed from the observer it was added to.
            activity?.window?.decorView?.findViewById<View>(Window.ID_ANDROID_CONTENT)
                ?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
    }
}
