/*
 * Builds the settings rows for the cross-line frame screen and routes row actions to the func that
 * owns them. initFuncList reads the on/off state from shared preferences and creates a switch
 * func, plus width and fps funcs only when that state is on. getListShowData rebuilds the funcs
 * first, so each call reflects the stored state, then expands each supported func into display
 * items.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Handler
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.func.FuncCommonItem
import com.calverex.smart.ipc.panelmore.func.FuncCommonLocalSwitchItem
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraCrossLineSetModel(ctx: Context, devId: String, var sharedPreferencesUtil: SharedPreferencesUtil,
                              handler: SafeHandler) :
    BasePanelMoreModel(ctx, devId, handler) {
    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()
    private var crossLineOpen = false

    init {
        initFuncList()
    }

    private fun initFuncList() {
        // Cleared because this runs at init and on every getListShowData call; without it funcs
        // would pile up.
        mFuncList.clear()
        val funcCommonLocalSwitchItem = FuncCommonLocalSwitchItem(
            mMQTTCamera,
            R.string.ipc_smart_crossline_frame_shown,
            "ipc_crossline_switch",
            MSG_CROSS_LINE_SHOW,
            null
        )
        // A missing key reads as false, leaving only the switch row.
        crossLineOpen = sharedPreferencesUtil.getBooleanValue("ipc_camera_motion_cross_line_iva", false)
        funcCommonLocalSwitchItem.isOpen = crossLineOpen
        mFuncList.add(funcCommonLocalSwitchItem)
        if (crossLineOpen) {
            mFuncList.add(
                FuncCommonItem(
                    MSG_CROSS_LINE_WIDTH,
                    mMQTTCamera,
                    R.string.ipc_smart_crossline_frame_width,
                    "ipc_crossline_width",
                    null
                )
            )
            mFuncList.add(
                FuncCommonItem(
                    MSG_CROSS_LINE_FPS,
                    mMQTTCamera,
                    R.string.ipc_smart_crossline_frame_fps,
                    "ipc_crossline_fps",
                    null
                )
            )
        }
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        initFuncList()
        mData.clear()
        mFuncList.filter {
            it.isSupport
        }.forEach {
            val item = it.getDisplayableItemClassType(
                mContext
            )
            mData.addAll(item)
        }
        // The same list instance is returned each time, so a later call empties and refills what
        // an earlier caller holds.
        return mData
    }

    fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        mFuncList.find {
            // Exact id or prefix match; the first matching func wins, and no match leaves the call
            // doing nothing.
            id == it.id || id?.startsWith(it.id) == true
        }?.onOperate(id, type, status, mHandler as Handler?)
    }

    companion object {
        /**
         * Distinct codes handed to each func's constructor.
         */
        const val MSG_CROSS_LINE_SHOW = 10000
        const val MSG_CROSS_LINE_WIDTH = 10001
        const val MSG_CROSS_LINE_FPS = 10002
    }
}
