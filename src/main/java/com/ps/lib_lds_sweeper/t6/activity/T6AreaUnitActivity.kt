/*
 * Lets the user pick between two area display settings and stores the pick through AreaUtil. An
 * empty string selects the first row, and a Gson-encoded map with proportion and unit_str selects
 * the second. initView finds the views, and initData wires the clicks and paints the first
 * selection. Each click writes the new config before calling updateUi, so the highlighted row
 * follows the stored value, not the tapped view.
 */
package com.ps.lib_lds_sweeper.t6.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.ps.app.main.lib.base.BaseActivity
import com.ps.app.main.lib.utils.ActivityReplaceManager
import com.ps.app.main.lib.view.Titlebar
import com.ps.lib_lds_sweeper.R
import com.ps.lib_lds_sweeper.base.utils.AreaUtil

class T6AreaUnitActivity : BaseActivity(), View.OnClickListener {
    private var mTitle_bar: Titlebar? = null
    private var mRlUnitType1: View? = null
    private var mRl_unit_type_2: View? = null
    private val mGson = Gson()

    companion object Instance {
        fun skip(context: Context) {
            // Starts whichever activity class ActivityReplaceManager.get returns for this one.
            context.startActivity(Intent(context, ActivityReplaceManager.get(T6AreaUnitActivity::class.java)))
        }
    }

    override fun initView() {
        mTitle_bar = findViewById(R.id.title_bar)
        mRlUnitType1 = findViewById(R.id.rl_unit_type_1)
        mRl_unit_type_2 = findViewById(R.id.rl_unit_type_2)
    }

    override fun initData() {
        mTitle_bar?.setLeftTitleClickListener { finish() }
        mRlUnitType1?.setOnClickListener(this)
        mRl_unit_type_2?.setOnClickListener(this)
        updateUi()
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_lds_t6_area_unit
    }

    override fun onBindToolbarLayout(): Int =0

    fun updateUi() {
        // Selection depends only on emptiness: any non-empty stored config, whatever it holds,
        // marks the second row. The !! calls need initView to have run first.
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig())) {
            mRlUnitType1!!.isSelected = true
            mRl_unit_type_2!!.isSelected = false
        } else {
            mRlUnitType1!!.isSelected = false
            mRl_unit_type_2!!.isSelected = true
        }

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing is written.
        when (v?.id) {
            R.id.rl_unit_type_1 -> {
                AreaUtil.setAreaConfig("")
                updateUi()
            }

            R.id.rl_unit_type_2 -> {
                // 平方米换算为平方英尺
                val map = HashMap<String, Any>()
                map["proportion"] = "10.7639104"
                map["unit_str"] = "ft\u00b2"
                AreaUtil.setAreaConfig(mGson.toJson(map))
                updateUi()
            }
        }
    }
}
