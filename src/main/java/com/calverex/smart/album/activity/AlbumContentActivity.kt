/*
 * Shows album media full screen in a pager, starting at a position from the intent, over a list
 * the caller must place in the companion's mMediaList before launch. Each page change passes
 * through the page-change callback into mCurrentMediaBean and mCurrentPosition. The toolbar
 * labels, video seek bar, share, delete, download and bird-recognition controls all read those two
 * fields. The activity reaches pages only through adapter payload notifications at
 * mCurrentPosition, and the adapter reports back through the listener methods for video progress,
 * immersion mode, deletion and data refresh. Bird recognition is an optional service looked up at
 * runtime; its callbacks drive an overlay and a purchase dialog.
 */
package com.calverex.smart.album.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContentContract
import com.calverex.smart.album.extend.parseDuration
import com.calverex.smart.album.extend.visibleOrGone
import com.calverex.smart.album.presenter.AlbumContentPresenter
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.album.utils.DateFormatUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.utils.MediaScannerUtils
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView
import com.calverex.smart.uispecs.component.SeekBar
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as both the contract view for AlbumContentPresenter and the listener for
 * AlbumContentAdapter, so the presenter and the adapter both call back into this one instance.
 */
open class AlbumContentActivity : BaseActivity(), AlbumContentContract.View, AlbumContentAdapter.OnAlbumContentAdapterListener {
    private var bird_recognition_layout: ConstraintLayout? = null

    private var albumViewpager2: ViewPager2? = null
    private var clToolBar: ConstraintLayout? = null
    private var mgVideoSeekBar: SeekBar?= null
    private var mgTotalTimeTv: TextView? = null
    private var mgCurrentTimeTv: TextView? = null
    private var albumTitleTv: TextView? = null
    private var albumSubtitleTv: TextView? = null
    private var albumShareIv: ImageView? = null
    private var albumDeleteIv: ImageView? = null
    private var albumDownloadIv: ImageView? = null

    /**
     * The bean shown on the selected page. It is replaced on every page selection and read by
     * share, delete, download, the labels and bird recognition.
     */
    private var mCurrentMediaBean: MediaBean? = null
    /**
     * Index of the selected page, used as the target of every adapter payload notification. It
     * starts from the intent extra and then follows onPageSelected.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Read once from the intent in onCreate. It only decides whether the download icon is shown.
     */
    private var isSupportDownload: Boolean = false

    private var mPresenter: AlbumContentPresenter? = null

    private var mImmersionAnimator: ValueAnimator? = null

