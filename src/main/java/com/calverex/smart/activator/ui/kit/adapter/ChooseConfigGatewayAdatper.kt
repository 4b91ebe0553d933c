/*
 * Lists gateway names in a RecyclerView using the shared bottom-choose row layout, with its status
 * text hidden. The click listener is stored by setOnItemClickListener and read only at tap time,
 * so it may be set after rows are bound.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.R

/**
 * The gateway names of the choose-gateway dialog; a tap hands the row's position to the listener.
 */
class ChooseConfigGatewayAdatper(val context: Context, val list: List<String>) :
    RecyclerView.Adapter<ChooseConfigGatewayAdatper.Holder>() {

    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_bottom_choose_dialog, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position]
        // The shared row layout has a status text that this list never fills, so it is removed
        // from layout.
        holder.status.visibility = View.GONE
        // adapterPosition is read at tap time, so a row that has moved reports its current place.
        // It is RecyclerView.NO_POSITION (-1) while the row is being removed. With no listener
        // set, taps do nothing.
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_title)
        val status: TextView = view.findViewById(R.id.tv_status)
    }
}
