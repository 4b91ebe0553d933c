/*
 * Builds a bottom dialog that lists scanned Bluetooth devices in a horizontal list. The Builder
 * inflates the layout, binds the views, applies the base window settings and adds the optional
 * first device. Later calls to addDeviceBean append more devices as they are found and refresh
 * both the list and the title count. Closing the dialog reports the device count before dismissing
 * it. The connect button hands the dialog and the live device list to the listener.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ActivatorFindBlueAdapter
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.widget.common.button.ThingCommonButton

internal class ActivatorFindBlueDialog(context: Activity) : BaseBottomDialog(context) {

    /**
     * This is the one list submitted to the adapter and passed to the connect listener. Changes
     * made by the listener are therefore seen by the dialog.
     */
    private val list = mutableListOf<ThingActivatorScanDeviceBean>()

    private var btnGetConnected: ThingCommonButton? = null

    private var tvTitle: TextView? = null

    private var viewEnd: View? = null

    private var rvList: RecyclerView? = null

    private var adapter: ActivatorFindBlueAdapter? = null


    class Builder(val context: Activity) {

        private var deviceBean: ThingActivatorScanDeviceBean? = null

        private var switchClickListener: GetConnectClickListener? = null


        fun setDeviceBean(deviceBean: ThingActivatorScanDeviceBean): Builder = apply {
            this.deviceBean = deviceBean
        }

        fun setGetConnectClickListener(l: GetConnectClickListener?) = apply {
            this.switchClickListener = l
        }


        /**
         * Each call creates and wires a new dialog. Views are looked up only after setContentView,
         * so the findViewById calls below can find them.
         */
        fun createDialog(): ActivatorFindBlueDialog {
            val mView = LayoutInflater.from(context).inflate(R.layout.activator_dialog_find_blue, null, false)

            val dialog = ActivatorFindBlueDialog(context).apply {
                setContentView(mView)
                tvTitle = mView.findViewById(R.id.tv_title)
                rvList = mView.findViewById(R.id.rv_blue_list)
                viewEnd = mView.findViewById(R.id.view_end)
                btnGetConnected = mView.findViewById(R.id.btn_get_connect)
                val closeView = mView.findViewById<ImageView>(R.id.img_close)
                // This lookup goes through the dialog rather than mView. It works because
                // setContentView has already run.
                val clRoot = findViewById<ConstraintLayout>(R.id.cl_root)

                closeView.setOnClickListener {
                    // Reports how many devices had been listed when the user closed the dialog,
                    // passing false, and only then dismisses it.
                    ThingActivatorEventPointsUploadKit.getInstance().apHotSpotPageScanDeviceNumUpload(list.size, false)
                    dismiss()
                }
                // clRoot receives the background drawable chosen by setWindowParams for pad or
                // phone.
                setWindowParams(clRoot, window)
                adapter = ActivatorFindBlueAdapter(context)
                rvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvList?.adapter = adapter
                deviceBean?.let {
                    addDeviceBean(it)
                }
                // Passes this dialog itself as the dialog argument. With a null listener, the
                // button click does nothing.
                setGetConnectClickListener(this, switchClickListener)
            }

            return dialog
        }
    }

    fun setGetConnectClickListener(dialog: Dialog, l: GetConnectClickListener?) {
        btnGetConnected?.setOnClickListener { l?.onGetConnect(dialog, list) }
    }

    fun addDeviceBean(deviceBean: ThingActivatorScanDeviceBean) {
        list.add(deviceBean)
        // From the third device on, viewEnd is hidden, and nothing in this class shows it again.
        if (list.size >=3 ) {
            viewEnd?.visibility = View.GONE
        }
        // The same list object is submitted every time, and notifyDataSetChanged then forces a
        // full rebind.
        adapter?.submitList(list)
        adapter?.notifyDataSetChanged()
        tvTitle?.let {
            // Fills the current count into the title format string. For example, after two adds it
            // receives 2.
            it.text = String.format(getString(R.string.thing_activator_alert_found_device_title), list.size)
        }
    }

    /**
     * Being a fun interface, it lets callers pass a lambda.
     */
    fun interface GetConnectClickListener {
        fun onGetConnect(dialog: Dialog, list: MutableList<ThingActivatorScanDeviceBean>)
    }

}