    private var mAlbumContentAdapter: AlbumContentAdapter? = null
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Camera id from the intent. When it is null the bird service presenter is never set up and
     * the bird buttons get no click listeners.
     */
    private var mDevId: String? = ""
    // 添加AI识別鳥類類別的介面變數
    private var absCameraBirdIdentityService: AbsCameraBirdIdentityService? = null
    private var anim_bird_recognition: ImageView? = null
    private var iv_bird_recognition_close: ImageView? = null
    private var album_bird_identity: ImageView? = null
    /**
     * Nullable so that a null capability result leaves the bird button untouched rather than
     * hiding it.
     */
    private var isSupportBirdService: Boolean? = false

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.BLACK, true, false)
    }

    /**
     * Order matters. initData must come first, because initView reads mMediaList and
     * mCurrentPosition. initBirdService must come after initView, because it uses the bird views
     * found there.
     */
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        isSupportDownload = intent.getBooleanExtra("extra_support_download", false)
        initData()
        initToolbar()
        initView()
        initPresenter()
        initBirdService()
    }

    override fun onRestart() {
        super.onRestart()
        // Sends PAYLOAD_PAGE_RESTART so that only the visible page can react to the activity
        // returning to the foreground.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_PAGE_RESTART)
    }

    /**
     * Clears the static list so it does not outlive this screen, which means every new launch must
     * set mMediaList again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mMediaList = null
        absCameraBirdIdentityService?.presenter?.onDestroy()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null)
    }

    /**
     * A missing position extra defaults to -1. That, or an unset list, sends the activity back.
     * Otherwise the position must be inside the list's bounds, or the index lookup throws.
     */
    private fun initData() {
        mDevId = intent.getStringExtra("extra_camera_uuid")
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        if (mCurrentPosition == -1 || mMediaList == null) {
            ActivityUtils.back(this)
        } else {
            mCurrentMediaBean = mMediaList!![mCurrentPosition]
        }
    }

    /**
     * The with block starts the loading drawable's animation when it is Animatable and returns the
     * same drawable for the overlay image.
     */
    private fun initBirdService() {
        // 初始化鳥類圖片
        var drawable = with(getDrawable(R.drawable.bird_recognition_loading)) {
            if (this is Animatable) {
                this.start()
            }
            this
        }
        anim_bird_recognition?.setImageDrawable(drawable)
        // The safe cast gives null when no service is registered under this interface name, and
        // every later ?. call is then skipped.
        val bird_service = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as? AbsCameraBirdIdentityService
        absCameraBirdIdentityService = bird_service

        mDevId?.let { devId ->
            bird_service?.initPresenter(devId, object : IRecognitionView {
                override fun onServiceExpire() {
                    buyCloudStorage()
                }

                override fun onRecognitionStart() {
                    startBirdIdentity()
                }

                // Results are applied inside runOnUiThread so that the overlay and toast changes
                // run on the main thread whichever thread delivers them.
                override fun onRecognitionEnd(code: Int, result: JSONObject?) {
                    runOnUiThread {
                        when {
                            // For code 2, the result JSON is passed under "data" together with a
                            // route string to the "miniApp" router, and the overlay is hidden.
                            code == 2 -> {
                                // 使用 UrlRouter 開啟小程式
                                val bundle = Bundle().apply {
                                    putSerializable("data", result)
                                    putString("url", "godzilla://tyicbdtz3h6jt2hu1p")
                                }
                                UrlRouter.execute(UrlRouter.makeBuilder(this@AlbumContentActivity, "miniApp", bundle))
                                bird_recognition_layout?.visibility = View.GONE
                            }

                            // A negative code shows the error text with the code appended, for
                            // example "(-3)", and hides the overlay. Any other non-negative code
                            // leaves the overlay as it is.
                            code < 0 -> {
                                showToast(getString(R.string.ipc_bird_identify_error) + "(${code})")
                                bird_recognition_layout?.visibility = View.GONE
                            }
                        }
                    }

                }

                override fun showLoading() {

                }

                override fun hideLoading() {

                }

                override fun finishActivity() {

                }

                override fun showToast(msg: String?) {
                    runOnUiThread{
                        msg?.let {
                            ToastUtil.showToast(this@AlbumContentActivity, msg)
                        }
                    }
                }

                override fun showLoading(strId: Int) {

                }

                override fun showToast(strId: Int) {
                    runOnUiThread {
                        ToastUtil.showToast(this@AlbumContentActivity, strId)
                    }
                }
            })
            bird_service?.presenter?.onCreate()
            // On failure, support is forced to false. On success the raw result is stored, and a
            // null result keeps the button's current visibility.
            bird_service?.presenter?.getBirdIdentityCapacity(devId, object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    isSupportBirdService = false
                    birdIdentityBtnVisible()
                }
                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                    isSupportBirdService = result
                    birdIdentityBtnVisible()
                }
            })
            // The click only asks for the "bird_identify" service. Recognition itself starts in
            // startBirdIdentity, which is reached only through the view's onRecognitionStart
            // callback.
            album_bird_identity?.setOnClickListener {
                bird_service?.presenter?.getBirdIdentityService("bird_identify", null)
            }
            // Hides the overlay and cancels any recognition that is still running.
            iv_bird_recognition_close?.setOnClickListener {
                bird_recognition_layout?.visibility = View.GONE
                bird_service?.presenter?.cancelBirdIdentity()
            }
        }


    }

    /**
     * The button is visible only when the current media is an image and support is true. For
     * example, a video page with support true gets GONE. This is called after the capability
     * result and on every page selection.
     */
    private fun birdIdentityBtnVisible() {
        if (isSupportBirdService != null) {
            val isSupportBirdService = isSupportBirdService!!
            album_bird_identity?.let {
                it.visibleOrGone((mCurrentMediaBean?.isImage() ?: false) && isSupportBirdService)
            }
        }
    }

     /**
      * The overlay is shown before the request is sent. The current media URI is resolved to a
      * file path, and the current time in milliseconds is passed as a string identifier for the
      * request.
      */
     internal fun startBirdIdentity() {
        // 開始進行鳥類辨識
        bird_recognition_layout?.visibility = View.VISIBLE
        var bird_service = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as? AbsCameraBirdIdentityService

        mCurrentMediaBean?.mediaUri?.let { uri ->
            val path = MediaScannerUtils.getPathFromURI(this, uri)
            val file = File(path)
            bird_service?.presenter?.startBirdIdentity((System.currentTimeMillis()).toString(), file)
        }
    }

    private fun initView() {
        clToolBar = findViewById(R.id.cl_tool_bar)
        mgVideoSeekBar = findViewById(R.id.mg_video_seek_bar)
        mgTotalTimeTv = findViewById(R.id.mg_total_time)
        mgCurrentTimeTv = findViewById(R.id.mg_current_time)
        albumTitleTv = findViewById(R.id.album_title)
        albumSubtitleTv = findViewById(R.id.album_subtitle)
        albumViewpager2 = findViewById(R.id.album_viewpager2)
        albumShareIv = findViewById(R.id.album_share)
        albumDeleteIv = findViewById(R.id.album_delete)
        albumDownloadIv = findViewById(R.id.album_download)

        // 初始化 bird recognition button
        album_bird_identity = findViewById(R.id.album_bird_identity)

        anim_bird_recognition = findViewById(R.id.anim_bird_recognition)
        bird_recognition_layout = findViewById(R.id.bird_recognition_layout)
        iv_bird_recognition_close = findViewById(R.id.iv_bird_recognition_close)

        albumShareIv?.setOnClickListener {
            shareMedia(mCurrentMediaBean)
        }
        albumDeleteIv?.setOnClickListener {
            deleteCurrentMedia()
        }
        // Hidden with GONE unless the launching intent enabled download support.
        albumDownloadIv?.visibleOrGone(isSupportDownload)
        albumDownloadIv?.setOnClickListener {
            mCurrentMediaBean?.let { media ->
                if (media.isFileUri()) {
                    val file = media.mediaUri?.toFile()
                    if (file?.exists() == true) {
                        AlbumUtils.saveToAlbum(this, file.absolutePath, media.mimeType, false)
                    }
                }
            }
            ToastUtil.shortToast(this, getString(R.string.success))
        }

        mAlbumContentAdapter = AlbumContentAdapter(this)
        mAlbumContentAdapter?.updateData(mMediaList)
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)
        albumViewpager2?.adapter = mAlbumContentAdapter
        // The jump is not smooth-scrolled. The page callback is registered afterwards, so it does
        // not fire for this initial item, and initView calls onCurrentMediaChanged explicitly at
        // its end.
        albumViewpager2?.setCurrentItem(mCurrentPosition, false)
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Holds its own copy of the position, so that scroll notifications target the page
            // most recently selected.
            private var lastState = 0
            private var currentPosition = mCurrentPosition

            // Updates both position copies and the current bean, then refreshes the bird button
            // and the labels. onNotifyDataSetChanged calls this method directly as well.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                mCurrentPosition = position
                mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)
                birdIdentityBtnVisible()
                onCurrentMediaChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Fires only on the move from idle to dragging or settling, so one swipe sends a
                // single PAYLOAD_PAGE_SCROLLED to the page the swipe starts from.
                if (lastState == ViewPager2.SCROLL_STATE_IDLE && state != ViewPager2.SCROLL_STATE_IDLE) {
                    mAlbumContentAdapter?.notifyItemChanged(currentPosition, AlbumContentAdapter.PAYLOAD_PAGE_SCROLLED)
                }
                lastState = state
            }
        }
        albumViewpager2?.registerOnPageChangeCallback(onPageChangeCallback!!)

        //绑定视图
        val mgVideoSeekBarListener = object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags are forwarded to the page as seeks. Progress set from
                // onVideoProgressChanged still updates the current-time label below.
                if (fromUser) {
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_PROGRESS_CHANGED)
                }
                mgCurrentTimeTv?.text = progress.toLong().parseDuration()
            }

            // Start and stop of a drag are sent as separate payloads, so the page can tell when
            // the user is holding the thumb.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_START)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, AlbumContentAdapter.PAYLOAD_SEEK_STOP)
            }
        }
        mgVideoSeekBar?.setScrubberColor(Color.WHITE)
        mgVideoSeekBar?.setTrackColor(Color.WHITE)
        mgVideoSeekBar?.setRippleColor(Color.WHITE)
        mgVideoSeekBar?.setThumbColor(Color.WHITE, Color.WHITE)
        mgVideoSeekBar?.setIndicatorPopupEnabled(false)
        mgVideoSeekBar?.setOnProgressChangeListener(mgVideoSeekBarListener)

        // Fills the labels for the initial item, which the page callback does not report.
        onCurrentMediaChanged()
    }

    /**
     * Builds the pattern as the device's year-month-day pattern plus " HH:mm" when the system
     * setting is "24", or " a hh:mm" otherwise.
     */
    private fun onCurrentMediaChanged() {
        val is24HourFormat = "24" == Settings.System.getString(contentResolver, Settings.System.TIME_12_24)
        val ymd = DateFormatUtils.getYMDFormat(this)
        var dateFormatStr = "$ymd"+ if (is24HourFormat) {
             " HH:mm"
         } else {
             " a hh:mm"
         }
        try {
            val dateFormat = SimpleDateFormat(dateFormatStr, Locale.getDefault())
            val dateStr = dateFormat.format(mCurrentMediaBean?.createTime)
            // The title takes the first ymd.length + 1 characters and the subtitle takes the rest,
            // both trimmed. With a 10-character date pattern, characters 0 to 10 give the date and
            // the remainder gives the time. This split relies on the formatted date being as long
            // as its pattern.
            albumTitleTv?.text = dateStr.substring(0, ymd.length + 1).trim()
            albumSubtitleTv?.text = dateStr.substring(ymd.length + 1).trim()

        } catch (e: Exception) {
            L.e(TAG, "Date format error:${mCurrentMediaBean?.createTime}")
        }

        val isVideo = mCurrentMediaBean?.isVideo() == true
        // INVISIBLE rather than GONE keeps the seek bar's layout space on image pages. The bar is
        // reset to 0 and the total time comes from the new bean's duration.
        val visibility = if (isVideo) View.VISIBLE else View.INVISIBLE
        mgVideoSeekBar?.visibility = visibility
        mgTotalTimeTv?.visibility = visibility
        mgCurrentTimeTv?.visibility = visibility
        mgVideoSeekBar?.progress = 0
        mgTotalTimeTv?.text = mCurrentMediaBean?.duration.parseDuration()
    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this, this)
    }

    /**
     * Confirming asks the presenter to delete the current bean. The adapter is updated later, in
     * onDeleteMediaFinish, not here.
     */
    private fun deleteCurrentMedia() {
        val confirmAndCancelManager = FooterConfirmAndCancelManager(this, getString(R.string.thing_cancel),
                getString(R.string.thing_delete), object : BooleanConfirmAndCancelListener{
            override fun onCancel(obj: Any?): Boolean {
                return true
            }
            override fun onConfirm(obj: Any?): Boolean {
                mPresenter?.deleteFile(mCurrentMediaBean)
                return true
            }
        }).also {
            it.setConfirmAndCancelColor(ContextCompat.getColor(this, R.color.orange_58), ContextCompat.getColor(this, R.color.uispecs_text_color_title_second))
        }

        FamilyDialog.Builder.create()
                .TitleBuild(TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
                .FooterBuild(confirmAndCancelManager)
                .CancelBuild(true)
                .build().show(this)
    }

    /**
     * Reached from the service's onServiceExpire callback. Confirming passes the camera id to the
     * service presenter's purchase call.
     */
    internal fun buyCloudStorage() {
        val confirmAndCancelManager = FooterConfirmAndCancelManager(this, getString(R.string.thing_cancel),
                getString(R.string.scene_buy), object : BooleanConfirmAndCancelListener{
            override fun onCancel(obj: Any?): Boolean {
                return true
            }
            override fun onConfirm(obj: Any?): Boolean {
                absCameraBirdIdentityService?.presenter?.buyCloudStorage(mDevId)
                return true
            }
        }).also {
            it.setConfirmAndCancelColor(ContextCompat.getColor(this, R.color.orange_58), ContextCompat.getColor(this, R.color.uispecs_text_color_title_second))
        }

        FamilyDialog.Builder.create()
                .TitleBuild(TitleAndTipManager(this, getString(R.string.thing_warm_tips),
                        getString(R.string.bird_id_no_tips), true))
                .FooterBuild(confirmAndCancelManager)
                .CancelBuild(true)
                .build().show(this)
    }

    /**
     * Sends the current media with ACTION_SEND. The MIME type comes from the bean, and nothing
     * happens when the bean or its URI is null.
     */
    private fun shareMedia(bean: MediaBean?) {
        var media = bean
        val mediaUri = media?.mediaUri
        if (media != null && mediaUri != null) {
            var intent = Intent()
            intent.action = Intent.ACTION_SEND
            // From API 24 onward, file URIs are wrapped into a provider URI, because exposing a
            // file URI to another app there throws FileUriExposedException. Any exception in this
            // branch is printed and the share is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    var uri =
                        if (mediaUri.scheme == "file") {
                            ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                                applicationContext,
                                mediaUri.toFile()
                            )
                        } else
                            mediaUri
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = mCurrentMediaBean?.mimeType
                    startActivity(intent)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri)
                intent.type = media.mimeType
                startActivity(intent)
            }
        }
    }

    /**
     * If the deleted item is not the last one, it is removed and the pager stays open. Deleting
     * the last one returns RESULT_DELETE and closes. For example, with 5 items, deleting index 2
     * removes it, while deleting index 4 closes the screen.
     */
    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        mAlbumContentAdapter?.let {
            val position = it.getItemIndex(mediaBean)
            if (position < it.itemCount -1) {
                mAlbumContentAdapter?.removeItem(mediaBean)
            } else {
                setResult(AlbumActivity.RESULT_DELETE)
                ActivityUtils.back(this@AlbumContentActivity)
            }
        }
    }

    /**
     * Any running fade is cancelled first so that two animators never write alpha at once. The
     * target is 0 when immersed and 1 when not.
     */
    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        mImmersionAnimator?.cancel()
        val targetAlpha = if (isImmersed) 0.0f else 1f
        if (isAnimate) {
            // The fade starts from the share icon's current alpha, so reversing mid-fade continues
            // from where it was. When that icon is null, no animator is created and no alpha
            // changes.
            mImmersionAnimator = albumShareIv?.let {
                ValueAnimator.ofFloat(it.alpha, targetAlpha).setDuration(300)
            }
            // Every control gets the same animated value over 300 ms, so they fade together.
            mImmersionAnimator?.addUpdateListener {
                var value = it.animatedValue as Float
                albumShareIv?.alpha = value
                albumDeleteIv?.alpha = value
                clToolBar?.alpha = value
                mgCurrentTimeTv?.alpha = value
                mgTotalTimeTv?.alpha = value
                mgVideoSeekBar?.alpha = value
                albumDownloadIv?.alpha = value
                album_bird_identity?.alpha = value
            }
            mImmersionAnimator?.start()
        } else {
            albumShareIv?.alpha = targetAlpha
            albumDeleteIv?.alpha = targetAlpha
            clToolBar?.alpha = targetAlpha
            mgCurrentTimeTv?.alpha = targetAlpha
            mgTotalTimeTv?.alpha = targetAlpha
            mgVideoSeekBar?.alpha = targetAlpha
            albumDownloadIv?.alpha = targetAlpha
            album_bird_identity?.alpha = targetAlpha
        }
    }

    /**
     * Lets the adapter read the bar's position, and returns 0 when there is no bar.
     */
    override val seekBarProgress: Int
        get() = mgVideoSeekBar?.progress ?: 0

    /**
     * Called by the adapter while a video plays. It moves the bar and resets its range to the
     * video's total.
     */
    override fun onVideoProgressChanged(progress: Int, total: Int) {
        mgVideoSeekBar?.progress = progress
        mgVideoSeekBar?.setMax(total)
    }

    /**
     * Tells the adapter which bean is on the selected page, using the bean's equality.
     */
    override fun isSelected(mediaBean: MediaBean): Boolean {
        return mCurrentMediaBean == mediaBean
    }

    /**
     * After the adapter's data changes, selection handling is re-run for the pager's current item,
     * which refreshes the bean, position, labels and bird button.
     */
    override fun onNotifyDataSetChanged() {
        albumViewpager2?.let {
            val currentItem = it.currentItem
            onPageChangeCallback?.onPageSelected(currentItem)
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    /**
     * mMediaList is a static handoff shared by all instances. It is set before launch and cleared
     * in onDestroy.
     */
    companion object {
        const val ACTIVITY_EXTRA_POSITION = "position"

        var mMediaList: List<MediaBean>? = null

        const val TAG = "AlbumContentActivity"
    }
}
