/*
 * Shows a full-screen, swipeable preview of a photo list passed in the launching intent, with an
 * optional page indicator, up to three action buttons and optional drag-to-close. onCreate runs a
 * fixed sequence: black immersive status bar, toolbar, view lookup and pager wiring, action button
 * lookup, then initData. initData reads the intent extras, finishes the activity when the photo
 * list is null or empty, and otherwise fills the adapter. The page-change listener keeps
 * mCurrentSelectItem in step with the pager, and both the action buttons and the permission
 * callback use that index to pick the photo handed to PreviewAction. A tap on a page reaches
 * onGalleryViewClick and toggles the toolbar, action bar and status bar together, while
 * dispatchTouchEvent offers every touch to the drag helper before normal dispatch.
 */
package com.calverex.smart.gallery.preview.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calverex.smart.gallery.preview.PreviewAction
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.gallery.preview.adapter.ImagePreviewAdapter
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.presenter.ImagePreviewPresenter
import com.calverex.smart.gallery.preview.tool.util.DragCloseHelper
import com.calverex.smart.gallery.preview.viewpager.PreviewViewPager
import com.calverex.smart.gallery.preview.widget.bar.FuncItemView
import com.calverex.smart.gallery.preview.widget.indicatorView.ThingCirclePageIndicator
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.stencil.base.activity.BaseActivity

/**
 * Serves as the presenter's view and as the adapter's page-click listener, so page taps come back
 * here.
 */
class ImagePreviewActivity : BaseActivity(), ImagePreviewContract.View, ImagePreviewAdapter.OnGalleryViewClickListener {

    /**
     * Intent extra names read in initView and initData; a launching caller must use these keys for
     * its values to be picked up.
     */
    companion object {
        private const val TAG = "ImagePreviewActivity"
        const val IMAGE_POSITION_KEY = "position"
        const val IMAGE_CONTENT_KEY = "picture_content"
        const val IMAGE_SHOW_INDICATOR = "isShowIndicator"
        const val IMAGE_DISPLAY_TITLE = "isDisplayTitle"
        const val IMAGE_DRAG_CLOSE_KEY = "isDragClose"
        const val IMAGE_PAGE_SPACE = "pageSpace"
        const val IMAGE_ZOOM_SCALE = "maxZoomScale"
        const val IMAGE_CONTAIN_ACTION_ITEM = "isContainAction"
        const val IMAGE_CONFIGURATION_KEY = "configuration"

        const val MESSAGE_MEDIA_URL = "media_url"
        const val MESSAGE_MEDIA_TYPE = "media_type"
    }

    /**
     * Filled from IMAGE_CONTENT_KEY; null or empty makes initData finish the activity before
     * anything else is built from it.
     */
    private var mPhotoInfos: ArrayList<PhotoInfo>? = null
    /**
     * Nullable, but initData assigns it from the intent before the !! that reads it.
     */
    private var isDisplayIndicator: Boolean? = null
    /**
     * Index of the page on screen, -1 until initData reads it from the pager; onPageSelected
     * updates it, and action clicks and permission results use it to choose the photo.
     */
    private var mCurrentSelectItem: Int = -1
    /**
     * Defaults used when the intent lacks the zoom and spacing extras; pageSpacing becomes the
     * pager's page margin in pixels.
     */
    private var maxZoomScale: Float = 3.0f
    private var pageSpacing: Int = 30

    /**
     * Built on first access with this activity as its argument.
     */
    private val imagePreviewPresenter: ImagePreviewPresenter by lazy {
        ImagePreviewPresenter(this)
    }

    private var mUriString: String? = null
    /**
     * When false, displayActionItem hides all three action buttons whatever action items are
     * registered.
     */
    private var isContainActionItem: Boolean = false
    private var mType: String? = null
    private var viewPagerAdapter: ImagePreviewAdapter? = null
    private var mIndicator: ThingCirclePageIndicator? = null
    private var viewPager: PreviewViewPager? = null
    private var isDisplayTitle = false
    private var isDragClose: Boolean = false
    /**
     * Index of the action button tapped while the permission check failed;
     * onRequestPermissionsResult replays it and resets it to -1, which means nothing is pending.
     */
    private var pendingActionIndex: Int = -1

    /**
     * rlPhotoContainer and flContainer are the two views handed to DragCloseHelper in
     * setDragClose.
     */
    private var rlPhotoContainer: RelativeLayout? = null
    /**
     * Its visibility is the state toggleFloatView reads to decide between hiding and showing the
     * floating controls.
     */
    private var toolbarContainer: FrameLayout? = null
    private var flContainer: FrameLayout? = null

