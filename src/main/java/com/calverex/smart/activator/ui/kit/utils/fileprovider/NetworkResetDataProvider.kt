/*
 * Supplies reset-guide content for the device category currently held in
 * ActivatorContext.targetActivatorCategory, keyed by an integer link mode that is compared against
 * ConfigModeEnum type values. The text, icon, video, help-page and button lookups read per-mode
 * fields of the category's display bean. They fall back to an empty string when the category, the
 * display bean, a matching branch or the field itself is missing. The step and tag lookups instead
 * search the category's linkModes list for the entry whose linkMode equals the mode. Every method
 * re-reads the shared context on each call, so results follow whichever category was last set
 * there; nothing is cached and no call order is required.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.DeviceTypeConfigBean
import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum.*
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext

/**
 * The members marked override implement ResetDataProvider; the status, Wi-Fi and EZ/AP helpers
 * lower down carry no override, so they are only reachable through this concrete type.
 */
class NetworkResetDataProvider : ResetDataProvider {

    /**
     * Branches are tested top to bottom and the first match returns, so if two enum entries shared
     * a type value the earlier branch would win. Example: a mode equal to AP.type returns apTip,
     * or "" when apTip is null.
     */
    override fun getFullDesc(mode: Int): String {
        // The elvis return leaves the whole function with "" when either targetActivatorCategory
        // or its display is null, so the branches below can use a non-null bean.
        val deviceTypeConfigBean: DeviceTypeConfigBean =
            ActivatorContext.targetActivatorCategory?.display
                ?: return EMPTY_STRING
        when {
            EZ.type == mode -> {
                return deviceTypeConfigBean.ezTip ?: EMPTY_STRING
            }

            AP.type == mode -> {
                return deviceTypeConfigBean.apTip ?: EMPTY_STRING
            }

            ZIGSUB.type == mode -> {
                return deviceTypeConfigBean.zigsubTip ?: EMPTY_STRING
            }

            QC.type == mode -> {
                return deviceTypeConfigBean.qcTip ?: EMPTY_STRING
            }

            NB.type == mode -> {
                return deviceTypeConfigBean.nbTip ?: EMPTY_STRING
            }

            GPRS.type == mode -> {
                return deviceTypeConfigBean.gprsTip ?: EMPTY_STRING
            }

            BT.type == mode -> {
                return deviceTypeConfigBean.btTip ?: EMPTY_STRING
            }

            // WN mode reads the wc-prefixed fields, here and in every other per-mode lookup in
            // this class.
            WN.type == mode -> {
                return deviceTypeConfigBean.wcTip ?: EMPTY_STRING
            }

            SUB433.type == mode -> {
                return deviceTypeConfigBean.sub433Tip ?: EMPTY_STRING
            }

            QRCODE.type == mode -> {
                return deviceTypeConfigBean.qrTip ?: EMPTY_STRING
            }

            QC_NO_WIFI.type == mode -> {
                return deviceTypeConfigBean.qccellularTip ?: EMPTY_STRING
            }

            WA.type == mode -> {
                return deviceTypeConfigBean.waTip ?: EMPTY_STRING
            }

            ROUTER_BOARDBAND.type == mode -> {
                return deviceTypeConfigBean.routerTip ?: EMPTY_STRING
            }

            BT_QRCODE.type == mode -> {
                return deviceTypeConfigBean.bt_qrTip ?: EMPTY_STRING
            }
            THING_4G_GW.type == mode -> {
                return deviceTypeConfigBean.thing4GGatewayTip ?: EMPTY_STRING
            }
        }
        // Reached when the mode matches none of the listed enum types.
        return EMPTY_STRING
    }

