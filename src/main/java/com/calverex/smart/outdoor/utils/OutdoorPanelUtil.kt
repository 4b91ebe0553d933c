/*
 * Loads a JSON mapping of panel UI ids once, when the object is first touched, and hands out
 * single entries through getters. The init block reads a bundled asset, passes it with a config
 * key to PackConfig, falls back to a resource string when isAudioSupport() is true and the result
 * is empty, and then parses any non-empty text into PanelUIId. Every getter reads the shared
 * panelUIIds and returns "" when it is null or the field is missing.
 */
package com.calverex.smart.outdoor.utils

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.outdoor.api.R
import com.calverex.smart.outdoor.data.api.bean.PanelUIId
import com.calverex.smart.thingpackconfig.PackConfig

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object OutdoorPanelUtil {

    /**
     * Null until init parses a non-empty string; it is a public var, so assigning it changes what
     * every getter returns from then on.
     */
    var panelUIIds: PanelUIId? = null

    init {
        val outdoorPanelUiidString = getJson(MicroContext.getApplication())
        // The asset text goes in as the second argument, and the value returned here, not the raw
        // asset text, is what gets parsed.
        var uiids =
            PackConfig.getString("outdoors_panel_uiids", outdoorPanelUiidString);
        if (isAudioSupport()){
            // The fallback applies only on the audio path, so a non-audio build with empty text
            // leaves panelUIIds null.
            if (uiids.isEmpty()) {
                L.w(
                    "OutdoorPanelUtil",
                    "uiids is null add default"
                )
                uiids =
                    MicroContext.getApplication().getResources().getString(R.string.audio_panel_uiids)

            }
        }
        L.i(
            "OutdoorPanelUtil",
            "uiids:" + uiids + "   outdoorPanelUiidString=" + outdoorPanelUiidString
        )
        // Parsing is skipped for empty text; for example, with no asset and no config,
        // getExamination() returns "".
        if (!TextUtils.isEmpty(uiids)) {
            panelUIIds = JSONObject
                .parseObject(uiids, PanelUIId::class.java)
            L.i(
                "OutdoorPanelUtil",
                "panelUIIds:$panelUIIds"
            )
        }
    }

    fun getExamination(): String {
        return panelUIIds?.examination ?: ""
    }

    fun getRecordReplay(): String {
        return panelUIIds?.recordReplay ?: ""
    }

    fun getBattery(): String {
        return panelUIIds?.battery ?: ""
    }

    fun getRecordList(): String {
        return panelUIIds?.recordList ?: ""
    }

    fun getDeviceInfoDetail(): String {
        return panelUIIds?.deviceInfoDetail ?: ""
    }

    fun getAudioAmbient(): String {
        return panelUIIds?.audio_ambient ?: ""
    }

    fun getAudioEQ(): String {
        return panelUIIds?.audio_eq ?: ""
    }

    fun getAudioRgb(): String {
        return panelUIIds?.audio_rgb ?: ""
    }

    fun getAudioFind(): String {
        return panelUIIds?.audio_find ?: ""
    }

    fun getAudioSetting(): String {
        return panelUIIds?.audio_setting ?: ""
    }

    fun getAudioReset(): String {
        return panelUIIds?.audio_reset ?: ""
    }

    fun getLoseMode(): String {
        return panelUIIds?.loseMode ?: ""
    }

    fun getNotificationPush(): String {
        return panelUIIds?.notificationPush ?: ""
    }

    fun getCommonPositioning(): String {
        return panelUIIds?.commonPositioning ?: ""
    }

    /**
     * Joins the asset's lines with no separators and returns the text read so far if an
     * IOException occurs, which is "" when the asset cannot be opened.
     */
    private fun getJson(context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open("outdoors_panel_uiids.json")
                )
            )
            lateinit var line: String
            bf.use {
                // readLine yields null at the end of input, and let then skips the assignment, so
                // the loop stops; use closes the reader afterwards.
                while (bf.readLine()?.let { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
