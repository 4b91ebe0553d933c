/*
 * Declares lookups keyed by an integer link mode that return flags, display strings, icon and
 * video URLs, and a list of step beans; each implementation decides these mappings.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean

interface ResetDataProvider {

    fun isUseFullReset(linkMode:Int): Boolean

    fun getVideoUrl(linkMode:Int): String

    fun getFullDesc(linkMode: Int): String

    fun getBtnText(linkMode: Int): String

    fun getFullIconUrl(linkMode: Int): String

    fun getStepData(linkMode: Int): List<LinkModeStepBean>

    fun isHasStepReset(linkMode: Int): Boolean

    fun getOldH5Url(linkMode: Int): String
    fun isScanActiveShowNewGuideData(linkMode: Int): Boolean
}
