/*
 * Runs the device firmware upgrade list screen: a RecyclerView whose rows come from a presenter
 * built from the launching intent's "relationId" extra. The presenter calls back through the
 * IDevListView methods to submit lists, swap in empty or failure views, prompt about latest
 * versions and close the page. User actions (row clicks, upgrade taps, back, reload) are forwarded
 * to the presenter. Its state lives in the lazily created presenter and adapter, a cached failure
 * view, and a foreground flag kept by onResume and onPause.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.presenter.DevsListUpgradePresenter
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.util.StatUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

class DeviceOtaListActivity : BaseActivity() , UpgradeDevListContract.IDevListView{


    /**
     * True only between onResume and onPause; remindShowLatestVersion reads it to decide whether a
     * dialog can be shown.
     */
    private var mIsForeground = false
    /**
     * Inflated once and then reused; whether it is on screen is checked with indexOfChild on
     * mRootContainer, not by nullness.
     */
    private var mFailureView:View?=null

    companion object {
        const val TAG = "firmware_ota_DeviceOtaListActivity"
        @JvmStatic
        fun gotoDeviceUpgradeListActivity(context: Context, bundle: Bundle?) {
            StatUtil.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", null)
            val intent = Intent(context, DeviceOtaListActivity::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            if (context is Activity) {
                ActivityUtils.startActivity(context, intent, 0, false)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private val mUpgradeListAdapter by lazy {
        // The adapter calls dealUpgradeOperation with a row's bean when that row's upgrade action
        // is used.
        DevUpgradeListAdapter(::dealUpgradeOperation)
    }
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRootContainer: LinearLayout
    private var mStatusViewStub: ViewStub? = null
    private val mPresenter by lazy {
        // The extra is required: if it is missing, the first access to mPresenter (initData, from
        // onCreate) throws a NullPointerException.
        val uuid = intent.getStringExtra("relationId")!!
        DevsListUpgradePresenter(this, uuid,this)
    }

    /**
     * Gives every row, the first included, a top offset of the theme's thing_mg_16 dimension.
     */
    private val mSpaceItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val verticalMargin = ThingTheme.getDimen(
                this@DeviceOtaListActivity,
                R.dimen.thing_mg_16
            )
            outRect.top = verticalMargin.toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar and view lookups, and initView must finish
        // before initData, because the presenter's callbacks use mRecyclerView, a lateinit that is
        // set only in initView.
        setContentView(R.layout.ota_activity_device_ota_list)
        initToolbar()
        keepScreenON()
        hideTitleBarLine()
        initView()
        initData()
    }

    private fun keepScreenON() {
        // keepScreenOn on any view keeps the display on while that view's window is visible, so
        // hanging it on the toolbar title covers the whole screen.
        val view = mToolBar?.findViewById<TextView>(R.id.toolbar_title)
        view?.keepScreenOn = true
    }

    override fun onResume() {
        mIsForeground = true
        super.onResume()
    }

    override fun onPause() {
        mIsForeground = false
        super.onPause()
    }

    private fun initData() {
        mPresenter.getUpgradeDevList()
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_device_upgrade_title)
        mRecyclerView = this.findViewById(R.id.ota_device_list)
        mRootContainer = this.findViewById(R.id.ota_device_list_container)
        mStatusViewStub = this.findViewById(R.id.ota_view_stub)
        mRecyclerView.addItemDecoration(mSpaceItemDecoration)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mUpgradeListAdapter
        mUpgradeListAdapter.setOnItemClick { itemBean ->
            mPresenter.handleDevItemClick(itemBean)
        }
    }

    /**
     * A bean with canUpgrade false never starts an upgrade; its warningRemind is shown as a toast
     * only when non-empty, otherwise the tap does nothing.
     */
    private fun dealUpgradeOperation(upgradedDeviceBean: UpgradeDevUIBean) {
        if (!upgradedDeviceBean.canUpgrade) {
            if (!TextUtils.isEmpty(upgradedDeviceBean.warningRemind)) {
                ThingToast.show(this, upgradedDeviceBean.warningRemind)
            }
            return
        }

        mPresenter.startUpgrade(upgradedDeviceBean.devId)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.handleActivityResult(requestCode,resultCode,data)
    }

    override fun getPageName(): String {
        return "DeviceOtaListActivity"
    }

    override fun displayDevList(list: List<UpgradeDevUIBean>) {
        mUpgradeListAdapter.submitList(list)
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the page by itself; the page closes only
        // when the presenter calls exitPage.
        mPresenter.handleBackPressed()
    }

    override fun showEmptyView() {
        // ViewStub can inflate only once, so a second call fails inside loadEmptyView, returns
        // null, and leaves the list's visibility unchanged.
        val view = loadEmptyView()
        if (view == null) {
            L.w(TAG, "load view stub empty view failed")
            return
        }
        mRecyclerView.visibility = View.GONE
    }

    override fun showFailureView() {
        // Showing twice is a no-op while the cached view is still attached.
        if (mFailureView != null && mRootContainer.indexOfChild(mFailureView) != -1) {
            L.w(TAG, "already has a failure view shown.")
            return
        }
        if (mFailureView == null) {
            mFailureView = loadFailureView()
        }
        if (mFailureView == null) {
            L.w(TAG, "load retry view failed")
        } else if (mRootContainer.indexOfChild(mFailureView) != -1) {
            L.w(TAG, "load retry view failed")
        }
        // Wrap-content size with a thing_mg_60 top margin and centered gravity inside the
        // container.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = resources.getDimensionPixelSize(
            R.dimen.thing_mg_60
        )
        params.gravity = Gravity.CENTER
        mFailureView?.layoutParams = params
        mRootContainer.addView(mFailureView)
        // The list stays hidden until removeFailureView adds it back.
        mRecyclerView.visibility = View.GONE
    }

    override fun removeFailureView() {
        // Removal is skipped when the view was never inflated or is already detached.
        if (mFailureView == null || mRootContainer.indexOfChild(mFailureView) == -1) {
            L.w(TAG, "Failure view is null or never shown.")
            return
        }
        mRootContainer.removeView(mFailureView)
        mRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Reports whether the view was ever inflated, not whether it is attached, so it stays true
     * after removeFailureView.
     */
    override fun hasFailureView(): Boolean {
        return mFailureView != null
    }

    /**
     * The status bean is only logged; the screen just shows updateList.
     */
    override fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>) {
        L.i(TAG, "reloadDevList, devId: ${status.devId}, otaStatus: ${status.status}, type: ${status.firmwareType}")
        mUpgradeListAdapter.submitList(updateList)
    }

    override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {
        // In the background no dialog is shown and the presenter is told at once; in the
        // foreground it is told only after the user confirms.
        if (!mIsForeground) {
            mPresenter.handleLatestVersionDev(statusBean)
            return
        }
        OtaDialogUtils.showTipDialog(
            this,
            getString(R.string.thing_device_upgrade_list_already_latest),
            getString(R.string.thing_confirm)
        ) {
            mPresenter.handleLatestVersionDev(statusBean)
        }
    }

    override fun exitPage() {
        finishActivity()
    }

    private fun loadEmptyView(): View? {
        // A missing stub gives null, which showEmptyView logs and then returns early.
        val stub = mStatusViewStub ?: return null
        return try {
            stub.inflate()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the cached view when there is one; otherwise it inflates the retry layout without a
     * parent, so showFailureView must supply the layout params.
     */
    private fun loadFailureView(): View {
        val failureView = mFailureView
        if (failureView != null) {
            return failureView
        }
        val context = this
        val view =
            View.inflate(context, R.layout.ota_include_retry_layout, null)
        // Outlined rounded rectangle: theme corner radius, b1_n7 stroke colour, stroke width 1.
        val drawable = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .cornerRadius(
                view.resources.getDimensionPixelSize(
                    R.dimen.thing_theme_dimen_c1_1
                )
            )
            .strokeColor(
                ThingTheme.getColor(
                    context, R.color.thing_theme_color_b1_n7
                )
            )
            .strokeWidth(1)
            .build()
        val reloadTv: TextView = view.findViewById(R.id.ota_btn_reload)
        reloadTv.background = drawable
        // Retry re-runs the same list request that initData makes.
        reloadTv.setOnClickListener { mPresenter.getUpgradeDevList() }
        return view
    }

}
