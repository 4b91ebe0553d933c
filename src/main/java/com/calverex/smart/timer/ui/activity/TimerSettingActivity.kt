/*
 * Runs a screen for adding or editing one alarm timer. onCreate builds the views, creates
 * TimerSettingViewModel, registers LiveData observers, and only then reads the intent extras and
 * hands the bean, task name and repository to the view model. After that the view model pushes
 * state back through those observers, which fill the hour and minute pickers, the switch, the
 * remark, the repeat text and the dp list. Saving sends the current picker values to the view
 * model from the toolbar menu. Repeat days are chosen on a routed screen opened with request code
 * 3, and its result goes back through savaLoop.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.crashcaught.report.api.ThingCrashService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDpListAdapter
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.TimeZoneUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import java.util.Locale
import kotlinx.android.synthetic.main.panel_activity_setting_alarm.*
import kotlinx.coroutines.launch

/**
 * Open so subclasses can replace the view model, repository, extra parsing, observers and the
 * initData hook.
 */
open class TimerSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Picker bounds: 24-hour hours run 0..23, 12-hour hours 1..12 and minutes 0..59; 8:00 is shown
     * until the view model supplies a time.
     */
    private val MAX_HOUR_24 = 23
    private val MAX_HOUR_12 = 12
    private var MIN_HOUR_24 = 0
    private val MIN_HOUR_12 = 1
    private var MIN_MINUTE = 0
    private val MAX_MINUTE = 59
    private val NORMAL_HOUR = 8
    private var NORMAL_MINUTE = 0

    /**
     * Assigned in initExtraData; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var alarmBean: AlarmTimerWrapperBean
    /**
     * Assigned only when alarmDpList emits, so it stays uninitialised until then.
     */
    protected lateinit var mTimerDpListAdapter: TimerDpListAdapter
    private lateinit var mTaskName: String
    /**
     * Every use is a safe call, so if it is null each view-model action silently does nothing.
     */
    protected var mViewModel: TimerSettingViewModel? = null
    /**
     * Set in initTimeMode from the system 12/24-hour setting; it picks the hour range, the
     * conversion in setNumberPicker and the mode passed to savaTimer.
     */
    private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
    /**
     * Any non-zero value hides the repeat row, so the repeat-day screen cannot be opened.
     */
    private var mRepeatMode: Int = 0
    /**
     * Zero leaves the toolbar background unchanged.
     */
    private var mTitleColor: Int = 0
    /**
     * A new controller is built each time showLoding emits true, so dismiss only reaches the
     * latest one.
     */
    private var mLoadingDialog: IThingLoadingToastController? = null

    override fun getPageName(): String {
        return "TimerSettingActivity"
    }

    protected open fun initViewModel() {
        mViewModel = ViewModelProvider(this)[TimerSettingViewModel::class.java]
    }

    /**
     * initViewModel must run before initViewModelListener and initExtraData, because both reach
     * mViewModel through safe calls and would quietly skip their work. initExtraData also calls
     * initTitle and initView, which need the layout and toolbar set up first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_setting_alarm)
        initToolbar()
        hideTitleBarLine()
        initListener()
        initViewModel()
        initViewModelListener()
        initExtraData()
        initData()
    }

    /**
     * Builds a new repository on every call; initExtraData passes it to the view model.
     */
    open fun getRepository(): ITimerSettingRepository {
        return TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())
    }

    /**
     * Empty hook that runs last in onCreate.
     */
    open fun initData() {

    }

    /**
     * Only RESULT_OK with request code 3 is handled; a missing day-mode extra leaves the loops
     * unchanged. super is still called for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // result of the repeat-day picker opened from onClick
                3 -> {
                    if (data != null) {
                        val loop = data.getStringExtra("extra_choose_day_mode")
                        if (loop != null) {
                            mViewModel?.savaLoop(loop)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val GWTIMER = "GWTIMER"
    }

    /**
     * A missing task name becomes an empty string, and a missing colour becomes 0. Without a
     * GWTIMER extra, a fresh bean with mode 0 and an empty AlarmTimerBean is used.
     */
    protected open fun initExtraData() {
        mTaskName = intent.getStringExtra("extra_task_name") ?: ""
        mRepeatMode = intent.getIntExtra("extra_repeat_mode", 0)
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)
        alarmBean = intent.getParcelableExtra(GWTIMER) ?: AlarmTimerWrapperBean().apply {
            mode = 0
            alarmTimerBean = AlarmTimerBean()
        }
        mViewModel?.initData(alarmBean, mTaskName, getRepository())
        initTitle()
        initView()
    }

    /**
     * The menu lambda returns false for every item. Save passes the raw picker values; in 24-hour
     * mode the hidden meridiem picker still sends its value, 0 unless changed.
     */
    private fun initTitle() {
        setMenu(R.menu.panel_toolbar_top_add_alarm, {
            if (it.itemId == R.id.action_menu_save) {
                mViewModel?.savaTimer(
                    mTimeMode,
                    np_hour.value,
                    np_minute.value,
                    np_meridiem.value
                )
            }
            false
        })
        val save = mToolBar.menu.findItem(R.id.action_menu_save)
        // Recolours the save item by wrapping its title in a span that covers the whole text; a
        // null title becomes an empty span.
        val title = SpannableString(save.title ?: "")
        title.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.primary_button_bg_color
                )
            ), 0, title.length, 0
        )
        save.title = title
        setDisplayHomeAsUpEnabled()
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    private fun initView() {
        // Each toggle goes to the view model. Setting isChecked from the isAppPush observer also
        // fires this listener.
        timer_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            mViewModel?.setSwitchStatus(isChecked)
        }
        if (mRepeatMode != 0) {
            rl_add_alarm_repeat_layout.visibility = View.GONE
        }
        initTimeMode()
    }

    /**
     * The meridiem picker maps 0 to AM and 1 to PM, and typing is disabled. The default hour 8
     * lies inside both hour ranges.
     */
    private fun initTimeMode() {
        np_meridiem.maxValue = 1
        np_meridiem.minValue = 0
        np_meridiem.value = 0
        np_meridiem.disableInput()
        np_meridiem.setDisplayedValues(
            arrayOf(resources.getString(R.string.timer_am), resources.getString(R.string.timer_pm))
        )
        if (CommonUtil.isTimeMode12Hour(this)) {
            mTimeMode = TIME_MODE.MODE_12
            np_hour.maxValue = MAX_HOUR_12
            np_hour.minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            np_hour.maxValue = MAX_HOUR_24
            np_hour.minValue = MIN_HOUR_24
        }
        np_hour.value = NORMAL_HOUR
        // Locale.US keeps ASCII digits, and %02d pads one-digit values, so 5 shows as "05".
        np_hour.setFormatter { size: Int ->
            String.format(
                Locale.US,
                "%02d",
                size
            )
        }
        np_minute.minValue = MIN_MINUTE
        np_minute.maxValue = MAX_MINUTE
        np_minute.value = NORMAL_MINUTE
        np_minute.setFormatter { size: Int ->
            String.format(
                Locale.US,
                "%02d",
                size
            )
        }
    }

    protected open fun initViewModelListener() {
        mViewModel?.timerMode?.observe(this, {
            // A null or non-zero mode gives the edit title; only 0 gives the add title.
            title = if (it == null) {
                getString(R.string.edit_timer)
            } else {
                if (it == 0) getString(R.string.add_alarm_timer) else getString(R.string.edit_timer)
            }
        })
        mViewModel?.defaltPickerTimer?.observe(this, {
            setNumberPicker(it)
        })
        mViewModel?.nullDevice?.observe(this, {
            if (it) {
                ToastUtil.shortToast(this, R.string.device_has_unbinded)
                mViewModel?.viewModelScope?.launch {
                    finish()
                }
            }
        })
        mViewModel?.deviceBean?.observe(this, {
            // A device with no timezone id that is not shared asks the view model to update its
            // timezone.
            if (it.timezoneId.isEmpty() && !it.isShare) {
                mViewModel?.updateDevTimeZone(it.devId)
            }
            if (it.isVirtual) {
                // Several observers (virtual device, isSupporPush, isGroup) set the switch row's
                // visibility, and whichever emits last wins. isSupporPush true can show the row
                // again after another observer hid it.
                rl_timer_switch.visibility = View.GONE
            }
        })
        mViewModel?.gcmTip?.observe(this, {
            initGCMTip(it)
        })
        mViewModel?.showLoding?.observe(this, {
            if (it) {
                mLoadingDialog = ThingLoadingToastController.newBuilder()
                mLoadingDialog?.show(this)
            } else {
                mLoadingDialog?.dismiss()
            }
        })
        mViewModel?.showErrorTip?.observe(this, {
            NetworkErrorHandler.showErrorTip(
                this,
                it.errorCode,
                it.error
            )
        })
        mViewModel?.isSupporPush?.observe(this, {
            if (it) {
                rl_timer_switch.visibility = View.VISIBLE
            } else {
                rl_timer_switch.visibility = View.GONE
            }
        })
        mViewModel?.remark?.observe(this, {
            tv_remark.subtitle = it
        })
        mViewModel?.loops?.observe(this, {
            setRepeatShowTime(it)
        })
        mViewModel?.alarmDpList?.observe(this, {
            rv_add_alarm_list.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                    .color(resources.getColor(R.color.thing_theme_color_b6_n7))
                    .sizeResId(R.dimen.single_pix).build()
            )
            mTimerDpListAdapter = TimerDpListAdapter(this, R.layout.panel_list_item_setting, it)
            rv_add_alarm_list.adapter = mTimerDpListAdapter
        })
        mViewModel?.isGroup?.observe(this, {
            if (it) {
                rl_timer_switch.visibility = View.GONE
            }
        })
        mViewModel?.isAppPush?.observe(this, {
            timer_switch.isChecked = it
        })
        mViewModel?.crashError?.observe(this, {
            // Reports the message as a Java crash through the service manager, in a map under the
            // key "crash".
            val service = MicroContext.getServiceManager()
                .findServiceByInterface<ThingCrashService>(ThingCrashService::class.java.name)
            val map: MutableMap<String, String> = HashMap()
            map["crash"] = it
            service.reportJavaCrash(ThingSdk.getApplication().applicationContext, map)
        })
        mViewModel?.finishActivity?.observe(this, {
            // Sets RESULT_OK before leaving so the caller sees success.
            setResult(Activity.RESULT_OK)
            onBackPressed()
        })
    }

    /**
     * loops holds one 0/1 flag per day across seven positions. The named cases show that positions
     * 1 and 7 count as the weekend, e.g. "0111110" shows the weekday text and "0000000" shows the
     * one-time text. Any other pattern is spelled out by CommonUtil.
     */
    private fun setRepeatShowTime(loops: String) {
        if ("0111110" == loops) {
            tv_add_alarm_repeat_setting.setText(R.string.weekday)
        } else if ("1000001" == loops) {
            tv_add_alarm_repeat_setting.setText(R.string.weekend)
        } else if ("1111111" == loops) {
            tv_add_alarm_repeat_setting.setText(R.string.everyday)
        } else if ("0000000" == loops) {
            tv_add_alarm_repeat_setting.setText(R.string.clock_timer_once)
        } else {
            tv_add_alarm_repeat_setting.text =
                CommonUtil.getRepeatString(this, loops)
        }
    }

    /**
     * tip is a timezone id; it is turned into a GMT offset text and placed in the formatted hint.
     */
    private fun initGCMTip(tip: String) {
        setViewVisible(tv_gcm_tip)
        tv_gcm_tip.text = String.format(getString(R.string.thing_tp_timer_zone_remian),
            TimeZoneUtils.getTimezoneGCMById(tip)
        )
    }

    /**
     * Expects "hour:minute" in 24-hour form. A string with no colon throws an index exception, and
     * a non-number throws NumberFormatException. In 12-hour mode "00:30" becomes 12 AM, "12:05"
     * becomes 12 PM and "17:45" becomes 5 PM. In 24-hour mode the meridiem picker is hidden and
     * the hour is used as given.
     */
    private fun setNumberPicker(timers: String) {
        val timerStr = timers.split(":").toTypedArray()
        np_minute.value = timerStr[1].toInt()
        var timerInt = timerStr[0].toInt()
        if (mTimeMode == TIME_MODE.MODE_12) {
            np_meridiem.visibility = View.VISIBLE
            if (timerInt >= 12) {
                timerInt = if (timerInt == 12) {
                    12
                } else {
                    timerInt - 12
                }
                np_meridiem.value = 1
            } else {
                if (timerInt == 0) {
                    timerInt = 12
                }
                np_meridiem.value = 0
            }
        } else {
            np_meridiem.visibility = View.GONE
        }
        np_hour.value = timerInt
    }

    private fun initListener() {
        rl_remark.setOnClickListener(this)
        rl_add_alarm_repeat_layout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens an input dialog filled with the current remark; the view model's saveListener
            // handles the entered text.
            R.id.rl_remark -> FamilyDialogUtils.showInputDialog(
                this,
                resources.getString(R.string.thing_share_edit_alias), "", "",
                mViewModel?.remark?.value,
                mViewModel?.saveListener
            )
            // Opens the repeat-day screen with the current loops and toolbar colour. Request code
            // 3 matches the case handled in onActivityResult.
            R.id.rl_add_alarm_repeat_layout -> {
                val bundle = Bundle()
                bundle.putString("extra_choose_day_mode", mViewModel?.loops?.value)
                bundle.putInt(
                    "extra_title_background_color", mTitleColor
                )
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        this,
                        "alarmOptionActivity",
                        bundle,
                        3
                    )
                )
            }
        }
    }
}
