/*
 * Builds a Wi-Fi form from an inflated layout, with an SSID field, a password field with a
 * show/hide toggle, lock and Wi-Fi icons, a permission or no-Wi-Fi tip and two password error
 * labels. Text watchers on both fields re-tint the icons, show or hide the toggle and error
 * labels, and then call the single listener slot the caller set for that event. Every tint comes
 * from getTintColor, which reads b4AsBaseColor, so that flag is set from the XML attribute before
 * any colouring. The toggle click and initSwitchStatus both read and change the shared
 * mIsShowPassword flag and the password transformation method.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

import kotlin.Unit

/**
 * description : Wifi选择密码输入
 */

class WifiChooseAndInputPasswordView : LinearLayout, View.OnClickListener {
    /**
     * Passes defStyleAttr 0 to the three-argument constructor, which is the only one that runs
     * init.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?): this(context, null)

    private var ivWifi: ImageView? = null
    private var etSSID: EditText? = null
    private var ivChange: ImageView? = null
    private var ivSwitch: ImageView? = null
    private var etPassword: EditText? = null
    private var iv_lock: ImageView? = null
    private var permissionTip:TextView? =null

    /**
     * Each callback has one slot; calling a setter again replaces the earlier callback rather than
     * adding another.
     */
    private var mOnChangeWifiListener:(()->Unit?)? = null
    private var mOnPasswordChangeListener:(()->Unit?)? = null
    private var mOnSsidChangeListener:(()->Unit?)? = null
    private var mOnClickOpenPermissionListener:(()->Unit?)?=null
    private var viewError :View? = null
    private var tvPwdError:TextView? = null

    private var tvPwdErrorTip:TextView? = null
    /**
     * Flipped at the end of every toggle click; when true, the next click masks the password and
     * shows the hide icon.
     */
    var mIsShowPassword = true

    /**
     * Read from the styleable attribute in init; getTintColor branches on it, so any colour taken
     * before it is set uses the activator palette.
     */
    private var b4AsBaseColor: Boolean = false

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        // In the layout editor nothing is inflated and every child view stays null, which is why
        // all later accesses use safe calls.
        if (isInEditMode) {
            return
        }
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search it.
        val config = View.inflate(context, R.layout.config_choosewifi_inputpassword_copy, this)
        ivSwitch = config.findViewById(R.id.ivSwitch)
        etPassword = config.findViewById(R.id.etPassword)
        etSSID = config.findViewById(R.id.etSSID)
        ivChange = config.findViewById(R.id.ivChange)
        iv_lock = config.findViewById(R.id.iv_lock)
        ivWifi = config.findViewById(R.id.ivWifi)
        permissionTip = config.findViewById(R.id.permissionTip)
        viewError = config.findViewById(R.id.viewError)
        tvPwdError = config.findViewById(R.id.tvPwdError)
        tvPwdErrorTip = config.findViewById(R.id.tvPwdErrorTip)
        //<editor-fold defaultstate="collapsed" desc="检测ta属性">
        context?.obtainStyledAttributes(attrs, R.styleable.WifiChooseAndInputPasswordView)?.apply {
            b4AsBaseColor = getBoolean(R.styleable.WifiChooseAndInputPasswordView_b4AsBaseColor, false)
            // Only when the attribute is true are the field texts, hints, icons and divider views
            // re-coloured from the palette: level 1 for text, 4 for hints, 6 for icons and 7 for
            // dividers.
            if (b4AsBaseColor) {
                etSSID?.setTextColor(getTintColor(1))
                etSSID?.setHintTextColor(getTintColor(4))
                ivChange?.setColorFilter(getTintColor(6))
                config.findViewById<View>(R.id.view1).setBackgroundColor(getTintColor(7))
                etPassword?.setTextColor(getTintColor(1))
                etPassword?.setHintTextColor(getTintColor(4))
                ivSwitch?.setColorFilter(getTintColor(6))
                config.findViewById<View>(R.id.viewError).setBackgroundColor(getTintColor(7))
            }
            // Releases the TypedArray once the attribute has been read.
            recycle()
        }
        //</editor-fold>

        ivSwitch?.setOnClickListener {
            if (mIsShowPassword) {
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            } else {
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            }
            // Moves the caret to the end of the text after the transformation method changes.
            etPassword?.text?.let {
                etPassword?.setSelection(it.length)
            }

            mIsShowPassword = !mIsShowPassword
        }

        ivChange?.setOnClickListener(this)

        etPassword?.addTextChangedListener()

