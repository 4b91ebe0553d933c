/*
 * Shows each DpItem as a row with its name and its value. A Boolean shows as the on or off string,
 * any other value by toString, and null as blank. A tap on a Boolean row flips the value inside
 * the caller's DpItem and redraws that row, so the list passed in holds the edited values.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R

/**
 * The data points a timer sets, one row each; tapping an on/off point turns its value over.
 */
class TimerDpListAdapter(
    private val context: Context,
    private val layoutRes: Int,
    private val items: List<DpItem>
) : RecyclerView.Adapter<TimerDpListAdapter.Holder>() {

    /**
     * value is mutable because taps change it in place.
     */
    class DpItem(val dpId: String, var value: Any?)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.timer_tv_dp_name)
        val value: TextView = view.findViewById(R.id.timer_tv_dp_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = context.getString(R.string.timer_dp_name, item.dpId)
        val value = item.value
        holder.value.text = when (value) {
            true -> context.getString(R.string.timer_dp_on)
            false -> context.getString(R.string.timer_dp_off)
            else -> value?.toString() ?: ""
        }
        holder.itemView.setOnClickListener {
            // value is captured at bind time. notifyItemChanged rebinds the row, so the next tap
            // sees the flipped value. Taps on non-Boolean rows do nothing.
            if (value is Boolean) {
                item.value = !value
                // adapterPosition is read at tap time, since the row may have moved since it was
                // bound.
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
