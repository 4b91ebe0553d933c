/*
 * List screen for cross-line frame settings that passes lifecycle events, clicks and switch
 * changes to a CameraCrossLineSetPresenter built in onCreate; check events are ignored. The static
 * helper builds the launch intent carrying the device id.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R

class CameraOutOffBoundsCrossLineSetActivity : BaseListActivity() {
    private var mPresenter: CameraCrossLineSetPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate; until then mPresenter is null and the null-checked calls
        // below skip.
        mPresenter = CameraCrossLineSetPresenter(this, mDevId, this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's onDestroy runs after the activity's own teardown.
        mPresenter?.onDestroy()
    }

    override fun onClick(id: String?) {
        mPresenter?.onClick(id)
    }

    override fun onChecked(id: String?, isChecked: Boolean) {}

    override fun onSwitched(id: String?, isOpen: Boolean) {
        mPresenter?.onSwitched(id, isOpen)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_smart_crossline_frame_settings)
    }

    companion object {
        private const val TAG = "CameraOutOffBoundsCrossLineSetActivity"

        @JvmStatic
        fun getCameraCrossLineSetActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraOutOffBoundsCrossLineSetActivity::class.java)
            // The device id travels under this extra key, and may be null.
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    /**
     * The page name is the class-name tag.
     */
    override fun getPageName(): String {
        return TAG
    }
}
