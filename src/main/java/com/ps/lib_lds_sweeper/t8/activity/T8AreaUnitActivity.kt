/*
 * Lets the user pick one of two area unit options and saves the choice as an AreaUtil config
 * string. The first option saves an empty string, and the second saves a JSON map holding a
 * proportion and an ft² label. The highlighted row is not kept in the activity but is read back
 * from the saved config each time.
 */
package com.ps.lib_lds_sweeper.t8.activity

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

class T8AreaUnitActivity : BaseActivity(), View.OnClickListener {
    companion object Instance {
        /**
         * Starts whichever Activity class ActivityReplaceManager returns for this one.
         */
        fun skip(context: Context) {
            context.startActivity(Intent(context, ActivityReplaceManager.get(T8AreaUnitActivity::class.java)))
        }
    }

    private val mGson = Gson()
    private var mTitle_bar: Titlebar? = null
    private var mRlUnitType1: View? = null
    private var mRl_unit_type_2: View? = null
    override fun initView() {
            mTitle_bar = findViewById(R.id.title_bar)
            mRlUnitType1 = findViewById(R.id.rl_unit_type_1)
            mRl_unit_type_2 = findViewById(R.id.rl_unit_type_2)
    }

    override fun initData() {
        mTitle_bar?.setLeftTitleClickListener { v -> finish() }
        mRlUnitType1?.setOnClickListener(this)
        mRl_unit_type_2?.setOnClickListener(this)
        updateUi()
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_lds_t8_area_unit
    }

    /**
     * Needs initView to have run first, because both rows are dereferenced with !!. An empty or
     * null config selects row one, and any other value selects row two.
     */
    fun updateUi() {
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig())) {
            mRlUnitType1!!.isSelected = true
            mRl_unit_type_2!!.isSelected = false
        } else {
            mRlUnitType1!!.isSelected = false
            mRl_unit_type_2!!.isSelected = true
        }
    }

    override fun onClick(v: View?) {
            when(v?.id){
                R.id.rl_unit_type_1 ->{
                    AreaUtil.setAreaConfig("")
                    updateUi()
                }
                R.id.rl_unit_type_2 ->{
                    // Gson turns this insertion-ordered map into
                    // {"proportion":"10.7639104","unit_str":"ft²"}.
                    val map = mutableMapOf<String, String>()
                    map["proportion"] = "10.7639104"
                    map["unit_str"] = "ft\u00b2"
                    AreaUtil.setAreaConfig(mGson.toJson(map))
                    updateUi()
                }
            }
    }

    override fun onBindToolbarLayout(): Int {
        return 0
    }
}
