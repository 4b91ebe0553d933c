/*
 * Builds the settings rows for the object-outline screen in a three-level chain: the outline func,
 * a display func shown only when outline is supported and open, and four enum funcs for frame
 * width, color, fps and style shown only when the display func is also supported and open.
 * getListShowData walks the funcs in the order init adds them and applies these gates; onOperate
 * hands an action to the first func whose id matches.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Handler
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem
import com.calverex.smart.ipc.panelmore.func.FuncObjectOutline
import com.calverex.smart.ipc.panelmore.func.FuncObjectOutlineDisplay
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraObjectOutlineModel(
    ctx: Context?,
    devId: String?,
    handler: SafeHandler?
) :
    BasePanelMoreModel(ctx, devId, handler) {
    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()
    /**
     * Both outline funcs take the same two numbers and device id; getListShowData reads their
     * isSupport and isOpen directly as gates.
     */
    private val funcObjectOutline = FuncObjectOutline(
        1690,
        1691,
        mMQTTCamera, devId
    )
    private val funcObjectOutlineDisplay = FuncObjectOutlineDisplay(
        1690,
        1691,
        mMQTTCamera, devId
    )

    /**
     * Insertion order is display order: outline, then display, then the four enum items.
     */
    init {
        mFuncList.add(funcObjectOutline)
        mFuncList.add(funcObjectOutlineDisplay)
        mFuncList.add(
            FuncCommonEnumItem(
                1430,
                mMQTTCamera,
                R.string.ipc_frame_width,
                "ipc_frame_width",
                null,
                "camerasetting_smart_frame_width"
            )
        )
        mFuncList.add(
            FuncCommonEnumItem(
                1431,
                mMQTTCamera,
                R.string.ipc_frame_color,
                "ipc_frame_color",
                null,
                "camerasetting_smart_frame_color"
            )
        )
        mFuncList.add(
            FuncCommonEnumItem(
                1432,
                mMQTTCamera,
                R.string.ipc_frame_fps,
                "ipc_frame_fps",
                null,
                "camerasetting_smart_frame_fps"
            )
        )
        mFuncList.add(
            FuncCommonEnumItem(
                1433,
                mMQTTCamera,
                R.string.ipc_frame_style,
                "ipc_frame_style",
                null,
                "camerasetting_smart_frame_style"
            )
        )
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        mData.clear()
        // Leading spacer, then another after the outline rows to separate them from the dependent
        // rows.
        mData.add(SpaceItem())
        for (func in mFuncList) {
            if (!func.isSupport) continue
            if (func is FuncObjectOutline) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
                mData.add(SpaceItem())
            } else if (!funcObjectOutline.isSupport || !funcObjectOutline.isOpen) {
                continue
            } else if (func is FuncObjectOutlineDisplay) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            } else if (funcObjectOutlineDisplay.isSupport &&
                funcObjectOutlineDisplay.isOpen)
                mData.addAll(func.getDisplayableItemClassType(mContext))
        }
        return mData
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler as Handler?)
                // Stops at the first match, so earlier funcs take priority for ids that
                // prefix-match several.
                break
            }
        }
    }
}
