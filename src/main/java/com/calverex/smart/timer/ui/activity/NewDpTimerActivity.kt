/*
 * A base activity that lists the timers of one device task. onCreate reads the intent extras, then
 * has the subclass build the view model through createViewModel, then observes its timers into a
 * private adapter, and finally loads them. A subclass supplies the repository, the use case, the
 * view model and the edit page opened by startSettingTimer. An edit page that returns RESULT_OK
 * triggers a reload, and each row's switch is forwarded to switchTimer. If createViewModel leaves
 * mViewModel null, loading, observing and switching all do nothing.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The timers of one task of a device (the data points of "extra_dp", comma separated or a JSON array): each with its
 * time, week loops and an on/off switch; tapping one edits it, "Add" makes a new one. A subclass
 * names where the timers are kept and how they are read.
 */
abstract class NewDpTimerActivity : BaseActivity() {
    protected var mDevId: String = ""
    protected var mGwId: String = ""
    protected var mGroupId: String? = null
    protected var mTaskName: String = ""
    protected var mAlarmDpBeanList: List<String> = emptyList()
    protected var mViewModel: TimerViewModel? = null
    protected var mBleReconnectDialog: BleReconnectDialog? = null

    private val mAdapter = TimerAdapter()

    abstract fun getRepository(): ITimerRepository<AlarmTimerBean>

    abstract fun createUseCase(): ITimerUseCase

    abstract fun createViewModel()

    abstract fun startSettingTimer(timerInfo: AlarmTimerBean?)

    open fun initData() {
        mViewModel?.loadTimers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_activity_alarm_list)
        mDevId = intent.getStringExtra("extra_devid") ?: ""
        // The gateway id falls back to the device id when the extra is absent.
        mGwId = intent.getStringExtra("extra_gwid") ?: mDevId
        mGroupId = intent.getStringExtra("extra_groupid")
        mTaskName = intent.getStringExtra("extra_task_name") ?: ""
        // a device panel names the data points as a JSON array ("[\"1\"]"), others as "1,2"
        val dps = intent.getStringExtra("extra_dp") ?: ""
        // For example, "[\"1\",\"2\"]" and "1,,2" both give ["1","2"], since empty comma parts are
        // dropped. A missing extra gives an empty list.
        mAlarmDpBeanList = if (dps.startsWith("[")) JSON.parseArray(dps, String::class.java) else dps.split(",").filter { it.isNotEmpty() }
        initToolbar()
        setDisplayHomeAsUpEnabled()
        // The task name becomes the title, or the default title when the name is empty.
        title = mTaskName.ifEmpty { getString(R.string.timer_list_title) }
        // createViewModel must run before the observe and load calls, because both go through
        // mViewModel.
        createViewModel()
        initViewModelObserve()
        initView()
        initData()
    }

    open fun initViewModelObserve() {
        // The observer is bound to this activity's lifecycle. Each list replaces every row, and
        // the empty text shows only for an empty list.
        mViewModel?.timers?.observe(this) { list ->
            mAdapter.timers = list
            mAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.timer_tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    open fun initView() {
        val list = findViewById<RecyclerView>(R.id.timer_rv_alarms)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        findViewById<View>(R.id.timer_btn_add).setOnClickListener { startSettingTimer(null) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Timers reload only after RESULT_OK, so a cancelled edit leaves the list as it was.
            mViewModel?.loadTimers()
        }
    }

    private inner class TimerAdapter : RecyclerView.Adapter<TimerAdapter.Holder>() {
        var timers: List<AlarmTimerBean> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val time: TextView = view.findViewById(R.id.timer_tv_time)
            val loops: TextView = view.findViewById(R.id.timer_tv_loops)
            val open: Switch = view.findViewById(R.id.timer_sw_open)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.timer_item_alarm, parent, false))

        override fun getItemCount(): Int = timers.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val timer = timers[position]
            holder.time.text = timer.time
            // A missing loops string counts as "0000000", meaning no day is set, so the row shows
            // the once text. Any '1' in the string gives the repeat text instead.
            val loops = timer.loops ?: "0000000"
            holder.loops.text = if (loops.contains('1')) CommonUtil.getRepeatString(this@NewDpTimerActivity, loops)
            else getString(R.string.clock_timer_once)
            // The listener is cleared before isChecked is set, so binding a recycled row does not
            // send its state to switchTimer for either the old or the new timer.
            holder.open.setOnCheckedChangeListener(null)
            holder.open.isChecked = timer.isOpen
            holder.open.setOnCheckedChangeListener { _, isChecked -> mViewModel?.switchTimer(timer, isChecked) }
            // Tapping a row opens the edit page with that timer, while Add opens it with null.
            holder.itemView.setOnClickListener { startSettingTimer(timer) }
        }
    }
}
