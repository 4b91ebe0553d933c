/*
 * Shows a bottom sheet of gateways with Skip and Cancel buttons. The init block inflates the
 * layout, makes the window span the full width at the bottom with a transparent background, and
 * wires up the list and the buttons. The listener is set afterwards through
 * setGatewayChooseListener and is read only when a button is tapped, and each button dismisses the
 * sheet before calling it.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.BottomChooseGatewayAdatper
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean

/**
 * A bottom sheet listing the home's gateways for new sub-devices to join. An online gateway can be chosen;
 * "Skip" (offered only when not every new device needs a gateway) goes on without one; "Cancel" gives up.
 */
class BottomChooseGatewayDialog(
    context: Context,
    gatewayList: List<DeviceGatewayBean>,
    allSubDevices: Boolean
) : Dialog(context) {

    interface GatewayChooseListener {
        fun onGatewayChoose(deviceId: String, deviceName: String)
        fun onSkip()
        fun onCancel()
    }

    private var listener: GatewayChooseListener? = null
    private val adapter = BottomChooseGatewayAdatper(context, gatewayList)

    init {
        // Inflated with a null parent, so the XML root's layout params are dropped. The window
        // size is therefore set explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose_gateway, null)
        setContentView(view)
        // Width fills the screen and height follows the content. The default dialog background is
        // replaced with a transparent one, and gravity pins the sheet to the bottom edge.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        view.findViewById<RecyclerView>(R.id.rv_gateway).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BottomChooseGatewayDialog.adapter
        }
        view.findViewById<TextView>(R.id.tv_skip).apply {
            // When every new device is a sub-device, Skip is hidden, which leaves only choosing a
            // gateway or cancelling.
            visibility = if (allSubDevices) View.GONE else View.VISIBLE
            setOnClickListener {
                // The sheet starts closing before the listener runs. If no listener has been set
                // yet, the tap only dismisses.
                dismiss()
                listener?.onSkip()
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    /**
     * Must be called before the user taps; until then, button taps only close the sheet.
     */
    fun setGatewayChooseListener(listener: GatewayChooseListener) {
        this.listener = listener
        adapter.setOnItemClickListener(listener)
    }
}
