/*
 * Shows local photos and videos in a grid and switches between a browse mode and a multi-select
 * delete mode. onCreate applies the theme before inflating, reads the intent extras, builds the
 * views and toolbar, then creates the presenter from those extras. The first onResume checks
 * storage permissions and asks the presenter to query; the presenter answers through updateData,
 * which fills the adapter and toggles the empty view. The `status` field holds the current mode:
 * 101 (REQUEST_CODE_PERMISSION) marks browse mode, and any other value is one of the adapter's
 * selection statuses. Returning from the content screen triggers a fresh query.
 */
package com.calverex.smart.album.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.extend.getTypedValueByAttribute
import com.calverex.smart.album.extend.gone
import com.calverex.smart.album.extend.visible
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable

open class AlbumActivity : BaseActivity(), AlbumContract.View {

    companion object {
        const val EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths"
        const val EXTRA_ALBUM_NAMES = "extra_album_names"
        const val EXTRA_ALBUM_THEME = "extra_album_theme"
        const val EXTRA_SUPPORT_DOWNLOAD = "extra_support_download"
        const val EXTRA_CAMERA_NAV_TITLE = "ipc_album_nav_title"
        /**
         * Used as the request code when opening AlbumContentActivity; onActivityResult compares
         * against it to decide whether to re-query.
         */
        const val RESULT_DELETE = 100
        /**
         * Serves both as the permission request code and as the `status` value meaning browse
         * mode.
         */
        private const val REQUEST_CODE_PERMISSION = 101
    }

