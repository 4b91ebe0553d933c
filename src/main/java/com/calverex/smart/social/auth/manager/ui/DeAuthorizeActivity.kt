/*
 * Shows one platform authorization passed in the launching intent and lets the user revoke it.
 * onCreate builds the view binding, sets up the toolbar, subscribes to the view model's LiveData
 * and only then reads the intent; onNewIntent reads it again so the same screen refreshes for a
 * new platform. The revoke button hands the client type to doDeAuthorizeOnClicked, and the
 * authStatus observer then either opens a confirmation dialog (status 1) or shows a toast (status
 * 0). Confirming calls doDeAuthorizeOnConfirmed, and a true deAuthorizeStatus sets RESULT_OK and
 * leaves. The nullable authorityBean field is the state shared by view setup, the button and the
 * dialog.
 */
package com.calverex.smart.social.auth.manager.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.calverex.smart.aac.clean.extension.failure
import com.calverex.smart.aac.clean.extension.observe
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.social.auth.manager.Injector
import com.calverex.smart.social.auth.manager.failure.ExceptionFailure
import com.calverex.smart.social.auth.manager.failure.NotImplFailure
import com.calverex.smart.social.auth.manager.failure.UseCaseCancelledFailure
import com.calverex.smart.social.auth.manager.ui.R
import com.calverex.smart.social.auth.manager.ui.databinding.SocialAuthManagerActivityDeAuthorizeBinding
import com.calverex.smart.social.auth.manager.vm.AuthManagerViewModel
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeAuthorizeActivity : BaseActivity() {

    /**
     * Built lazily on first access through the factory from Injector, so it is first created
     * inside subscribeUi.
     */
    private val authManagerViewModel: AuthManagerViewModel by viewModels {
        Injector.provideAuthManagerViewModelFactory(this)
    }
    private lateinit var binding: SocialAuthManagerActivityDeAuthorizeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before dealIntent runs, because initViewBinding writes every
        // field into it.
        binding = SocialAuthManagerActivityDeAuthorizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolBar()
        subscribeUi()
        dealIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        L.i(TAG, "onNewIntent")
        dealIntent(intent)
    }

    /**
     * The default back handling runs first; back then sets RESULT_CANCELED. The -1 only appears in
     * the log.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        back(-1)
    }

    private fun subscribeUi() {
        // Only true or false change the loading indicator, and a null value is ignored. The
        // finishing/destroyed check keeps the indicator from being shown or hidden on an activity
        // that is going away.
        observe(this, authManagerViewModel.dataLoading) { b ->
            L.i(TAG, "loading: $b")
            if (b == true) {
                if (!isFinishing && !isDestroyed) {
                    showLoading()
                }
            } else if (b == false) {
                if (!isFinishing && !isDestroyed) {
                    hideLoading()
                }
            }
        }
        observe(this, authManagerViewModel.authStatus) { authStatusResult ->
            L.i(TAG, "authStatusResult: $authStatusResult")
            when (authStatusResult) {
                // The dialog content view is inflated fresh each time status 1 arrives and is
                // passed in as the custom view. Its tip and title use the platform name, which is
                // an empty string when no bean was delivered.
                AUTHORIZED -> {
                    LayoutInflater.from(this)
                        .inflate(R.layout.social_auth_manager_dialog_de_authorize_content, null).run {
                            with(findViewById<TextView>(R.id.tv_dialog_tip)) {
                                val platformName = authorityBean?.platformName ?: ""
                                text =
                                    getString(R.string.thing_social_auth_de_authorize_content, platformName)
                                FamilyDialogUtils.showCustomDialog(
                                    this@DeAuthorizeActivity,
                                    getString(R.string.thing_social_auth_de_authorize_title, platformName),
                                    "",
                                    false,
                                    getString(R.string.thing_social_auth_de_authorize_confirm),
                                    getString(R.string.thing_cancel),
                                    ContextCompat.getColor(
                                        this@DeAuthorizeActivity,
                                        R.color.thing_theme_color_b4_n1
                                    ),
                                    ContextCompat.getColor(
                                        this@DeAuthorizeActivity,
                                        R.color.thing_theme_color_b4_n3
                                    ),
                                    true,
                                    false,
                                    true,
                                    true,
                                    this@run,
                                    object : BooleanConfirmAndCancelListener {
                                        // clientType is read when the user confirms, not when the
                                        // dialog opened. If it is null, no revoke request is sent,
                                        // yet true is still returned.
                                        override fun onConfirm(data: Any?): Boolean {
                                            val clientType = authorityBean?.clientType
                                            L.d(
                                                TAG,
                                                "dialog unAuthorize confirmed, clientType: $clientType"
                                            )
                                            clientType?.let {
                                                authManagerViewModel.doDeAuthorizeOnConfirmed(it)
                                            }
                                            return true
                                        }

                                        override fun onCancel(data: Any?) = true

                                    }
                                )
                            }
                        }
                }
                // Status 0 means there is nothing to revoke, so the user only sees a toast and no
                // request is made.
                UNAUTHORIZED -> {
                    ToastUtil.showToast(
                        this,
                        R.string.thing_social_auth_repeated_deauthorization_not_allowed
                    )
                }
                else -> {
                    L.e(TAG, "unknown auth status result.")
                }
            }
        }
        observe(this, authManagerViewModel.deAuthorizeStatus) { deAuthResult ->
            L.i(TAG, "deAuthResult: $deAuthResult")
            // A false or null result only logs. No result code is set and the screen stays open.
            if (deAuthResult == true) {
                L.d(TAG, "Unauthorize success.")
                ToastUtil.showToast(this, R.string.thing_social_auth_de_authorize_success)
                setResult(RESULT_OK)
                ActivityUtils.back(this)
            } else {
                L.e(TAG, "Remote return an empty result, pls check it!!!")
            }
        }
        // Failures are logged by type and never shown to the user. The loading indicator depends
        // solely on dataLoading.
        failure(this, authManagerViewModel.failure) {
            when (it) {
                is NotImplFailure -> {
                    L.e(TAG, "NotImplFailure: ${it.t.message}")
                }
                is UseCaseCancelledFailure -> {
                    L.e(TAG, "UseCaseCancelledFailure: ${it.t.message}")
                }
                is ExceptionFailure -> {
                    L.e(TAG, "ExceptionFailure: ${it.t.message}")
                }
                else -> {
                    L.e(TAG, "Unknown Failure: $it")
                }
            }
        }
    }

    private fun dealIntent(intent: Intent) {
        // A missing extra leaves authorityBean null. The screen then shows an empty name, and the
        // icon and time are skipped.
        authorityBean = intent.getParcelableExtra("authority_bean")
        initViewBinding(binding)
    }

    private fun initViewBinding(
        binding: SocialAuthManagerActivityDeAuthorizeBinding
    ) {
        authorityBean?.icon?.let {
            binding.thingSocialAuthPlatformIc.setImageURI(it)
        }
        val platformName = authorityBean?.platformName ?: ""
        binding.thingSocialAuthPlatformName.text = platformName

        val authorizedTime = authorityBean?.time
        L.d(TAG, "authorizedTime: $authorizedTime, toLong: $authorizedTime")
        // time is taken as epoch milliseconds. For example, 86400000 formats as "1970.01.02" in
        // UTC, while the device's default time zone is what decides the shown day. Locale.ENGLISH
        // fixes the digits; any formatting exception is logged and the text stays as laid out.
        authorizedTime?.run {
            try {
                val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH)
                binding.thingSocialAuthAuthorizationTs.text =
                    getString(
                        R.string.thing_social_auth_authorization_ts,
                        dateFormat.format(Date(this)),
                    )
            } catch (e: Exception) {
                L.e(TAG, "${e.message}-${authorityBean?.time}", e)
            }
        }

        // A null bean or client type is not in the set, so it falls to the two-item layout. Only
        // "g" and "d" get the single Google text with the second line hidden.
        if (authorityBean?.clientType in GOOGLE_CLIENT_TYPE) {
            binding.thingSocialAuthAuthorizationContentOne.text =
                getString(R.string.thing_social_auth_authorize_content_google)
            binding.thingSocialAuthAuthorizationContentTwo.visibility = View.GONE
        } else {
            binding.thingSocialAuthAuthorizationContentOne.text =
                getString(R.string.thing_social_auth_authorize_content_item_one)
            binding.thingSocialAuthAuthorizationContentTwo.text =
                getString(R.string.thing_social_auth_authorize_content_item_two)
            binding.thingSocialAuthAuthorizationContentTwo.visibility = View.VISIBLE
        }

        binding.thingSocialAuthDeAuthorize.text =
            getString(R.string.thing_social_auth_de_authorize_platform, platformName)
        // The listener reads authorityBean on each click, so after onNewIntent the latest bean's
        // client type is sent. Each dealIntent replaces the listener.
        binding.thingSocialAuthDeAuthorize.setOnClickListener {
            val clientType = authorityBean?.clientType
            L.d(TAG, "thingSocialAuthDeAuthorize clicked, clientType: $clientType")
            clientType?.let {
                authManagerViewModel.doDeAuthorizeOnClicked(it)
            }
        }
    }

    private fun initToolBar() {
        initToolbar()
        hideTitleBarLine()
        // The toolbar's up button leaves with RESULT_CANCELED, just like the system back path, and
        // logs the clicked view's id.
        setDisplayHomeAsUpEnabled {
            back(it.id)
        }
        setTitle(getString(R.string.account_security))
    }

    private fun back(id: Int) {
        L.d(TAG, "back, id: $id")
        setResult(RESULT_CANCELED)
        ActivityUtils.back(this)
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Replaced on every dealIntent. It stays null until the first intent is read.
     */
    private var authorityBean: AuthPlatFormsBean? = null

    companion object {
        private const val TAG = "DeAuthorizeActivity"
        /**
         * These are the authStatus values this screen handles. Any other value is only logged.
         */
        private const val AUTHORIZED = 1
        private const val UNAUTHORIZED = 0
        /**
         * These are the client types that select the single-line Google description in
         * initViewBinding.
         */
        private val GOOGLE_CLIENT_TYPE = setOf("g", "d")
    }

}
