// Stand-in for the Kotlin Android Extensions synthetic views of the layout panel_activity_setting_alarm
// (kotlinx.android.synthetic.main.panel_activity_setting_alarm), which today's Kotlin no longer generates:
// each view the timer setting page uses, found by its id; with the two helpers it calls on them.
package kotlinx.android.synthetic.main.panel_activity_setting_alarm

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.robot.R

val Activity.np_hour: NumberPicker get() = findViewById(R.id.np_hour)
val Activity.np_minute: NumberPicker get() = findViewById(R.id.np_minute)
val Activity.np_meridiem: NumberPicker get() = findViewById(R.id.np_meridiem)
val Activity.timer_switch: Switch get() = findViewById(R.id.timer_switch)
val Activity.rl_timer_switch: View get() = findViewById(R.id.rl_timer_switch)
val Activity.rl_add_alarm_repeat_layout: View get() = findViewById(R.id.rl_add_alarm_repeat_layout)
val Activity.tv_add_alarm_repeat_setting: TextView get() = findViewById(R.id.tv_add_alarm_repeat_setting)
val Activity.rl_remark: View get() = findViewById(R.id.rl_remark)
val Activity.tv_remark: TextView get() = findViewById(R.id.tv_remark)
val Activity.tv_gcm_tip: TextView get() = findViewById(R.id.tv_gcm_tip)
val Activity.rv_add_alarm_list: RecyclerView get() = findViewById(R.id.rv_add_alarm_list)

/** The remark row shows the remark as its text. */
var TextView.subtitle: CharSequence?
    get() = text
    set(value) {
        text = value
    }

/** The picker is set by scrolling only: its text field takes no typing. */
fun NumberPicker.disableInput() {
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
}