    /**
     * These three fields are filled from the launching intent by initData, and the first two are
     * passed to the presenter.
     */
    var mExtraAbsolutePaths: Array<String>? = null
    var mExtraAlbumNames: Array<String>? = null
    var mExtraSupportDownload = false
    var mAlbumAdapter: AlbumAdapter? = null
    lateinit var deleteFilesRl: RelativeLayout
    lateinit var albumListRv: RecyclerView
    lateinit var albumEmpty: TextView
    var mPresenter: AlbumPresenter? = null
    /**
     * Makes the permission check and query run only on the first resume; later refreshes come from
     * onActivityResult.
     */
    private var isFirst = true
    /**
     * Starts in browse mode (101); setViewStatus and the item click handler replace it with
     * adapter statuses during selection.
     */
    var status = REQUEST_CODE_PERMISSION
    /**
     * Assigned in initToolbar from the inflated menu; setViewStatus and the click handlers read
     * it, so they must not run before onCreate finishes.
     */
    lateinit var itemSelect: MenuItem
    lateinit var tvCancel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the inflated layout and later theme attribute lookups,
        // such as the back icon, use the chosen style.
        initTheme()
        setContentView(R.layout.activity_local_album)
        // initData must run before initPresenter, because the presenter is built from the extras
        // it reads.
        initData()
        initView()
        initToolbar()
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            // If permissions are missing, the query is deferred to onRequestPermissionsResult
            // instead.
            queryMedia()
        }
    }

    open fun queryMedia() {
        val permissions: Array<String>
        val check: Boolean
        // From API 33 (TIRAMISU) on, the media read permissions are checked; older versions check
        // read and write external storage instead. `check` is true only when both permissions in
        // the pair are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            check = (ActivityCompat.checkSelfPermission(this, READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this,
                READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
            permissions = arrayOf(READ_MEDIA_VIDEO, READ_MEDIA_IMAGES)
        } else {
            check = (ActivityCompat.checkSelfPermission(this,
                READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(
                this,
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            permissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        }
        if (!check) {
            // The result arrives in onRequestPermissionsResult, which starts the query when
            // permission is granted.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)
        } else {
            mPresenter?.let {
                it.queryMedia()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            for (i in permissions.indices) {
                L.i("AlbumActivity", "onRequestPermissionsResult =" + permissions[i]
                        + " grantResults =" + JSON.toJSONString(grantResults))
            }
            // Only the first grant result decides. With the API 33 array that is READ_MEDIA_VIDEO,
            // so the query runs when video access is granted even if image access was refused.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPresenter != null) {
                    mPresenter!!.queryMedia()
                }
            } else {
                ToastUtil.shortToast(this, R.string.pps_open_storage)
            }
        }
    }

    open fun initTheme() {
        // An extra of 2, or no extra at all, selects the white theme; any other value selects the
        // black theme.
        val theme = intent.getIntExtra(EXTRA_ALBUM_THEME, 2)
        this.setTheme(if (theme == 2) R.style.Album_WhiteTheme else R.style.Album_BlackTheme)
    }

    override fun initSystemBarColor() {
        val theme = intent.getIntExtra(EXTRA_ALBUM_THEME, 2)
        // The bar is light unless the theme extra is exactly 1. With the default 2, the bar is
        // white.
        val isLight = (theme != 1)
        val statusBarColor = (if (isLight) Color.WHITE else Color.parseColor("#161616"))
        CommonUtil.initSystemBarColor(this, statusBarColor, true, isLight)
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    open fun initData() {
        mExtraAbsolutePaths = intent.getStringArrayExtra(EXTRA_ABSOLUTE_PATHS)
        mExtraAlbumNames = intent.getStringArrayExtra(EXTRA_ALBUM_NAMES)
        mExtraSupportDownload = intent.getBooleanExtra(EXTRA_SUPPORT_DOWNLOAD, false)
    }

    open fun initPresenter() {
        mPresenter = AlbumPresenter(this,
            this,
            mExtraAlbumNames,
            mExtraAbsolutePaths)
    }

    override fun initToolbar() {
        super.initToolbar()
        setBackIcon()
        setTitle(pageName)
        // Cancel clears the adapter's selection and returns to browse mode by passing 101.
        tvCancel = setDisplayHomeAsCancel { v: View ->
            mAlbumAdapter?.cancel()
            setViewStatus(REQUEST_CODE_PERMISSION)
        }
        // Hidden in browse mode; setViewStatus shows it when selection starts.
        tvCancel.gone()
        setMenu(R.menu.camera_localvideo_menu_toolbar) { item: MenuItem? ->
            var toStatus: Int
            // The menu item does nothing on an empty list. Otherwise the adapter's transformStatus
            // supplies the next mode. The lambda always returns true, marking the click as
            // handled.
            if ((mAlbumAdapter?.itemCount ?: 0) > 0) {
                mAlbumAdapter?.let {
                    toStatus = it.transformStatus()
                    setViewStatus(toStatus)
                }

            }
            true
        }
        // Only valid after setMenu has inflated camera_localvideo_menu_toolbar.
        itemSelect = mToolBar.menu.findItem(R.id.action_choice)
    }

    open fun setBackIcon() {
        // Resolves the icon through a theme attribute, so the white and black themes can supply
        // different back icons.
        val backIconRes = getTypedValueByAttribute(R.attr.album_toolbar_back_icon).resourceId
        setDisplayHomeAsUpEnabled(backIconRes, null)
    }

    open fun initView() {
        initRecyclerView()
        deleteFilesRl = findViewById(R.id.delete_files)
        deleteFilesRl.setOnClickListener { view: View? ->
            if (mPresenter != null && !mPresenter!!.hasSelectFiles()) {
                return@setOnClickListener
            }
            FamilyDialog.Builder.create()
                .TitleBuild(TitleManager(this,
                    getString(R.string.ipc_album_delete_hint),
                    true))
                .FooterBuild(FooterConfirmAndCancelManager(this,
                    getString(R.string.thing_cancel),
                    getString(R.string.thing_delete),
                    FooterMangerListener(this)).apply {
                    setConfirmAndCancelColor(ContextCompat.getColor(this@AlbumActivity, R.color.orange_58), ContextCompat.getColor(this@AlbumActivity,
                        R.color.uispecs_text_color_title_second))
                })
                .CancelBuild(true)
                .build()
                .show(this)
        }
        albumEmpty = findViewById(R.id.album_empty)
    }

    open fun initRecyclerView() {
        albumListRv = findViewById(R.id.album_list)
        mAlbumAdapter = AlbumAdapter(this,
            object : AlbumAdapter.OnItemClickListener {
                override fun onClick(v: View) {
                    // In browse mode, a tap opens the full viewer. In a select mode, the tap only
                    // refreshes the select-all state and menu label.
                    if (status == REQUEST_CODE_PERMISSION) {
                        val mediaBean = v.tag as MediaBean
                        val mCacheList =
                            mAlbumAdapter?.allMediaBean
                        // The whole list is passed through a static field on AlbumContentActivity
                        // rather than the intent. "position" is the tapped bean's index in that
                        // list: -1 if the bean is absent, or null if the adapter list is null.
                        AlbumContentActivity.mMediaList = mCacheList
                        val intent = Intent(this@AlbumActivity,
                            AlbumContentActivity::class.java)
                        intent.putExtra("position",
                            mCacheList?.indexOf(mediaBean) as Serializable?)
                        intent.putExtra(EXTRA_SUPPORT_DOWNLOAD, mExtraSupportDownload)
                        intent.putExtra("extra_camera_uuid",
                            this@AlbumActivity.intent.getStringExtra("extra_camera_uuid"))
                        // Uses RESULT_DELETE as the request code, so any return from the viewer
                        // re-queries media regardless of the result code.
                        ActivityUtils.startActivityForResult(this@AlbumActivity,
                            intent,
                            RESULT_DELETE,
                            0,
                            false)
                    } else {
                        // If every item is now selected, the mode becomes select-all and the menu
                        // reads "deselect". If the mode was select-all and that no longer holds,
                        // it drops back to plain select with a "select all" label.
                        if (mAlbumAdapter != null && mAlbumAdapter!!.checkSelectAll()) {
                            mAlbumAdapter!!.setStatus(
                                AlbumAdapter.STATUS_SELECT_ALL)
                            status = AlbumAdapter.STATUS_SELECT_ALL
                            itemSelect.title = getString(R.string.thing_ez_deselect)
                        } else if (status == AlbumAdapter.STATUS_SELECT_ALL) {
                            mAlbumAdapter?.setStatus(
                                AlbumAdapter.STATUS_SELECT)
                            status = AlbumAdapter.STATUS_SELECT
                            itemSelect.title = getString(R.string.thing_ez_select_all)
                        }
                    }
                }

                override fun onLongClick(v: View): Boolean {
                    // A long press acts only in browse mode, where it enters the mode chosen by
                    // transformStatus through setViewStatus.
                    if (status == REQUEST_CODE_PERMISSION) {
                        mAlbumAdapter?.let {
                            setViewStatus(it.transformStatus())
                        }

                        deleteFilesRl.visible()
                    }
                    return false
                }
            })
        // Four columns per row. Items of view type 0 take all 4 spans, so they sit alone on a
        // full-width row.
        val lm = GridLayoutManager(this, 4)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 spans the whole row
                return if (mAlbumAdapter?.getItemViewType(
                        position) == 0) 4 else 1
            }
        }
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect,
                                        view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                // Only the last adapter position gets extra bottom space of thing_dp_50. Every
                // other item gets zero offsets on all sides.
                val position = parent.getChildAdapterPosition(view)
                if (parent.adapter == null) return
                if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = resources.getDimension(R.dimen.thing_dp_50)
                        .toInt()
                } else {
                    outRect[0, 0, 0] = 0
                }
            }
        }
        albumListRv.addItemDecoration(itemDecoration)
        albumListRv.layoutManager = lm
        albumListRv.adapter = mAlbumAdapter
    }

    override fun getPageName(): String {
        // A non-empty nav title extra overrides the default album title.
        val name = intent.getStringExtra(EXTRA_CAMERA_NAV_TITLE)
        return if (name.isNullOrEmpty()) {
            getString(R.string.ipc_photo_album_title)
        } else {
            name
        }
    }

    override fun updateData(mediaBeans: List<IMediaBean>) {
        mAlbumAdapter?.updateFiles(mediaBeans)
        // On an empty result the list becomes INVISIBLE, keeping its layout space, and the
        // empty-text view is shown.
        if (mediaBeans.isNotEmpty()) {
            albumListRv.visibility = View.VISIBLE
            albumEmpty.visibility = View.GONE
        } else {
            albumListRv.visibility = View.INVISIBLE
            albumEmpty.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_DELETE) {
            // Refreshes after returning from the viewer, since items may have been deleted there.
            mPresenter?.queryMedia()
        }
    }

    // Switches between normal browsing (101) and the multi-select states
    private fun setViewStatus(toStatus: Int) {
        // Branch order matters. Leaving browse mode always takes the first branch: it shows the
        // delete bar and cancel, removes the back navigation, clears the selection and adopts
        // toStatus. Going to 101 restores the browse UI. Otherwise the mode stays within selection
        // and only the label changes. Example: from 101 with any toStatus, the first branch runs;
        // from a select status with toStatus 101, the second branch runs.
        status = when {
            status == REQUEST_CODE_PERMISSION -> {
                deleteFilesRl.visible()
                tvCancel.visible()
                mToolBar.navigationIcon = null
                mToolBar.setNavigationOnClickListener(null)
                itemSelect.title = getString(R.string.thing_ez_select_all)
                mAlbumAdapter?.selectNone()
                toStatus
            }
            toStatus == REQUEST_CODE_PERMISSION -> {
                deleteFilesRl.gone()
                tvCancel.gone()
                setBackIcon()
                mAlbumAdapter?.selectNone()
                itemSelect.title = getString(R.string.select_more)
                REQUEST_CODE_PERMISSION
            }
            toStatus == AlbumAdapter.STATUS_SELECT_ALL -> {
                itemSelect.title = getString(R.string.thing_ez_deselect)
                AlbumAdapter.STATUS_SELECT_ALL
            }
            else -> {
                itemSelect.title = getString(R.string.thing_ez_select_all)
                toStatus
            }
        }
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        mPresenter?.onDestroy()
        super.onDestroy()
    }
}