        // Keeps the lock tint, the toggle and the length error in step with the password after
        // each edit.
        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateIvSwitchStatus(s)
            }
        })

        etSSID?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any SSID edit hides the long-password error label and re-tints the Wi-Fi icon.
                hideErrorTip()
                updateIvWifiStatus(s)
            }

            override fun afterTextChanged(s: Editable?) {
                mOnSsidChangeListener?.invoke()
            }

        })

        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // TextView calls every watcher's onTextChanged before any afterTextChanged, so
                // this callback runs before updateIvSwitchStatus has updated the icons.
                mOnPasswordChangeListener?.invoke()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Both fields start with plain, unmasked text.
        etSSID?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()

        //默认输入框中是没有密码可见
        initSwitchStatus(password)
    }

    /**
     * 色值提取方法
     * @param level 颜色作色级别
     */
    private fun getTintColor(level: Int) : Int= if(b4AsBaseColor) {
        // Maps levels 1 to 9 onto the B4 palette, so level 4 gives n4; any other level throws.
        // Without the flag, the level goes to getActivatorColor unchanged.
        when (level) {
            1 -> ThingTheme.B4().n1
            2 -> ThingTheme.B4().n2
            3 -> ThingTheme.B4().n3
            4 -> ThingTheme.B4().n4
            5 -> ThingTheme.B4().n5
            6 -> ThingTheme.B4().n6
            7 -> ThingTheme.B4().n7
            8 -> ThingTheme.B4().n8
            9 -> ThingTheme.B4().n9
            else -> {
                throw IllegalArgumentException("no such level")
            }
        }
    } else {getActivatorColor(context, level)}

    var password: String
        get() {
            return etPassword?.text.toString()
        }
        set(value) {
            // Skipping an equal value avoids setText, which would fire every password watcher and
            // the caller's password listener.
            if (password == value) {
                return
            }
            etPassword?.setText(value)
            etPassword?.text?.let {
                etPassword?.setSelection(it.length)
            }
        }

    /**
     * Unlike password, the setter has no equality check, so every assignment fires the SSID
     * watchers: it hides the error, re-tints the Wi-Fi icon and calls the SSID listener.
     */
    var ssid: String
        get() = etSSID?.text.toString()
        set(value) {
            etSSID?.setText(value)
            etSSID?.text?.let {
                etSSID?.setSelection(it.length)
            }
        }

    // the pages call these as methods
    @JvmName("ssidText") fun getSsid() = ssid
    /**
     * JvmName gives these functions JVM names that differ from the property accessors
     * getSsid/setSsid and getPassword/setPassword, so their signatures don't clash; Java callers
     * use ssidText, setSsidText, passwordText and setPasswordText.
     */
    @JvmName("setSsidText") fun setSsid(value: String) { ssid = value }
    @JvmName("passwordText") fun getPassword() = password
    @JvmName("setPasswordText") fun setPassword(value: String) { password = value }

    /**
     * Empty text tints the lock with level 4 and hides the toggle. Other text tints the lock with
     * level 1, shows the toggle and sets the toggle icon and masking from mIsShowPassword.
     */
    private fun initSwitchStatus(text : CharSequence?){
        if(TextUtils.isEmpty(text)) {
            iv_lock?.let {
                it.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.config_choose_wifi_input_password_lock)?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(4))?:null
                })
            }

            ivSwitch?.visibility = View.GONE
        } else {
            iv_lock?.let {
                it.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.config_choose_wifi_input_password_lock)?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(1))?:null
                })
            }

            ivSwitch?.visibility = View.VISIBLE

            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }

        }
    }

    /**
     * Matches initSwitchStatus on icons and toggle visibility but leaves the transformation method
     * as it is. It also hides the server-side tip once there is text.
     */
    private fun updateIvSwitchStatus(text: CharSequence?){
        if(TextUtils.isEmpty(text)) {
            iv_lock?.let {
                it.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.config_choose_wifi_input_password_lock)?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(4))
                })
            }

            ivSwitch?.visibility = View.GONE
        } else {
            iv_lock?.let {
                it.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.config_choose_wifi_input_password_lock)?.let {
                    DrawableUtils.tintDrawable(it, getTintColor(1))
                })
            }

            ivSwitch?.visibility = View.VISIBLE

            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            }
            hidePwdTipError()
        }
        // The length error is cleared first and then shown again for 64 or more characters: 63
        // characters leave it hidden, 64 show it.
        hideErrorTip()
        text?.let {
            if (it.length >= 64) {
                showErrorTip()
            }
        }

    }

    /**
     * The Wi-Fi icon uses level 4 when the SSID is null or empty and level 1 otherwise.
     */
    private fun updateIvWifiStatus(text: CharSequence?) {
        ivWifi?.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(context,R.drawable.config_choose_wifi_input_password_wifi)?.let {
                        DrawableUtils.tintDrawable(it, if (text == null || text.isEmpty()) getTintColor(4) else getTintColor(1))
                    })
        }
    }

    fun setOnChangeWifiListener(action:(()->Unit)){
        mOnChangeWifiListener = action
    }

    fun setOnPasswordChangeListener(action:(()->Unit)){
        mOnPasswordChangeListener = action
    }

    fun setOnSsidChangeListener(action:(()->Unit)){
        mOnSsidChangeListener = action
    }
    fun setOnClickPermissionListener(action:(()->Unit)){
        mOnClickOpenPermissionListener = action
    }

    fun disableInputPassword(){
        etPassword?.isEnabled = false
    }

    fun enableInputPassword(){
        etPassword?.isEnabled = true
    }

    fun disableInputSsid(){
        etSSID?.isEnabled = false
    }

    fun enableInputSsid(){
        etSSID?.isEnabled = true
    }

    /**
     * Returns false when the SSID field is absent, as in edit mode.
     */
    fun isETSsidEnable():Boolean{
        etSSID?.let {
            return it.isEnabled
        }
        return false
    }

    /**
     * Showing the tip swaps it in for the change-network icon, and hiding it restores that icon.
     */
    fun showNoPermissionTip(isShow:Boolean){
        if (isShow) {
            ivChange?.visibility = View.GONE
            permissionTip?.visibility = View.VISIBLE

            val string =
                context.getString(R.string.wifi_permission_tips) + " " + context.getString(R.string.wifi_to_open_permission)

            // Trimming and then adding one space puts the span end just before that trailing
            // space. With a tips string "ab" and a link string "cd", the content is "ab cd " of
            // length 6, and the span runs from 2 to 5, covering " cd".
            val content = string.trim() + " "
            val s1 = SpannableString(content)
            val start = context.getString(R.string.wifi_permission_tips).length
            // Links only when the span would be non-empty; otherwise the untrimmed text is shown
            // without a link.
            if(start <  s1.length - 1) {
                val end = s1.length - 1
                s1.setSpan(
                    ClickText(),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // LinkMovementMethod is needed for taps to reach ClickText, and the transparent
                // highlight removes the tap highlight colour.
                permissionTip?.movementMethod = LinkMovementMethod.getInstance()
                permissionTip?.highlightColor = Color.TRANSPARENT
                permissionTip?.text = s1
            } else {
                permissionTip?.text = string
            }

        }else{
            permissionTip?.visibility = View.GONE
            ivChange?.visibility = View.VISIBLE
        }
    }

    fun showNoWifiTip(isShow:Boolean){
        if (isShow) {
            permissionTip?.visibility = View.VISIBLE
            permissionTip?.text = context.getString(R.string.thing_ez_current_no_wifi)
            // Clearing the SSID fires its watchers: the Wi-Fi icon turns to level 4, the error
            // label hides and the SSID listener runs. The change icon is left untouched.
            etSSID?.setText("")
        }else{
            permissionTip?.visibility = View.GONE
        }
    }

    /**
     * Draws the link in ThingTheme.m4 without an underline and sends taps to the permission
     * listener.
     */
    inner class ClickText : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ThingTheme.m4
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mOnClickOpenPermissionListener?.invoke()
        }
    }

    /**
     * Also shown automatically by updateIvSwitchStatus for long passwords and hidden by any SSID
     * edit.
     */
    fun showErrorTip(){
        tvPwdError?.visibility = View.VISIBLE
    }

    fun hideErrorTip(){
        tvPwdError?.visibility = View.GONE
    }

    /**
     * Hides the length error first so that only one of the two labels is visible. The tip stays
     * until the password becomes non-empty or hidePwdTipError is called.
     */
    fun setPwdTipError(str: String){
        logd("setErrorTip: ")
        hideErrorTip()
        tvPwdErrorTip?.visibility = View.VISIBLE
        tvPwdErrorTip?.text = str
    }

    fun hidePwdTipError(){
        logd("setErrorTip: ")
        tvPwdErrorTip?.visibility = View.GONE
    }

    /**
     * Takes a View visibility constant directly, so VISIBLE shows the icon as well.
     */
    fun hideWifiChange(visibility: Int) {
        ivChange?.visibility = visibility
    }

    /**
     * Only ivChange uses this view as its click listener, so any other view is ignored here.
     */
    override fun onClick(v: View?) {
        when (v) {
            ivChange -> {
                mOnChangeWifiListener?.invoke()
            }
        }
    }
}
