package com.calverex.smart.messagepush.utils

import android.text.TextUtils
import com.calverex.smart.android.base.utils.PreferencesUtil

object MusicUtils {
    /**
     * save last music app name
     *
     * @param packageName
     */
    fun saveMusicAppName(packageName: String) {
        // Empty names are ignored, so the last stored name stays unchanged.
        if (!TextUtils.isEmpty(packageName)) {
            PreferencesUtil.set(
                Constant.MUSIC_LAST_APP_NAME,
                packageName
            )
        }
    }

    /**
     * get last music app name
     */
    fun getMusicAppName(): String {
        return PreferencesUtil.getString(Constant.MUSIC_LAST_APP_NAME)
    }

    /**
     * save music info
     *
     * @param info
     */
    fun saveMusicInfo(info: String?) {
        // Null or empty info never overwrites the stored value. Use clearMusicInfo to reset it.
        if (!TextUtils.isEmpty(info)) {
            PreferencesUtil.set(
                Constant.MUSIC_INFO_DATA,
                info
            )
        }
    }

    /**
     * get music info
     */
    fun getMusicInfo(): String {
        return PreferencesUtil.getString(Constant.MUSIC_INFO_DATA)
    }

    /**
     * clear music info
     */
    fun clearMusicInfo() {
        PreferencesUtil.remove(Constant.MUSIC_INFO_DATA)
    }
}
