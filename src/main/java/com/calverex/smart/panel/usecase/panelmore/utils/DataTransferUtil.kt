/*
 * Turns a list of IMenuBean menu entries into IUIItemBean list rows, keeping input order. Each
 * entry is first offered to the stages held by the DataTransferManager singleton. The first stage
 * that is an IUIItemBeanTransfer and returns a row wins. Otherwise a fixed chain of checks on tag,
 * menu type, subtitle and click flag picks the row type, and an entry that matches none of them
 * yields no row. After conversion, filter drops the last TAG_OTHER_SECTION subheading when no
 * clickable row follows it.
 */
package com.calverex.smart.panel.usecase.panelmore.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean.MenuTypeEnum.SWITCH
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion.TAG_DEV_FROM
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion.TAG_EMPTY
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion.TAG_OFFLINE_REMIND
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion.TAG_OTHER_SECTION
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag.Companion.TAG_REMOVE
import com.calverex.smart.panel.usecase.panelmore.manager.DataTransferManager
import com.calverex.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import java.util.concurrent.CopyOnWriteArrayList

object DataTransferUtil {

    /**
     * Returns a new list with at most one row per entry. Subheading, switch and clickable entries
     * whose data is Boolean false are dropped.
     */
    fun menu2IUIItemBean(menuBeanList: List<IMenuBean>): List<IUIItemBean> {
        val results = ArrayList<IUIItemBean>()
        menuBeanList.forEach { menuItem ->
            var item: IUIItemBean? = null
            val size = DataTransferManager.getInstance().stages.size
            // Stages are tried in list order and the loop stops at the first non-null row, so an
            // earlier stage shadows later ones. A stage that is not an IUIItemBeanTransfer yields
            // null and is passed over.
            for (i in 0 until size) {
                item = DataTransferManager.getInstance().stages[i].let {
                    if (it is IUIItemBeanTransfer) it.transfer(menuItem) else null
                }
                if (null != item) {
                    break
                }
            }

            item?.also {
                results.add(it)
            } ?: let {
                if (menuItem.menuTypeEnum == IMenuBean.MenuTypeEnum.SUBHEADING) {
                    (menuItem.data as? Boolean)?.also {
                        // Boolean false in data hides the row, and return@forEach moves on to the
                        // next entry; null or non-Boolean data leaves the row shown.
                        if (!it) {
                            return@forEach
                        }
                    }

                    val titleText = SubHeadingTextBean()
                    titleText.tag = menuItem.tag
                    titleText.text = menuItem.title
                    results.add(titleText)

                } else if (menuItem.tag == TAG_OFFLINE_REMIND || menuItem.menuTypeEnum == SWITCH) {
                    (menuItem.data as? Boolean)?.also {
                        if (!it) {
                            return@forEach
                        }
                    }
                    val switchText = SwitchTextBean()
                    // Only switchMode 1 shows the switch as open; any other value shows it closed.
                    switchText.isOpen = menuItem.switchMode == 1
                    switchText.text = menuItem.title
                    switchText.tag = menuItem.tag
                    results.add(switchText)
                } else if (menuItem.tag == TAG_REMOVE) {
                    val clickableText = ButtonTextBean()
                    clickableText.text = menuItem.title
                    clickableText.id = menuItem.target.toInt()
                    // Here data must be a RemoveEnum or the cast throws; its toString() goes into
                    // the row tag in place of the menu tag.
                    clickableText.tag = (menuItem.data as RemoveEnum).toString()
                    results.add(clickableText)
                } else if (menuItem.tag == TAG_EMPTY) {
                    val emptyBean = EmptyBean()
                    if (null != menuItem.data) {
                        // Non-null data must be an Int height in dp; null keeps the EmptyBean
                        // default.
                        emptyBean.heightDp = menuItem.data as Int
                    }
                    results.add(emptyBean)
                } else if (menuItem.tag == TAG_DEV_FROM) {
                    // TAG_DEV_FROM always gives a subtitle row, even when the subtitle is empty,
                    // and never attaches a bundle.
                    val subTitleClickableTextBean = SubTitleClickableBean()
                    subTitleClickableTextBean.text = menuItem.title
                    subTitleClickableTextBean.subTitle = menuItem.subTitle
                    subTitleClickableTextBean.tag = menuItem.tag
                    subTitleClickableTextBean.id = menuItem.target.toInt()
                    results.add(subTitleClickableTextBean)
                } else if (!TextUtils.isEmpty(menuItem.subTitle)) {
                    val subTitleClickableTextBean = SubTitleClickableBean()
                    subTitleClickableTextBean.text = menuItem.title
                    subTitleClickableTextBean.subTitle = menuItem.subTitle
                    subTitleClickableTextBean.tag = menuItem.tag
                    subTitleClickableTextBean.id = menuItem.target.toInt()
                    subTitleClickableTextBean.bundle =
                        if (menuItem.data is Bundle) menuItem.data as Bundle else null
                    results.add(subTitleClickableTextBean)
                } else if (menuItem.isClick) {
                    (menuItem.data as? Boolean)?.also {
                        if (!it) {
                            return@forEach
                        }
                    }
                    val clickableText = ClickableTextBean()
                    clickableText.text = menuItem.title
                    clickableText.tag = menuItem.tag
                    clickableText.id = menuItem.target.toInt()
                    val bundle = Bundle()
                    // For the web action, data must be a String URL, stored under the key url;
                    // other ids get an empty Bundle.
                    if (clickableText.id == R.id.action_goto_web) {
                        bundle.putString("url", menuItem.data as String)
                    }
                    clickableText.bundle = bundle
                    results.add(clickableText)
                }
            }
        }
        filter(results)
        return results
    }


    /**
     * filter menu, remove the flag of 'TAG_OTHER_SECTION' with no clickable item after it
     */
    fun filter(datas: ArrayList<IUIItemBean>) {
        var dataTemps: CopyOnWriteArrayList<IUIItemBean> = CopyOnWriteArrayList()
        dataTemps.addAll(datas)
        // Scanning from the end, this stays true until a ClickableTextBean or
        // SubTitleClickableBean is seen; switch and button rows do not clear it. Example:
        // [heading(TAG_OTHER_SECTION), switch] loses the heading, while
        // [heading(TAG_OTHER_SECTION), clickable] keeps it.
        var isOtherSection = true
        for (i in (dataTemps.size - 1) downTo 0) {
            val item = dataTemps[i]
            if (item is ClickableTextBean || item is SubTitleClickableBean) {
                isOtherSection = false
            } else if (item is SubHeadingTextBean && TAG_OTHER_SECTION.equals(item.tag)) {
                if (isOtherSection) dataTemps.removeAt(i)
                // Only the last TAG_OTHER_SECTION heading is checked; the scan stops there whether
                // or not it was removed.
                break
            }
        }
        // Writing the copy back into the caller's list is what makes the removal show up in the
        // result of menu2IUIItemBean.
        datas.clear()
        datas.addAll(dataTemps)
    }
}
