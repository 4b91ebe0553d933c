/*
 * Area unit picker bound to activity_lds_t7_area_unit that otherwise behaves like
 * T6AreaUnitActivity. The AreaUtil config is the only state, with an empty string meaning the
 * first row and a JSON map meaning the second. Clicks write the config first and then call
 * updateUi, which reads it back, so what is shown always matches what was stored.
 */
package com.ps.lib_lds_sweeper.t7.activity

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

class T7AreaUnitActivity : BaseActivity(), View.OnClickListener {
    private var mTitle_bar: Titlebar? = null
    private var mRlUnitType1: View? = null
    private var mRl_unit_type_2: View? = null
    private val mGson = Gson()

    companion object Instance {
        fun skip(context: Context) {
            context.startActivity(Intent(context, ActivityReplaceManager.get(T7AreaUnitActivity::class.java)))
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
        return R.layout.activity_lds_t7_area_unit
    }

    override fun onBindToolbarLayout(): Int =0

    fun updateUi() {
        // Any non-empty value selects the second row, even one that is not the map written below.
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig())) {
            mRlUnitType1!!.isSelected = true
            mRl_unit_type_2!!.isSelected = false
        } else {
            mRlUnitType1!!.isSelected = false
            mRl_unit_type_2!!.isSelected = true
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_unit_type_1 -> {
                // Writing the empty string is what makes updateUi select the first row again.
                AreaUtil.setAreaConfig("")
                updateUi()
            }

            R.id.rl_unit_type_2 -> {
                // 平方米换算为平方英尺
                val map = HashMap<String, Any>()
                // The proportion goes in as a string, not a number, so a reader of the JSON gets a
                // string value. HashMap sets no key order in the output.
                map["proportion"] = "10.7639104"
                map["unit_str"] = "ft\u00b2"
                AreaUtil.setAreaConfig(mGson.toJson(map))
                updateUi()
            }
        }
    }
}
