/*
 * Builds a centered dialog that shows a title, a content text and a vertical list of strings, then
 * reports which row the user picks. The whole view is built in init, so the constructor arguments
 * must be ready when it is created. Touches outside the dialog do not close it. Picking a row or
 * tapping cancel calls onItemClickListener, if set, and then dismisses the dialog. On a pad, the
 * width comes from PadUtil; otherwise it is full width.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ChooseConfigGatewayAdatper
import com.calverex.smart.activator.ui.kit.utils.dp2Int
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.calverex.stencil.utils.PadUtil

internal class ConfigGatewayDialog(context: Context
, val list: List<String>
, private val titleText: String?
, private val contentText: String?
, var onItemClickListener: OnItemClickListener?) : Dialog(context) {

    private var tvTitle: TextView? = null

    private var tvContent: TextView? = null

    private var tvCancel: TextView? = null

    private var recyclerView: RecyclerView? = null

    private var adapter: ChooseConfigGatewayAdatper? = null


    /**
     * initView runs during construction, so the views and adapter exist as soon as the constructor
     * returns.
     */
    init {
        initView()
    }
    
    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_choose_config_dialog, null)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        inflate.setBackgroundResource(R.drawable.drawable_choose_gateway_dialog)
        inflate.layoutParams = params
        setContentView(inflate)
        setCanceledOnTouchOutside(false)

        if (PadUtil.isPad()) {
            val sz = PadUtil.getPadPopupSizeSpec(context)
            // The window is dereferenced with !!, which relies on Dialog having created its window
            // by this point.
            window!!.setLayout(sz[0], ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        tvTitle = inflate.findViewById(R.id.tv_title)
        tvContent = inflate.findViewById(R.id.tv_content)
        recyclerView = inflate.findViewById(R.id.recyclerview)
        // A null title or content text leaves that TextView empty.
        tvTitle?.text = titleText
        tvContent?.text = contentText

        initAdapter()

        tvCancel = inflate.findViewById(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            onItemClickListener?.onCancel()
            dismiss()
        }

        setContentView(inflate)
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setGravity(Gravity.CENTER)
    }

    private fun initAdapter () {
        // This value is half the screen height, the cap used for the list.
        val screenHeight = getScreenHeight() / 2

        // 列表过长时限制为屏幕高度的一半
        if (dp2Int(50f) * list.size > screenHeight) {
            // For example, if 50dp is 150px, ten rows need 1500px. On a 2000px screen the cap is
            // 1000px, so the list height is set to 1000px and the list scrolls. With five rows,
            // 750px fits, and the layout height is left alone.
            val params = recyclerView?.layoutParams
            params?.let {
                it.height = screenHeight
            }
            recyclerView?.layoutParams = params
        }

        // Draws a divider in the theme color with a 1dp margin after every row, including the
        // last.
        recyclerView?.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .color(ThingTheme.B4().n7)
                .marginResId(R.dimen.thing_dp_1)
                .showLastDivider()
                .build()
        )

        adapter = ChooseConfigGatewayAdatper(context, list)
        recyclerView?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        // The value the adapter reports is passed straight to onItemClick, after which the dialog
        // closes.
        adapter!!.setOnItemClickListener {
            onItemClickListener?.onItemClick(it)
            dismiss()
        }
    }

    /**
     * onCancel fires only from the cancel text. Outside touches are disabled, and no cancel
     * listener is set, so other ways of closing do not call it.
     */
    interface OnItemClickListener {
        fun onCancel()
        fun onItemClick(pos: Int)
    }

}
