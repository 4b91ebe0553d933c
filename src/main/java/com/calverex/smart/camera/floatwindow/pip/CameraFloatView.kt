/*
 * Floating picture-in-picture content for one device, acting as the contract's View. Construction
 * looks up the panel caller service, creates the presenter and wires the touch handlers, in that
 * order. Attaching to a window registers the camera listener, binds the camera view's monitor and
 * resumes it; detaching pauses both. A tap opens the device panel, a double tap resizes the
 * window, and the close button disconnects and closes it; onDestroy must be called separately to
 * release the presenter.
 */
package com.calverex.smart.camera.floatwindow.pip

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.floatwindow.databinding.CameraFloatLayoutBinding
import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager
import com.calverex.smart.camera.floatwindow.view.OnDoubleTapListener
import com.calverex.smart.panelcaller.api.AbsPanelCallerService

class CameraFloatView(context: Context, private val devId: String) : ConstraintLayout(
    context
),
    CameraFloatContract.View {
    private val binding = CameraFloatLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    //MVP中的Presenter层类
    private var mPresenter: CameraFloatPresenter? = null

    private var mAbsPanelCallerService: AbsPanelCallerService?=null

    init {
        initData()
        initPresenter()
        initView()
    }

    private fun initView() {
        binding.viewFloatCamera.setOnClickListener {
            // Opens the panel only when FloatWindowManager holds an activity context and the
            // service was found; otherwise the tap does nothing.
            FloatWindowManager.activityContext?.let {
                mAbsPanelCallerService?.goPanel(it, mPresenter?.getDeviceBean())
            }
        }
        binding.viewFloatCamera.setOnTouchListener(object : OnDoubleTapListener(context) {
            override fun onDoubleTap() {
                FloatWindowManager.setWindowSize()
            }

            // Performs the same panel navigation as the click listener.
            override fun onSingleTap() {
                FloatWindowManager.activityContext?.let {
                    mAbsPanelCallerService?.goPanel(it, mPresenter?.getDeviceBean())
                }
            }
        })
        binding.viewFloatClose.setOnClickListener {
            mPresenter?.disconnect()
            FloatWindowManager.closeFloatWindow()
        }
    }

    private fun initData() {
        mAbsPanelCallerService=MicroServiceManager
            .getInstance()
            .findServiceByInterface(AbsPanelCallerService::class.java.name)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter?.onResume()
        // The monitor is bound again on every attach, after the listener is registered, so a
        // re-attached window shows video again.
        mPresenter?.generateMonitor(binding.tcvFloatCamera.getMonitor())
        binding.tcvFloatCamera.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPresenter?.onPause()
        binding.tcvFloatCamera.onPause()
    }

    private fun initPresenter() {
        mPresenter = CameraFloatPresenter(context, this, devId)
    }

    fun onDestroy() {
        mPresenter?.onDestroy()
    }

    override fun onConnectError() {
        // Nothing here hides the label again, so it stays visible once a connect error has
        // arrived.
        binding.tvFloatLoadingError.visibility = VISIBLE
    }
}
