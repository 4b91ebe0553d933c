/*
 * Routes module navigation requests to the de-authorize flow. A request is acted on only when the
 * label matches and the bundle's action equals the expected value. The AuthPlatFormsBean in the
 * bundle is then offered first to SpeechSkillAuthManager. If that manager does not take it,
 * DeAuthorizeActivity is opened with the bean. A missing bean, or a context that is not an
 * Activity, leads to no navigation.
 */
package com.calverex.smart.social.auth.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.social.auth.manager.ui.DeAuthorizeActivity
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean

class SocialAuthManagerApp : ModuleApp() {
    companion object {
        private const val TAG = "SocialAuthManagerApp"
        private const val ROUTE_TARGET_LABEL = "SocialAuthManagerAppAction"
        private const val ROUTE_PARAMS_ACTION = "action"
        private const val ROUTE_PARAMS_ACTION_VALUE = "gotoDeAuthorize"
        private const val ROUTE_PARAMS_AUTHORITY_BEAN = "authority_bean"
    }

    override fun route(context: Context, label: String?, bundle: Bundle?, requestCode: Int) {
        // A null bundle yields a null action, so the request is ignored rather than failing.
        if (ROUTE_TARGET_LABEL == label && ROUTE_PARAMS_ACTION_VALUE == bundle?.getString(ROUTE_PARAMS_ACTION)) {
            val mIntent = Intent(context, DeAuthorizeActivity::class.java)
            // The bean is read under the same key that is later used to hand it to
            // DeAuthorizeActivity, so the screen reads it back with that key.
            val authorityBean : AuthPlatFormsBean? = bundle?.getParcelable(ROUTE_PARAMS_AUTHORITY_BEAN)
            authorityBean?.apply {
                // 内置技能统一处理, 不走通用授权流程
                if (SpeechSkillAuthManager().dealWithSkillOperate(context, widgetUrl)) {
                    // A true result means the skill was handled, and this returns before any
                    // intent extras are set or any activity is launched.
                    return
                }
                mIntent.putExtra(ROUTE_PARAMS_AUTHORITY_BEAN, authorityBean)
                // With a non-Activity context, the prepared intent is never started.
                if (context is Activity) {
                    // A negative request code launches the screen without expecting a result.
                    if (requestCode >= 0) {
                        context.startActivityForResult(mIntent, requestCode)
                    } else {
                        context.startActivity(mIntent)
                    }
                    L.i(TAG, "context instanceOf Activity.")
                    // The slide transition is applied after the launch call so that it affects the
                    // screen just started.
                    context.overridePendingTransition(
                        com.calverex.smart.base.R.anim.slide_in_right,
                        com.calverex.smart.base.R.anim.slide_out_left
                    )
                }
            }
        }
    }
}
