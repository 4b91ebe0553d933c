/*
 * Hosts a call screen: it reads a ThingCall from the launching intent and, on first creation only,
 * asks ThingCallManager to build an interface for it and adds that interface's fragment to the
 * container.
 */
package com.calverex.smart.call.module

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.stencil.base.activity.BaseActivity

class ThingCallModuleActivity : BaseActivity() {

    private lateinit var layoutContainer:FrameLayout
    private var thingCall:ThingCall? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calverex_activity_call_module)

        layoutContainer = findViewById(R.id.layout_container)
        parseParams(intent)
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would place a second copy in the container.
        if (savedInstanceState == null) initUI()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the stored call changes here; the fragment already shown is neither replaced nor
        // rebuilt.
        parseParams(intent)
    }

    private fun parseParams(intent: Intent?) {
        thingCall = intent?.getParcelableExtra("thing_call")
    }

    private fun initUI() {
        thingCall?.let {
            val item = ThingCallManager.createInterface(it)
            // If createInterface returns null or an item without a fragment, nothing is added and
            // the container stays empty.
            item?.fragment?.let { fragment ->
                supportFragmentManager.beginTransaction().add(R.id.layout_container,fragment).commit()
            }
        }
    }

    override fun getPageName(): String {
        return localClassName
    }
}