    /**
     * Follows the same branch order and fallbacks as getFullDesc, but reads the TipIconUrl fields.
     */
    override fun getFullIconUrl(mode: Int): String {
        val deviceTypeConfigBean: DeviceTypeConfigBean =
            ActivatorContext.targetActivatorCategory?.display
                ?: return EMPTY_STRING
        when {
            EZ.type == mode -> {
                return deviceTypeConfigBean.ezTipIconUrl ?: EMPTY_STRING
            }

            AP.type == mode -> {
                return deviceTypeConfigBean.apTipIconUrl ?: EMPTY_STRING
            }

            ZIGSUB.type == mode -> {
                return deviceTypeConfigBean.zigsubTipIconUrl ?: EMPTY_STRING
            }

            QC.type == mode -> {
                return deviceTypeConfigBean.qcTipIconUrl ?: EMPTY_STRING
            }

            NB.type == mode -> {
                return deviceTypeConfigBean.nbTipIconUrl ?: EMPTY_STRING
            }

            GPRS.type == mode -> {
                return deviceTypeConfigBean.gprsTipIconUrl ?: EMPTY_STRING
            }

            BT.type == mode -> {
                return deviceTypeConfigBean.btTipIconUrl ?: EMPTY_STRING
            }

            WN.type == mode -> {
                return deviceTypeConfigBean.wcTipIconUrl ?: EMPTY_STRING
            }

            SUB433.type == mode -> {
                return deviceTypeConfigBean.sub433TipIconUrl ?: EMPTY_STRING
            }

            QRCODE.type == mode -> {
                return deviceTypeConfigBean.qrTipIconUrl ?: EMPTY_STRING
            }

            QC_NO_WIFI.type == mode -> {
                return deviceTypeConfigBean.qccellularTipIconUrl ?: EMPTY_STRING
            }

            WA.type == mode -> {
                return deviceTypeConfigBean.waTipIconUrl ?: EMPTY_STRING
            }

            ROUTER_BOARDBAND.type == mode -> {
                return deviceTypeConfigBean.routerTipIconUrl ?: EMPTY_STRING
            }

            BT_QRCODE.type == mode -> {
                return deviceTypeConfigBean.bt_qrTipIconUrl ?: EMPTY_STRING
            }
            THING_4G_GW.type == mode -> {
                return deviceTypeConfigBean.thing4GGatewayTipIconUrl ?: EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Returns the leadList of the first linkModes entry whose linkMode equals the mode; find stops
     * at that first entry, so later duplicates are ignored. A null category, null linkModes or no
     * match all give an empty list.
     */
    override fun getStepData(mode: Int): List<LinkModeStepBean> {
        ActivatorContext.targetActivatorCategory?.linkModes?.find { it.linkMode == mode }?.let {
            return it.leadList
        }
        return emptyList()
    }

    /**
     * Unlike getFullDesc there is no WA or ROUTER_BOARDBAND branch here, so those modes reach the
     * final "".
     */
    override fun getVideoUrl(mode: Int): String {
        val deviceTypeConfigBean: DeviceTypeConfigBean =
            ActivatorContext.targetActivatorCategory?.display
                ?: return EMPTY_STRING
        when {
            EZ.type == mode -> {
                return deviceTypeConfigBean.ezVideoUrl ?: EMPTY_STRING
            }

            AP.type == mode -> {
                return deviceTypeConfigBean.apVideoUrl ?: EMPTY_STRING
            }

            ZIGSUB.type == mode -> {
                return deviceTypeConfigBean.zigsubVideoUrl ?: EMPTY_STRING
            }

            QC.type == mode -> {
                return deviceTypeConfigBean.qcVideoUrl ?: EMPTY_STRING
            }

            NB.type == mode -> {
                return deviceTypeConfigBean.nbVideoUrl ?: EMPTY_STRING
            }

            GPRS.type == mode -> {
                return deviceTypeConfigBean.gprsVideoUrl ?: EMPTY_STRING
            }

            BT.type == mode -> {
                return deviceTypeConfigBean.btVideoUrl ?: EMPTY_STRING
            }

            WN.type == mode -> {
                return deviceTypeConfigBean.wcVideoUrl ?: EMPTY_STRING
            }

            SUB433.type == mode -> {
                return deviceTypeConfigBean.sub433VideoUrl ?: EMPTY_STRING
            }

            QRCODE.type == mode -> {
                return deviceTypeConfigBean.qrVideoUrl ?: EMPTY_STRING
            }

            QC_NO_WIFI.type == mode -> {
                return deviceTypeConfigBean.qccellularVideoUrl ?: EMPTY_STRING
            }

            BT_QRCODE.type == mode -> {
                return deviceTypeConfigBean.bt_qrVideoUrl ?: EMPTY_STRING
            }

            THING_4G_GW.type == mode -> {
                return deviceTypeConfigBean.thing4GGatewayVideoUrl ?: EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Returns false only when a category exists, its isEnableLead is true and getStepData yields a
     * non-empty list; every other case returns true. Example: isEnableLead false with three steps
     * gives true, and isEnableLead true with no matching link mode also gives true.
     */
    override fun isUseFullReset(mode: Int): Boolean {
        ActivatorContext.targetActivatorCategory?.run {
            if (isEnableLead) {
                getStepData(mode).run {
                    if (isNotEmpty()) {
                        return false
                    }
                }
            }
            return true
        } ?: return true
    }

    /**
     * Unlike isUseFullReset, this ignores isEnableLead: any non-empty step list gives true, and a
     * missing category gives false.
     */
    override fun isHasStepReset(mode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.run {
            getStepData(mode).isNotEmpty()
        } ?: false
    }

    /**
     * Reads the HelpUrl fields; this lookup has a ROUTER_BOARDBAND branch but no WA branch, so WA
     * falls through to "".
     */
    override fun getOldH5Url(mode: Int): String {
        val deviceTypeConfigBean: DeviceTypeConfigBean =
            ActivatorContext.targetActivatorCategory?.display ?: return EMPTY_STRING
        when {
            EZ.type == mode -> {
                return deviceTypeConfigBean.ezHelpUrl ?: EMPTY_STRING
            }

            AP.type == mode -> {
                return deviceTypeConfigBean.apHelpUrl ?: EMPTY_STRING
            }

            ZIGSUB.type == mode -> {
                return deviceTypeConfigBean.zigsubHelpUrl ?: EMPTY_STRING
            }

            QC.type == mode -> {
                return deviceTypeConfigBean.qcHelpUrl ?: EMPTY_STRING
            }

            NB.type == mode -> {
                return deviceTypeConfigBean.nbHelpUrl ?: EMPTY_STRING
            }

            GPRS.type == mode -> {
                return deviceTypeConfigBean.gprsHelpUrl ?: EMPTY_STRING
            }

            BT.type == mode -> {
                return deviceTypeConfigBean.btHelpUrl ?: EMPTY_STRING
            }

            WN.type == mode -> {
                return deviceTypeConfigBean.wcHelpUrl ?: EMPTY_STRING
            }

            SUB433.type == mode -> {
                return deviceTypeConfigBean.sub433HelpUrl ?: EMPTY_STRING
            }

            QRCODE.type == mode -> {
                return deviceTypeConfigBean.qrHelpUrl ?: EMPTY_STRING
            }

            QC_NO_WIFI.type == mode -> {
                return deviceTypeConfigBean.qccellularHelpUrl ?: EMPTY_STRING
            }

            ROUTER_BOARDBAND.type == mode -> {
                return deviceTypeConfigBean.routerHelpUrl ?: EMPTY_STRING
            }

            BT_QRCODE.type == mode -> {
                return deviceTypeConfigBean.bt_qrHelpUrl ?: EMPTY_STRING
            }
            THING_4G_GW.type == mode -> {
                return deviceTypeConfigBean.thing4GGatewayHelpUrl ?: EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Yields the updatedTag of the first link-mode entry matching the mode; a missing category,
     * null linkModes, no match or a null result of the chain all end in false.
     */
    override fun isScanActiveShowNewGuideData(mode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.run {
            linkModes?.find {
                it.linkMode == mode
            }
        }?.updatedTag ?: false
    }

    /**
     * For EZ, AP, QC, WN and QC_NO_WIFI, a non-empty TipConfirm text replaces the AddBtText;
     * TextUtils.isEmpty treats null and "" alike. Example: ezAddBtText "Next" with ezTipConfirm ""
     * returns "Next", while ezTipConfirm "Done" returns "Done". The other modes return their
     * AddBtText alone.
     */
    override fun getBtnText(mode: Int): String {
        val deviceTypeConfigBean: DeviceTypeConfigBean =
            ActivatorContext.targetActivatorCategory?.display
                ?: return EMPTY_STRING
        when {
            EZ.type == mode -> {
                deviceTypeConfigBean.run {
                    // The literal "" here has the same value as EMPTY_STRING, so both fallbacks
                    // give callers the same empty result.
                    var result = ezAddBtText ?: ""
                    if (!TextUtils.isEmpty(ezTipConfirm)) {
                        result = ezTipConfirm
                    }
                    return result
                }
            }

            AP.type == mode -> {
                deviceTypeConfigBean.run {
                    var result = apAddBtText ?: ""
                    if (!TextUtils.isEmpty(apTipConfirm)) {
                        result = apTipConfirm
                    }
                    return result
                }
            }

            ZIGSUB.type == mode -> {
                return deviceTypeConfigBean.zigsubAddBtText ?: EMPTY_STRING
            }

            QC.type == mode -> {
                deviceTypeConfigBean.run {
                    var result = qcAddBtText ?: ""
                    if (!TextUtils.isEmpty(qcTipConfirm)) {
                        result = qcTipConfirm
                    }
                    return result
                }
            }

            NB.type == mode -> {
                return deviceTypeConfigBean.nbAddBtText ?: EMPTY_STRING
            }

            GPRS.type == mode -> {
                return deviceTypeConfigBean.gprsAddBtText ?: EMPTY_STRING
            }

            BT.type == mode -> {
                return deviceTypeConfigBean.btAddBtText ?: EMPTY_STRING
            }

            WN.type == mode -> {
                deviceTypeConfigBean.run {
                    var result = wcAddBtText ?: ""
                    if (!TextUtils.isEmpty(wcTipConfirm)) {
                        result = wcTipConfirm
                    }
                    return result
                }
            }

            SUB433.type == mode -> {
                return deviceTypeConfigBean.sub433AddBtText ?: EMPTY_STRING
            }

            QRCODE.type == mode -> {
                return deviceTypeConfigBean.qrAddBtText ?: EMPTY_STRING
            }

            // Applies the same confirm-overrides-add rule as the branches above, but reads the
            // fields through the bean explicitly instead of inside run.
            QC_NO_WIFI.type == mode -> {
                var result = deviceTypeConfigBean.qccellularAddBtText ?: ""
                if (!TextUtils.isEmpty(deviceTypeConfigBean.qccellularTipConfirm)) {
                    result = deviceTypeConfigBean.qccellularTipConfirm
                }
                return result
            }

            ROUTER_BOARDBAND.type == mode -> {
                return deviceTypeConfigBean.routerAddBtText ?: EMPTY_STRING
            }

            BT_QRCODE.type == mode -> {
                return deviceTypeConfigBean.bt_qrAddBtText ?: EMPTY_STRING
            }
            THING_4G_GW.type == mode -> {
                return deviceTypeConfigBean.thing4GGatewayAddBtText ?: EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Only EZ and AP have status titles, and their field value is returned as is, which may be
     * null. Other modes and a missing category or display give "", so callers must handle both
     * null and "".
     */
    fun getStatusTitle(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.display?.run {
            when {
                EZ.type == mode -> {
                    return ezStatusTitle
                }

                AP.type == mode -> {
                    return apStatusTitle
                }
            }
            return ""
        } ?: return ""
    }
    /**
     * Same shape as getStatusTitle: the raw EZ or AP icon field, which may be null, otherwise "".
     */
    fun getStatusIconUrl(mode: Int): String? {
        ActivatorContext.targetActivatorCategory?.display?.run {
            when {
                EZ.type == mode -> {
                    return ezStatusIconUrl
                }

                AP.type == mode -> {
                    return apStatusIconUrl
                }
            }
            return ""
        } ?: return ""
    }
    /**
     * True only when linkModes holds entries for both the EZ and the AP type.
     */
    fun containsEzAndAp(): Boolean {
        val result = containWifi()
        return result[0] && result[1]
    }
    /**
     * True when linkModes holds an entry for at least one of the EZ and AP types.
     */
    fun containsEzOrAp(): Boolean {
        val result = containWifi()
        return result[0] || result[1]
    }
    // [0]: EZ mode supported, [1]: AP mode supported
    private fun containWifi(): Array<Boolean> {
        // Both flags start false, so a null category or null linkModes reports neither mode as
        // supported.
        val result: Array<Boolean> = arrayOf(false, false)
        ActivatorContext.targetActivatorCategory?.linkModes?.run {
            // onEach visits every entry with no early exit; repeated entries just set a flag to
            // true again, and the returned collection is not used.
            onEach {
                if (it.linkMode == EZ.type) {
                    result[0] = true
                }
                if (it.linkMode == AP.type) {
                    result[1] = true
                }
            }
        }
        return result
    }

    /**
     * True when the link modes are only EZ and/or AP: exactly two entries covering both, or
     * exactly one that is either. Example: [EZ, AP] gives true; [EZ, BT] has size 2 but lacks AP,
     * so false; [EZ, EZ] also gives false; [AP] gives true; an empty list gives false.
     */
    fun onlySupportWifi(): Boolean {
        ActivatorContext.targetActivatorCategory?.linkModes?.run {
            // The containsEz* helpers read ActivatorContext again on their own rather than using
            // the size and entries of this receiver list.
            return (size == 2 && containsEzAndAp()) || (size == 1 && containsEzOrAp())
        }
        // Reached only when the category or its linkModes is null.
        return false
    }

    /**
     * Unlike the other string getters, this returns null rather than "" when the category or its
     * display is missing.
     */
    fun getWifiIconUrl(): String? {
        ActivatorContext.targetActivatorCategory?.display?.run {
            return wifiIconUrl
        } ?: return null
    }

    companion object {
        /**
         * The shared empty-string fallback returned by the lookups above.
         */
        const val EMPTY_STRING = ""
    }
}