    private var funcContainer: LinearLayout? = null
    private var funcView1: FuncItemView? = null
    private var funcView2: FuncItemView? = null
    private var funcView3: FuncItemView? = null

    /**
     * Kept so the status bar can later be hidden and shown through the same ImmersionBar instance.
     */
    private var mImmersionBar: ImmersionBar? = null
    /**
     * Non-null only when drag-to-close was requested; dispatchTouchEvent checks it on every touch.
     */
    private var mDragCloseHelper: DragCloseHelper? = null

    /**
     * Order matters: initView must create and attach the adapter before initData fills it, and
     * initFuncView must look up the buttons and funcContainer before initData's displayActionItem
     * and setDragClose use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_phote_preview)
        setFullScreen()
        settingToolbar()
        initView()
        initFuncView()
        initData()
    }

    /**
     * Applies a black status bar and keeps the ImmersionBar instance for the later hide and show
     * calls.
     */
    private fun setFullScreen() {
        mImmersionBar = ImmersionBar.with(this).apply {
            statusBarColor(R.color.black)
            init()
        }
    }

    /**
     * main_content is the same view initView stores as toolbarContainer, so the black background
     * covers the area toggleFloatView hides.
     */
    private fun settingToolbar() {
        initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.icon_preview_back, null)
        mToolBar?.setNavigationIcon(R.drawable.icon_preview_back)
        findViewById<View>(R.id.main_content)?.setBackgroundResource(R.color.black)
        hideTitleBarLine()
    }

    private fun initView() {
        rlPhotoContainer = findViewById(R.id.rl_photo_container)
        flContainer = findViewById(R.id.vp_container)
        viewPager = findViewById(R.id.vp_preview)
        toolbarContainer = findViewById(R.id.main_content)
        mIndicator = findViewById(R.id.indicator)
        // The adapter reads the IMAGE_ZOOM_SCALE extra here because the rest of the intent is read
        // later in initData.
        viewPagerAdapter = ImagePreviewAdapter(this, ArrayList<PhotoInfo>(), intent.getFloatExtra(IMAGE_ZOOM_SCALE, maxZoomScale))
        // Only page selection matters here; the scroll callbacks are left empty.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mCurrentSelectItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        viewPagerAdapter?.setGalleryViewClickListener(this)
        viewPager?.adapter = viewPagerAdapter
        // The indicator is bound while the adapter is still empty; initData fills the adapter and
        // sets it on the pager again.
        mIndicator?.setViewPager(viewPager)
    }

    /**
     * Each of the three buttons passes its own index (0, 1 or 2) to PreviewAction together with
     * the current page and its photo. For example, tapping the second button on page 4 without
     * permission stores 1, and a later grant calls invokeItemClick with 1 and 4. The click path
     * indexes getData() with mCurrentSelectItem directly, so it relies on initData having set a
     * valid index.
     */
    private fun initFuncView() {
        funcContainer = findViewById(R.id.ll_func_container)
        funcView1 = findViewById(R.id.fv_content_1)
        funcView2 = findViewById(R.id.fv_content_2)
        funcView3 = findViewById(R.id.fv_content_3)
        funcView1?.setOnClickListener {
            if (imagePreviewPresenter.checkSelfPermission(this)) {
                // handle item click
                PreviewAction.instance.invokeItemClick(
                    this,
                    0,
                    mCurrentSelectItem,
                    viewPagerAdapter!!.getData()[mCurrentSelectItem]
                )
            } else {
                // Remembered so onRequestPermissionsResult can run this button's action once
                // permission is granted.
                pendingActionIndex = 0
            }

        }
        funcView2?.setOnClickListener {
            if (imagePreviewPresenter.checkSelfPermission(this)) {
                PreviewAction.instance.invokeItemClick(
                    this,
                    1,
                    mCurrentSelectItem,
                    viewPagerAdapter!!.getData()[mCurrentSelectItem]
                )
            } else {
                pendingActionIndex = 1
            }
        }
        funcView3?.setOnClickListener {
            if (imagePreviewPresenter.checkSelfPermission(this)) {
                PreviewAction.instance.invokeItemClick(
                    this,
                    2,
                    mCurrentSelectItem,
                    viewPagerAdapter!!.getData()[mCurrentSelectItem]
                )
            } else {
                pendingActionIndex = 2
            }
        }
    }

    /**
     * Every extra has a default: a missing IMAGE_PAGE_SPACE gives a 30-pixel margin, a missing
     * IMAGE_POSITION_KEY opens the first photo, and the boolean flags default to off.
     */
    private fun initData() {
        mUriString = intent.getStringExtra(MESSAGE_MEDIA_URL)
        mType = intent.getStringExtra(MESSAGE_MEDIA_TYPE)
        mPhotoInfos = intent.getParcelableArrayListExtra(IMAGE_CONTENT_KEY)
        isDisplayIndicator = intent.getBooleanExtra(IMAGE_SHOW_INDICATOR, false)
        isDisplayTitle = intent.getBooleanExtra(IMAGE_DISPLAY_TITLE, false)
        isDragClose = intent.getBooleanExtra(IMAGE_DRAG_CLOSE_KEY, false)
        pageSpacing = intent.getIntExtra(IMAGE_PAGE_SPACE, 30)
        viewPager?.pageMargin = pageSpacing
        maxZoomScale = intent.getFloatExtra(IMAGE_ZOOM_SCALE, 3.0f)
        isContainActionItem = intent.getBooleanExtra(IMAGE_CONTAIN_ACTION_ITEM, false)
        val position = intent.getIntExtra(IMAGE_POSITION_KEY, 0)
        // The return keeps the rest from running on no data, so the action buttons, drag-close and
        // the adapter stay unset.
        if (mPhotoInfos == null || mPhotoInfos!!.size == 0) {
            finish()
            return
        }
        initFuncData()
        // Runs only if initView did not create the adapter; the replacement then uses the zoom
        // scale just read.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = ImagePreviewAdapter(this, ArrayList<PhotoInfo>(), maxZoomScale)
            viewPagerAdapter?.setGalleryViewClickListener(this)
        }
        viewPagerAdapter?.setData(mPhotoInfos!!)
        // The indicator shows only when requested and there is more than one photo; with the flag
        // set and a single photo it is hidden.
        if (isDisplayIndicator!!) {
            if (mPhotoInfos!!.size == 1) {
                mIndicator?.visibility = View.GONE
            } else {
                mIndicator?.visibility = View.VISIBLE
            }
        } else {
            mIndicator?.visibility = View.GONE
        }
        // Setting the adapter again after setData lets the pager see the new page count before the
        // current item is set.
        viewPager?.adapter = viewPagerAdapter
        // Out-of-range positions, such as 5 for a list of 3 or -1, are ignored, and the pager
        // stays on the item it already shows.
        if (position in 0 until mPhotoInfos!!.size) {
            viewPager?.currentItem = position
        }
        // The initially shown page does not always trigger onPageSelected
        mCurrentSelectItem = viewPager?.currentItem ?: 0
        viewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Drag-close is set up only when requested, and only after the photo list has passed the empty
     * check.
     */
    private fun initFuncData() {
        if (isDragClose) {
            setDragClose()
        }
        displayActionItem()
    }

    /**
     * Each shown button takes its icon from the action item at the same index, and the !! on
     * getActionResId throws if an item returns null. Titles appear only when isDisplayTitle is
     * set. With two action items, the third button is not touched and keeps the visibility the
     * layout gives it.
     */
    private fun displayActionItem() {
        if (isContainActionItem) {
            if (PreviewAction.instance.actionItems == null || PreviewAction.instance.actionItems!!.size <= 0) {
                funcView1?.visibility = View.GONE
                funcView2?.visibility = View.GONE
                funcView3?.visibility = View.GONE
            } else {
                // Only the first three action items have a view; items at index 3 or above are not
                // shown, and the first three stay shown.
                PreviewAction.instance.actionItems!!.forEachIndexed { i: Int, any: Any? ->
                    when (i) {
                        0 -> {
                            funcView1?.visibility = View.VISIBLE
                            funcView1?.setIconImageResource(PreviewAction.instance.actionItems!![0].getActionResId()!!)
                            if (isDisplayTitle) {
                                funcView1?.getTitleView()?.visibility = View.VISIBLE
                                funcView1?.setTitle(PreviewAction.instance
                                    .actionItems!![0].getActionTitle())
                            } else {
                                funcView1?.getTitleView()?.visibility = View.GONE
                            }
                        }
                        1 -> {
                            funcView2?.visibility = View.VISIBLE
                            funcView2?.setIconImageResource(PreviewAction.instance.actionItems!![1].getActionResId()!!)
                            if (isDisplayTitle) {
                                funcView2?.getTitleView()?.visibility = View.VISIBLE
                                funcView2?.setTitle(PreviewAction.instance
                                    .actionItems!![1].getActionTitle())
                            } else {
                                funcView2?.getTitleView()?.visibility = View.GONE
                            }
                        }
                        2 -> {
                            funcView3?.visibility = View.VISIBLE
                            funcView3?.setIconImageResource(PreviewAction.instance.actionItems!![2].getActionResId()!!)
                            if (isDisplayTitle) {
                                funcView3?.getTitleView()?.visibility = View.VISIBLE
                                funcView3?.setTitle(PreviewAction.instance
                                    .actionItems!![2].getActionTitle())
                            } else {
                                funcView3?.getTitleView()?.visibility = View.GONE
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        } else {
            funcView1?.visibility = View.GONE
            funcView2?.visibility = View.GONE
            funcView3?.visibility = View.GONE
        }
    }

    /**
     * The listener hides the action bar while a drag runs and shows it again on cancel. intercept
     * returns false, and a finished drag closes the screen through onBackPressed only in
     * share-element mode, which is switched on here.
     */
    private fun setDragClose() {
        mDragCloseHelper = DragCloseHelper(this)
        mDragCloseHelper?.setShareElementMode(true)
        mDragCloseHelper?.setMinScale(0.2f)
        mDragCloseHelper?.setMaxExitY(200)
        mDragCloseHelper?.setDragCloseViews(rlPhotoContainer, flContainer)
        mDragCloseHelper?.setDragCloseListener(object : DragCloseHelper.OnDragCloseListener {
            override fun intercept(): Boolean {
                return false
            }

            override fun onDragStart() {
                funcContainer?.visibility = View.GONE
            }

            override fun onDragging(percent: Float) {

            }

            override fun onDragCancel() {
                funcContainer?.visibility = View.VISIBLE
            }

            override fun onDragClose(isShareElementMode: Boolean) {
                if (isShareElementMode) {
                    onBackPressed()
                }
            }

        })
    }

    /**
     * Every touch goes to the drag helper first; when it reports the event handled, the rest of
     * the activity never sees it, otherwise normal dispatch continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (mDragCloseHelper != null && mDragCloseHelper?.handleEvent(ev)!!) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hides the toolbar, action bar and status bar together when the toolbar is visible, and shows
     * all three otherwise; a null toolbar visibility also leads to showing.
     */
    private fun toggleFloatView() {
        val visibility = toolbarContainer?.visibility
        if (visibility != null && visibility == View.VISIBLE) {
            toolbarContainer?.visibility = View.GONE
            funcContainer?.visibility = View.GONE
            hideStatusBar()
        } else {
            showStatusBar()
            funcContainer?.visibility = View.VISIBLE
            toolbarContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Both helpers reuse the stored ImmersionBar and call init again so the new bar flag takes
     * effect; they do nothing if mImmersionBar is null.
     */
    private fun hideStatusBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)?.init()
    }

    private fun showStatusBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
    }

    /**
     * Called by the adapter when a page is tapped.
     */
    override fun onGalleryViewClick() {
        toggleFloatView()
    }

    /**
     * Only request code 1 is handled. For each granted permission, a pending action is replayed
     * once and cleared, and the loop stops there. With no pending action, the current photo's
     * originalUrl is downloaded instead, or the first photo's when mCurrentSelectItem is out of
     * range, and photos without originalUrl are skipped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                for (index in permissions.indices) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        if (viewPagerAdapter != null && viewPagerAdapter!!.getData() != null) {
                            if (mCurrentSelectItem >= 0 && mCurrentSelectItem < viewPagerAdapter!!.getData()!!.size) {
                                if (pendingActionIndex >= 0) {
                                    PreviewAction.instance.invokeItemClick(
                                        this,
                                        pendingActionIndex,
                                        mCurrentSelectItem,
                                        viewPagerAdapter!!.getData()!![mCurrentSelectItem]
                                    )
                                    pendingActionIndex = -1
                                    // Leaving the loop keeps any further granted permissions from
                                    // replaying or downloading.
                                    break
                                } else if ((viewPagerAdapter!!.getData()!![mCurrentSelectItem] as PhotoInfo).originalUrl != null) {
                                    imagePreviewPresenter.downloadPicture(
                                        (viewPagerAdapter!!.getData()!![mCurrentSelectItem] as PhotoInfo).originalUrl!!
                                    )
                                }
                            } else {
                                // No valid page selected, fall back to the first picture
                                if ((viewPagerAdapter!!.getData()!![0] as PhotoInfo).originalUrl != null) {
                                    imagePreviewPresenter.downloadPicture(
                                        (viewPagerAdapter!!.getData()!![0] as PhotoInfo).originalUrl!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The presenter is released before the base class teardown runs.
     */
    override fun onDestroy() {
        imagePreviewPresenter.onDestroy()
        super.onDestroy()
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Empty override; the status bar color comes from setFullScreen instead.
     */
    override fun initSystemBarColor() {

    }

}
